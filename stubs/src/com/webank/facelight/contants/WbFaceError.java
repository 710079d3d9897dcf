// Stand-in for WeBank face verification's WbFaceError (the SDK is not served by any registry).
package com.webank.facelight.contants;

public class WbFaceError {
    private final String desc;

    public WbFaceError(String desc) { this.desc = desc; }
    public String getDesc() { return desc; }
}
