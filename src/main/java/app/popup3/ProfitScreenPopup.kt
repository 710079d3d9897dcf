/*
 * Lets the user pick one account type and check income items under it, then reports the choice
 * through a ScreenCallBack. Account types come from a network request into accountTypeAdapter, and
 * choosing a type loads its objectVos into objectAdapter. show stores the callback and can reset
 * the selection and reload. Confirm builds a comma-joined id string from the checked items, while
 * reset sends empty values; both invoke the stored callback and dismiss.
 */
package app.popup3

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.rx.RequestUtilsKt
import app.popup.adapter.AccountTypeAdapter
import app.popup.adapter.GroupAdapter
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.trade.entity.AccountScreenBean
import com.galbevo.trade.entity.ScreenCallBack
import com.galbevo.xfhb.R
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import com.galbevo.trade.net.TradeNetWork
import razerdp.basepopup.BasePopupWindow

class ProfitScreenPopup(context: Context) : BasePopupWindow(context), View.OnClickListener {

    /**
     * Set by show and replaced on each call; while null, results are dropped.
     */
    private var callback: ((ScreenCallBack) -> Unit)? = null

    private var accountTypeList: RecyclerView? = null
    private var objectList: RecyclerView? = null
    private var resetText: TextView? = null
    private var confirmText: TextView? = null
    var accountTypeAdapter: AccountTypeAdapter? = null
        private set
    var objectAdapter: GroupAdapter? = null
        private set

    /**
     * initViews must run before loadAccountTypes, because the response handler fills adapters that
     * initViews creates; otherwise the safe calls would skip the data.
     */
    init {
        setContentView(onCreateContentView())
        setPopupGravity(Gravity.BOTTOM)
        accountTypeList = findViewById(R.id.rv_account)
        objectList = findViewById(R.id.rv_object)
        resetText = findViewById(R.id.tv_reset)
        confirmText = findViewById(R.id.tv_confirm)
        initViews()
        loadAccountTypes()
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_profit_screen)
    }

    fun loadAccountTypes() {
        RequestUtilsKt.subscribeDefault(TradeNetWork
                .getAuthApi()
                .getScreenRecordTypes(RequestBodyHelper.commonParams()), object : ResponseObserver<ResponseInfo<AccountScreenBean>>() {
                    override fun onNext(ob: ResponseInfo<AccountScreenBean>) {
                        // On success the object list always shows the first account type's
                        // objectVos, whatever selection the adapter holds. A failed result leaves
                        // both lists as they were.
                        if (ob.isSuccessResult) {
                            accountTypeAdapter?.setList(ob.data.accountTypes)
                            if (ob.data.accountTypes.size > 0) {
                                objectAdapter?.setList(accountTypeAdapter!!.data[0].objectVos)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    fun initViews() {
        resetText?.setOnClickListener(this)
        confirmText?.setOnClickListener(this)
        accountTypeList?.layoutManager = GridLayoutManager(context, 3)
        accountTypeAdapter = AccountTypeAdapter()
        accountTypeList?.adapter = accountTypeAdapter
        // Marks the tapped type, redraws every row so the old highlight clears, and swaps in that
        // type's objects.
        accountTypeAdapter?.setOnItemClickListener(OnItemClickListener { _, _, i ->
            accountTypeAdapter?.setSelectedPosition(i)
            accountTypeAdapter?.notifyDataSetChanged()
            objectAdapter?.setList(accountTypeAdapter!!.data[i].objectVos)
        })

        objectList?.layoutManager = LinearLayoutManager(context)
        objectAdapter = GroupAdapter()
        objectList?.adapter = objectAdapter
    }

    fun show(reset: Boolean, callback: ((ScreenCallBack) -> Unit)?) {
        this.callback = callback
        // Reset marks no type as selected with -2 and reloads from the server. Without reset, the
        // previous data and checks stay.
        if (reset) {
            accountTypeAdapter?.setSelectedPosition(-2)
            loadAccountTypes()
        }
        showPopupWindow()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                val callBack = ScreenCallBack()
                val incomeTypeList: MutableList<String> = ArrayList()
                // With no account types loaded, confirm does nothing: no callback is made and the
                // popup stays open.
                if (accountTypeAdapter!!.data.isEmpty()) {
                    return
                }
                // A selection outside the list, such as the -2 set by
                // reset, falls back to the first account type.
                if (accountTypeAdapter!!.getSelectedPosition() !in accountTypeAdapter!!.data.indices) {
                    accountTypeAdapter?.setSelectedPosition(0)
                }

                val accountType = accountTypeAdapter!!.data[accountTypeAdapter!!.getSelectedPosition()]
                callBack.accountType = accountType.id.toString()
                // Only checked items with a non-empty id under the selected type are collected.
                for (i in accountTypeAdapter!!.data[accountTypeAdapter!!.getSelectedPosition()].objectVos) {
                    for (j in i.expends) {
                        if (j.isCheck && !j.id.isNullOrEmpty()) {
                            incomeTypeList.add(j.id.toString())
                        }
                    }
                }

                if (incomeTypeList.size == 0) {
                    callBack.incomeType = ""
                } else {
                    // Strips the brackets and spaces from the list's text form. For example, ids 3
                    // and 7 give "[3, 7]", then "3, 7", then "3,7". isCheck is only set when at
                    // least one id was checked.
                    callBack.incomeType = incomeTypeList.toString()
                            .substring(1, incomeTypeList.toString().length - 1)
                            .replace(" ", "")
                    callBack.isCheck = true
                }
                callback?.invoke(callBack)
                dismiss()
            }
            R.id.tv_reset -> {
                // Clears the selection and reloads, then reports an empty filter at once without
                // waiting for the reload.
                accountTypeAdapter?.setSelectedPosition(-2)
                loadAccountTypes()
                val callBack = ScreenCallBack()
                callBack.accountType = ""
                callBack.incomeType = ""
                callBack.isCheck = false
                callback?.invoke(callBack)
                dismiss()
            }
            else ->
                dismiss()
        }
    }
}
