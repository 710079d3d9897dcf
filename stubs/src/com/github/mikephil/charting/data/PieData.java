// Stand-in for MPAndroidChart's PieData (the library is not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet set) { super(List.of(set)); }
}
