/*
 * Shows the provider's settlement card. onCreate opens a loading dialog, fetches the card with the
 * common parameters, and fills three text views only when the result is a success.
 */
package com.galbevo.merchantlogin.ui.my

import android.os.Bundle
import android.widget.TextView
import app.common.rx.RequestUtilsKt
import app.module.merchant.network.MerchantNetWork
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.BankInfo
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver

/**
 * 结算卡: the provider's settlement card (agent/settleCard): bank, card number and holder.
 */
class MerchantSettleCardActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_settle_card)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "结算卡")
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService().getSettleCard(RequestBodyHelper.commonParams()),
            this, object : ResponseObserver<ResponseInfo<BankInfo>>(this) {
                override fun onNext(t: ResponseInfo<BankInfo>) {
                    // On a failed result nothing is filled in, so the three fields keep whatever
                    // the layout shows.
                    if (t.isSuccessResult) {
                        findViewById<TextView>(R.id.tvBankName).text = t.data.bankName
                        findViewById<TextView>(R.id.tvBankNo).text = t.data.cardNo
                        findViewById<TextView>(R.id.tvBankInfo).text =
                            "${t.data.name}（${if (t.data.isCompanySettle) "对公结算" else "对私结算"}）"
                    }
                }
            })
    }
}
