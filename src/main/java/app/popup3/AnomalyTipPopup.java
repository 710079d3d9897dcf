package app.popup3;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.xfhb.R;

import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

public final class AnomalyTipPopup extends BasePopupWindow {
    // BasePopup 3 no longer builds the content in its constructor, so it is set here, before the
    // field lookups below.
    {
        setContentView(onCreateContentView());
    }

    /**
     * Field initialisers run right after super(context) returns and before the constructor body,
     * after the initialiser above has set the content.
     */
    public final TextView freezeText = findViewById(R.id.tvGoFreeze);
    public final TextView knowText = findViewById(R.id.tvKnow);

    public View onCreateContentView() {
        return createPopupById(R.layout.anomaly_tip_popup);
    }

    public AnomalyTipPopup(Context context) {
        super(context);

        Intrinsics.checkParameterIsNotNull(context, "context");
        setPopupGravity(17);
        setOutSideDismiss(false);
        initViews();
    }

    public final void initViews() {
        // setElevation exists only from API 21, so older devices skip the elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            PopupWindow popupWindow = getPopupWindow();
            Intrinsics.checkExpressionValueIsNotNull(popupWindow, "popupWindow");
            popupWindow.setElevation(100.0f);
        }
        this.knowText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                AnomalyTipPopup.this.dismiss();
            }
        });
        this.freezeText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                AnomalyTipPopup.onGoFreezeClicked(AnomalyTipPopup.this, view);
            }
        });
    }

    /**
     * Makes the same l() call as the "know" button, then navigates to the unfreeze screen by
     * router path.
     */
    public static final void onGoFreezeClicked(AnomalyTipPopup anomalyTipPopup, View view) {
        anomalyTipPopup.dismiss();
        ARouter.getInstance().build("/auth/unfreezeAccount").navigation();
    }
}
