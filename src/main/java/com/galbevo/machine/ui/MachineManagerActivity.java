/*
 * Shows the merchant's terminal or an empty state. onCreate registers on the default EventBus and
 * calls initData, which requests getMerchantPosList with the common params. An empty list shows
 * llNoMachine and hides rlHasMachine; otherwise the first entry is shown and kept in posInfo.
 * tvChangeBind hands that posInfo to ChangeBindSnActivity, and tvBind routes to "/machine/bindSn".
 * A ValueHolder with value 0, which ChangeBindSnActivity posts after a successful rebind, reloads
 * the list; onDestroy unregisters.
 */
package com.galbevo.machine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import common.base.BaseActivity;
import app.common.rx.RequestUtilsKt;
import app.machine.holder.ValueHolder;
import app.machine.network.MachineNetwork;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.PosInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MachineManagerActivity extends BaseActivity {

    /**
     * Set by showPosInfo and null until a non-empty list loads; it is sent as the "posInfo" extra,
     * and ChangeBindSnActivity reads it back with getSerializableExtra.
     */
    public PosInfo posInfo;

    public HashMap viewCache;

    public final void loadPosInfo() {
        this.showLoadingDialog();
        Observable call = MachineNetwork.getService().getMerchantPosList(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(call, this, new ResponseObserver<ResponseInfo<List<PosInfo>>>(this) {
            @Override
            public void onNext(ResponseInfo<List<PosInfo>> t) {
                if (t.isSuccessResult()) {
                    // getData() is dereferenced directly, so a successful response must carry a
                    // list; a size of 0 gives the empty state.
                    if (t.getData().size() == 0) {
                        LinearLayout noMachineLayout = (LinearLayout) MachineManagerActivity.this.findCachedView(R.id.llNoMachine);
                        noMachineLayout.setVisibility(0);
                        HcRelativeLayout hasMachineLayout = (HcRelativeLayout) MachineManagerActivity.this.findCachedView(R.id.rlHasMachine);
                        hasMachineLayout.setVisibility(8);
                    } else {
                        // With several terminals only index 0 is shown.
                        MachineManagerActivity.this.showPosInfo(t.getData().get(0));
                    }
                }
            }
        });
    }

    public final void initData() {
        this.loadPosInfo();
    }

    /**
     * Flips the visibility pair the other way from the empty branch, then fills in the model name
     * and the serial with the "SN号:" prefix.
     */
    public final void showPosInfo(PosInfo posInfo) {
        this.posInfo = posInfo;
        LinearLayout noMachineLayout = (LinearLayout) this.findCachedView(R.id.llNoMachine);
        noMachineLayout.setVisibility(8);
        HcRelativeLayout hasMachineLayout = (HcRelativeLayout) this.findCachedView(R.id.rlHasMachine);
        hasMachineLayout.setVisibility(0);
        TextView textView = (TextView) this.findCachedView(R.id.tvPosName);
        textView.setText(posInfo.getDeviceType().getName());
        textView = (TextView) this.findCachedView(R.id.tvSn);
        textView.setText("SN号:" + posInfo.getSn());
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvChangeBind) {
            Intent intent = new Intent(this, ChangeBindSnActivity.class);
            // If tapped before a load succeeds, posInfo is null; ChangeBindSnActivity then shows
            // no old device and sends "" as oldSn.
            intent.putExtra("posInfo", this.posInfo);
            this.startActivity(intent);
        } else if (id == R.id.tvBind) {
            ARouter.getInstance().build("/machine/bindSn").navigation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData so a ValueHolder posted while this screen lives is delivered;
        // it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        this.setContentView(R.layout.machine_activity_machine_manager);
        this.initStatusBar(R.color.common_bg_white, true);
        this.initNavigationBar(true, "设备管理");
        this.initData();
    }

    @Override
    public void onDestroy() {
        // Without this call EventBus keeps a reference to this destroyed activity and keeps
        // delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because a reload shows a dialog and updates views. Only value 0
     * triggers a reload; other values are ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(ValueHolder event) {
        if (event.getValue() == 0) {
            this.loadPosInfo();
        }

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

        View view;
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
