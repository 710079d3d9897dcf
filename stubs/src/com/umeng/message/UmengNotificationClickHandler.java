// Stand-in for Umeng push's UmengNotificationClickHandler (the SDK is not served by any registry):
// what to do when a notification with a custom action is opened.
package com.umeng.message;

import android.content.Context;
import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) { }
}
