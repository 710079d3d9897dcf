/*
 * Shows a paged, filterable list of devices with summary counts and a grid of action buttons that
 * open other device screens. initViews wires every listener and ends with
 * refreshLayout.autoRefresh(), which reaches onRefresh and then loadData; that request fills the
 * counters, dataTotal and the list. pageIndex, dataTotal and the two filter fields are shared
 * between the listeners and the response callbacks, and loadData reads them at request time. The
 * drawer filters only change that state, so a reload happens through the confirm button, the query
 * icon, the keyboard search action, pull to refresh or a ValueHolder event with value 0.
 */
package com.galbevo.machine.ui.deviceManage

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.DeviceManageBean
import com.galbevo.machine.entity.DeviceNumBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import common.base.BaseActivity
import common.base.RefreshType
import app.common.util.DateUtils
import app.common.util.TimePickerDialog
import app.common.util.ToastUtils
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import app.viewmodel.AgentViewModel
import app.machine.adapter.BindDeviceAdapter
import app.machine.adapter.PosTagAltAdapter
import app.machine.holder.ValueHolder
import app.machine.network.MachineNetwork
import app.picture.lib.widget.decoration.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.machine_activity_device_manage.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

@Route(path = "/machine/deviceManage")
class DeviceManageActivity : BaseActivity(), View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * One-based page number: reset to 1 on refresh, incremented before a load-more request and
     * stepped back when that request fails.
     */
    private var pageIndex = 1
    /**
     * Total row count reported by the last successful response; onLoadMore compares it with the
     * adapter size to decide whether another page exists.
     */
    private var dataTotal = 0
    /**
     * Holds the selected tag position; loadData sends isActive only for 1 or 2, so 0 omits the key
     * entirely.
     */
    private var activeFilter = 0 //0:全部 1:已激活 2:未激活
    private var bindFilter = 0 //0:全部 1:已绑定 2:未绑定
    /**
     * Kept mutable because initViews may remove the return entry; its final size also decides the
     * button grid's column count.
     */
    private val buttonTitles = arrayListOf("设备划拨", "设备回拨", "修改活动", "修改费率")
    private val deviceAdapter by lazy { BindDeviceAdapter() }
    private val buttonAdapter by lazy { ButtonAdapter(this@DeviceManageActivity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_device_manage)
        // Registration here is paired with unregister in onDestroy; onMessageEvent only receives
        // events while registered.
        EventBus.getDefault().register(this)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "设备管理")
        initViews()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; only value 0 acts, and it triggers a refresh that goes through
     * onRefresh and reloads page 1 with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValueHolder) {
        when (event.value) {
            0 -> refreshLayout.autoRefresh()
        }
    }

    private fun initViews() {
        val merchantInfo = AgentViewModel.getInstance().merchantInfo.value
        // The removal must happen before the size checks and setList below, so a top-level
        // organisation gets 3 buttons in 3 columns instead of 4 in 2.
        if (merchantInfo?.isOrgTop == true) {
            buttonTitles.remove("设备回拨")
        }
        rvButton.apply {
            // Even counts use 2 columns and odd counts 3: 4 titles give two rows of 2, and 3
            // titles give one row of 3. The decoration below uses the same rule written with != so
            // its span count matches.
            layoutManager = GridLayoutManager(
                this@DeviceManageActivity,
                if (buttonTitles.size % 2 == 0) 2 else 3, RecyclerView.VERTICAL, false
            )
            adapter = buttonAdapter
        }
        buttonAdapter.setList(buttonTitles)
        rvButton.addItemDecoration(
            GridSpacingItemDecoration(
                if (buttonTitles.size % 2 != 0) 3 else 2,
                resources.getDimension(R.dimen.dp_8).toInt(), false
            )
        )
        // Dispatches on the title text itself, so any change to a string in buttonTitles must be
        // mirrored in these branches.
        buttonAdapter.setOnItemClickListener { adapter, _, position ->
            when (adapter.data[position] as String) {
                "设备划拨" -> {
                    startActivity(Intent(this, DeviceTransferActivity::class.java))
                }
                "修改费率" -> {
                    startActivity(Intent(this, ModifyRateActivity::class.java))
                }
                "修改活动" -> {
                    startActivity(Intent(this, ModifyActivityActivity::class.java))
                }
                "设备回拨" -> {
                    startActivity(Intent(this, DeviceReturnActivity::class.java))
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_right).setOnClickListener {
            //拨动记录
            startActivity(Intent(this, DeviceChangeRecordActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_right).apply {
            visibility = View.VISIBLE
            text = "拨动记录"
        }
        rvDeviceList.apply {
            layoutManager = LinearLayoutManager(this@DeviceManageActivity, RecyclerView.VERTICAL, false)
            adapter = deviceAdapter
        }
        deviceAdapter.setOnItemClickListener { _, _, position ->
            val bindInfo = deviceAdapter.data[position]
            // DeviceInfoActivity receives only the tapped row's sn under the "sn" extra.
            startActivity(Intent(this, DeviceInfoActivity::class.java).apply {
                putExtra("sn", bindInfo.sn)
            })
        }
        refreshLayout.run {
            setOnLoadMoreListener(this@DeviceManageActivity)
            setOnRefreshListener(this@DeviceManageActivity)
        }
        tagFl.apply {
            adapter = PosTagAltAdapter(this@DeviceManageActivity, listOf("全部", "已绑定", "未绑定"))
            setOnSelectListener {
                // The tag layout reports a set of selected positions; the first one becomes the
                // filter, and an empty selection falls back to 0, meaning no filter.
                bindFilter = if (it.size > 0) {
                    it.elementAt(0)
                } else {
                    0
                }
            }
        }
        tagFl2.apply {
            adapter = PosTagAltAdapter(this@DeviceManageActivity, listOf("全部", "已激活", "未激活"))
            setOnSelectListener {
                activeFilter = if (it.size > 0) {
                    it.elementAt(0)
                } else {
                    0
                }
            }
        }
        // Runs before the first autoRefresh so the initial request is sent with both filters at 0
        // and no date range.
        resetFilters()
        // Only the search action reloads; returning false leaves the event unconsumed so the
        // default editor handling still runs.
        etSearchMsg.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    refreshLayout.autoRefresh()
                }
            }
            false
        }
        refreshLayout.autoRefresh()
    }

    /**
     * Resets the state but does not reload; after the reset action the list keeps its old contents
     * until a new load is started.
     */
    private fun resetFilters() {
        tagFl.adapter.setSelectedPositions(0)
        tagFl2.adapter.setSelectedPositions(0)
        bindFilter = 0
        activeFilter = 0
        tvStartDate.text = null
        tvEndDate.text = null
    }

    /**
     * tvSure and ivQuery both restart from page 1 with the current filters; tvSure also closes the
     * right-hand drawer.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlFilter -> dlMain.openDrawer(Gravity.RIGHT)
            R.id.llStartDate -> showDatePicker(true)
            R.id.llEndDate -> showDatePicker(false)
            R.id.tvSure -> {
                loadData(RefreshType.PulltoRefresh)
                dlMain.closeDrawer(Gravity.RIGHT)
            }
            R.id.tvReset -> {
                resetFilters()
            }
            R.id.ivQuery -> {
                loadData(RefreshType.PulltoRefresh)
            }
            else -> {
            }
        }
    }

    /**
     * @param start 是否是开始时间
     */
    private fun showDatePicker(start: Boolean) {
        // The dialog is built, given its listener and then shown; only onTimeSelect does any work.
        val td = TimePickerDialog(this, true)
        td.build()
        td.setTimeSelectListener(object : TimePickerDialog.TimeSelectListener {
            override fun onCancel() {

            }

            override fun onTimeSelectChanged(selectTime: String) {
            }

            override fun onTimeSelect(date: Date?, v: View?) {
                // Dates are compared as yyyyMMdd integers, whose numeric order matches calendar
                // order. A start later than the chosen end is rejected with a toast and leaves the
                // text unchanged. Equal days pass because the check is strictly less than.
                if (start) {
                    if (tvEndDate.text.toString().isNotEmpty()) {
                        val endDate =
                            DateUtils.convertDateFormat(tvEndDate.text.toString(), "yyyy-MM-dd", "yyyyMMdd")
                                .toInt()
                        if (endDate < DateUtils.formatDate(date, "yyyyMMdd").toInt()) {
                            ToastUtils.showShort("结束时间小于开始时间，请重新选择")
                            return
                        }
                    }
                } else {
                    // Mirror check for the end date: a choice earlier than an existing start is
                    // rejected, and the same message is shown.
                    if (tvStartDate.text.toString().isNotEmpty()) {
                        val startDate =
                            DateUtils.convertDateFormat(tvStartDate.text.toString(), "yyyy-MM-dd", "yyyyMMdd")
                                .toInt()
                        if (DateUtils.formatDate(date, "yyyyMMdd").toInt() < startDate) {
                            ToastUtils.showShort("结束时间小于开始时间，请重新选择")
                            return
                        }
                    }
                }
                // Reached only when validation passed or the other bound is still empty; the
                // stored text uses yyyy-MM-dd, which loadData converts back.
                if (start) {
                    tvStartDate.text = DateUtils.formatDate(date, "yyyy-MM-dd")
                } else {
                    tvEndDate.text = DateUtils.formatDate(date, "yyyy-MM-dd")
                }
            }

            override fun onDismiss() {
            }
        })
        td.picker.show()
    }

    /**
     * 更新设备数量
     */
    private fun updateDeviceNum(deviceNumBean: DeviceNumBean?) {
        // A null summary leaves the three counters showing their previous values.
        deviceNumBean?.apply {
            tvDeviceTotal.text = snCount.toString()
            tvBindNum.text = snBindCount.toString()
            tvActNum.text = snActiveCount.toString()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With dataTotal 23 and pages of 10, the third page brings the adapter to 23 and the next
        // pull only sets no-more-data without a request.
        if (deviceAdapter.data.size >= dataTotal) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(RefreshType.LoadMore)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshType.PulltoRefresh)
    }

    /**
     * Moves pageIndex according to refreshType before building the request, so a failure handler
     * must undo the increment.
     */
    private fun loadData(refreshType: RefreshType) {
        when (refreshType) {
            RefreshType.PulltoRefresh -> {
                pageIndex = 1
            }
            RefreshType.LoadMore -> {
                pageIndex++
            }
            else -> {

            }
        }
        val params = hashMapOf<String, Any>()
        when (activeFilter) {
            1 -> {
                params["isActive"] = true
            }
            2 -> {
                params["isActive"] = false
            }
        }
        when (bindFilter) {
            1 -> {
                params["isBind"] = true
            }
            2 -> {
                params["isBind"] = false
            }
        }
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        // The trimmed search text is always sent as sn, even when the field is blank.
        params["sn"] = etSearchMsg.text.toString().trim()
        params["startBindTime"] =
            DateUtils.convertDateFormat(tvStartDate.text.toString(), "yyyy-MM-dd", "yyyyMMdd")
        params["endBindTime"] =
            DateUtils.convertDateFormat(tvEndDate.text.toString(), "yyyy-MM-dd", "yyyyMMdd")
        subscribeWithConfig(
            MachineNetwork.getService().getSnList(RequestBodyHelper.mapToRawBody(params)),
            this, object : ResponseObserver<ResponseInfo<DeviceManageBean>>(this) {
                override fun onNext(t: ResponseInfo<DeviceManageBean>) {
                    // Called before the success check, so it runs for every response, including
                    // unsuccessful results.
                    handleRefreshMode(refreshType, true, refreshLayout)
                    if (t.isSuccessResult) {
                        updateDeviceNum(t.data.sum)
                        // Updated on every successful page so onLoadMore always compares against
                        // the latest server total.
                        dataTotal = t.data.pageData.dataTotal
                        when (refreshType) {
                            RefreshType.PulltoRefresh -> {
                                // A refresh replaces the whole list, while load more appends the
                                // new page to the existing rows.
                                deviceAdapter.setList(t.data.pageData.data)
                            }
                            RefreshType.LoadMore -> {
                                deviceAdapter.addData(t.data.pageData.data)
                            }
                            else -> {

                            }
                        }
                    } else if (refreshType == RefreshType.LoadMore && pageIndex > 1) {
                        pageIndex--
                    }
                }

                // Same rollback as above on network or parsing errors; handleRefreshMode gets
                // false here, and the base observer's error handling runs last.
                override fun onError(e: Throwable) {
                    handleRefreshMode(refreshType, false, refreshLayout)
                    if (refreshType == RefreshType.LoadMore && pageIndex > 1) {
                        pageIndex--
                    }
                    super.onError(e)
                }
            })
    }


    /**
     * Binds each title string into tvContent of the button item layout.
     */
    class ButtonAdapter(activity: DeviceManageActivity) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.machine_rv_button_item) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tvContent, item)
        }
    }
}
