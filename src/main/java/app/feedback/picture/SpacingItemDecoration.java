/*
 * Adds a gap between RecyclerView items and skips the first item. With HORIZONTAL orientation the
 * gap goes above each later item, and with VERTICAL it goes to the item's left; right and bottom
 * are set to zero in every case.
 */
package app.feedback.picture;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int orientation;

    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = 0;
        outRect.bottom = 0;
        // For example, with spacing 16 and HORIZONTAL, position 1 and every later position get a
        // top offset of 16 and position 0 gets none. Any other orientation value leaves left and
        // top unset.
        if (this.orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = 0;
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = this.spacing;
            }
        } else if(this.orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = 0;
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = this.spacing;
            }
        }
    }
}
