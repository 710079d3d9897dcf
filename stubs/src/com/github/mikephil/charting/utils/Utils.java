// Stand-in for MPAndroidChart's Utils (the library is not served by any registry).
package com.github.mikephil.charting.utils;

import android.os.Build;

public abstract class Utils {
    public static int getSDKInt() { return Build.VERSION.SDK_INT; }
}
