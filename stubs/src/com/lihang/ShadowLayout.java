// Stand-in for lihang ShadowLayout (the library is not served by any registry): a FrameLayout that
// draws a white rounded card with a soft shadow, inset by the shadow limit.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCornerRadius, mShadowLimit, mShadowColor = 0x2A333333;

    public ShadowLayout(Context context) { this(context, null); }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint.setColor(Color.WHITE);
    }

    public void setmCornerRadius(int radius) { mCornerRadius = radius; invalidate(); }

    public void setmShadowLimit(int limit) {
        mShadowLimit = limit;
        setPadding(limit, limit, limit, limit);
    }

    public void setmShadowColor(int color) { mShadowColor = color; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        int l = mShadowLimit;
        if (l > 0) mPaint.setShadowLayer(l, 0, 0, mShadowColor);
        else mPaint.clearShadowLayer();
        canvas.drawRoundRect(l, l, getWidth() - l, getHeight() - l, mCornerRadius, mCornerRadius, mPaint);
    }
}
