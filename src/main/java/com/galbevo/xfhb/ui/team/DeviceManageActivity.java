/*
 * Shows device totals for the merchant's own account and for the team. onCreate sets the layout
 * and bars, then calls loadData, which shows a loading dialog and requests the device summary with
 * the common request parameters. On a successful response, showData fills six labels, three from
 * the merchant section and three from the team section. Views are fetched through
 * _$_findCachedViewById, so each view ID is looked up only once.
 */
package com.galbevo.xfhb.ui.team;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import common.base.BaseActivity;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.api.client.ApiServiceHolder;
import app.common.rx.RequestUtilsKt;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.DeviceInfo;
import com.galbevo.xfhb.entity.DeviceManageBean;

import io.reactivex.Observable;

import java.util.HashMap;

public final class DeviceManageActivity extends BaseActivity {
    /**
     * Maps view IDs to views; it is created on first lookup and stays null until then.
     */
    public HashMap _$_findViewCache;

    /**
     * Must run after setContentView, because the response handler writes into views of that
     * layout.
     */
    public final void loadData() {
        this.showLoadingDialog();
        Observable observable = ApiServiceHolder.getService().fetchDeviceInfo(RequestBodyHelper.commonParams());

        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<DeviceManageBean>>(this) {

            @Override
            public void onNext(ResponseInfo<DeviceManageBean> response) {
                // A failed result leaves the labels as they are and shows no error here;
                // ResponseObserver gets the activity, so any other handling happens there.
                if (response.isSuccessResult()) {
                    DeviceManageBean data = response.getData();
                    DeviceManageActivity.this.showData(data);
                }
            }
        });
    }

    public final void showData(DeviceManageBean deviceManageBean) {
        TextView textView = (TextView) this._$_findCachedViewById(R.id.tvMerchantDevice);
        DeviceInfo info = deviceManageBean.getMyData();
        // Each value goes through String.valueOf, so when a section is missing the label reads the
        // text null rather than staying empty.
        textView.setText(String.valueOf(info != null ? info.getDevNum() : null));
        textView = (TextView) this._$_findCachedViewById(R.id.tvMerchantNumber);
        info = deviceManageBean.getMyData();
        textView.setText(String.valueOf(info != null ? info.getBindNum() : null));
        textView = (TextView) this._$_findCachedViewById(R.id.tvMerchantActNum);
        info = deviceManageBean.getMyData();
        textView.setText(String.valueOf(info != null ? info.getAcNum() : null));
        textView = (TextView) this._$_findCachedViewById(R.id.tvTeamDevice);
        // The team section is read again for each label; the three lines repeat the merchant
        // block's device, bound and activated counts.
        info = deviceManageBean.getTeam();
        textView.setText(String.valueOf(info != null ? info.getDevNum() : null));
        textView = (TextView) this._$_findCachedViewById(R.id.tvTeamBindNum);
        info = deviceManageBean.getTeam();
        textView.setText(String.valueOf(info != null ? info.getBindNum() : null));
        textView = (TextView) this._$_findCachedViewById(R.id.tvTeamActNum);
        info = deviceManageBean.getTeam();
        textView.setText(String.valueOf(info != null ? info.getAcNum() : null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before loadData, since showData finds its labels in it.
        this.setContentView(R.layout.activity_device_manage);
        this.initNavigationBar(true, "设备管理");
        this.initStatusBar(R.color.theme_blue, false);
        this.loadData();
    }

    // Looks a view up once and keeps it for later calls.
    public View _$_findCachedViewById(int id) {
        // The first lookup finds a view with findViewById and stores the result, null included, so
        // later calls return the stored entry.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }
}
