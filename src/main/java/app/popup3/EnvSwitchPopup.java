/*
 * Bottom sheet listing the base URLs in ApiConfig.urlMap, one tappable row per entry, fading in
 * and out over 500 ms. Choosing a row clears session data, stores its URL under the "BASE_URL"
 * preference key and closes the sheet. Tapping dismissLin closes the sheet without changing
 * anything. Rows are built once in the constructor, so map entries added afterwards are not shown
 * by this instance.
 */
package app.popup3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.trade.R;

import app.common.ApiConfig;
import app.common.rx.SessionUtils;
import app.common.util.PreferenceUtils;
import razerdp.basepopup.BasePopupWindow;

import java.util.Map;

public class EnvSwitchPopup extends BasePopupWindow implements View.OnClickListener {

    @Override
    public Animation onCreateShowAnimation() {
        return alpha(0f, 1f, 500);
    }

    public EnvSwitchPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        // This must run after setContentView, because it looks up llUrlList and dismissLin in the
        // inflated content.
        populateUrls();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_env_switch);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return alpha(1f, 0f, 500);
    }

    /**
     * The duration is in milliseconds; both animations use 500.
     */
    private static Animation alpha(float from, float to, int durationMillis) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(durationMillis);
        return animation;
    }

    public final void populateUrls() {
        LinearLayout llUrlList = findViewById(R.id.llUrlList);

        findViewById(R.id.dismissLin).setOnClickListener(this);

        // Rows appear in the map's entrySet iteration order, and each row's label is the entry's
        // key.
        for (Map.Entry<String, String> item : ApiConfig.urlMap.entrySet()) {
            String title = item.getKey();
            String url = item.getValue();
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            // Each row spans the full width and is 48dp tall; the pixel size is truncated to an
            // int.
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.res_dp_48)));
            tv.setClickable(true);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Session data is cleared first, then the chosen URL is saved, and the sheet
                    // closes only after both steps have run.
                    SessionUtils.clearAllData();
                    PreferenceUtils.putString("BASE_URL", url);
                    dismiss();
                }
            });
            llUrlList.addView(tv);
        }
    }

    @Override
    public void onClick(View view) {
        // Only dismissLin is registered with this listener, and the id check leaves any other view
        // without effect.
        if (view.getId() == R.id.dismissLin) {
            dismiss();
        }
    }
}
