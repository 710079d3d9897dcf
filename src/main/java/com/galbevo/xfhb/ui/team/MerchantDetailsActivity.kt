/*
 * Loads one merchant's details using the merchantId intent extra and shows them as text fields
 * plus a bar chart of monthly trade amounts. onCreate styles the chart before starting the
 * request, so the styling is in place when the asynchronous response calls bindMerchantInfo. That
 * method fills the views, stores the phone number and, when monthly data exists, passes it to
 * showMonthDeals. The click handler reads back what bindMerchantInfo wrote (the merchant number
 * text, the serial number text and the stored phone), so the copy and call actions act on whatever
 * was last bound.
 */
package com.galbevo.xfhb.ui.team

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.xfhb.R
import com.galbevo.xfhb.entity.MerchantDetailsBean
import com.galbevo.xfhb.entity.MonthDeal

import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.popup.SimpleTipPopup
import common.base.BaseActivity
import app.common.util.DateUtils
import app.common.util.FormatUtils
import app.common.util.ResourceUtils
import app.common.rx.RequestUtilsKt
import app.api.client.ApiServiceHolder

import kotlinx.android.synthetic.main.activity_merchant_detail.*

class MerchantDetailsActivity : BaseActivity(), View.OnClickListener {

    // Initialised in onCreate before any click listener is registered, so copyToClipboard can rely
    // on it.
    private lateinit var clipboardManager: ClipboardManager

    // Stays empty until details load, so an early tap on the call icon opens the dialog with an
    // empty number.
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_merchant_detail)
        initNavigationBar(true, "商户详情")
        initStatusBar(R.color.colorAccent, false)

        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        initChart()
        loadMerchantDetails()
        bindClickListeners()
    }

    private fun loadMerchantDetails() {
        val params = HashMap<String, Any>()
        // A missing extra sends an empty merchantId instead of failing locally.
        params["merchantId"] = intent.getStringExtra("merchantId") ?: ""
        RequestUtilsKt.subscribeWithConfig(ApiServiceHolder.getService().fetchMerchantDetail(RequestBodyHelper.mapToRawBody(params)),
            this, object : ResponseObserver<ResponseInfo<MerchantDetailsBean>>(this) {
                override fun onNext(t: ResponseInfo<MerchantDetailsBean>) {
                    // t.data may be null, and bindMerchantInfo then fills blanks and zeros.
                    bindMerchantInfo(t.data)
                }
            })
    }

    private fun initChart() {
        chart.setPinchZoom(false)
        chart.setDrawBarShadow(false)
        chart.setDrawGridBackground(false)

        val legend = chart.legend
        legend.isEnabled = false

        // Shown whenever the chart holds no data, which stays the case when the response has no
        // monthly entries.
        chart.setNoDataText("暂无数据")
        chart.setNoDataTextColor(ContextCompat.getColor(this, R.color.gray_999999))

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)

        xAxis.textColor = ContextCompat.getColor(this, R.color.font_shallow)
        xAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.font_gray_56))
        // The dimension resolves to pixels, so it is converted back to an unscaled size because
        // the axis scales the text size itself.
        xAxis.setTextSize(ResourceUtils.pxToSp(resources.getDimension(R.dimen.sp_11).toInt()).toFloat())

        chart.animateY(1000)

        chart.setExtraBottomOffset(5f)

        val axisRight = chart.axisRight
        axisRight.setDrawAxisLine(false)
        axisRight.valueFormatter = YuanValueFormatter()

        axisRight.isEnabled = false

        val axisLeft = chart.axisLeft
        // A zero minimum and granularity 1 keep the left axis starting at zero with label steps no
        // finer than one.
        axisLeft.setAxisMinimum(0f)
        axisLeft.setGranularity(1f)
        axisLeft.setSpaceMin(0f)

        axisLeft.textColor = ContextCompat.getColor(this, R.color.font_shallow)
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawGridLines(true)
        // Draws grid dashes 6 long with gaps of 3, starting at phase 100.
        axisLeft.enableGridDashedLine(6f, 3f, 100f)
        axisLeft.setGridColor(ContextCompat.getColor(this, R.color.common_divider))

        // Together with pinch zoom being off, this keeps the chart fixed at its initial scale.
        chart.setScaleXEnabled(false)
        chart.setScaleYEnabled(false)
    }


    private fun bindClickListeners() {
        tvCopyMerchantId.setOnClickListener(this)
        llCopySn.setOnClickListener(this)
        imgCall.setOnClickListener(this)
    }

    private fun bindMerchantInfo(merchantData: MerchantDetailsBean?) {
        // A null response leaves an empty phone and makes the amount fields show formatted zeros.
        phone = merchantData?.phone ?: ""
        tvInfoName.text = merchantData?.merName
        tvInfoT0.text = FormatUtils.formatGroupedAmount(merchantData?.sAmount ?: 0)
        tvInfoRate.text = FormatUtils.formatWanValue(merchantData?.rate ?: 0).plus("%")
        tvInfoDevice.text = merchantData?.deviceType?.name
        tvInfoSn.text = merchantData?.sn
        tvInfoCountMoney.text = FormatUtils.formatYuanSymbol(merchantData?.countMoney ?: 0)
        // The full-width colon here is the separator onClick splits on when copying the merchant
        // number.
        tvMerchantNumber.text = "商户编号：${merchantData?.id}"
        tvPassTime.text =
            "注册时间：${DateUtils.convertDateFormat(merchantData?.passTime, "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss").toString()}"
        //绑定时间
        tvInfoBindTime.text =
            DateUtils.convertDateFormat(merchantData?.bindTime, "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss").toString()
        //激活时间
        tvInfoAcTime.text =
            DateUtils.convertDateFormat(merchantData?.acTime, "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss").toString()

        val monthDeal = merchantData?.monthDeal
        // Returning here leaves the chart without data, so it keeps showing its no-data text.
        if (monthDeal.isNullOrEmpty()) return
        showMonthDeals(monthDeal)
    }

    private fun showMonthDeals(monthDeal: List<MonthDeal>) {
        chart.description.isEnabled = false

        val values: ArrayList<BarEntry> = ArrayList()
        monthDeal.withIndex().forEach {
            // Each bar sits at its list index with height tradeAmount / 100, so 12345 becomes
            // 123.45, and the MonthDeal is attached as the entry's data.
            values.add(BarEntry(it.index.toFloat(), it.value.tradeAmount / 100f, it.value))
        }

        val set = BarDataSet(values, "Data Set")
        set.setColor(ContextCompat.getColor(this, R.color.colorAccent))
        set.setHighLightColor(ContextCompat.getColor(this, R.color.colorAccent))
        set.setDrawValues(true)
        set.setValueTextSize(ResourceUtils.pxToSp(resources.getDimension(R.dimen.sp_10).toInt()).toFloat())
        set.setValueTextColor(ContextCompat.getColor(this, R.color.blue_4378FF))

        // Asks for one label per bar, and MonthAxisFormatter turns each x index back into that
        // entry's month.
        chart.xAxis.setLabelCount(values.size)
        chart.xAxis.setValueFormatter(MonthAxisFormatter(monthDeal))
        chart.xAxis.mLabelWidth = 12
        chart.xAxis.setSpaceMin(0f)
        chart.setExtraTopOffset(40f)
        chart.setExtraLeftOffset(10f)
        val dataSets: ArrayList<IBarDataSet> = ArrayList()
        dataSets.add(set) // add the data sets

        val data = BarData(dataSets)
        // Each bar takes 0.4 of the 1.0 spacing between consecutive x values.
        data.setBarWidth(0.4f)

        chart.data = data
        // Clears any existing highlight without calling the chart's selection listener.
        chart.highlightValue(null, false)
        chart.setFitBars(false)
        chart.invalidate()
    }


    private fun copyToClipboard(content: String?) {
        // Null or empty content shows the failure toast and leaves the clipboard untouched.
        if (!content.isNullOrEmpty()) {
            val clipData = ClipData.newPlainText("text", content)
            clipboardManager.primaryClip = clipData
            Toast.makeText(
                applicationContext,
                "复制成功",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                applicationContext,
                "复制失败",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    private fun showCallDialog(phone: String) {
        val tipMsgBean = TipMsgBean()
        getContext()
        val tipPopup = SimpleTipPopup(this)
        // The prompt names the merchant from the displayed text view, not from the response
        // object.
        tipMsgBean.tipContent = "是否拨打${tvInfoName.text}电话?"
        tipPopup.bindData(tipMsgBean)
        tipPopup.setOnButtonClickListener(
            View.OnClickListener { v ->
                when (v.id) {
                    R.id.ll_cancel -> tipPopup.dismiss()
                    R.id.ll_sure -> {
                        // Dials the number passed in when the dialog was built, even if details
                        // load again later.
                        FormatUtils.dialPhone(phone, this)
                        tipPopup.dismiss()
                    }
                }
            }
        )
        tipPopup.showPopupWindow()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCopyMerchantId -> {
                // Copies only the text after the full-width colon; substringAfter returns the
                // whole text if no colon is present.
                copyToClipboard(tvMerchantNumber.text.toString().substringAfter("："))
            }
            R.id.llCopySn -> {
                copyToClipboard(tvInfoSn.text.toString())
            }
            R.id.imgCall -> {
                showCallDialog(phone)
            }
        }
    }


}
