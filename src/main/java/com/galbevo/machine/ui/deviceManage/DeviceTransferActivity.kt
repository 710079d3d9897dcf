/*
 * Collects a device transfer to a partner and submits it, either as a start/end SN range on the
 * first tab or as a list of picked devices on the second. Popups for partner, activities and
 * devices write their picks into this activity's fields, which the submit methods later read. The
 * settle-type radio group sets deviceType, and that value is passed to the activity and device
 * popups. A confirm tap is debounced, validated, built into a raw body map and sent to
 * intervalTransfer or batchTransfer. Every response then opens DeviceManageResultActivity.
 */
package com.galbevo.machine.ui.deviceManage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.core.common.SettleType
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.ScanHelper
import app.common.util.ToastUtils
import app.viewmodel.AgentViewModel
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import app.machine.activity.ActivitySelectPopup
import app.machine.activity.PartnerSelectPopup
import app.machine.activity.SelectTransferDevicePopup
import app.machine.holder.ValueHolder
import app.machine.network.MachineNetwork
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.BindInfoBean
import com.galbevo.machine.entity.BindResultBean
import com.galbevo.machine.entity.DeviceActivityBean
import com.galbevo.machine.entity.PartnerBean
import com.galbevo.machine.entity.TransferTypeBean
import com.huawei.hms.ml.scan.HmsScan
import kotlinx.android.synthetic.main.machine_activity_device_transfer.*
import org.greenrobot.eventbus.EventBus

/**
 * description：设备划拨
 */
class DeviceTransferActivity : BaseActivity(), View.OnClickListener {

    /**
     * Time of the previous confirm tap in milliseconds, used to drop repeated taps.
     */
    private var lastClickTime: Long = 0
    private var partner: PartnerBean? = null
    private var firstActivity: DeviceActivityBean? = null
    private var stageActivity: DeviceActivityBean? = null
    private var depositActivity: DeviceActivityBean? = null
    /**
     * Devices returned by the device popup; their sn values become snList for the list tab.
     */
    private var selectedDevices: List<BindInfoBean>? = null
    /**
     * Sent as deviceType and passed to the activity and device popups; stays "0" until a settle
     * radio button is checked.
     */
    private var deviceType = "0"
    /**
     * Tab order matters: index 0 is range transfer and index 1 is list transfer, matching the
     * currentTab checks in onClick and validateInput.
     */
    private val transferTypes = arrayListOf<CustomTabEntity>(
        TransferTypeBean("区间划拨"),
        TransferTypeBean("选择划拨")
    )

    private val partnerPicker by lazy {
        PartnerSelectPopup(this)
    }

    private val transferHelper by lazy {
        ActivitySelectPopup(this)
    }

    private val deviceSelector by lazy {
        SelectTransferDevicePopup(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_device_transfer)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "设备划拨")
        initViews()
    }

    private fun initViews() {
        tab.setTabData(transferTypes)
        // Switches between the range inputs (llType1) and the device-list row (llType2); values
        // entered in the hidden layout are kept.
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    llType1.visibility = View.VISIBLE
                    llType2.visibility = View.GONE
                } else {
                    llType1.visibility = View.GONE
                    llType2.visibility = View.VISIBLE
                }
            }

            override fun onTabReselect(position: Int) {}
        })

        // Uses the checked button's position in the group, not its id: the first child gives "300"
        // and the second gives "200". Any other position leaves deviceType unchanged.
        rgSettleType.setOnCheckedChangeListener { group, checkedId ->
            val rb = group.findViewById<View>(checkedId)
            when (group.indexOfChild(rb)) {
                0 -> deviceType = "300"
                1 -> deviceType = "200"
            }
        }

        // Reveals a settle button only when the merchant's deviceTypes contain the matching id.
        // With a null or empty list, no button is revealed or checked, so deviceType stays "0".
        val deviceTypes = AgentViewModel.getInstance().merchantInfo.value?.deviceTypes
        if (!deviceTypes.isNullOrEmpty()) {
            for (item in deviceTypes) {
                if (item.id == SettleType.POS) {
                    rbSettle1.apply {
                        isClickable = true
                        isEnabled = true
                        visibility = View.VISIBLE
                        alpha = 1.0f
                    }
                }
                if (item.id == SettleType.BIG_POS) {
                    rbSettle2.apply {
                        isClickable = true
                        isEnabled = true
                        visibility = View.VISIBLE
                        alpha = 1.0f
                    }
                }
            }

            // Checking a button fires the listener above, which sets deviceType. rbSettle2 is
            // chosen only when it is enabled and rbSettle1 is not, for example when only BIG_POS
            // is present; otherwise rbSettle1 is checked.
            if (rbSettle2.isEnabled && !rbSettle1.isEnabled)
                rbSettle2.isChecked = true
            else
                rbSettle1.isChecked = true
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSureTransfer -> {
                // A tap within 1000 ms of the previous one is dropped, but it still moves
                // lastClickTime forward. For example, tapping every 600 ms submits only on the
                // first tap.
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime
                    return
                }
                lastClickTime = currentClickTime

                if (tab.currentTab == 0) {
                    submitSnRange()
                } else {
                    submitSnList()
                }
            }
            R.id.ivStartScan -> {
                // Request codes 1000 and 2000 tell onActivityResult which SN field receives the
                // scanned value.
                ScanHelper.startScan(this, 1000)
            }
            R.id.ivEndScan -> {
                ScanHelper.startScan(this, 2000)
            }
            R.id.tvPartner -> {
                partnerPicker.show(partner) {
                    partner = it
                    tvPartner.text = it.name
                }
            }
            R.id.llSelectActivity -> {
                // Activities are requested with the partner's id, so a partner must be chosen
                // first.
                if (partner != null) {
                    // The callback replaces all three activities at once, so a null argument
                    // clears that activity and its part of the label.
                    transferHelper.show(deviceType, partner?.id.toString()) { stageActivity, depositActivity, firstActivity ->
                        this.stageActivity = stageActivity
                        this.firstActivity = firstActivity
                        this.depositActivity = depositActivity
                        updateActivityLabel()
                    }
                } else {
                    ToastUtils.showShort("请选择合伙人")
                }
            }
            R.id.llSelectDevice -> {
                // Picking devices depends only on deviceType, not on the partner.
                deviceSelector.showWithType(deviceType) {
                    selectedDevices = it
                    updateDeviceLabel()
                }
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // When the result is OK but no HmsScan or showResult is present, an empty string is
            // written into the field.
            val obj: HmsScan? = data?.getParcelableExtra("SCAN_RESULT")
            val result = obj?.showResult.orEmpty()
            when (requestCode) {
                1000 -> {
                    etStartSn.setText(result)
                }
                2000 -> {
                    etEndSn.setText(result)
                }
                else -> {}
            }
        }
    }

    /**
     * 提交sn区间
     */
    private fun submitSnRange() {
        if (!validateInput()) {
            return
        }
        // Activities that were not selected, and a missing partner id, are sent as "0". Both SN
        // values are trimmed before sending.
        val paramsMap = hashMapOf<String, Any>(
            "deviceType" to deviceType,
            "firstPlanId" to (firstActivity?.planId ?: "0"),
            "stagePlanId" to (stageActivity?.planId ?: "0"),
            "depositAId" to (depositActivity?.planId ?: "0"),
            "endSn" to etEndSn.text.toString().trim(),
            "startSn" to etStartSn.text.toString().trim(),
            "fromOrgId" to (partner?.id ?: "0"),
            "type" to 100
        )
        showLoadingDialog()
        // Only onNext is overridden here, and it opens the result page for both successful and
        // failed responses.
        subscribeWithConfig(MachineNetwork.getService().intervalTransfer(RequestBodyHelper.mapToRawBody(paramsMap)), this, object : ResponseObserver<ResponseInfo<BindResultBean>>(this) {
            override fun onNext(t: ResponseInfo<BindResultBean>) {
                startResultPage(t)
            }
        })
    }

    /**
     * 提交sn列表
     */
    private fun submitSnList() {
        if (!validateInput()) {
            return
        }
        // Uses the same body as the range request, except that snList replaces startSn and endSn.
        val paramsMap = hashMapOf<String, Any>(
            "deviceType" to deviceType,
            "firstPlanId" to (firstActivity?.planId ?: "0"),
            "stagePlanId" to (stageActivity?.planId ?: "0"),
            "depositAId" to (depositActivity?.planId ?: "0"),
            "snList" to getSnList(),
            "fromOrgId" to (partner?.id ?: "0"),
            "type" to 100
        )
        showLoadingDialog()
        subscribeWithConfig(MachineNetwork.getService().batchTransfer(RequestBodyHelper.mapToRawBody(paramsMap)), this, object : ResponseObserver<ResponseInfo<BindResultBean>>(this) {
            override fun onNext(t: ResponseInfo<BindResultBean>) {
                startResultPage(t)
            }
        })
    }

    /**
     * Keeps the popup's selection order and returns an empty list when nothing is selected.
     */
    private fun getSnList(): java.util.ArrayList<String> {
        val selectedSn = arrayListOf<String>()
        selectedDevices?.let { list ->
            for (item in list) {
                selectedSn.add(item.sn)
            }
        }
        return selectedSn
    }

    /**
     * Builds a slash-joined label in a fixed order. For example, selecting the stage and deposit
     * activities gives "在网活动/服务费活动" with the tag "已选2".
     */
    private fun updateActivityLabel() {
        var tempActivities = ""
        var selectedCount = 0
        if (stageActivity != null) {
            tempActivities = "在网活动"
            selectedCount++
        }
        if (firstActivity != null) {
            // In the empty branch tempActivities adds nothing, so the label is just the bare name.
            tempActivities = if (tempActivities.isEmpty()) {
                "${tempActivities}首刷活动"
            } else {
                "$tempActivities/首刷活动"
            }
            selectedCount++
        }
        if (depositActivity != null) {
            tempActivities = if (tempActivities.isEmpty()) {
                "${tempActivities}服务费活动"
            } else {
                "$tempActivities/服务费活动"
            }
            selectedCount++
        }
        tvActivity.text = tempActivities
        if (selectedCount > 0) {
            tvActivityTag.text = "已选$selectedCount"
            tvActivityTag.visibility = View.VISIBLE
        } else {
            tvActivityTag.text = null
            tvActivityTag.visibility = View.GONE
        }
    }

    private fun updateDeviceLabel() {
        // Shows the SNs joined by commas along with their count; for example, two devices give the
        // tag "已选2".
        if (!selectedDevices.isNullOrEmpty()) {
            tvSelectDevice.text = getSnList().joinToString(",")
            tvSelectDeviceTag.visibility = View.VISIBLE
            tvSelectDeviceTag.text = "已选" + (selectedDevices?.size ?: 0)
        } else {
            tvSelectDevice.text = null
            tvSelectDeviceTag.visibility = View.GONE
        }
    }

    private fun validateInput(): Boolean {
        // Checks stop at the first failure. On the range tab, both SN fields must be non-empty and
        // the device list is not checked; on the list tab, the device list must be non-empty.
        when {
            partner == null -> {
                ToastUtils.showShort("请选择所属合伙人")
                return false
            }
            tab.currentTab == 0 -> {
                when {
                    etStartSn.text.toString().trim().isEmpty() -> {
                        ToastUtils.showShort("请选择起始SN")
                        return false
                    }
                    etEndSn.text.toString().trim().isEmpty() -> {
                        ToastUtils.showShort("请选择结束SN")
                        return false
                    }
                }
            }
            selectedDevices == null || selectedDevices?.size == 0 -> {
                ToastUtils.showShort("请选择设备SN")
                return false
            }
        }
        return true
    }

    private fun startResultPage(baseResp: ResponseInfo<BindResultBean>) {
        val intent = Intent(this, DeviceManageResultActivity::class.java)
        // A failed response adds no resultBean; name and errMsg are sent in both cases.
        if (baseResp.isSuccessResult()) {
            intent.putExtra("resultBean", baseResp.data)
            intent.putExtra("isSuccess", true)
        } else {
            intent.putExtra("isSuccess", false)
        }
        intent.putExtra("name", partner?.name ?: "")
        intent.putExtra("errMsg", baseResp.msg)
        // Posted for every response, successful or not, before the result page starts.
        EventBus.getDefault().post(ValueHolder(0))
        startActivity(intent)
    }

}
