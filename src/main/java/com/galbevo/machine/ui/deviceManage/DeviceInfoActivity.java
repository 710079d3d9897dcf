/*
 * Shows the details of one device: onCreate sets the layout, then loadSnFromIntent takes the
 * serial number from the sn extra and loadDeviceInfo posts it to the detail endpoint. On a
 * successful response bindInfo writes organisation, type, serial, bind status, plan names and
 * rates into text views looked up through findCachedViewById.
 */
package com.galbevo.machine.ui.deviceManage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.DeviceInfoBean;
import com.galbevo.machine.entity.DeviceTypeBean;

import common.base.BaseActivity;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;

import app.common.rx.RequestUtilsKt;
import app.machine.network.MachineNetwork;

import io.reactivex.Observable;

import java.util.HashMap;

public final class DeviceInfoActivity extends BaseActivity {

    public HashMap<Integer, View> viewCache;
    public String sn = "";

    /**
     * Sets sn before starting the request, because loadDeviceInfo reads the field when it builds
     * the body; a missing extra makes sn null.
     */
    public final void loadSnFromIntent() {
        String temp = getIntent().getStringExtra("sn");
        sn = temp;
        loadDeviceInfo();
    }

    public final void loadDeviceInfo() {
        // The request body is a map with the single key sn, turned into a raw body by
        // RequestBodyHelper.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        showLoadingDialog();
        Observable<ResponseInfo<DeviceInfoBean>> ob = MachineNetwork.getService().getSnDetail(RequestBodyHelper.mapToRawBody(params));
        RequestUtilsKt.subscribeWithConfig(ob, this, new ResponseObserver<ResponseInfo<DeviceInfoBean>>(this) {
            @Override
            public void onNext(ResponseInfo<DeviceInfoBean> t) {
                // Only a success result is bound; otherwise the views keep their layout text.
                if (t.isSuccessResult()) {
                    bindInfo(t.getData());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_device_info);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "设备详情");
        loadSnFromIntent();
    }

    /**
     * A null data object leaves every view unchanged.
     */
    public final void bindInfo(DeviceInfoBean data) {
        if (data != null) {
            ((TextView) findCachedViewById(R.id.tvPartnerName)).setText(data.getOrgName());
            DeviceTypeBean deviceType = data.getDeviceType();
            // Empty text is used when the device type or its name is null.
            String typeName = "";
            if (deviceType != null) {
                typeName = deviceType.getName();
                if (typeName == null) {
                    typeName = "";
                }
            }
            ((TextView) findCachedViewById(R.id.tvDeviceType)).setText(typeName);
            ((TextView) findCachedViewById(R.id.tvSn)).setText(data.getSn());
            // Bind status is shown as a fixed label chosen from the boolean, bound or not bound.
            if (data.isBind()) {
                ((TextView) findCachedViewById(R.id.tvBindStatus)).setText("已绑定");
            } else {
                ((TextView) findCachedViewById(R.id.tvBindStatus)).setText("未绑定");
            }
            ((TextView) findCachedViewById(R.id.tvReachActivity)).setText(data.getFirstPlanName());
            ((TextView) findCachedViewById(R.id.tvOnLineReward)).setText(data.getStagePlanName());
            ((TextView) findCachedViewById(R.id.tvMerchantRate)).setText(data.getRateName());
            ((TextView) findCachedViewById(R.id.tvT0Rate)).setText(data.getT0RateName());
        }
    }

    // Looks a view up once and keeps it by id
    public View findCachedViewById(int id) {
        // The cache is created on first use and filled one id at a time.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
