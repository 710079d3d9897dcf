/*
 * Clips the image it draws to a rounded rectangle the size of the view. Radii come from XML
 * attributes and from setters. onDraw uses the single radius for all four corners when it is
 * nonzero, and otherwise each corner's own value.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galbevo.commonbase.R;

/**
 * Image view clipped to a rounded rectangle. A nonzero radius rounds every corner; otherwise each
 * corner takes its own radius.
 */
public class CircleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;
    private float leftTopRadius;
    private float rightTopRadius;
    private float leftBottomRadius;
    private float rightBottomRadius;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // All five radii default to 0, which leaves a corner square.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CircleImageView);
        radius = a.getDimension(R.styleable.CircleImageView_hc_radius, 0.0f);
        leftTopRadius = a.getDimension(R.styleable.CircleImageView_hc_leftTopRadius, 0.0f);
        rightTopRadius = a.getDimension(R.styleable.CircleImageView_hc_rightTopRadius, 0.0f);
        leftBottomRadius = a.getDimension(R.styleable.CircleImageView_hc_leftBottomRadius, 0.0f);
        rightBottomRadius = a.getDimension(R.styleable.CircleImageView_hc_rightBottomRadius, 0.0f);
        a.recycle();
    }

    public float getRadius() {
        return radius;
    }

    /**
     * This does not clear the per-corner radii; setting radius back to 0 puts them into use again.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getLeftBottomRadius() {
        return leftBottomRadius;
    }

    public void setLeftBottomRadius(float leftBottomRadius) {
        // Zeroing radius makes the per-corner values apply, so the other corners keep whatever
        // they were set to, for example from XML.
        this.radius = 0.0f;
        this.leftBottomRadius = leftBottomRadius;
        invalidate();
    }

    public float getRightBottomRadius() {
        return rightBottomRadius;
    }

    public void setRightBottomRadius(float rightBottomRadius) {
        this.radius = 0.0f;
        this.rightBottomRadius = rightBottomRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With radius 8, every corner gets 8. With radius 0 and only leftBottomRadius 8, only the
        // bottom-left corner is rounded.
        float lt = radius != 0.0f ? radius : leftTopRadius;
        float rt = radius != 0.0f ? radius : rightTopRadius;
        float rb = radius != 0.0f ? radius : rightBottomRadius;
        float lb = radius != 0.0f ? radius : leftBottomRadius;
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // Path takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, so each value appears twice.
        path.addRoundRect(rect, new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        // The clip is set before super.onDraw so the image itself is cut to the shape. It is
        // restored afterwards so it does not carry over to later drawing on this canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
