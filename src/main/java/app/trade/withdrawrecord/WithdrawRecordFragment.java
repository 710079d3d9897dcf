/*
 * Shows the user's withdrawal records as a paged list, with pull-to-refresh and load-more. Both
 * gestures call `loadData`, which sets `pageIndex`, requests a page of 10 from `getCashRecords`,
 * and either replaces the list on refresh or appends on load-more. Every successful response
 * updates `dataTotal`, and `onLoadMore` compares it with the number of loaded rows to decide
 * whether to stop paging. Tapping a row opens the detail screen with that record's `cashOrderNo`.
 * The adapter is created in `onViewCreated`, so `getAdapter` and any load must come after it.
 * Views are looked up through a per-id cache that is cleared when the view is destroyed.
 */
package app.trade.withdrawrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.WithdrawRecordBean;
import com.galbevo.trade.ui.reward.WithdrawDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.common.rx.RequestUtilsKt;
import app.common.base.AppBaseAdapter;
import common.base.BaseFragment;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.invoice.picture.WithdrawRecordAdapter;
import com.galbevo.trade.net.TradeNetWork;
import io.reactivex.Observable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 提现记录列表
 */
public final class WithdrawRecordFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener
{
    /**
     * Factory holder; `newInstance` is the way to build this fragment.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    /**
     * 1-based page number of the last page asked for. It is reset to 1 on refresh and increased
     * before a load-more request. A failed load-more decreases it again, so a retry asks for the
     * same page.
     */
    public int pageIndex = 1;
    public WithdrawRecordAdapter adapter;
    /**
     * Total record count reported by the server in the last successful response; `onLoadMore`
     * treats the list as complete once the loaded rows reach it.
     */
    public int dataTotal;
    /**
     * Maps a view id to its view, filled lazily by `findCachedViewById` and emptied in
     * `onDestroyView`.
     */
    public HashMap viewCache;

    public static final class Companion
    {
        public Companion()
        {
        }

        public final WithdrawRecordFragment newInstance()
        {
            // The arguments bundle is empty; no parameters are passed to the fragment.
            WithdrawRecordFragment fragment = new WithdrawRecordFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }

    /**
     * Returns the adapter, or throws an uninitialized-property exception if it is called before
     * `onViewCreated` has created it.
     */
    public static final WithdrawRecordAdapter getAdapter(WithdrawRecordFragment fragment)
    {
        WithdrawRecordAdapter adapter = fragment.adapter;
        if (adapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        return adapter;
    }

    public static final void setDataTotal(WithdrawRecordFragment fragment, int dataTotal)
    {
        fragment.dataTotal = dataTotal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.trade_fragment_withdraw_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Intrinsics.checkParameterIsNotNull(view, "view");
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.rvList);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvList");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SmartRefreshLayout) findCachedViewById(R.id.refreshLayout)).setOnRefreshListener(this);
        // The adapter is created first, then load-more is enabled and its listener set, then it is
        // attached to the list. The click listener comes last. The initial `autoRefresh` fires
        // only after all of this, so the first response finds a ready adapter.
        this.adapter = new WithdrawRecordAdapter();
        BaseQuickAdapter withdrawRecordAdapter = this.adapter;
        if (withdrawRecordAdapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        withdrawRecordAdapter.getLoadMoreModule().setEnableLoadMore(true);
        BaseQuickAdapter withdrawReAdapter = this.adapter;
        if (withdrawReAdapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        withdrawReAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(R.id.rvList);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rvList");
        WithdrawRecordAdapter adapter = this.adapter;
        if (adapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        recyclerView2.setAdapter(adapter);
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        if (baseQuickAdapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i)
            {
                Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "adapter");
                Intrinsics.checkParameterIsNotNull(view, "view");
                // The position `i` indexes the adapter's current data, and the record's
                // `cashOrderNo` is the only extra passed to the detail screen.
                WithdrawRecordBean withdrawRecordBean = (WithdrawRecordBean) getAdapter(WithdrawRecordFragment.this).getData().get(i);
                Intent intent = new Intent(WithdrawRecordFragment.this.requireActivity(), WithdrawDetailActivity.class);
                intent.putExtra("cashOrderNo", withdrawRecordBean.getCashOrderNo());
                WithdrawRecordFragment.this.startActivity(intent);
            }
        });
        ((SmartRefreshLayout) findCachedViewById(R.id.refreshLayout)).autoRefresh();
    }

    @Override
    public void onLoadMore()
    {
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        if (baseQuickAdapter != null)
        {
            // Example: with dataTotal 23, pages of 10, 10 and 3 give 23 rows, so the next scroll
            // ends paging instead of requesting page 4.
            if (baseQuickAdapter.getData().size() >= this.dataTotal)
            {
                ((RecyclerView) findCachedViewById(R.id.rvList)).post(new Runnable() {
                    @Override
                    public final void run()
                    {
                        getAdapter(WithdrawRecordFragment.this).getLoadMoreModule().loadMoreEnd(false);
                    }
                });
                return;
            }
            loadData(RefreshType.LoadMore);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    public final void loadData(final RefreshType refreshType)
    {
        Intrinsics.checkParameterIsNotNull(refreshType, "type");
        // Refresh always restarts from page 1, and load-more moves to the next page. Other refresh
        // types keep the current page number.
        switch (refreshType)
        {
            case PulltoRefresh:
                this.pageIndex = 1;
                break;
            case LoadMore:
                this.pageIndex++;
                break;
            default:
                break;
        }
        // Request body carries the page number and a fixed page size of 10, which is why three
        // pages cover 30 records.
        HashMap params = new HashMap();
        params.put("pageIndex", this.pageIndex);
        params.put("pageSize", 10);
        Observable observable = TradeNetWork.getAuthApi().getCashRecords(RequestBodyHelper.mapToRawBody(params));
        Intrinsics.checkExpressionValueIsNotNull(observable, "TradeNetWork.getAuthApi(\u2026elp.mapToRawBody(params))");
        RequestUtilsKt.subscribeWithConfig(observable, this,
                new ResponseObserver<ResponseInfo<PagingBean<WithdrawRecordBean>>>() {
                    @Override
                    public void onNext(final ResponseInfo<PagingBean<WithdrawRecordBean>> responseInfo)
                    {
                        Intrinsics.checkParameterIsNotNull(responseInfo, "t");
                        RefreshType currentType = refreshType;
                        WithdrawRecordFragment withdrawRecordFragment = WithdrawRecordFragment.this;
                        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) withdrawRecordFragment.findCachedViewById(R.id.refreshLayout);
                        Intrinsics.checkExpressionValueIsNotNull(smartRefreshLayout, "refreshLayout");
                        // Called with `true` as soon as a response arrives, before the business
                        // result is checked; only `onError` passes `false`.
                        withdrawRecordFragment.handleRefreshMode(currentType, true, smartRefreshLayout);
                        if (responseInfo.isSuccessResult())
                        {
                            WithdrawRecordFragment withdrawRecordFragment2 = WithdrawRecordFragment.this;
                            Object data = responseInfo.getData();
                            Intrinsics.checkExpressionValueIsNotNull(data, "t.data");
                            // `dataTotal` is refreshed on every successful page, so a total that
                            // changes on the server is picked up by the next `onLoadMore` check.
                            WithdrawRecordFragment.setDataTotal(withdrawRecordFragment2, ((PagingBean) data).getDataTotal());
                            RefreshType refreshType2 = refreshType;
                            switch (refreshType2)
                            {
                                case PulltoRefresh:
                                {
                                    AppBaseAdapter baseAdapter = WithdrawRecordFragment.getAdapter(WithdrawRecordFragment.this);
                                    Object pageData = responseInfo.getData();
                                    Intrinsics.checkExpressionValueIsNotNull(pageData, "t.data");
                                    // Refresh replaces the whole list with page 1, dropping rows
                                    // loaded earlier.
                                    baseAdapter.setList(((PagingBean) pageData).getData());
                                    break;
                                }
                                case LoadMore:
                                {
                                    ((RecyclerView) WithdrawRecordFragment.this.findCachedViewById(R.id.rvList)).post(new Runnable() {
                                        @Override
                                        public final void run()
                                        {
                                            BaseQuickAdapter baseQuickAdapter = WithdrawRecordFragment.getAdapter(WithdrawRecordFragment.this);
                                            Object pageData = responseInfo.getData();
                                            Intrinsics.checkExpressionValueIsNotNull(pageData, "t.data");
                                            List records = ((PagingBean) pageData).getData();
                                            Intrinsics.checkExpressionValueIsNotNull(records, "t.data.data");
                                            baseQuickAdapter.addData((Collection) records);
                                            WithdrawRecordFragment.getAdapter(WithdrawRecordFragment.this).getLoadMoreModule().loadMoreComplete();
                                        }
                                    });
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        else if (refreshType == RefreshType.LoadMore)
                        {
                            WithdrawRecordFragment.this.pageIndex--;
                            WithdrawRecordFragment.getAdapter(WithdrawRecordFragment.this).getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Throwable th)
                    {
                        Intrinsics.checkParameterIsNotNull(th, "e");
                        RefreshType currentType = refreshType;
                        WithdrawRecordFragment withdrawRecordFragment = WithdrawRecordFragment.this;
                        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) withdrawRecordFragment.findCachedViewById(R.id.refreshLayout);
                        Intrinsics.checkExpressionValueIsNotNull(smartRefreshLayout, "refreshLayout");
                        // A transport or parse failure reports `false` to the refresh handling,
                        // then undoes a load-more page step the same way as a non-success result,
                        // before the base observer's error handling runs.
                        withdrawRecordFragment.handleRefreshMode(currentType, false, smartRefreshLayout);
                        if (refreshType == RefreshType.LoadMore)
                        {
                            WithdrawRecordFragment.this.pageIndex--;
                            WithdrawRecordFragment.getAdapter(WithdrawRecordFragment.this).getLoadMoreModule().loadMoreFail();
                        }
                        super.onError(th);
                    }
                });
    }

    /**
     * Called by the refresh layout both for a pull gesture and for `autoRefresh`, such as the one
     * at the end of `onViewCreated`.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        loadData(RefreshType.PulltoRefresh);
    }

    /**
     * Starts the refresh layout's automatic refresh. It does nothing once the fragment's view is
     * gone, because the lookup then returns null.
     */
    public final void finishRefresh()
    {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedViewById(R.id.refreshLayout);
        if (smartRefreshLayout != null)
        {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Looks up a view by id under the fragment's root view and caches it per id. It returns null
     * while the fragment has no view, and in that case nothing is cached.
     */
    public View findCachedViewById(int i)
    {
        if (this.viewCache == null)
        {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null)
        {
            View view2 = getView();
            if (view2 == null)
            {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void clearViewCache()
    {
        HashMap hashMap = this.viewCache;
        if (hashMap != null)
        {
            hashMap.clear();
        }
    }

    /**
     * The cache is cleared after the view is destroyed, so a recreated view never receives views
     * from the old hierarchy.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        clearViewCache();
    }
}
