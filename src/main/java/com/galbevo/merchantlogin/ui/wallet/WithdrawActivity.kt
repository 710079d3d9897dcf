/*
 * Loads the account first and only then the withdrawal rule, because the withdrawable amount is
 * computed from the balance the account call returns. The rule and cashAmount are kept in fields
 * and drive both the withdraw-all button and the checks in submit. Amounts are Long values in
 * hundredths of the display unit: typed text is multiplied by 100 before it is compared or sent.
 */
package com.galbevo.merchantlogin.ui.wallet

import android.os.Bundle
import app.common.rx.RequestUtilsKt
import app.common.util.FormatUtils
import app.holder.ValueHolder
import app.module.merchant.network.MerchantNetWork
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.trade.entity.AccountInfo
import com.galbevo.trade.entity.WithdrawRule
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import kotlinx.android.synthetic.main.merchant_activity_withdraw.*
import merchant.profit.inject.WithdrawBaseActivity
import org.greenrobot.eventbus.EventBus

/**
 * 提现: from the provider's balance to its settlement card (agent/account/info), within the rule
 * (agent/account/cashConfig): at least lowAmount, at most the withdrawable share of the balance and maxAmount.
 * A withdrawal sent (agent/account/applyCash) refreshes the wallet and its withdrawal records (ValueHolder 6).
 */
class WithdrawActivity : WithdrawBaseActivity() {

    /**
     * Stays 0 until loadRule succeeds. Tapping withdraw-all before that fills in 0 formatted with
     * two decimals.
     */
    private var cashAmount = 0L
    /**
     * Null until the rule arrives. While it is null, submit returns without doing anything.
     */
    private var rule: WithdrawRule? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_withdraw)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "提现")
        tvAllWithdraw.setOnClickListener { etAmount.setText(FormatUtils.formatTwoDecimals(cashAmount)) }
        tvWithdraw.setOnClickListener { submit() }
        loadAccount()
    }

    private fun loadAccount() {
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService().getAccountInfo(RequestBodyHelper.commonParams()),
            this, object : ResponseObserver<ResponseInfo<AccountInfo>>(this) {
                override fun onNext(t: ResponseInfo<AccountInfo>) {
                    if (t.isSuccessResult) {
                        tvBankName.text = t.data.settleBankName
                        tvBankCardNo.text = t.data.settleBankCardNo
                        // Chains the rule request on the account's balance. If the account result
                        // fails, the rule is never loaded and submit stays inert.
                        loadRule(t.data.balanceAmount)
                    }
                }
            })
    }

    private fun loadRule(balance: Long) {
        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService().getCashConfig(RequestBodyHelper.commonParams()),
            this, object : ResponseObserver<ResponseInfo<WithdrawRule>>(this) {
                override fun onNext(t: ResponseInfo<WithdrawRule>) {
                    if (t.isSuccessResult) {
                        rule = t.data
                        // isCashAmount multiplies the balance. E.g. balance 10000, multiplier 0.9
                        // and maxAmount 8000 give min(9000, 8000) = 8000. A negative result is
                        // raised to 0.
                        cashAmount = minOf(Math.round(balance * t.data.isCashAmount), t.data.maxAmount).coerceAtLeast(0)
                        tvRestAmount.text = "可提现金额：${FormatUtils.formatAmountWithUnit(cashAmount)}"
                        tvRule.text = "提现规则：\n1、提现最低金额${FormatUtils.formatAmountWithUnit(t.data.lowAmount)}；\n" +
                                "2、每笔手续费${FormatUtils.formatAmountWithUnit(t.data.tradeFee)}；\n" +
                                "3、${t.data.beforeArrivalTime}前申请，${t.data.accountingDate}到账。"
                    }
                }
            })
    }

    private fun submit() {
        // The text is read as a decimal and rounded to hundredths, e.g. "12.5" becomes 1250. Text
        // that does not parse becomes 0, which the first check catches.
        val amount = etAmount.text.toString().toDoubleOrNull()?.let { Math.round(it * 100) } ?: 0L
        // Read before the checks, so a tap made before the rule has loaded is ignored without a
        // message.
        val rule = rule ?: return
        // Checks run in order: not positive, below lowAmount, above cashAmount. Only the first
        // failing check is shown.
        when {
            amount <= 0 -> showToast("请输入提现金额")
            amount < rule.lowAmount -> showToast("提现金额不能小于${FormatUtils.formatAmountWithUnit(rule.lowAmount)}")
            amount > cashAmount -> showToast("提现金额超出可提现金额")
            else -> {
                showLoadingDialog()
                // Sends the amount in the same hundredths unit the checks used.
                RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService().applyCash(RequestBodyHelper.mapToRawBody(mapOf("tradeAmount" to amount))),
                    this, object : ResponseObserver<ResponseInfo<*>>(this) {
                        override fun onNext(t: ResponseInfo<*>) {
                            if (t.isSuccessResult) {
                                showToast("提现申请已提交")
                                EventBus.getDefault().post(ValueHolder(6))
                                finish()
                            }
                        }
                    })
            }
        }
    }
}
