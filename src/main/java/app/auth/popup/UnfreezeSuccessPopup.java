/*
 * A centred popup with one button. The button dismisses the popup and then navigates through
 * ARouter to the /app/main route. Taps outside do not close it.
 */
package app.auth.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.auth.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * @Description（解冻操作弹窗）
 */
public final class UnfreezeSuccessPopup extends BasePopupWindow {

    public final TextView knowView;

    public final void initViews() {
        this.knowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                UnfreezeSuccessPopup.this.dismiss();
                // Dismiss is called before the route is built and navigated, so the popup is
                // closed first.
                ARouter.getInstance().build("/app/main").navigation();
            }
        });
    }

    public View onCreateContentView() {

        View view = this.createPopupById(R.layout.auth_unfreeze_auth_success_popup);
        return view;
    }

    public UnfreezeSuccessPopup(Context context) {
        super(context);
        // BasePopup 3 no longer asks for the content, so it is set before the lookups below.
        setContentView(onCreateContentView());
        // 17 is Gravity.CENTER, so the popup sits in the middle of the screen.
        this.setPopupGravity(17);
        View view = this.findViewById(R.id.tvKnow);
        this.knowView = (TextView) view;
        this.setOutSideDismiss(false);
        this.initViews();
    }
}
