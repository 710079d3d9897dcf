/*
 * Thin wrappers over Glide: each method does nothing when the view is null. Otherwise
 * Glide.with(view) ties the request to the view's lifecycle and loads into it. The load overloads
 * only forward to loadImage or loadRoundImage.
 */
package app.common.util;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into views through Glide.
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView view) {
        if (view != null) {
            Glide.with(view).load(url).into(view);
        }
    }

    public static void loadImage(String url, ImageView view, int placeholderRes) {
        if (view != null) {
            // The same resource is shown while loading and when the load fails.
            Glide.with(view).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
        }
    }

    /**
     * Same as loadImage; both names are kept for callers.
     */
    public static void load(String url, ImageView view) {
        loadImage(url, view);
    }

    public static void load(String url, ImageView view, int placeholderRes) {
        loadImage(url, view, placeholderRes);
    }

    public static void load(Uri uri, ImageView view) {
        if (view != null) {
            Glide.with(view).load(uri).into(view);
        }
    }

    /** With rounded corners of the given radius in pixels. */
    public static void load(String url, ImageView view, float radius) {
        loadRoundImage(url, view, radius);
    }

    public static void loadRoundImage(String url, ImageView view, float radius) {
        if (view != null) {
            // The radius is truncated to an int and raised to at least 1, since RoundedCorners
            // needs a positive radius; e.g. 0.5f truncates to 0 and becomes 1.
            Glide.with(view).load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, (int) radius))))
                    .into(view);
        }
    }
}
