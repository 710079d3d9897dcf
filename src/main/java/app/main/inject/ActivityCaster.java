/*
 * Singleton that downcasts an Activity to MainActivity; any other Activity type throws
 * ClassCastException.
 */
package app.main.inject;

import android.app.Activity;

import com.galbevo.xfhb.ui.main.MainActivity;

public final class ActivityCaster {
    public static final ActivityCaster instance = new ActivityCaster();

    public final MainActivity castActivity(Activity activity) {
        return (MainActivity) activity;
    }
}
