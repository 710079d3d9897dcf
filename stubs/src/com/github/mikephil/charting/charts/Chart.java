// Stand-in for MPAndroidChart's Chart (the library is not served by any registry): a plain view that holds the data and
// settings it is given; it draws only the no-data text while it has no data, and no animation runs.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Holds the data and settings it is given and draws only the no-data text, whereas MPAndroidChart
 * draws the data and runs the animations.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected Highlight[] mIndicesToHighlight;
    protected boolean mTouchEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    private float mExtraTop, mExtraBottom, mExtraLeft, mExtraRight;
    private String mNoDataText = "No chart data available.";
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setData(T data) { mData = data; invalidate(); }
    public T getData() { return mData; }
    public Description getDescription() { return mDescription; }
    public void setDescription(Description d) { mDescription = d; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public float getXChartMax() { return mXAxis.mAxisMaximum; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public void setNoDataTextColor(int color) { mInfoPaint.setColor(color); }
    public void setTouchEnabled(boolean b) { mTouchEnabled = b; }
    public void setDragDecelerationFrictionCoef(float f) { mDragDecelerationFrictionCoef = f; }
    /**
     * Offsets are kept as given, while MPAndroidChart converts them from dp to pixels.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left; mExtraTop = top; mExtraRight = right; mExtraBottom = bottom;
    }
    public void setExtraTopOffset(float v) { mExtraTop = v; }
    public float getExtraTopOffset() { return mExtraTop; }
    public void setExtraBottomOffset(float v) { mExtraBottom = v; }
    public float getExtraBottomOffset() { return mExtraBottom; }
    public void setExtraLeftOffset(float v) { mExtraLeft = v; }
    public float getExtraLeftOffset() { return mExtraLeft; }
    public void setExtraRightOffset(float v) { mExtraRight = v; }
    public void animateY(int durationMillis) { invalidate(); }
    public void animateY(int durationMillis, Easing.EasingFunction easing) { invalidate(); }
    public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }
    /**
     * callListener is ignored, where the library would notify its selection listener.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        mIndicesToHighlight = high == null ? null : new Highlight[]{high};
    }
    public void highlightValues(Highlight[] highs) { mIndicesToHighlight = highs; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
    }
}
