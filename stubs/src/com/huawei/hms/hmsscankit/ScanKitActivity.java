// Stand-in for Huawei Scan Kit's scan screen (the SDK is not served by any registry). Camera: plain; it decodes
// nothing, so it closes with no result when left, and a result is handed back as the kit's camera would.
package com.huawei.hms.hmsscankit;

import android.app.Activity;

public class ScanKitActivity extends Activity {
}
