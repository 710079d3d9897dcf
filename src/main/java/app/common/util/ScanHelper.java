package app.common.util;

import android.app.Activity;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Opens the camera scanner (Huawei Scan Kit) for any kind of code. The result comes back to the
 * activity under requestCode, the HmsScan in its "SCAN_RESULT" extra.
 */
public class ScanHelper {

    public static void startScan(Activity activity, int requestCode) {
        ScanUtil.startScan(activity, requestCode,
                new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
    }
}
