/*
 * Takes an order amount and a settlement card from the launching Intent, has the server text a
 * verification code, then submits the payment with that code and moves to a result screen.
 * requestSmsCode stores the returned trade detail, and submitPayment needs its order number. A pay
 * response with status id 200 starts a status query that reschedules itself through the Handler
 * every second while polling is true. A second message fires five seconds after that response and
 * opens the result page whatever the status. openTradeResult and onDestroy both cancel the pending
 * work held in the shared disposables and Handler.
 */
package com.galbevo.fastpay.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.bank.BankIconUtil
import app.lib.base.util.CountdownUtils
import app.common.util.FormatUtils
import app.common.util.ResourceUtils
import app.common.util.ToastUtils
import app.fastpay.api.PayServiceHolder
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.fastpay.R
import com.galbevo.fastpay.entity.SettleCardBean
import com.galbevo.fastpay.entity.TradeDetailBean
import com.galbevo.fastpay.ui.traderesult.TradeResultActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fastpay_activity_order_pay.*

class OrderPayActivity : BaseActivity(), View.OnClickListener {

    // Set in initData from the "settleCard" extra, so reading it before onCreate throws.
    private lateinit var mSettleCard: SettleCardBean

    // Holds the latest status-query subscription so that leaving the screen can cancel an
    // in-flight query.
    private var queryDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null

    // Becomes true only when a pay response reports status 200. openTradeResult clears it, which
    // makes any queued query message do nothing.
    private var polling = false
    private var tradeDetail: TradeDetailBean? = null
    // Amount in yuan as text. Requests send it in cents through Math.round(value * 100), so
    // "12.34" becomes 1234.
    private var orderMoney: String = "0"

    private val queryWhat = 10000
    private val countdownWhat = 20000

    // queryWhat repeats the status query while polling; countdownWhat ends the wait and opens the result page
    private val handler = Handler(Handler.Callback { msg ->
        when {
            msg.what == queryWhat -> if (polling) queryTrade()
            msg.what == countdownWhat -> openTradeResult()
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing
        // here.
        false
    })

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCode -> requestSmsCode()
            R.id.tvPay -> submitPayment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fastpay_activity_order_pay)
        initNavigationBar(true, "订单收款")
        setStatusBarDarkFont(false)

        val statusBarHeight = ResourceUtils.getStatusBarHeight()
        // Sizes the spacer view to the system status bar so the content starts below it.
        vStatusBar.layoutParams.height = statusBarHeight

        initData()
    }

    private fun initData() {
        orderMoney = intent.getStringExtra("orderMoney")
        mSettleCard = intent.getParcelableExtra("settleCard")
        tvAmount.text = FormatUtils.formatGroupedAmount(Math.round(orderMoney.toDouble() * 100))

        ivBankIcon.setImageResource(BankIconUtil.getBankIcon(mSettleCard.bankId))
        tvBankName.text = StringBuilder()
                .append(mSettleCard.bank)
                .append('(')
                .append(mSettleCard.cardNo.substring(mSettleCard.cardNo.length - 4))
                .append(')')
                .toString()
        tvPhone.text = FormatUtils.maskPhone(mSettleCard.phone)

        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val inputCode = s.toString()
                val inputLength = inputCode.length
                // The pay button works only for codes of 4 to 6 characters. Three characters leave
                // it unclickable at 20% opacity, and six enable it.
                if (4 > inputLength || 6 < inputLength) {
                    tvPay.isClickable = false
                    tvPay.alpha = 0.2f
                } else {
                    tvPay.isClickable = true
                    tvPay.alpha = 1f
                }
            }
        })
    }

    private fun requestSmsCode() {
        val paramsMap = HashMap<String, Any>()
        paramsMap["amount"] = Math.round(orderMoney.toDouble() * 100)
        paramsMap["bindCardId"] = mSettleCard.bindCardId
        showLoadingDialog()

        val observable = PayServiceHolder.getService().sendMessage(RequestBodyHelper.mapToRawBody(paramsMap))
        subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<TradeDetailBean>>(this) {
            override fun onNext(t: ResponseInfo<TradeDetailBean>) {
                // The returned detail supplies the orderNo that submitPayment checks. Resend stays
                // disabled until the countdown reaches 60 seconds.
                if (t.isSuccessResult()) {
                    tradeDetail = t.data
                    tvCode.isClickable = false
                    startCountdown()
                    showToast("短信发送成功")
                }
            }
        })
    }

    private fun queryTrade() {
        val params = HashMap<String, Any>()
        // Only reached after a pay response has set tradeDetail. A null order number is sent as
        // "0".
        params["orderNo"] = tradeDetail!!.orderNo ?: "0"
        try {
            // The first six characters of payOrderTime are sent as the month key. A shorter value,
            // including the text "null", throws, is caught, and the key is left out.
            params["yyyyMM"] = tradeDetail!!.payOrderTime.toString().substring(0, 6)
        } catch (e: Exception) {
        }
        showLoading("交易中...")

        val observable = PayServiceHolder.getService().fetchTransDetail(RequestBodyHelper.mapToRawBody(params))
        subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<TradeDetailBean>>() {

            override fun onSubscribe(d: Disposable) {
                // Kept so that openTradeResult or onDestroy can cancel this query.
                queryDisposable = d
                super.onSubscribe(d)
            }

            override fun onNext(t: ResponseInfo<TradeDetailBean>) {
                if (t.isSuccessResult()) {
                    tradeDetail = t.data
                    // Any status id other than 200, or a missing status, counts as final and opens
                    // the result page. A status of 200 queues one more query, so only one chain of
                    // queries runs at a time.
                    if (t.data.transStatus?.id != 200) {
                        openTradeResult()
                    } else {
                        handler.sendEmptyMessageDelayed(queryWhat, 1000)
                    }
                } else {
                    // A failed response queues no further query, but the five-second message still
                    // opens the result page.
                    dismissLoading()
                }
            }

            override fun onError(e: Throwable) {
                dismissLoading()
                super.onError(e)
            }
        })
    }

    private fun submitPayment() {
        // An empty order number means no code was successfully requested, because only the
        // sendMessage response supplies one.
        if (TextUtils.isEmpty(tradeDetail?.orderNo)) {
            ToastUtils.showShort("请确认是否发送验证码")
            return
        }
        val params = HashMap<String, Any>()
        params["orderNo"] = tradeDetail?.orderNo ?: 0
        params["smsCode"] = etCode.text.toString()


        showLoading("交易中...")

        val observable = PayServiceHolder.getService().pay(RequestBodyHelper.mapToRawBody(params))
        subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<TradeDetailBean>>() {
            override fun onNext(t: ResponseInfo<TradeDetailBean>) {
                if (t.isSuccessResult()) {
                    tradeDetail = t.data
                    if (t.data.transStatus?.id != 200) {
                        openTradeResult()
                    } else {
                        // The first query runs after 1 s, and at 5 s the result page opens even if
                        // every query still reports 200.
                        polling = true
                        handler.sendEmptyMessageDelayed(queryWhat, 1000)
                        handler.sendEmptyMessageDelayed(countdownWhat, 5000)
                    }
                } else {
                    dismissLoading()
                }
            }

            override fun onError(e: Throwable) {
                dismissLoading()
                super.onError(e)
            }
        })
    }

    private fun startCountdown() {
        // Ticks every 1000 ms with the elapsed seconds, so at second 15 the label reads
        // "45s后重新发送".
        CountdownUtils.startCountdown(1000, object : CountdownUtils.Callback {

            override fun onSubscribe(disposable: Disposable) {
                countdownDisposable = disposable
            }

            override fun onTick(second: Long) {
                if (tvCode != null) {
                    tvCode.text = "${60 - second}s后重新发送"
                    tvCode.setTextColor(
                            ContextCompat.getColor(this@OrderPayActivity, R.color.common_color_FFCCC8C8))
                }
                // At 60 seconds the countdown label is replaced with "重新发送", the theme color
                // returns, the timer stops and resending is allowed again.
                if (second == 60L && countdownDisposable != null) {
                    tvCode.setTextColor(
                            ContextCompat.getColor(this@OrderPayActivity, R.color.common_theme_color))
                    tvCode.text = "重新发送"
                    countdownDisposable?.dispose()
                    tvCode.isClickable = true
                }
            }

        })
    }

    private fun openTradeResult() {
        // Clearing the flag and disposing the query first stops a response that is still in flight
        // from scheduling another query.
        polling = false
        queryDisposable?.dispose()
        startActivity(Intent(this, TradeResultActivity::class.java).apply {
            putExtra("orderBean", tradeDetail)
        })
        finish()
    }

    override fun onDestroy() {
        queryDisposable?.dispose()
        countdownDisposable?.dispose()
        // Removes every queued query and result message so that none runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
