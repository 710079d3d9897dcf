/*
 * Static boolean get and put methods that pass the key, default and value straight through to
 * PreferenceUtils.
 */
package com.galbevo.commonbase.util;

import app.common.util.PreferenceUtils;

/**
 * Flags kept in the app's preferences.
 */
public class SpUtils {

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtils.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtils.putBoolean(key, value);
    }
}
