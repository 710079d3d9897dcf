// Stand-in for MPAndroidChart's PieChart (the library is not served by any registry): a plain view, see Chart;
// the hole, centre text and rotation settings are stored only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;

/**
 * Hole, centre text and rotation settings are stored only, and a null centre text is kept as null,
 * whereas MPAndroidChart turns it into empty text and normalises the rotation angle.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues, mDrawCenterText = true, mDrawHole = true, mRotationEnabled = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor, mHoleColor, mTransparentCircleColor, mTransparentCircleAlpha;
    private float mHoleRadius = 50f, mTransparentCircleRadius = 55f, mRotationAngle = 270f;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setUsePercentValues(boolean b) { mUsePercentValues = b; }
    public void setDrawCenterText(boolean b) { mDrawCenterText = b; }
    public void setCenterText(CharSequence text) { mCenterText = text; }
    public void setCenterTextColor(int c) { mCenterTextColor = c; }
    public void setDrawHoleEnabled(boolean b) { mDrawHole = b; }
    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setHoleColor(int c) { mHoleColor = c; }
    public void setTransparentCircleColor(int c) { mTransparentCircleColor = c; }
    public void setTransparentCircleAlpha(int a) { mTransparentCircleAlpha = a; }
    public void setHoleRadius(float r) { mHoleRadius = r; }
    public float getHoleRadius() { return mHoleRadius; }
    public void setTransparentCircleRadius(float r) { mTransparentCircleRadius = r; }
    public float getTransparentCircleRadius() { return mTransparentCircleRadius; }
    public void setRotationAngle(float a) { mRotationAngle = a; }
    public float getRotationAngle() { return mRotationAngle; }
    public void setRotationEnabled(boolean b) { mRotationEnabled = b; }
    public boolean isRotationEnabled() { return mRotationEnabled; }
}
