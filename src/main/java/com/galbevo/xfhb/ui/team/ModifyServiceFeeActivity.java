/*
 * Lets the user send an organisation's service fee reward list back to the server. initView takes
 * the list, orgId and deviceType from the intent and shows the list. A tap on submit posts that
 * list with update type "200", and a success reply closes the screen with RESULT_OK.
 */
package com.galbevo.xfhb.ui.team;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.rx.RequestUtilsKt;
import common.base.BaseActivity;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.ToastUtils;
import app.feedback.picture.RewardDepositAdapter;
import app.api.client.ApiServiceHolder;

import com.galbevo.auth.entity.RewardDepositDto;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.xfhb.R;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ModifyServiceFeeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by findCachedView so that each view id is searched for only once.
     */
    public HashMap viewCache;
    /**
     * Kotlin's lazy builds the adapter on the first getAdapter call and returns that same one
     * afterwards.
     */
    public final Lazy adapter = LazyKt.lazy(ModifyServiceFeeActivity$a.INSTANCE);

    public final RewardDepositAdapter getAdapter() {
        return (RewardDepositAdapter) this.adapter.getValue();
    }

    public String orgId = "";
    /**
     * Null when the "serviceBeanList" extra is absent. The adapter shows it and submit sends it.
     */
    public List<RewardDepositDto> rewardDeposits;
    public int deviceType;

    public final void initView() {
        this.rewardDeposits = getIntent().getParcelableArrayListExtra("serviceBeanList");
        String orgIdExtra = getIntent().getStringExtra("orgId");
        // A missing "orgId" extra leaves null here in place of the empty-string default.
        this.orgId = orgIdExtra;
        this.deviceType = getIntent().getIntExtra("deviceType", 0);
        RecyclerView rvList = (RecyclerView) this.findCachedView(R.id.rvList);
        getContext();
        rvList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        rvList = (RecyclerView) this.findCachedView(R.id.rvList);
        rvList.setAdapter(this.getAdapter());
        List<RewardDepositDto> deposits = this.rewardDeposits;
        // With no list the RecyclerView stays empty, and submit later shows a toast instead of
        // sending.
        if (deposits != null) {
            this.getAdapter().setList((Collection) deposits);
        }
    }

    public final void submit() {
        if (this.rewardDeposits != null) {
            List<RewardDepositDto> deposits = this.rewardDeposits;
            // Only a non-empty list reaches the request. A null or empty list falls through to the
            // toast below.
            if (deposits == null || deposits.size() != 0) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("deviceType", this.deviceType);
                params.put("orgId", this.orgId);
                // "200" is what sets this request apart from the date screen's "100" sent to the
                // same updateOrgActive call.
                params.put("updateType", "200");
                params.put("activeRewardVos", this.rewardDeposits);
                this.showLoadingDialog();
                Observable observable = ApiServiceHolder.getService().updateOrgActive(RequestBodyHelper.mapToRawBody(params));
                RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<?>>(this) {
                    @Override
                    public void onNext(ResponseInfo<?> t) {
                        ModifyServiceFeeActivity.this.dismissLoading();
                        if (t.isSuccessResult()) {
                            // -1 is Activity.RESULT_OK. A non-success reply only closes the
                            // dialog.
                            ModifyServiceFeeActivity.this.setResult(-1);
                            ModifyServiceFeeActivity.this.finish();
                        }
                    }
                });
                // Returning here keeps the toast below from showing once a request has been sent.
                return;
            }
        }

        ToastUtils.showShort("没有服务费信息");
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is acted on; a null view or any other id does nothing.
        Integer viewId = v != null ? v.getId() : null;
        if (viewId != null) {
            int id = viewId.intValue();
            if (id == R.id.tvSubmit) {
                this.submit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_modify_service_fee);
        this.initStatusBar(R.color.white, true);
        this.initNavigationBar(true, "修改服务费奖励");
        this.initView();
    }

    /**
     * Caches each findViewById result by id. A null result is looked up again on the next call,
     * because get returns null for it.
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
