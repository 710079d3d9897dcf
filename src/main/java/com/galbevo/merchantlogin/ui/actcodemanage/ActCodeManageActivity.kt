/*
 * Lists the agent's activation codes with their totals, loaded from queryActCode. The list is kept
 * in a local cache so the query box can filter it without another request. The remaining-code
 * count from the same response is passed to IssueActCodeActivity. A RESULT_OK from that screen
 * triggers a fresh load, which refreshes the totals, the list and the cache. Queries always filter
 * the latest cached list, not the rows currently shown.
 */
package com.galbevo.merchantlogin.ui.actcodemanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbevo.commonbusiness.entity.AgentDetailBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.MerchantActCodeBean
import com.galbevo.merchantlogin.entity.NetMerchantActCodeBean
import common.base.ActivityResultCallback
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.FormatUtils
import app.common.rx.RequestUtilsKt
import app.viewmodel.AgentViewModel
import app.merchant.adapter.ActCodeManageAdapter
import app.module.merchant.network.MerchantNetWork

class ActCodeManageActivity : BaseActivity(), View.OnClickListener {
    /**
     * Remaining codes, set only by showStatistics. It stays 0 until the first successful load and
     * is sent as the "actNum" extra.
     */
    private var laveNum = 0L
    private val adapter by lazy { ActCodeManageAdapter() }
    /**
     * The full, unfiltered list from the last successful load, which is the source for every
     * query.
     */
    private val actCodes = mutableListOf<MerchantActCodeBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_act_code_manage)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "激活码管理")
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rvMerchantActList).apply {
            layoutManager = LinearLayoutManager(this@ActCodeManageActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@ActCodeManageActivity.adapter
            // A transparent divider of dp_10 height acts as spacing between list items.
            val decoration = com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this@ActCodeManageActivity)
            decoration.size(resources.getDimension(R.dimen.dp_10).toInt())
            decoration.color(ContextCompat.getColor(this@ActCodeManageActivity, R.color.transparent))
            addItemDecoration(decoration.build())
        }
        loadActCodes()
        // Falls back to an empty name when no agent detail value is held for key 1 or it has no
        // stepOne.
        findViewById<TextView>(R.id.tvMerchantName).text = (AgentViewModel.getInstance().getAgentDetail(1).value as AgentDetailBean?)?.stepOne?.agentName ?: ""
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlQuery -> {
                hideKeyboard(this)
                // The filtered copy replaces the shown rows, while actCodes itself stays
                // unchanged.
                adapter.setNewData(filterCodes())
            }
            R.id.tvIssueActCode -> {
                val intent = Intent(this, IssueActCodeActivity::class.java)
                intent.putExtra("actNum", laveNum)
                // Request code 2000 is checked again in the callback, so only this launch
                // returning RESULT_OK reloads the list.
                startActivityWithListener(intent, 2000, ActivityResultCallback { requestCode, resultCode, _ ->
                    if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
                        loadActCodes()
                    }
                })
            }
        }
    }

    /**
     * A numeric query must equal the id exactly; any other query is a case-sensitive substring
     * match on agentName. For example, "1024" keeps only the code whose id is "1024", while "Li"
     * keeps every entry whose name contains "Li".
     */
    private fun filterCodes(): MutableList<MerchantActCodeBean> =
            if (FormatUtils.isNumeric(findViewById<EditText>(R.id.etName).text.toString().trim())) {
                actCodes.filter { it.id == findViewById<EditText>(R.id.etName).text.toString().trim() }.toMutableList()
            } else {
                actCodes.filter { it.agentName.contains(findViewById<EditText>(R.id.etName).text.toString().trim()) }.toMutableList()
            }

    private fun loadActCodes() {
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService().queryActCode(RequestBodyHelper.commonParams()), this@ActCodeManageActivity,
                object : ResponseObserver<ResponseInfo<NetMerchantActCodeBean>>(this@ActCodeManageActivity) {

                    override fun onNext(info: ResponseInfo<NetMerchantActCodeBean>) {
                        if (info.isSuccessResult) {
                            showStatistics(info.data)
                            // The adapter gets the full list, so text left in the query box is not
                            // reapplied after a reload.
                            adapter.setNewData(info.data.agentActCodeVo)
                            // Replace the cached list so a reload does not duplicate entries
                            actCodes.clear()
                            actCodes.addAll(info.data.agentActCodeVo)
                        }
                    }
                })
    }

    /**
     * 显示统计数据
     */
    private fun showStatistics(bean: NetMerchantActCodeBean) {
        findViewById<TextView>(R.id.tvTotalCodeNum).text = bean.totalActCode.toString()
        findViewById<TextView>(R.id.tvActNum).text = bean.totalActNum.toString()
        findViewById<TextView>(R.id.tvUnActNum).text = bean.totalNotActNum.toString()
        laveNum = bean.agentLaveNum
    }
}
