/*
 * Loads face-verification parameters from the server and runs a cloud face check with them,
 * reporting the outcome in toasts. onCreate sets the layout and calls requestFaceInfo. A
 * successful response's data goes to startFaceVerify, which initializes the SDK with the Bundle
 * from buildSdkParams. The SDK's login callback must succeed before startWbFaceVeirifySdk is
 * called. The loading dialog is shown before the network request and again before SDK init, and
 * both login callbacks dismiss it.
 */
package com.galbevo.face.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.face.R;
import com.galbevo.face.entity.FaceInfoResult;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import common.base.BaseActivity;
import app.common.rx.RequestUtilsKt;
import app.module.face.net.FaceNetWork;

import io.reactivex.Observable;

import java.util.HashMap;

@Route(path = "/face/verify")
public final class FaceVerifyActivity extends BaseActivity {
    /**
     * Posts an empty parameter map as the raw request body. Only a success result continues to
     * verification, and onNext does nothing itself for any other result.
     */
    public final void requestFaceInfo() {
        HashMap p = new HashMap();
        showLoadingDialog();
        Observable faceInfo = FaceNetWork.getFaceApi().getFaceInfo(RequestBodyHelper.mapToRawBody(p));
        RequestUtilsKt.subscribeWithConfig(faceInfo, this, new ResponseObserver<ResponseInfo<FaceInfoResult>>(this) {
            @Override
            public void onNext(ResponseInfo<FaceInfoResult> t) {
                if (t.isSuccessResult()) {
                    FaceVerifyActivity.this.startFaceVerify(t.getData());
                }
            }
        });
    }

    /**
     * SDK init is asynchronous, so verification cannot start here. It has to wait for
     * onLoginSuccess in the listener.
     */
    public final void startFaceVerify(FaceInfoResult fastPayFaceInfoResult) {
        showLoadingDialog();
        WbCloudFaceVerifySdk.getInstance().initSdk(this, buildSdkParams(fastPayFaceInfoResult),
                new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginFailed(WbFaceError e) {
                FaceVerifyActivity.this.dismissLoading();
                String desc;
                // A null error or a null description both fall back to an empty string, so
                // showToast is never passed null.
                if (e == null || (desc = e.getDesc()) == null) {
                    desc = "";
                }
                FaceVerifyActivity.this.showToast(desc);
            }

            @Override
            public void onLoginSuccess() {
                FaceVerifyActivity.this.dismissLoading();
                // The verification screen is launched only from the login-success callback, after
                // the loading dialog is dismissed.
                WbCloudFaceVerifySdk.getInstance()
                        .startWbFaceVeirifySdk(FaceVerifyActivity.this, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public final void onFinish(WbFaceVerifyResult result) {
                        // There are three outcomes: success, a failed result whose error
                        // description is appended to the message, and a null result with a bare
                        // failure message.
                        if (result != null) {
                            if (result.isSuccess()) {
                                FaceVerifyActivity.this.showToast("刷脸成功");
                            } else {
                                WbFaceError error = result.getError();
                                FaceVerifyActivity.this.showToast("刷脸失败：" + error.getDesc());
                            }
                        } else {
                            FaceVerifyActivity.this.showToast("刷脸失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Packs the server-issued faceId, agreementNo, version, nonce, userId and sign into InputData
     * in REFLECTION mode. The SDK reads the remaining options from the Bundle by key name, so each
     * key string must match the SDK's spelling.
     */
    public final Bundle buildSdkParams(FaceInfoResult faceInfoResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(faceInfoResult.getFaceId(), faceInfoResult.getAgreementNo(), "YOUR_APP_ID",
                faceInfoResult.getOpenApiAppVersion(), faceInfoResult.getOpenApiNonce(), faceInfoResult.getOpenApiUserId(), faceInfoResult.getOpenApiSign(),
                FaceVerifyStatus.Mode.REFLECTION, "YOUR_LICENSE"));
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);
        bundle.putString("colorMode", "white");
        bundle.putString("customerTipsInUpload", "已提交审核,请等待结果");
        bundle.putInt("uiType", 1);
        bundle.putString("compareType", "idCard");
        bundle.putBoolean("videoUpload", true);
        bundle.putBoolean("videoCheck", false);
        bundle.putBoolean("enableCloseEyes", true);
        bundle.putBoolean("playVoice", false);
        return bundle;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.face_activity_face_verify);
        // The request is sent on every onCreate, including when the activity is recreated.
        requestFaceInfo();
    }
}
