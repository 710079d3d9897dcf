package app.popup3;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.galbevo.commonbase.widget.GuideIndicator;
import com.galbevo.xfhb.R;

import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

/**
 * Notice popup with a pager and an indicator. This class handles only the close button. viewPager
 * and indicator are exposed for callers to fill.
 */
public final class HomeNoticePopup extends BasePopupWindow implements View.OnClickListener {
    public GuideIndicator indicator;
    public ViewPager2 viewPager;

    @Override
    public View d() {
        return a(R.layout.popup_home_notice);
    }

    public HomeNoticePopup(Context context) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        e(17);
        b(false);
        initViews();
    }

    public final void initViews() {
        // Assigned here rather than as field initialisers. The constructor always calls initViews,
        // so both are set once construction finishes.
        this.viewPager = (ViewPager2) b(R.id.vpGuide);
        this.indicator = (GuideIndicator) b(R.id.gi);
        b(R.id.ivClose).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // Clicks on any other id are ignored.
        if (v.getId() == R.id.ivClose) {
            l();
        }
    }
}
