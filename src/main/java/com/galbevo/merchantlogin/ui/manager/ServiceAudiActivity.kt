/*
 * Lists the pending join applications page by page in a SmartRefreshLayout. Pull-to-refresh and
 * load-more both go through loadData, which keeps pageIndex in step with what the adapter holds.
 * The dataTotal from the last successful page decides in onLoadMore whether another request is
 * made at all. onAdmitted is added to RefreshManager in onCreate and removed in onDestroy, so both
 * calls need the same listener object.
 */
package com.galbevo.merchantlogin.ui.manager

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.manager.RefreshManager
import app.common.rx.RequestUtilsKt
import app.merchant.adapter.AudiListAdapter
import app.module.merchant.network.MerchantNetWork
import app.viewmodel.AgentViewModel
import com.galbevo.commonbusiness.entity.PagingBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.AudiListBean
import com.galbevo.merchantlogin.ui.add.AddServiceActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import common.base.BaseActivity
import common.base.RefreshType
import common.net.RequestBodyHelper
import common.net.ResponseObserver

/**
 * 服务商审核: the applications to join the team, 10 a page. A row opens AddServiceActivity, which admits the
 * applicant with its rates; an admission (RefreshManager) reloads the list and the home badge's count.
 */
class ServiceAudiActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Page last requested. loadData resets it to 1 on a refresh and moves it forward on a
     * load-more, and a failed load-more steps it back.
     */
    private var pageIndex = 1
    /**
     * Total rows the back office reports, compared with adapter.data.size to stop paging. It stays
     * 0 until the first success, so a load-more before then only marks no more data.
     */
    private var dataTotal = 0
    private val adapter by lazy { AudiListAdapter() }
    /**
     * Kept in a field rather than passed as a fresh lambda, because removeListener in onDestroy
     * needs the same instance that addListener got. Its Int argument is not used.
     */
    private val onAdmitted: (Int) -> Unit = {
        loadData(RefreshType.PulltoRefresh)
        AgentViewModel.getInstance().fetchAgentDetail(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_service_audi)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "服务商审核")
        findViewById<RecyclerView>(R.id.rvAudi).apply {
            layoutManager = LinearLayoutManager(this@ServiceAudiActivity)
            adapter = this@ServiceAudiActivity.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            startActivity(Intent(this, AddServiceActivity::class.java).putExtra("recordId", bean.merId)
                .putExtra("phone", bean.phone).putExtra("merName", bean.merName))
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnRefreshListener(this@ServiceAudiActivity)
            setOnLoadMoreListener(this@ServiceAudiActivity)
            // Starts the first load through onRefresh, which asks for page 1.
            autoRefresh()
        }
        RefreshManager.instance.addListener(onAdmitted)
    }

    override fun onDestroy() {
        RefreshManager.instance.removeListener(onAdmitted)
        super.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshType.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // E.g. with dataTotal 25 and 20 rows loaded, page 3 is requested; with 25 rows loaded it
        // only marks no more data.
        if (adapter.data.size >= dataTotal) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(RefreshType.LoadMore)
        }
    }

    private fun loadData(refreshType: RefreshType) {
        // A load-more after page 2 asks for page 3. Any other type starts over at page 1, so
        // setNewData below replaces the list.
        pageIndex = if (refreshType == RefreshType.LoadMore) pageIndex + 1 else 1
        val params = hashMapOf<String, Any>("pageIndex" to pageIndex, "pageSize" to 10)
        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService().getAgentAuditRecord(RequestBodyHelper.mapToRawBody(params)),
            this, object : ResponseObserver<ResponseInfo<PagingBean<AudiListBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<AudiListBean>>) {
                    // Ends the refresh or load-more animation whether or not the result is a
                    // success.
                    handleRefreshMode(refreshType, true, findViewById(R.id.refreshLayout))
                    if (t.isSuccessResult) {
                        dataTotal = t.data.dataTotal
                        if (refreshType == RefreshType.LoadMore) adapter.addData(t.data.data) else adapter.setNewData(t.data.data)
                    } else if (refreshType == RefreshType.LoadMore) {
                        // Undoes the advance made in loadData, so the next load-more asks for the
                        // same page again.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    if (refreshType == RefreshType.LoadMore) pageIndex--
                    handleRefreshMode(refreshType, false, findViewById(R.id.refreshLayout))
                    super.onError(e)
                }
            })
    }
}
