/*
 * Screen shown after a bind step. It sets its layout, a white status bar and a back-enabled
 * navigation bar with an empty title, and its one action routes to the "/app/main" path.
 */
package com.galbevo.machine.ui;

import android.os.Bundle;
import android.view.View;

import common.base.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;

/**
 * <pre>
 *     explain: 机具绑定成功
 * </pre>
 */

public final class BindSnSuccessActivity extends BaseActivity {

    /**
     * Only a tap on tvGoMain does anything; other ids are ignored, and this screen is not finished
     * here.
     */
    public final void onClick(View view) {
        if (view.getId() == R.id.tvGoMain) {
            ARouter.getInstance().build("/app/main").navigation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.machine_activity_bind_sn_success);
        this.initStatusBar(R.color.common_bg_white, true);
        this.initNavigationBar(true, "");
    }
}
