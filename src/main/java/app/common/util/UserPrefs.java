package app.common.util;

/**
 * The session token of the running process; PreferenceUtils keeps it across starts.
 */
public class UserPrefs {

    public static String token;
}
