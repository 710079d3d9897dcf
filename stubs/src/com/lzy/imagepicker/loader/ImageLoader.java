// Stand-in for lzy ImagePicker's ImageLoader (the library is not served by any registry): the app's
// way of putting an image file into an ImageView, used for the picker's thumbnails.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;
import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
