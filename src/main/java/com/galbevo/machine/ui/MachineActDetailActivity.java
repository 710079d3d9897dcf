/*
 * Shows one terminal's reward details. onCreate calls initData, which calls loadRewardInfo to send
 * the "posId" extra to getRewardInfo; a successful response goes to showRewardInfo. That method
 * formats amounts with FormatUtils, converts the time strings with DateUtils, and toggles rows
 * from the data: the first-activation row shows only when that time is non-empty, the reward block
 * only when a remark exists, and the activation-time row only when the terminal is active. Tapping
 * llAccumulatedPrize routes to "/trade/reward".
 */
package com.galbevo.machine.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import common.base.BaseActivity;
import app.common.util.DateUtils;
import app.common.util.FormatUtils;
import app.common.rx.RequestUtilsKt;
import app.machine.network.MachineNetwork;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.RewardInfo;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * <pre>
 *     explain: 机具活动详情
 * </pre>
 */

public final class MachineActDetailActivity extends BaseActivity {

    public HashMap viewCache;

    public final void loadRewardInfo() {
        // The terminal tapped in MachineActActivity.
        HashMap<String, Object> params = new HashMap<>();
        // A missing extra stores null under "posId"; the key is still put in the map.
        params.put("posId", getIntent().getStringExtra("posId"));
        this.showLoadingDialog();
        Observable call = MachineNetwork.getService().getRewardInfo(RequestBodyHelper.mapToRawBody(params));
        RequestUtilsKt.subscribeWithConfig(call, this, new ResponseObserver<ResponseInfo<RewardInfo>>(this) {
            @Override
            public void onNext(ResponseInfo<RewardInfo> t) {
                if (t.isSuccessResult()) {
                    MachineActDetailActivity activity = MachineActDetailActivity.this;
                    RewardInfo data = t.getData();
                    // The data is passed on unchecked; showRewardInfo dereferences it and needs it
                    // to be non-null.
                    activity.showRewardInfo(data);
                }

            }
        });
    }

    public final void initData() {
        this.loadRewardInfo();
    }

    /**
     * Fills every field from rewardInfo, so rewardInfo and its device type must be non-null.
     */
    public final void showRewardInfo(RewardInfo rewardInfo) {
        TextView textView = (TextView) this.findCachedView(R.id.tvDealAmount);
        // Both amounts go through formatGroupedAmount; the service amount below uses
        // formatAmountWithUnit instead.
        textView.setText(FormatUtils.formatGroupedAmount(rewardInfo.getDealAmount()));
        textView = (TextView) this.findCachedView(R.id.tvTotalReward);
        textView.setText(FormatUtils.formatGroupedAmount(rewardInfo.getTotalReward()));
        textView = (TextView) this.findCachedView(R.id.tvMerchantNo);
        textView.setText(rewardInfo.getMerchantNo());
        textView = (TextView) this.findCachedView(R.id.tvDeviceName);
        textView.setText(rewardInfo.getDeviceType().getName());
        textView = (TextView) this.findCachedView(R.id.tvSn);
        textView.setText(rewardInfo.getSn());
        textView = (TextView) this.findCachedView(R.id.tvServiceAmount);
        textView.setText(FormatUtils.formatAmountWithUnit(rewardInfo.getService()));
        textView = (TextView) this.findCachedView(R.id.tvActiveTime);
        // activeTime is turned to text with String.valueOf, then rewritten from the 14-character
        // yyyyMMddHHmmss pattern into yyyy-MM-dd HH:mm:ss.
        textView.setText(DateUtils.convertDateFormat(String.valueOf(rewardInfo.getActiveTime()), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        // This method only ever makes the first-activation row visible; its hidden state has to
        // come from the layout.
        if (!TextUtils.isEmpty(rewardInfo.getFirstActiveTime())) {
            RelativeLayout firstActTimeLayout = (RelativeLayout) this.findCachedView(R.id.rlFirstActTime);
            // 0 is View.VISIBLE; the 8 used below is View.GONE.
            firstActTimeLayout.setVisibility(0);
            textView = (TextView) this.findCachedView(R.id.tvFirstActTime);
            // Uses the date-only yyyyMMdd pattern, unlike activeTime above.
            textView.setText(DateUtils.convertDateFormat(rewardInfo.getFirstActiveTime(), "yyyyMMdd", "yyyy-MM-dd"));
        }

        CharSequence rewardRemark = rewardInfo.getRewardRemark();
        // A null or empty remark hides the whole llReward block; otherwise the block is shown with
        // the remark text.
        if (rewardRemark == null || rewardRemark.length() == 0) {
            HcLinearLayout rewardLayout = (HcLinearLayout) this.findCachedView(R.id.llReward);
            rewardLayout.setVisibility(8);
        } else {
            HcLinearLayout rewardLayout = (HcLinearLayout) this.findCachedView(R.id.llReward);
            rewardLayout.setVisibility(0);
            textView = (TextView) this.findCachedView(R.id.tvRewardRemark);
            textView.setText(rewardInfo.getRewardRemark());
        }

        // The status text and the activation-time row follow isActive; the time text is set above
        // in both cases and is only hidden when the terminal is inactive.
        if (rewardInfo.isActive()) {
            ((HcTextView) this.findCachedView(R.id.tvActiveStatus)).setText("已激活");
            RelativeLayout actTimeLayout = (RelativeLayout) this.findCachedView(R.id.rlActTime);
            actTimeLayout.setVisibility(0);
        } else {
            ((HcTextView) this.findCachedView(R.id.tvActiveStatus)).setText("未激活");
            RelativeLayout actTimeLayout = (RelativeLayout) this.findCachedView(R.id.rlActTime);
            actTimeLayout.setVisibility(8);
        }
    }

    public final void onClick(View view) {
        if (view.getId() == R.id.llAccumulatedPrize) {
            // Routing only; this screen is not finished.
            ARouter.getInstance().build("/trade/reward").navigation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.machine_activity_machine_act_detail);
        this.initStatusBar(R.color.common_bg_white, true);
        this.initNavigationBar(true, "机具活动");
        this.initData();
    }

    /**
     * Looks a view up by id once and keeps it for later calls.
     */
    public View findCachedView(int id) {
        // The map is created on first use; an id that resolves to null is looked up again on every
        // call.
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
