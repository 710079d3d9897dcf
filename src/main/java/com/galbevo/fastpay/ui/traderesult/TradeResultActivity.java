/*
 * Shows the result of a payment order passed in the launching Intent under "orderBean". initData
 * stores the bean, shows its formatted amount, picks one of three display states from the
 * transaction status id, and makes the back row return home. showFailure and onClick read
 * mOrderBean, so they depend on initData having run first in onCreate. Clicking tvWatchOrder opens
 * TradeDetailActivity, and tvBackHome routes home the same way BackToHomeListener does. The system
 * back press is swallowed.
 */
package com.galbevo.fastpay.ui.traderesult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.fastpay.R;
import com.galbevo.fastpay.entity.StatusBean;
import com.galbevo.fastpay.entity.TradeDetailBean;

import common.base.BaseActivity;
import app.common.util.FormatUtils;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.HashMap;

public final class TradeResultActivity extends BaseActivity implements View.OnClickListener {
    public TradeDetailBean mOrderBean;
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fastpay_activity_trade_result);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "订单收款");
        initData();
    }

    public final void initData() {
        Intent intent = getIntent();
        // Precondition: the Intent must carry a TradeDetailBean under this key, because the
        // following lines dereference it without a null check.
        Parcelable orderExtra = intent.getParcelableExtra("orderBean");
        this.mOrderBean = (TradeDetailBean) orderExtra;
        TextView amountView = (TextView) this._$_findCachedViewById(R.id.tvTradeAmt);
        TradeDetailBean orderBean = this.mOrderBean;
        amountView.setText(FormatUtils.formatGroupedAmount(orderBean.getAmount()));
        orderBean = this.mOrderBean;

        StatusBean transStatus = orderBean.getTransStatus();
        Integer transStatusId;
        // A missing status object is treated like a missing id.
        if (transStatus != null) {
            transStatusId = transStatus.getId();
        } else {
            transStatusId = null;
        }

        // Status 200: processing, 300: success, 400: failure
        Integer statusId = transStatusId;
        // When the id is null or anything other than the three listed codes, no show method runs,
        // so the views keep their inflated layout state.
        if (transStatusId != null && transStatusId == 200) {
            this.showProcessing();
        } else if (statusId != null && statusId == 300) {
            this.showSuccess();
        } else if (statusId != null && statusId == 400) {
            this.showFailure();
        }
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(BackToHomeListener.INSTANCE);
    }


    /**
     * Success uses fixed texts and keeps the default description color.
     */
    public final void showSuccess() {
        ((ImageView) this._$_findCachedViewById(R.id.ivTradeResult)).setImageResource(R.drawable.fastpay_ic_trade_result_success);
        TextView textView = (TextView) this._$_findCachedViewById(R.id.tvTradeDesc);
        textView.setText("支付成功，感谢您的使用！");
        textView = (TextView) this._$_findCachedViewById(R.id.tvTradeResult);
        textView.setText("交易成功");
    }

    /**
     * Failure alone takes its description from the order's own message and recolors that text.
     * Success and processing use fixed wording.
     */
    public final void showFailure() {
        ((ImageView) this._$_findCachedViewById(R.id.ivTradeResult)).setImageResource(R.drawable.fastpay_ic_trade_result_fail);
        TextView textView = (TextView) this._$_findCachedViewById(R.id.tvTradeDesc);
        TradeDetailBean orderBean = this.mOrderBean;

        textView.setText(orderBean.getOrderMsg());
        ((TextView) this._$_findCachedViewById(R.id.tvTradeDesc)).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_color_FFF4AC57));
        textView = (TextView) this._$_findCachedViewById(R.id.tvTradeResult);
        textView.setText("交易失败");

    }

    public final void showProcessing() {
        ((ImageView) this._$_findCachedViewById(R.id.ivTradeResult)).setImageResource(R.drawable.fastpay_ic_trade_result_trading);
        TextView textView = (TextView) this._$_findCachedViewById(R.id.tvTradeDesc);
        textView.setText("交易处理中，请耐心等待~");
        textView = (TextView) this._$_findCachedViewById(R.id.tvTradeResult);
        textView.setText("交易处理中");

    }

    @Override
    public void onClick(View view) {
        // A null view maps to a null id, so neither branch matches and nothing happens.
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }
        int tvWatchOrder = R.id.tvWatchOrder;
        if (id != null && id == tvWatchOrder) {
            Intent intent = new Intent(this, TradeDetailActivity.class);
            TradeDetailBean mOrderBean = this.mOrderBean;
            // The detail screen gets the order number and the pay time in string form, not the
            // whole bean.
            intent.putExtra("orderNo", mOrderBean.getOrderNo());
            TradeDetailBean orderBean = this.mOrderBean;
            intent.putExtra("time", String.valueOf(orderBean.getPayOrderTime()));
            this.startActivity(intent);
        } else if (id != null && id == R.id.tvBackHome) {
            // Same route and toPage value as BackToHomeListener.
            Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/main");
            postcard.withInt("toPage", 0);
            postcard.navigation();
        }
    }

    // Back navigation is disabled on the result page
    @Override
    public void onBackPressed() {
    }

    // Looks up views by id once and caches them
    public View _$_findCachedViewById(int id) {
        // The cache map is created lazily on first lookup. Each id then maps to its resolved view.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
