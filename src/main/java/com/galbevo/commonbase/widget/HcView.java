/*
 * Reads a fill colour and a radius from the hc_ attributes once, at construction, and turns them
 * into a rounded GradientDrawable background. Nothing here rebuilds it afterwards.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.galbevo.commonbase.R;

/**
 * Plain view (status-bar spacer, unread dot) whose background is a fill with an optional corner
 * radius, from hc_soildColor and hc_radius.
 */
public class HcView extends View {
    public HcView(Context context) {
        this(context, null);
    }

    public HcView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HcView);
        int solidColor = a.getColor(R.styleable.HcView_hc_soildColor, 0);
        float radius = a.getDimension(R.styleable.HcView_hc_radius, 0.0f);
        a.recycle();
        // A zero colour, the default when the attribute is absent, leaves whatever background the
        // view already has. A zero radius gives square corners.
        if (solidColor != 0) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(solidColor);
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }
    }
}
