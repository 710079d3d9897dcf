// Stand-in for Umeng push's UPushRegisterCallback (the SDK is not served by any registry).
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
