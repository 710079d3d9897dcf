// Stand-in for MPAndroidChart's PieDataSet (the library is not served by any registry): slice styling, stored only.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Slice settings are stored only, whereas MPAndroidChart's setSliceSpace caps the space at 20 and
 * converts it to pixels.
 */
public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { OUTSIDE_SLICE }

    private float mSliceSpace, mPart1Offset, mPart1Length, mPart2Length;
    private int mValueLineColor;
    private ValuePosition mXValuePosition, mYValuePosition;

    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }
    public void setSliceSpace(float s) { mSliceSpace = s; }
    public void setValueLinePart1OffsetPercentage(float v) { mPart1Offset = v; }
    public void setValueLinePart1Length(float v) { mPart1Length = v; }
    public void setValueLinePart2Length(float v) { mPart2Length = v; }
    public void setValueLineColor(int c) { mValueLineColor = c; }
    public void setXValuePosition(ValuePosition p) { mXValuePosition = p; }
    public void setYValuePosition(ValuePosition p) { mYValuePosition = p; }
}
