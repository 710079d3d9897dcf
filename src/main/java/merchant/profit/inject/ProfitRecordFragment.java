/*
 * Shows a paged list of profit records for one selected month, with that month's profit amount and
 * count above it. The month picker, pull-to-refresh, load-more and an EventBus event all lead to
 * loadData. loadData sends a pageIndex/pageSize/month request and, on success, either replaces the
 * list and header figures or appends a page. pageIndex, dataTotal and mSelectTimeParam are the
 * shared paging state: loadData moves pageIndex, onNext stores dataTotal, and onLoadMore compares
 * the adapter's size with dataTotal. Views are looked up through findCachedView, whose cache is
 * cleared in onDestroyView.
 */
package merchant.profit.inject;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.entity.PageWalletBean;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.merchantlogin.R;
import com.galbevo.merchantlogin.entity.ProfitListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.common.rx.RequestUtilsKt;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;
import app.common.util.TimePickerDialog;
import app.holder.ValueHolder;
import app.merchant.adapter.ProfitAdapter;
import app.module.merchant.network.MerchantNetWork;

import common.base.BaseFragment;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ProfitRecordFragment extends BaseFragment implements OnRefreshListener,
        TimePickerDialog.TimeSelectListener, OnLoadMoreListener {
    /**
     * Holds newInstance; the marker constructor lets it be built with a null argument.
     */
    public static final Factory Companion = new Factory(null);
    public ProfitAdapter mAdapter;
    /**
     * One-based number of the last page requested; pull-to-refresh resets it to 1.
     */
    public int pageIndex = 1;
    /**
     * Total record count reported by the last successful response; stays 0 until one arrives.
     */
    public int dataTotal;
    /**
     * Month sent as the "month" request field; loadData throws while it is still null.
     */
    public String mSelectTimeParam;
    /**
     * Maps view ids to views already found, so repeated findCachedView calls skip findViewById.
     */
    public HashMap viewCache;

    /**
     * Throws an UninitializedPropertyAccessException if called before onViewCreated has created
     * the adapter.
     */
    public static final ProfitAdapter getAdapter(ProfitRecordFragment fragment){
        ProfitAdapter adapter = fragment.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return adapter;
    }

    public static final void setDataTotal(ProfitRecordFragment fragment, int dataTotal){
        fragment.dataTotal = dataTotal;
    }

    public final void initTimePicker(){
        Context context = (Context) requireContext();
        // a month picker
        TimePickerDialog timePicker = new TimePickerDialog(context, false);
        // Registers this fragment as the picker's listener, so its select, change, cancel and
        // dismiss callbacks arrive here.
        timePicker.setTimeSelectListener(this);
        timePicker.build();
        ((LinearLayout) findCachedView(R.id.llTimeLayout)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                timePicker.getPicker().show();
                ImageView timeArrow = (ImageView) findCachedView(R.id.profitTimeImg);
                Intrinsics.checkNotNullExpressionValue(timeArrow, "profitTimeImg");
                // The arrow turns to 180 while the picker is open. onCancel and onDismiss turn it
                // back to 0.
                timeArrow.setRotation(180.0F);
            }
        }));
    }

    /**
     * autoRefresh starts a refresh, which calls onRefresh and so loads page 1; mSelectTimeParam
     * must already be set by then.
     */
    public final void setupRefresh(){
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnRefreshListener((OnRefreshListener) (this));
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnLoadMoreListener((OnLoadMoreListener) (this));
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).autoRefresh();
    }

    /**
     * Bumps pageIndex before sending, so a failed load-more must step it back. Example: page 2 is
     * shown, load-more sends page 3, and an error returns pageIndex to 2 so the next try asks for
     * page 3 again.
     */
    public final void loadData(final RefreshType type){
        HashMap paramsMap = (HashMap) (new HashMap());
        // A RefreshType other than these two sends the current pageIndex unchanged.
        switch (type) {
            case PulltoRefresh:
                pageIndex = 1;
                break;
            case LoadMore:
                ++pageIndex;
        }

        paramsMap.put("pageIndex", pageIndex);
        // Fixed page size of 10 rows; onLoadMore relies on dataTotal rather than this number to
        // detect the end.
        paramsMap.put("pageSize", 10);
        String formatTime = mSelectTimeParam;
        if (formatTime == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSelectTimeParam");
        }

        paramsMap.put("month", formatTime);
        // The map is serialized into a raw request body for the balance-details call.
        Observable observable = MerchantNetWork.getService().getBalanceDetails(RequestBodyHelper.mapToRawBody(paramsMap));
        Intrinsics.checkNotNullExpressionValue(observable, "MerchantNetWork.getMerch….mapToRawBody(paramsMap))");
        RequestUtilsKt.subscribeWithConfig(observable, this,
                new ResponseObserver<ResponseInfo<PageWalletBean<PagingBean<ProfitListBean>>>>() {
            @Override
            public void onError(Throwable e){
                // Both error and success paths first pass the type and refresh layout to
                // handleRefreshMode.
                ProfitRecordFragment.this.handleRefreshMode(type, true,
                        (SmartRefreshLayout) findCachedView(R.id.refreshLayout));
                // Undoes the increment from the start of loadData so pageIndex names the last page
                // actually loaded.
                if (type == RefreshType.LoadMore) {
                    --ProfitRecordFragment.this.pageIndex;
                }
                super.onError(e);
            }

            @Override
            public void onNext(ResponseInfo<PageWalletBean<PagingBean<ProfitListBean>>> t){
                ProfitRecordFragment.this.handleRefreshMode(type, true,
                        (SmartRefreshLayout) findCachedView(R.id.refreshLayout));
                // A response that arrives but is not a success also rolls back a load-more
                // increment.
                if (type == RefreshType.LoadMore && !t.isSuccessResult()) {
                    --ProfitRecordFragment.this.pageIndex;
                }
                if (t.isSuccessResult()) {
                    // Stores the total row count from the nested paging object; onLoadMore later
                    // compares it with the adapter's size.
                    ProfitRecordFragment.setDataTotal(ProfitRecordFragment.this, t.getData().getData().getDataTotal());
                    switch (type) {
                        case PulltoRefresh:
                            ProfitAdapter adapter = mAdapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            }

                            // Pull-to-refresh replaces the whole list with page 1 and then shows
                            // the summary block.
                            adapter.setNewData(t.getData().getData().getData());
                            LinearLayout profitLayout = (LinearLayout) findCachedView(R.id.llProfitLayout);
                            Intrinsics.checkNotNullExpressionValue(profitLayout, "llProfitLayout");
                            // 0 is View.VISIBLE.
                            profitLayout.setVisibility(0);
                            TextView profitText = (TextView) findCachedView(R.id.txtMerchantProfitAmount);
                            Intrinsics.checkNotNullExpressionValue(profitText, "txtMerchantProfitAmount");
                            // Profit amount is shown with a currency symbol; the count on the next
                            // lines is shown as a plain number.
                            profitText.setText(FormatUtils.formatYuanSymbol(t.getData().getProfitAmount()));
                            profitText = (TextView) findCachedView(R.id.txtMerchantProfitNumberId);
                            Intrinsics.checkNotNullExpressionValue(profitText, "txtMerchantProfitNumberId");
                            profitText.setText((CharSequence) String.valueOf(t.getData().getProfitNo()));
                            break;
                        case LoadMore:
                            ((RecyclerView) findCachedView(R.id.rvList)).post((Runnable) (new Runnable() {
                                @Override
                                public final void run(){
                                    // Queued with post, so the append and loadMoreComplete run
                                    // after the current main-thread message.
                                    BaseQuickAdapter adapter = ProfitRecordFragment.getAdapter(ProfitRecordFragment.this);
                                    List list = t.getData().getData().getData();
                                    Intrinsics.checkNotNullExpressionValue(list, "t.data.data.data");
                                    adapter.addData((Collection) list);
                                    ProfitRecordFragment.getAdapter(ProfitRecordFragment.this)
                                            .getLoadMoreModule().loadMoreComplete();
                                }
                            }));
                    }

                }
            }
        });
    }

    /**
     * Returns null while the fragment has no view. A null lookup result is also stored, but it is
     * looked up again next time because null is treated as a miss.
     */
    public View findCachedView(int viewId){
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Integer ids are boxed to use as map keys.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView != null) {
                view = rootView.findViewById(viewId);
                this.viewCache.put(viewId, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    /**
     * Called from onDestroyView so views from a destroyed hierarchy are not returned after the
     * view is recreated.
     */
    public void clearViewCache(){
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events reach the fragment
        // over its whole lifetime, including when its view is gone.
        EventBus.getDefault().register(this);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.merchant_fragment_profit_record, container, false);
    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(ValueHolder event){
        Intrinsics.checkNotNullParameter(event, "event");
        // Only events whose key is 7 start a refresh; any other key is ignored.
        if (event.key == 7) {
            ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).autoRefresh();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before setupRefresh, whose autoRefresh leads to loadData and the
        // adapter in onNext.
        mAdapter = new ProfitAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvList);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvList");
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(getContext())));
        recyclerView = (RecyclerView) findCachedView(R.id.rvList);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvList");
        ProfitAdapter adapter = mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        // The picker is built before the first refresh request is sent.
        initTimePicker();
        setupRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout){
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        this.loadData(RefreshType.PulltoRefresh);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout){
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        ProfitAdapter adapter = mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // Stops paging once every reported row is loaded. Example: dataTotal 25 with 10 per page
        // stops after page 3 gives 25 rows. Before any success, dataTotal is 0, so load-more stops
        // at once.
        if (adapter.getData().size() >= dataTotal) {
            refreshLayout.setNoMoreData(true);
        } else {
            this.loadData(RefreshType.LoadMore);
        }
    }

    @Override
    public void onCancel(){
        // Cancel only resets the arrow and leaves the list as it is.
        ImageView timeArrow = (ImageView) findCachedView(R.id.profitTimeImg);
        Intrinsics.checkNotNullExpressionValue(timeArrow, "profitTimeImg");
        timeArrow.setRotation(0.0F);
    }

    @Override
    public void onDismiss(){
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).autoRefresh();
        // Unlike onCancel, dismiss also reloads the list for the current month.
        ImageView timeArrow = (ImageView) findCachedView(R.id.profitTimeImg);
        Intrinsics.checkNotNullExpressionValue(timeArrow, "profitTimeImg");
        timeArrow.setRotation(0.0F);
    }

    @Override
    public void onTimeSelect(Date date, View v){
        TextView timeText = (TextView) findCachedView(R.id.tvProfitTime);
        Intrinsics.checkNotNullExpressionValue(timeText, "tvProfitTime");
        // Display text uses a year-and-month pattern with characters between the fields.
        timeText.setText((CharSequence) DateUtils.formatDate(date, "yyyy年MM月"));
        // The request value is a six-digit year-then-month string.
        String formatTime = DateUtils.formatDate(date, "yyyyMM");
        Intrinsics.checkNotNullExpressionValue(formatTime, "TimeUitl.getTime(date, \"yyyyMM\")");
        mSelectTimeParam = formatTime;
        // Reloads from page 1 for the newly chosen month.
        this.loadData(RefreshType.PulltoRefresh);
    }

    @Override
    public void onTimeSelectChanged(String selectTime){
        Intrinsics.checkNotNullParameter(selectTime, "selectTime");
        // Stores the picker's value without reloading; the next refresh sends it.
        mSelectTimeParam = selectTime;
        TextView timeText = (TextView) findCachedView(R.id.tvProfitTime);
        Intrinsics.checkNotNullExpressionValue(timeText, "tvProfitTime");
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");
        timeText.setText((CharSequence) DateUtils.formatDate(calendar.getTime(), "yyyy年MM月"));
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Clears the view cache after the view is destroyed so it holds no stale views.
        this.clearViewCache();
    }

    /**
     * Builds the fragment with an empty arguments Bundle.
     */
    public static final class Factory {
        public final ProfitRecordFragment newInstance(){
            ProfitRecordFragment fragment = new ProfitRecordFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        public Factory(){
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the no-argument one.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
