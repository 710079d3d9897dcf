/*
 * Drives a home dashboard screen. Creating the view asks the injected presenter for a
 * static-version check and the daily chart, watches merchant info from the injected view model to
 * reshape a card and show an anomaly popup, builds two report tabs, and starts a location service
 * once permission is granted. The HomeView overrides take a banner list, static resources or chart
 * data and render them, possibly triggering a patch load. mTabIndex, written on tab selection,
 * picks which chart pull-to-refresh reloads, and scrollY, written by the scroll listener, drives
 * the status bar. Both injected fields must be set before onViewCreated runs, because it uses them
 * straight away.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.commonbusiness.entity.StaticCommonBean
import android.Manifest
import com.galbevo.commonbusiness.services.LocationService2
import com.tbruyelle.rxpermissions2.RxPermissions
import com.galbevo.xfhb.R
import com.galbevo.xfhb.entity.HomeDataChart
import com.galbevo.xfhb.entity.HomeTabBean
import com.galbevo.xfhb.entity.RateChartBean
import com.galbevo.xfhb.entity.VosChart
import com.galbevo.xfhb.ui.main.MainActivity
import com.galbevo.xfhb.ui.partner.IncomeAnalysisActivity
import com.galbevo.xfhb.ui.partner.PartnersProfitsActivity
import com.galbevo.xfhb.ui.team.MerchantManageActivity
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import app.common.rx.BannerClickHandler
import app.common.rx.StaticResourceHolder
import app.common.util.FormatUtils
import app.common.util.PreferenceUtils
import app.common.util.ResourceUtils
import app.feedback.picture.IconInfoAdapter
import app.patch.PatchManager
import app.popup3.AnomalyTipPopup
import app.popup3.HomeNoticePopup
import app.ui.banner.BannerImageAdapter
import app.viewmodel.AgentViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : HiltBaseFragment(), View.OnClickListener, com.scwang.smart.refresh.layout.listener.OnRefreshListener,
    OnTabSelectListener, HomeView {

    // Last vertical offset of homeScrollView; the scroll listener writes it and updateStatusBar
    // compares it with the status bar height.
    private var scrollY = 0

    @Inject
    lateinit var mAppCache: AgentViewModel

    // Holds the holder's thermalRepairVersion from showStaticResources; while it is null, no patch
    // version comparison runs.
    private var commonBean: StaticCommonBean? = null

    private var openQrCode = false

    private val tabTitles = arrayOf("日报", "月报")
    // Filled from tabTitles in onViewCreated; the entry at index 0 is the daily report and the one
    // at index 1 the monthly report.
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private val iconInfoAdapter: IconInfoAdapter by lazy { IconInfoAdapter() }
    private lateinit var anomalyTipPopup: AnomalyTipPopup
    // 0 means the daily tab, 1 the monthly tab; onRefresh reads this to reload the chart that is
    // on screen.
    private var mTabIndex = 0

    private val mImages = ArrayList<String>()
    private val mBanners = ArrayList<StaticCommonBean>()

    // Handed to LocationService2 as its callback after the location permission is granted.
    private val handleLocation = { location: LocationService2.ZonedLocation ->
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取 arguments 中存储的 Bundle 对象
        val parameters = arguments
    }

    @Inject
    lateinit var mPresenter: HomePresenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before any view wiring, so the static-resource request starts as early as possible
        // in the view's life.
        mPresenter.checkStaticVersion()
        bindClickListeners()
        // Built before the merchant-info observer is registered, because that observer may call
        // showPopupWindow on this lateinit field.
        anomalyTipPopup = AnomalyTipPopup(requireActivity())
        // Sizes the placeholder to the real status bar height, so that when shown it covers
        // exactly the area under the status bar.
        ResourceUtils.getStatusBarHeight().also {
            vStatusBar.layoutParams.height = it
        }

        val homeNoticePopup = HomeNoticePopup(requireContext())

        refreshLayout.setOnRefreshListener(this)
        mPresenter.loadRecentChart()


        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so the
        // synthetic view references are never touched after that.
        mAppCache.getMerchantInfo().observe(viewLifecycleOwner) {
            it?.run {
                openQrCode = it.isOpenQrCode
                // For accountType 300, the first shadow card is hidden and the second gets its
                // corner radius, shadow limit, shadow colour and margins set in code.
                if (accountType == 300) {
                    shadowLayout1.visibility = View.GONE
                    shadowLayout2.setmCornerRadius(ResourceUtils.getDimen(R.dimen.cr_10))
                    shadowLayout2.setmShadowLimit(ResourceUtils.getDimen(R.dimen.shadow_limit_3))
                    shadowLayout2.setmShadowColor(ResourceUtils.getColor(R.color.colorE0E6F0))
                    val layoutParams2 = shadowLayout2.layoutParams
                    // Copies the current params into LinearLayout params, keeping width and height
                    // while the margins are replaced; invalidate redraws the shadow with the new
                    // settings.
                    val layoutParams3 = LinearLayout.LayoutParams(layoutParams2)
                    layoutParams3.setMargins(
                        ResourceUtils.getDimen(R.dimen.margin_default),
                        ResourceUtils.getDimen(R.dimen.margin_large),
                        ResourceUtils.getDimen(R.dimen.margin_default),
                        ResourceUtils.getDimen(R.dimen.margin_tiny)
                    )
                    shadowLayout2.layoutParams = layoutParams3
                    shadowLayout2.invalidate()
                }
                if (accountException) {
                    anomalyTipPopup.showPopupWindow()
                }
            }
        }

        mTabEntities.clear() // a view made again after the tab was detached starts from no tabs
        for (i in tabTitles.indices) {
            mTabEntities.add(HomeTabBean(tabTitles[i]))
        }
        // The tab strip takes the entity list; its listener is this fragment, so a selection lands
        // in onTabSelect.
        tabHome.setTabData(mTabEntities)
        tabHome.setOnTabSelectListener(this)

        // Once the user allows it, the location service reports to handleLocation until this tab's view is destroyed.
        RxPermissions(requireActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe { granted ->
            if (granted) {
                LocationService2().apply {
                    setCallback(handleLocation)
                    viewLifecycleOwner.lifecycle.addObserver(this)
                    requestLocation()
                }
            }
        }
    }


    private fun bindClickListeners() {
        llInvitePartner.setOnClickListener(this)
        llQrcodeGathering.setOnClickListener(this)
        llDeviceManage.setOnClickListener(this)
        llPartners.setOnClickListener(this)
        llHomeIncome.setOnClickListener(this)
        imChat.setOnClickListener(this)
        rlMessageCenter.setOnClickListener(this)
        // The lambda's scrollY shadows the field, which is why the assignment goes through
        // this.scrollY; each scroll change re-evaluates the status bar.
        homeScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            this.scrollY = scrollY;
            updateStatusBar()
        }

    }

    /**
     * 滚动超过状态栏高度时显示状态栏占位
     */
    fun updateStatusBar() {
        // Taking a status bar of 72 px: at scrollY 40 the placeholder is hidden with light status
        // bar font, and at 100 it is shown with dark font. The host activity must be MainActivity,
        // or the cast throws.
        if (scrollY < ResourceUtils.getStatusBarHeight()) {
            (requireActivity() as MainActivity).setStatusBarDarkFont(false)
            vStatusBar.visibility = View.GONE
        } else {
            (requireActivity() as MainActivity).setStatusBarDarkFont(true)
            vStatusBar.visibility = View.VISIBLE
        }
    }

    override fun showCarousel(bannerList: MutableList<StaticCommonBean>) {
        // The synthetic property knows only Banner<*, *>; this banner shows StaticCommonBeans.
        @Suppress("UNCHECKED_CAST")
        (banner as Banner<StaticCommonBean, BannerImageAdapter>).apply {
            // A new adapter is set on every call, so each banner list fully replaces the previous
            // one; corners use the cr_10 dimension.
            setAdapter(BannerImageAdapter(bannerList, R.dimen.cr_10))
            // Registers the banner with this fragment's lifecycle, so the banner follows the
            // fragment's start and stop.
            addBannerLifecycleObserver(this@HomeFragment)
            setIndicator(CircleIndicator(this@HomeFragment.context))
            // Each item is cast back to StaticCommonBean and handed to the shared click handler,
            // which decides the action.
            setOnBannerListener { data, position ->
                val staticCommonBean: StaticCommonBean = data as StaticCommonBean
                BannerClickHandler.ServiceCenter.handleBannerClick(staticCommonBean)
            }
        }
    }

    override fun showStaticResources(parse: StaticResourceHolder) {
        parse.b2cTradeTime
        parse.spareBean
        // resValue of this bean is read below as a version number and compared with the locally
        // stored one.
        commonBean = parse.thermalRepairVersion
        commonBean?.run {
            var version = PreferenceUtils.getString("SOPHIX_PATCH_VERSION")
            // A missing or empty stored version counts as "0", so any remote version above zero
            // triggers a patch query.
            if (version.isNullOrEmpty()) {
                version = "0"
            }
            val lastVersion = resValue
            try {
                val lastVersionInt = lastVersion.toInt()
                val currentVersionInt = version!!.toInt()
                // With a stored "3" and a resValue of "5", 5 > 3 and a patch is queried. Equal
                // values do nothing, and a non-numeric value on either side throws
                // NumberFormatException, which is caught so that nothing is loaded.
                if (lastVersionInt > currentVersionInt) {
                    PatchManager.INSTANCE.queryAndLoadPatch()
                }
            } catch (e: Exception) {
            }
        }

    }

    /***---------------------------------------------- 图表相关 ----------------------------------------------*****/

    /**
     * 显示首页图表数据
     */
    override fun showHomeChart(current: Boolean, homeDataChart: HomeDataChart) {
        // The current flag picks the comparison wording: "昨日" (yesterday) for the daily view, "上月"
        // (last month) otherwise. The same flag picks day or month axis labels below.
        showRateStats(homeDataChart.rate, if (current) "昨日" else "上月")
        val dataList: MutableList<VosChart> = homeDataChart.vos
        val labels = ArrayList<String>()
        val values = ArrayList<Float>()
        for (vos in dataList) {
            if (current) {
                // Keeps only the last two characters plus the unit suffix, so a day ending in "07"
                // is labelled "07日". A value shorter than two characters makes substring throw.
                labels.add(vos.day.substring(vos.day.length - 2, vos.day.length) + "日")
            } else {
                labels.add(vos.month.substring(vos.month.length - 2, vos.month.length) + "月")
            }
            // Chart values are profitAmt converted to Float, index-aligned with labels.
            values.add(vos.profitAmt.toFloat())
        }
        drawChart(labels, homeDataChart.vos, values, current)
    }

    private fun drawChart(
        labels: ArrayList<String>,
        dataList: MutableList<VosChart>,
        values: ArrayList<Float>,
        current: Boolean
    ) {
        // A fresh ChartBuilder wraps the same chart view on every call. The no-data text is set
        // before showChart, so an empty list shows that message.
        val chartBuilder = ChartBuilder(requireActivity(), chart)
        chart.setNoDataText("暂无数据")
        chart.setNoDataTextColor(ResourceUtils.getColor(R.color.color666))
        chartBuilder.showChart(labels, dataList, values, true, current)
    }

    /**
     * 显示图表下数据
     */
    private fun showRateStats(rateChartBean: RateChartBean?, comparedPeriod: String) {
        // When the bean is null, all amounts and rates show as 0.
        val tradeAmount = rateChartBean?.tradeAmount ?: 0L
        showAmount(tvTotalUnit, tvTotalTransaction, tradeAmount, "交易总额")
        showAmount(
            tvCommissionUnit,
            tvCommissionAmt,
            rateChartBean?.commissionAmount ?: 0L,
            "分佣收益"
        )
        showAmount(tvIncomeUnit, tvIncome, rateChartBean?.profitAmount ?: 0L, "分润收益")
        tvActNumber.text = (rateChartBean?.depositAmount ?: 0).toString()

        // Only the exact string "UP" counts as growth; any other value, or a null bean, shows as a
        // decline with the down icon.
        val transAmountUp = rateChartBean?.transAmountTrends == "UP"
        tvTotalTransactionRate.text = "较$comparedPeriod" + if (transAmountUp) "增长" else "下降"
        // Rates are printed as given, followed by a percent sign, with 0 when absent.
        tvTotalTransactionTip.text = "${rateChartBean?.transAmountRate ?: 0}%"

        val commissionUp = rateChartBean?.commissionAmtTrends == "UP"
        tvCommissionRate.text = "较$comparedPeriod" + if (commissionUp) "增长" else "下降"
        tvCommissionTip.text = "${rateChartBean?.commissionAmtRate ?: 0}%"

        val profitUp = rateChartBean?.profitAmtTrends == "UP"
        tvIncomeRate.text = "较$comparedPeriod" + if (profitUp) "增长" else "下降"
        tvIncomeTip.text = "${rateChartBean?.profitAmtRate ?: 0}%"

        val depositUp = rateChartBean?.depositDealTrends == "UP"
        tvActRate.text = "较$comparedPeriod" + if (depositUp) "增长" else "下降"
        tvActTip.text = "${rateChartBean?.depositDealRate ?: 0}%"

        // Growth uses the green colour and the up icon; a decline uses the red colour and the down
        // icon. The same pattern repeats for each of the four metrics.
        if (transAmountUp) {
            tvTotalTransactionTip.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color2ed699))
            tvTotalTransactionImg.setImageResource(R.drawable.svg_up)
        } else {
            tvTotalTransactionTip.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorEE5757))
            tvTotalTransactionImg.setImageResource(R.drawable.svg_down)
        }
        if (commissionUp) {
            tvCommissionTip.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color2ed699))
            tvCommissionImg.setImageResource(R.drawable.svg_up)
        } else {
            tvCommissionTip.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorEE5757))
            tvCommissionImg.setImageResource(R.drawable.svg_down)
        }
        if (profitUp) {
            tvIncomeTip.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color2ed699))
            tvIncomeImg.setImageResource(R.drawable.svg_up)
        } else {
            tvIncomeTip.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorEE5757))
            tvIncomeImg.setImageResource(R.drawable.svg_down)
        }
        if (depositUp) {
            tvActTip.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color2ed699))
            tvActImg.setImageResource(R.drawable.svg_up)
        } else {
            tvActTip.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorEE5757))
            tvActImg.setImageResource(R.drawable.svg_down)
        }
    }

    // Chooses the unit label and formatter by size: 9,999,999 shows with the "(元)" unit in grouped
    // form, while 10,000,000 and above switch to the "(万)" unit with FormatUtils.formatTruncated.
    private fun showAmount(tvUnit: TextView, tvValue: TextView, amount: Long, prefix: String) {
        if (amount >= 10000000) {
            tvUnit.text = prefix + "(万)"
            tvValue.text = FormatUtils.formatTruncated(amount)
        } else {
            tvUnit.text = "$prefix(元)"
            tvValue.text = FormatUtils.formatGroupedAmount(amount)
        }
    }

    /***---------------------------------------------- 点击事件 ----------------------------------------------*****/
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        val id = v?.id
        if (id == R.id.llInvitePartner) {
            // Invite, device management and message centre open through ARouter paths; the other
            // targets start activities directly or go through the service handler.
            ARouter.getInstance().build("/auth/invitePartner").navigation()
        } else if (id == R.id.imChat) {
            BannerClickHandler.ServiceCenter.openOnlineService()
        } else if (id == R.id.llPartners) {
            startActivity(Intent(requireContext(), PartnersProfitsActivity::class.java))
        } else if (id == R.id.llHomeIncome) {
            startActivity(Intent(requireContext(), IncomeAnalysisActivity::class.java))
        } else if (id == R.id.llQrcodeGathering) {
            startActivity(Intent(requireContext(), MerchantManageActivity::class.java))
        } else if (id == R.id.llDeviceManage) {
            ARouter.getInstance().build("/machine/deviceManage").navigation()
        } else if (id == R.id.rlMessageCenter) {
            ARouter.getInstance().build("/app/message").navigation()
        }
    }


    /**
     * tab
     */
    override fun onTabSelect(position: Int) {
        // Stored before loading, so a later pull-to-refresh reloads the chart of the tab now
        // shown.
        mTabIndex = position
        when (position) {
            0 -> {
                // 切换成 日报
                mPresenter.loadRecentChart()
            }

            1 -> {
                // 切换成 月报
                mPresenter.loadHomeChart()
            }
        }
    }

    override fun onTabReselect(position: Int) {

    }

    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        // Refresh reloads merchant info, repeats the static-version check and reloads only the
        // current tab's chart.
        mAppCache.fetchMerchantInfo()
        mPresenter.checkStaticVersion()
        if (mTabIndex == 0) {
            mPresenter.loadRecentChart()
        } else {
            mPresenter.loadHomeChart()
        }
        // Ends the refresh animation after 1000 ms, whether or not the requests above have
        // finished.
        refreshLayout.finishRefresh(1000)
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle, so arguments is non-null when onCreate reads it.
         */
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
