/*
 * Gives an AppCompatTextView a drawable background described by XML attributes. The background is
 * a rounded shape that can be stroked or filled with a two-color linear gradient, plus either a
 * pressed-state fill or a ripple. Construction copies the attributes into public fields through
 * initAttrs, then builds the background through initBackground. The setters only store values;
 * refreshBackground rebuilds the background from the current fields. A gradient angle that is not
 * a multiple of 45 makes applyGradient throw, and during construction that stops the view from
 * being created.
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

import androidx.appcompat.widget.AppCompatTextView;

import com.galbevo.commonbase.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.xmlpull.v1.XmlPullParserException;

public final class HcTextView extends AppCompatTextView {
    /**
     * Drawn only when non-zero, so transparent (0) means no fill.
     */
    public int solidColor;
    /**
     * When non-zero, this replaces all four per-corner radii.
     */
    public float radius;
    public float leftTopRadius;
    public float rightTopRadius;
    public float leftBottomRadius;
    public float rightBottomRadius;
    public float strokeWidth;
    public int strokeColor;
    /**
     * Zero means no pressed state. With hasRipple this is the ripple color, and a zero is then
     * replaced by a resource color.
     */
    public int pressSolidColor;
    /**
     * Field initializers run before the constructor body, so -1 (unset) holds until initAttrs
     * reads the attributes. Opaque white is also -1 as an ARGB int, so it too reads as unset.
     */
    public int startColor = -1;
    /**
     * Degrees; applyGradient reduces it modulo 360.
     */
    public int angle;
    public int endColor = -1;
    public boolean hasRipple;

    /**
     * Only stores the value; call refreshBackground to rebuild.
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

    public final void initAttrs(AttributeSet attrs) {
        // A getter's second argument is the value used when the attribute is absent. recycle runs
        // only after every value has been copied out.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.HcTextView);
        this.solidColor = obtainStyledAttributes.getColor(R.styleable.HcTextView_hc_soildColor, 0);
        this.radius = obtainStyledAttributes.getDimension(R.styleable.HcTextView_hc_radius, 0.0f);
        this.leftTopRadius = obtainStyledAttributes.getDimension(R.styleable.HcTextView_hc_leftTopRadius, 0.0f);
        this.rightTopRadius = obtainStyledAttributes.getDimension(R.styleable.HcTextView_hc_rightTopRadius, 0.0f);
        this.leftBottomRadius = obtainStyledAttributes.getDimension(R.styleable.HcTextView_hc_leftBottomRadius, 0.0f);
        this.rightBottomRadius = obtainStyledAttributes.getDimension(R.styleable.HcTextView_hc_rightBottomRadius, 0.0f);
        this.strokeWidth = obtainStyledAttributes.getDimension(R.styleable.HcTextView_hc_strokeWidth, 0.0f);
        this.strokeColor = obtainStyledAttributes.getColor(R.styleable.HcTextView_hc_strokeColor, 0);
        this.pressSolidColor = obtainStyledAttributes.getColor(R.styleable.HcTextView_hc_pressStrokeColor, 0);
        this.startColor = obtainStyledAttributes.getColor(R.styleable.HcTextView_hc_startColor, -1);
        this.endColor = obtainStyledAttributes.getColor(R.styleable.HcTextView_hc_endColor, -1);
        this.angle = obtainStyledAttributes.getColor(R.styleable.HcTextView_hc_angle, 0);
        this.hasRipple = obtainStyledAttributes.getBoolean(R.styleable.HcTextView_hc_isHasRipple, false);
        obtainStyledAttributes.recycle();
    }

    public final GradientDrawable applyGradient(GradientDrawable drawble) {
        // Always exactly two stops, start then end.
        drawble.setColors(new int[]{this.startColor, this.endColor});
        // 360 gives 0 and 450 gives 90 (BOTTOM_TOP). -45 stays -45 under Java's signed remainder,
        // passes the check and falls to the default.
        int normalizedAngle = this.angle % 360;
        if (normalizedAngle % 45 != 0) {
            // The checked parser exception escapes through sneakyThrow, so any caller of
            // initBackground, the constructors included, can fail with it.
            throw sneakyThrow(new XmlPullParserException("angle must be a multiple of 45"));
        }
        GradientDrawable.Orientation colorsOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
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
        drawble.setOrientation(colorsOrientation);
        return drawble;
    }

    public final void initBackground() {
        StateListDrawable selectorDrawable = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        if (this.solidColor != 0) {
            normalDrawable.setColor(this.solidColor);
        }
        // Radii come in x/y pairs, clockwise from top-left.
        normalDrawable.setCornerRadii(new float[]{this.leftTopRadius, this.leftTopRadius, this.rightTopRadius, this.rightTopRadius, this.rightBottomRadius, this.rightBottomRadius, this.leftBottomRadius, this.leftBottomRadius});
        // setCornerRadius drops the per-corner array, so a uniform radius takes precedence.
        if (this.radius != 0.0f) {
            normalDrawable.setCornerRadius(this.radius);
        }
        if (this.strokeColor != 0) {
            normalDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
        }
        // The pressed shape copies the corners and stroke, but it gets a plain pressSolidColor
        // fill even when the normal shape is a gradient.
        if (this.pressSolidColor != 0) {
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(this.pressSolidColor);
            pressedDrawable.setCornerRadii(new float[]{this.leftTopRadius, this.leftTopRadius, this.rightTopRadius, this.rightTopRadius, this.rightBottomRadius, this.rightBottomRadius, this.leftBottomRadius, this.leftBottomRadius});
            if (this.radius != 0.0f) {
                pressedDrawable.setCornerRadius(this.radius);
            }
            if (this.strokeColor != 0) {
                pressedDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
            }
            selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        // Needs both ends. The gradient colors then supersede the solid color.
        if (this.startColor != -1 && this.endColor != -1) {
            normalDrawable = applyGradient(normalDrawable);
        }
        if (this.hasRipple) {
            if (this.pressSolidColor == 0) {
                // Written back to the field, so later refreshes reuse this color as if it had been
                // set.
                this.pressSolidColor = getResources().getColor(R.color.common_click_color);
            }
            // The normal shape is the ripple's content and, with no mask given, also bounds the
            // ripple.
            setBackground(new RippleDrawable(ColorStateList.valueOf(this.pressSolidColor), normalDrawable, null));
        } else {
            // Added last because a StateListDrawable picks the first matching entry and the
            // wildcard matches every state. Added first, it would hide the pressed shape.
            selectorDrawable.addState(StateSet.WILD_CARD, normalDrawable);
            setBackground(selectorDrawable);
        }
    }

    public HcTextView(Context context) {
        this(context, null, 0, 6, null);
    }

    public HcTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HcTextView(Context ctx, AttributeSet attributeSet, int defStyleAttr) {
        super(ctx, attributeSet, defStyleAttr);
        // The fields must hold the attributes before initBackground reads them.
        initAttrs(attributeSet);
        initBackground();
    }

    public HcTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask defaults attributeSet to null, and bit 4 defaults defStyleAttr to 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T resolves to an unchecked type at the call site, and the erased cast performs no check,
        // so the original checked exception propagates unchanged.
        throw (T) thrown;
    }
}
