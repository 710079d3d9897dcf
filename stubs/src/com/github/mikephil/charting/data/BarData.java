// Stand-in for MPAndroidChart's BarData (the library is not served by any registry).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... sets) { super(Arrays.asList(sets)); }
    public BarData(List<IBarDataSet> sets) { super(sets); }
    public void setBarWidth(float w) { mBarWidth = w; }
    public float getBarWidth() { return mBarWidth; }
}
