/*
 * Lets the user replace a terminal's serial. It reads a PosInfo from the launching intent and
 * shows its model and old serial, along with merchant and real names observed from the
 * AgentViewModel in mAppCache. The new serial is either typed or scanned: tapping llScan asks for
 * camera permission and opens "/business/scan" with request code 100, and onActivityResult copies
 * the returned "result" extra into tvSn. Tapping tvSubmit sends oldSn and newSn to rebindMerchant;
 * on success it posts ValueHolder(0) on the default EventBus, which MachineManagerActivity uses to
 * reload, and then finishes.
 */
package com.galbevo.machine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.rx.RequestUtilsKt;
import app.viewmodel.AgentViewModel;
import app.machine.bind.ChangeBindSnBaseActivity;
import app.machine.holder.ValueHolder;
import app.machine.network.MachineNetwork;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.PosInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     explain: 换绑SN
 * </pre>
 */

public final class ChangeBindSnActivity extends ChangeBindSnBaseActivity {

    /**
     * initData calls getMerchantInfo on this, so it must be non-null when onCreate runs initData.
     */
    public AgentViewModel mAppCache;

    /**
     * Created in onCreate; onClick uses it, so it must be in place before any click is handled.
     */
    public RxPermissions mRxPermissions;

    /**
     * The terminal being re-bound, read from the "posInfo" extra. When it is null, the old-device
     * fields keep their layout text and oldSn is sent as "".
     */
    public PosInfo posInfo;

    /**
     * Raw map from boxed view id to View, filled lazily by findCachedView.
     */
    public HashMap viewCache;

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llScan) {
            this.mRxPermissions.request("android.permission.CAMERA")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public final void accept(Boolean granted) {
                            // Granted is unboxed here. A denial does nothing, and no message is
                            // shown.
                            if (granted) {
                                // Request code 100 must match the check in onActivityResult, or
                                // the scanned serial is never copied into tvSn.
                                ARouter.getInstance().build("/business/scan").navigation(ChangeBindSnActivity.this, 100);
                            }
                        }
                    });
        } else if (id == R.id.tvSubmit) {
            this.submitSn();
        }

    }

    /**
     * Validates the typed serial and, only when it is non-empty, builds the request body and calls
     * rebindMerchant.
     */
    public final void submitSn() {
        TextView snView = (TextView) this.findCachedView(R.id.tvSn);
        // The text is converted to a String first, so whitespace counts as content: a single space
        // is not empty and is submitted as the new serial.
        CharSequence snCharSequence = snView.getText().toString();
        boolean isEmpty;
        // isEmpty is true for null or zero length; in that case only the toast is shown and no
        // request is sent.
        if (snCharSequence != null && snCharSequence.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (isEmpty) {
            this.showToast("未填写换绑SN");
        }
        else {
            HashMap<String, Object> params = new HashMap<>();
            // A missing posInfo or a missing serial both become "", so the oldSn key is always
            // present in the body.
            String oldSn = this.posInfo != null ? this.posInfo.getSn() : null;
            if (oldSn == null) {
                oldSn = "";
            }

            params.put("oldSn", oldSn);
            // The raw tvSn text is sent as newSn, with no trimming.
            params.put("newSn", snCharSequence);
            this.showLoadingDialog();
            // The parameter map is turned into a raw request body by
            // RequestBodyHelper.mapToRawBody before it reaches rebindMerchant.
            Observable call = MachineNetwork.getService().rebindMerchant(RequestBodyHelper.mapToRawBody(params));
            RequestUtilsKt.subscribeWithConfig(call, this, new ResponseObserver<ResponseInfo<?>>(this) {
                @Override
                public void onNext(ResponseInfo<?> t) {
                    // Only a success result has an effect in this override; any other result
                    // leaves the screen open, with no message from this code.
                    if (t.isSuccessResult()) {
                        ChangeBindSnActivity.this.showToast("换绑成功");
                        // Value 0 is the value MachineManagerActivity.onMessageEvent checks before
                        // calling loadPosInfo again.
                        EventBus.getDefault().post(new ValueHolder(0));
                        ChangeBindSnActivity.this.finish();
                    }

                }
            });
        }
    }

    /**
     * Reads the extra first, because the fields filled below depend on posInfo.
     */
    public final void initData() {
        this.posInfo = (PosInfo) this.getIntent().getSerializableExtra("posInfo");
        this.mAppCache.getMerchantInfo()
                .observe(this, new Observer<MerchantInfo>() {
                    @Override
                    public void onChanged(MerchantInfo info) {
                        ((TextView) ChangeBindSnActivity.this.findCachedView(R.id.tvMerchantName)).setText(info != null ? info.getMerchantName() : null);
                        ((TextView) ChangeBindSnActivity.this.findCachedView(R.id.tvRealName)).setText(info != null ? info.getRealName() : null);
                    }
                });
        // With posInfo present, getDeviceType() must be non-null, or filling tvPosType throws.
        if (this.posInfo != null) {
            TextView textView = (TextView) this.findCachedView(R.id.tvPosType);
            textView.setText(this.posInfo.getDeviceType().getName());
            textView = (TextView) this.findCachedView(R.id.tvOldSn);
            textView.setText(this.posInfo.getSn());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a successful return from request 100 fills tvSn.
        if (requestCode == 100 && resultCode == -1) {
            TextView tvSn = (TextView) this.findCachedView(R.id.tvSn);
            // A missing data intent or a missing "result" extra writes "", which clears any serial
            // already typed.
            String result = data != null ? data.getStringExtra("result") : null;
            if (result == null) {
                result = "";
            }

            tvSn.setText(result);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.machine_activity_change_bind_sn);
        this.initStatusBar(R.color.common_bg_white, true);
        this.initNavigationBar(true, "");
        // Created before initData and before any click can reach onClick.
        this.mRxPermissions = new RxPermissions(this);
        this.initData();
    }

    /**
     * Looks a view up by id once and keeps it for later calls.
     */
    public View findCachedView(int id) {
        // The map is created on first use. An id that findViewById cannot resolve stores null, so
        // it is looked up again on every later call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // The int id is autoboxed, so lookups match on its value.
        View cached = (View) this.viewCache.get(id);
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        } else {
            view = cached;
        }

        return view;
    }

}
