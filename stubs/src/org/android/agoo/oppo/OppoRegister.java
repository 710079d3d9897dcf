// Stand-in for Umeng's OPPO push channel OppoRegister (the SDK is not served by any registry): no vendor
// push service here, so registering does nothing.
package org.android.agoo.oppo;

public class OppoRegister {
    public static void register(android.content.Context context, String appKey, String appSecret) { }
}
