/*
 * Configures and starts the hot-patch manager from an account JSON kept in shared preferences and
 * from the app's version code, and exposes a call to fetch new patches. Load results go to
 * PatchLoadListener.
 */
package app.patch;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.taobao.sophix.SophixManager;

import app.common.util.PreferenceUtils;

import org.json.JSONObject;

public final class PatchManager {
    public static final PatchManager INSTANCE = new PatchManager();

    public final void init(Context context) {
        String appVersion;
        // The stored value is a JSON object whose appId, appSecret and rsa fields feed the
        // manager's metadata; readConfigValue turns a missing or unparsable value into empty
        // strings.
        String configValue = PreferenceUtils.getPreferences(context).getString("SOPHIX_ACCOUNT", "");
        try {
            // API 28 added the long version code; older releases use the int versionCode field.
            // Any lookup failure reports version 0.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = String.valueOf(packageInfo.getLongVersionCode());
            } else {
                appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            }
        } catch (Exception unused) {
            appVersion = "0";
        }
        // The context is cast to Application, so init must receive the Application instance or
        // this throws ClassCastException.
        SophixManager.getInstance().setContext((Application) context).setAppVersion(appVersion).setAesKey("AES_KEY_16_CHARS").setSecretMetaData(readConfigValue(configValue, "appId"), readConfigValue(configValue, "appSecret"), readConfigValue(configValue, "rsa")).setEnableDebug(false).setEnableFullLog().setPatchLoadStatusStub(new PatchLoadListener(context)).initialize();
    }

    /**
     * Uses the singleton manager that init configures.
     */
    public final void queryAndLoadPatch() {
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    /**
     * JSONObject throws for malformed JSON and getString throws for a missing key, so both cases
     * return an empty string.
     */
    public final String readConfigValue(String json, String key) {
        String string;
        try {
            string = new JSONObject(json).getString(key);
        } catch (Exception unused) {
            return "";
        }
        return string;
    }
}
