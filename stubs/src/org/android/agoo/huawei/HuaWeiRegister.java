// Stand-in for Umeng's Huawei push channel HuaWeiRegister (the SDK is not served by any registry): no vendor
// push service here, so registering does nothing.
package org.android.agoo.huawei;

public class HuaWeiRegister {
    public static void register(android.app.Application application) { }
}
