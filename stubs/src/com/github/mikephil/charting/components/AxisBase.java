// Stand-in for MPAndroidChart's AxisBase (the library is not served by any registry): axis settings, stored only.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Axis settings are stored as given, whereas MPAndroidChart's setLabelCount clamps the count to
 * between 2 and 25.
 */
public abstract class AxisBase extends ComponentBase {
    public float mAxisMaximum, mAxisMinimum;
    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true, mDrawAxisLine = true, mGranularityEnabled;
    protected int mGridColor = 0xFFA0A0A0, mAxisLineColor = 0xFFA0A0A0, mLabelCount = 6;
    protected float mGranularity = 1f, mSpaceMin;
    protected DashPathEffect mGridDashPathEffect;

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }
    public ValueFormatter getValueFormatter() { return mAxisValueFormatter; }
    public void setDrawGridLines(boolean b) { mDrawGridLines = b; }
    public void setDrawAxisLine(boolean b) { mDrawAxisLine = b; }
    public void setGranularityEnabled(boolean b) { mGranularityEnabled = b; }
    public void setGridColor(int c) { mGridColor = c; }
    public void setAxisLineColor(int c) { mAxisLineColor = c; }
    public void setAxisMinimum(float v) { mAxisMinimum = v; }
    public void setAxisMaximum(float v) { mAxisMaximum = v; }
    public void setGranularity(float v) { mGranularity = v; mGranularityEnabled = true; }
    public void setLabelCount(int n) { mLabelCount = n; }
    public void setSpaceMin(float v) { mSpaceMin = v; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
}
