/*
 * Resource lookups through the AppContext instance, so they work outside an activity, using the
 * application's resources and display metrics.
 */
package app.common.util;

import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import common.base.AppContext;

/**
 * Reads the app's resources without a screen at hand.
 */
public class ResourceUtils {

    public static Resources getResources() {
        return AppContext.getContext().getResources();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContext.getContext(), colorRes);
    }

    /** A dimension in whole pixels. */
    public static int getDimen(int dimenRes) {
        // The cast truncates the float, while getDimenPixels rounds through getDimensionPixelSize;
        // e.g. 10.7px gives 10 here and 11 there.
        return (int) getResources().getDimension(dimenRes);
    }

    public static int getDimenPixels(int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimen by name; when it is not found the id is
        // 0 and the height returned is 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel; e.g. 10dp at density 2.75 is
        // 27.5, which gives 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToSp(int px) {
        return (int) (px / getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
