// Stand-in for MPAndroidChart's Legend (the library is not served by any registry): legend settings, stored only.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * setCustom only keeps the list, whereas MPAndroidChart also switches the legend to those custom
 * entries.
 */
public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE }
    public enum LegendOrientation { HORIZONTAL }
    public enum LegendVerticalAlignment { TOP }
    public enum LegendHorizontalAlignment { CENTER }

    private LegendOrientation mOrientation;
    private LegendVerticalAlignment mVerticalAlignment;
    private LegendHorizontalAlignment mHorizontalAlignment;
    private boolean mDrawInside, mWordWrapEnabled;
    private List<LegendEntry> mCustom = new ArrayList<>();

    public void setOrientation(LegendOrientation o) { mOrientation = o; }
    public void setVerticalAlignment(LegendVerticalAlignment a) { mVerticalAlignment = a; }
    public void setHorizontalAlignment(LegendHorizontalAlignment a) { mHorizontalAlignment = a; }
    public void setDrawInside(boolean b) { mDrawInside = b; }
    public void setWordWrapEnabled(boolean b) { mWordWrapEnabled = b; }
    public void setCustom(List<LegendEntry> entries) { mCustom = entries; }
}
