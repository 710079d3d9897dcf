/*
 * Shows the bank branches that match the bank and city passed in the launch intent, and returns
 * the one the user picks to the calling screen. The branch list is fetched from the server once
 * when the screen opens, and again each time the keyboard's search action is pressed, using the
 * trimmed text of the search field as the keyword. Each response that reports success replaces the
 * whole list. Tapping a row sends that branch back as the "branchBank" extra with RESULT_OK and
 * closes the screen.
 */
package com.galbevo.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.adapter.BranchBankAdapter
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import app.router.ApiClient
import app.common.rx.RequestUtilsKt
import com.galbevo.auth.R
import com.galbevo.commonbusiness.entity.BranchBankInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import kotlinx.android.synthetic.main.auth_activity_branch_bank.*
import java.util.ArrayList
import java.util.HashMap

class BranchBankActivity : BaseActivity() {

    private var adapter: BranchBankAdapter? = null
    private var bankId = ""
    private var cityCode: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity_branch_bank)
        initStatusBar(R.color.common_bg_white, true)
        initViews()
    }

    private fun initViews() {
        bankId = intent.getStringExtra("bankId")
        // When the intent has no "cityCode" extra, the value is 0 and 0 is sent with the query.
        cityCode = intent.getLongExtra("cityCode", 0)
        rvList.layoutManager = LinearLayoutManager(this)
        adapter = BranchBankAdapter()
        rvList.adapter = adapter

        // divider builder from a third-party library
        rvList.addItemDecoration(com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this@BranchBankActivity).apply {
            size(resources.getDimensionPixelSize(R.dimen.dp_0_5))
            color(ContextCompat.getColor(this@BranchBankActivity, R.color.common_line))
        }.build())

        //选择支行
        adapter?.setOnItemClickListener { _, _, position ->
            val branchBank = adapter!!.data[position]
            val intent = Intent()
            // BranchBankInfo is passed whole as the extra, so the caller reads it back under the
            // key "branchBank".
            intent.putExtra("branchBank", branchBank)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        etSearchMsg.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadBankBranches()//回车查询
            }
            // Returning false does not consume the action, so the editor's default handling of it
            // still runs after the search starts.
            false
        })
        // The first load runs before any search, so it uses whatever the keyword field holds when
        // the screen opens.
        loadBankBranches()
    }

    private fun loadBankBranches() {
        val map = HashMap<String, Any>()
        map["bank"] = bankId
        map["cityCode"] = cityCode
        // Trimming means a field holding only spaces is sent as an empty keyword.
        map["keyword"] = etSearchMsg.text.toString().trim()
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(ApiClient.getService().getBranchBanks(RequestBodyHelper.mapToRawBody(map)), this,

            object : ResponseObserver<ResponseInfo<ArrayList<BranchBankInfo>>>(this@BranchBankActivity) {
                override fun onNext(data: ResponseInfo<ArrayList<BranchBankInfo>>) {
                    // A response that is not a success leaves the current list as it was.
                    if (data.isSuccessResult()) {
                        adapter?.setNewData(data.data)
                    }
                }
            })
    }

    fun onClick(v: View) {
        // Closing here never calls setResult, so the caller gets the default cancelled result and
        // no branch.
        if (v.id == R.id.tvCancel) {
            finish()
        }
    }

}
