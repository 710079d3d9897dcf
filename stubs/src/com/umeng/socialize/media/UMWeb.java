// Stand-in for Umeng share's UMWeb (the SDK is not served by any registry): a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) { }
}
