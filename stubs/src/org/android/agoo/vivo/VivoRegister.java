// Stand-in for Umeng's vivo push channel VivoRegister (the SDK is not served by any registry): no vendor
// push service here, so registering does nothing.
package org.android.agoo.vivo;

public class VivoRegister {
    public static void register(android.content.Context context) { }
}
