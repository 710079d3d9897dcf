/*
 * Centered modal dialog built from popup_splash_agree, with a message, tips text and two buttons
 * configured through chained setters. The constructor inflates the layout, looks up the four text
 * views and binds both clicks once. setAgree and setClose only store text and callbacks, and the
 * listeners read the callback fields at click time, so callbacks set after construction still
 * fire. Back press, outside taps and the buttons themselves never dismiss it, so a callback must
 * close it if needed.
 */
package app.popup3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbevo.trade.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import razerdp.basepopup.BasePopupWindow;

public final class AgreementPopup extends BasePopupWindow {
    public Function0<Unit> closeCallback;
    public Function0<Unit> agreeCallback;
    public TextView messageView;
    public TextView agreeView;
    public TextView closeView;
    public TextView tipsView;

    public AgreementPopup(Context context) {
        super(context);
        // The content must be set before the findViewById calls, which search the inflated layout.
        setContentView(onCreateContentView());
        // 17 is Gravity.CENTER, the combination of CENTER_VERTICAL (16) and CENTER_HORIZONTAL (1).
        setPopupGravity(17);
        setOutSideDismiss(false);
        View tvMessage = findViewById(R.id.tvMessage);
        Intrinsics.checkExpressionValueIsNotNull(tvMessage, "findViewById(R.id.tvMessage)");
        this.messageView = (TextView) tvMessage;
        View tvAgree = findViewById(R.id.tvAgree);
        Intrinsics.checkExpressionValueIsNotNull(tvAgree, "findViewById(R.id.tvAgree)");
        this.agreeView = (TextView) tvAgree;
        View rlClose = findViewById(R.id.rlClose);
        Intrinsics.checkExpressionValueIsNotNull(rlClose, "findViewById(R.id.rlClose)");
        // The rlClose view is cast to TextView, so the layout must give that id to a TextView or a
        // subclass of it.
        this.closeView = (TextView) rlClose;
        View tvTips = findViewById(R.id.tvTips);
        Intrinsics.checkExpressionValueIsNotNull(tvTips, "findViewById(R.id.tvTips)");
        this.tipsView = (TextView) tvTips;
        setBackPressEnable(false);
        bindClicks();
    }

    /**
     * These accessors return the callback fields to the anonymous listeners. A field is null until
     * its setter has supplied a callback.
     */
    public static final Function0 access$getCloseCallback$p(AgreementPopup agreementPopup) {
        return agreementPopup.closeCallback;
    }

    public static final Function0 access$getAgreeCallback$p(AgreementPopup agreementPopup) {
        return agreementPopup.agreeCallback;
    }

    public final TextView getMessageView() {
        return this.messageView;
    }

    /**
     * The null checks mean a tap before setAgree or setClose has run does nothing.
     */
    public final void bindClicks() {
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function0 callback = AgreementPopup.access$getCloseCallback$p(AgreementPopup.this);
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
        this.agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function0 callback = AgreementPopup.access$getAgreeCallback$p(AgreementPopup.this);
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }

    public View onCreateContentView() {
        // The checkExpressionValueIsNotNull call throws at once if inflation returns null, instead
        // of failing later inside setContentView.
        View view = createPopupById((int) R.layout.popup_splash_agree);
        Intrinsics.checkExpressionValueIsNotNull(view, "createPopupById(R.layout.popup_splash_agree)");
        return view;
    }

    public final AgreementPopup setTips(String string) {
        Intrinsics.checkParameterIsNotNull(string, "string");
        this.tipsView.setText(string);
        return this;
    }

    /**
     * Returns this so calls can be chained. A null callback leaves the button inert.
     */
    public final AgreementPopup setAgree(String str, Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(str, "text");
        this.agreeView.setText(str);
        this.agreeCallback = callback;
        return this;
    }

    /**
     * Stores the callback before the text; the order does not matter, because the click listener
     * reads the field only when the button is tapped.
     */
    public final AgreementPopup setClose(String str, Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(str, "text");
        this.closeCallback = callback;
        this.closeView.setText(str);
        return this;
    }
}
