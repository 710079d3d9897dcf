/*
 * Fills the detail screen from the WithdrawRecordBean passed in the intent. Nothing is requested
 * from the network.
 */
package com.galbevo.merchantlogin.ui.wallet

import android.os.Bundle
import android.view.View
import app.common.util.FormatUtils
import com.galbevo.merchantlogin.R
import com.galbevo.trade.entity.WithdrawRecordBean
import common.base.BaseActivity
import kotlinx.android.synthetic.main.merchant_activity_withdraw_detail.*

/**
 * 提现详情 of one withdrawal record, passed as "dataBean".
 */
class WithdrawDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_withdraw_detail)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "提现详情")
        // The cast throws if the extra is missing or of another type, so the caller has to put a
        // WithdrawRecordBean under "dataBean".
        val bean = intent.getSerializableExtra("dataBean") as WithdrawRecordBean
        tvAmount.text = FormatUtils.formatYuanSymbol(bean.tradeAmount)
        // Shows the enum constant's name as the status text.
        tvStauts.text = bean.tradeStatus.name
        tvOrderNum.text = bean.cashOrderNo
        tvBankInfo.text = "${bean.settleBankName} (${bean.settleCardNo})"
        tvApplyTime.text = bean.createDate
        // The remark row keeps its layout visibility unless the remark is non-empty.
        if (bean.remark.isNotEmpty()) {
            llRemark.visibility = View.VISIBLE
            tvRemarks.text = bean.remark
        }
    }
}
