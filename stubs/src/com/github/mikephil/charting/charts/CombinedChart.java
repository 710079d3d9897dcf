// Stand-in for MPAndroidChart's CombinedChart (the library is not served by any registry): a plain view, see Chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder { BAR, LINE }

    private DrawOrder[] mDrawOrder = DrawOrder.values();
    private boolean mHighlightFullBarEnabled;

    public CombinedChart(Context context) { super(context); }
    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setDrawOrder(DrawOrder[] order) { mDrawOrder = order; }
    public void setHighlightFullBarEnabled(boolean b) { mHighlightFullBarEnabled = b; }
}
