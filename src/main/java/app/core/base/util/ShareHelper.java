package app.core.base.util;

import android.app.Activity;
import android.graphics.Bitmap;

import app.popup.SharePopup;

/**
 * Shares pictures of a screen through the share board (WeChat friends, moments, favourites, or
 * saving the picture).
 */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** Opens the share board for the picture, with a preview of it and the save button as asked. */
    public void share(Bitmap bitmap, boolean showPreview, boolean savePhotoVisible) {
        SharePopup popup = new SharePopup(activity);
        popup.setShowPreview(showPreview);
        popup.setSavePhotoVisible(savePhotoVisible);
        popup.shareImage(bitmap);
        popup.showPopupWindow();
    }
}
