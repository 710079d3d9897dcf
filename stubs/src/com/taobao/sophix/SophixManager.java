// Stand-in for Alibaba Sophix's SophixManager (the SDK is not served by any registry): there is no
// patch server, so no patch is ever found; a query tells the listener so.
package com.taobao.sophix;

import android.app.Application;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    /** The code the listener gets when no patch is found (not 1 = loaded, nor 12 = loaded on restart). */
    private static final int CODE_NO_PATCH = 6;
    private static final SophixManager INSTANCE = new SophixManager();
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() { return INSTANCE; }

    public SophixManager setContext(Application app) { return this; }
    public SophixManager setAppVersion(String version) { return this; }
    public SophixManager setAesKey(String key) { return this; }
    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) { return this; }
    public SophixManager setEnableDebug(boolean debug) { return this; }
    public SophixManager setEnableFullLog() { return this; }
    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener l) { listener = l; return this; }
    public void initialize() { }

    public void queryAndLoadNewPatch() {
        if (listener != null) listener.onLoad(0, CODE_NO_PATCH, "no new patch (stand-in SDK)", 0);
    }
}
