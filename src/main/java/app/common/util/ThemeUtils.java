package app.common.util;

/**
 * The app's theme state.
 */
public class ThemeUtils {

    public static boolean isNightMode() {
        return FormatUtils.isNightMode();
    }
}
