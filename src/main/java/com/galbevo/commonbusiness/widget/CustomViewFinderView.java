package com.galbevo.commonbusiness.widget;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.galbevo.commonbusiness.R;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * The scanner's frame in the app's colours: a square window with rounded theme-coloured corners and
 * a laser line across it.
 */
public class CustomViewFinderView extends ViewFinderView {

    public CustomViewFinderView(Context context) {
        super(context);
        setSquareViewFinder(true);
        setBorderColor(ContextCompat.getColor(context, R.color.common_theme_color));
        setLaserColor(ContextCompat.getColor(context, R.color.common_theme_color));
        setBorderCornerRounded(true);
        setBorderCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.dp_8));
        setLaserEnabled(true);
    }
}
