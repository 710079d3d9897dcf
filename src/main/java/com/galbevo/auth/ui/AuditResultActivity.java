/*
 * Shows the outcome of the audit submission. The layout's own state stands for success. A failure,
 * or a missing isSuccess extra, swaps in the failure icon, a failed title and the errorMsg extra
 * as the reason. The done button closes the screen.
 */
package com.galbevo.auth.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevo.auth.R;

import common.base.BaseActivity;

/**
 * The outcome of submitting the audit: "isSuccess", and on failure the server's "errorMsg".
 */
public final class AuditResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_audit_result);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "审核结果");
        boolean success = getIntent().getBooleanExtra("isSuccess", false);
        // If errorMsg is null, the reason text is left empty.
        if (!success) {
            ((ImageView) findViewById(R.id.ivResult)).setImageResource(R.drawable.common_ic_fail2);
            ((TextView) findViewById(R.id.tvResult)).setText("提交失败");
            ((TextView) findViewById(R.id.tvReason)).setText(getIntent().getStringExtra("errorMsg"));
        }
        findViewById(R.id.tvDone).setOnClickListener(v -> finish());
    }
}
