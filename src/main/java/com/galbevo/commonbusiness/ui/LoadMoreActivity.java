/*
 * Base screen for paged lists: onCreate inflates a RecyclerView inside a SmartRefreshLayout,
 * registers this activity as the refresh and load-more listener and calls loadData.
 * Pull-to-refresh resets the page to 1 and load-more advances it. Both then hand off to the
 * subclass's requestData with the matching RefreshType.
 */
package com.galbevo.commonbusiness.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import common.base.BaseActivity;
import common.base.RefreshType;
import com.galbevo.commonbusiness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class LoadMoreActivity<T, K> extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    public int pageIndex = 1;
    /**
     * Never assigned here, so the subclass must set it from the response; while it is 0, every
     * load-more attempt reports that there is no more data.
     */
    public int totalCount;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    /**
     * The subclass must assign this before the first load-more, because onLoadMore reads its data
     * size.
     */
    public BaseQuickAdapter<K, BaseViewHolder> adapter;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        requestData(RefreshType.PulltoRefresh);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // all items already loaded: stop further loading
        if (adapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
            return;
        } else {
            // Example: with 20 of 45 items loaded, pageIndex moves from 1 to 2 and the next page
            // is requested.
            pageIndex += 1;
            requestData(RefreshType.LoadMore);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_activity_load_more);
        recyclerView = findViewById(R.id.rvList);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        loadData();
    }

    public abstract void loadData();

    public abstract void requestData(RefreshType refreshType);
}
