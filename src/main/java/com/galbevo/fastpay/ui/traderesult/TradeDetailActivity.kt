/*
 * Shows the details of one payment trade. onCreate sets up the screen, and readIntentExtras reads
 * the order number and time from the launching Intent. loadTradeDetail then requests the record
 * from the pay service while a loading dialog is shown. On a successful response, bindDetail fills
 * the views. The transaction status and any optional fields decide the result icon and which fee,
 * settlement, failure and signature sections appear. orderNo and time must be set before the
 * request map is built.
 */
package com.galbevo.fastpay.ui.traderesult

import android.os.Bundle
import android.view.View
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.DateUtils
import app.common.util.FormatUtils
import app.common.util.ImageLoader
import app.fastpay.api.PayServiceHolder
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.fastpay.R
import com.galbevo.fastpay.entity.TradeDetailBean
import kotlinx.android.synthetic.main.fastpay_activity_trade_detail.*

class TradeDetailActivity : BaseActivity() {

    private var orderNo = ""
    private var time = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fastpay_activity_trade_detail)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "交易详情")
        readIntentExtras()
    }

    private fun readIntentExtras() {
        orderNo = intent.getStringExtra("orderNo")
        time = intent.getStringExtra("time")
        loadTradeDetail()
    }

    private fun loadTradeDetail() {
        val map = HashMap<String, Any>()
        map["orderNo"] = orderNo
        // Only the first six characters (the yyyyMM prefix) are sent, so time must be at least six
        // characters long or substring throws.
        map["yyyyMM"] = time.substring(0, 6) //yyyyMM

        showLoadingDialog()
        val observable = PayServiceHolder.getService().fetchTransDetail(RequestBodyHelper.mapToRawBody(map))
        subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<TradeDetailBean>>(this) {
            override fun onNext(bean: ResponseInfo<TradeDetailBean>) {
                // Unsuccessful results are ignored, so the views keep their layout defaults.
                if (bean.isSuccessResult()) {
                    bindDetail(bean.data)
                }
            }
        })
    }

    private fun bindDetail(bean: TradeDetailBean) {
        tvTradeAmt.text = FormatUtils.formatAmountWithUnit(bean.amount) //交易金额
        tvTradeNo.text = orderNo //交易单号
        tvPayWay.text = bean.transMode?.name ?: ""
        tvTradeResult.text = bean.transStatus?.name //交易状态

        if (bean.bank != null && !bean.cardNum.isNullOrEmpty()) {
            // Masks the card to its last four characters, so a cardNum of "12345678" shows as
            // "5678" after the bank name.
            tvCard.text = "${bean.bank ?: ""}(${bean.cardNum?.substring(bean.cardNum!!.length - 4, bean.cardNum!!.length)})" //付款银行卡
        } else {
            rlPayCard.visibility = View.GONE
        }
        // Reformats payOrderTime from the compact yyyyMMddHHmmss form into a dash and colon
        // separated form for display.
        tvTradeTime.text = DateUtils.convertDateFormat(bean.payOrderTime.toString(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss") //交易时间

        // A null status or any other id leaves the icon, fee and failure views as the layout
        // defines them.
        when (bean.transStatus?.id) {
            // 300: trade succeeded
            300 -> {
                ivTradeResult.setImageResource(R.drawable.fastpay_ic_trade_result_success)
                //显示交易费用和结算信息
                rlFee.visibility = View.VISIBLE
                tvFee.text = "-" + FormatUtils.formatAmountWithUnit(bean.fee) //交易费用
                if (bean.settleStatus == null) {
                    llSettleInfo.visibility = View.GONE
                } else {
                    llSettleInfo.visibility = View.VISIBLE
                    tvSettleStatus.text = bean.settleStatus?.name //结算状态
                    tvSettleAmt.text = FormatUtils.formatAmountWithUnit(bean.settleAmount)//结算金额
                    // Uses the same last-four masking as the payment card, and a null
                    // settleBankCardNo shows empty parentheses.
                    tvSettleCard.text = "${bean.settleBankName ?: ""}(${bean.settleBankCardNo?.substring(bean.settleBankCardNo!!.length - 4, bean.settleBankCardNo!!.length) ?: ""})" //结算银行卡
                }
            }
            // 400: trade failed
            400 -> {
                tvFailDesc.visibility = View.VISIBLE
                tvFailDesc.text = bean.errMsg
                ivTradeResult.setImageResource(R.drawable.fastpay_ic_trade_result_fail)
            }
            // 200: trade in progress
            200 -> {
                ivTradeResult.setImageResource(R.drawable.fastpay_ic_trade_result_trading)
            }
        }

        //电子签名
        val signImg = bean.signImg
        // The local val shadows the synthetic view of the same name, which is why the image is
        // loaded into this.signImg.
        if (signImg.isNullOrEmpty()) {
            rlImg.visibility = View.GONE
        } else {
            rlImg.visibility = View.VISIBLE
            ImageLoader.loadImage(bean.signImg, this.signImg)
        }
    }

}
