/*
 * Shows toasts built from the application context through one shared static Toast, so a new
 * message cancels the one on screen instead of queueing behind it.
 */
package app.common.util;

import android.widget.Toast;

import common.base.AppContext;

/**
 * demo: 业务代码的使用方式
 * <p>
 * ToastUtils.showShort(" test show toast");
 * <p>
 * or.
 * <p>
 * ToastUtils.makeToast(" 动态引导内容", Toast.LENGTH_SHORT).show();
 */

public class ToastUtils {

    public static Toast toast;

    public static Toast makeToast(CharSequence msg, int duration) {

        if (toast == null) {
            toast = Toast.makeText(AppContext.getContext(), msg, duration);
        } else {
            // Cancelling first hides the previous toast at once; a fresh Toast is then made and
            // its text and duration set again.
            toast.cancel();
            toast = Toast.makeText(AppContext.getContext(), msg, duration);
            toast.setText(msg);   //update text
            toast.setDuration(duration);
        }
        return toast;
    }

    /**
     * 缺陷: 没有接口回调的方式给出
     */
    public static void showShort(CharSequence msg) {
        makeToast(msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence msg) {
        makeToast(msg, Toast.LENGTH_LONG).show();
    }

}
