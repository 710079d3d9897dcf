/*
 * Chains three asynchronous steps. startVerify fetches the check's parameters, verify logs the
 * face SDK in with them and starts the check, and finished sends a passed check's order number to
 * the unfreeze endpoint. Each step starts only from the success branch of the one before. The
 * branches here end in onSuccess, onCancel or onFail on the callback.
 */
package com.galbevo.face.task;

import android.app.Activity;
import android.os.Bundle;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.face.entity.FaceInfoResult;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.util.HashMap;

import app.auth.net.AuthNetWork;
import app.common.rx.RequestUtilsKt;
import app.lib.base.ui.callback.FaceTaskCallback;
import app.module.face.net.FaceNetWork;
import common.base.BaseView;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;

/**
 * A face check that unfreezes the signed-in account: the back office issues the check, the face SDK runs it, and
 * a passed check is sent back with its order so the back office lifts the freeze. The outcome goes to the callback.
 */
public class OpenFaceTask2 {

    private final Activity activity;
    private final FaceTaskCallback callback;
    private final BaseView view;

    public OpenFaceTask2(Activity activity, FaceTaskCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Activities that are not a BaseView pass null to the request helpers and observers.
        this.view = activity instanceof BaseView ? (BaseView) activity : null;
    }

    public void startVerify() {
        RequestUtilsKt.subscribeWithConfig(FaceNetWork.getFaceApi().getFaceInfo(RequestBodyHelper.commonParams()), view,
                new ResponseObserver<ResponseInfo<FaceInfoResult>>(view) {
                    @Override
                    public void onNext(ResponseInfo<FaceInfoResult> t) {
                        if (t.isSuccessResult()) {
                            verify(t.getData());
                        } else {
                            // A refused parameter request never reaches the SDK; the server's
                            // message becomes the failure.
                            callback.onFail(true, new Exception(t.getMsg()));
                        }
                    }
                });
    }

    private void verify(FaceInfoResult info) {
        Bundle params = new Bundle();
        params.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(info.getFaceId(), info.getAgreementNo(),
                "YOUR_APP_ID", info.getOpenApiAppVersion(), info.getOpenApiNonce(), info.getOpenApiUserId(),
                info.getOpenApiSign(), FaceVerifyStatus.Mode.REFLECTION, "YOUR_LICENSE"));
        // With both page flags off, the outcome is left to finished and the callback.
        params.putBoolean("showSuccessPage", false);
        params.putBoolean("showFailPage", false);
        params.putString("compareType", "idCard");
        WbCloudFaceVerifySdk.getInstance().initSdk(activity, params, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // The check starts only after the SDK login succeeds. info is captured so the
                // order number is still at hand when the result arrives.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(activity, result -> finished(info, result));
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                // A null error falls back to a fixed message, so the callback still gets an
                // Exception with text.
                callback.onFail(true, new Exception(error == null ? "人脸认证启动失败" : error.getDesc()));
            }
        });
    }

    /** No result means the user left the check. */
    private void finished(FaceInfoResult info, WbFaceVerifyResult result) {
        if (result == null) {
            callback.onCancel();
        } else if (!result.isSuccess()) {
            callback.onFail(true, new Exception(result.getError() == null ? "人脸认证失败" : result.getError().getDesc()));
        } else {
            HashMap<String, Object> map = new HashMap<>();
            // agreementNo from the issued parameters goes back as orderNo, tying the unfreeze
            // request to this check.
            map.put("orderNo", info.getAgreementNo());
            RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi().unfreezeByFace(RequestBodyHelper.mapToRawBody(map)), view,
                    new ResponseObserver<ResponseInfo>(view) {
                        @Override
                        public void onNext(ResponseInfo t) {
                            if (t.isSuccessResult()) {
                                callback.onSuccess();
                            } else {
                                // false here, unlike the true of the earlier failures, marks a
                                // check that passed but whose unfreeze the back office refused.
                                callback.onFail(false, new Exception(t.getMsg()));
                            }
                        }
                    });
        }
    }
}
