// Stand-in for MPAndroidChart's BarLineChartBase (the library is not served by any registry): two y axes plus
// zoom/drag settings, stored only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * Zoom, drag and shadow settings are stored only, with no touch handling. Axis and chart settings
 * live in Chart; MPAndroidChart uses these to move and draw the view.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mPinchZoom, mDrawGridBackground, mDrawBorders, mScaleXEnabled = true,
            mScaleYEnabled = true, mDragEnabled = true, mDragDecelerationEnabled = true, mDrawBarShadow;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE, mViewX;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setPinchZoom(boolean b) { mPinchZoom = b; }
    public void setDrawGridBackground(boolean b) { mDrawGridBackground = b; }
    public void setDrawBorders(boolean b) { mDrawBorders = b; }
    public void setScaleEnabled(boolean b) { mScaleXEnabled = mScaleYEnabled = b; }
    public void setScaleXEnabled(boolean b) { mScaleXEnabled = b; }
    public void setScaleYEnabled(boolean b) { mScaleYEnabled = b; }
    public void setDragEnabled(boolean b) { mDragEnabled = b; }
    public void setDragDecelerationEnabled(boolean b) { mDragDecelerationEnabled = b; }
    public void setDrawBarShadow(boolean b) { mDrawBarShadow = b; }
    public void setVisibleXRangeMaximum(float range) { mVisibleXRangeMaximum = range; }
    /**
     * Only xValue is kept; yValue, axis and duration are ignored, where MPAndroidChart animates
     * the viewport there.
     */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        mViewX = xValue;
    }
}
