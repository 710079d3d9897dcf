// Stand-in for Huawei Scan Kit's HmsScanAnalyzerOptions (the SDK is not served by any registry): the
// scan types asked for; no scan runs, so they are not kept.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public static class Creator {
        public Creator setHmsScanTypes(int type, int... moreTypes) { return this; }

        public HmsScanAnalyzerOptions create() { return new HmsScanAnalyzerOptions(); }
    }
}
