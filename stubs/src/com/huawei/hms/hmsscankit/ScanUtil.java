// Stand-in for Huawei Scan Kit's ScanUtil (the SDK is not served by any registry): there is no camera
// scanner, so startScan opens nothing and returns an error code; no result ever comes.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    /** The result Intent's extra holding the HmsScan. */
    public static final String RESULT = "SCAN_RESULT";

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        return -1;
    }
}
