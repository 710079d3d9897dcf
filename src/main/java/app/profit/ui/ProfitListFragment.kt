/*
 * Shows a paged list of income records from the trade API, filtered by a month and by income and
 * account types. Pull-to-refresh, filter changes, the month picker and an event bus message all
 * end in refreshLayout.autoRefresh. That calls onRefresh, which runs requestData from page 1.
 * Load-more raises pageIndex until the adapter holds totalCount rows. Every request reads the
 * filter fields and mSelectTimeParam, so they must be set before a refresh is triggered. EventBus
 * registration runs from onCreate to onDestroy.
 */
package app.profit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.rx.RequestUtilsKt
import app.common.util.DateUtils
import app.common.util.TimePickerDialog
import app.feedback.picture.ProfitListAdapter
import app.holder.ValueHolder
import app.popup3.ProfitScreenPopup
import com.galbevo.trade.net.TradeNetWork
import com.galbevo.commonbusiness.entity.BasePageBean
import com.galbevo.commonbusiness.entity.PagingBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.entity.ProfitListBean
import com.galbevo.xfhb.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import common.base.BaseFragment
import common.base.RefreshType
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_profit_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfitListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener, TimePickerDialog.TimeSelectListener,
    View.OnClickListener {

    /**
     * Server-reported total row count from the latest successful response; onLoadMore compares the
     * adapter size against it.
     */
    private var totalCount = 0

    /**
     * Set by event key 23 and passed to the filter popup, whose confirm callback clears it again.
     */
    private var needRefresh = false

    /**
     * One-based page number sent with each request; a failed load-more steps it back so the same
     * page is asked for again.
     */
    private var pageIndex = 1

    private lateinit var mSelectTimeParam: String

    /**
     * Filter values copied from the popup's result; empty until a selection is confirmed, and sent
     * unchanged in every request.
     */
    private var accountType = ""

    private var incomeType = ""

    private lateinit var profitScreenPopup: ProfitScreenPopup

    private lateinit var mAdapter: ProfitListAdapter

    companion object {
        fun newInstance(): ProfitListFragment {
            val fragment = ProfitListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.let {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profit_list, container, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ValueHolder) {
        when (messageEvent.key) {
            // Key 7 refreshes only while the view exists, because refreshLayout is a synthetic
            // view reference. Key 23 only marks that the popup should refresh the next time it is
            // shown. Other keys are ignored.
            7 -> if (view != null) refreshLayout.autoRefresh()
            23 -> needRefresh = true
            else -> {
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = ProfitListAdapter()


        profitScreenPopup =  ProfitScreenPopup(requireContext())

        tvScreen.setOnClickListener(this)

        tvScreen1.setOnClickListener(this)

        rvList.layoutManager = LinearLayoutManager(context)
        rvList.addItemDecoration(com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(requireContext()).apply {
            size(requireActivity().resources.getDimensionPixelSize(R.dimen.dp_10))
            color(ContextCompat.getColor(requireContext(), R.color.bg_F6F7F9))
        }.build())
        rvList.adapter = mAdapter
        initTimeSelect()
        initRefreshLayout()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With pageSize 10 and totalCount 25, three loads bring the adapter to 10, 20 and then 25
        // rows. At 25 this check sends no request and shows the no-more-data state.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else requestData(RefreshType.LoadMore)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestData(RefreshType.PulltoRefresh)
        // requireParentFragment throws if this fragment is not nested in another fragment; when
        // the parent is a ProfitFragment, its summary is reloaded along with the list.
        if(requireParentFragment() is ProfitFragment){
            (requireParentFragment() as ProfitFragment).loadProfit()
        }



    }

    private fun requestData(refreshType: RefreshType) {
        val map = HashMap<String, Any>()
        // Pull-to-refresh restarts at page 1. Load-more advances the page before the map is built,
        // so the map carries the page being fetched.
        when (refreshType) {
            RefreshType.PulltoRefresh -> {
                pageIndex = 1
            }
            RefreshType.LoadMore -> {
                pageIndex++
            }
            else -> {
            }
        }
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        map["incomeType"] = incomeType
        map["accountType"] = accountType
        // mSelectTimeParam is lateinit, so a request made before onTimeSelectChanged, onTimeSelect or
        // updateTime has assigned it throws UninitializedPropertyAccessException.
        map["time"] = mSelectTimeParam
        val observable = TradeNetWork.getAuthApi().getIncomeDetails(RequestBodyHelper.mapToRawBody(map))
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<BasePageBean<PagingBean<ProfitListBean>>>>() {
            override fun onNext(t: ResponseInfo<BasePageBean<PagingBean<ProfitListBean>>>) {
                // The refresh or load-more indicator is finished before the result code is
                // checked, so it stops on both success and failure codes.
                handleRefreshMode(refreshType, true, refreshLayout)
                if (t.isSuccessResult()) {
                    totalCount = t.data.pageData.dataTotal
                    when (refreshType) {
                        RefreshType.PulltoRefresh -> {
                            mAdapter.setList(t.data.pageData.data)
                        }
                        RefreshType.LoadMore ->
                            rvList.post {
                                mAdapter.addData(t.data.pageData.data)
                                mAdapter.loadMoreModule.loadMoreComplete()
                            }
                        else -> {
                        }
                    }
                } else if (refreshType == RefreshType.LoadMore) {
                    // Undo the earlier advance so the next load-more requests the same page.
                    pageIndex--
                }
            }

            override fun onError(e: Throwable) {
                // A thrown error also rolls back a load-more page before the indicator is finished
                // and the base observer handles the error.
                if (refreshType == RefreshType.LoadMore) {
                    pageIndex--
                }
                handleRefreshMode(refreshType, true, refreshLayout)
                super.onError(e)
            }
        })
    }

    /**
     * Lets other code change the month; the refresh it triggers runs a page-1 request with the new
     * value.
     */
    fun updateTime(time: String) {
        mSelectTimeParam = time
        refreshLayout.autoRefresh()
    }

    private fun initTimeSelect() {
        val timePicker = TimePickerDialog(requireActivity())
        timePicker.setTimeSelectListener(this)
        timePicker.build()
        // The arrow icon is flipped while the picker is open; onDismiss and onCancel turn it back.
        llTimeSelect.setOnClickListener {
            timePicker.getPicker().show()
            profitTimeImg.rotation = 180f
        }
    }

    override fun onDismiss() {
        profitTimeImg.rotation = 0f
    }

    override fun onCancel() {
        profitTimeImg.rotation = 0f
    }

    override fun onTimeSelect(date: Date, v: View?) {
        // The label uses the localized year-month pattern, while the request gets a compact
        // six-digit form: the year followed by the zero-padded month.
        tvProfitTime.text = DateUtils.formatDate(date, "yyyy年MM月")
        updateTime(DateUtils.formatDate(date, "yyyyMM"))
    }

    /**
     * Stores the picker's value and resets the label to the current month without triggering a
     * refresh.
     */
    override fun onTimeSelectChanged(selectTime: String) {
        this.mSelectTimeParam = selectTime
        tvProfitTime.text = DateUtils.formatDate(Calendar.getInstance().time, "yyyy年MM月")
    }

    private fun initRefreshLayout(){
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Starts the first load. Because this runs in onViewCreated, that first request reads
        // mSelectTimeParam at this point.
        refreshLayout.autoRefresh()
    }

    override fun onClick(v: View) {
        when (v) {
            tvScreen, tvScreen1 -> {
                // The callback clears needRefresh and applies the chosen filters. It shows
                // tvScreen1 instead of tvScreen when isCheck is set, then refreshes from page 1.
                profitScreenPopup.show(needRefresh) {
                    needRefresh = false
                    incomeType = it.incomeType
                    accountType = it.accountType
                    if(it.isCheck) {
                        tvScreen1.visibility = View.VISIBLE
                        tvScreen.visibility = View.GONE
                    }else{
                        tvScreen1.visibility = View.GONE
                        tvScreen.visibility = View.VISIBLE
                    }
                    refreshLayout.autoRefresh()
                }
            }

        }
    }
}
