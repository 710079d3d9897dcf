// Stand-in for yqritc RecyclerView-FlexibleDivider's VerticalDividerItemDecoration (the library is
// not served by any registry): a line right of each item of a horizontal list.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every item but the last adapter item gets a divider to its right; unlike the library's Builder,
 * this one has no margin setting.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    protected VerticalDividerItemDecoration(Builder builder) { super(builder); }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isLast(parent, view) ? 0 : mSize, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (isLast(parent, v)) continue;
            float left = v.getRight() + v.getTranslationX();
            c.drawRect(left, v.getTop(), left + mSize, v.getBottom(), mPaint);
        }
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) { super(context); }

        public VerticalDividerItemDecoration build() { return new VerticalDividerItemDecoration(this); }
    }
}
