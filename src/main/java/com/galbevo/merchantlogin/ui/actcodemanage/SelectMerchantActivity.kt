/*
 * Shows the server's merchant list, lets the user narrow it by id or name, and hands the tapped
 * merchant back to the caller. One fetch fills both merchantList, the master copy, and the
 * adapter. Each query rebuilds the adapter's contents from merchantList. A row tap reads from the
 * adapter's current data and returns that bean with RESULT_OK under "merchantBean".
 */
package com.galbevo.merchantlogin.ui.actcodemanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.FormatUtils
import com.galbevo.commonbusiness.entity.ResponseInfo
import app.common.rx.RequestUtilsKt
import app.merchant.adapter.AgentSelectAdapter
import app.module.merchant.network.MerchantNetWork
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.AgentListBean
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.merchant_activity_select_merchant.*

class SelectMerchantActivity : BaseActivity() {

    // The lazy delegate gives loadMerchants and the RecyclerView setup the same instance, even
    // though loading starts before the adapter is attached.
    private val adapter by lazy {
        AgentSelectAdapter()
    }

    // Filtering always reads this unfiltered list, so an earlier query never narrows a later one.
    private val merchantList = mutableListOf<AgentListBean>()

    private fun loadMerchants() {
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(
            MerchantNetWork.getService().getAgentPage(RequestBodyHelper.commonParams()),
            this,
            object : ResponseObserver<ResponseInfo<ArrayList<AgentListBean>>>(this) {
                override fun onNext(t: ResponseInfo<ArrayList<AgentListBean>>) {
                    if (t.isSuccessResult()) {
                        // Appends rather than replaces, so it relies on one load per screen
                        // instance.
                        merchantList.addAll(t.data)
                        adapter.setList(t.data)
                    }
                }
            }
        )
    }

    // A numeric keyword matches the id exactly, any other keyword matches part of the name
    private fun filterMerchants() : List<AgentListBean> {
        val keyword = etName.text.toString().trim()
        if (FormatUtils.isNumeric(keyword)) {
            // Exact string comparison means "12" matches id 12 but not 112.
            return merchantList.filter { it.id.toString() == keyword }
        } else {
            // With an empty keyword in this branch every name contains it, so the full list comes
            // back.
            return merchantList.filter { it.name.contains(keyword) }
        }
    }

    private fun setupViews(){
        loadMerchants()

        rvMerchantList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvMerchantList.adapter = adapter
        rvMerchantList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this).run {
                color(ContextCompat.getColor(this@SelectMerchantActivity, R.color.common_line))
                margin(resources.getDimension(R.dimen.dp_15).toInt())
                build()
            }
        )

        rlQuery.setOnClickListener{
            // Filtering happens only when the query row is tapped, not as the user types.
            val filtered = filterMerchants()
            adapter.setList(filtered)
        }

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Indexes the adapter's current, possibly filtered, data rather than merchantList.
                val merchant = this@SelectMerchantActivity.adapter.data[position] as AgentListBean
                // The key must match the one IssueActCodeActivity reads in its result callback.
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("merchantBean", merchant) })
                finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_select_merchant)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "请选择服务商")

        setupViews()
    }

}
