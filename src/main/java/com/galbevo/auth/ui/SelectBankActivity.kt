/*
 * Lets the user search banks by name and hands the chosen bank back to the calling screen.
 * initView builds the list, then attaches the item click and search-key handlers, and runs a first
 * search with the field's current text. Each search posts the trimmed text and swaps the shared
 * adapter's contents. Tapping an item returns its BankInfo under "bankInfo" with RESULT_OK, while
 * cancel just finishes.
 */
package com.galbevo.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.adapter.BankBranchNameAdapter
import app.auth.net.AuthNetWork
import app.common.rx.RequestUtilsKt
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import kotlinx.android.synthetic.main.auth_activity_select_bank.*

class SelectBankActivity : BaseActivity() {

    // Created in initView, and the safe calls skip list updates if it is not set yet.
    private var adapter: BankBranchNameAdapter? = null

    fun searchBank() {
        val map = HashMap<String, Any>()
        map["name"] = etSearchMsg.text.toString().trim()
        showLoadingDialog()

        val observable = AuthNetWork.getAuthApi().getBankList(RequestBodyHelper.mapToRawBody(map))

        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<ArrayList<BankInfo>>>(this) {
            override fun onNext(response: ResponseInfo<ArrayList<BankInfo>>) {
                // A non-success response leaves the previous list on screen.
                if (response.isSuccessResult) {
                    // show the found banks in the list
                    adapter?.setList(response.data)
                }
            }
        })
    }

    fun initView() {
        rvList.layoutManager = LinearLayoutManager(this)
        adapter = BankBranchNameAdapter()
        rvList.adapter = adapter
        // divider between items: dp_0_5 high, common_line colour
        rvList.addItemDecoration(
            com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .size(getContext().resources.getDimensionPixelSize(R.dimen.dp_0_5))
                .color(androidx.core.content.ContextCompat.getColor(getContext(), R.color.common_line))
                .build()
        )

        adapter?.setOnItemClickListener(com.chad.library.adapter.base.listener.OnItemClickListener { _, _, position ->
            // item at the clicked position
            val bank = adapter!!.data[position]

            val intent = Intent().apply {
                // The key "bankInfo" must match the one the calling screen reads from the result
                // intent.
                putExtra("bankInfo", bank)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        })

        etSearchMsg.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchBank()
            }
            // Returning false reports the action as unhandled, so the default editor handling
            // still runs after the search.
            false
        }

        // Loads the first list right away, using whatever text the search field holds at that
        // moment.
        searchBank()
    }

    fun onClick(v: View) {
        when (v.id) {
            // Finishing without setResult gives the caller the default RESULT_CANCELED.
            R.id.tvCancel -> finish()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity_select_bank)
        initStatusBar(R.color.common_bg_white, true)
        initView()
    }
}
