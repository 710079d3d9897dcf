/*
 * Lets the user request a withdrawal of no more than a cap, in cents, taken from the launching
 * intent. onCreate sets the layout and then runs initViews, which reads the cap, filters and
 * clamps the amount field, and loads the withdrawal rules from the server. Submitting checks the
 * amount, converts it to cents and posts it. On success the result panel is shown, RESULT_OK is
 * set and a ValueHolder(6) event is posted on EventBus. canApplyAmount is the state that the text
 * watcher, the "all" button and the view setup share.
 */
package com.galbevo.trade.ui.reward

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import app.common.util.AmountInputFilter
import app.common.util.FormatUtils
import app.holder.ValueHolder
import app.common.rx.RequestUtilsKt
import com.alibaba.android.arouter.facade.annotation.Route
import com.galbevo.trade.net.TradeNetWork
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.R
import com.galbevo.trade.entity.WithdrawReturnBean
import com.galbevo.trade.entity.WithdrawRule
import kotlinx.android.synthetic.main.trade_activity_apply_with_draw.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/trade/applyWithdraw")
class ApplyWithDrawActivity : BaseActivity(), View.OnClickListener {

    /**
     * Cap in cents, since the watcher compares it with the entered amount times 100; if the intent
     * has no extra it stays 0.
     */
    private var canApplyAmount: Long = 0


    fun submitApply() {
        if (!validateAmount()) return
        val applyAmount = etAmount.text.toString().trim()
        val params = HashMap<String, Any>()
        // amount is sent in cents
        params["tradeAmount"] = Math.round(applyAmount.toDouble() * 100)
        showLoadingDialog()
        val observable = TradeNetWork.getAuthApi().applyWithdraw(RequestBodyHelper.mapToRawBody(params))
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<WithdrawReturnBean>>(this) {
            override fun onNext(t: ResponseInfo<WithdrawReturnBean>) {
                if (t.isSuccessResult) {
                    showWithdrawResult(t.data)

                    setResult(Activity.RESULT_OK)
                    // Posted only after a successful response, so listeners of this event are
                    // notified once per accepted request.
                    EventBus.getDefault().post(ValueHolder(6))
                }
            }
        })
    }

    fun loadRule() {
        showLoadingDialog()
        val observable = TradeNetWork.getAuthApi().getApplyRules(RequestBodyHelper.commonParams())
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<WithdrawRule>>(this) {
            override fun onNext(t: ResponseInfo<WithdrawRule>) {
                if (t.isSuccessResult) {
                    showRule(t.data)
                }
            }
        })
    }

    fun initViews() {
        canApplyAmount = intent.getLongExtra("canApplyAmount", 0)


        tvCanUse.text = FormatUtils.formatGroupedAmount(canApplyAmount)

        etAmount.filters = arrayOf<InputFilter>(AmountInputFilter())

        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                val amount = etAmount.text.toString().toDoubleOrNull()
                if (amount != null) {
                    // cap the input at the available amount
                    if (Math.round(amount * 100) > canApplyAmount) {
                        etAmount.setText(FormatUtils.formatTwoDecimals(canApplyAmount))
                        // setText leaves the cursor at the start, so it is moved to the end to
                        // keep typing natural.
                        etAmount.setSelection(etAmount.text.length)
                    }
                    // Alpha only dims the button; it stays clickable, and validateAmount is what
                    // blocks empty input on submit.
                    tvApplyWithDraw.alpha = 1.0f
                } else {
                    tvApplyWithDraw.alpha = 0.4f
                }

            }

        })

        loadRule()
    }


    /**
     * Rejects empty text and amounts that come to zero cents, such as "0.00" or "0.001" (0.1 cents
     * rounds to 0).
     */
    fun validateAmount(): Boolean {
        val amount = etAmount.text.toString().toDoubleOrNull()
        if (amount == null) {
            showToast("请填写申请提现金额")
            return false
        }

        if (Math.round(amount * 100) <= 0) {
            showToast("申请提现金额要大于0")
            return false
        }
        return true
    }

    override fun onClick(view: View?) {


        when (view?.id) {
            R.id.tvAllApply -> {
                // Fills in the full cap using the same formatting as the clamp in the watcher.
                etAmount.setText(FormatUtils.formatTwoDecimals(canApplyAmount))
                etAmount.setSelection(etAmount.text.length)
            }
            R.id.tvApplyWithDraw -> {
                submitApply()
            }
            R.id.tvBackHome -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }


    /*********** 生命周期方法  start ********************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.trade_activity_apply_with_draw)
        initNavigationBar(true, "申请提现")

        initStatusBar(R.color.common_bg_white, true)

        // The views from the layout are used here, so this must run after setContentView.
        initViews()

    }

    /*********** 生命周期方法  end ********************/


    private fun showWithdrawResult(data: WithdrawReturnBean) {
        llSuccessView.visibility = View.VISIBLE
        tvApplyAmount.text = FormatUtils.formatAmountWithUnit(data.amount)
        tvTips.text = data.message
        // Any other status code leaves tvStatus with its previous text.
        when(data.tradeStatus){
            100->tvStatus.text = "提现成功"
            200->tvStatus.text = "审核中"
            300->tvStatus.text = "提现失败"
        }

    }


    private fun showRule(rule: WithdrawRule) {

        // trimIndent removes the shared leading spaces, so each numbered rule starts at the left
        // edge.
        val ruleText = """
                1、最低提现金额${FormatUtils.formatAmountWithUnit(rule.lowAmount)}。
                2、审核通过后打款到账时间${rule.accountingDate}。
              """.trimIndent()

        tvRule.text = ruleText
    }
}
