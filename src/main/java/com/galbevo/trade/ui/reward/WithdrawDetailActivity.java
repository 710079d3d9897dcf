/*
 * Shows one withdrawal order, identified by the cashOrderNo extra of the launching Intent.
 * onCreate sets up the bar and calls loadFromIntent, which stores the order number and requests
 * the cash detail. A successful response goes to showDetail, which fills in amounts, bank, order
 * number and times, and colors the status by its id. The payment-time and remark rows are revealed
 * only when their conditions hold.
 */
package com.galbevo.trade.ui.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import com.galbevo.trade.entity.WithdrawDetail;

import common.base.BaseActivity;
import app.common.util.FormatUtils;
import common.net.ResponseObserver;
import common.net.RequestBodyHelper;
import com.galbevo.trade.net.TradeNetWork;
import app.common.rx.RequestUtilsKt;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * className：WithdrawDetailActivity
 * packageName：com.galbevo.trade.ui.reward
 * description：提现详情
 */
public final class WithdrawDetailActivity extends BaseActivity {

    /**
     * Starts empty and is replaced by the Intent extra, which is null when the extra is absent.
     */
    public String cashOrderNo = "";

    public final void loadWithdrawDetail() {
        HashMap<String, Object> params = new HashMap<>();
        // A null order number is sent as an empty string rather than being left out of the body.
        params.put("cashOrderNo", cashOrderNo == null ? "" : cashOrderNo);

        showLoadingDialog();
        Observable observable = TradeNetWork.getAuthApi().getCashDetail(RequestBodyHelper.mapToRawBody(params));
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<WithdrawDetail>>(this) {
            @Override
            public void onNext(ResponseInfo<WithdrawDetail> withdrawDetail) {
                // Responses that are not successful are ignored, so the views keep their layout
                // contents.
                if (withdrawDetail.isSuccessResult()) {
                    WithdrawDetailActivity.this.showDetail(withdrawDetail.getData());
                }
            }
        });
    }

    public final void loadFromIntent() {
        // Must be set before loadWithdrawDetail, which reads this field to build the request.
        cashOrderNo = getIntent().getStringExtra("cashOrderNo");

        loadWithdrawDetail();
    }

    public final void showDetail(WithdrawDetail detail) {
        ((TextView) findCachedView(R.id.tvAmount)).setText(FormatUtils.formatGroupedAmount(detail.getTradeAmount()));

        ((TextView) findCachedView(R.id.tvBankInfo)).setText("提现到" + detail.getSettleBankName() + " (" + detail.getSettleCardNo() + ")");
        ((TextView) findCachedView(R.id.tvOrderNum)).setText(detail.getCashOrderNo());
        ((TextView) findCachedView(R.id.tvWithdrawAmount)).setText(FormatUtils.formatAmountWithUnit(detail.getTradeAmount()));
        ((TextView) findCachedView(R.id.tvFinalAmount)).setText(FormatUtils.formatAmountWithUnit(detail.getActualTradeAmount()));
        ((TextView) findCachedView(R.id.tvServiceCharge)).setText(FormatUtils.formatAmountWithUnit(detail.getTradeFee()));
        ((TextView) findCachedView(R.id.tvTax)).setText(FormatUtils.formatAmountWithUnit(detail.getManageFee()));
        ((TextView) findCachedView(R.id.tvApplyTime)).setText(detail.getCreateDate());

        ((TextView) findCachedView(R.id.tvStauts)).setText(detail.getTradeStatus().getName());
        // Ids 100 and 200 only recolor the status label, while 300 also shows the payment-time
        // row, with an empty text when the payment date is null. Any other id keeps the layout's
        // text color and leaves the row as laid out.
        switch (detail.getTradeStatus().getId()) {
            case 100:
                ((TextView) findCachedView(R.id.tvStauts)).setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
                break;
            case 200:
                ((TextView) findCachedView(R.id.tvStauts)).setTextColor(ContextCompat.getColor(this, R.color.common_color_FFF23737));
                break;
            case 300:
                ((LinearLayout) findCachedView(R.id.llPayTime)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.tvFinalTime)).setText(detail.getPaymentDate() == null ? "" : detail.getPaymentDate());
                ((TextView) findCachedView(R.id.tvStauts)).setTextColor(ContextCompat.getColor(this, R.color.common_color_FF9B9B9B));
                break;
        }
        // The remark row appears only for a non-null, non-empty remark; otherwise it keeps its
        // layout visibility.
        if (!(detail.getRemark() == null || detail.getRemark().length() == 0)) {
            ((LinearLayout) findCachedView(R.id.llRemark)).setVisibility(View.VISIBLE);
            ((TextView) findCachedView(R.id.tvRemarks)).setText(detail.getRemark());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity_withdraw_detail);
        initStatusBar(R.color.common_card_bg, true);
        // The bar exists once setContentView has run, and the following line repaints it with the
        // same common_card_bg as the status bar.
        initNavigationBar(true, "提现详情");
        ((RelativeLayout) findViewById(R.id.navigation_bar)).setBackgroundColor(ContextCompat.getColor(this, R.color.common_card_bg));

        // The request starts after setContentView because showDetail writes into views of this
        // layout.
        loadFromIntent();
    }

    // Looks up a view by id once and keeps it for later calls
    public View findCachedView(int i) {
        if (mViewCache == null)
            mViewCache = new HashMap();
        View view = (View) mViewCache.get(i);
        if (view == null) {
            // The map is created on first use; a null result is cached as null, so the next call
            // with that id searches the layout again.
            view = findViewById(i);
            mViewCache.put(i, view);
        }
        return view;
    }


    /**
     * Maps view ids to views for findCachedView; it belongs to this instance and is never cleared.
     */
    public HashMap mViewCache;
}
