// Stand-in for WeBank face verification's FaceVerifyStatus (the SDK is not served by any registry).
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode { REFLECTION }
}
