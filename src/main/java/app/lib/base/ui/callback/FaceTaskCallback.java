package app.lib.base.ui.callback;

/**
 * The outcome of a face check: passed, left by the user, or failed (retry tells whether trying again
 * may help).
 */
public interface FaceTaskCallback {

    void onCancel();

    void onSuccess();

    void onFail(boolean retry, Exception e);
}
