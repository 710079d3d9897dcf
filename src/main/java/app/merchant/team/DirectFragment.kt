/*
 * Shows a paged list of direct-subordinate entries for either today or this month, with keyword
 * search, pull-to-refresh and load-more. Tab changes, the search button, the keyboard's send or
 * Enter key and pull-down all call loadData and restart at page 1. onLoadMore asks for the next
 * page until the loaded rows reach totalCount. dayOrMonth, pageIndex and totalCount are shared by
 * these paths: the first two are sent with each request, and the third is derived from its
 * response. When the server returns agentInfo, it becomes a first row above the list and is
 * counted in totalCount.
 */
package app.merchant.team

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.rx.RequestUtilsKt
import common.base.BaseFragment
import common.base.RefreshType
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.DateUtils
import com.galbevo.commonbase.widget.HcLinearLayout
import com.galbevo.commonbase.widget.HcTabButton
import com.galbevo.commonbusiness.entity.ResponseInfo
import app.merchant.adapter.AchievementAdapter
import app.module.merchant.network.MerchantNetWork
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.DirectListBean
import com.galbevo.merchantlogin.ui.achievement.MerchantAddInfoActivity
import com.galbevo.merchantlogin.ui.achievement.MerchantTransactionDetailsActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.io.Serializable
import java.util.Calendar

/**
 * The fragment is itself the editor, click, refresh and load-more listener, so each of those paths
 * works on the same state and calls the same loadData.
 */
class DirectFragment : BaseFragment(), TextView.OnEditorActionListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private var adapter: AchievementAdapter? = null
    /**
     * This is taken once in initViews, so the date text shows the moment the view was built, not
     * the moment of each reload.
     */
    private var calendar: Calendar? = null
    private var totalCount = 0
    /**
     * 0 selects today and any other value selects this month. It is sent as the dayOrMonth request
     * field and passed to the detail screens this page opens.
     */
    private var dayOrMonth = 0
    private var pageIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.merchant_fragment_direct, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化各视图
        initViews()

        initTabListener()
        // 加载直属下级信息 (for the period chosen before the page existed, if any)
        switchDayOrMonth(dayOrMonth)
    }

    /**
     * Selects the tab [index] (0 = today, otherwise this month), updates the date text and reloads the list.
     */
    fun switchDayOrMonth(index: Int) {
        // The period is stored even without a view, so a caller can choose it before the page is
        // shown.
        dayOrMonth = index
        // Before the page's view exists only the period is kept; onViewCreated applies it.
        if (view == null) return
        requireView().findViewById<HcTabButton>(R.id.hcTab).setStatus(index)
        requireView().findViewById<TextView>(R.id.directTxtTime).text =
            if (index == 0) DateUtils.formatDate(calendar?.time, "yyyy-MM-dd") else DateUtils.formatDate(
                    calendar?.time,
                    "yyyy年MM月"
                )
        // Reloads from page 1 for the new period.
        loadData(RefreshType.PulltoRefresh)
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun initViews() {
        calendar = Calendar.getInstance()
        // 设置今日/本月TAB页标题
        requireView().findViewById<HcTabButton>(R.id.hcTab).setTwoTitles("今日", "本月")
        // Uses the day format by default. switchDayOrMonth, called right after in onViewCreated,
        // rewrites the text for the chosen period.
        requireView().findViewById<TextView>(R.id.directTxtTime).text = DateUtils.formatDate(calendar?.time, "yyyy-MM-dd")

        //直属列表
        val rv = requireView().findViewById<RecyclerView>(R.id.rvList)
        rv.layoutManager = LinearLayoutManager(requireContext())
        adapter = AchievementAdapter()
        rv.adapter = adapter

        //设置上拉加载，下拉刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        requireView().findViewById<HcLinearLayout>(R.id.llDirectSearch).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.edtDirect).setOnEditorActionListener(this)

        // Only these child views report clicks to the listener below.
        adapter?.addChildClickViewIds(R.id.llAddMerchant, R.id.imgAchieveRight, R.id.rlAchieveLayout)
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Only the row at position 0, where loadData inserts agentInfo, opens the
                // add-merchant screen.
                R.id.llAddMerchant -> if (position == 0) {
                    startActivity(
                        Intent(requireContext(), MerchantAddInfoActivity::class.java).putExtra("dayOrMonth", dayOrMonth)
                    )
                }

                // The row is put into the intent as Serializable, so the adapter's item type must
                // implement it or the cast throws.
                R.id.imgAchieveRight, R.id.rlAchieveLayout ->
                    startActivity(
                        Intent(requireContext(), MerchantTransactionDetailsActivity::class.java).putExtra(
                                "directBean", adapter!!.data[position] as Serializable
                            )
                            .putExtra("dayOrMonth", dayOrMonth)
                    )

            }
        }


    }

    private fun initTabListener() {
        requireView().findViewById<HcTabButton>(R.id.hcTab).setHcTabSelectListener(object : HcTabButton.HcTabSelectListener {
            override fun onTabSelected(position: Int) {
                // Tapping the tab that is already active returns early, so it makes no request.
                if (dayOrMonth == position) return
                this@DirectFragment.dayOrMonth = position
                requireView().findViewById<TextView>(R.id.directTxtTime).text =
                    if (position == 0) DateUtils.formatDate(calendar?.time, "yyyy-MM-dd") else DateUtils.formatDate(
                            calendar?.time,
                            "yyyy年MM月"
                        )

                // Clears the no-more-data state that a previous period may have reached, so
                // load-more works again for the new one.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
                loadData(RefreshType.PulltoRefresh)
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.llDirectSearch -> {
                hideKeyboard(requireActivity())
                loadData(RefreshType.PulltoRefresh)
            }
        }
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            // The IME action comes without an event; for a key event only key-up loads, so a
            // down/up pair makes one request. Returning true consumes both.
            if (event == null || event.action == KeyEvent.ACTION_UP) {
                loadData(RefreshType.PulltoRefresh)
                hideKeyboard(requireActivity())
            }
            return true
        }
        return false
    }

    private fun loadData(refreshType: RefreshType) {
        when (refreshType) {
            RefreshType.PulltoRefresh -> pageIndex = 1

            RefreshType.LoadMore -> pageIndex++

            else -> {}
        }

        val map: MutableMap<String, Any> = HashMap()

        map["pageIndex"] = pageIndex
        map["pageSize"] = 10

        // The keyword is sent only when its trimmed text is non-empty, but the value sent is the
        // untrimmed text.
        if (requireView().findViewById<EditText>(R.id.edtDirect).text.toString().trim().isNotEmpty()) {
            map["keyWord"] = requireView().findViewById<EditText?>(R.id.edtDirect).text.toString()
        }

        map["dayOrMonth"] = dayOrMonth
        //创建订阅
        val sub = MerchantNetWork.getService().getAgentMerDataPageList(RequestBodyHelper.mapToRawBody(map))

        RequestUtilsKt.subscribeWithConfig(sub,this, object : ResponseObserver<ResponseInfo<DirectListBean>>() {
            override fun onNext(respInfo: ResponseInfo<DirectListBean>) {
                // A failed load-more steps pageIndex back so the next pull asks for the same page
                // again.
                if (!respInfo.isSuccessResult && refreshType == RefreshType.LoadMore) pageIndex--
                handleRefreshMode(refreshType, true, requireView().findViewById(R.id.refreshLayout))
                if (respInfo.isSuccessResult) {
                    // totalCount is the server's count for agentList plus the agentInfo row.
                    totalCount = respInfo.data.agentList.dataTotal + if (respInfo.data.agentInfo != null) 1 else 0
                    when (refreshType) {
                        RefreshType.PulltoRefresh -> {
                            adapter?.setNewData(respInfo.data.agentList.data)
                            if (respInfo.data.agentInfo != null) {
                                // agentInfo is inserted after setNewData so it lands at position
                                // 0, above the first page, on every refresh.
                                adapter?.addData(0, respInfo.data.agentInfo)
                            }
                            adapter?.notifyDataSetChanged()
                        }

                        RefreshType.LoadMore -> {
                            // Appending is posted to the list's message queue, so it runs after
                            // the current callback rather than during it, and loadMoreComplete
                            // follows the append.
                            requireView().findViewById<RecyclerView>(R.id.rvList).post {
                                adapter?.addData(respInfo.data.agentList.data)
                                adapter?.loadMoreModule?.loadMoreComplete()
                            }
                        }

                        else -> {}
                    }
                }
            }

            override fun onError(e: Throwable) {
                // The base observer handles the error first, and then the page rollback and
                // refresh-layout handling follow.
                super.onError(e)
                if (refreshType == RefreshType.LoadMore) pageIndex--
                handleRefreshMode(refreshType, true, requireView().findViewById(R.id.refreshLayout))
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshType.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // Assumes initViews has set the adapter. The loaded rows counted here include the
        // agentInfo row, which matches how totalCount is built.
        if (adapter!!.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(RefreshType.LoadMore)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Creates a new instance of this fragment with an empty arguments bundle.
         */
        fun newInstance() = DirectFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }
}
