/*
 * A two- or three-tab switch. Clicking a title slides a shared indicator view (fview, an
 * HcTextView) under that title, copies the title's text onto it, and reports the new index to an
 * optional HcTabSelectListener. The constructor inflates the child layout into this FrameLayout
 * before wiring the click handlers, because the handlers need the children to exist. selectPostion
 * holds the current index: the click handlers read and write it, and setStatus overwrites it.
 * Every child view is fetched through findViewCached, which keeps each lookup for the life of the
 * view.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HcTabButton extends FrameLayout {
    /**
     * The selected index, 0 to 2 when set by clicks. setSelectPostion stores any value without
     * moving the indicator or calling the listener.
     */
    public int selectPostion;
    public HcTabSelectListener hcTabSelectListener;
    /**
     * Maps a view id, boxed as Integer, to its child view; findViewCached creates and fills it
     * lazily.
     */
    public HashMap viewCache;

    public interface HcTabSelectListener {
        /**
         * Called with the new index after selectPostion already holds it, but before the indicator
         * text changes.
         */
        void onTabSelected(int position);
    }

    public final HcTabSelectListener getHcTabSelectListener() {
        return this.hcTabSelectListener;
    }

    public final int getSelectPostion() {
        return this.selectPostion;
    }

    public final void setSelectPostion(int position) {
        this.selectPostion = position;
    }

    public final void setHcTabSelectListener(HcTabSelectListener hcTabSelectListener) {
        this.hcTabSelectListener = hcTabSelectListener;
    }

    /**
     * Unlike a click, this also runs when position is already selected, so it animates and
     * notifies the listener again. Any value other than 0, 1 or 2 is stored but changes nothing on
     * screen.
     */
    public final void setStatus(int position) {
        this.selectPostion = position;
        if (position == 0) {
            animateIndicator(0, 1);
            HcTabSelectListener hcTabSelectListener = this.hcTabSelectListener;
            if (hcTabSelectListener != null) {
                hcTabSelectListener.onTabSelected(position);
            }
            HcTextView fview = (HcTextView) findViewCached(R.id.fview);
            TextView tvOne = (TextView) findViewCached(R.id.tvOne);
            // Throws if the inflated layout has no tvOne child.
            Intrinsics.checkExpressionValueIsNotNull(tvOne, "tvOne");
            fview.setText(tvOne.getText().toString());
        }
        if (position == 1) {
            animateIndicator(1, 0);
            HcTabSelectListener hcTabSelectListener2 = this.hcTabSelectListener;
            if (hcTabSelectListener2 != null) {
                hcTabSelectListener2.onTabSelected(position);
            }
            HcTextView fview2 = (HcTextView) findViewCached(R.id.fview);
            TextView tvTwo = (TextView) findViewCached(R.id.tvTwo);
            Intrinsics.checkExpressionValueIsNotNull(tvTwo, "tvTwo");
            fview2.setText(tvTwo.getText().toString());
        }
        if (position == 2) {
            animateIndicator(2, 0);
            HcTabSelectListener hcTabSelectListener3 = this.hcTabSelectListener;
            if (hcTabSelectListener3 != null) {
                hcTabSelectListener3.onTabSelected(position);
            }
            HcTextView fview3 = (HcTextView) findViewCached(R.id.fview);
            TextView tvThree = (TextView) findViewCached(R.id.tvThree);
            Intrinsics.checkExpressionValueIsNotNull(tvThree, "tvThree");
            fview3.setText(tvThree.getText().toString());
        }
    }

    /**
     * The indicator is placed at an absolute offset of checkId times the dimension, whatever the
     * previous tab was. With a 100 px dimension, tab 0 sits at 0, tab 1 at 100 and tab 2 at 200.
     * The 200 ms animation starts by itself on the next frame.
     */
    public final void animateIndicator(int checkId, int preCheckId) {
        float offset;
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // getDimension converts the resource to pixels for the current display density.
        float dimension = context.getResources().getDimension(R.dimen.dp_42);
        if (checkId == 0) {
            offset = 0.0f;
        } else {
            offset = dimension;
        }
        ((HcTextView) findViewCached(R.id.fview)).animate().translationX(offset * checkId).setDuration(200L).setUpdateListener(animation -> {
        });
    }

    public final void initAttrs(AttributeSet attributeSet) {
    }

    /**
     * Must run after inflation, since each lookup needs the three title views.
     */
    public final void bindTabClicks() {
        ((TextView) findViewCached(R.id.tvOne)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A click on the tab that is already selected does nothing: no animation and no
                // listener call.
                if (HcTabButton.this.getSelectPostion() != 0) {
                    // The animation starts before selectPostion changes; the listener then reads
                    // the new index through the getter.
                    HcTabButton.this.animateIndicator(0, HcTabButton.this.getSelectPostion());
                    HcTabButton.this.setSelectPostion(0);
                    HcTabButton.HcTabSelectListener listener = HcTabButton.this.getHcTabSelectListener();
                    if (listener != null) {
                        listener.onTabSelected(HcTabButton.this.getSelectPostion());
                    }
                    HcTextView fview = (HcTextView) HcTabButton.this.findViewCached(R.id.fview);
                    TextView tvOne = (TextView) HcTabButton.this.findViewCached(R.id.tvOne);
                    Intrinsics.checkExpressionValueIsNotNull(tvOne, "tvOne");
                    fview.setText(tvOne.getText().toString());
                }
            }
        });
        ((TextView) findViewCached(R.id.tvTwo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same sequence as the first tab, for index 1.
                if (HcTabButton.this.getSelectPostion() != 1) {
                    HcTabButton.this.animateIndicator(1, HcTabButton.this.getSelectPostion());
                    HcTabButton.this.setSelectPostion(1);
                    HcTabButton.HcTabSelectListener listener = HcTabButton.this.getHcTabSelectListener();
                    if (listener != null) {
                        listener.onTabSelected(HcTabButton.this.getSelectPostion());
                    }
                    HcTextView fview = (HcTextView) HcTabButton.this.findViewCached(R.id.fview);
                    TextView tvTwo = (TextView) HcTabButton.this.findViewCached(R.id.tvTwo);
                    Intrinsics.checkExpressionValueIsNotNull(tvTwo, "tvTwo");
                    fview.setText(tvTwo.getText().toString());
                }
            }
        });
        ((TextView) findViewCached(R.id.tvThree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same sequence again, for index 2.
                if (HcTabButton.this.getSelectPostion() != 2) {
                    HcTabButton.this.animateIndicator(2, HcTabButton.this.getSelectPostion());
                    HcTabButton.this.setSelectPostion(2);
                    HcTabButton.HcTabSelectListener listener = HcTabButton.this.getHcTabSelectListener();
                    if (listener != null) {
                        listener.onTabSelected(HcTabButton.this.getSelectPostion());
                    }
                    HcTextView fview = (HcTextView) HcTabButton.this.findViewCached(R.id.fview);
                    TextView tvThree = (TextView) HcTabButton.this.findViewCached(R.id.tvThree);
                    Intrinsics.checkExpressionValueIsNotNull(tvThree, "tvThree");
                    fview.setText(tvThree.getText().toString());
                }
            }
        });
    }

    /**
     * Each title must be non-null or the check throws. The third view is then made visible (0 is
     * View.VISIBLE).
     */
    public final void setThreeTitles(String titleOne, String titleTwo, String titleThree) {
        Intrinsics.checkParameterIsNotNull(titleOne, "titleOne");
        Intrinsics.checkParameterIsNotNull(titleTwo, "titleTwo");
        Intrinsics.checkParameterIsNotNull(titleThree, "titleThree");
        TextView tvOne = (TextView) findViewCached(R.id.tvOne);
        tvOne.setText(titleOne);
        TextView tvTwo = (TextView) findViewCached(R.id.tvTwo);
        tvTwo.setText(titleTwo);
        TextView tvThree = (TextView) findViewCached(R.id.tvThree);
        tvThree.setText(titleThree);
        TextView tvThree2 = (TextView) findViewCached(R.id.tvThree);
        Intrinsics.checkExpressionValueIsNotNull(tvThree2, "tvThree");
        tvThree2.setVisibility(0);
    }

    /**
     * Leaves the third view's text and visibility as the layout or an earlier setThreeTitles call
     * left them.
     */
    public final void setTwoTitles(String titleOne, String titleTwo) {
        Intrinsics.checkParameterIsNotNull(titleOne, "titleOne");
        Intrinsics.checkParameterIsNotNull(titleTwo, "titleTwo");
        TextView tvOne = (TextView) findViewCached(R.id.tvOne);
        tvOne.setText(titleOne);
        TextView tvTwo = (TextView) findViewCached(R.id.tvTwo);
        tvTwo.setText(titleTwo);
    }

    /**
     * A missing id stores null, and because get then returns null, the next call searches again.
     * Found views are never dropped, so a replaced child would still resolve to the old instance.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public HcTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Throws on a null context.
        Intrinsics.checkParameterIsNotNull(context, "context");
        initAttrs(attrs);
        // attachToRoot true adds the layout's children directly under this FrameLayout, which is
        // how findViewById reaches them.
        LayoutInflater.from(context).inflate(R.layout.common_hc_tab_button, this, true);
        // Handlers are wired once per instance. Titles and the listener can be set later, because
        // the handlers read them when clicked.
        bindTabClicks();
    }

    public HcTabButton(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask swaps attrs for null and bit 4 swaps defStyleAttr for 0; the marker is
        // ignored.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public HcTabButton(Context context) {
        // Mask 6 replaces both attrs and defStyleAttr with their defaults.
        this(context, null, 0, 6, null);
    }

    public HcTabButton(Context ctx, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and defaults only defStyleAttr to 0.
        this(ctx, attributeSet, 0, 4, null);
    }
}
