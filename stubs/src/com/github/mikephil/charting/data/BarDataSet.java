// Stand-in for MPAndroidChart's BarDataSet (the library is not served by any registry).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mHighLightColor;

    public BarDataSet(List<BarEntry> entries, String label) { super(entries, label); }
    public void setHighLightColor(int c) { mHighLightColor = c; }
}
