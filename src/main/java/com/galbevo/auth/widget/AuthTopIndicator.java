/*
 * Draws a four-step progress bar as a FrameLayout. The constructor inflates a layout holding, for
 * each step, a round HcTextView marker and a text label, plus three connector views between
 * neighbouring markers. setStep(n) marks steps one through n+1 active and the rest inactive,
 * passing each step's marker, label and the connector leading into it to setStepStyle.
 * setStepStyle switches stroke, fill and text colors and the connector's dash drawable between an
 * active set and an inactive set. All lookups go through findIndicatorView, which caches views by
 * id, so setStep must only run after inflation.
 */
package com.galbevo.auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galbevo.auth.R;
import com.galbevo.commonbase.widget.HcTextView;

import java.util.HashMap;

public final class AuthTopIndicator extends FrameLayout {
    /**
     * Id-to-view map keyed by boxed id, created on the first lookup.
     */
    public HashMap viewCache;

    /**
     * Both shorter constructors delegate to the three-argument one with style 0, so inflation
     * happens in one place.
     */
    public AuthTopIndicator(Context context) {
        this(context, null, 0);
    }

    public AuthTopIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Empty hook, run once after inflation.
     */
    public final void init() {
    }

    // Highlights the first (step + 1) steps; other values leave the indicator unchanged.
    public final void setStep(int step) {
        // Example: step 2 makes steps one to three active and step four inactive; connectors
        // vStepOne and vStepTwo get the active dash and vStepThree the inactive one.
        if (step == 0) {
            HcTextView hcTextView = (HcTextView) findIndicatorView(R.id.tvStepOne);
            TextView textView = (TextView) findIndicatorView(R.id.txtStepOne);
            // The first step has no connector before it, so null is passed.
            setStepStyle(hcTextView, true, textView, null);
            HcTextView hcTextView2 = (HcTextView) findIndicatorView(R.id.tvStepTwo);
            TextView textView2 = (TextView) findIndicatorView(R.id.txtStepTwo);
            // Each connector goes with the step it leads into, so vStepOne follows step two's
            // state.
            setStepStyle(hcTextView2, false, textView2, findIndicatorView(R.id.vStepOne));
            HcTextView hcTextView3 = (HcTextView) findIndicatorView(R.id.tvStepThree);
            TextView textView3 = (TextView) findIndicatorView(R.id.txtStepThree);
            setStepStyle(hcTextView3, false, textView3, findIndicatorView(R.id.vStepTwo));
            HcTextView hcTextView4 = (HcTextView) findIndicatorView(R.id.tvStepFour);
            TextView textView4 = (TextView) findIndicatorView(R.id.txtStepFour);
            setStepStyle(hcTextView4, false, textView4, findIndicatorView(R.id.vStepThree));
        } else if (step == 1) {
            HcTextView hcTextView5 = (HcTextView) findIndicatorView(R.id.tvStepOne);
            TextView textView5 = (TextView) findIndicatorView(R.id.txtStepOne);
            setStepStyle(hcTextView5, true, textView5, null);
            HcTextView hcTextView6 = (HcTextView) findIndicatorView(R.id.tvStepTwo);
            TextView textView6 = (TextView) findIndicatorView(R.id.txtStepTwo);
            setStepStyle(hcTextView6, true, textView6, findIndicatorView(R.id.vStepOne));
            HcTextView hcTextView7 = (HcTextView) findIndicatorView(R.id.tvStepThree);
            TextView textView7 = (TextView) findIndicatorView(R.id.txtStepThree);
            setStepStyle(hcTextView7, false, textView7, findIndicatorView(R.id.vStepTwo));
            HcTextView hcTextView8 = (HcTextView) findIndicatorView(R.id.tvStepFour);
            TextView textView8 = (TextView) findIndicatorView(R.id.txtStepFour);
            setStepStyle(hcTextView8, false, textView8, findIndicatorView(R.id.vStepThree));
        } else if (step == 2) {
            HcTextView hcTextView9 = (HcTextView) findIndicatorView(R.id.tvStepOne);
            TextView textView9 = (TextView) findIndicatorView(R.id.txtStepOne);
            setStepStyle(hcTextView9, true, textView9, null);
            HcTextView hcTextView10 = (HcTextView) findIndicatorView(R.id.tvStepTwo);
            TextView textView10 = (TextView) findIndicatorView(R.id.txtStepTwo);
            setStepStyle(hcTextView10, true, textView10, findIndicatorView(R.id.vStepOne));
            HcTextView hcTextView11 = (HcTextView) findIndicatorView(R.id.tvStepThree);
            TextView textView11 = (TextView) findIndicatorView(R.id.txtStepThree);
            setStepStyle(hcTextView11, true, textView11, findIndicatorView(R.id.vStepTwo));
            HcTextView hcTextView12 = (HcTextView) findIndicatorView(R.id.tvStepFour);
            TextView textView12 = (TextView) findIndicatorView(R.id.txtStepFour);
            setStepStyle(hcTextView12, false, textView12, findIndicatorView(R.id.vStepThree));
        } else if (step == 3) {
            HcTextView hcTextView13 = (HcTextView) findIndicatorView(R.id.tvStepOne);
            TextView textView13 = (TextView) findIndicatorView(R.id.txtStepOne);
            setStepStyle(hcTextView13, true, textView13, null);
            HcTextView hcTextView14 = (HcTextView) findIndicatorView(R.id.tvStepTwo);
            TextView textView14 = (TextView) findIndicatorView(R.id.txtStepTwo);
            setStepStyle(hcTextView14, true, textView14, findIndicatorView(R.id.vStepOne));
            HcTextView hcTextView15 = (HcTextView) findIndicatorView(R.id.tvStepThree);
            TextView textView15 = (TextView) findIndicatorView(R.id.txtStepThree);
            setStepStyle(hcTextView15, true, textView15, findIndicatorView(R.id.vStepTwo));
            HcTextView hcTextView16 = (HcTextView) findIndicatorView(R.id.tvStepFour);
            TextView textView16 = (TextView) findIndicatorView(R.id.txtStepFour);
            setStepStyle(hcTextView16, true, textView16, findIndicatorView(R.id.vStepThree));
        }
    }

    /**
     * Active styling uses the second stroke color, the theme color for fill and text, and the
     * auth_top_dash2 drawable; inactive styling uses the first stroke color, the step fill color,
     * the light text color and auth_top_dash.
     */
    public final void setStepStyle(HcTextView hcTextView, boolean active, TextView textView, View view) {
        if (active) {
            hcTextView.setStrokeColor(ContextCompat.getColor(getContext(), R.color.auth_step_common_stroke_color2));
            hcTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            // refreshBackground is called after both color setters, so the marker is redrawn with
            // the new pair.
            hcTextView.refreshBackground();
            // The view is null for the first step, which has no connector.
            if (view != null) {
                view.setBackgroundResource(R.drawable.auth_top_dash2);
            }
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            // Returning here keeps the inactive styling below from overwriting the active one.
            return;
        }
        hcTextView.setStrokeColor(ContextCompat.getColor(getContext(), R.color.auth_step_common_stroke_color));
        hcTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.auth_step_common_color));
        hcTextView.refreshBackground();
        if (view != null) {
            view.setBackgroundResource(R.drawable.auth_top_dash);
        }
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
    }

    // Looks up a view by id once and caches it.
    public View findIndicatorView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null lookup is stored too but reads back as a miss, so that id is searched again next
        // time.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public AuthTopIndicator(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById on it can reach them; this has to happen before init and before any setStep
        // call.
        LayoutInflater.from(context).inflate(R.layout.auth_view_main_top_indicator, this, true);
        init();
    }
}
