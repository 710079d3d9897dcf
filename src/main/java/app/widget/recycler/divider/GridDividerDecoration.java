/*
 * Adds gaps between RecyclerView items and paints them in one colour. getItemOffsets reserves a
 * right gap for every column but the last and a bottom gap for every row but the last. onDraw
 * calls getItemOffsets again for each visible child, so it paints exactly those gaps. Size and
 * colour are set through chained setters, and build returns the same object.
 */
package app.widget.recycler.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of one size and colour between the items of a list or grid: below every row but the last, and
 * between the columns of a grid.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private int dividerSize;

    public GridDividerDecoration(Context context) {
        // Colour 0 is fully transparent, so gaps stay unpainted until setColor is called. The
        // context argument is not used.
        paint.setColor(0);
    }

    public GridDividerDecoration setDividerSize(int size) {
        dividerSize = size;
        return this;
    }

    public GridDividerDecoration setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int columns = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int count = state.getItemCount();
        // This is the first position of the last row, taking each item as one span. For example, 8
        // items in 3 columns give 7 - 7 % 3 = 6, so positions 6 and 7 get no bottom gap.
        int lastRowStart = count - 1 - (count - 1) % columns;
        outRect.set(0, 0, position % columns == columns - 1 ? 0 : dividerSize,
                position >= lastRowStart ? 0 : dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            // The bottom strip extends by the right offset so it also fills the corner where the
            // two gaps meet.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + offsets.right,
                    child.getBottom() + offsets.bottom, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
        }
    }
}
