// Stand-in for MPAndroidChart's Description (the library is not served by any registry): a label text and position.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";
    private float mX = Float.NaN, mY = Float.NaN;

    public void setText(String text) { mText = text; }
    public String getText() { return mText; }
    public void setPosition(float x, float y) { mX = x; mY = y; }
}
