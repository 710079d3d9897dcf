/*
 * Reads the hc_ attributes into public fields, then turns those fields into a background drawable.
 * initAttrs must run before initBackground, and the three-argument constructor calls them in that
 * order. After that, neither the setters nor direct field writes change anything on screen until
 * refreshBackground rebuilds the background. shape builds one rounded, stroked GradientDrawable
 * for a given fill. initBackground combines these either into a RippleDrawable or into a
 * StateListDrawable with an optional pressed entry.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.LinearLayout;

import com.galbevo.commonbase.R;

/**
 * Linear layout that builds its own background from the same hc_ attributes as HcRelativeLayout:
 * fill, per-corner or uniform radius, stroke, pressed fill, linear gradient and ripple.
 */
public class HcLinearLayout extends LinearLayout {
    public int solidColor;
    public float radius;
    public float leftTopRadius;
    public float rightTopRadius;
    public float leftBottomRadius;
    public float rightBottomRadius;
    public float strokeWidth;
    public int strokeColor;
    public int pressSolidColor;
    public int angle;
    public boolean hasRipple;
    /**
     * -1 marks a gradient colour as not given, and initAttrs uses the same default. initBackground
     * applies a gradient only when both start and end differ from it.
     */
    public int startColor = -1;
    public int centerColor = -1;
    public int endColor = -1;

    public HcLinearLayout(Context context) {
        this(context, null, 0);
    }

    public HcLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HcLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttrs(attributeSet);
        initBackground();
    }

    public final void setSolidColor(int value) {
        this.solidColor = value;
    }

    public final void setRadius(float value) {
        this.radius = value;
    }

    public final void setLeftBottomRadius(float value) {
        this.leftBottomRadius = value;
    }

    public final void setRightBottomRadius(float value) {
        this.rightBottomRadius = value;
    }

    public final void setStrokeWidth(float value) {
        this.strokeWidth = value;
    }

    public final void setStrokeColor(int value) {
        this.strokeColor = value;
    }

    public final void setPressSolidColor(int value) {
        this.pressSolidColor = value;
    }

    /** The setters only store values; this rebuilds the background from them. */
    public final void refreshBackground() {
        initBackground();
    }

    public final void initAttrs(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.HcLinearLayout);
        this.solidColor = a.getColor(R.styleable.HcLinearLayout_hc_soildColor, 0);
        this.radius = a.getDimension(R.styleable.HcLinearLayout_hc_radius, 0.0f);
        this.leftTopRadius = a.getDimension(R.styleable.HcLinearLayout_hc_leftTopRadius, 0.0f);
        this.rightTopRadius = a.getDimension(R.styleable.HcLinearLayout_hc_rightTopRadius, 0.0f);
        this.leftBottomRadius = a.getDimension(R.styleable.HcLinearLayout_hc_leftBottomRadius, 0.0f);
        this.rightBottomRadius = a.getDimension(R.styleable.HcLinearLayout_hc_rightBottomRadius, 0.0f);
        this.strokeWidth = a.getDimension(R.styleable.HcLinearLayout_hc_strokeWidth, 0.0f);
        this.strokeColor = a.getColor(R.styleable.HcLinearLayout_hc_strokeColor, 0);
        this.pressSolidColor = a.getColor(R.styleable.HcLinearLayout_hc_pressStrokeColor, 0);
        this.startColor = a.getColor(R.styleable.HcLinearLayout_hc_startColor, -1);
        this.centerColor = a.getColor(R.styleable.HcLinearLayout_hc_centerColor, -1);
        this.endColor = a.getColor(R.styleable.HcLinearLayout_hc_endColor, -1);
        this.angle = a.getInt(R.styleable.HcLinearLayout_hc_angle, 0);
        this.hasRipple = a.getBoolean(R.styleable.HcLinearLayout_hc_isHasRipple, false);
        a.recycle();
    }

    private GradientDrawable shape(int fill) {
        GradientDrawable drawable = new GradientDrawable();
        // A zero fill leaves the drawable without a colour, so only the stroke, if any, is drawn.
        if (fill != 0) {
            drawable.setColor(fill);
        }
        drawable.setCornerRadii(new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius});
        // A non-zero uniform radius replaces the per-corner radii just set. For example, radius 8
        // with leftTopRadius 20 gives four corners of 8.
        if (radius != 0.0f) {
            drawable.setCornerRadius(radius);
        }
        // The stroke is added only for a non-zero colour. Its width is cut to whole pixels, so 1.5
        // becomes 1.
        if (strokeColor != 0) {
            drawable.setStroke((int) strokeWidth, strokeColor);
        }
        return drawable;
    }

    public final void initBackground() {
        StateListDrawable state = new StateListDrawable();
        GradientDrawable normalDrawable = shape(solidColor);
        // The pressed entry goes in first because a StateListDrawable uses the first state that
        // matches, and the wildcard added later matches every state.
        if (pressSolidColor != 0) {
            state.addState(new int[]{android.R.attr.state_pressed}, shape(pressSolidColor));
        }
        if (startColor != -1 && endColor != -1) {
            // The gradient replaces the solid fill on the normal drawable only; the pressed shape
            // keeps its flat colour.
            normalDrawable.setColors(centerColor != -1 ? new int[]{startColor, centerColor, endColor} : new int[]{startColor, endColor});
            GradientDrawable.Orientation[] orientations = {GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                    GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL, GradientDrawable.Orientation.RIGHT_LEFT,
                    GradientDrawable.Orientation.TR_BL, GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
            // Folds any angle into 0..359 before picking one of eight 45-degree steps. For
            // example, -90 gives 270, which is index 6, TOP_BOTTOM; 100 gives index 2, BOTTOM_TOP.
            int normalizedAngle = ((angle % 360) + 360) % 360;
            normalDrawable.setOrientation(orientations[normalizedAngle / 45]);
        }
        if (hasRipple) {
            // With no pressed colour, the ripple uses the shared click colour. The field keeps
            // that colour, so later refreshBackground calls reuse it.
            if (pressSolidColor == 0) {
                pressSolidColor = getResources().getColor(R.color.common_click_color);
            }
            // The ripple has no mask and wraps the normal drawable. The StateListDrawable, pressed
            // entry included, goes unused on this path.
            setBackground(new RippleDrawable(ColorStateList.valueOf(pressSolidColor), normalDrawable, null));
        } else {
            state.addState(StateSet.WILD_CARD, normalDrawable);
            setBackground(state);
        }
    }
}
