/*
 * Configures an MPAndroidChart CombinedChart to show bars of transaction amounts and a line of a
 * second series over one indexed x axis. The constructor caches the chart's axes and resolves
 * theme colors, which setupLegend and the two data builders then apply. showChart is the entry
 * point: it optionally styles the chart and legend, builds bar and line data from lists matched by
 * position, attaches both at once and scrolls to the last index. Bars are plotted against the left
 * axis and the line against the right one, and both series are scaled by formatMoney first.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.galbevo.xfhb.R;
import com.galbevo.xfhb.entity.VosChart;

import app.common.util.ResourceUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ChartBuilder {
    public Context context;
    public Integer lineColor = 0;
    public Integer lineValueColor;
    public Integer lineCircleColor;
    public Integer barValueColor;
    public Integer barTextColor;
    public CombinedChart combinedChart;
    public YAxis leftAxis;
    public YAxis rightAxis;
    public XAxis xAxis;

    /**
     * Colors are resolved once here, but the build methods read these public fields each time they
     * run, so a field changed later applies to the next build.
     */
    public ChartBuilder(Context context, CombinedChart combinedChart) {
        this.lineValueColor = 0;
        this.lineCircleColor = 0;
        this.barValueColor = 0;
        this.barTextColor = 0;
        this.context = context;
        this.combinedChart = combinedChart;
        // The axis objects are kept so later calls style the same instances the chart draws.
        YAxis axisLeft = combinedChart.getAxisLeft();
        this.leftAxis = axisLeft;
        YAxis axisRight = this.combinedChart.getAxisRight();
        this.rightAxis = axisRight;
        XAxis xAxis = this.combinedChart.getXAxis();
        this.xAxis = xAxis;
        this.lineColor = ResourceUtils.getColor(R.color.theme_blue);
        this.lineValueColor = ResourceUtils.getColor(R.color.theme_blue);
        this.lineCircleColor = ResourceUtils.getColor(R.color.theme_blue);
        this.barValueColor = ResourceUtils.getColor(R.color.chart_value_text);
        this.barTextColor = ResourceUtils.getColor(R.color.theme_blue);
        ResourceUtils.getColor(R.color.chart_value_text);
    }

    /**
     * Sets chart-wide behavior, the legend and all three axes; showChart calls it only when
     * withLegend is true, so otherwise the chart keeps whatever styling it already has.
     */
    public final void setupLegend(String barLabel, String lineLabel) {
        ComponentBase description = this.combinedChart.getDescription();
        description.setEnabled(false);
        // Bars are drawn first so the line and its circles paint on top of them.
        this.combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
        this.combinedChart.setBackgroundColor(this.context.getResources().getColor(R.color.white));
        this.combinedChart.setDrawGridBackground(false);
        this.combinedChart.setDrawBarShadow(false);
        this.combinedChart.setHighlightFullBarEnabled(false);
        this.combinedChart.setDrawBorders(false);
        // Zoom is off while dragging stays on, so the user can still pan when the visible x range
        // is smaller than the data.
        this.combinedChart.setScaleEnabled(false);
        this.combinedChart.setDragDecelerationEnabled(true);
        this.combinedChart.setDragEnabled(true);
        this.combinedChart.setExtraBottomOffset(5.0f);
        this.combinedChart.setExtraTopOffset(20.0f);
        this.combinedChart.setExtraLeftOffset(2.0f);
        this.combinedChart.setExtraRightOffset(2.0f);
        Legend legend = this.combinedChart.getLegend();
        legend.setDrawInside(false);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        // The legend is custom rather than built from the data sets, so its two swatches always
        // use these fixed colors; String.valueOf turns a null label into the text null.
        List<LegendEntry> entries = new ArrayList<>();
        entries.add(new LegendEntry(String.valueOf(barLabel), Legend.LegendForm.SQUARE, 11.0f, 0.0f, null, Color.parseColor("#FFFF4419")));
        entries.add(new LegendEntry(String.valueOf(lineLabel), Legend.LegendForm.SQUARE, 11.0f, 0.0f, null, Color.parseColor("#FFFFD500")));
        legend.setCustom(entries);
        legend.setWordWrapEnabled(false);
        this.rightAxis.setDrawGridLines(false);
        this.rightAxis.setEnabled(true);
        // The right axis, which the line uses, starts at zero with a step of one, and its labels
        // come from MoneyLabelFormatter, which drops fractions.
        this.rightAxis.setAxisMinimum(0.0f);
        AxisBase rightAxisBase = this.rightAxis;
        rightAxisBase.mAxisMaximum = 100.0f;
        rightAxisBase.setGranularity(1.0f);
        ComponentBase rightComponent = this.rightAxis;
        rightComponent.setTextColor(this.barValueColor.intValue());
        this.rightAxis.setValueFormatter(new MoneyLabelFormatter());
        // Only the left axis, which the bars use, draws horizontal grid lines; it also starts at
        // zero.
        this.leftAxis.setDrawGridLines(true);
        this.leftAxis.setGridColor(ResourceUtils.getColor(R.color.chart_grid));
        this.leftAxis.setAxisLineColor(ResourceUtils.getColor(R.color.white));
        this.rightAxis.setAxisLineColor(ResourceUtils.getColor(R.color.white));
        this.leftAxis.setAxisMinimum(0.0f);
        this.leftAxis.setGranularity(1.0f);
        ComponentBase leftComponent = this.leftAxis;
        leftComponent.setTextColor(this.barValueColor.intValue());
        this.leftAxis.setDrawAxisLine(true);
        this.xAxis.setDrawGridLines(false);
        this.xAxis.setTextColor(ResourceUtils.getColor(R.color.chart_axis_text));
        this.xAxis.setDrawAxisLine(true);
        // X labels sit below the plot in the axis-text color, with no vertical grid lines.
        this.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        this.xAxis.setTextSize(11.0f);
        this.xAxis.setAxisLineColor(ResourceUtils.getColor(R.color.chart_grid));
        this.xAxis.setGranularityEnabled(true);
    }

    /**
     * X values are list indexes 0 to n-1 and y values are the inputs after formatMoney, so an
     * input of 2500000 is plotted at 2.5; an empty list gives a data set with no entries.
     */
    public final LineData buildLineData(List<Float> yValues, String label) {
        ArrayList<Entry> entries = new ArrayList<>();
        int size = yValues.size();
        for (int i = 0; i < size; i++) {
            entries.add(new Entry(i, formatMoney(yValues.get(i).floatValue())));
        }
        LineData lineData = new LineData();
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setColor(this.lineColor);
        lineDataSet.setLineWidth(1.0f);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextColor(this.barTextColor);
        lineDataSet.setValueTextSize(9.0f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleColor(this.lineValueColor);
        lineDataSet.setCircleRadius(3.0f);
        lineDataSet.setCircleHoleColor(this.lineCircleColor.intValue());
        lineDataSet.setCircleHoleRadius(3.0f);
        lineDataSet.setDrawFilled(true);
        // From API 18 up the fill comes from a drawable resource; older devices get a flat
        // theme-blue fill instead.
        if (Utils.getSDKInt() >= 18) {
            lineDataSet.setFillDrawable(ContextCompat.getDrawable(this.context, R.drawable.home_chart_fill));
        } else {
            lineDataSet.setFillColor(ContextCompat.getColor(this.context, R.color.theme_blue));
        }
        // The line is scaled against the right axis, so it shares no scale with the bars on the
        // left axis.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineData.addDataSet(lineDataSet);
        return lineData;
    }

    /**
     * Besides building the bars, this sets the x-axis bounds from the bar list's size, so the x
     * range follows the bar count even if the line list has another length.
     */
    public final BarData buildBarData(List<VosChart> yValues, String label) {
        // Half a slot of margin on each side centres every bar on its integer index: seven values
        // give bounds -0.5 to 6.5.
        this.xAxis.setAxisMinimum(-0.5f);
        this.xAxis.setAxisMaximum(yValues.size() - 0.5f);
        ArrayList<BarEntry> entries = new ArrayList<>();
        int size = yValues.size();
        for (int i = 0; i < size; i++) {
            // Each entry keeps its source VosChart as entry data, so code reading an entry can
            // reach the original record; the height is the transaction amount after formatMoney.
            entries.add(new BarEntry(i, formatMoney(yValues.get(i).getTransAmount()), yValues.get(i)));
        }
        BarData barData = new BarData();
        BarDataSet barDataSet = new BarDataSet(entries, label);
        barDataSet.setDrawValues(true);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setColor(ContextCompat.getColor(this.context, R.color.chart_bar));
        barDataSet.setHighLightColor(ContextCompat.getColor(this.context, R.color.chart_bar));
        // Value labels above the bars come from ZeroLabelFormatter, so empty bars read 0 rather
        // than 0.0.
        barDataSet.setValueFormatter(new ZeroLabelFormatter());
        barDataSet.setValueTextSize(10.0f);
        barDataSet.setValueTextColor(Color.parseColor("#FF333333"));
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Bar width is in x-axis units, so each bar fills 0.4 of its one-unit slot.
        barData.setBarWidth(0.4f);
        barData.addDataSet(barDataSet);
        return barData;
    }

    // Scales the amount down by 1,000,000 and rounds it half up to two decimals.
    public final float formatMoney(double amount) {
        // The divisor is a power of ten, so this division always terminates and needs no rounding
        // mode; BigDecimal.valueOf still throws NumberFormatException for NaN or infinite input.
        BigDecimal divide = BigDecimal.valueOf(amount).divide(new BigDecimal(1000000));
        // US symbols force a period as the decimal separator, which Float.parseFloat needs; with a
        // comma-decimal default locale the parse would fail.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // The pattern needs no integer digit, so 4000 gives 0.004, formatted as .00 and parsed
        // back to 0.0, while 1234567 gives 1.234567, formatted as 1.23.
        String format = decimalFormat.format(divide);
        return Float.parseFloat(format);
    }

    /**
     * xAxisValues labels each index, barChartY and lineChartY are plotted by position, and byDay
     * switches the titles between the day and month wording.
     */
    public final void showChart(List<String> xAxisValues, List<VosChart> barChartY, List<Float> lineChartY, boolean withLegend, boolean byDay) {
        // The legend titles are built from the same pieces as the data-set titles below, so both
        // read alike for a given byDay.
        if (withLegend) {
            StringBuilder barTitle = new StringBuilder();
            barTitle.append("近7");
            barTitle.append(byDay ? "天" : "月");
            barTitle.append("交易总额");
            String barLabel = barTitle.toString();
            StringBuilder lineTitle = new StringBuilder();
            lineTitle.append("近7");
            lineTitle.append(byDay ? "天" : "月");
            lineTitle.append("分润金额");
            setupLegend(barLabel, lineTitle.toString());
        }
        this.combinedChart.animateXY(500, 1000);
        AxisBase xAxis = this.combinedChart.getXAxis();
        // Each whole index shows the string at that position in xAxisValues, so index 0 shows the
        // first label.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        CombinedData combinedData = new CombinedData();
        StringBuilder barDataTitle = new StringBuilder();
        barDataTitle.append("近7");
        barDataTitle.append(byDay ? "天" : "月");
        barDataTitle.append("交易总额");
        // Bar data is built first, which also sets the x-axis bounds before the combined data
        // reaches the chart.
        combinedData.setData(buildBarData(barChartY, barDataTitle.toString()));
        StringBuilder lineDataTitle = new StringBuilder();
        lineDataTitle.append("近7");
        lineDataTitle.append(byDay ? "天" : "月");
        lineDataTitle.append("分润金额");
        combinedData.setData(buildLineData(lineChartY, lineDataTitle.toString()));
        this.combinedChart.setData(combinedData);
        // getXChartMax depends on the attached data, so these calls must follow setData; the
        // visible range is capped at that maximum and the view then moves there so the last index
        // is in view.
        this.combinedChart.setVisibleXRangeMaximum(this.combinedChart.getXChartMax());
        CombinedChart chart = this.combinedChart;
        chart.moveViewToAnimated(chart.getXChartMax(), 0.0f, YAxis.AxisDependency.LEFT, 0L);
        // Forces a redraw with the new data and settings.
        this.combinedChart.invalidate();
    }
}
