/*
 * Shows a notice popup in the centre of the screen, holding a ViewPager2 and a GuideIndicator. The
 * constructor sets the content, then initViews looks up those two views and routes the close icon
 * to this class's onClick, which dismisses the popup. Outside taps do not dismiss it.
 */
package app.popup3;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.galbevo.commonbase.widget.GuideIndicator;
import com.galbevo.xfhb.R;

import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

public final class HomeNoticePopup extends BasePopupWindow implements View.OnClickListener {
    public GuideIndicator indicator;
    public ViewPager2 viewPager;

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_home_notice);
    }

    public HomeNoticePopup(Context context) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        // The content is set before initViews, which looks its views up in this content. 17 is
        // Gravity.CENTER.
        setContentView(onCreateContentView());
        setPopupGravity(17);
        setOutSideDismiss(false);
        initViews();
    }

    public final void initViews() {
        // Only stored here; nothing in this class fills the pager or the indicator.
        this.viewPager = findViewById(R.id.vp);
        this.indicator = findViewById(R.id.guide_indicator);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
