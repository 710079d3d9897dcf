/*
 * A stateless click listener, shared as INSTANCE. It ignores the clicked view and routes to
 * "/app/main" with toPage set to 0.
 */
package com.galbevo.fastpay.ui.traderesult;

import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;

public final class BackToHomeListener implements View.OnClickListener {
    public static final BackToHomeListener INSTANCE = new BackToHomeListener();

    public BackToHomeListener() {
    }

    @Override
    public final void onClick(View it) {
        Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/main");
        postcard.withInt("toPage", 0);
        postcard.navigation();
    }
}
