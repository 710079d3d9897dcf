// Stand-in for Umeng share's BaseMediaObject (the SDK is not served by any registry): nothing is
// shared, so the setters do nothing.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    public void setTitle(String title) { }
    public void setDescription(String description) { }
    public void setThumb(UMImage thumb) { }
}
