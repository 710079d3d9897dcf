/*
 * Shows a searchable, paged list of lower-level partners and opens a detail screen for a tapped
 * one. initView wires the search field, the query button, the refresh layout and item taps, then
 * calls autoRefresh, which triggers onRefresh and so loads the first page. Every entry point ends
 * in loadData, which resets or advances pageIndex, posts the name filter with pageSize 20, and
 * then either replaces or appends the adapter's rows. The totalCount from each reply lets
 * onLoadMore stop once all rows are shown. pageIndex is advanced before the request and wound back
 * if the request fails, so it stays in step with what the list holds.
 */
package com.galbevo.xfhb.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.rx.RequestUtilsKt;
import app.common.base.AppBaseAdapter;
import common.base.BaseActivity;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.api.client.ApiServiceHolder;
import app.merchant.adapter.AgentSelectAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbusiness.entity.BasePageBean;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.merchantlogin.entity.AgentListBean;
import com.galbevo.xfhb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PartnerListActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Filled by findCachedView so that each view id is searched for only once.
     */
    public HashMap viewCache;
    /**
     * Kotlin's lazy builds the adapter once, on the first getAdapter call, so the list, the item
     * listener and loadData all share it.
     */
    public final Lazy adapter = LazyKt.lazy(PartnerListActivity$c.INSTANCE);

    public final AgentSelectAdapter getAdapter() {
        return (AgentSelectAdapter) this.adapter.getValue();
    }

    /**
     * The page to request next: 1 after a refresh, and one higher for each successful load-more.
     */
    public int pageIndex = 1;
    /**
     * The total row count from the last successful reply; it stays 0 until the first reply.
     */
    public int totalCount;

    public final void initView() {
        ((EditText) this.findCachedView(R.id.etName)).setOnEditorActionListener(this);
        ((HcRelativeLayout) this.findCachedView(R.id.rlQuery)).setOnClickListener(this);
        RecyclerView rvMerchantList = (RecyclerView) this.findCachedView(R.id.rvMerchantList);
        rvMerchantList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        rvMerchantList = (RecyclerView) this.findCachedView(R.id.rvMerchantList);
        rvMerchantList.setAdapter(this.getAdapter());
        rvMerchantList = (RecyclerView) this.findCachedView(R.id.rvMerchantList);
        // Adds a divider between rows in the list_divider colour. getDimension returns a float,
        // which the int cast truncates to whole pixels.
        com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration.Builder<com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder> decorationBuilder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this);
        decorationBuilder.color(ContextCompat.getColor(this, R.color.list_divider));
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder dividerBuilder = (com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder) decorationBuilder;
        dividerBuilder.size((int) this.getResources().getDimension(R.dimen.list_divider_height));
        rvMerchantList.addItemDecoration(dividerBuilder.build());
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).setOnRefreshListener((OnRefreshListener) this);
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).setOnLoadMoreListener((OnLoadMoreListener) this);
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).autoRefresh();
        // position indexes the adapter's current data, so the bean passed as "merchantBean", along
        // with flag false, is the row as last set or appended.
        this.getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                AgentListBean bean = (AgentListBean) PartnerListActivity.this.getAdapter().getData().get(position);
                PartnerListActivity.this.startActivity(new Intent(PartnerListActivity.this, PartnerInfoActivity.class).putExtra("merchantBean", bean).putExtra("flag", false));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // initView gives this listener only to rlQuery, so a tap there reruns the search from page
        // 1 with the current text.
        this.loadData(RefreshType.PulltoRefresh);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_partner_list);
        this.initStatusBar(R.color.theme_blue, false);
        this.initNavigationBar(true, "合伙人管理");
        this.initView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled;
        // 3 is EditorInfo.IME_ACTION_SEARCH and 66 is KeyEvent.KEYCODE_ENTER. Both are consumed
        // even when no load follows.
        if (actionId != 3 && (event == null || event.getKeyCode() != 66)) {
            handled = false;
        } else {
            handled = true;

            // Only react once the key is released
            Integer action = event != null ? event.getAction() : null;
            // 1 is KeyEvent.ACTION_UP. The down event is consumed without loading, so each key
            // press searches once. A search action with no KeyEvent loads at once.
            if (action == null || action == 1) {
                this.loadData(RefreshType.PulltoRefresh);
                this.hideKeyboard((Activity) this);
            }
        }

        // Returning true stops the editor from running its own default for that action or key.
        return handled;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // finishRefresh is called right after the request starts, not when its reply arrives.
        this.loadData(RefreshType.PulltoRefresh);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with totalCount 45 and pageSize 20, pages of 20, 20 and 5 bring the list to 45,
        // so the next pull sets no-more-data without a request. Before any reply totalCount is 0,
        // so a pull at that point also stops.
        if (this.getAdapter().getData().size() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            this.loadData(RefreshType.LoadMore);
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final void loadData(RefreshType refreshType) {
        // PulltoRefresh restarts at page 1, LoadMore moves to the next page before asking for it,
        // and any other type keeps the current page.
        switch (refreshType) {
            case PulltoRefresh:
                this.pageIndex = 1;
                break;
            case LoadMore:
                ++this.pageIndex;
                break;
            default:
                break;
        }

        HashMap<String, Object> params = new HashMap<>();
        EditText etName = (EditText) this.findCachedView(R.id.etName);
        // The search text is sent as typed, and is empty when nothing was entered.
        params.put("name", etName.getText().toString());
        params.put("pageIndex", this.pageIndex);
        params.put("pageSize", 20);
        Observable observable = ApiServiceHolder.getService().fetchLowerPartners(RequestBodyHelper.mapToRawBody(params));
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<BasePageBean<PagingBean<AgentListBean>>>>(this) {
            @Override
            public void onNext(ResponseInfo<BasePageBean<PagingBean<AgentListBean>>> t) {
                SmartRefreshLayout layout = (SmartRefreshLayout) PartnerListActivity.this.findCachedView(R.id.refreshLayout);
                // handleRefreshMode gets the type and true whenever a reply arrives, even a
                // non-success one; onError passes false instead.
                PartnerListActivity.this.handleRefreshMode(refreshType, true, layout);
                // A failed load-more gives back the page it claimed. For example, pageIndex 3
                // drops to 2, so the next pull asks for page 3 again.
                if (refreshType == RefreshType.LoadMore && !t.isSuccessResult()) {
                    --PartnerListActivity.this.pageIndex;
                }
                if (t.isSuccessResult()) {
                    switch (refreshType) {
                        case PulltoRefresh: {
                            AppBaseAdapter baseAdapter = PartnerListActivity.this.getAdapter();
                            BasePageBean data = (BasePageBean) t.getData();
                            PagingBean pageData = (PagingBean) data.getPageData();
                            // A refresh replaces every row, while a load-more appends, so the list
                            // grows page by page toward totalCount.
                            baseAdapter.setList(pageData.getData());
                            break;
                        }
                        case LoadMore: {
                            BaseQuickAdapter quickAdapter = PartnerListActivity.this.getAdapter();
                            BasePageBean data = (BasePageBean) t.getData();
                            PagingBean pageData = (PagingBean) data.getPageData();
                            List list = pageData.getData();
                            quickAdapter.addData((Collection) list);
                            break;
                        }
                        default:
                            break;
                    }

                    BasePageBean data = (BasePageBean) t.getData();
                    PagingBean pageData = (PagingBean) data.getPageData();
                    // Taken from the paging data's total; onLoadMore compares it with the
                    // adapter's row count.
                    PartnerListActivity.this.totalCount = pageData.getDataTotal();
                    TextView tvMerchantNum = (TextView) PartnerListActivity.this.findCachedView(R.id.tvMerchantNum);
                    BasePageBean countData = (BasePageBean) t.getData();
                    tvMerchantNum.setText(countData.getC() + "个");
                }
            }

            @Override
            public void onError(Throwable e) {
                SmartRefreshLayout layout = (SmartRefreshLayout) PartnerListActivity.this.findCachedView(R.id.refreshLayout);
                PartnerListActivity.this.handleRefreshMode(refreshType, false, layout);
                // A network error rolls pageIndex back the same way a non-success reply does, then
                // passes the error on to ResponseObserver's own onError.
                if (refreshType == RefreshType.LoadMore) {
                    --PartnerListActivity.this.pageIndex;
                }
                super.onError(e);
            }
        });
    }
}
