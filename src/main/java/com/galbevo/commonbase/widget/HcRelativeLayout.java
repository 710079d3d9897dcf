/*
 * Paints a RelativeLayout's background from XML attributes or setter values. The background is a
 * rounded shape that can be stroked or filled with a gradient, plus either a separate
 * pressed-state shape or a ripple. The constructor copies the styled attributes into the public
 * fields through initAttrs, then builds the background once through initBackground. The setters
 * only store values, so a caller must follow them with refreshBackground to see the change.
 * initBackground passes the normal shape to applyGradient only when both gradient end colors are
 * set, and that call throws if the angle is not a multiple of 45.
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
import android.widget.RelativeLayout;

import com.galbevo.commonbase.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.xmlpull.v1.XmlPullParserException;

public final class HcRelativeLayout extends RelativeLayout {
    /**
     * 0 means no fill: initBackground calls setColor only for a non-zero value, so a fully
     * transparent color leaves the shape unfilled.
     */
    public int solidColor;
    /**
     * A non-zero value overrides all four per-corner radii below, because setCornerRadius is
     * applied after setCornerRadii.
     */
    public float radius;
    public float leftTopRadius;
    public float rightTopRadius;
    public float leftBottomRadius;
    public float rightBottomRadius;
    /**
     * Applied only when strokeColor is non-zero, and truncated to whole pixels, so 1.5 becomes 1.
     */
    public float strokeWidth;
    public int strokeColor;
    /**
     * Fill for the pressed state; 0 adds no pressed state. With hasRipple it is the ripple color
     * instead.
     */
    public int pressSolidColor;
    public int angle;
    public boolean hasRipple;
    /**
     * -1 marks a gradient color as unset. As an ARGB int, opaque white is also -1, so a white
     * start, center or end color counts as unset.
     */
    public int startColor;
    public int centerColor;
    public int endColor;

    /**
     * Like every setter here, this only stores the value; nothing is redrawn until
     * refreshBackground runs.
     */
    public final void setSolidColor(int value) {
        this.solidColor = value;
    }

    public final void setRadius(float value) {
        this.radius = value;
    }

    public final void setLeftTopRadius(float value) {
        this.leftTopRadius = value;
    }

    public final void setRightTopRadius(float value) {
        this.rightTopRadius = value;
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

    public final void refreshBackground() {
        initBackground();
    }

    public final void initAttrs(AttributeSet attributeSet) {
        // An attribute missing from the XML and style gets the default passed to its getter. The
        // TypedArray is recycled only after every value has been copied into the fields.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.HcRelativeLayout);
        this.solidColor = obtainStyledAttributes.getColor(R.styleable.HcRelativeLayout_hc_soildColor, 0);
        this.radius = obtainStyledAttributes.getDimension(R.styleable.HcRelativeLayout_hc_radius, 0.0f);
        this.leftTopRadius = obtainStyledAttributes.getDimension(R.styleable.HcRelativeLayout_hc_leftTopRadius, 0.0f);
        this.rightTopRadius = obtainStyledAttributes.getDimension(R.styleable.HcRelativeLayout_hc_rightTopRadius, 0.0f);
        this.leftBottomRadius = obtainStyledAttributes.getDimension(R.styleable.HcRelativeLayout_hc_leftBottomRadius, 0.0f);
        this.rightBottomRadius = obtainStyledAttributes.getDimension(R.styleable.HcRelativeLayout_hc_rightBottomRadius, 0.0f);
        this.strokeWidth = obtainStyledAttributes.getDimension(R.styleable.HcRelativeLayout_hc_strokeWidth, 0.0f);
        this.strokeColor = obtainStyledAttributes.getColor(R.styleable.HcRelativeLayout_hc_strokeColor, 0);
        this.pressSolidColor = obtainStyledAttributes.getColor(R.styleable.HcRelativeLayout_hc_pressStrokeColor, 0);
        this.startColor = obtainStyledAttributes.getColor(R.styleable.HcRelativeLayout_hc_startColor, -1);
        this.centerColor = obtainStyledAttributes.getColor(R.styleable.HcRelativeLayout_hc_centerColor, -1);
        this.endColor = obtainStyledAttributes.getColor(R.styleable.HcRelativeLayout_hc_endColor, -1);
        this.angle = obtainStyledAttributes.getColor(R.styleable.HcRelativeLayout_hc_angle, 0);
        this.hasRipple = obtainStyledAttributes.getBoolean(R.styleable.HcRelativeLayout_hc_isHasRipple, false);
        obtainStyledAttributes.recycle();
    }

    /**
     * Changes and returns the same drawable: three color stops when a center color is set,
     * otherwise start to end.
     */
    public final GradientDrawable applyGradient(GradientDrawable drawable) {
        drawable.setColors((centerColor != -1) ? new int[]{startColor, centerColor, endColor} : new int[]{startColor, endColor});
        // Java's remainder keeps the sign. So 405 becomes 45 (BL_TR), while -90 stays -90, passes
        // the check and reaches the default branch. 30 fails the check.
        int normalizedAngle = angle % 360;
        if (normalizedAngle % 45 != 0) {
            // The checked parser exception leaves this method undeclared. Because initBackground
            // runs in the constructor, a bad angle makes building the view fail.
            throw sneakyThrow(new XmlPullParserException("angle must be a multiple of 45"));
        }
        GradientDrawable.Orientation colorsOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
        // Angles turn counterclockwise from left-to-right at 0, so 90 runs bottom to top and 270
        // top to bottom.
        switch (normalizedAngle) {
            case 0:
                colorsOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 45:
                colorsOrientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 90:
                colorsOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 135:
                colorsOrientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 180:
                colorsOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 225:
                colorsOrientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 270:
                colorsOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 315:
                colorsOrientation = GradientDrawable.Orientation.TL_BR;
                break;
            default:
                // negative multiples of 45 keep LEFT_RIGHT
                break;
        }
        drawable.setOrientation(colorsOrientation);
        return drawable;
    }

    public final void initBackground() {
        StateListDrawable state = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        if (this.solidColor != 0) {
            normalDrawable.setColor(this.solidColor);
        }
        // Eight values: an x and a y radius for each corner, in the order top-left, top-right,
        // bottom-right, bottom-left.
        normalDrawable.setCornerRadii(new float[]{this.leftTopRadius, this.leftTopRadius, this.rightTopRadius, this.rightTopRadius, this.rightBottomRadius, this.rightBottomRadius, this.leftBottomRadius, this.leftBottomRadius});
        if (this.radius != 0.0f) {
            normalDrawable.setCornerRadius(this.radius);
        }
        if (this.strokeColor != 0) {
            normalDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
        }
        // The pressed shape copies the corner and stroke settings, but it always gets a plain
        // solid fill, never the gradient.
        if (this.pressSolidColor != 0) {
            GradientDrawable pressDrawable = new GradientDrawable();
            pressDrawable.setColor(this.pressSolidColor);
            pressDrawable.setCornerRadii(new float[]{this.leftTopRadius, this.leftTopRadius, this.rightTopRadius, this.rightTopRadius, this.rightBottomRadius, this.rightBottomRadius, this.leftBottomRadius, this.leftBottomRadius});
            if (this.radius != 0.0f) {
                pressDrawable.setCornerRadius(this.radius);
            }
            if (this.strokeColor != 0) {
                pressDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
            }
            state.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        }
        // Both ends are required. setColors then replaces any solid fill set above.
        if (this.startColor != -1 && this.endColor != -1) {
            normalDrawable = applyGradient(normalDrawable);
        }
        if (this.hasRipple) {
            if (this.pressSolidColor == 0) {
                // The fallback is written back into the field, so every later rebuild treats it as
                // an explicitly set pressed color.
                this.pressSolidColor = getResources().getColor(R.color.common_click_color);
            }
            // With no mask layer, the ripple is bounded by what the normal shape draws.
            setBackground(new RippleDrawable(ColorStateList.valueOf(this.pressSolidColor), normalDrawable, null));
        } else {
            // This is added after the pressed entry because a StateListDrawable uses the first
            // entry that matches, and the wildcard matches every state.
            state.addState(StateSet.WILD_CARD, normalDrawable);
            setBackground(state);
        }
    }

    public HcRelativeLayout(Context context) {
        this(context, null, 0, 6, null);
    }

    public HcRelativeLayout(Context ctx, AttributeSet attributeSet) {
        this(ctx, attributeSet, 0, 4, null);
    }

    public HcRelativeLayout(Context ctx, AttributeSet attributeSet, int defStyleAttr) {
        super(ctx, attributeSet, defStyleAttr);
        // Java's default is 0, so these fields start at -1, the unset marker. initAttrs reads them
        // again with the same default.
        this.startColor = -1;
        this.centerColor = -1;
        this.endColor = -1;
        // Attributes must land in the fields first, because initBackground reads nothing else.
        initAttrs(attributeSet);
        initBackground();
    }

    public HcRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces the attribute set with null, and bit 4 replaces defStyleAttr with
        // 0. The one-argument constructor passes 6 (both bits) and the two-argument one passes 4.
        // The marker is ignored.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast checks nothing,
        // so the original exception object is thrown. The RuntimeException return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
