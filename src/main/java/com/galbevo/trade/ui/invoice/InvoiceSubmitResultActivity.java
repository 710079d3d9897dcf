/*
 * Shows the invoice submission result screen: onCreate inflates the layout, sets up the navigation
 * and status bars, then wires the tvBack text so that a tap finishes the activity. initListeners
 * must run after setContentView, because findCachedView looks views up in the inflated content.
 */
package com.galbevo.trade.ui.invoice;

import android.os.Bundle;
import android.view.View;

import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.trade.R;

import common.base.BaseActivity;

import java.util.HashMap;

/**
 * 描述：发票提交结果
 */
public final class InvoiceSubmitResultActivity extends BaseActivity {

    public HashMap _$_findViewCache;

    public final void initListeners() {

        ((HcTextView) findCachedView(R.id.tvBack)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {

                InvoiceSubmitResultActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.trade_activity_invoice_submit_result);
        this.initNavigationBar(true, "发票信息");
        this.initStatusBar(R.color.common_bg_white, true);
        this.initListeners();
    }

    /**
     * Caches views by id in a lazily created map; a missing view stores null, which reads back as
     * absent, so it is looked up again on each call.
     */
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

}
