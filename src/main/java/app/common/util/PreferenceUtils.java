/*
 * Wraps one private SharedPreferences file, app_prefs, reached through AppContext so callers need
 * no Context. Every write uses apply, which is visible to reads at once and written to disk in the
 * background. The token savers also copy the value into UserPrefs.token for the running process,
 * and each session's clear removes its token plus related keys.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import common.base.AppContext;

/**
 * The app's preferences. The partner session keeps its token under TOKEN, the merchant-provider session
 * under AGENT_TOKEN; USER_TYPE (100 = partner, the default) says which one requests carry.
 */
public class PreferenceUtils {

    private static final String NAME = "app_prefs";
    private static final String TOKEN = "TOKEN";
    private static final String AGENT_TOKEN = "AGENT_TOKEN";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return getPreferences(AppContext.getContext());
    }

    public static String getString(String key) {
        // A missing key reads as the empty string, not null, which isLoggedIn relies on.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Picks the typed editor call from the value's runtime class; anything else, e.g. a Double, is
     * stored as its String.valueOf text, so it must be read back with getString.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void saveToken(String token) {
        putString(TOKEN, token);
        UserPrefs.token = token;
    }

    public static void saveAgentToken(String token) {
        putString(AGENT_TOKEN, token);
        // Both savers write the same UserPrefs.token, so it holds whichever token was saved last,
        // whatever USER_TYPE says.
        UserPrefs.token = token;
    }

    /** The token of the role in USER_TYPE. */
    public static String getToken() {
        // With USER_TYPE unset the default 100 reads the partner TOKEN; any other stored value
        // reads AGENT_TOKEN.
        return getString(getInt("USER_TYPE", 100) == 100 ? TOKEN : AGENT_TOKEN);
    }

    /** Whether a partner session is saved. */
    public static boolean isLoggedIn() {
        return !getString(TOKEN).isEmpty();
    }

    public static void clearAll() {
        prefs().edit().clear().apply();
        // This wipes every key, USER_TYPE included, so getToken falls back to the partner token
        // afterwards.
        UserPrefs.token = null;
    }

    /** Ends the merchant-provider session. */
    public static void clearLoginInfo() {
        // Unlike clearAll, neither session clear resets UserPrefs.token.
        prefs().edit().remove(AGENT_TOKEN).remove("AGENT_ID").apply();
    }

    /** Ends the partner session. */
    public static void clearMainInfo() {
        // AGENT_ID is removed by both session clears; only this one also drops MERCHANT_CODE.
        prefs().edit().remove(TOKEN).remove("AGENT_ID").remove("MERCHANT_CODE").apply();
    }
}
