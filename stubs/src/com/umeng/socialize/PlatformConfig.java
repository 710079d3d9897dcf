// Stand-in for Umeng share's PlatformConfig (the SDK is not served by any registry): the calls do nothing.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) { }
    public static void setWXFileProvider(String authority) { }
}
