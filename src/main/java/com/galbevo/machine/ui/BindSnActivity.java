/*
 * Handles two taps: the scan button opens the scanner for an SN, and submit sends the typed SN
 * first to queryFreeMarket and then to bindSn. queryFreeMarket decides whether an activity plan
 * must be chosen in a popup before bindSn runs. bindSn posts an event on success and ends in
 * showSuccess, either directly or after a tips popup. The scanner's answer comes back through
 * onActivityResult under request code 100, which must match the code used when starting it.
 */
package com.galbevo.machine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import common.base.BaseActivity;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.rx.RequestUtilsKt;
import app.machine.activity.BindSnSuccessPopup;
import app.machine.activity.SelectBindActivityTypePopup;
import app.machine.holder.ValueHolder;
import app.machine.network.MachineNetwork;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.BindActivityInfo;
import com.galbevo.machine.entity.BindActivityTypeBean;
import com.galbevo.machine.entity.BindSnBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     explain: 机具绑定
 * </pre>
 * The merchant binds a terminal by its SN, typed or scanned. When the terminal's type offers
 * activities (configFreeMarket), one of them is picked before binding.
 */
@Route(path = "/machine/bindSn")
public final class BindSnActivity extends BaseActivity {

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llScan) {
            // The scanner opens only once camera permission is granted; a refusal does nothing.
            new RxPermissions(this).request("android.permission.CAMERA").subscribe(granted -> {
                if (granted) {
                    ARouter.getInstance().build("/business/scan").navigation(this, 100);
                }
            });
        } else if (id == R.id.tvSubmit) {
            queryFreeMarket();
        }
    }

    public final void queryFreeMarket() {
        // The SN is trimmed before the check, so an SN of only blanks counts as empty and no
        // request is sent. It is final because the callbacks below reuse it.
        final String sn = ((EditText) findViewById(R.id.etSn)).getText().toString().trim();
        if (sn.isEmpty()) {
            showToast("未填写机具SN");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        showLoadingDialog();
        RequestUtilsKt.subscribeWithConfig(MachineNetwork.getService().queryFreeMarket(RequestBodyHelper.mapToRawBody(params)), this,
                new ResponseObserver<ResponseInfo<BindActivityInfo>>(this) {
                    @Override
                    public void onNext(ResponseInfo<BindActivityInfo> t) {
                        // A refused query stops here without binding.
                        if (!t.isSuccessResult()) {
                            return;
                        }
                        if (t.getData().getConfigFreeMarket()) {
                            // bindSn runs from the popup's callback with the chosen plan, not
                            // right away.
                            new SelectBindActivityTypePopup(BindSnActivity.this).setData(t.getData(), plan -> {
                                bindSn(sn, plan);
                                return Unit.INSTANCE;
                            });
                        } else {
                            // Without activities, the bind carries no planId or type.
                            bindSn(sn, null);
                        }
                    }
                });
    }

    public final void bindSn(String sn, BindActivityTypeBean plan) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        // planId and type are sent only together, and only when a plan was chosen.
        if (plan != null) {
            params.put("planId", plan.getPlanId());
            params.put("type", plan.getType());
        }
        showLoadingDialog();
        RequestUtilsKt.subscribeWithConfig(MachineNetwork.getService().bindMerchant(RequestBodyHelper.mapToRawBody(params)), this,
                new ResponseObserver<ResponseInfo<BindSnBean>>(this) {
                    @Override
                    public void onNext(ResponseInfo<BindSnBean> t) {
                        if (!t.isSuccessResult()) {
                            return;
                        }
                        // MachineManagerActivity reloads its terminal on this.
                        EventBus.getDefault().post(new ValueHolder(0));
                        // Missing data is treated like empty tips: the user goes straight to the
                        // success screen.
                        String tips = t.getData() == null ? null : t.getData().getTips();
                        if (TextUtils.isEmpty(tips)) {
                            showSuccess();
                        } else {
                            // The mask 2 leaves the popup's second parameter at its default.
                            // showSuccess runs from the popup's callback, so the success screen
                            // waits for it.
                            BindSnSuccessPopup.show$default(new BindSnSuccessPopup(BindSnActivity.this), tips, null, () -> {
                                showSuccess();
                                return Unit.INSTANCE;
                            }, 2, null);
                        }
                    }
                });
    }

    public final void showSuccess() {
        // finish removes the form from the back stack, so going back from the success screen skips
        // it.
        startActivity(new Intent(this, BindSnSuccessActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data fills the field; a cancelled scan leaves the typed SN
        // as it was.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ((EditText) findViewById(R.id.etSn)).setText(data.getStringExtra("result"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_bind_sn);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "绑定机具");
    }
}
