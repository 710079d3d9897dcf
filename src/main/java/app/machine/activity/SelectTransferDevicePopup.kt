/*
 * Shows a bottom popup that loads devices page by page from the machine service. The user ticks
 * devices one at a time or all at once, and the ticked ones go to a callback on confirm.
 * showWithType stores the filters and starts the first load, and the popup appears only after that
 * load succeeds. Refresh, search and load-more all go through loadData, which shares pageIndex and
 * totalCount with onLoadMore. Selection lives in each BindInfoBean's isSelect flag, which the
 * adapter, the count label and the confirm path all read.
 */
package app.machine.activity

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import app.common.base.AppBaseAdapter
import common.base.BaseActivity
import common.base.RefreshType
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.ToastUtils
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.BindInfoBean
import com.galbevo.machine.entity.DeviceManageBean
import app.machine.network.MachineNetwork
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import razerdp.basepopup.BasePopupWindow

class SelectTransferDevicePopup(context: Context) : BasePopupWindow(context), OnRefreshListener, OnLoadMoreListener {
    init {
        // This must run before the property initializers below, because each of them calls
        // findViewById on this content view, and Kotlin runs init blocks and initializers in
        // declaration order.
        setContentView(onCreateContentView())
    }
    private val deviceListView: RecyclerView = findViewById(R.id.rvDeviceList)
    private val refreshLayout: SmartRefreshLayout = findViewById(R.id.refreshLayout)
    private val sureButton: TextView = findViewById(R.id.tvSure)
    private val searchEdit: EditText = findViewById(R.id.etSearchMsg)
    private val deviceNumText: TextView = findViewById(R.id.tvDeviceNum)
    private val selectAllBox: CheckBox = findViewById(R.id.cbSelect)
    private val selectAllLayout: LinearLayout = findViewById(R.id.llSelect)
    private val closeIcon: ImageView = findViewById(R.id.ivClose)
    /**
     * This is the total the server reports for the current query, and onLoadMore compares the
     * number of loaded rows with it.
     */
    private var totalCount: Int = 0
    private var onConfirmListener: ((deviceList: MutableList<BindInfoBean>) -> Unit)? = null
    private var isBind: Boolean = false
    private var pageIndex: Int = 1
    /**
     * While this is "0" no deviceType key is sent, so the query is not filtered by type.
     */
    private var deviceType: String = "0"
    private val adapter: DeviceSelectAdapter by lazy { DeviceSelectAdapter() }

    init {
        popupGravity = Gravity.BOTTOM
        setOutSideDismiss(false)
        initViews()
    }

    /**
     * Walks the adapter rows in order and keeps the first 50 selected ones. Each further selected
     * row shows the limit toast again and is dropped. Example: 53 selected rows give a list of 50
     * and three toasts.
     */
    private fun collectSelectedDevices(): MutableList<BindInfoBean> {
        val detailList = mutableListOf<BindInfoBean>()
        adapter.data.forEach { deviceItem ->
            if (deviceItem.isSelect) {
                if (detailList.size < 50) {
                    detailList.add(deviceItem)
                } else {
                    ToastUtils.showShort("最多允许选择50台设备")
                }
            }
        }
        return detailList
    }

    private fun initViews() {
        updateSelectedCount()
        deviceListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        deviceListView.adapter = adapter
        // Flips the tapped row's flag in place, then redraws only that row and the count label.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].apply {
                isSelect = !isSelect
            }
            adapter.notifyItemChanged(position)
            updateSelectedCount()
        }
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshLayout.autoRefresh()
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's own handling
            // still runs.
            return@setOnEditorActionListener false
        }
        sureButton.setOnClickListener {
            // Dismiss is requested before the callback runs, so the callback is invoked after the
            // popup was told to close.
            dismiss()
            onConfirmListener?.invoke(collectSelectedDevices())
        }
        closeIcon.setOnClickListener {
            dismiss()
        }
        selectAllLayout.setOnClickListener {
            // The box is flipped first and its new state drives setAllSelected, so the box and the
            // rows stay in step.
            selectAllBox.isChecked = !selectAllBox.isChecked
            setAllSelected(selectAllBox.isChecked)
        }
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun updateSelectedCount() {
        // Counts every selected row, so the label can show more than the 50 that
        // collectSelectedDevices passes on.
        val selectedItems = adapter.data.filter { it.isSelect }
        deviceNumText.text = HtmlCompat.fromHtml(context.getString(R.string.machine_select_num, selectedItems.size.toString()),
            HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    private fun setAllSelected(selected: Boolean) {
        adapter.data.forEach { it.isSelect = selected }
        adapter.notifyDataSetChanged()
        updateSelectedCount()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pages hold 10 rows. Example: with totalCount 23, pages 1, 2 and 3 bring 10, 20 and 23
        // rows. The next pull sees 23 >= 23 and marks no more data without a request.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(RefreshType.LoadMore)
        }
    }

    fun onCreateContentView(): View = createPopupById(R.layout.machine_popup_select_transfer_deivce)

    fun showWithType(
        deviceType: String,
        isBind: Boolean = false,
        onConfirm: ((deviceList: MutableList<BindInfoBean>) -> Unit)? = null,
    ) {
        onConfirmListener = onConfirm
        this.deviceType = deviceType
        // Clears the search text so the first load of this showing is not filtered by an earlier
        // query.
        searchEdit.text = null
        this.isBind = isBind
        loadData(RefreshType.NoPullToRefresh)
    }

    private fun loadData(refreshType: RefreshType) {
        // Precondition: the popup must be built with a BaseActivity context, or this cast throws.
        val activity: BaseActivity = context as BaseActivity
        when (refreshType) {
            RefreshType.PulltoRefresh -> pageIndex = 1
            // pageIndex is advanced before the request, and the failure paths below step it back
            // so the same page is requested next time.
            RefreshType.LoadMore -> pageIndex++
            RefreshType.NoPullToRefresh -> {
                pageIndex = 1
                // Only this first-load mode shows the activity's loading dialog.
                activity.showLoadingDialog()
            }
            else -> {}
        }
        val queryParams = HashMap<String, Any>().apply {
            this["isBind"] = isBind
            if (deviceType != "0") {
                this["deviceType"] = deviceType
            }
            this["pageIndex"] = pageIndex
            this["pageSize"] = 10
            this["sn"] = searchEdit.text.toString().trim()
        }
        val subscription = MachineNetwork.getService().getSnList(RequestBodyHelper.mapToRawBody(queryParams))
        subscribeWithConfig(subscription,
            activity,
            object : ResponseObserver<ResponseInfo<DeviceManageBean>>(activity) {
                override fun onNext(responseInfo: ResponseInfo<DeviceManageBean>) {
                    activity.handleRefreshMode(refreshType, true, refreshLayout)
                    if (responseInfo.isSuccessResult) {
                        totalCount = responseInfo.data.pageData.dataTotal
                        when (refreshType) {
                            // A pull and the first load both replace the list, so the rows and
                            // their isSelect flags come from the new response.
                            RefreshType.PulltoRefresh, RefreshType.NoPullToRefresh -> adapter.setNewData(responseInfo.data.pageData.data)

                            RefreshType.LoadMore -> adapter.addData(responseInfo.data.pageData.data)
                            else -> {}
                        }
                        updateSelectedCount()
                        // Shows the popup on the first successful response only, so if that load
                        // fails the popup stays hidden.
                        if (!isShowing) {
                            showPopupWindow()
                        }
                    } else if (refreshType == RefreshType.LoadMore) {
                        // Rolls back the increment so a retried load-more asks for the same page.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    activity.handleRefreshMode(refreshType, false, refreshLayout)
                    if (refreshType == RefreshType.LoadMore) {
                        pageIndex--
                    }
                    super.onError(e)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshType.PulltoRefresh)
    }

    inner class DeviceSelectAdapter :
        AppBaseAdapter<BindInfoBean, BaseViewHolder>(R.layout.machine_rv_select_transfer_device_item) {

        /**
         * Sets the checkbox from isSelect on every bind, so recycled views show the row's own
         * state.
         */
        override fun convert(holder: BaseViewHolder, item: BindInfoBean) {
            holder.setText(R.id.tvName, item.sn)
            holder.getView<CheckBox>(R.id.cbSelect).isChecked = item.isSelect
        }
    }
}
