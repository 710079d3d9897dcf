// Stand-in for Alibaba Sophix's PatchLoadStatusListener (the SDK is not served by any registry).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
