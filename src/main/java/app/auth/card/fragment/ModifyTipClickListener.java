/*
 * Click listener, shared as a single instance, that opens the modify-card tip screen through
 * ARouter with no extras.
 */
package app.auth.card.fragment;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class ModifyTipClickListener implements View.OnClickListener {
    public static final ModifyTipClickListener INSTANCE = new ModifyTipClickListener();

    @Override
    public final void onClick(View it) {
        ARouter.getInstance().build("/auth/modifyCardTip").navigation();
    }
}
