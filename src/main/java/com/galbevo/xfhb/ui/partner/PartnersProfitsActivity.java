/*
 * Shows a month's partner profit figures with a searchable, paged list of partner rows that can be
 * refreshed by pulling and extended by loading more. onCreate wires the views and the month
 * picker, then requests page one. Every request goes through loadData, which sends the shared
 * pageIndex, the month in selectTime and the search text. A successful refresh replaces the list
 * and the summary figures, while a successful load-more appends rows. Row call buttons open a
 * confirm popup that dials the row's phone number.
 */
package com.galbevo.xfhb.ui.partner;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.HcView;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.BaseProfitBean;
import com.galbevo.xfhb.entity.SelfVoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.common.base.AppBaseAdapter;
import common.net.ResponseObserver;
import common.net.RequestBodyHelper;
import app.popup.SimpleTipPopup;
import common.base.BaseActivity;
import common.base.RefreshType;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;
import app.common.util.ResourceUtils;
import app.common.util.TimePickerDialog;
import app.common.rx.RequestUtilsKt;
import app.feedback.picture.SelfVoAdapter;
import app.api.client.ApiServiceHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own listener for search-box actions, refresh and load-more, month picker
 * callbacks and row child clicks.
 */
public final class PartnersProfitsActivity extends BaseActivity implements TextView.OnEditorActionListener, OnRefreshListener, OnLoadMoreListener, TimePickerDialog.TimeSelectListener, com.chad.library.adapter.base.listener.OnItemChildClickListener {
    /**
     * Created lazily by _$_findCachedViewById and never cleared, so each view id is looked up at
     * most once while its lookup is non-null.
     */
    public HashMap _$_findViewCache;
    public SelfVoAdapter adapter;
    /**
     * Total row count reported by the server for the current query, which onLoadMore compares with
     * the rows already loaded.
     */
    public int dataTotal;
    /**
     * Page last requested, which starts at 1 and is rolled back by loadData when a load-more
     * fails.
     */
    public int pageIndex = 1;
    /**
     * Month key sent as "month", in the yyyyMM form that onTimeSelect writes, or whatever string
     * onTimeSelectChanged passes in.
     */
    public String selectTime;

    public final SelfVoAdapter getAdapter() {
        return this.adapter;
    }

    private final void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    /**
     * The search text is read live on every request, so any edit since the last request is applied
     * to the next page as well.
     */
    public final String getPhoneOrName() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.phoneOrName);
        return editText.getText().toString();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Stops paging from local state alone: with 20 rows loaded and a total of 25 it requests
        // page 3, and with 30 loaded and a total of 30 it sends no request and marks the end.
        SelfVoAdapter selfVoAdapter = this.adapter;
        if (selfVoAdapter.getData().size() >= this.dataTotal) {
            refreshLayout.setNoMoreData(true);
        } else {
            loadData(RefreshType.LoadMore);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(RefreshType.PulltoRefresh);
    }

    public final void initViews() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadData runs, because the response callbacks read it
        // through getAdapter.
        this.adapter = new SelfVoAdapter();
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        SelfVoAdapter selfVoAdapter = this.adapter;
        recyclerView2.setAdapter(selfVoAdapter);
        SelfVoAdapter selfVoAdapter2 = this.adapter;
        if (selfVoAdapter2 != null) {
            // Only taps on the ivCall child of a row reach onItemChildClick, and taps on the rest
            // of the row are not routed there.
            selfVoAdapter2.addChildClickViewIds(new int[]{R.id.ivCall});
        }
        SelfVoAdapter selfVoAdapter3 = this.adapter;
        if (selfVoAdapter3 != null) {
            selfVoAdapter3.setOnItemChildClickListener((com.chad.library.adapter.base.listener.OnItemChildClickListener) this);
        }
        ((EditText) _$_findCachedViewById(R.id.phoneOrName)).setOnEditorActionListener(this);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnRefreshListener((OnRefreshListener) this);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    /**
     * PulltoRefresh restarts at page 1 and LoadMore advances the page before the request is sent,
     * ten rows per page; page 3 asks for rows 21 to 30. The month picker, built before the first
     * request, sets selectTime to the current month.
     */
    public final void loadData(final RefreshType refreshType) {
        // pageIndex changes before the request is built, so a failure must undo the increment to
        // keep the next load-more on the same page.
        switch (refreshType) {
            case PulltoRefresh:
                this.pageIndex = 1;
                break;
            case LoadMore:
                this.pageIndex++;
                break;
            default:
                break;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("month", this.selectTime);
        hashMap.put("pageIndex", Integer.valueOf(this.pageIndex));
        hashMap.put("pageSize", 10);
        hashMap.put("phoneOrName", getPhoneOrName());
        Observable observable = ApiServiceHolder.getService().fetchProfit(RequestBodyHelper.mapToRawBody(hashMap));
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<BaseProfitBean<PagingBean<SelfVoBean>>>>(this) {

            @Override
            public void onError(Throwable throwable) {
                // Rolling back means the next load-more asks again for the page that failed rather
                // than skipping it.
                if (refreshType == RefreshType.LoadMore) {
                    PartnersProfitsActivity.this.pageIndex--;
                }
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) PartnersProfitsActivity.this._$_findCachedViewById(R.id.refreshLayout);
                PartnersProfitsActivity.this.handleRefreshMode(refreshType, false, smartRefreshLayout);
                super.onError(throwable);
            }

            @Override
            public void onNext(final ResponseInfo<BaseProfitBean<PagingBean<SelfVoBean>>> responseInfo) {
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) PartnersProfitsActivity.this._$_findCachedViewById(R.id.refreshLayout);
                // The refresh indicator is finished as a success whenever a response arrives, even
                // one whose isSuccessResult is false.
                PartnersProfitsActivity.this.handleRefreshMode(refreshType, true, smartRefreshLayout);
                if (responseInfo.isSuccessResult()) {
                    PartnersProfitsActivity partnersProfitsActivity = PartnersProfitsActivity.this;
                    // dataTotal is updated on both refresh and load-more, so a total that changes
                    // between pages moves the stop point used by onLoadMore.
                    partnersProfitsActivity.setDataTotal(responseInfo.getData().getVos().getDataTotal());
                    PartnersProfitsActivity partnersProfitsActivity2 = PartnersProfitsActivity.this;
                    BaseProfitBean<PagingBean<SelfVoBean>> data = responseInfo.getData();
                    partnersProfitsActivity2.showSelfVo(data != null ? data.getSelfVo() : null);
                    switch (refreshType) {
                        case PulltoRefresh:
                            AppBaseAdapter adapter = PartnersProfitsActivity.this.getAdapter();
                            if (adapter != null) {
                                // A refresh replaces the whole list, which drops rows from earlier
                                // pages or from an older search or month.
                                adapter.setList(responseInfo.getData().getVos().getData());
                            }
                            TextView textView = (TextView) PartnersProfitsActivity.this._$_findCachedViewById(R.id.tvPartnersProfit);
                            BaseProfitBean<PagingBean<SelfVoBean>> data2 = responseInfo.getData();
                            // A missing amount is shown as 0 instead of leaving the old figure in
                            // place.
                            Long valueOf = data2 != null ? data2.getProfitAmt() : null;
                            if (valueOf == null) {
                                valueOf = 0L;
                            }
                            textView.setText(FormatUtils.formatGroupedAmount(valueOf.longValue()));
                            TextView textView2 = (TextView) PartnersProfitsActivity.this._$_findCachedViewById(R.id.tvDomestic);
                            BaseProfitBean<PagingBean<SelfVoBean>> data3 = responseInfo.getData();
                            Long valueOf2 = data3 != null ? data3.getTeamProfitInAmt() : null;
                            if (valueOf2 == null) {
                                valueOf2 = 0L;
                            }
                            textView2.setText(FormatUtils.formatGroupedAmount(valueOf2.longValue()));
                            return;
                        case LoadMore:
                            ((RecyclerView) PartnersProfitsActivity.this._$_findCachedViewById(R.id.recyclerView)).post(new Runnable() {
                                @Override
                                public final void run() {
                                    com.chad.library.adapter.base.BaseQuickAdapter adapter2 = PartnersProfitsActivity.this.getAdapter();
                                    if (adapter2 != null) {
                                        adapter2.addData((Collection) responseInfo.getData().getVos().getData());
                                    }
                                    com.chad.library.adapter.base.BaseQuickAdapter adapter3 = PartnersProfitsActivity.this.getAdapter();
                                    if (adapter3 != null) {
                                        com.chad.library.adapter.base.module.BaseLoadMoreModule loadMoreModule = adapter3.getLoadMoreModule();
                                        if (loadMoreModule != null) {
                                            loadMoreModule.loadMoreComplete();
                                        }
                                    }
                                }
                            });
                            return;
                        default:
                            return;
                    }
                } else if (refreshType == RefreshType.LoadMore) {
                    PartnersProfitsActivity.this.pageIndex--;
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 3: IME search action, 66: Enter key; reload once the key is released
        if (actionId == 3 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            // A null key event means the IME action came alone and triggers at once, while a key
            // event triggers only on action 1. Both down and up return true, so the box does not
            // handle the key itself.
            Integer valueOf = keyEvent != null ? Integer.valueOf(keyEvent.getAction()) : null;
            if (valueOf == null || valueOf.intValue() == 1) {
                loadData(RefreshType.PulltoRefresh);
                // The reload always restarts at page one, because a new search term makes the
                // loaded pages stale.
                hideKeyboard(this);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_partners_profits);
        // The status bar spacer takes the measured status bar height so content starts below it.
        initNavigationBar(true, "合伙人分润");
        int statusBarHeight = ResourceUtils.getStatusBarHeight();
        HcView hcView = (HcView) _$_findCachedViewById(R.id.vStatusBar);
        hcView.getLayoutParams().height = statusBarHeight;
        // Views are set up first, then the picker is built, which sets selectTime, and only then
        // is the first page requested with that month.
        initViews();
        initMonthPicker();
        loadData(RefreshType.PulltoRefresh);
    }

    public final void initMonthPicker() {
        // One picker is built here and reused for every tap, so its listener and its state last
        // for the life of the activity.
        final TimePickerDialog timePickerDialog = new TimePickerDialog(this);
        timePickerDialog.setTimeSelectListener(this);
        timePickerDialog.build();
        ((LinearLayout) _$_findCachedViewById(R.id.llProfitTimeMonth)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                timePickerDialog.getPicker().show();
                ImageView imageView = (ImageView) PartnersProfitsActivity.this._$_findCachedViewById(R.id.imgDown);
                // The arrow flips while the picker is open, and onDismiss and onCancel set it back
                // to 0.
                imageView.setRotation(180.0f);
            }
        });
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvProfitMonth);
        // The label uses the display pattern, while the request uses a six-digit year-then-month
        // key, so the two are formatted separately from the same date.
        textView.setText(DateUtils.formatDate(date, "yyyy年MM月"));
        String formatDate = DateUtils.formatDate(date, "yyyyMM");
        this.selectTime = formatDate;
        // Choosing a month reloads from page one, replacing the list and the totals.
        loadData(RefreshType.PulltoRefresh);
    }

    @Override
    public void onTimeSelectChanged(String selectTime) {
        // The label always shows the current calendar month, whatever string is stored in
        // selectTime.
        this.selectTime = selectTime;
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvProfitMonth);
        Calendar calendar = Calendar.getInstance();
        textView.setText(DateUtils.formatDate(calendar.getTime(), "yyyy年MM月"));
    }

    @Override
    public void onDismiss() {
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.imgDown);
        imageView.setRotation(0.0f);
    }

    @Override
    public void onCancel() {
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.imgDown);
        imageView.setRotation(0.0f);
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        SelfVoAdapter selfVoAdapter = this.adapter;
        // position indexes the adapter's own data list, so it must match the rows currently shown,
        // and a null phone or name becomes an empty string.
        String phone = selfVoAdapter.getData().get(position).getPhone();
        if (phone == null) {
            phone = "";
        }
        SelfVoAdapter selfVoAdapter2 = this.adapter;
        String name = selfVoAdapter2.getData().get(position).getName();
        if (name == null) {
            name = "";
        }
        showCallDialog(phone, name);
    }

    public final void showCallDialog(final String phone, final String name) {
        final TipMsgBean tipMsgBean = new TipMsgBean();
        getContext();
        final SimpleTipPopup simpleTipPopup = new SimpleTipPopup(this);
        // The name is put straight into the prompt text, so an empty name leaves the quotation
        // marks empty.
        tipMsgBean.setTipContent("是否拨打“" + name + "”电话?");
        simpleTipPopup.bindData(tipMsgBean);
        simpleTipPopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int id = view.getId();
                // Confirm dials and then closes the popup, cancel only closes it, and clicks on
                // any other id leave it open.
                if (id == R.id.ll_sure) {
                    FormatUtils.dialPhone(phone, PartnersProfitsActivity.this);
                    simpleTipPopup.dismiss();
                } else if (id == R.id.ll_cancel) {
                    simpleTipPopup.dismiss();
                }
            }
        });
        simpleTipPopup.showPopupWindow();
    }

    public final void showSelfVo(SelfVoBean selfVoBean) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvYuan);
        // The unit label becomes visible (0 is View.VISIBLE) once the first response arrives.
        textView.setVisibility(0);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvName);
        // With a null selfVoBean the name is cleared, and every count and amount below falls back
        // to 0.
        textView2.setText(selfVoBean != null ? selfVoBean.getName() : null);
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.tvNumber);
        int activeNum = 0;
        if (selfVoBean != null) {
            Integer num = selfVoBean.getActiveNum();
            if (num != null) {
                activeNum = num;
            }
        }
        textView3.setText(String.valueOf(activeNum));
        TextView textView4 = (TextView) _$_findCachedViewById(R.id.tvPartners1);
        Long valueOf = selfVoBean != null ? selfVoBean.getProfitOutAmt() : null;
        if (valueOf == null) {
            valueOf = 0L;
        }
        textView4.setText(FormatUtils.formatGroupedAmount(valueOf.longValue()));
        TextView textView5 = (TextView) _$_findCachedViewById(R.id.tvPartners2);
        Long valueOf2 = selfVoBean != null ? selfVoBean.getProfitInAmt() : null;
        if (valueOf2 == null) {
            valueOf2 = 0L;
        }
        textView5.setText(FormatUtils.formatGroupedAmount(valueOf2.longValue()));
        TextView textView6 = (TextView) _$_findCachedViewById(R.id.tvPartners3);
        Long valueOf3 = selfVoBean != null ? selfVoBean.getTradeAmt() : null;
        if (valueOf3 == null) {
            valueOf3 = 0L;
        }
        textView6.setText(FormatUtils.formatGroupedAmount(valueOf3.longValue()));
        TextView textView7 = (TextView) _$_findCachedViewById(R.id.tvPartners4);
        Long valueOf4 = selfVoBean != null ? selfVoBean.getTradeCount() : null;
        if (valueOf4 == null) {
            valueOf4 = 0L;
        }
        // The trade count is shown as a plain number, while the three amounts above go through
        // formatGroupedAmount.
        textView7.setText(String.valueOf(valueOf4.longValue()));
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A lookup that returns null is stored as null, so the next call for that id misses the
        // cache and searches again.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
