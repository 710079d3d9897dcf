package app.common.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the activity an intent names in its "stratActivity" extra.
 */
public class ActivityNavigator {

    public static void navigate(Context context, Intent intent, boolean newTask) {
        intent.setClass(context, (Class<?>) intent.getSerializableExtra("stratActivity"));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
