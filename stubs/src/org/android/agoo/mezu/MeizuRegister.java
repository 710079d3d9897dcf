// Stand-in for Umeng's Meizu push channel MeizuRegister (the SDK is not served by any registry): no vendor
// push service here, so registering does nothing.
package org.android.agoo.mezu;

public class MeizuRegister {
    public static void register(android.content.Context context, String appId, String appKey) { }
}
