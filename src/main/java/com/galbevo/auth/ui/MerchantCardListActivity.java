/*
 * Shows a paged list of bank cards from the auth API's findTransCardList, ten per page, in a
 * BankCardAdapter2 inside a SmartRefreshLayout. initView wires up the list and both refresh
 * listeners and then calls autoRefresh. onRefresh loads page one, and onLoadMore either marks the
 * end or asks loadData for the next page. pageIndex and total are shared between loadData's
 * response callbacks and onLoadMore. A RESULT_OK return from the card auth screen refreshes the
 * list again.
 */
package com.galbevo.auth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.auth.R;
import com.galbevo.auth.entity.BankInfo;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.auth.adapter.BankCardAdapter2;
import app.auth.net.AuthNetWork;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import common.base.BaseActivity;
import common.base.RefreshType;
import app.common.rx.RequestUtilsKt;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MerchantCardListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * One-based page number sent with each request. loadData changes it before sending and undoes
     * a LoadMore increment if that request fails.
     */
    public int pageIndex = 1;

    /**
     * Item count from the last successful response. While it is 0, adapter size >= 0 always holds,
     * so any load-more attempt is only marked as no more data.
     */
    public int total = 0;

    public BankCardAdapter2 adapter;

    public final void initView() {
        RecyclerView rvList = (RecyclerView) this.getCachedView(R.id.rvList);
        Intrinsics.checkExpressionValueIsNotNull(rvList, "rvList");
        this.getContext();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        ((SmartRefreshLayout) this.getCachedView(R.id.refreshLayout)).setOnRefreshListener((OnRefreshListener) this);
        ((SmartRefreshLayout) this.getCachedView(R.id.refreshLayout)).setOnLoadMoreListener((OnLoadMoreListener) this);
        this.adapter = new BankCardAdapter2();
        RecyclerView rvList1 = (RecyclerView) this.getCachedView(R.id.rvList);
        Intrinsics.checkExpressionValueIsNotNull(rvList1, "rvList");
        BankCardAdapter2 adapter = this.adapter;
        // The field was assigned just above, so this guard cannot fire here; every read of the
        // adapter field repeats the same check.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        } else
            rvList1.setAdapter(adapter);
        ((SmartRefreshLayout) this.getCachedView(R.id.refreshLayout)).autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        BankCardAdapter2 adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        } else {
            // Example: with total 23 and 20 cards shown, 20 < 23, so the next page is requested.
            // Once 23 are shown, further pulls only mark the end.
            if (adapter.getData().size() >= this.total) {
                refreshLayout.setNoMoreData(true);
            } else {
                this.loadData(RefreshType.LoadMore);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // -1 is Activity.RESULT_OK. Any other result code, or any other request code,
                // leaves the list unchanged.
                if (resultCode == -1) {
                    ((SmartRefreshLayout) this.getCachedView(R.id.refreshLayout)).autoRefresh();
                }
                break;
        }
    }

    public final void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        if (v.getId() == R.id.rlAuth) {
            Intent intent = new Intent(this, MerchantCardAuthActivity.class);
            // Request code 100 is the one onActivityResult checks before refreshing the list.
            this.startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auth_activity_merchant_card_list);
        this.initStatusBar(R.color.common_bg_white, true);
        this.initNavigationBar(true, "");
        this.initView();
    }


    /**
     * The page number is changed before the request is built, so both callbacks can roll it back
     * by capturing the final type.
     */
    public final void loadData(final RefreshType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // Any other RefreshType value leaves pageIndex as it is and requests the current page
        // again.
        switch (type) {
            case PulltoRefresh:
                this.pageIndex = 1;
                break;
            case LoadMore:
                ++this.pageIndex;
                break;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", this.pageIndex);
        params.put("pageSize", 10);
        Observable obs = AuthNetWork.getAuthApi().findTransCardList(RequestBodyHelper.mapToRawBody(params));
        Intrinsics.checkExpressionValueIsNotNull(obs, "AuthNetWork.getAuthApi()…elp.mapToRawBody(params))");

        RequestUtilsKt.subscribeWithConfig(obs, this, new ResponseObserver<ResponseInfo<PagingBean<BankInfo>>>() {

            @Override
            public void onNext(ResponseInfo<PagingBean<BankInfo>> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");

                // handleRefreshMode is called with true for any delivered response, successful or
                // not, before any data is applied.
                MerchantCardListActivity.this.handleRefreshMode(type, true, (SmartRefreshLayout) MerchantCardListActivity.this.getCachedView(R.id.refreshLayout));
                // A failed LoadMore undoes its increment, so the next attempt asks for the same
                // page. For example, a failed page 3 sets pageIndex back to 2.
                if (!t.isSuccessResult() && type == RefreshType.LoadMore) {
                    --MerchantCardListActivity.this.pageIndex;
                }
                if (t.isSuccessResult()) {
                    // total is overwritten on each successful page, so onLoadMore always compares
                    // against the latest server count.
                    MerchantCardListActivity.this.total = t.getData().getDataTotal();
                    switch (type) {
                        case PulltoRefresh:
                            // Pull to refresh replaces the whole list, while load more appends to
                            // it.
                            MerchantCardListActivity.this.getAdapter(MerchantCardListActivity.this).setNewData(t.getData().getData());
                            break;
                        case LoadMore:
                            MerchantCardListActivity.getAdapter(MerchantCardListActivity.this).addData((Collection) t.getData().getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                MerchantCardListActivity.this.handleRefreshMode(type, false, (SmartRefreshLayout) MerchantCardListActivity.this.getCachedView(R.id.refreshLayout));
                if (type == RefreshType.LoadMore) {
                    // Same rollback as for a failed response, so a network error on page 3 leaves
                    // pageIndex at 2.
                    --MerchantCardListActivity.this.pageIndex;
                }
                // The parent handler runs last, after the refresh state and page number are
                // restored.
                super.onError(e);
            }
        });
    }

    /**
     * Gives the anonymous observer the adapter, throwing if initView has not created it yet.
     */
    public static final BankCardAdapter2 getAdapter(MerchantCardListActivity $this) {
        BankCardAdapter2 adapter = $this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        return adapter;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        this.loadData(RefreshType.PulltoRefresh);
    }

    public HashMap viewCache;

    /**
     * Looks up each view id once and keeps it in viewCache, which is created on first use. A null
     * from findViewById is stored but counts as missing, so it is looked up again next time.
     */
    public View getCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return view;
    }

}
