/*
 * Shows an image in a popup and lets the user pinch it to zoom between half and double size.
 * `showPhoto` loads the image into the `ivPhoto` view and opens the popup. A touch listener on the
 * content view tracks two-finger gestures through the shared fields `initialDistance` and
 * `currentScale`. The new scale is the scale at the start of the gesture times the ratio of the
 * current finger distance to the starting distance. When a finger lifts, that scale is kept, so
 * the next pinch builds on it. Dismissing the popup resets the image to scale 1.
 */
package app.trade.photopopup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galbevo.trade.R;

import app.common.util.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import razerdp.basepopup.BasePopupWindow;

public final class ShowPhotoPopup extends BasePopupWindow
{
    /**
     * Image view that receives both the loaded picture and the pinch scaling, applied equally to X
     * and Y.
     */
    public final ImageView photoView;

    /**
     * 最大缩放倍数
     */
    public final float maxScale;

    /**
     * 最小缩放倍数
     */
    public final float minScale;

    /**
     * 初始双指距离
     */
    public float initialDistance;

    /**
     * Scale in effect when the current pinch started; the pinch multiplies it by the distance
     * ratio and takes it back from the view's scaleX when a finger lifts.
     */
    public float currentScale;

    public ShowPhotoPopup(Context context)
    {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The content view must be set before `findViewById` and `setupTouchListener`, since both
        // read from it.
        setContentView(onCreateContentView());
        this.photoView = findViewById(R.id.ivPhoto);
        this.maxScale = 2.0f;
        this.minScale = 0.5f;
        this.currentScale = 1.0f;
        setupTouchListener();
    }

    /**
     * Static accessors through which the anonymous touch listener reads and writes this popup's
     * fields.
     */
    public static final double getPointerDistance(ShowPhotoPopup popup, MotionEvent motionEvent)
    {
        return popup.calculateDistance(motionEvent);
    }

    public static final float getCurrentScale(ShowPhotoPopup popup)
    {
        return popup.currentScale;
    }

    public static final float getInitialDistance(ShowPhotoPopup popup)
    {
        return popup.initialDistance;
    }

    public static final float getMaxScale(ShowPhotoPopup popup)
    {
        return popup.maxScale;
    }

    public static final float getMinScale(ShowPhotoPopup popup)
    {
        return popup.minScale;
    }

    public static final ImageView getPhotoView(ShowPhotoPopup popup)
    {
        return popup.photoView;
    }

    public static final void setInitialDistance(ShowPhotoPopup popup, float initialDistance)
    {
        popup.initialDistance = initialDistance;
    }

    public static final void setCurrentScale(ShowPhotoPopup popup, float currentScale)
    {
        popup.currentScale = currentScale;
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers; for example (0,0) and (30,40) give 50.
     */
    public final double calculateDistance(MotionEvent motionEvent)
    {
        float x = Math.abs(motionEvent.getX(0) - motionEvent.getX(1));
        float y = Math.abs(motionEvent.getY(0) - motionEvent.getY(1));
        return Math.sqrt((x * x) + (y * y));
    }

    public final void showPhoto(String str)
    {
        // A null path is ignored and the popup stays hidden.
        if (str != null)
        {
            ImageLoader.loadImage(str, this.photoView);
            showPopupWindow();
        }
    }

    public View onCreateContentView()
    {
        View view = createPopupById(R.layout.trade_show_photo_popup);
        Intrinsics.checkExpressionValueIsNotNull(view, "createPopupById(R.layout.trade_show_photo_popup)");
        return view;
    }

    @Override
    public void onDismiss()
    {
        super.onDismiss();
        // Resets the stored scale and the view together, so the next `showPhoto` starts unzoomed
        // and the next pinch multiplies from 1.
        this.currentScale = 1.0f;
        ImageView imageView = this.photoView;
        Intrinsics.checkExpressionValueIsNotNull(imageView, "ivPhoto");
        imageView.setScaleX(this.currentScale);
        ImageView imageView2 = this.photoView;
        Intrinsics.checkExpressionValueIsNotNull(imageView2, "ivPhoto");
        imageView2.setScaleY(this.currentScale);
    }

    public final void setupTouchListener()
    {
        getContentView().setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent)
            {
                Intrinsics.checkExpressionValueIsNotNull(motionEvent, "event");
                // Only events that carry exactly two pointers take part in zooming; all other
                // events are consumed without effect.
                if (motionEvent.getPointerCount() != 2)
                {
                    return true;
                }
                // ACTION_POINTER_DOWN: the second finger landed, so the current finger distance
                // becomes the baseline for the ratio.
                if (motionEvent.getActionMasked() == 5)
                {
                    ShowPhotoPopup showPhotoPopup = ShowPhotoPopup.this;
                    showPhotoPopup.initialDistance = (float) getPointerDistance(showPhotoPopup, motionEvent);
                }
                // ACTION_POINTER_UP: the applied scale is stored as the base for the next pinch,
                // and this event skips the move handling below.
                if (motionEvent.getActionMasked() == 6)
                {
                    ShowPhotoPopup showPhotoPopup2 = ShowPhotoPopup.this;
                    ImageView imageView = getPhotoView(showPhotoPopup2);
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "ivPhoto");
                    showPhotoPopup2.currentScale = imageView.getScaleX();
                    return true;
                }
                if (motionEvent.getActionMasked() == 2)
                {
                    // ACTION_MOVE: with currentScale 1.0, a start distance of 200 and a current
                    // distance of 300, the scale is 1.0 × 300/200 = 1.5.
                    float f2 = getCurrentScale(ShowPhotoPopup.this)
                            * ((float) (1 * (getPointerDistance(ShowPhotoPopup.this, motionEvent) /
                                    ((double) getInitialDistance(ShowPhotoPopup.this)))));
                    // Clamps the result to [minScale, maxScale]; a raw value of 2.5 becomes 2.0
                    // and 0.3 becomes 0.5.
                    if (f2 > getMaxScale(ShowPhotoPopup.this))
                    {
                        f2 = getMaxScale(ShowPhotoPopup.this);
                    }
                    if (f2 < getMinScale(ShowPhotoPopup.this))
                    {
                        f2 = getMinScale(ShowPhotoPopup.this);
                    }
                    ImageView imageView2 = getPhotoView(ShowPhotoPopup.this);
                    Intrinsics.checkExpressionValueIsNotNull(imageView2, "ivPhoto");
                    imageView2.setScaleX(f2);
                    ImageView imageView3 = getPhotoView(ShowPhotoPopup.this);
                    Intrinsics.checkExpressionValueIsNotNull(imageView3, "ivPhoto");
                    imageView3.setScaleY(f2);
                }
                return true;
            }
        });
    }
}
