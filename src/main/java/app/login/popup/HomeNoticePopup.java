/*
 * Shows a centered notice window holding a ViewPager2 and a GuideIndicator, which it only looks up
 * and exposes. The close icon is the only control it wires, and tapping it dismisses the window.
 * Touches outside leave the window open.
 */
package app.login.popup;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.galbevo.commonbase.widget.GuideIndicator;
import com.galbevo.merchantlogin.R;

/**
 * 首页通知弹窗
 */
public final class HomeNoticePopup extends razerdp.basepopup.BasePopupWindow implements View.OnClickListener {
    /**
     * Public and not final, and assigned in initViews. This class sets no adapter or pages on it.
     */
    public ViewPager2 viewPager;
    public GuideIndicator guideIndicator;

    public HomeNoticePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        setPopupGravity(17);
        setOutSideDismiss(false);
        initViews();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        viewPager = findViewById(R.id.vp);
        guideIndicator = findViewById(R.id.guide_indicator);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_home_notice);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            this.dismiss();
        }
    }

}
