/*
 * Draws its children either directly or through an offscreen layer whose paint carries a
 * saturation-0 colour filter. The filter is built once in the constructor. setGray only flips the
 * flag and asks for a redraw, and each frame's dispatchDraw picks the path.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout that can draw its whole content in grey (saturation 0), e.g. on days of mourning.
 */
public class GrayFrameLayout extends FrameLayout {
    private final Paint paint = new Paint();
    private boolean gray;

    public GrayFrameLayout(Context context) {
        this(context, null);
    }

    public GrayFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public boolean isGray() {
        return gray;
    }

    public void setGray(boolean gray) {
        this.gray = gray;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (gray) {
            // Children come out grey only when restore composites the layer through paint. The
            // layer and the restore must stay paired around the children's drawing.
            canvas.saveLayer(null, paint);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
