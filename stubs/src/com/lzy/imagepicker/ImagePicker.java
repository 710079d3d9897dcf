// Stand-in for lzy ImagePicker's ImagePicker (the library is not served by any registry): the shared
// settings ImageGridActivity reads.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final ImagePicker INSTANCE = new ImagePicker();
    private ImageLoader imageLoader;
    private boolean multiMode = true, showCamera = true, crop = true;

    public static ImagePicker getInstance() { return INSTANCE; }

    public void setImageLoader(ImageLoader loader) { imageLoader = loader; }
    public ImageLoader getImageLoader() { return imageLoader; }
    public void setMultiMode(boolean b) { multiMode = b; }
    public void setShowCamera(boolean b) { showCamera = b; }
    public boolean isShowCamera() { return showCamera; }
    public void setCrop(boolean b) { crop = b; }
}
