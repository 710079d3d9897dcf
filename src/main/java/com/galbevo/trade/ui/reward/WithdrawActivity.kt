/*
 * Runs the withdrawal screen for the settle account whose type arrives in the intent, keeping
 * every money amount as a Long in hundredths of the currency unit. onCreate runs initView, which
 * starts a chain: loadProfitData finds the matching account and its balance, then loadWithdrawRule
 * fetches that account's rule, and showWithdrawRule stores the rule and derives cashAmount. Until
 * that chain finishes, cashAmount stays 0 and withdrawRule stays null. The submit button goes
 * through checkAmount and then a confirmation popup. The popup's confirm button calls
 * withdrawSubmit, which posts the amount and closes the screen on success.
 */
package com.galbevo.trade.ui.reward

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.popup.StyledTipPopup
import app.common.util.AmountInputFilter
import app.common.util.FormatUtils
import app.holder.ValueHolder
import app.common.rx.RequestUtilsKt
import com.galbevo.trade.net.TradeNetWork
import app.trade.withdrawrecord.WithdrawActivityBase

import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.R
import com.galbevo.trade.entity.ProfitDataBean
import com.galbevo.trade.entity.WithdrawReturnBean
import com.galbevo.trade.entity.WithdrawRule

import kotlinx.android.synthetic.main.trade_activity_withdraw.*

import org.greenrobot.eventbus.EventBus

class WithdrawActivity : WithdrawActivityBase() {

    /**
     * Created in initMsgTipPopup during initView, so showWithdrawTip relies on initView having run
     * first.
     */
    private lateinit var mMsgTipPopup: StyledTipPopup

    /**
     * 100 is the fallback when the intent carries no accountType; it decides which settle account
     * the screen shows and withdraws from.
     */
    private var accountType: Int =100

    // 余额
    private var balance = 0L

    // 可提现金额
    private var cashAmount = 0L

    /**
     * Set only by showWithdrawRule. While it is null, checkAmount applies a minimum of 0 and
     * showWithdrawTip shows nothing.
     */
    private var withdrawRule: WithdrawRule? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trade_activity_withdraw)
        initNavigationBar(true, "提现")
        initStatusBar(R.color.common_card_bg, true)
        findViewById<RelativeLayout>(R.id.navigation_bar).setBackgroundColor(ContextCompat.getColor(this,R.color.common_card_bg))
        initView()

        setSizedHint(etAmount, "请输入提现金额", 19)
    }

    fun initView() {
        accountType = intent.getIntExtra("accountType", 100)
        loadProfitData()
        initMsgTipPopup()
        etAmount.filters = arrayOf<InputFilter>(AmountInputFilter())
        etAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: with cashAmount 5000, typing 60 gives round(6000.0) > 5000, so the text
                // is replaced with cashAmount formatted to two decimals. That setText fires this
                // watcher again, but 5000 is not above 5000, so the loop stops.
                val amount = etAmount.text.toString().toDoubleOrNull()
                if (amount != null) {
                    // 输入金额超过可提现金额时，回填为可提现金额
                    if (Math.round(amount * 100) > cashAmount) {
                        etAmount.setText(FormatUtils.formatTwoDecimals(cashAmount))
                        // Replacing the text resets the cursor, so it is moved back to the end.
                        etAmount.setSelection(etAmount.text.length)
                    }
                    // Alpha only dims the button and does not disable it; checkAmount still
                    // rejects an empty or unparseable amount on click.
                    tvWithdraw.alpha = 1f
                } else {
                    tvWithdraw.alpha = 0.4f
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads bank details, balance and rule each time the activity comes back to the
        // foreground.
        loadProfitData()
    }

    fun initMsgTipPopup() {
        mMsgTipPopup = StyledTipPopup(context)
        mMsgTipPopup.setOnButtonClickListener(View.OnClickListener {
            when (it.id) {
                R.id.ll_sure -> {
                    withdrawSubmit()
                    mMsgTipPopup.dismiss()
                }
                R.id.ll_cancel -> {
                    mMsgTipPopup.dismiss()
                }
            }
        })
    }

    fun loadProfitData() {

        val call = TradeNetWork.getAuthApi().getProfitInfo(RequestBodyHelper.commonParams())

        RequestUtilsKt.subscribeWithConfig(call, this, object : ResponseObserver<ResponseInfo<ProfitDataBean>>() {
            override fun onNext(t: ResponseInfo<ProfitDataBean>) {
                if (t.isSuccessResult()) {
                    // Every entry with a matching type updates the views and triggers its own rule
                    // request; if several match, the last response to arrive decides the final
                    // values.
                    t.data.accountSettleVos.forEachIndexed { index, any ->
                        if (accountType == any.accountType) {
                            tvBankName.text = any.bankName
                            // Shows only the last four characters, so bankNo must have at least
                            // four characters or substring throws.
                            tvBankCardNo.text = "**** ${any.bankNo.substring(any.bankNo.length - 4, any.bankNo.length)}"
                            balance = any.balanceAccount
                            loadWithdrawRule(any.accountType)
                        }
                    }
                }
            }
        })
    }


    fun loadWithdrawRule(accountType: Int) {
        showLoadingDialog()
        val reqParams = HashMap<String, Any>()
        reqParams["accountType"] = accountType

        val call = TradeNetWork.getAuthApi().getApplyRules(RequestBodyHelper.mapToRawBody(reqParams))

        RequestUtilsKt.subscribeWithConfig(call, this, object : ResponseObserver<ResponseInfo<WithdrawRule>>(this) {
            override fun onNext(t: ResponseInfo<WithdrawRule>) {
                if (t.isSuccessResult()) {
                    showWithdrawRule(t.data)
                }
            }
        })
    }

    fun showWithdrawRule(withdrawRule: WithdrawRule) {

        // From here on, checkAmount and showWithdrawTip use this stored rule.
        this.withdrawRule = withdrawRule

        val amount = FormatUtils.formatAmountWithUnit(withdrawRule.lowAmount)
        val manageRate = withdrawRule.manageRate
        // Rates are multiplied by 100 as doubles, so a manageRate of 0.06 prints as 6.0%.
        val str = """
                提现规则：
                1、提现最低金额$amount；
                2、提现金额需要扣除${manageRate * 100}%的税点；
                3、提现手续费${FormatUtils.formatAmountWithUnit(withdrawRule.tradeFee)}/笔；
                4、每次可提现账户余额${withdrawRule.isCashAmount * 100}%的金额；
                5、到账时间：当天${withdrawRule.beforeArrivalTime}前提现当天到账，${withdrawRule.beforeArrivalTime}后提现第二天到账，节假日顺延。
            """.trimIndent()

        tvRule.text = str
        // Example: balance 10001 with isCashAmount 0.5 gives 5000.5, which Math.round turns into
        // 5001.
        cashAmount = java.lang.Math.round(balance * withdrawRule.isCashAmount)
        tvRestAmount.text = FormatUtils.formatAmountWithUnit(cashAmount)
        // The part of the balance that cannot be withdrawn right now is shown only when it is
        // positive.
        if (balance - cashAmount > 0) {
            llIsCashAmount.visibility = View.VISIBLE
            tvIsCashAmount.text = FormatUtils.formatGroupedAmount(balance - cashAmount)
        } else {
            llIsCashAmount.visibility = View.GONE
        }

    }

    fun onClick(v: View) {

        when (v.id) {
            R.id.tvChangeBankCard -> {   // 修改银行卡
                ARouter.getInstance().build("/auth/modifyCardTip").withInt("accountType", accountType).navigation()
            }
            R.id.tvAllWithdraw -> {
                // Fills in the whole withdrawable amount; the watcher sees it as equal to
                // cashAmount, so it leaves the text alone.
                etAmount.setText(FormatUtils.formatTwoDecimals(cashAmount))
                etAmount.setSelection(etAmount.text.length)
            }
            R.id.tvWithdraw -> {
                hideKeyboard(this);
                if (checkAmount()) {
                    showWithdrawTip()
                }
            }
        }

    }

    fun checkAmount(): Boolean {

        val amount = etAmount.text.toString().toDoubleOrNull()
        if (amount == null) {
            showToast("请填写提现金额")
            return false
        }

        // This local name shadows the EditText and holds the entered amount in hundredths.
        val etAmount = Math.round(amount * 100)

        // Example: lowAmount 1000 rejects an input of 9.99, which becomes 999.
        if (etAmount < (withdrawRule?.lowAmount ?: 0L)) {
            showToast("不能小于最小提现金额")
            return false
        }
        return true
    }

    fun showWithdrawTip() {
        if (withdrawRule != null) {
            val manageRate = withdrawRule!!.manageRate

            // Tax is rounded to hundredths. With 100 entered and a rate of 0.06, round(600.0)/100
            // gives 6.0. With a tradeFee of 200, the amount received is 100 - 6.0 - 2.0, shown as
            // 92.00.
            val taxAmount = Math.round(etAmount.text.toString().toDouble() * manageRate * 100) / 100.0
            val toAccountAmount = etAmount.text.toString().toDouble() - taxAmount - (withdrawRule!!.tradeFee / 100.0)

            val bean = TipMsgBean()

            bean.tipContent = """
                    申请提现金额：${etAmount.text}元
                    扣除税点：${taxAmount}元
                    提现手续费：${FormatUtils.formatAmountWithUnit(withdrawRule!!.tradeFee)}
                    到账金额：${String.format("%.2f元", toAccountAmount)}
            """.trimIndent()

            bean.tipSure = "确认提现"

            // The confirm button of this popup reaches withdrawSubmit through the listener set in
            // initMsgTipPopup.
            mMsgTipPopup.bindData(bean)
            mMsgTipPopup.showPopupWindow()
        }

    }

    fun withdrawSubmit() {
        // The text is read again at submit time and converted to hundredths the same way
        // checkAmount does, for example 12.34 becomes 1234.
        val tradeAmount = etAmount.text.toString().trim().toDouble()
        val reqParams = HashMap<String, Any>()
        reqParams["tradeAmount"] = Math.round(tradeAmount.times(100))
        reqParams["accountType"] = accountType

        showLoadingDialog()
        val call = TradeNetWork.getAuthApi().applyWithdraw(RequestBodyHelper.mapToRawBody(reqParams))

        RequestUtilsKt.subscribeWithConfig(call, this, object : ResponseObserver<ResponseInfo<WithdrawReturnBean>>(this) {
            override fun onNext(t: ResponseInfo<WithdrawReturnBean>) {
                if (t.isSuccessResult()) {
                    // On success the screen reports RESULT_OK to its caller, posts ValueHolder(6)
                    // on the default EventBus and closes; a failed result leaves the screen open.
                    showToast("提现成功")
                    setResult(Activity.RESULT_OK)
                    EventBus.getDefault().post(ValueHolder(6))
                    finish()
                }
            }

        })
    }

    // 给输入框设置指定字号的提示文字
    fun setSizedHint(editText: EditText, hint: String?, textSize: Int) {
        // The span covers the whole hint, and true makes the size count in dp, so 19 means 19dp.
        val spannable = android.text.SpannableString(hint).apply {
            setSpan(
                AbsoluteSizeSpan(textSize, true), // true: dp 单位
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The hint is set as an immutable SpannedString copy of the styled text.
        editText.hint = SpannedString(spannable)
    }

}
