/*
 * Shows a month's withdraw records as a paged list, with profit totals above it, fetched through
 * MerchantNetWork's getAccountCashRecord call. A pull-to-refresh, an EventBus event or closing the
 * month picker restarts at page 1 and replaces both the list and the totals. Load-more asks for
 * the next page and appends it. The page counter is wound back whenever a load-more fails.
 * loadData reads the lateinit mSelectTimeParam, so onTimeSelect or onTimeSelectChanged must have
 * set it before the first request runs, and that first request is started by autoRefresh in
 * initView.
 */
package merchant.profit.inject

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.holder.ValueHolder
import app.common.rx.RequestUtilsKt
import common.base.BaseFragment
import common.base.RefreshType
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.FormatUtils
import app.common.util.TimePickerDialog
import app.common.util.DateUtils
import app.merchant.adapter.WithdrawRecordAdapter
import app.module.merchant.network.MerchantNetWork
import com.galbevo.commonbusiness.entity.PageWalletBean
import com.galbevo.commonbusiness.entity.PagingBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.trade.entity.WithdrawRecordBean
import com.galbevo.merchantlogin.ui.wallet.MerchantWalletActivity
import com.galbevo.merchantlogin.ui.wallet.WithdrawDetailActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.merchant_fragment_profit_record.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfitRecordFragment2 : BaseFragment(), OnLoadMoreListener, OnRefreshListener,
    TimePickerDialog.TimeSelectListener {

    companion object {
        /**
         * Attaches an empty arguments Bundle; no values are read back from it.
         */
        fun newInstance(): ProfitRecordFragment2 {
            val fragment = ProfitRecordFragment2()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The 1-based page last requested; loadData changes it before each call.
     */
    private var pageIndex = 1
    /**
     * The server's total record count for the month, which onLoadMore compares with the adapter
     * size.
     */
    private var dataTotal = 0
    /**
     * The month sent as the "month" request value; onTimeSelect stores it as six-digit year-month
     * text, while onTimeSelectChanged stores whatever string it is given.
     */
    private lateinit var mSelectTimeParam: String

    private lateinit var mAdapter: WithdrawRecordAdapter

    // 月份选择器
    private fun initTimePicker() {
        // One picker is built here and the same instance is shown again on every click.
        val timePicker = TimePickerDialog(requireContext())
        timePicker.setTimeSelectListener(this@ProfitRecordFragment2)
        timePicker.build()
        llTimeLayout.setOnClickListener {
            timePicker.picker.show()
            // The arrow turns 180 degrees while the picker is open, and onDismiss or onCancel
            // sets it back to 0.
            profitTimeImg.rotation = 180f
        }
    }

    private fun initView() {
        rvList.layoutManager = LinearLayoutManager(context)
        mAdapter = WithdrawRecordAdapter()
        llProfitLayout.visibility = View.GONE
        rvList.adapter = mAdapter
        val emptyView = View.inflate(context, R.layout.common_no_data, null)
        mAdapter.setEmptyView(emptyView)
        refreshLayout.run {
            setOnLoadMoreListener(this@ProfitRecordFragment2)
            setOnRefreshListener(this@ProfitRecordFragment2)
            // autoRefresh calls onRefresh, which loads the first page.
            autoRefresh()
        }
        // position indexes mAdapter.data directly; putExtra only accepts the record because its
        // type is Serializable or Parcelable.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mAdapter.data[position] as WithdrawRecordBean
            val intent = Intent(requireActivity(), WithdrawDetailActivity::class.java)
            intent.putExtra("dataBean", data)
            startActivity(intent)
        }
        // 初始化月份选择器
        initTimePicker()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy.
        EventBus.getDefault().register(this)
        arguments?.let {  }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.merchant_fragment_profit_record, container, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValueHolder) {

        // Only key 6 reacts; the cast throws ClassCastException unless the host activity is a
        // MerchantWalletActivity.
        if (event.key == 6) {
            refreshLayout.autoRefresh()

            (requireActivity() as MerchantWalletActivity).refreshWallet()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With pageSize 10 and dataTotal 25, the adapter holds 25 items after pages 1 to 3, so the
        // next pull marks no more data instead of requesting page 4.
        if (mAdapter.data.size >= dataTotal) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(RefreshType.LoadMore)
        }
    }

    /**
     * Closing the picker reloads through autoRefresh, while onCancel below only resets the arrow.
     */
    override fun onDismiss() {
        refreshLayout.autoRefresh()
        profitTimeImg.rotation = 0f
    }

    override fun onCancel() {
        profitTimeImg.rotation = 0f
    }

    /**
     * The same date gives both the label text and the six-digit year-month request value, then
     * page 1 is loaded directly.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        tvProfitTime.text = DateUtils.formatDate(date, "yyyy年MM月")
        mSelectTimeParam = DateUtils.formatDate(date, "yyyyMM")

        loadData(RefreshType.PulltoRefresh)
    }

    /**
     * The stored value is selectTime, but the label always shows the current month from Calendar,
     * not selectTime.
     */
    override fun onTimeSelectChanged(selectTime: String) {
        mSelectTimeParam = selectTime

        val curTime = Calendar.getInstance()
        tvProfitTime.text = DateUtils.formatDate(curTime.time, "yyyy年MM月")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshType.PulltoRefresh)
    }

    private fun loadData(type: RefreshType) {
        val paramsMap = HashMap<String, Any>()
        when (type) {
            // LoadMore raises the page before the request succeeds, so both failure paths below
            // lower it again.
            RefreshType.PulltoRefresh -> pageIndex = 1
            RefreshType.LoadMore -> pageIndex ++
            else -> Unit
        }
        paramsMap["pageIndex"] = pageIndex
        // Fixed at 10, which is what makes the onLoadMore size check line up with page counts.
        paramsMap["pageSize"] = 10
        paramsMap["month"] = mSelectTimeParam

        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService()
            .getAccountCashRecord(RequestBodyHelper.mapToRawBody(paramsMap)),
            this, object : ResponseObserver<ResponseInfo<PageWalletBean<PagingBean<WithdrawRecordBean>>>>(){
                override fun onNext(t: ResponseInfo<PageWalletBean<PagingBean<WithdrawRecordBean>>>) {
                    // Runs before the success check, so it is called for every response, whatever
                    // its success flag.
                    handleRefreshMode(type, true, refreshLayout)
                    if (t.isSuccessResult()) {
                        val pagingData = t.data
                        val dataInfo = pagingData.data
                        dataTotal = dataInfo.dataTotal

                        when(type) {
                            RefreshType.PulltoRefresh -> {
                                // The totals header is only updated on a first-page load, not on
                                // appended pages.
                                txtMerchantProfitAmount.text = FormatUtils.formatYuanSymbol(pagingData.profitAmount)
                                txtMerchantProfitNumberId.text = pagingData.profitNo.toString()
                                mAdapter.setNewData(dataInfo.data)
                            }
                            RefreshType.LoadMore -> {
                                // The append and loadMoreComplete run later from the
                                // RecyclerView's message queue, not inside onNext.
                                rvList.post {
                                    mAdapter.addData(dataInfo.data)
                                    mAdapter.loadMoreModule.loadMoreComplete()
                                }
                            }
                            else -> Unit
                        }
                    } else if (type == RefreshType.LoadMore) {
                        // Winding back means the next load-more requests the same page again.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    // The same rollback happens on a network error, before the refresh state is
                    // closed with false and the base handler runs.
                    if (type == RefreshType.LoadMore) pageIndex--
                    handleRefreshMode(type, false, refreshLayout)
                    super.onError(e)
                }
            })
    }

}
