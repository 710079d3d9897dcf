/*
 * Shows a paged list of withdrawal records from the trade API and opens a detail screen for a
 * tapped record. Refresh, load-more and an event bus message all lead to requestData. It sends
 * only pageIndex and pageSize and either replaces or appends adapter rows. pageIndex and
 * totalCount are the shared paging state: a successful response updates totalCount, and a failed
 * load-more rolls pageIndex back. EventBus registration runs from onCreate to onDestroy.
 */
package app.profit.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.rx.RequestUtilsKt
import app.feedback.picture.WithdrawRecordAdapter
import app.holder.ValueHolder
import com.galbevo.trade.net.TradeNetWork
import com.galbevo.commonbusiness.entity.PagingBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.entity.WithdrawRecordBean
import com.galbevo.trade.ui.reward.WithdrawDetailActivity
import com.galbevo.xfhb.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import common.base.BaseFragment
import common.base.RefreshType
import kotlinx.android.synthetic.main.fragment_withdrawlist.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawListFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener {

    /**
     * Total records reported by the last successful response; load-more stops once the adapter
     * holds this many.
     */
    private var totalCount = 0
    /**
     * One-based page number; a failed load-more moves it back by one.
     */
    private var pageIndex = 1

    private lateinit var mAdapter: WithdrawRecordAdapter

    companion object {

        fun newInstance(): WithdrawListFragment {
            val fragment = WithdrawListFragment()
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
        return inflater.inflate(R.layout.fragment_withdrawlist, container, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: ValueHolder) {
        when (messageEvent.key) {
            // Key 6 triggers a refresh; the ?. call skips it when the view reference is null.
            // Other keys are ignored.
            6 -> refreshLayout?.autoRefresh()
            else -> {
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withdrawList.layoutManager = LinearLayoutManager(context)
        mAdapter = WithdrawRecordAdapter()
        withdrawList.adapter = mAdapter
        withdrawList.addItemDecoration(com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(requireContext()).apply {
            size(requireActivity().resources.getDimensionPixelSize(R.dimen.dp_10))
            color(ContextCompat.getColor(requireContext(), R.color.bg_F6F7F9))
        }.build())
        // The adapter shows this view when the list has no rows, for example after a refresh that
        // returns zero records.
        val emptyView = View.inflate(context, R.layout.layout_empty_view_with_text, null)
        mAdapter.setEmptyView(emptyView)
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.autoRefresh()

        // Records flagged isCompanySettle open nothing; every other record passes its cashOrderNo
        // to WithdrawDetailActivity under that extra key.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.data[position]
            if (bean.isCompanySettle) return@setOnItemClickListener
            startActivity(Intent(requireActivity(), WithdrawDetailActivity::class.java).apply {
                putExtra("cashOrderNo", bean.cashOrderNo)
            })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestData(RefreshType.PulltoRefresh)
        // requireParentFragment throws when there is no parent fragment; a ProfitFragment parent
        // also reloads its summary on each refresh.
        if(requireParentFragment() is ProfitFragment){
            (requireParentFragment() as ProfitFragment).loadProfit()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With 10 per page and totalCount 14, the second page brings the adapter to 14, and the
        // next pull shows the no-more-data state instead of sending a request.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else requestData(RefreshType.LoadMore)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun requestData(refreshType: RefreshType) {
        val map = HashMap<String, Any>()
        // The page resets to 1 on refresh and advances before the request on load-more, so the map
        // holds the page being fetched.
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

        val observable = TradeNetWork.getAuthApi().getCashRecords(RequestBodyHelper.mapToRawBody(map))
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<PagingBean<WithdrawRecordBean>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<WithdrawRecordBean>>) {
                // The indicator is finished before the result code is checked, so it stops whether
                // or not the server reports success.
                handleRefreshMode(refreshType, true, refreshLayout)
                if (t.isSuccessResult()) {
                    totalCount = t.data.dataTotal
                    when (refreshType) {
                        RefreshType.PulltoRefresh -> {
                            mAdapter.setList(t.data.data)
                        }
                        RefreshType.LoadMore ->
                            withdrawList.post {
                                mAdapter.addData(t.data.data)
                                mAdapter.loadMoreModule.loadMoreComplete()
                            }
                        else -> {
                        }
                    }
                } else if (refreshType == RefreshType.LoadMore) {
                    // Undo the advance so the next load-more asks for the same page again.
                    pageIndex--
                }
            }

            override fun onError(e: Throwable) {
                // A thrown error also rolls back a load-more page; here the mode handler receives
                // false, while the onNext path passes true.
                if (refreshType == RefreshType.LoadMore) pageIndex--
                handleRefreshMode(refreshType, false, refreshLayout)
                super.onError(e)
            }
        })
    }
}
