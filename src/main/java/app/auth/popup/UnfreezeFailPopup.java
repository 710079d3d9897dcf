/*
 * A centred popup that shows the reason an unfreeze authentication failed. It has a button that
 * only dismisses and a tip line holding two tappable phrases. setFailReason fills in the reason.
 * One phrase opens OtherUnfreezeAccountActivity and the other is a ContactSpan.
 */
package app.auth.popup;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galbevo.auth.R;
import com.galbevo.auth.ui.unfreeze.OtherUnfreezeAccountActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * @Description（解冻认证失败弹窗）
 */
public final class UnfreezeFailPopup extends BasePopupWindow {

    public final TextView failReasonView;
    public final TextView authAgainView;
    public final TextView authTipView;

    public String failReason;

    public final void initViews() {
        this.authAgainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                UnfreezeFailPopup.this.dismiss();
            }
        });
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Offsets count characters from 0. The comma is index 9, so 13 to 19 covers the six
        // characters of 其他解冻方式, 或 at 19 stays plain, and 20 to 24 covers the four of 联系客服. Flag 33
        // is SPAN_EXCLUSIVE_EXCLUSIVE. Changing this sentence means recomputing these offsets.
        text.append("若多次无法完成认证，可查看其他解冻方式或联系客服");
        // “其他解冻方式”可点击
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UnfreezeFailPopup.this.getContext(), OtherUnfreezeAccountActivity.class);
                UnfreezeFailPopup.this.getContext().startActivity(intent);
            }
        }, 13, 19, 33);
        // “联系客服”可点击
        text.setSpan(new ContactSpan(), 20, 24, 33);
        this.authTipView.setText(text);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        this.authTipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the text in failReason as well as showing it in the view.
     */
    public final void setFailReason(String failReason) {
        this.failReason = failReason;
        this.failReasonView.setText(failReason);
    }

    public View onCreateContentView() {

        View view = this.createPopupById(R.layout.auth_unfreeze_auth_fail_popup);
        return view;
    }

    public UnfreezeFailPopup(Context context) {
        super(context);
        // BasePopup 3 no longer asks for the content, so it is set before the lookups below.
        setContentView(onCreateContentView());
        View view = this.findViewById(R.id.tvFailReason);
        this.failReasonView = (TextView) view;
        view = this.findViewById(R.id.tvAuthAgain);
        this.authAgainView = (TextView) view;
        view = this.findViewById(R.id.tvAuthTip);
        this.authTipView = (TextView) view;

        // 17 is Gravity.CENTER. Taps outside do not dismiss the popup.
        this.setPopupGravity(17);
        this.setOutSideDismiss(false);
        this.initViews();
    }
}
