// Stand-in for MPAndroidChart's ChartData (the library is not served by any registry): a list of data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {
    protected final List<T> mDataSets;
    protected ValueFormatter mValueFormatter;
    protected float mValueTextSize;
    protected List<Integer> mValueTextColors;

    public ChartData(List<? extends T> sets) { mDataSets = new ArrayList<>(sets); }
    public void addDataSet(T set) { mDataSets.add(set); }
    public List<T> getDataSets() { return mDataSets; }
    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
    public void setValueTextSize(float size) { mValueTextSize = size; }
    public void setValueTextColors(List<Integer> colors) { mValueTextColors = colors; }
}
