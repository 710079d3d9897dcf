// Stand-in for Huawei Scan Kit's HmsScan (the SDK is not served by any registry): a scan result,
// which the stand-in scanner never produces; a test can build one to put in a result Intent.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {
    public static final int ALL_SCAN_TYPE = 0;
    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        public HmsScan createFromParcel(Parcel in) { return new HmsScan(in.readString()); }
        public HmsScan[] newArray(int size) { return new HmsScan[size]; }
    };
    private final String showResult;

    public HmsScan(String showResult) { this.showResult = showResult; }

    public String getShowResult() { return showResult; }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) { dest.writeString(showResult); }
}
