package com.galbevo.xfhb.widget.uploadImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;
import com.galbevo.xfhb.R;

import app.common.rx.ImageUploader;
import app.common.rx.RequestUtilsKt;
import app.common.util.ImageLoader;
import common.net.ResponseObserver;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A picture slot: the picture (or the "add" art) and a delete button in its corner, and the upload of a
 * picked file, which reports success and the server's answer.
 */
public class UploadImageView extends FrameLayout {

    private final ImageView imageView;
    private final ImageView deleteImageView;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        deleteImageView = new ImageView(context);
        deleteImageView.setImageResource(R.drawable.common_ic_close);
        deleteImageView.setContentDescription("删除");
        int size = getResources().getDimensionPixelSize(R.dimen.dp_20);
        addView(deleteImageView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getDeleteImageView() {
        return deleteImageView;
    }

    public void setShowImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setShowImage(String url) {
        ImageLoader.load(url, imageView);
    }

    public void setDeleteViewVisible(int visibility) {
        deleteImageView.setVisibility(visibility);
    }

    /** Uploads the picture at path (at most 2 MB); the callback gets whether it worked and the answer. */
    public void uploadImage(String path, Function2<Boolean, UploadImgBackBean, Unit> callback) {
        RequestUtilsKt.subscribeDefault(ImageUploader.upload(path, 100, 2 * 1024 * 1024L),
                new ResponseObserver<ResponseInfo<UploadImgBackBean>>() {
                    @Override
                    public void onNext(ResponseInfo<UploadImgBackBean> t) {
                        callback.invoke(t.isSuccessResult(), t.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.invoke(false, null);
                    }
                });
    }
}
