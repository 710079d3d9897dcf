// Stand-in for Android-PickerView's WheelView (the library is not served by any registry): a plain
// View that draws its items in rows around a centre row; a drag moves by whole rows, a tap picks the row.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int current, dividerColor = 0xFFD5D5D5, textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8;
    private float lineSpacing = 1.6f, offset, downY;
    private boolean cyclic, centerLabel = true;
    private String label;

    public WheelView(Context context) { this(context, null); }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter<?> adapter) { this.adapter = adapter; setCurrentItem(current); }
    public WheelAdapter<?> getAdapter() { return adapter; }
    public int getCurrentItem() { return current; }

    public void setCurrentItem(int index) {
        int n = adapter == null ? 0 : adapter.getItemsCount();
        current = Math.max(0, Math.min(index, n - 1));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) { listener = l; }
    /**
     * The cyclic flag is stored but never read by drawing or touch handling, so this wheel always
     * stops at its first and last items; the library's WheelView wraps around when cyclic is set.
     */
    public void setCyclic(boolean cyclic) { this.cyclic = cyclic; }
    public void setDividerColor(int c) { dividerColor = c; invalidate(); }
    public void setTextColorCenter(int c) { textColorCenter = c; invalidate(); }
    public void setTextColorOut(int c) { textColorOut = c; invalidate(); }
    public void setLabel(String label) { this.label = label; }
    public void isCenterLabel(boolean centerOnly) { centerLabel = centerOnly; }
    public void setLineSpacingMultiplier(float m) { lineSpacing = m; requestLayout(); }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    private float rowHeight() { return paint.getTextSize() * lineSpacing; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (rowHeight() * ROWS), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = rowHeight(), cy = getHeight() / 2f, w = getWidth();
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - h / 2, w, cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, w, cy + h / 2, paint);
        if (adapter == null) return;
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int idx = current + i;
            if (idx < 0 || idx >= adapter.getItemsCount()) continue;
            float y = cy + i * h + offset;
            boolean centre = Math.abs(y - cy) < h / 2;
            Object item = adapter.getItem(idx);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            if (label != null && (centre || !centerLabel)) text += label;
            paint.setColor(centre ? textColorCenter : textColorOut);
            canvas.drawText(text, w / 2, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float d = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset = d;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                offset = 0;
                boolean tap = Math.abs(d) < ViewConfiguration.get(getContext()).getScaledTouchSlop();
                int old = current;
                setCurrentItem(current + Math.round((tap ? e.getY() - getHeight() / 2f : -d) / rowHeight()));
                if (current != old && listener != null) listener.onItemSelected(current);
        }
        return true;
    }
}
