/*
 * Stacks a full-size cropped ImageView and a bottom status strip, then hands taps to a
 * PhotoUploader built around this view. The uploader can reach the image through getPhotoView. It
 * reports progress through the three show methods, each of which only swaps the strip's text.
 */
package com.galbevo.commonbusiness.widget.uploadPhotoView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.popup.photo.PhotoUploader;

/**
 * A photo to upload (a card, a certificate): tapping it asks for the camera or the album through its
 * controller, which uploads the pick and reports here how the upload goes.
 */
public class UploadPhotoView extends FrameLayout {

    private final ImageView photoView;
    private final TextView statusView;
    private final PhotoUploader controller;

    public UploadPhotoView(Context context) {
        this(context, null);
    }

    public UploadPhotoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(Color.WHITE);
        // Translucent black behind white text keeps the status readable over any photo.
        statusView.setBackgroundColor(0x99000000);
        // The strip stays hidden until the first status is shown. Nothing here hides it again, so
        // after that each call just replaces the text.
        statusView.setVisibility(View.GONE);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // There is one uploader per view. Every tap, including one after a failed upload, starts
        // again by asking for picker permissions.
        controller = new PhotoUploader(this);
        setOnClickListener(v -> controller.requestPickerPermissions());
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    public PhotoUploader getController() {
        return controller;
    }

    public void showUploading() {
        showStatus("上传中...");
    }

    public void showUploadSuccess() {
        showStatus("上传成功");
    }

    public void showUploadFailed() {
        showStatus("上传失败，点击重新上传");
    }

    private void showStatus(String text) {
        statusView.setText(text);
        statusView.setVisibility(View.VISIBLE);
    }
}
