// Stand-in for MPAndroidChart's LineDataSet (the library is not served by any registry): line styling, stored only.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;
import java.util.List;

/**
 * Line styling is kept as given, whereas MPAndroidChart limits line width and circle radii and
 * converts them from dp to pixels.
 */
public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 1f, mCircleRadius = 4f, mCircleHoleRadius = 2f;
    private int mCircleColor, mCircleHoleColor, mFillColor;
    private boolean mDrawCircles = true, mDrawFilled;
    private Drawable mFillDrawable;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }
    public void setMode(Mode m) { mMode = m; }
    public void setLineWidth(float w) { mLineWidth = w; }
    public void setDrawCircles(boolean b) { mDrawCircles = b; }
    public void setCircleColor(int c) { mCircleColor = c; }
    public void setCircleRadius(float r) { mCircleRadius = r; }
    public void setCircleHoleColor(int c) { mCircleHoleColor = c; }
    public void setCircleHoleRadius(float r) { mCircleHoleRadius = r; }
    public void setDrawFilled(boolean b) { mDrawFilled = b; }
    public void setFillDrawable(Drawable d) { mFillDrawable = d; }
    public void setFillColor(int c) { mFillColor = c; }
}
