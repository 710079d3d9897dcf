/*
 * Shows profit analysis for a period, with totals and a list fed to ProfitProgressAdapter, split
 * into a self-run profit tab and a partner profit tab. loadIncomeData posts either one month or a
 * start and end day, chosen by monthMode. It keeps both charts from the reply in selfIncome and
 * directIncome, and bindIncomeData copies one of them into the views and the adapter. Switching
 * tabs rebinds from that cache without a request, while confirming a month or an end day sends a
 * new request.
 */
package com.galbevo.xfhb.ui.partner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import app.feedback.picture.ProfitProgressAdapter;
import app.api.client.ApiServiceHolder;
import common.base.BaseActivity;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;
import app.common.util.TimePickerDialog;
import com.galbevo.commonbase.widget.HcTextView;
import app.viewmodel.AgentViewModel;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import app.common.rx.RequestUtilsKt;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.DirectIncomeBean;
import com.galbevo.xfhb.entity.HomeTabBean;
import com.galbevo.xfhb.entity.IncomeAnalysisBean;
import com.galbevo.xfhb.entity.SelfIncomeBean;
import com.galbevo.xfhb.entity.VoBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 收益分析
 */
public final class IncomeAnalysisActivity extends BaseActivity implements OnTabSelectListener, TimePickerDialog.TimeSelectListener, View.OnClickListener {
    public HashMap _$_findViewCache;
    /**
     * directIncome and selfIncome hold the partner and self-run charts from the last successful
     * reply. They are null before the first one, in which case bindIncomeData shows zeros.
     */
    public DirectIncomeBean directIncome;
    /**
     * endDay and startDay hold yyyyMMdd strings that are sent only in day mode. Both start empty,
     * so a day query before any pick sends empty strings.
     */
    public String endDay = "";
    public ProfitProgressAdapter adapter;
    /**
     * True sends a month query and false sends a day range. tvSwitchDate toggles it, and
     * confirming a month forces it back to true.
     */
    public boolean monthMode = true;
    /**
     * Holds a yyyyMM string for month mode. It stays null until onTimeSelect or
     * onTimeSelectChanged sets it.
     */
    public String selectedMonth;
    public String startDay = "";
    public final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    public final String[] tabTitles = {"自营分润", "合伙人分润"};
    /**
     * Last selected tab, 0 for self-run and 1 for partner. It is reused after each reload so the
     * visible tab is rebound.
     */
    public int tabIndex = 0;
    public SelfIncomeBean selfIncome;

    /**
     * Sets up the month picker, whose listener is this activity, so onTimeSelect,
     * onTimeSelectChanged, onCancel and onDismiss below handle it. Opening it turns the arrow to
     * 180 degrees, and cancel or dismiss turns it back to 0.
     */
    public final void initProfitTimePicker() {
        TimePickerDialog timePicker = new TimePickerDialog(this);
        timePicker.setTimeSelectListener(this);
        timePicker.build();
        ((LinearLayout) _$_findCachedViewById(R.id.llTimeLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                timePicker.getPicker().show();
                ImageView profitTimeImg = (ImageView) IncomeAnalysisActivity.this._$_findCachedViewById(R.id.profitTimeImg);
                profitTimeImg.setRotation(180.0f);
            }
        });
    }

    public final void initViews() {
        MerchantInfo merchantInfo = (MerchantInfo) AgentViewModel.Companion.getInstance().getMerchantInfo().getValue();
        // Accounts of type 300 only see the partner profit, so the tabs are hidden
        if (merchantInfo != null && merchantInfo.getAccountType() == 300) {
            SegmentTabLayout tabLayout = (SegmentTabLayout) _$_findCachedViewById(R.id.tabLayout);
            // 8 is View.GONE, so the tab strip takes no space.
            tabLayout.setVisibility(8);
        }
        // The adapter must exist before any reply arrives, because bindIncomeData writes into it.
        this.adapter = new ProfitProgressAdapter();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        recyclerView2.setAdapter(this.adapter);
        ((HcTextView) _$_findCachedViewById(R.id.tvSwitchDate)).setOnClickListener(this);
        ((HcTextView) _$_findCachedViewById(R.id.tvStartTime)).setOnClickListener(this);
        ((HcTextView) _$_findCachedViewById(R.id.tvEndTime)).setOnClickListener(this);
    }

    /**
     * Must run after initViews, since the reply handler binds into adapter. A loading dialog is
     * shown before the request is subscribed.
     */
    public final void loadIncomeData() {
        HashMap hashMap = new HashMap();
        if (this.monthMode) {
            hashMap.put("month", this.selectedMonth);
        } else {
            hashMap.put("startDay", this.startDay);
            hashMap.put("endDay", this.endDay);
        }
        showLoadingDialog();
        Observable<ResponseInfo<IncomeAnalysisBean>> request = ApiServiceHolder.getService().fetchIncomeAnalysis(RequestBodyHelper.mapToRawBody(hashMap));
        RequestUtilsKt.subscribeWithConfig(request, this, new ResponseObserver<ResponseInfo<IncomeAnalysisBean>>(this) {
            @Override
            public void onNext(ResponseInfo<IncomeAnalysisBean> t) {
                // An unsuccessful reply leaves the cached charts and the views as they were. Both
                // charts are stored even though only one is shown, so a later tab switch needs no
                // request.
                if (t.isSuccessResult()) {
                    IncomeAnalysisActivity.this.selfIncome = t.getData().getSelfIncomeAnalyzeChart();
                    IncomeAnalysisActivity.this.directIncome = t.getData().getDirectIncomeAnalyzeChart();
                    MerchantInfo merchantInfo = (MerchantInfo) AgentViewModel.Companion.getInstance().getMerchantInfo().getValue();
                    // Type 300 always binds the partner chart, matching the tabs hidden in
                    // initViews.
                    if (merchantInfo != null && merchantInfo.getAccountType() == 300) {
                        IncomeAnalysisActivity.this.bindIncomeData(1);
                        return;
                    }
                    IncomeAnalysisActivity incomeAnalysisActivity = IncomeAnalysisActivity.this;
                    incomeAnalysisActivity.bindIncomeData(IncomeAnalysisActivity.access$getTabIndex$p(incomeAnalysisActivity));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_analysis);
        initNavigationBar(true, "收益分析");
        initStatusBar(R.color.white, false);
        for (String str : this.tabTitles) {
            this.tabEntities.add(new HomeTabBean(str));
        }
        SegmentTabLayout segmentTabLayout = (SegmentTabLayout) _$_findCachedViewById(R.id.tabLayout);
        segmentTabLayout.setTabData(this.tabTitles);
        ((SegmentTabLayout) _$_findCachedViewById(R.id.tabLayout)).setOnTabSelectListener(this);
        // Order matters: the picker, the views and the adapter are set up before the first request
        // is sent.
        initProfitTimePicker();
        initViews();
        loadIncomeData();
    }

    @Override
    public void onTabSelect(int index) {
        // Stores the index so a later reload keeps this tab, then rebinds from cached data only.
        this.tabIndex = index;
        bindIncomeData(index);
    }

    @Override
    public void onTabReselect(int index) {
    }

    /**
     * Index 0 binds selfIncome, and any other value binds directIncome. Each missing chart, vo or
     * field falls back to 0, so before any data arrives every count reads 0 and each amount takes
     * the 元 branch of bindAmountRow.
     */
    public final void bindIncomeData(int index) {
        if (index == 0) {
            TextView tvTransAmountUnit = (TextView) _$_findCachedViewById(R.id.tvTransAmountUnit);
            TextView tvTransAmount = (TextView) _$_findCachedViewById(R.id.tvTransAmount);
            VoBean vo = this.selfIncome != null ? this.selfIncome.getVo() : null;
            Long transAmount = vo != null ? vo.getTransAmount() : null;
            bindAmountRow(tvTransAmountUnit, tvTransAmount, transAmount != null ? transAmount : 0L, "交易总额");
            TextView tvSumCommissionUnit = (TextView) _$_findCachedViewById(R.id.tvSumCommissionUnit);
            TextView tvSumCommission = (TextView) _$_findCachedViewById(R.id.tvSumCommission);
            VoBean vo2 = this.selfIncome != null ? this.selfIncome.getVo() : null;
            Long sumCommission = vo2 != null ? vo2.getSumCommission() : null;
            bindAmountRow(tvSumCommissionUnit, tvSumCommission, sumCommission != null ? sumCommission : 0L, "分佣总额");
            TextView tvSumProfitUnit = (TextView) _$_findCachedViewById(R.id.tvSumProfitUnit);
            TextView tvSumProfit = (TextView) _$_findCachedViewById(R.id.tvSumProfit);
            VoBean vo3 = this.selfIncome != null ? this.selfIncome.getVo() : null;
            Long sumProfit = vo3 != null ? vo3.getSumProfit() : null;
            bindAmountRow(tvSumProfitUnit, tvSumProfit, sumProfit != null ? sumProfit : 0L, "分润总额");
            TextView tvStageNum = (TextView) _$_findCachedViewById(R.id.tvStageNum);
            VoBean vo4 = this.selfIncome != null ? this.selfIncome.getVo() : null;
            Long stageNum = vo4 != null ? vo4.getStageNum() : null;
            tvStageNum.setText(String.valueOf(stageNum != null ? stageNum : 0L));
            TextView tvMerReg = (TextView) _$_findCachedViewById(R.id.tvMerReg);
            VoBean vo5 = this.selfIncome != null ? this.selfIncome.getVo() : null;
            Long merReg = vo5 != null ? vo5.getMerReg() : null;
            tvMerReg.setText(String.valueOf(merReg != null ? merReg : 0L));
            TextView tvTransCount = (TextView) _$_findCachedViewById(R.id.tvTransCount);
            VoBean vo6 = this.selfIncome != null ? this.selfIncome.getVo() : null;
            Long transCount = vo6 != null ? vo6.getTransCount() : null;
            tvTransCount.setText(String.valueOf(transCount != null ? transCount : 0L));
            // The adapter's total is the same summed profit shown above, set before the list is
            // replaced. The list passed in is null when the chart is missing.
            VoBean vo7 = this.selfIncome != null ? this.selfIncome.getVo() : null;
            Long totalProfit = vo7 != null ? vo7.getSumProfit() : null;
            this.adapter.setTotalAmount(totalProfit != null ? totalProfit : 0L);
            this.adapter.setNewData(this.selfIncome != null ? this.selfIncome.getColumnarDataList() : null);
        } else {
            TextView tvTransAmountUnit2 = (TextView) _$_findCachedViewById(R.id.tvTransAmountUnit);
            TextView tvTransAmount2 = (TextView) _$_findCachedViewById(R.id.tvTransAmount);
            VoBean vo8 = this.directIncome != null ? this.directIncome.getVo() : null;
            Long transAmount = vo8 != null ? vo8.getTransAmount() : null;
            bindAmountRow(tvTransAmountUnit2, tvTransAmount2, transAmount != null ? transAmount : 0L, "交易总额");
            TextView tvSumCommissionUnit2 = (TextView) _$_findCachedViewById(R.id.tvSumCommissionUnit);
            TextView tvSumCommission2 = (TextView) _$_findCachedViewById(R.id.tvSumCommission);
            VoBean vo9 = this.directIncome != null ? this.directIncome.getVo() : null;
            Long sumCommission = vo9 != null ? vo9.getSumCommission() : null;
            bindAmountRow(tvSumCommissionUnit2, tvSumCommission2, sumCommission != null ? sumCommission : 0L, "分佣总额");
            TextView tvSumProfitUnit2 = (TextView) _$_findCachedViewById(R.id.tvSumProfitUnit);
            TextView tvSumProfit2 = (TextView) _$_findCachedViewById(R.id.tvSumProfit);
            VoBean vo10 = this.directIncome != null ? this.directIncome.getVo() : null;
            Long sumProfit = vo10 != null ? vo10.getSumProfit() : null;
            bindAmountRow(tvSumProfitUnit2, tvSumProfit2, sumProfit != null ? sumProfit : 0L, "分润总额");
            TextView tvStageNum2 = (TextView) _$_findCachedViewById(R.id.tvStageNum);
            VoBean vo11 = this.directIncome != null ? this.directIncome.getVo() : null;
            Long stageNum = vo11 != null ? vo11.getStageNum() : null;
            tvStageNum2.setText(String.valueOf(stageNum != null ? stageNum : 0L));
            TextView tvMerReg2 = (TextView) _$_findCachedViewById(R.id.tvMerReg);
            VoBean vo12 = this.directIncome != null ? this.directIncome.getVo() : null;
            Long merReg = vo12 != null ? vo12.getMerReg() : null;
            tvMerReg2.setText(String.valueOf(merReg != null ? merReg : 0L));
            TextView tvTransCount2 = (TextView) _$_findCachedViewById(R.id.tvTransCount);
            VoBean vo13 = this.directIncome != null ? this.directIncome.getVo() : null;
            Long transCount = vo13 != null ? vo13.getTransCount() : null;
            tvTransCount2.setText(String.valueOf(transCount != null ? transCount : 0L));
            VoBean vo14 = this.directIncome != null ? this.directIncome.getVo() : null;
            Long totalProfit = vo14 != null ? vo14.getSumProfit() : null;
            this.adapter.setTotalAmount(totalProfit != null ? totalProfit : 0L);
            this.adapter.setNewData(this.directIncome != null ? this.directIncome.getColumnarDataList() : null);
        }
    }

    /**
     * tvSwitchDate toggles between the month row and the start and end day row, while tvStartTime
     * and tvEndTime open a day picker. Other ids and a null view do nothing. Toggling the mode
     * does not reload; the next month or end-day pick does.
     */
    @Override
    public void onClick(View v) {
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId == null || viewId.intValue() != R.id.tvSwitchDate) {
            if (viewId == null || viewId.intValue() != R.id.tvStartTime) {
                if (viewId != null && viewId.intValue() == R.id.tvEndTime) {
                    showDatePicker(true);
                    return;
                }
                return;
            }
            showDatePicker(false);
        } else if (this.monthMode) {
            LinearLayout llTimeLayout = (LinearLayout) _$_findCachedViewById(R.id.llTimeLayout);
            llTimeLayout.setVisibility(8);
            LinearLayout llTimeDay = (LinearLayout) _$_findCachedViewById(R.id.llTimeDay);
            llTimeDay.setVisibility(0);
            HcTextView tvSwitchDate = (HcTextView) _$_findCachedViewById(R.id.tvSwitchDate);
            // The label names the mode the next tap switches to, so day mode shows the month label
            // and month mode shows the day label.
            tvSwitchDate.setText("按月");
            this.monthMode = false;
        } else {
            HcTextView tvSwitchDate2 = (HcTextView) _$_findCachedViewById(R.id.tvSwitchDate);
            tvSwitchDate2.setText("按日");
            LinearLayout llTimeLayout2 = (LinearLayout) _$_findCachedViewById(R.id.llTimeLayout);
            llTimeLayout2.setVisibility(0);
            LinearLayout llTimeDay2 = (LinearLayout) _$_findCachedViewById(R.id.llTimeDay);
            llTimeDay2.setVisibility(8);
            this.monthMode = true;
        }
    }

    /**
     * Builds a new day picker on each tap. Only the end-day pick reloads, so a range is applied by
     * picking the start first and then the end; changing only the start waits for the next end
     * pick. Picked dates are shown as yyyy-MM-dd but stored as yyyyMMdd for the request.
     */
    public final void showDatePicker(boolean isEndTime) {
        TimePickerDialog picker = new TimePickerDialog(this, true);
        picker.build();
        picker.setTimeSelectListener(new TimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (isEndTime) {
                    TextView tvEndTime = (HcTextView) IncomeAnalysisActivity.this._$_findCachedViewById(R.id.tvEndTime);
                    tvEndTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                    IncomeAnalysisActivity.access$setEndDay$p(IncomeAnalysisActivity.this, DateUtils.formatDate(date, "yyyyMMdd"));
                    IncomeAnalysisActivity.access$refresh(IncomeAnalysisActivity.this);
                    return;
                }
                TextView tvStartTime = (HcTextView) IncomeAnalysisActivity.this._$_findCachedViewById(R.id.tvStartTime);
                tvStartTime.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                IncomeAnalysisActivity.access$setStartDay$p(IncomeAnalysisActivity.this, DateUtils.formatDate(date, "yyyyMMdd"));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onTimeSelectChanged(String selectParam) {
            }
        });
        picker.getPicker().show();
    }

    /**
     * Static helpers that let the anonymous listeners reach the tab index, the dates, the charts
     * and loadIncomeData.
     */
    public static final int access$getTabIndex$p(IncomeAnalysisActivity $this) {
        return $this.tabIndex;
    }

    /**
     * Called by the day picker after an end day is stored.
     */
    public static final void access$refresh(IncomeAnalysisActivity $this) {
        $this.loadIncomeData();
    }

    public static final void access$setDirectIncome$p(IncomeAnalysisActivity $this, DirectIncomeBean directIncomeBean) {
        $this.directIncome = directIncomeBean;
    }

    public static final void access$setEndDay$p(IncomeAnalysisActivity $this, String str) {
        $this.endDay = str;
    }

    public static final void access$setStartDay$p(IncomeAnalysisActivity $this, String str) {
        $this.startDay = str;
    }

    public static final void access$setSelfIncome$p(IncomeAnalysisActivity $this, SelfIncomeBean selfIncomeBean) {
        $this.selfIncome = selfIncomeBean;
    }

    // Large amounts are shown in units of ten thousand
    public final void bindAmountRow(TextView unitView, TextView amountView, long amount, String label) {
        // At the threshold, 9,999,999 gets the 元 label through formatGroupedAmount, while
        // 10,000,000 switches to the 万 label and formatTruncated.
        if (amount >= 10000000) {
            unitView.setText(label + "(万)");
            amountView.setText(FormatUtils.formatTruncated(amount));
            return;
        }
        unitView.setText(label + "(元)");
        amountView.setText(FormatUtils.formatGroupedAmount(amount));
    }

    /**
     * Resets the arrow that the llTimeLayout click turned to 180 degrees.
     */
    @Override
    public void onDismiss() {
        ImageView profitTimeImg = (ImageView) _$_findCachedViewById(R.id.profitTimeImg);
        profitTimeImg.setRotation(0.0f);
    }

    @Override
    public void onCancel() {
        ImageView profitTimeImg = (ImageView) _$_findCachedViewById(R.id.profitTimeImg);
        profitTimeImg.setRotation(0.0f);
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        TextView tvProfitTime = (TextView) _$_findCachedViewById(R.id.tvProfitTime);
        tvProfitTime.setText(DateUtils.formatDate(date, "yyyy年MM月"));
        this.selectedMonth = DateUtils.formatDate(date, "yyyyMM");
        this.monthMode = true;
        loadIncomeData();
    }

    @Override
    public void onTimeSelectChanged(String selectParam) {
        this.selectedMonth = selectParam;
        TextView tvProfitTime = (TextView) _$_findCachedViewById(R.id.tvProfitTime);
        Calendar now = Calendar.getInstance();
        tvProfitTime.setText(DateUtils.formatDate(now.getTime(), "yyyy年MM月"));
    }

    /**
     * Same map-backed lookup as above: a stored null result is searched for again on the next
     * call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
