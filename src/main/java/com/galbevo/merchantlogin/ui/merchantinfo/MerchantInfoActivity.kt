/*
 * Shows one merchant's details and a six-month bar chart of its monthly totals, plus a button that
 * copies the merchant id to the clipboard. On creation the chart is styled first, then the record
 * is requested using the "id" intent extra. A successful response is stored in merchantInfo,
 * written into text views, padded to at least six months and drawn. The copy handler reads that
 * stored record, so copying fails until a successful response has arrived. View lookups go through
 * a lazily created id-to-view cache.
 */
package com.galbevo.merchantlogin.ui.merchantinfo

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.MerchantInfoTradeBean
import com.galbevo.merchantlogin.entity.Operation
import app.common.rx.RequestUtilsKt
import app.common.util.DateUtils
import app.common.util.ResourceUtils
import app.module.merchant.network.MerchantNetWork
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import java.util.ArrayList
import java.util.HashMap

class MerchantInfoActivity : BaseActivity() {
    private var merchantId = ""
    /**
     * Null until a successful response is stored; copyMerchantId relies on this to decide whether
     * copying can proceed.
     */
    private var merchantInfo: MerchantInfoTradeBean? = null
    private lateinit var clipboardManager: ClipboardManager
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_merchant_info)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "商户详情")
        initViews()
    }

    private fun initViews() {
        // The double-bang throws if the launching intent has no "id" extra, so callers must always
        // supply it.
        merchantId = intent.getStringExtra("id")!!
        // Styling runs before the request starts, so the chart is fully configured by the time
        // data is bound.
        setupChart()
        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        loadMerchant()
        bindCopyListener()
    }

    private fun bindCopyListener() {
        findViewCached<ImageView>(R.id.ivCopy).setOnClickListener { copyMerchantId() }
    }

    private fun copyMerchantId() {
        val info = merchantInfo
        // An empty id is treated the same as a missing record, so nothing is ever placed on the
        // clipboard.
        if (info == null || info.id.isNullOrEmpty()) {
            Toast.makeText(applicationContext, "复制失败", Toast.LENGTH_SHORT).show()
            return
        }
        val clipData: ClipData = ClipData.newPlainText("text", info.id)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(applicationContext, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun loadMerchant() {
        val map = HashMap<String, Any?>()
        map["id"] = merchantId
        showLoadingDialog()
        val observable = MerchantNetWork.getService().selectMerInfo(RequestBodyHelper.mapToRawBody(map))
        // A response without a success result is ignored here, which leaves merchantInfo null and
        // the views empty.
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<MerchantInfoTradeBean>>(this) {
            override fun onNext(t: ResponseInfo<MerchantInfoTradeBean>) {
                if (t.isSuccessResult) {
                    merchantInfo = t.data
                    bindMerchantInfo(t.data)
                }
            }
        })
    }

    private fun bindMerchantInfo(info: MerchantInfoTradeBean) {
        // createTime is expected in yyyyMMddHHmmss form and only its date part is shown, e.g.
        // 20240315103000 becomes 2024-03-15.
        findViewCached<TextView>(R.id.tvRegisterTime).text = DateUtils.convertDateFormat(info.createTime.toString(), "yyyyMMddHHmmss", "yyyy-MM-dd")
        findViewCached<TextView>(R.id.tvMerchantName).text = info.merName
        findViewCached<TextView>(R.id.tvMerchantCode).text = "商户编号：${info.id}"
        findViewCached<TextView>(R.id.tvMerchantArea).text = info.site
        val operationList = info.operation
        val processedOperationList = padMonths(operationList)
        showBarChart(processedOperationList)
    }

    /**
     * Mutates and returns the same list, prepending zero-amount months before the earliest entry
     * until there are six. Months are yyyyMM strings and operation[0] is taken as the earliest. An
     * empty list is first seeded with the current month. Example: [202402] gains 202401, then
     * 202312, 202311, 202310 and 202309. A list of six or more is returned unchanged.
     */
    private fun padMonths(operation: MutableList<Operation>): MutableList<Operation> {
        if (operation.isEmpty()) {
            operation.add(0, Operation(DateUtils.getNow("yyyyMM"), 0))
        }
        while (operation.size < 6) {
            val mon: String = operation[0].mon
            var year: Int = mon.substring(0, 4).toInt()
            var m = mon.substring(4, 6).toInt() - 1
            val monStr: String
            // January wraps to December of the previous year. Twelve already has two digits, so it
            // needs no zero padding.
            if (m == 0) {
                m = 12
                year--
                monStr = "$year$m"
            } else {
                monStr = "$year${String.format("%02d", m)}"
            }
            operation.add(0, Operation(monStr, 0))
        }
        return operation
    }

    private fun setupChart() {
        findViewCached<BarChart>(R.id.chart).apply {
            setPinchZoom(false)
            setDrawBarShadow(false)
            setDrawGridBackground(false)
            legend.isEnabled = false
            setNoDataText("暂无数据")
            setNoDataTextColor(ContextCompat.getColor(this@MerchantInfoActivity, R.color.custom_light_txt_color))
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                textColor = ContextCompat.getColor(this@MerchantInfoActivity, R.color.common_color_FF9B9B9B)
                setAxisLineColor(ContextCompat.getColor(this@MerchantInfoActivity, R.color.common_chart_line))
                setTextSize(ResourceUtils.pxToSp(resources.getDimension(R.dimen.sp_12).toInt()).toFloat())
            }
            animateY(1000)
            extraBottomOffset = 5f
            axisRight.apply {
                setDrawAxisLine(false)
                valueFormatter = FloatValueFormatter()
                isEnabled = false
            }
            axisLeft.apply {
                setDrawGridLines(true)
                // Starting the left axis at zero with a step of 1 keeps bars anchored at the base
                // and stops fractional tick labels when values are small.
                setSpaceMin(0f)
                setGranularity(1f)
                setAxisMinimum(0f)
                textColor = ContextCompat.getColor(this@MerchantInfoActivity, R.color.common_color_FF9B9B9B)
                setDrawAxisLine(false)
                setGridColor(ContextCompat.getColor(this@MerchantInfoActivity, R.color.common_color_FFEAEAEA))
            }
            // Both scale directions are switched off along with pinch zoom, so the chart cannot be
            // zoomed at all.
            setScaleXEnabled(false)
            setScaleYEnabled(false)
        }
    }

    /**
     * Builds one bar per month, using the list index as the x value. MonthLabelFormatter maps each
     * index back to the same list, so the list order must not change after this call.
     */
    private fun showBarChart(list: List<Operation>) {
        val chart = findViewCached<BarChart>(R.id.chart)
        val desc = Description().apply {
            text = "月份"
            setTextSize(10f)
            textColor = ContextCompat.getColor(this@MerchantInfoActivity, R.color.common_color_FF9B9B9B)
        }
        val posX: Float
        val posY: Float
        val ref = findViewCached<BarChart>(R.id.chart)
        //相对于右侧偏移6dp
        posX = ref.width - resources.getDimension(R.dimen.dp_6)
        //相对于底部偏移
        posY = ref.height - resources.getDimension(R.dimen.dp_2)

        // The position is taken from the chart's size at the moment data arrives, placing the "月份"
        // caption near its bottom-right corner.
        desc.setPosition(posX, posY)
        chart.description = desc
        val values = ArrayList<BarEntry>()
        for (i in list.indices) {
            // Each bar shows amtSum divided by 100, e.g. 12345 plots as 123.45.
            val value = list[i].amtSum / 100f
            // The Operation is attached as entry data, so a highlighted bar can be traced back to
            // its month.
            values.add(BarEntry(i.toFloat(), value, list[i]))
        }
        val set1 = BarDataSet(values, "Data Set").apply {
            setColor(ContextCompat.getColor(this@MerchantInfoActivity, R.color.common_theme_color))
            setHighLightColor(ContextCompat.getColor(this@MerchantInfoActivity, R.color.common_theme_color))
            setDrawValues(true)
            setValueTextSize(ResourceUtils.pxToSp(resources.getDimension(R.dimen.sp_9).toInt()).toFloat())
            setValueTextColor(ContextCompat.getColor(this@MerchantInfoActivity, R.color.common_color_FF272323))
        }
        val data = BarData(mutableListOf<IBarDataSet>(set1)).apply {
            barWidth = 0.4f
        }
        chart.apply {
            // One label per bar, each formatted from the month at that index.
            xAxis.setLabelCount(values.size)
            xAxis.valueFormatter = MonthLabelFormatter(list)
            xAxis.mLabelWidth = 12
            xAxis.setAxisMinimum(0f)
            extraTopOffset = 40f
            extraLeftOffset = 10f
            setData(data)
            // Clears any highlight left over from earlier data without firing a selection
            // callback.
            highlightValue(null, false)
            setFitBars(false)
            invalidate()
        }
    }

    class FloatValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = value.toString()
    }

    /**
     * Turns an x index into its month number without the leading zero, e.g. "202403" is labelled
     * "3". It assumes every index passed in is within the list.
     */
    class MonthLabelFormatter(private val list: List<Operation>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val mon: String = list[value.toInt()].mon
            return mon.substring(4, 6).toInt().toString()
        }
    }

    /**
     * Looks a view up by id through a map created on first use. Later calls for an id that was
     * found return the stored view without searching the layout again.
     */
    private fun <T : View> findViewCached(id: Int): T {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        val cached = cache[id]
        // The cast is unchecked, so asking for the same id with a different view type fails at the
        // assignment rather than here.
        if (cached != null) @Suppress("UNCHECKED_CAST") return cached as T
        // Cache miss: call real lookup once, memoize (null if misused id)
        val view = findViewById<T>(id)
        cache[id] = view
        return view
    }
}
