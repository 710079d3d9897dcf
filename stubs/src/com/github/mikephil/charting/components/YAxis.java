// Stand-in for MPAndroidChart's YAxis (the library is not served by any registry): a left or right axis; its settings are in AxisBase.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public YAxis(AxisDependency position) { }
}
