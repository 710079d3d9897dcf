/*
 * Builds a four-row number pad in code and shows it as a bottom popup; each key's click hands its
 * key value to the current ItemSelectListener.
 */
package com.appmodule.business.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.popup2.ItemSelectListener;
import razerdp.basepopup.BasePopupWindow;

/**
 * Number pad at the bottom of the screen, in rows of three: 1-9, then 0 and delete. A digit key reports
 * its digit to the listener, delete reports -1. The screen behind it stays usable.
 */
public class ThreeLinePickView extends BasePopupWindow {

    private ItemSelectListener itemListener;

    public ThreeLinePickView(Context context) {
        super(context);
        LinearLayout pad = new LinearLayout(context);
        pad.setOrientation(LinearLayout.VERTICAL);
        pad.setBackgroundColor(Color.parseColor("#D2D5DB"));
        // The keys are read three per row: 1 to 9, then -2, 0 and -1. -2 is a blank cell with no
        // text, no listener and no background of its own; -1 is the delete key.
        int[] keys = {1, 2, 3, 4, 5, 6, 7, 8, 9, -2, 0, -1};
        // This is 54 dp in pixels; at density 2 each key row is 108 px tall.
        int height = (int) (54 * context.getResources().getDisplayMetrics().density);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                int key = keys[row * 3 + col];
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(22);
                button.setTextColor(Color.BLACK);
                if (key >= -1) {
                    button.setText(key == -1 ? "删除" : String.valueOf(key));
                    button.setBackgroundColor(Color.WHITE);
                    // The listener is looked up on each click, so it can be set or replaced after
                    // the pad is built; keys do nothing while it is null.
                    button.setOnClickListener(v -> {
                        if (itemListener != null) {
                            itemListener.onItemSelected(key);
                        }
                    });
                }
                // Width 0 with weight 1 splits each row into three equal keys. The 1 px margins
                // let the pad's background show as lines between the keys.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
                params.setMargins(1, 1, 1, 1);
                line.addView(button, params);
            }
            pad.addView(line);
        }
        setContentView(pad);
        setPopupGravity(Gravity.BOTTOM);
        // The popup background is transparent and outside touches are passed on, so the screen
        // behind stays visible and usable.
        setBackgroundColor(Color.TRANSPARENT);
        setOutSideTouchable(true);
    }

    public void setItemListener(ItemSelectListener listener) {
        this.itemListener = listener;
    }
}
