// Stand-in for MPAndroidChart's DataSet (the library is not served by any registry): entries, label and the styling callers set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps entries and styling as given and, unlike MPAndroidChart's, computes no minimum or maximum
 * from the entries.
 */
public abstract class DataSet<T extends Entry> {
    protected final List<T> mEntries;
    private final String mLabel;
    protected List<Integer> mColors = new ArrayList<>(), mValueColors = new ArrayList<>();
    protected float mValueTextSize = 17f;
    protected ValueFormatter mValueFormatter;
    protected boolean mDrawValues = true, mHighlightEnabled = true;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        mLabel = label;
    }

    public List<T> getEntries() { return mEntries; }
    public void setColor(int c) { mColors = new ArrayList<>(List.of(c)); }
    public void setColors(List<Integer> colors) { mColors = colors; }
    public void setValueTextColor(int c) { mValueColors = new ArrayList<>(List.of(c)); }
    public void setValueTextColors(List<Integer> colors) { mValueColors = colors; }
    public void setValueTextSize(float size) { mValueTextSize = size; }
    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
    public void setDrawValues(boolean b) { mDrawValues = b; }
    public void setHighlightEnabled(boolean b) { mHighlightEnabled = b; }
    public void setAxisDependency(YAxis.AxisDependency d) { mAxisDependency = d; }
}
