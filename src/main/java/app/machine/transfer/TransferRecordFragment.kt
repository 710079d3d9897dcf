/*
 * Shows a paged list of transfer records, filtered by the search box text, plus summary counts,
 * with pull-to-refresh and load-more. Opening the view triggers an automatic refresh, which
 * reaches loadData for page 1. Scrolling to the end calls onLoadMore, which requests further pages
 * until the loaded count reaches the server's total. pageIndex and dataTotal are the shared paging
 * state: loadData advances pageIndex before requesting and rolls it back on failure. Tapping a
 * record opens its detail screen.
 */
package app.machine.transfer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.base.BaseFragment
import common.base.RefreshType
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.machine.adapter.TransferRecordAdapter
import app.machine.network.MachineNetwork
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.PartnerDeviceBean
import com.galbevo.machine.entity.TransferRecordBean
import com.galbevo.machine.ui.deviceManage.TransferDeviceDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class TransferRecordFragment : BaseFragment() , OnLoadMoreListener, OnRefreshListener{
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshType.PulltoRefresh)
    }

    //总数量
    private var dataTotal = 0
    //用于返回给服务器的页码
    private var pageIndex = 1

    private val adapter: TransferRecordAdapter by lazy { TransferRecordAdapter() }
    /**
     * Stops paging once the adapter holds as many rows as dataTotal reported. Example: with
     * dataTotal 25 and pages of 10, the adapter has 25 rows after pages 1 to 3. The next load-more
     * then marks no more data instead of requesting page 4.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (adapter.data.size >= dataTotal) {
            refreshLayout.setNoMoreData(true)
        }else{
            loadData(RefreshType.LoadMore)
        }
    }
    /**
     * Must run after the view exists, since it uses requireView; the fragment itself handles both
     * refresh and load-more events.
     */
    fun initRefreshListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.machine_fragment_transfer_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshListeners()
        requireView().findViewById<RecyclerView>(R.id.rvTransferRecordList).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTransferRecordList).adapter = adapter
        // Opens the detail screen for the tapped row, passing that row's operatorId as the
        // "operatorId" extra.
        adapter.setOnItemClickListener{_, _, i ->
            startActivity(Intent(requireActivity(), TransferDeviceDetailActivity::class.java).apply {
                putExtra("operatorId",adapter.data[i].operatorId)
            })
        }
        // Starts the first load by driving the refresh layout, which calls back into onRefresh
        // rather than calling loadData directly.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A refresh resets to page 1 and later replaces the list; a load-more advances the page and
     * later appends. Any other refresh type keeps the current page and leaves the list untouched
     * on success.
     */
    fun loadData(refreshType: RefreshType){
        when (refreshType) {

            RefreshType.PulltoRefresh -> {
                pageIndex = 1
            }
            RefreshType.LoadMore -> {
                pageIndex += 1
            }
            else -> {

            }
        }
        val params = HashMap<String, Any>()
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        // The trimmed search text is read on every request, so later pages use whatever is typed
        // at that moment.
        params["phoneOrName"] = requireView().findViewById<EditText>(R.id.etSnOrName).text.toString().trim()
        val observable = MachineNetwork.getService().getDialRecord(RequestBodyHelper.mapToRawBody(params))
        subscribeWithConfig(observable, this, object :
            ResponseObserver<ResponseInfo<TransferRecordBean>>(this) {
            override fun onNext(t: ResponseInfo<TransferRecordBean>) {
                // The refresh or load-more indicator is finished before the result is checked, so
                // it stops even when the server reports failure.
                handleRefreshMode(refreshType, true, requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                if (t.isSuccessResult()) {

                    // dataTotal is updated on every successful page and is what onLoadMore
                    // compares the row count against.
                    dataTotal = t.data.vo.dataTotal

                    when (refreshType) {
                        RefreshType.PulltoRefresh -> {
                            adapter.setList(t.data.vo.data)
                        }
                        RefreshType.LoadMore -> {
                            adapter.addData(t.data.vo.data)
                        }
                        else -> {

                        }
                    }
                    showSummary(t.data.sum)
                } else if (refreshType == RefreshType.LoadMore) {
                    pageIndex -= 1
                }
            }

            override fun onError(e: Throwable) {
                handleRefreshMode(refreshType, false, requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                // The same page rollback happens on a request error, before the base observer
                // handles the error.
                if (refreshType == RefreshType.LoadMore) {
                    pageIndex -= 1
                }
                super.onError(e)
            }
        })
    }

    /**
     * A null summary leaves the previously shown counts on screen.
     */
    fun showSummary(bean: PartnerDeviceBean?){
        bean?.let {
            requireView().findViewById<TextView>(R.id.tvTransferNum).text = it.totalNum.toString()
            requireView().findViewById<TextView>(R.id.tvActNum).text = it.activeNum.toString()
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty argument bundle; onCreate reads nothing from it.
         */
        fun newInstance() =
            TransferRecordFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
