// Stand-in for MPAndroidChart's IBarDataSet (the library is not served by any registry): the bar data set type.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
