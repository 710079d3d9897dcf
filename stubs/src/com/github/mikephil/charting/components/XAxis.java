// Stand-in for MPAndroidChart's XAxis (the library is not served by any registry): holds the position callers set.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public int mLabelWidth = 1;
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition p) { mPosition = p; }
    public XAxisPosition getPosition() { return mPosition; }
}
