// Stand-in for Umeng's Xiaomi push channel MiPushRegistar (the SDK is not served by any registry): no vendor
// push service here, so registering does nothing.
package org.android.agoo.xiaomi;

public class MiPushRegistar {
    public static void register(android.content.Context context, String appId, String appKey) { }
}
