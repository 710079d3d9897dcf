// Stand-in for WeBank face verification's WbCloudFaceVerifySdk (the SDK is not served by any registry):
// there is no face check here, so a verification fails unless a test set the outcome with setNextResult.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;
import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static WbFaceVerifyResult nextResult;

    public static WbCloudFaceVerifySdk getInstance() { return INSTANCE; }

    /** Test hook: the outcome of the next verification (used once). */
    public static void setNextResult(WbFaceVerifyResult result) { nextResult = result; }

    /** Logs in only if the parameters carry an InputData under "inputData". */
    public void initSdk(Context context, Bundle params, WbCloudFaceVeirfyLoginListner listener) {
        if (params != null && params.getSerializable("inputData") instanceof InputData) listener.onLoginSuccess();
        else listener.onLoginFailed(new WbFaceError("missing inputData"));
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        WbFaceVerifyResult r = nextResult;
        nextResult = null;
        listener.onFinish(r != null ? r : new WbFaceVerifyResult(false, new WbFaceError("no face verification on this device")));
    }

    /** The verification parameters; nothing checks them here, so they are not kept. */
    public static class InputData implements Serializable {
        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) { }
    }
}
