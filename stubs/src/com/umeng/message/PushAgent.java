// Stand-in for Umeng push's PushAgent (the SDK is not served by any registry): there is no push
// service, so register() answers through onFailure; the click handler is kept for a test to call.
package com.umeng.message;

import android.content.Context;
import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static PushAgent instance;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public static void setup(Context context, String appKey, String messageSecret) { }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { clickHandler = handler; }
    public UmengNotificationClickHandler getNotificationClickHandler() { return clickHandler; }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", "no push service (stand-in SDK)");
    }

    public void onAppStart() { }
}
