/*
 * Receives hot-patch load results, logs them, and records the version of a patch that was
 * preloaded and needs a restart.
 */
package app.patch;

import android.content.Context;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import app.common.util.PreferenceUtils;

public final class PatchLoadListener implements PatchLoadStatusListener {
    public final Context context;

    public PatchLoadListener(Context context) {
        this.context = context;
    }

    @Override // com.taobao.sophix.listener.PatchLoadStatusListener
    public final void onLoad(int mode, int code, String info, int patchVersion) {
        // Code 1 only logs; code 12 also stores the patch version with commit, which writes
        // synchronously so the value is saved before any restart. Other codes are ignored.
        if (code == 1) {
            Log.i("SophixStubApplication", "sophix load patch success!");
        } else if (code == 12) {
            Log.i("SophixStubApplication", "sophix preload patch success. restart app to make effect.");
            PreferenceUtils.getPreferences(this.context).edit().putString("SOPHIX_PATCH_VERSION", String.valueOf(patchVersion)).commit();
        }
    }
}
