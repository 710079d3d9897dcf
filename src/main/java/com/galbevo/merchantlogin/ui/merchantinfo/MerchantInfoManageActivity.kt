/*
 * Shows a paged, searchable list of merchants loaded from the merchant network service, with
 * pull-to-refresh, load-more and a filter popup. Every trigger (refresh gesture, load-more, the
 * keyboard send or Enter key, the query button, a filter choice) ends in loadData, which reads the
 * search text and sort pair and then replaces or appends the adapter's rows. The fields pageIndex
 * and dataTotal are shared between loadData and onLoadMore and stay consistent across failed
 * loads. Tapping a row opens the detail screen with its merId, and the right title button opens
 * the add screen.
 */
package com.galbevo.merchantlogin.ui.merchantinfo

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import common.base.RefreshType
import app.common.rx.RequestUtilsKt
import app.merchant.adapter.MerchantInfoAdapter
import app.module.merchant.network.MerchantNetWork
import app.login.popup.MerchantScreenPopup
import app.widget.recycler.divider.GridDividerDecoration
import com.galbevo.commonbusiness.entity.PagingBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.MerchantListBean
import com.galbevo.merchantlogin.ui.achievement.MerchantAddInfoActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.merchant_activity_merchant_info_manage.*

class MerchantInfoManageActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener,
    TextView.OnEditorActionListener {

    // One-based page number: reset to 1 on refresh, raised before a load-more, and lowered again
    // if that load fails, so it names the last page actually shown.
    private var pageIndex = 1
    // Total count reported by the server on the last successful response, and 0 until one arrives;
    // onLoadMore compares it with the adapter size.
    private var dataTotal = 0

    private val adapter: MerchantInfoAdapter by lazy { MerchantInfoAdapter() }
    private val presenter by lazy { MerchantScreenPopup(this) }
    // Sent as a request parameter key with sortValue as its value, so the default sends regTime=0;
    // the filter popup replaces both, and an empty key sends no sort parameter.
    private var sortField: String = "regTime"
    private var sortValue: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_merchant_info_manage)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "商户管理")
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_right).apply {
            visibility = View.VISIBLE
            text = "新增记录"
            setOnClickListener {
                startActivity(Intent(this@MerchantInfoManageActivity, MerchantAddInfoActivity::class.java))
            }
        }
        rvMerchantList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvMerchantList.adapter = adapter
        rvMerchantList.addItemDecoration(GridDividerDecoration(this).run {
            setDividerSize(resources.getDimension(R.dimen.dp_8).toInt())
            setColor(ContextCompat.getColor(this@MerchantInfoManageActivity, R.color.transparent))
            build()
        })
        refreshLayout.autoRefresh()

        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as MerchantListBean
            startActivity(Intent(this@MerchantInfoManageActivity,MerchantInfoActivity::class.java).apply {
                putExtra("id",data.merId)
            })
        }
        bindListeners()
    }

    private fun bindListeners() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        etName.setOnEditorActionListener(this)
        llScreen.setOnClickListener {
            // A filter choice stores the new key and value, closes the popup and reloads from page
            // 1 so the list matches the new parameter.
            presenter.setFilterListener { selectKey: String, selectValue: String ->
                sortField = selectKey
                sortValue = selectValue
                presenter.dismiss()
                refreshLayout.autoRefresh()
            }

        }
        rlQuery.setOnClickListener {
            // Goes through the refresh layout rather than calling loadData directly, so the
            // refresh indicator shows and the load starts again at page 1 with the current search
            // text.
            refreshLayout.autoRefresh()
            hideKeyboard(this)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when {
            actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER -> {
                // The IME action comes without an event; of a key event only key-up triggers a load,
                // so one Enter press, which delivers both down and up, fetches once; true is
                // returned for both so the action is consumed.
                if (event == null || event.action == KeyEvent.ACTION_UP) {
                    loadData(RefreshType.PulltoRefresh)
                    hideKeyboard(this)
                }
                true
            }
            else -> {
                false
            }
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // every entry of the list is already shown
        if (adapter.data.size >= dataTotal) {
            // With dataTotal 23 and pages of 10, after the third page the adapter holds 23 rows
            // and load-more stops.
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(RefreshType.LoadMore)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshType.PulltoRefresh)
    }

    private fun loadData(refreshType: RefreshType) {
        when (refreshType) {
            RefreshType.PulltoRefresh -> {
                pageIndex = 1
            }
            RefreshType.LoadMore -> {
                pageIndex++
            }
            else -> {}
        }
        // For page 2, search text " abc " and the default sort, the body is pageIndex=2,
        // pageSize=10, keyWord=abc, regTime=0; blank text leaves out keyWord.
        val params = hashMapOf<String, Any>().apply {
            put("pageIndex", pageIndex)
            put("pageSize", 10)
            etName.text.toString().trim().also {
                if (it.isNotEmpty()) {
                    put("keyWord", it)
                }
            }
            if (sortField.isNotEmpty()) {
                put(sortField, sortValue)
            }
        }
        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService()
            .getMerRegDataPageList(RequestBodyHelper.mapToRawBody(params)),
            this,
                object : ResponseObserver<ResponseInfo<PagingBean<MerchantListBean>>>() {
                    override fun onNext(t: ResponseInfo<PagingBean<MerchantListBean>>) {
                        // Called before the result check so the refresh or load-more indicator
                        // finishes even when the server reports failure.
                        handleRefreshMode(refreshType, true, refreshLayout)
                        if (t.isSuccessResult()) {
                            dataTotal = t.data.dataTotal
                            tvTotalAmount.text = "${t.data.dataTotal}个"
                            when (refreshType) {
                                // A refresh replaces the list and a load-more appends, which keeps
                                // adapter size comparable with dataTotal.
                                RefreshType.PulltoRefresh -> adapter.setNewData(t.data.data)
                                RefreshType.LoadMore -> adapter.addData(t.data.data)
                                else -> {}
                            }
                        } else if (refreshType == RefreshType.LoadMore) {
                            // Undoes the increment from loadData: if loading page 3 fails,
                            // pageIndex returns to 2 and the next load-more asks for page 3 again.
                            pageIndex--
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleRefreshMode(refreshType, false, refreshLayout)
                        // The same rollback applies when the request itself errors, so the next
                        // load-more asks for the failed page again.
                        if (refreshType == RefreshType.LoadMore) pageIndex--
                        super.onError(e)
                    }
                })
    }

}
