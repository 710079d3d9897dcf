// Stand-in for MPAndroidChart's Easing (the library is not served by any registry): the one easing curve the app names.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator { }

    public static final EasingFunction EaseInQuad = t -> t * t;
}
