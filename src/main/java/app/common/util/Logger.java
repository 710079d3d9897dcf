package app.common.util;

import android.util.Log;

/**
 * Debug log of the app's own code.
 */
public class Logger {

    public static void log(String msg) {
        log("app", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
