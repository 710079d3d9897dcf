/*
 * Confirmation screen whose tvAudit button submits the card for review through commitUpCard, with
 * a loading dialog shown. On a response it normally opens AuditResultActivity, passing isSuccess
 * and, on failure, errorMsg, and then finishes. For response code 7000 it instead replaces the
 * message, reloads merchant info and stays open.
 */
package com.galbevo.auth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galbevo.auth.R;
import com.galbevo.commonbusiness.entity.ResponseInfo;

import app.auth.net.AuthNetWork;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import common.base.BaseActivity;
import app.common.rx.RequestUtilsKt;
import app.viewmodel.AgentViewModel;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewActivity extends BaseActivity {


    public final void initView() {
    }

    public final void submitAudit() {
        showLoadingDialog();
        Observable obs = AuthNetWork.getAuthApi().commitUpCard(RequestBodyHelper.commonParams());
        Intrinsics.checkExpressionValueIsNotNull(obs, "AuthNetWork.getAuthApi()…questHelp.commonParams())");

        RequestUtilsKt.subscribeWithConfig(obs, this, new ResponseObserver<ResponseInfo<?>>(this) {
            @Override
            public void onNext(ResponseInfo<?> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                Intent intent = new Intent(PreviewActivity.this, AuditResultActivity.class);
                if (t.isSuccessResult()) {
                    // -1 is RESULT_OK, which tells the caller the audit was accepted. Merchant
                    // info is then fetched again so shared state reflects the submission.
                    PreviewActivity.this.setResult(-1);
                    intent.putExtra("isSuccess", true);
                    AgentViewModel.Companion.getInstance().fetchMerchantInfo();

                } else {
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("errorMsg", t.getMsg());
                }
                // This check runs after the extras are filled in, so for code 7000 the prepared
                // intent is never started. loadMerchantInfo then receives EmptyCallback, which
                // ignores its result.
                if (t.getCode() == 7000) {
                    t.setMsg("认证状态变更");
                    AgentViewModel.Companion.getInstance().loadMerchantInfo(false, EmptyCallback.INSTANCE);
                } else {
                    PreviewActivity.this.startActivity(intent);
                    PreviewActivity.this.finish();
                }
            }
        });
    }

    public final void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        if (v.getId() == R.id.tvAudit) {
            this.submitAudit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auth_activity_preview);
        this.initStatusBar(R.color.common_bg_white, true);
        this.initNavigationBar(true, "");
        this.initView();
    }
}
