package common.base;

import android.content.Intent;

/**
 * Receives the result of an activity started through BaseActivity.startActivityWithListener.
 */
public interface ActivityResultCallback {

    void onResult(int requestCode, int resultCode, Intent data);
}
