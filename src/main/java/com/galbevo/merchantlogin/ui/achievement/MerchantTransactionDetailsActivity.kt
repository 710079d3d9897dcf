/*
 * Shows the transaction details of one service provider for today or this month. The header comes
 * from the DirectBean passed in the intent, while a network request fetches per-item detail rows.
 * Those rows feed both the list adapter, which also holds the provider's total amount and count,
 * and a donut chart of amount shares. onCreate must call initData first, because it sets the
 * lateinit directBean and adapter that bindHeader and the request callback read. setupPieChart
 * picks the slices and their colors, and setPieData styles and draws them.
 */
package com.galbevo.merchantlogin.ui.achievement

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.DetailsListBean
import com.galbevo.merchantlogin.entity.DirectBean
import common.base.BaseActivity
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.ColorTemplate
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.FormatUtils
import app.common.util.ResourceUtils
import app.common.rx.RequestUtilsKt
import app.merchant.adapter.DetailsAdapter
import app.module.merchant.network.MerchantNetWork

/**
 * description 业绩详情
 */
class MerchantTransactionDetailsActivity : BaseActivity() {
    /**
     * Read from the "directBean" intent extra. Its agentId keys the details request, and its
     * amtSum decides whether real slices are drawn.
     */
    private lateinit var directBean: DirectBean
    private lateinit var adapter: DetailsAdapter
    /**
     * 0 selects today and any other value selects this month. The same value is sent to the
     * server, so the title and the data agree.
     */
    private var dayOrMonth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_transaction_details)
        initStatusBar(R.color.white, true)
        initData()
        bindHeader()
        requestDetails()
    }

    private fun initData() {
        // The cast throws if the extra is missing or of another type, so every caller must put a
        // DirectBean under this key.
        directBean = intent.getSerializableExtra("directBean") as DirectBean
        dayOrMonth = intent.getIntExtra("dayOrMonth", 0)
        val title = if (dayOrMonth == 0) "交易详情-今日" else "交易详情-本月"
        initNavigationBar(true, title)

        findViewById<RecyclerView>(R.id.rvDetails).let { rv ->
            rv.layoutManager = LinearLayoutManager(this)
            // The adapter gets the provider totals here, before any rows arrive from
            // requestDetails.
            adapter = DetailsAdapter().also {
                it.setTotalAmount(directBean.amtSum)
                it.setTotalNum(directBean.numSum)
                rv.adapter = it
            }
        }
    }

    private fun bindHeader() {
        findViewById<TextView>(R.id.tvDetailsName).text = directBean.agentName.toString()
        findViewById<TextView>(R.id.tvDetailsId).text = "服务商编号：${directBean.agentId}"
        findViewById<TextView>(R.id.tvDetailsAmount).text = FormatUtils.formatGroupedAmount(directBean.amtSum).toString()
        findViewById<TextView>(R.id.tvDetailsNumber).text = directBean.numSum.toString()
        findViewById<TextView>(R.id.tvDetailsProfit).text = FormatUtils.formatGroupedAmount(directBean.profit).toString()
    }

    /**
     * Posts dayOrMonth and the provider id as a raw body. On a successful result the same list
     * fills the adapter and the chart. An unsuccessful result leaves both unchanged.
     */
    private fun requestDetails() {
        val map = HashMap<String, Any>()
        map["dayOrMonth"] = dayOrMonth
        map["id"] = directBean.agentId

        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService().getTradeDetails(RequestBodyHelper.mapToRawBody(map)),
            this, object : ResponseObserver<ResponseInfo<ArrayList<DetailsListBean>>>() {
                override fun onNext(info: ResponseInfo<ArrayList<DetailsListBean>>) {
                    if (info.isSuccessResult) {
                        adapter.setNewData(info.data)
                        setupPieChart(info.data)
                    }
                }
            })
    }

    /**
     * Real slices need a positive provider total and at least five rows. Only rows 0, 3, 1 and 4
     * are plotted, in that order, and each only when its amount is positive. Each slice's color is
     * added together with it, so colors stay index-aligned with entries. Example: amounts 100, 50,
     * 0, 30, 0 give slices 100, 30 and 50, about 55.6%, 16.7% and 27.8% of 180. Otherwise a single
     * placeholder entry of value 1 is added with no colors.
     */
    private fun setupPieChart(data: ArrayList<DetailsListBean>) {
        val chart = findViewById<PieChart>(R.id.mPieChart)
        // Percent mode makes the chart report each slice as a share of the plotted sum rather than
        // as its raw amount.
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false
        chart.setDragDecelerationFrictionCoef(0.95f)
        chart.setDrawCenterText(true)
        chart.setCenterText(SpannableString("交易额分布\n占比"))
        chart.setCenterTextColor(ResourceUtils.getColor(R.color.common_color_FF6C6767))
        chart.setExtraOffsets(20.0f, 10.0f, 20.0f, 10.0f)
        chart.isDrawHoleEnabled = true
        chart.setHoleColor(Color.WHITE)
        chart.setTouchEnabled(false)
        chart.setTransparentCircleColor(Color.WHITE)
        chart.setTransparentCircleAlpha(110) // 半透明圈
        chart.holeRadius = 65f
        chart.transparentCircleRadius = 50f
        chart.rotationAngle = 0f
        chart.isRotationEnabled = true
        val listColor = ArrayList<Int>()
        val values = ArrayList<PieEntry>()
        // If five rows exist but all four plotted amounts are zero, both lists stay empty.
        // setPieData then takes its grey branch with no entries.
        if (directBean.amtSum > 0 && data.size > 4) {
            if (data[0].amtSum > 0) {
                listColor.add(ResourceUtils.getColor(R.color.common_theme_color))
                values.add(PieEntry(data[0].amtSum.toFloat()))
            }
            if (data[3].amtSum > 0) {
                listColor.add(ResourceUtils.getColor(R.color.common_color_FF5139FF))
                values.add(PieEntry(data[3].amtSum.toFloat()))
            }
            if (data[1].amtSum > 0) {
                listColor.add(ResourceUtils.getColor(R.color.common_color_FF63DAAB))
                values.add(PieEntry(data[1].amtSum.toFloat()))
            }
            if (data[4].amtSum > 0) {
                listColor.add(ResourceUtils.getColor(R.color.common_color_FF3993FF))
                values.add(PieEntry(data[4].amtSum.toFloat()))
            }
        } else {
            values.add(PieEntry(1f, ""))
        }
        setPieData(values, listColor)
        // The one-second eased Y animation starts after setPieData has set the data, so it
        // animates the new slices.
        chart.animateY(1000, Easing.EaseInQuad)
        val l = chart.legend
        l.isEnabled = false
    }

    /**
     * Both arguments are modified here, since listColor gains extra entries, so callers should not
     * reuse them afterwards.
     */
    private fun setPieData(values: ArrayList<PieEntry>, listColor: ArrayList<Int>) {
        val chart = findViewById<PieChart>(R.id.mPieChart)
        val dataSet = PieDataSet(values, "")
        dataSet.setSliceSpace(1f)
        val data = PieData(dataSet)
        // Styling is chosen by whether any real slice colors were added. In the placeholder branch
        // the grey color comes first, so the single placeholder slice is drawn grey.
        if (listColor.isNotEmpty()) {
            // The same list, ending in holo blue, colors both the slices and their value labels,
            // so each label matches its slice.
            listColor.add(ColorTemplate.getHoloBlue())
            dataSet.setValueTextColors(listColor)
            dataSet.setValueLinePart1OffsetPercentage(85f)
            dataSet.setValueLinePart1Length(0.3f)
            dataSet.setValueLinePart2Length(0.5f)
            dataSet.setValueLineColor(ResourceUtils.getColor(R.color.common_color_FF9B9B9B))
            // Values and labels sit outside the slices, joined to them by grey lines whose segment
            // lengths are set just above.
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
            dataSet.setColors(listColor)
            // The formatter is built with the chart so it can print the percent values produced by
            // setUsePercentValues.
            data.setValueFormatter(PercentFormatter(chart))
            data.setValueTextSize(14f)
            data.setValueTextColors(listColor)
        } else {
            listColor.add(ResourceUtils.getColor(R.color.common_bg_eee))
            listColor.add(ColorTemplate.getHoloBlue())
            dataSet.setColors(listColor)
            dataSet.setValueTextColors(listColor)
        }
        chart.setData(data)
        // Passing null clears any earlier highlight before invalidate redraws the chart.
        chart.highlightValues(null as Array<Highlight>?)
        chart.invalidate()
    }
}
