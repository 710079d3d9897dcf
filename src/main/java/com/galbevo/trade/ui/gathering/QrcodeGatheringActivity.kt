/*
 * Lets a merchant enter an amount, pick one of three payment options, create a QR-code order on
 * the server and hand it to the Alipay or UnionPay app through a deep link. Merchant info observed
 * from AgentViewModel decides which options are open, and each selection reloads the
 * single-payment limits that bound the amount checks. When the payer app returns on request code
 * 109, the order saved from the create-order response is polled every second until it leaves the
 * in-progress status or about ten seconds pass. TradeResultActivity then replaces this screen. The
 * amount, the limits and payType are shared state that the selection clicks, the validation and
 * the order request all read.
 */
package com.galbevo.trade.ui.gathering

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.galbevo.commonbase.widget.HcLinearLayout
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbase.widget.HcView
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.fastpay.entity.TradeDetailBean
import com.galbevo.fastpay.ui.traderesult.TradeResultActivity
import com.galbevo.trade.R
import com.galbevo.trade.entity.CtoBOrderDetail
import com.galbevo.trade.entity.TransLimitResult

import app.viewmodel.AgentViewModel
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.AmountInputFilter
import app.common.util.FormatUtils
import app.core.common.util.PayUrlUtils
import app.common.util.ResourceUtils
import app.common.util.ToastUtils
import app.fastpay.api.PayServiceHolder
import com.galbevo.trade.net.TradeNetWork
import trade.ui.gathering.inject.QrcodeGatheringActivityBase

/**
 * 二维码收款界面
 */
class QrcodeGatheringActivity : QrcodeGatheringActivityBase() {
    //是否开通
    var unionBigCToBOpen = false
    /**
     * These flags are copied from MerchantInfo by the observer in initViews. Until it delivers a
     * value they stay false, so the llUnionPay1 and llAliPay clicks return early and a llUnionPay
     * click only clears the amount.
     */
    var unionCToBOpen = false
    var aliPayOpen = false

    //单笔最大限额 默认分
    var maxAmount = 10000000L

    //单笔金额限额 默认分
    var minAmount = 1000L

    //支付方式
    private var payType = 800

    /**
     * Set only by checkUnionPayInstalled during onCreate. The btQrcode click refuses payType 800
     * while it is false, but tvNextStep does not consult it.
     */
    private var unionPayInstalled = false

    /**
     * Holds the data of the last successful create-order response. queryTradeStatus reads its
     * orderNo and payOrderTime, and sends empty strings while it is null.
     */
    private var orderDetail: CtoBOrderDetail? = null

    /**
     * Declared lateinit, so it must be assigned before initViews observes merchantInfo, otherwise
     * the access throws UninitializedPropertyAccessException.
     */
    lateinit var mAppCache: AgentViewModel

    /**
     * initViews needs the layout to be set first, and it fires the first limit request. The
     * watcher is attached after the input filter is installed, and the UnionPay package scan runs
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trade_activity_qrcode_gathering)
        initNavigationBar(true, "二维码收款")
        setStatusBarDarkFont(false)
        initViews()
        findViewById<EditText>(R.id.etAmount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Clamps the typed yuan value to maxAmount in cents and toggles the clear icon and the
            // btQrcode opacity. Example with maxAmount 10000000: typing 100000.01 gives
            // Math.round(10000001.0) = 10000001, which exceeds the limit, so the text is replaced
            // with the formatted maximum and the cursor moves to the end. Text that does not
            // parse, including an empty field, hides the icon and dims the button to 0.3.
            override fun afterTextChanged(editable: Editable?) {
                val amount = editable.toString().toDoubleOrNull()
                if (amount != null) {
                    if (Math.round(amount * 100) > maxAmount) {
                        // setText re-enters afterTextChanged with the formatted maximum before the
                        // selection is moved.
                        findViewById<EditText>(R.id.etAmount)
                            .setText(FormatUtils.formatTwoDecimals(maxAmount))
                        val editText = findViewById<EditText>(R.id.etAmount)
                        editText.setSelection(editText.text.length)
                    }
                    findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                    findViewById<HcTextView>(R.id.btQrcode).alpha = 1f
                } else {
                    findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                    findViewById<HcTextView>(R.id.btQrcode).alpha = 0.3f
                }
            }
        })
        checkUnionPayInstalled()
    }

    /**
     * Sizes the status bar spacer to the real status bar height and installs the amount filter. It
     * then loads the limits for channel 200, the same channel a llUnionPay1 click loads, and
     * observes merchant info with this activity as the lifecycle owner.
     */
    private fun initViews() {
        val statusBarHeight = ResourceUtils.getStatusBarHeight()
        val layoutParams = findViewById<HcView>(R.id.vStatusBar).layoutParams
        layoutParams.height = statusBarHeight

        val et = findViewById<EditText>(R.id.etAmount)
        et.filters = arrayOf<InputFilter>(AmountInputFilter())

        loadPaymentLimit(200)

        // Each emission overwrites the three open flags. A null emission changes nothing.
        mAppCache.merchantInfo.observe(this, object : Observer<MerchantInfo> {
            override fun onChanged(t: MerchantInfo?) {
                t?.let {
                    findViewById<TextView>(R.id.tvSettleBankInfo)
                        .text = "${it.settleBankName}${it.settleCardNo.substringAfterLast("*", "")}"
                    this@QrcodeGatheringActivity.unionBigCToBOpen = it.isOpenUnionBigCToB
                    this@QrcodeGatheringActivity.unionCToBOpen = it.isOpenUnionCToB
                    this@QrcodeGatheringActivity.aliPayOpen = it.isOpenZfbCToB

                    if (!unionBigCToBOpen) {
                        findViewById<LinearLayout>(R.id.llUnionPay).alpha = 0.5f
                    }

                    // When the UnionPay C-to-B option is closed, the screen switches to the Alipay
                    // row. payType becomes 200, and the channel 400 limits are requested in place
                    // of those loaded in initViews.
                    if (!unionCToBOpen) {
                        findViewById<HcLinearLayout>(R.id.llAliPay).let {
                            applySelectedStyle(it)
                        }
                        findViewById<HcLinearLayout>(R.id.llUnionPay).let {
                            applyUnselectedStyle(it)
                        }
                        findViewById<HcLinearLayout>(R.id.llUnionPay1).let {
                            applyUnselectedStyle(it)
                        }
                        payType = 200
                        loadPaymentLimit(400)
                    }
                }
            }
        })
    }

    /**
     * Dispatches clicks by view id. Each option handler returns unless its open flag is set,
     * clears the amount and sets payType. It then restyles all three rows, sets the two tvItem
     * backgrounds and reloads the limits for that option's channel: 500, 200 or 400.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btQrcode -> {
                // payType values other than 200 and 800 are ignored here.
                when (payType) {
                    200 -> submitPayment()
                    800 -> {
                        if (unionPayInstalled) {
                            submitPayment()
                        } else {
                            showToast("请安装云闪付APP")
                        }
                    }
                }
            }
            R.id.llUnionPay -> {
                // Unlike the other two options, this one clears the amount before checking its
                // open flag, so a click while the option is closed still empties the field.
                findViewById<EditText>(R.id.etAmount).setText("")
                if (!unionBigCToBOpen) return
                payType = 800
                findViewById<HcLinearLayout>(R.id.llUnionPay).let {
                    applySelectedStyle(it)
                }
                findViewById<HcLinearLayout>(R.id.llUnionPay1).let {
                    applyUnselectedStyle(it)
                }
                findViewById<HcLinearLayout>(R.id.llAliPay).let {
                    applyUnselectedStyle(it)
                }
                findViewById<TextView>(R.id.tvItem2).setBackgroundResource(R.drawable.icon_unpay_select)
                findViewById<TextView>(R.id.tvItem1).setBackgroundResource(R.drawable.icon_unpay_unselect)

                // 加载付款限额
                loadPaymentLimit(500)
            }
            R.id.llUnionPay1 -> {
                if (!unionCToBOpen) return
                payType = 800
                findViewById<EditText>(R.id.etAmount).setText("")
                findViewById<HcLinearLayout>(R.id.llUnionPay1).let {
                    applySelectedStyle(it)
                }
                findViewById<HcLinearLayout>(R.id.llUnionPay).let {
                    applyUnselectedStyle(it)
                }
                findViewById<HcLinearLayout>(R.id.llAliPay).let {
                    applyUnselectedStyle(it)
                }

                findViewById<TextView>(R.id.tvItem1).setBackgroundResource(R.drawable.icon_unpay_select)
                findViewById<TextView>(R.id.tvItem2).setBackgroundResource(R.drawable.icon_unpay_unselect)
                //加载付款限额
                loadPaymentLimit(200)
            }
            R.id.llAliPay -> {
                if (!aliPayOpen) return
                findViewById<EditText>(R.id.etAmount).setText("")
                payType = 200
                findViewById<HcLinearLayout>(R.id.llAliPay).let {
                    applySelectedStyle(it)
                }
                findViewById<HcLinearLayout>(R.id.llUnionPay).let {
                    applyUnselectedStyle(it)
                }
                findViewById<HcLinearLayout>(R.id.llUnionPay1).let {
                    applyUnselectedStyle(it)
                }

                findViewById<TextView>(R.id.tvItem1).setBackgroundResource(R.drawable.icon_unpay_unselect)
                findViewById<TextView>(R.id.tvItem2).setBackgroundResource(R.drawable.icon_unpay_unselect)
                //加载付款限额
                loadPaymentLimit(400)
            }
            // setText(null) triggers the watcher, which hides this icon and dims btQrcode.
            R.id.ivClear -> {
                findViewById<EditText>(R.id.etAmount).setText(null)
            }

            R.id.tvNextStep -> {
                if (checkAmountValid()) {
                    submitOrder()
                }
            }
        }
    }

    /**
     * A selected row gets a tinted fill and a 1dp theme-colored stroke. refreshBackground runs
     * last so the background is rebuilt after all three setters.
     */
    private fun applySelectedStyle(hcLinearLayout: HcLinearLayout) {
        hcLinearLayout.setSolidColor(ResourceUtils.getColor(R.color.common_color_19FF6A29))
        hcLinearLayout.setStrokeColor(ResourceUtils.getColor(R.color.common_theme_color))
        hcLinearLayout.setStrokeWidth(ResourceUtils.getDimenPixels(R.dimen.dp_1).toFloat())
        hcLinearLayout.refreshBackground()
    }

    /**
     * The stroke width drops to 0dp while the stroke color set by applySelectedStyle is left as it
     * is.
     */
    private fun applyUnselectedStyle(hcLinearLayout: HcLinearLayout) {
        hcLinearLayout.setSolidColor(ResourceUtils.getColor(R.color.common_color_FFF7F6F6))
        hcLinearLayout.setStrokeWidth(ResourceUtils.getDimenPixels(R.dimen.dp_0).toFloat())
        hcLinearLayout.refreshBackground()
    }

    /**
     * Shows a toast and returns false on the first failing check: an amount that does not parse,
     * cents outside [minAmount, maxAmount], or payType 200 without Alipay installed. The cents
     * value is not rounded here. With minAmount 1000, an entry of 10.00 gives 1000.0, which
     * passes, and 9.99 gives 999.0, which is rejected.
     */
    private fun checkAmountValid(): Boolean {
        val yuan = findViewById<EditText>(R.id.etAmount).text.toString().toDoubleOrNull()
        if (yuan == null) {
            showToast("请填写金额")
            return false
        }
        val amount = (yuan * 100)
        if (amount < minAmount || amount > maxAmount) {
            showToast("不在单笔限额内")
            return false
        }
        if (payType == 200) {
            if (!FormatUtils.isAlipayInstalled(this)) {
                showToast("请确认是否安装支付宝")
                return false
            }
        }
        return true
    }

    private fun getAmountInCents(): Long {
        return Math.round(findViewById<EditText>(R.id.etAmount).text.toString().toDouble() * 100)
    }

    /**
     * Scans every installed package for com.unionpay and sets unionPayInstalled. onCreate ignores
     * the returned value.
     */
    private fun checkUnionPayInstalled(): Boolean {
        val packageList: List<PackageInfo> = packageManager.getInstalledPackages(0)
        for (packageInfo in packageList) {
            if (packageInfo.packageName == "com.unionpay") {
                unionPayInstalled = true
            }
        }
        return false
    }

    /**
     * 下单，吊起支付
     */
    private fun submitOrder() {
        showLoading("交易处理中...")
        val map = HashMap<String, Any>()
        map["amount"] = getAmountInCents()
        map["payType"] = payType

        subscribeWithConfig(TradeNetWork.getAuthApi().createQrCodeOrder(RequestBodyHelper.mapToRawBody(map))
            , this, object : ResponseObserver<ResponseInfo<CtoBOrderDetail>>() {
                override fun onNext(t: ResponseInfo<CtoBOrderDetail>) {
                    if (t.isSuccessResult()) {
                        orderDetail = t.data
                        when (t.data.transType) {
                            400 -> {
                                // 支付宝
                                if (t.data.transStatus.id == 400) {
                                    dismissLoading()
                                    showToast(t.data.orderMsg)
                                } else {
                                    val untiPayUrl = PayUrlUtils.buildUntilPayUrl(
                                        t.data.payQrCodeUrl,
                                        "${t.data.payOrderTime}00"
                                    )
                                    startPaymentIntent("alipays://platformapi/startapp?appId=20000067&url=$untiPayUrl")
                                }
                            }
                            200,
                            500 -> {
                                if (t.data.transStatus.id == 400) {
                                    dismissLoading()
                                    showToast(t.data.orderMsg)
                                } else {
                                    val untiPayUrl = PayUrlUtils.buildUntilPayUrl(
                                        t.data.payQrCodeUrl,
                                        "${t.data.payOrderTime}00"
                                    )
                                    startPaymentIntent(
                                        untiPayUrl.replace("https://", "upwallet://html/")
                                    )
                                }
                            }
                        }
                    } else {
                        dismissLoading()
                    }
                    // Codes 6008 and 6009 only dismiss the loading dialog, which the failure
                    // branch above has already done for unsuccessful results.
                    if (t.code == 6008) {
                        dismissLoading()
                    } else if (t.code == 6009) {
                        dismissLoading()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }
            })
    }

    /**
     * 轮询支付结果
     */
    private val pollHandler: Handler = Handler(Handler.Callback {
        // The Handler binds to the looper of the thread that constructs this activity.
        // pollMessageWhat is declared below, but it is only read when a message arrives, after
        // every field is initialized.
        if (it.what == pollMessageWhat) {
            queryTradeStatus()
        }
        false
    })

    /**
     * Starts at 1000 and grows by 1000 with each in-progress poll response.
     */
    private var elapsedMillis = 1000
    private val pollMessageWhat = 10000

    /**
     * Queries the trade detail by orderNo and by the first six characters of payOrderTime, sent
     * under the key yyyyMM. A transStatus id of 200 schedules another query one second later. Any
     * other status opens the result screen.
     */
    private fun queryTradeStatus() {
        val map = HashMap<String, Any>()
        map["orderNo"] = orderDetail?.orderNo ?: ""
        map["yyyyMM"] = orderDetail?.payOrderTime?.substring(0, 6) ?: ""

        subscribeWithConfig(
            PayServiceHolder.getService().fetchTransDetail(RequestBodyHelper.mapToRawBody(map))
            , this, object : ResponseObserver<ResponseInfo<TradeDetailBean>>() {

                override fun onNext(t: ResponseInfo<TradeDetailBean>) {
                    if (t.isSuccessResult()) {
                        // 当前支付处理中
                        if (t.data.transStatus?.id == 200) {
                            pollHandler.sendEmptyMessageDelayed(pollMessageWhat, 1000)
                            elapsedMillis += 1000
                            if (elapsedMillis >= 10000) {
                                openTradeResult(t.data)
                            }
                        } else {
                            openTradeResult(t.data)
                        }
                    } else {
                        // An unsuccessful response stops polling but leaves this screen open.
                        dismissLoading()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                }
            })
    }

    private fun openTradeResult(bean: TradeDetailBean?) {
        // The handler is cleared before finish so a scheduled poll cannot fire afterwards. The
        // detail, which may be null, travels in the "orderBean" extra.
        dismissLoading()
        pollHandler.removeCallbacksAndMessages(null)
        val intent = Intent(this@QrcodeGatheringActivity, TradeResultActivity::class.java)
        intent.putExtra("orderBean", bean)
        startActivity(intent)
        finish()
    }

    /**
     * 校验金额并下单
     */
    private fun submitPayment() {
        if (checkAmountValid()) {
            submitOrder()
        }
    }

    /**
     * 吊起支付
     * 云闪付，支付宝
     */
    private fun startPaymentIntent(payQrCodeUrl: String) {
        // Opens the deep link with ACTION_VIEW under request code 109, which onActivityResult uses
        // to start polling. If no app handles the URI, startActivityForResult throws
        // ActivityNotFoundException, and the toast names the missing app according to payType.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(payQrCodeUrl)
            startActivityForResult(intent, 109)
        } catch (e: Exception) {
            dismissLoading()
            if (payType == 200) {
                ToastUtils.showLong("交易失败,未安装支付宝")
            } else {
                ToastUtils.showLong("交易失败,未安装云闪付")
            }
        }
    }

    /**
     * 加载付款限额
     */
    private fun loadPaymentLimit(payChannel: Int) {
        // On success, replaces minAmount and maxAmount, which the watcher and checkAmountValid
        // read. It also shows the formatted range and the daily service window with ":00" appended
        // to the start and end values. A failed response keeps the previous limits.
        val map = HashMap<String, Any>()
        map["payChannel"] = payChannel
        subscribeWithConfig(
            TradeNetWork.getAuthApi().queryPaymentLimit(RequestBodyHelper.mapToRawBody(map))
            , this, object : ResponseObserver<ResponseInfo<TransLimitResult>>(this) {

                override fun onNext(t: ResponseInfo<TransLimitResult>) {
                    if (t.isSuccessResult()) {
                        this@QrcodeGatheringActivity.maxAmount = t.data.singlePayTransLimitAmount
                        this@QrcodeGatheringActivity.minAmount = t.data.singlePayTransLimitMinAmount
                        findViewById<TextView>(R.id.tvPaymentLimit).text = "单笔限额${
                            FormatUtils.formatGroupedAmount(
                                this@QrcodeGatheringActivity.minAmount
                            )
                        } - ${
                            FormatUtils.formatGroupedAmount(
                                this@QrcodeGatheringActivity.maxAmount
                            )
                        } "
                        findViewById<TextView>(R.id.b2cTime).text = "交易服务时间：${
                            t.data.singleDayTransLimitStartTime
                        }:00-${
                            t.data.singleDayTransLimitEndTime
                        }:00"
                    }
                }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Polling starts on any return from request code 109, since resultCode is not checked.
        if (requestCode == 109) {
            showLoading("交易处理中...")
            queryTradeStatus()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Removing pending messages keeps a queued poll from querying after destruction.
        pollHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
