// Stand-in for Umeng's UMUtils (the SDK is not served by any registry): the main process is the one
// named like the package (or any process, where the name can't be read).
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {
    public static boolean isMainProgress(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
