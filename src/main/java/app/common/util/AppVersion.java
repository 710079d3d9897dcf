/*
 * Reads this app's own package info from the package manager; each getter does a fresh lookup.
 */
package app.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import common.base.AppContext;

/**
 * The installed version of the app.
 */
public class AppVersion {

    private static PackageInfo info() {
        try {
            AppContext app = AppContext.getContext();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure is rethrown unchecked, so callers of the getters need no
            // catch.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return info().versionName;
    }

    public static int getVersionCode() {
        return info().versionCode;
    }
}
