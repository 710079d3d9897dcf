// Stand-in for yqritc RecyclerView-FlexibleDivider's FlexibleDividerDecoration (the library is not
// served by any registry): a divider of one colour and size after every item but the last.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final Paint mPaint = new Paint();
    protected final int mSize;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
    }

    protected static boolean isLast(RecyclerView parent, android.view.View child) {
        RecyclerView.Adapter<?> a = parent.getAdapter();
        return a == null || parent.getChildAdapterPosition(child) >= a.getItemCount() - 1;
    }

    public static class Builder<T extends Builder<T>> {
        private int mColor = 0xFFCCCCCC, mSize = 2;

        public Builder(Context context) { }

        @SuppressWarnings("unchecked")
        public T color(int color) { mColor = color; return (T) this; }

        @SuppressWarnings("unchecked")
        public T size(int size) { mSize = size; return (T) this; }
    }
}
