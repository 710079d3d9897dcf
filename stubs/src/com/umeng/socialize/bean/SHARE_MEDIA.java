// Stand-in for Umeng share's SHARE_MEDIA (the SDK is not served by any registry): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE }
