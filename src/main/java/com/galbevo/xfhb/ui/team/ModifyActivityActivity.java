/*
 * Lets the user edit one reward plan's start and end dates and send the change to the server.
 * onCreate sets the layout and runs initView, which reads the plan bean and org data from the
 * intent, fills the stage list and the two date labels, and fills any missing date from the parent
 * plan's. A tap on either date label opens a picker whose choice is written both to that label and
 * to the bean. A tap on submit posts that same bean in a one-item list. The bean is the state
 * every step shares, so edits reach the request only through it.
 */
package com.galbevo.xfhb.ui.team;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.adapter.ServiceRewardStageAdapter;
import app.common.rx.RequestUtilsKt;
import common.base.BaseActivity;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.DateUtils;
import app.common.util.TimePicker;
import app.common.util.ToastUtils;
import app.api.client.ApiServiceHolder;

import com.galbevo.auth.entity.StageBVosBean;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.xfhb.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ModifyActivityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created on the first findCachedView call; maps a view id to the view found for it, so
     * repeated lookups of the same id skip findViewById.
     */
    public HashMap viewCache;
    /**
     * Kotlin's lazy runs the factory once, on the first getAdapter call, and returns that same
     * adapter afterwards, so initView and every later caller share one instance.
     */
    public final Lazy adapter = LazyKt.lazy(ModifyActivityActivity$b.INSTANCE);

    public final ServiceRewardStageAdapter getAdapter() {
        return (ServiceRewardStageAdapter) this.adapter.getValue();
    }

    /**
     * orgId is overwritten by the intent extra, which may be null. startTime and endTime hold
     * yyyyMMdd strings, or "0" when the source date was null.
     */
    public String orgId = "";
    public String startTime = "";
    public String endTime = "";
    /**
     * The plan being edited. initView and the picker change it in place, and submit sends it as it
     * stands.
     */
    public StageBVosBean activityBean;
    /**
     * Read from the intent with 0 as the default and passed into the request unchanged.
     */
    public int deviceType;

    public final void initView() {
        // When "bBean" is absent the bean is null: initView then only sets up an empty list, and
        // submit shows a toast instead of sending.
        this.activityBean = (StageBVosBean) getIntent().getParcelableExtra("bBean");
        // getStringExtra returns null when "orgId" is missing, and that null replaces the
        // empty-string default.
        String orgIdExtra = getIntent().getStringExtra("orgId");
        this.orgId = orgIdExtra;
        this.deviceType = getIntent().getIntExtra("deviceType", 0);
        RecyclerView rvList = (RecyclerView) this.findCachedView(R.id.rvList);
        getContext();
        // 1 is the vertical orientation; false keeps the normal item order.
        rvList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        rvList = (RecyclerView) this.findCachedView(R.id.rvList);
        rvList.setAdapter(this.getAdapter());
        StageBVosBean bean = this.activityBean;
        if (bean != null) {
            TextView textView = (TextView) this.findCachedView(R.id.tvActivityTitle);
            textView.setText(bean.getPlanName());
            this.getAdapter().setList((Collection) bean.getStageDetailsB());

            CharSequence rewardStartTime = bean.getRewardStartTime();
            // Only a null or empty own start lets the shown date differ from the parent's: today
            // is used when the parent start is blank or not later than today.
            if (rewardStartTime == null || rewardStartTime.length() == 0) {
                // No own start time yet: fall back to the parent activity's start time
                StageBVosBean current = this.activityBean;
                if (current != null) {
                    String parentRewardStartTime = current.getParentRewardStartTime();
                    // Copying the parent start (or "" when it is null) into the bean means submit
                    // sends a start even if the user never opens the picker.
                    current.setRewardStartTime(parentRewardStartTime != null ? parentRewardStartTime : "");
                }

                // Both sides are fixed-width yyyyMMdd digit strings, so comparing them as longs
                // orders them by calendar date. A parent start with any non-digit character makes
                // parseLong throw.
                String time = DateUtils.formatDate(new Date(), "yyyyMMdd");
                String parentStart = bean.getParentRewardStartTime();
                // A null or empty parent start counts as 0, so today always wins in that case.
                if (Long.parseLong(time) >= (parentStart != null && parentStart.length() != 0 ? Long.parseLong(parentStart) : 0L)) {
                    textView = (HcTextView) this.findCachedView(R.id.tvStartTime);
                    textView.setText(DateUtils.convertDateFormat(time, "yyyyMMdd", "yyyy-MM-dd"));
                    StageBVosBean today = this.activityBean;
                    if (today != null) {
                        // Only this branch overwrites the copied parent start. In the other branch
                        // the bean keeps the parent start, which is later than today.
                        today.setRewardStartTime(time);
                    }
                } else {
                    textView = (HcTextView) this.findCachedView(R.id.tvStartTime);
                    textView.setText(DateUtils.convertDateFormat(bean.getParentRewardStartTime(), "yyyyMMdd", "yyyy-MM-dd"));
                }

                String parentRewardStartTime = bean.getParentRewardStartTime();
                // startTime takes the parent start, not the date shown, in both sub-branches.
                this.startTime = parentRewardStartTime == null ? "0" : parentRewardStartTime;
            } else {
                textView = (HcTextView) this.findCachedView(R.id.tvStartTime);
                // An own start is shown after reformatting and also becomes startTime.
                textView.setText(DateUtils.convertDateFormat(bean.getRewardStartTime(), "yyyyMMdd", "yyyy-MM-dd"));
                String ownStartTime = bean.getRewardStartTime();
                this.startTime = ownStartTime == null ? "0" : ownStartTime;
            }

            CharSequence rewardEndTime = bean.getRewardEndTime();
            // Unlike the start, a missing own end is never compared with today: the parent end is
            // copied into the bean, shown and kept as endTime.
            if (rewardEndTime == null || rewardEndTime.length() == 0) {
                // No own end time yet: fall back to the parent activity's end time
                StageBVosBean current = this.activityBean;
                if (current != null) {
                    String parentRewardEndTime = current.getParentRewardEndTime();
                    current.setRewardEndTime(parentRewardEndTime != null ? parentRewardEndTime : "");
                }

                textView = (HcTextView) this.findCachedView(R.id.tvEndTime);
                textView.setText(DateUtils.convertDateFormat(bean.getParentRewardEndTime(), "yyyyMMdd", "yyyy-MM-dd"));
                String parentEndTime = bean.getParentRewardEndTime();
                this.endTime = parentEndTime != null ? parentEndTime : "0";
            } else {
                textView = (HcTextView) this.findCachedView(R.id.tvEndTime);
                textView.setText(DateUtils.convertDateFormat(bean.getRewardEndTime(), "yyyyMMdd", "yyyy-MM-dd"));
                String ownEndTime = bean.getRewardEndTime();
                this.endTime = ownEndTime != null ? ownEndTime : "0";
            }
        }
    }

    public final void submit() {
        // Without a plan there is nothing to send, so no request is made.
        if (this.activityBean == null) {
            ToastUtils.showShort("没有活动信息");
            return;
        }
        // The server field takes a list, so the single edited plan is wrapped in a one-item list.
        ArrayList list = new ArrayList<>();
        list.add(this.activityBean);
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceType", this.deviceType);
        params.put("orgId", this.orgId);
        // "100" is what sets this request apart from the service fee screen, which sends "200" to
        // the same updateOrgActive call.
        params.put("updateType", "100");
        params.put("activeRewardVos", list);
        this.showLoadingDialog();
        Observable observable = ApiServiceHolder.getService().updateOrgActive(RequestBodyHelper.mapToRawBody(params));
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<?>>(this) {
            @Override
            public void onNext(ResponseInfo<?> t) {
                ModifyActivityActivity.this.dismissLoading();
                if (t.isSuccessResult()) {
                    // -1 is Activity.RESULT_OK, so the screen that started this one can tell the
                    // update went through. For a non-success reply, onNext only closes the loading
                    // dialog and leaves the screen open.
                    ModifyActivityActivity.this.setResult(-1);
                    ModifyActivityActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A null view, or an id other than the three checked below, is ignored.
        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }

        if (viewId != null) {
            int id = viewId.intValue();
            if (id == R.id.tvStartTime) {
                // false selects the start date and true the end date, matching showDatePicker's
                // parameter.
                this.showDatePicker(false);
            } else if (id == R.id.tvEndTime) {
                this.showDatePicker(true);
            } else if (id == R.id.tvSubmit) {
                this.submit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findCachedView looks views up in it.
        this.setContentView(R.layout.activity_modify_activity);
        this.initStatusBar(R.color.white, true);
        this.initNavigationBar(true, "修改活动");
        this.initView();
    }

    /**
     * Builds a TimePicker for one of the two dates, attaches the selection callback, then shows
     * the picker. activityBean must be non-null here, because both branches read from it directly.
     */
    public final void showDatePicker(boolean isEndTime) {
        TimePicker timePicker;
        if (isEndTime) {
            getContext();
            String rewardStartTime = this.activityBean.getRewardStartTime();
            // The end picker gets the bean's own start as its third argument. initView has already
            // filled that start from the parent or from today when it was missing.
            timePicker = new TimePicker(this, isEndTime, rewardStartTime, null);
        } else {
            getContext();
            String parentRewardStartTime = this.activityBean.getParentRewardStartTime();
            // The start picker gets the parent start as that argument instead.
            timePicker = new TimePicker(this, isEndTime, parentRewardStartTime, null);
        }

        timePicker.notifyDateSelected();
        // Only onTimeSelected acts. The confirm, cancel and string-date callbacks are left empty.
        timePicker.setListener(new TimePicker.TimeSelectListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onTimeSelected(Date time, View v) {
                if (isEndTime) {
                    TextView tvEndTime = (HcTextView) ModifyActivityActivity.this.findCachedView(R.id.tvEndTime);
                    // The label uses yyyy-MM-dd while the field and the bean use yyyyMMdd, the
                    // same split initView keeps, so a picked date reaches the request in the
                    // compact form.
                    tvEndTime.setText(DateUtils.formatDate(time, "yyyy-MM-dd"));
                    ModifyActivityActivity.this.endTime = DateUtils.formatDate(time, "yyyyMMdd");
                    StageBVosBean bean = ModifyActivityActivity.this.activityBean;
                    if (bean != null) {
                        bean.setRewardEndTime(ModifyActivityActivity.this.endTime);
                    }
                } else {
                    TextView tvStartTime = (HcTextView) ModifyActivityActivity.this.findCachedView(R.id.tvStartTime);
                    tvStartTime.setText(DateUtils.formatDate(time, "yyyy-MM-dd"));
                    ModifyActivityActivity.this.startTime = DateUtils.formatDate(time, "yyyyMMdd");
                    StageBVosBean bean = ModifyActivityActivity.this.activityBean;
                    if (bean != null) {
                        bean.setRewardStartTime(ModifyActivityActivity.this.startTime);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDateSelected(String time) {
            }
        });
        timePicker.getTimePicker().show();
    }

    /**
     * Looks a view up once and then serves it from viewCache. A null result is stored too, but
     * because get then returns null, that id is looked up again on the next call.
     */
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
}
