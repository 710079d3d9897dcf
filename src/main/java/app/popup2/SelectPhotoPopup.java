/*
 * Shows a bottom sheet with take-photo, album and cancel rows. A tap on either photo row dismisses
 * the sheet, sets up the shared ImagePicker with this popup's crop and multi-select choices, and
 * launches the picker's grid screen through the host activity's listener-based start. The result
 * is passed unchanged to the OnResultListener, if one is set by the time the result arrives.
 */
package app.popup2;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.galbevo.commonbusiness.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import common.base.BaseActivity;
import common.picker.PickerOptions;
import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom popup offering the camera or the album through the image picker. The picker's result comes
 * back to the listener (result code 1004, extra "extra_result_items").
 */
public final class SelectPhotoPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Request code sent with the picker launch; the listener receives it back as requestCode.
     */
    private static final int REQUEST_PICK = 1003;
    private final Activity activity;
    private final boolean crop;
    private final boolean multiMode;
    private OnResultListener onResultListener;

    public interface OnResultListener {
        void onActivityResult2(int requestCode, int resultCode, Intent data);
    }

    public SelectPhotoPopup(Activity activity, boolean crop, boolean multiMode) {
        super(activity);
        this.activity = activity;
        this.crop = crop;
        this.multiMode = multiMode;
        setContentView(createPopupById(R.layout.business_select_photo_bottom_popup));
        setPopupGravity(Gravity.BOTTOM);
        findViewById(R.id.rl_take_photo).setOnClickListener(this);
        findViewById(R.id.rl_album).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before the branch, so every row, cancel included, closes it.
        dismiss();
        if (v.getId() == R.id.rl_cancel) {
            return;
        }
        // ImagePicker is one shared instance, so its settings are written on every tap just before
        // the launch, replacing whatever was set on it earlier.
        ImagePicker picker = ImagePicker.getInstance();
        picker.setImageLoader(new PickerOptions());
        picker.setCrop(crop);
        picker.setMultiMode(multiMode);
        picker.setShowCamera(false);
        // The host must be a BaseActivity, because the launch below casts it to one.
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // This is true only for the take-photo row, so the same grid screen is told to start with
        // the camera; the album row passes false.
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, v.getId() == R.id.rl_take_photo);
        ((BaseActivity) activity).startActivityWithListener(intent, REQUEST_PICK, (requestCode, resultCode, data) -> {
            // The field is read when the result arrives, not at launch, so a listener set after
            // the tap still receives the result.
            if (onResultListener != null) {
                onResultListener.onActivityResult2(requestCode, resultCode, data);
            }
        });
    }
}
