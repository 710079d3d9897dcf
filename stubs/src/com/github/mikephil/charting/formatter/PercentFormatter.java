// Stand-in for MPAndroidChart's PercentFormatter (the library is not served by any registry): one decimal and a percent sign.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;
import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public PercentFormatter(PieChart chart) { }

    @Override
    public String getFormattedValue(float value) { return mFormat.format(value) + " %"; }
}
