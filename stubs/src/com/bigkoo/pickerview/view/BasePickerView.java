// Stand-in for Android-PickerView's BasePickerView (the library is not served by any registry): a
// white container at the bottom, shown in a Dialog or over the Activity's content view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.bigkoo.pickerview.listener.OnDismissListener;

public class BasePickerView {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT, WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected final Context context;
    protected final LinearLayout contentContainer;
    private final FrameLayout rootView;
    private Dialog mDialog;
    private OnDismissListener onDismissListener;

    public BasePickerView(Context context, boolean isDialog) {
        this.context = context;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM));
        if (isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(rootView);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setOnDismissListener(d -> notifyDismiss());
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(v -> dismiss());
        }
    }

    /**
     * The view is added or removed at once, with no animation; the library's picker slides in from
     * the bottom and slides out again on dismiss.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
            mDialog.getWindow().setLayout(MATCH, WRAP);
        } else if (!isShowing()) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(rootView);
        }
    }

    public boolean isShowing() { return mDialog != null ? mDialog.isShowing() : rootView.getParent() != null; }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            notifyDismiss();
        }
    }

    private void notifyDismiss() {
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }

    public BasePickerView setOnDismissListener(OnDismissListener l) {
        onDismissListener = l;
        return this;
    }

    public Dialog getDialog() { return mDialog; }

    public ViewGroup getDialogContainerLayout() { return contentContainer; }
}
