/*
 * Shows a centered risk tip window with two buttons. One button only closes the window; the other
 * closes it and routes to the account-unfreeze page through ARouter. The constructor sets the
 * content view, looks up both buttons, applies placement and dismissal settings, and then wires
 * the clicks in initViews.
 */
package app.login.popup;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.galbevo.merchantlogin.R;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 风控提示弹窗
 */
public final class AnomalyTipPopup extends razerdp.basepopup.BasePopupWindow {

    public final TextView knowButton;
    public final TextView goFreezeButton;

    public AnomalyTipPopup(Context context) {
        super(context);
        // The content view must be set before findViewById runs, because both button lookups
        // search the inflated anomaly_tip_popup layout.
        setContentView(onCreateContentView());
        View knowView = findViewById(R.id.tvKnow);
        this.knowButton = (TextView) knowView;
        View goFreezeView = findViewById(R.id.tvGoFreeze);
        this.goFreezeButton = (TextView) goFreezeView;
        setPopupGravity(17);
        // Touches outside the window leave it open.
        setOutSideDismiss(false);
        initViews();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        // PopupWindow.setElevation exists only from API 21, so older devices show the window
        // without the shadow.
        if(Build.VERSION.SDK_INT >= 21){
            getPopupWindow().setElevation(100);//设置阴影
        }

        //确定
        knowButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        dismiss();
                    }
                });
        //申请解冻
        goFreezeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // dismiss() runs before the "/auth/unfreezeAccount" route is opened.
                        dismiss();
                        ARouter.getInstance().build("/auth/unfreezeAccount").navigation();
                    }
                });
    }

    public View onCreateContentView() {
        View view = createPopupById(R.layout.anomaly_tip_popup);
        return view;
    }
}
