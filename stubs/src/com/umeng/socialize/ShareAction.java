// Stand-in for Umeng share's ShareAction (the SDK is not served by any registry): there is no share
// platform, so share() tells the callback onStart and then onError.
package com.umeng.socialize;

import android.app.Activity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) { }

    public ShareAction setCallback(UMShareListener listener) { callback = listener; return this; }
    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }
    public ShareAction withMedia(BaseMediaObject media) { return this; }

    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        callback.onError(platform, new UnsupportedOperationException("no share platform (stand-in SDK)"));
    }
}
