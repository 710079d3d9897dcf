/*
 * Bottom-anchored popup for choosing a reward start and end date for one StageBVosBean, with the
 * bean's stage details listed below. A caller passes the bean and a callback to setData, which
 * fills the title, the list and both date labels from the bean's own or parent dates, then shows
 * the popup. Tapping a date label opens a TimePicker given the parent dates, and a pick writes
 * both the field and the bean. Submit checks that both dates are present and in order as yyyyMMdd
 * numbers, then calls the callback with true and dismisses.
 */
package app.auth.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.auth.R;
import com.galbevo.auth.entity.StageBVosBean;

import app.auth.adapter.ServiceRewardStageAdapter;
import app.common.util.DateUtils;
import app.common.util.TimePicker;
import app.common.util.ToastUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

import java.util.Date;
import java.util.List;

/**
 * 奖励时间配置弹窗
 */
public final class RewardConfigPopup extends BasePopupWindow {

    public final TextView cancelView;
    public final TextView submitView;
    public final TextView titleView;
    public final TextView startTimeView;
    public final TextView endTimeView;
    public final RecyclerView listView;
    /**
     * Kotlin Lazy built from AdapterFactory, so the adapter is created on the first getAdapter
     * call, which the constructor makes through initRecyclerView.
     */
    public final Lazy adapter$delegate;
    /**
     * Set by setData and left null until then; submit invokes it with true only after both dates
     * pass validation.
     */
    public Function1<? super Boolean, Unit> listener;
    /**
     * Bean being edited. It may be null, and reads through it then fall back to null or an empty
     * string.
     */
    public StageBVosBean stageBean;
    /**
     * Chosen dates as yyyyMMdd strings, empty until setData or a pick fills them. Submit compares
     * them with Long.parseLong, which matches calendar order because the digits run from year down
     * to day.
     */
    public String startTime;
    public String endTime;

    public RewardConfigPopup(Context context) {
        super(context);
        // BasePopup 3 no longer asks for the content, so it is set before the lookups below.
        setContentView(onCreateContentView());
        cancelView = findViewById(R.id.tvCancel);
        submitView = findViewById(R.id.tvSubmit);
        titleView = findViewById(R.id.tvTitle);
        startTimeView = findViewById(R.id.tvStartTime);
        endTimeView = findViewById(R.id.tvEndTime);
        listView = findViewById(R.id.rvList);
        // Must be assigned before initRecyclerView, which forces the lazy value through
        // getAdapter.
        adapter$delegate = LazyKt.lazy(AdapterFactory.INSTANCE);
        startTime = "";
        endTime = "";
        // Outside taps do not dismiss, so only cancel or a successful submit closes the popup.
        setPopupGravity(Gravity.BOTTOM);
        setOutSideDismiss(false);
        initClickListeners();
        initRecyclerView();
    }

    /**
     * Gives the list a vertical LinearLayoutManager and attaches the lazily built adapter; setData
     * later replaces the adapter's items.
     */
    public final void initRecyclerView() {
        RecyclerView recyclerView = listView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvList");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView = listView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvList");
        recyclerView.setAdapter(this.getAdapter());
    }

    /**
     * Cancel dismisses, the start and end labels open the date picker with isEnd false or true,
     * and submit validates before reporting.
     */
    public final void initClickListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RewardConfigPopup.this.dismiss();
            }
        });
        startTimeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RewardConfigPopup.this.showDatePicker(false);
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RewardConfigPopup.this.showDatePicker(true);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The start counts as missing whenever stageBean is null, even if startTime holds
                // a value, so submit cannot pass before setData supplies a bean.
                StageBVosBean bean = stageBean;
                CharSequence parentRewardStartTime = null;
                if (bean != null) {
                    parentRewardStartTime = startTime;
                }

                int isEmpty;
                if (parentRewardStartTime != null && parentRewardStartTime.length() != 0) {
                    isEmpty = 0;
                } else {
                    isEmpty = 1;
                }

                // A missing start shows a long toast and returns without calling the listener or
                // dismissing.
                if (isEmpty != 0) {
                    ToastUtils.showLong("请选择开始日期");
                    return;
                }

                // Both presence checks read startTime and endTime, the values submit compares.
                bean = stageBean;
                CharSequence parentRewardEndTime;
                if (bean != null) {
                    parentRewardEndTime = endTime;
                } else {
                    parentRewardEndTime = null;
                }

                if (parentRewardEndTime == null || parentRewardEndTime.length() == 0) {
                    isEmpty = 1;
                } else {
                    isEmpty = 0;
                }

                if (isEmpty != 0) {
                    ToastUtils.showLong("请选择结束日期");
                } else if (Long.parseLong(startTime) > Long.parseLong(endTime)) {
                    ToastUtils.showLong("开始时间不能大于结束时间");
                } else {
                    // Only a fully valid submit reaches here: the listener, if set, gets true, its
                    // returned Unit is unused, and the popup closes.
                    Function1<? super Boolean, Unit> callback = listener;
                    if (callback != null) {
                        Unit result = callback.invoke(true);
                    }

                    RewardConfigPopup.this.dismiss();
                }
            }
        });
    }

    /**
     * Inflates the reward config layout through BasePopupWindow. The constructor calls it directly
     * and passes the view to setContentView.
     */
    public View onCreateContentView() {

        View view = this.createPopupById(R.layout.auth_popup_config_reward);
        Intrinsics.checkNotNullExpressionValue(view, "createPopupById(R.layout.auth_popup_config_reward)");
        return view;
    }

    /**
     * Builds a new TimePicker on each tap, passing isEnd and the bean's parent start and end
     * dates. An empty string replaces any parent date that is null or unreachable because the bean
     * is null.
     */
    public final void showDatePicker(final boolean isEnd) {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        StageBVosBean bean = this.stageBean;
        String parentRewardStartTime = null;
        if (bean != null) {
            parentRewardStartTime = bean.getParentRewardStartTime();
        }
        if (parentRewardStartTime == null) {
            parentRewardStartTime = "";
        }

        String parentRewardEndTime = null;
        bean = this.stageBean;
        if (bean != null) {
            parentRewardEndTime = bean.getParentRewardEndTime();
        }
        if (parentRewardEndTime == null) {
            parentRewardEndTime = "";
        }

        TimePicker timePicker = new TimePicker(context, isEnd, parentRewardStartTime, parentRewardEndTime);
        timePicker.notifyDateSelected();
        timePicker.setListener(new TimePicker.TimeSelectListener() {

            @Override
            public void onTimeSelected(Date date, View v) {
                // isEnd picks the target. The label shows yyyy-MM-dd while the field and the bean
                // get yyyyMMdd, so the display format never reaches the numeric comparison in
                // submit.
                if (isEnd) {
                    TextView timeView = endTimeView;
                    Intrinsics.checkNotNullExpressionValue(timeView, "tvEndTime");
                    timeView.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                    String time = DateUtils.formatDate(date, "yyyyMMdd");
                    Intrinsics.checkNotNullExpressionValue(time, "TimeUitl.getTime(date, \"yyyyMMdd\")");
                    endTime = time;
                    StageBVosBean rewardBean = stageBean;
                    if (rewardBean != null) {
                        rewardBean.setRewardEndTime(endTime);
                    }
                } else {
                    TextView timeView = startTimeView;
                    Intrinsics.checkNotNullExpressionValue(timeView, "tvStartTime");
                    timeView.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
                    String time = DateUtils.formatDate(date, "yyyyMMdd");
                    Intrinsics.checkNotNullExpressionValue(time, "TimeUitl.getTime(date, \"yyyyMMdd\")");
                    startTime = time;
                    StageBVosBean rewardBean = stageBean;
                    if (rewardBean != null) {
                        rewardBean.setRewardStartTime(startTime);
                    }
                }

            }

            // Cancel, confirm and onDateSelected are left empty; only onTimeSelected changes
            // state.
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onDateSelected(String selectTime) {
                Intrinsics.checkNotNullParameter(selectTime, "selectTime");
            }
        });
        // The picker's dialog is shown only after the listener is attached.
        timePicker.getTimePicker().show();
    }

    /**
     * Stores the bean and fills the title and the adapter list, both null when the bean is null.
     * It then resolves each date label and field, stores the listener and shows the popup.
     * listener must be non-null, or the Kotlin check throws.
     */
    public final void setData(StageBVosBean stageBean, Function1<? super Boolean, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.stageBean = stageBean;
        TextView textView = titleView;
        Intrinsics.checkNotNullExpressionValue(textView, "tvTitle");
        textView.setText(stageBean != null ? stageBean.getPlanName() : null);
        List stageDetails = stageBean != null ? stageBean.getStageDetailsB() : null;
        this.getAdapter().setNewData(stageDetails);

        CharSequence rewardStartTime = stageBean != null ? stageBean.getRewardStartTime() : null;
        if (rewardStartTime == null || rewardStartTime.length() == 0) {
            // No start time yet: default to the parent start, shown as today once it has begun.
            StageBVosBean bean = this.stageBean;
            if (bean != null) {
                String parentStart = bean.getParentRewardStartTime();
                if (parentStart == null) {
                    parentStart = "";
                }
                // Seeds the bean's reward start with the parent start or an empty string; the
                // today branch below may overwrite it.
                bean.setRewardStartTime(parentStart);
            }

            String today = DateUtils.formatDate(new Date(), "yyyyMMdd");
            Intrinsics.checkNotNullExpressionValue(today, "time");
            // A null or empty parent start counts as 0, so today wins. A non-numeric one throws
            // NumberFormatException.
            long todayValue = Long.parseLong(today);
            String parentRewardStartTime = stageBean != null ? stageBean.getParentRewardStartTime() : null;
            long parentStartValue = 0L;
            if (parentRewardStartTime != null && parentRewardStartTime.length() != 0) {
                parentStartValue = Long.parseLong(parentRewardStartTime);
            }

            // If today's yyyyMMdd value is at or past the parent start, the label and the bean's
            // reward start become today. Otherwise the label shows the parent start and the bean
            // keeps it.
            if (todayValue >= parentStartValue) {
                textView = startTimeView;
                Intrinsics.checkNotNullExpressionValue(textView, "tvStartTime");
                textView.setText(DateUtils.convertDateFormat(today, "yyyyMMdd", "yyyy-MM-dd"));
                StageBVosBean current = this.stageBean;
                if (current != null) {
                    current.setRewardStartTime(today);
                }
            } else {
                textView = startTimeView;
                Intrinsics.checkNotNullExpressionValue(textView, "tvStartTime");
                textView.setText(DateUtils.convertDateFormat(stageBean != null ? stageBean.getParentRewardStartTime() : null, "yyyyMMdd", "yyyy-MM-dd"));
            }

            // In both sub-cases the field takes the parent start, or "0" when the bean or its
            // parent start is null.
            String start = stageBean != null ? stageBean.getParentRewardStartTime() : null;
            this.startTime = start != null ? start : "0";
        } else {
            // A stored reward start drives both the label and the field unchanged.
            textView = startTimeView;
            Intrinsics.checkNotNullExpressionValue(textView, "tvStartTime");
            textView.setText(DateUtils.convertDateFormat(stageBean != null ? stageBean.getRewardStartTime() : null, "yyyyMMdd", "yyyy-MM-dd"));
            String start = stageBean != null ? stageBean.getRewardStartTime() : null;
            this.startTime = start != null ? start : "0";
        }

        CharSequence rewardEndTime = stageBean != null ? stageBean.getRewardEndTime() : null;
        // The end date follows the start logic without the today check: a missing reward end is
        // replaced by the parent end in the bean, the label and the field.
        if (rewardEndTime == null || rewardEndTime.length() == 0) {
            StageBVosBean bean = this.stageBean;
            if (bean != null) {
                String parentEnd = bean.getParentRewardEndTime();
                if (parentEnd == null) {
                    parentEnd = "";
                }
                bean.setRewardEndTime(parentEnd);
            }

            textView = endTimeView;
            Intrinsics.checkNotNullExpressionValue(textView, "tvEndTime");
            textView.setText(DateUtils.convertDateFormat(stageBean != null ? stageBean.getParentRewardEndTime() : null, "yyyyMMdd", "yyyy-MM-dd"));
            String end = stageBean != null ? stageBean.getParentRewardEndTime() : null;
            this.endTime = end != null ? end : "0";
        } else {
            textView = endTimeView;
            Intrinsics.checkNotNullExpressionValue(textView, "tvEndTime");
            textView.setText(DateUtils.convertDateFormat(stageBean != null ? stageBean.getRewardEndTime() : null, "yyyyMMdd", "yyyy-MM-dd"));
            String end = stageBean != null ? stageBean.getRewardEndTime() : null;
            this.endTime = end != null ? end : "0";
        }

        this.listener = listener;
        // Shown last, once the labels, fields and listener are all in place.
        this.showPopupWindow();
    }

    /**
     * Forces the Lazy on the first call and casts its value; later calls return the same adapter.
     */
    public final ServiceRewardStageAdapter getAdapter() {
        Lazy lazyAdapter = this.adapter$delegate;
        return (ServiceRewardStageAdapter) lazyAdapter.getValue();
    }
}
