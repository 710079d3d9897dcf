// Stand-in for yqritc RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration (the library is
// not served by any registry): a line below each item of a vertical list, inset by the margin.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every item but the last adapter item gets a divider below it, even in a grid, where the library
 * also leaves the rest of the last row bare.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final int mMargin;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mMargin = builder.mMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(parent, view) ? 0 : mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (isLast(parent, v)) continue;
            float top = v.getBottom() + v.getTranslationY();
            c.drawRect(parent.getPaddingLeft() + mMargin, top, parent.getWidth() - parent.getPaddingRight() - mMargin, top + mSize, mPaint);
        }
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int mMargin;

        public Builder(Context context) { super(context); }

        public Builder margin(int margin) { mMargin = margin; return this; }

        public HorizontalDividerItemDecoration build() { return new HorizontalDividerItemDecoration(this); }
    }
}
