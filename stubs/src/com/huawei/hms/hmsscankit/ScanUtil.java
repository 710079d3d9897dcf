// Stand-in for Huawei Scan Kit's ScanUtil (the SDK is not served by any registry): startScan opens the kit's
// scan screen (ScanKitActivity, camera: plain) for a result under requestCode, the HmsScan in its RESULT extra.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    /** The result Intent's extra holding the HmsScan. */
    public static final String RESULT = "SCAN_RESULT";

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
        return 0;
    }
}
