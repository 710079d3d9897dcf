/*
 * A centered message popup with a title, plain-text content and confirm and cancel buttons, filled
 * by bindData from a TipMsgBean. The constructor sets the content view, so later findViewById
 * calls work, and taps outside the popup do not dismiss it.
 */
package app.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.HcLinearLayout;

public class SimpleTipPopup extends razerdp.basepopup.BasePopupWindow {

    public SimpleTipPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        initView();
    }

    /**
     * Both buttons share one listener, so the handler must tell them apart by the clicked view's
     * id.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        findViewById(R.id.ll_sure).setOnClickListener(listener);
        findViewById(R.id.ll_cancel).setOnClickListener(listener);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.common_popup_msg_tip2);
    }

    public final void initView() {
    }

    public void setContentGravity(int gravity) {
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setGravity(gravity);
    }

    public void bindData(TipMsgBean needShowMsg) {
        TextView tv_tip_title = findViewById(R.id.tv_tip_title);
        TextView tv_content = findViewById(R.id.tv_content);
        LinearLayout ll_cancel = findViewById(R.id.ll_cancel);
        HcLinearLayout ll_sure = findViewById(R.id.ll_sure);
        TextView tv_sure = findViewById(R.id.tv_sure);
        TextView tv_cancel = findViewById(R.id.tv_cancel);


        // An empty or null title hides the title view entirely.
        if (TextUtils.isEmpty(needShowMsg.getTipTitle())) {
            tv_tip_title.setVisibility(View.GONE);
        } else {
            tv_tip_title.setVisibility(View.VISIBLE);
            tv_tip_title.setText(needShowMsg.getTipTitle());
        }

        tv_content.setText(needShowMsg.getTipContent());
        // Without a cancel button, confirm is the only button in the bottom row, so it takes both
        // lower corner radii and its own white and pressed colors.
        if (needShowMsg.isNeedCancel()) {
            ll_cancel.setVisibility(View.VISIBLE);
        } else {
            ll_cancel.setVisibility(View.GONE);
            ll_sure.setLeftBottomRadius(getContext().getResources().getDimension(R.dimen.dp_7));
            ll_sure.setRightBottomRadius(getContext().getResources().getDimension(R.dimen.dp_7));
            ll_sure.setSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.common_bg_white));
            ll_sure.setPressSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.common_click_color));
            ll_sure.refreshBackground();
        }


        // Button labels are overwritten only when given; otherwise the layout's text remains.
        if (!TextUtils.isEmpty(needShowMsg.getTipSure())) {
            tv_sure.setText(needShowMsg.getTipSure());
        }

        if (!TextUtils.isEmpty(needShowMsg.getTipCancel())) {
            tv_cancel.setText(needShowMsg.getTipCancel());
        }
        // Whether back press closes the popup is taken from the bean on every bind.
        setBackPressEnable(needShowMsg.isBackPressEnable());
    }
}
