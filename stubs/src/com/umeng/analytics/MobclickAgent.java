// Stand-in for Umeng analytics' MobclickAgent (the SDK is not served by any registry): nothing is
// collected or sent; the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, String label) { }
    public static void onPageStart(String page) { }
    public static void onPageEnd(String page) { }
}
