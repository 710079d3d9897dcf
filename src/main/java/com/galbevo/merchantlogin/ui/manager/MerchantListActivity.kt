/*
 * Lists agents fetched once from the merchant network service, filters them locally by a typed ID
 * or name, and opens the manage screen for a tapped row. merchantList keeps the full fetched list,
 * while the adapter shows either all of it or a filter result. The count label shows the fetched
 * size, not the filtered size.
 */
package com.galbevo.merchantlogin.ui.manager

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.rx.RequestUtilsKt
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.FormatUtils
import app.merchant.adapter.AgentSelectAdapter
import app.module.merchant.network.MerchantNetWork
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.AgentListBean
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.merchant_activity_merchant_list.*

class MerchantListActivity : BaseActivity() {

    private val merchantAdapter by lazy {
        AgentSelectAdapter()
    }

    // The full list that filterMerchants searches; after a query the adapter may hold only a
    // subset.
    private val merchantList: MutableList<AgentListBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_merchant_list)

        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "服务商管理")
        initViews()
    }

    /**
     * 加载服务商列表
     */
    private fun loadMerchants() {
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService()
            .getAgentPage(RequestBodyHelper.commonParams()),
            this, object : ResponseObserver<ResponseInfo<ArrayList<AgentListBean>>>(this) {
                override fun onNext(t: ResponseInfo<ArrayList<AgentListBean>>) {
                    if (t.isSuccessResult) {
                        // loadMerchants runs only from initViews, so this list is filled once per
                        // activity.
                        merchantList.addAll(t.data)
                        merchantAdapter.setNewData(t.data)
                        tvMerchantNum.text = "${t.data.size}个"
                    }
                }
            })
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // The lazy adapter is the same instance whether onNext or the setup below touches it
        // first, so results always reach the attached list.
        loadMerchants()
        with(rvMerchantList) {
            layoutManager = LinearLayoutManager(
                this@MerchantListActivity,
                RecyclerView.VERTICAL,
                false
            )
            adapter = merchantAdapter
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@MerchantListActivity).run {
                    color(
                        ContextCompat.getColor(
                            this@MerchantListActivity,
                            R.color.common_line
                        )
                    )
                    margin(this@MerchantListActivity.resources.getDimension(R.dimen.dp_15).toInt())
                    build()
                }
            )
        }
        // 查询按钮的监听事件
        rlQuery.setOnClickListener {
            // Filtering always starts from merchantList, so one query never narrows the results of
            // the next.
            merchantAdapter.setNewData(filterMerchants())
        }
        // 点击条目的监听事件
        merchantAdapter.setOnItemClickListener { _, _, position ->
            val agentBean = merchantAdapter.data[position] as AgentListBean
            // 跳转到商户管理界面
            startActivity(Intent(this@MerchantListActivity, MerchantManageActivity::class.java).apply {
                // flag false opens the manage screen in agent-management mode rather than
                // my-profile mode.
                putExtra("merchantBean", agentBean)
                putExtra("flag", false)
            })
        }
    }

    // 根据用户输入判断以哪种方式查找
    private fun filterMerchants(): MutableList<AgentListBean> {
        // Numeric input must equal the id string exactly, e.g. "12" matches id 12 but not 123.
        // Other input keeps names that contain it, with case-sensitive matching.
        return if (FormatUtils.isNumeric(etName.text.toString().trim())) {
            // 根据ID精准查找
            merchantList.filter { it.id.toString() == etName.text.toString().trim() }.toMutableList()
        } else {
            // 根据姓名模糊查找
            merchantList.filter { it.name.contains(etName.text.toString().trim()) }.toMutableList()
        }
    }

}
