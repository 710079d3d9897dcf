/*
 * Lists uploaded invoice records in pages of 10 inside a SmartRefreshLayout, with upload and
 * balance totals above the list. Pull-to-refresh and load-more both go to loadData, which sets
 * pageIndex for the request type and posts it; the observer then fills the list, stores the
 * server's record count in total and updates the totals. onLoadMore compares the list size with
 * total to stop paging. pageIndex is shared between loadData and the observer, which steps it back
 * when a load-more fails, so the next attempt asks for the same page. Tapping a record opens
 * InvoiceDetailActivity for that record's id.
 */
package com.galbevo.trade.ui.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.entity.PagingWithOtherBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.InvoiceRecordBean;
import com.galbevo.trade.entity.SumData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.common.rx.RequestUtilsKt;
import app.common.util.FormatUtils;
import app.common.util.ResourceUtils;
import app.invoice.picture.InvoiceRecordAdapter;

import common.base.BaseActivity;
import common.base.RefreshType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import com.galbevo.trade.net.TradeNetWork;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class UpInvoiceRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Page last requested, starting at 1; loadData moves it before each request, and the observer
     * undoes a failed load-more.
     */
    public int pageIndex;

    /**
     * Record count from the last successful response; it is 0 until then, so a load-more before
     * any response stops paging at once.
     */
    public int total;

    /**
     * Built on the first getRecordAdapter call and shared by the list, the click handler and the
     * observer.
     */
    public final Lazy recordAdapter$delegate = LazyKt.lazy(RecordAdapterCreator.INSTANCE);

    public HashMap _$_findViewCache;

    public UpInvoiceRecordActivity() {
        super();
        pageIndex = 1;
    }

    public final InvoiceRecordAdapter getRecordAdapter() {
        return (InvoiceRecordAdapter) recordAdapter$delegate.getValue();
    }

    /**
     * Static accessor used from the anonymous listeners and the observer.
     */
    public static final InvoiceRecordAdapter recordAdapterOf(UpInvoiceRecordActivity receiver) {
        return receiver.getRecordAdapter();
    }

    /**
     * Both listeners are registered before the autoRefresh call at the end, so the first page
     * loads through onRefresh and loadData, the same path as a manual pull.
     */
    public final void initViews() {
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnRefreshListener((OnRefreshListener) this);
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnLoadMoreListener((OnLoadMoreListener) this);
        RecyclerView rvInvoiceRecord = (RecyclerView) findCachedView(R.id.rvInvoiceRecord);
        Intrinsics.checkExpressionValueIsNotNull(rvInvoiceRecord, "rvInvoiceRecord");
        getContext();
        // Vertical list (orientation 1), not reversed.
        rvInvoiceRecord.setLayoutManager(new LinearLayoutManager(this, 1, false));
        RecyclerView rvInvoiceRecord2 = (RecyclerView) findCachedView(R.id.rvInvoiceRecord);
        Intrinsics.checkExpressionValueIsNotNull(rvInvoiceRecord2, "rvInvoiceRecord");
        rvInvoiceRecord2.setAdapter(getRecordAdapter());
        InvoiceRecordAdapter recordAdapter = getRecordAdapter();
        recordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                Intrinsics.checkParameterIsNotNull(view, "view");
                // The item at the tapped position supplies the id; the extra key invoiceId matches
                // what InvoiceDetailActivity.initViews reads.
                InvoiceRecordBean item = UpInvoiceRecordActivity.recordAdapterOf(UpInvoiceRecordActivity.this).getData().get(position);
                Activity receiver$0 = UpInvoiceRecordActivity.this;
                Intent intent = new Intent(UpInvoiceRecordActivity.this, InvoiceDetailActivity.class);
                intent.putExtra("invoiceId", item.getId());
                receiver$0.startActivity(intent);
            }
        });

        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        // Example: with total 23 and pages of 10, the list holds 10, then 20, then 23 items; at 23
        // the layout is told there is no more data and no request is sent.
        if (getRecordAdapter().getData().size() >= total) {
            refreshLayout.setNoMoreData(true);
        } else {
            loadData(RefreshType.LoadMore);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity_up_invoice_record);
        initNavigationBar(true, "上传记录");
        setStatusBarDarkFont(false);
        // The vStatusBar spacer is sized to the status bar height so that the content starts below
        // it.
        int statusHeight = ResourceUtils.getStatusBarHeight();
        findCachedView(R.id.vStatusBar).getLayoutParams().height = statusHeight;
        initViews();
    }

    /**
     * Static setter the response observer uses to store total.
     */
    public static final void setTotal(UpInvoiceRecordActivity receiver$0, int value) {
        receiver$0.total = value;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        // A pull restarts paging, because loadData sets pageIndex back to 1 for this type.
        loadData(RefreshType.PulltoRefresh);
    }

    public final void loadData(RefreshType aType) {
        // Refresh restarts at page 1 and load-more asks for the next page; any other type sends
        // pageIndex unchanged.
        switch (aType) {
            case PulltoRefresh:
                pageIndex = 1;
                break;
            case LoadMore:
                pageIndex++;
                break;
        }

        HashMap params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        // Page size is fixed at 10; onLoadMore decides the end of the list from total alone.
        params.put("pageSize", 10);
        Observable observable2 = TradeNetWork.getAuthApi().getInvoiceRecords(RequestBodyHelper.mapToRawBody(params));
        Intrinsics.checkExpressionValueIsNotNull(observable2, "TradeNetWork.getAuthApi(…elp.mapToRawBody(params))");

        ResponseObserver<ResponseInfo<PagingWithOtherBean<SumData, InvoiceRecordBean>>> responseObserver =
            new ResponseObserver<ResponseInfo<PagingWithOtherBean<SumData, InvoiceRecordBean>>>() {
                @Override
                public void onError(Throwable e) {
                    Intrinsics.checkParameterIsNotNull(e, "e");
                    UpInvoiceRecordActivity activity = UpInvoiceRecordActivity.this;
                    RefreshType refreshType = aType;
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) activity.findCachedView(R.id.refreshLayout);
                    Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "refreshLayout");
                    // Undoes the increment from loadData so a retry requests the same page, e.g. a
                    // failed page 3 sets pageIndex back to 2, and the next load-more asks for 3
                    // again; a failed refresh needs no change.
                    if (refreshType == RefreshType.LoadMore) {
                        activity.pageIndex--;
                    }
                    // false marks the failed request for the refresh layout, then the base
                    // observer's onError runs.
                    activity.handleRefreshMode(refreshType, false, refreshLayout);
                    super.onError(e);
                }

                @Override
                public void onNext(ResponseInfo<PagingWithOtherBean<SumData, InvoiceRecordBean>> response) {
                    Intrinsics.checkParameterIsNotNull(response, "t");
                    UpInvoiceRecordActivity activity = UpInvoiceRecordActivity.this;
                    RefreshType refreshType = aType;
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) activity.findCachedView(R.id.refreshLayout);
                    Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "refreshLayout");
                    // handleRefreshMode gets true whenever a response arrives, before
                    // isSuccessResult is checked.
                    activity.handleRefreshMode(refreshType, true, refreshLayout);
                    if (response.isSuccessResult()) {
                        // total drives the end-of-list check in onLoadMore.
                        UpInvoiceRecordActivity.setTotal(UpInvoiceRecordActivity.this, response.getData().getPageData().getDataTotal());
                        // When sumData is null, the two totals keep whatever they showed before.
                        SumData sumData = response.getData().getSumData();
                        if (sumData != null) {
                            TextView tvUpInvoiceMoney = (TextView) UpInvoiceRecordActivity.this.findCachedView(R.id.tvUpInvoiceMoney);
                            Intrinsics.checkExpressionValueIsNotNull(tvUpInvoiceMoney, "tvUpInvoiceMoney");
                            tvUpInvoiceMoney.setText(FormatUtils.formatGroupedAmount(sumData.getUpSum()));

                            TextView tvSurplusMoney = (TextView) UpInvoiceRecordActivity.this.findCachedView(R.id.tvSurplusMoney);
                            Intrinsics.checkExpressionValueIsNotNull(tvSurplusMoney, "tvSurplusMoney");
                            tvSurplusMoney.setText(FormatUtils.formatGroupedAmount(sumData.getInvoiceBalance()));
                        }
                        // Refresh and load-more hand the page to different adapter calls, setList and addData.
                        // Keep each call matched to its type.
                        switch (aType) {
                            case PulltoRefresh:
                                InvoiceRecordAdapter recordAdapter = UpInvoiceRecordActivity.recordAdapterOf(UpInvoiceRecordActivity.this);
                                // Refresh replaces the whole list with page 1.
                                recordAdapter.setList(response.getData().getPageData().getData());
                                break;
                            case LoadMore:
                                InvoiceRecordAdapter recordAdapter2 = UpInvoiceRecordActivity.recordAdapterOf(UpInvoiceRecordActivity.this);
                                List<InvoiceRecordBean> data = response.getData().getPageData().getData();
                                Intrinsics.checkExpressionValueIsNotNull(data, "t.data.pageData.data");
                                // Load-more appends the page after the items already shown.
                                recordAdapter2.addData(data);
                                break;
                        }
                    } else if (aType == RefreshType.LoadMore) {
                        // A non-success result counts as a failed page: a load-more rolls
                        // pageIndex back, while the list and total stay as they were.
                        pageIndex--;
                    }
                }
            };
        // The observer reads aType from this call, so each response is handled by the type of its
        // own request.
        RequestUtilsKt.subscribeWithConfig(observable2, this, responseObserver);
    }

    /**
     * Memoizes findViewById per id; a null result is stored but reads back as absent, so a missing
     * id is searched again on each call.
     */
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

}
