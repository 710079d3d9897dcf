/*
 * Shows a centred popup with a message and a single button. Tapping outside does not close it. The
 * constructor inflates the layout through d(), finds the two text views and wires the button. A
 * caller must then use show (or show$default) to fill in the texts and the callback before
 * anything appears. Pressing the button closes the popup first and only then runs the stored
 * callback.
 */
package app.machine.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbevo.machine.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import razerdp.basepopup.BasePopupWindow;

/**
 * Description :机具绑定活动  绑定成功  弹框
 */

public final class BindSnSuccessPopup extends BasePopupWindow {

    public Function0<Unit> clickCallback;

    public TextView infoText, knowText;

    public BindSnSuccessPopup(Context context) {
        super(context);
        setContentView(d());

        View infoView = findViewById(R.id.tvInfo);
        this.infoText = (TextView) infoView;
        View knowView = findViewById(R.id.tvKnow);
        this.knowText = (TextView) knowView;

        // Gravity value 17 is Gravity.CENTER, so the popup sits in the middle of the screen.
        setPopupGravity(17);
        setOutSideDismiss(false);

        initListeners();
    }

    public final void initListeners() {
        knowText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Dismissing before invoking the callback means the callback can open
                            // another popup or screen without this one still on top.
                            BindSnSuccessPopup.this.dismiss();
                            // A null callback is allowed, and the button then only closes the
                            // popup.
                            Function0 callback = clickCallback;
                            if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }

    /**
     * Only the bit with value 2 in mask is checked. When it is set, btnText is replaced by the
     * fixed default label; for example, mask 2 with btnText null still shows that label. All other
     * bits and the marker argument are ignored.
     */
    public static void show$default(BindSnSuccessPopup popup, String message, String btnText, Function0 click, int mask, Object marker) {
        if ((mask & 2) != 0) {
            btnText = "知道了";
        }
        popup.show(message, btnText, click);
    }

    public View d() {
        View contentView = createPopupById(R.layout.machine_bind_sn_success_pupop);
        return contentView;
    }

    /**
     * Each call overwrites both texts and the callback, so reusing one instance shows only the
     * latest values.
     */
    public final void show(String message, String btnText, Function0<Unit> click) {
        this.infoText.setText(message);
        this.knowText.setText(btnText);
        this.clickCallback = click;
        showPopupWindow();
    }
}
