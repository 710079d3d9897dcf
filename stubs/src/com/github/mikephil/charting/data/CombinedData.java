// Stand-in for MPAndroidChart's CombinedData (the library is not served by any registry): holds bar and line data.
package com.github.mikephil.charting.data;

import java.util.List;

public class CombinedData extends ChartData<Object> {
    private BarData mBarData;
    private LineData mLineData;

    public CombinedData() { super(List.of()); }
    public void setData(BarData data) { mBarData = data; }
    public void setData(LineData data) { mLineData = data; }
    public BarData getBarData() { return mBarData; }
    public LineData getLineData() { return mLineData; }
}
