// Stand-in for Umeng share's UMImage (the SDK is not served by any registry): an image to share
// (url, file, resource id, bitmap or bytes); nothing is shared, so the source is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;

public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String url) { }
    public UMImage(Context context, File file) { }
    public UMImage(Context context, int resId) { }
    public UMImage(Context context, Bitmap bitmap) { }
    public UMImage(Context context, byte[] bytes) { }
}
