// Stand-in for MPAndroidChart's LineData (the library is not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData() { super(List.of()); }
}
