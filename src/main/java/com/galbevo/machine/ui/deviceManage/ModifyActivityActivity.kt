/*
 * Lets the user change the activity plans linked to a batch of devices, either by a start and end
 * SN range or by a picked list of devices, and sends the change to the server. The settle-type
 * radio group sets deviceType. The device and plan popups receive deviceType, and every request
 * carries it; changing it wipes all earlier picks. Popup callbacks store the chosen devices and up
 * to three plans in fields, and the update*Text methods mirror those fields on screen. On confirm,
 * the current tab chooses range or list submission, both guarded by validateInput, and the
 * response may open DeviceManageResultActivity.
 */
package com.galbevo.machine.ui.deviceManage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.core.common.SettleType
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import app.common.util.ScanHelper
import app.common.util.ToastUtils
import app.viewmodel.AgentViewModel
import app.common.rx.RequestUtilsKt
import app.machine.network.MachineNetwork
import app.machine.activity.ActivitySelectPopup
import app.machine.activity.SelectTransferDevicePopup
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.BindInfoBean
import com.galbevo.machine.entity.BindResultBean
import com.galbevo.machine.entity.DeviceActivityBean
import com.galbevo.machine.entity.TransferTypeBean
import com.huawei.hms.ml.scan.HmsScan
import kotlinx.android.synthetic.main.machine_activity_modify_activity.*

class ModifyActivityActivity : BaseActivity(), View.OnClickListener {

    // Sent as the deviceType field and passed to both popups. The radio group sets it to "300" or
    // "200"; it stays "0" when the merchant has no device types and neither button gets checked.
    private var deviceType: String = "0"
    // Plans picked in the activity popup; any plan left null is sent as plan id "0".
    private var stagePlan: DeviceActivityBean? = null
    private var depositPlan: DeviceActivityBean? = null
    private var firstPlan: DeviceActivityBean? = null
    // Devices picked in the device popup; their sn values form both snList and the device label.
    private var selectedDevices: List<BindInfoBean>? = null

    private val bindPresenter by lazy { ActivitySelectPopup(this) }
    private val devicePresenter by lazy { SelectTransferDevicePopup(this) }
    // Tab order matters: index 0 is the range panel (llType1) and index 1 the selection panel
    // (llType2). This matches the currentTab == 0 checks in onClick and validateInput.
    private val tabItems = arrayListOf<CustomTabEntity>(TransferTypeBean("区间修改"), TransferTypeBean("选择修改"))

    // Time of the last confirm tap, in epoch milliseconds, used to drop double taps.
    private var lastClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_modify_activity)

        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "修改活动")

        initView()
    }

    // Runs whenever the settle type changes, because the devices and plans were chosen for the
    // previous deviceType. Refreshing both labels also hides the count tags.
    private fun clearSelection() {
        selectedDevices = null
        stagePlan = null
        depositPlan = null
        firstPlan = null
        updateDeviceText()
        updateActivityText()
    }

    private fun initView() {
        tab.setTabData(tabItems)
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

            override fun onTabReselect(position: Int) {
                // NOP
            }

        })

        // Registered before the initial isChecked calls below, so the first automatic check also
        // runs this listener and sets deviceType. Only child positions 0 and 1 change deviceType,
        // and the position is found by index in the group, not by view id.
        rgSettleType.setOnCheckedChangeListener { group, checkedId ->
            clearSelection()
            if (group.indexOfChild(group.findViewById(checkedId)) == 0) {
                deviceType = "300"
            } else if (group.indexOfChild(group.findViewById(checkedId)) == 1) {
                deviceType = "200"
            }
        }

        // Each settle button is turned on only when the merchant's deviceTypes include its
        // SettleType; nothing here turns a button off.
        val merchantInfo = AgentViewModel.getInstance().merchantInfo.value
        merchantInfo?.apply {
            deviceTypes?.apply {
                if (size > 0) {
                    forEach {
                        if (it.id == SettleType.POS) {
                            rbSettle1.isClickable = true
                            rbSettle1.isEnabled = true
                            rbSettle1.visibility = View.VISIBLE
                            rbSettle1.alpha = 1.0f
                        }

                        if (it.id == SettleType.BIG_POS) {
                            rbSettle2.isClickable = true
                            rbSettle2.isEnabled = true
                            rbSettle2.visibility = View.VISIBLE
                            rbSettle2.alpha = 1.0f
                        }
                    }

                    // Prefers the first button: the second is checked only when it is the sole
                    // enabled one. With a null or empty list nothing is checked.
                    if (rbSettle2.isEnabled && !rbSettle1.isEnabled) {
                        rbSettle2.isChecked = true
                    } else {
                        rbSettle1.isChecked = true
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSureModify -> {
                // Ignore repeated taps within one second
                val curTime = System.currentTimeMillis()
                // Each tap inside the window also moves lastClickTime, so taps every 800 ms keep
                // being ignored after the first; a tap at least 1000 ms after the previous one
                // goes through.
                if (curTime - lastClickTime < 1000L) {
                    lastClickTime = curTime
                    return
                }
                lastClickTime = curTime

                if (ModifyActivityActivity@ tab.currentTab == 0) {
                    submitSnRange()
                } else {
                    submitSnList()
                }
            }

            R.id.ivStartScan -> {
                // Request codes 1000 and 2000 tell onActivityResult which SN field receives the
                // scanned text.
                ScanHelper.startScan(this, 1000)
            }

            R.id.ivEndScan -> {
                ScanHelper.startScan(this, 2000)
            }

            R.id.llSelectDevice -> {
                // The popup is given the current deviceType, and its result replaces any earlier
                // device list.
                devicePresenter.showWithType(deviceType) {
                    selectedDevices = it

                    updateDeviceText()
                }
            }

            R.id.llSelectActivity -> {
                // The callback order is stage, deposit, first; each plan may be null and is stored
                // as given, replacing earlier picks.
                bindPresenter.show(deviceType) { stagePlan, depositPlan, firstPlan ->
                    this.stagePlan = stagePlan
                    this.firstPlan = firstPlan
                    this.depositPlan = depositPlan

                    updateActivityText()
                }
            }
        }
    }

    private fun submitSnRange() {
        if (!validateInput()) {
            return
        }

        val map = HashMap<String, Any>()
        map["deviceType"] = deviceType
        map["startSn"] = etStartSn.text.toString().trim()
        map["endSn"] = etEndSn.text.toString().trim()
        // Unselected plans are sent as "0", so a request can go out with no plan chosen at all.
        map["firstPlanId"] = firstPlan?.planId ?: "0"
        map["stagePlanId"] = stagePlan?.planId ?: "0"
        map["depositAId"] = depositPlan?.planId ?: "0"

        showLoadingDialog()
        // Range update: the server receives the start and end SN as typed or scanned, after
        // trimming.
        RequestUtilsKt.subscribeWithConfig(MachineNetwork.getService().updateIntervalPosMarket(RequestBodyHelper.mapToRawBody(map)), this, object : ResponseObserver<ResponseInfo<BindResultBean>>(this) {
            override fun onNext(t: ResponseInfo<BindResultBean>) {
                // Only a successful response reaches startActivity in this path.
                if (t.isSuccessResult) {
                    val intent = Intent(this@ModifyActivityActivity, DeviceManageResultActivity::class.java)
                    // The result screen gets from = 2, plus the result bean, the success flag and
                    // the server message.
                    intent.putExtra("from", 2)
                    if (t.isSuccessResult) {
                        intent.putExtra("resultBean", t.data)
                        intent.putExtra("isSuccess", true)
                        intent.putExtra("name", "")
                        intent.putExtra("errMsg", t.msg)
                    } else {
                        intent.putExtra("isSuccess", false)
                        intent.putExtra("name", "")
                        intent.putExtra("errMsg", t.msg)
                    }

                    startActivity(intent)
                }
            }
        })
    }

    private fun submitSnList() {
        if (!validateInput()) {
            return
        }

        val map = HashMap<String, Any>()
        map["deviceType"] = deviceType
        map["firstPlanId"] = firstPlan?.planId ?: "0"
        map["stagePlanId"] = stagePlan?.planId ?: "0"
        map["depositAId"] = depositPlan?.planId ?: "0"
        // snList holds the sn of every selected device, in selection order.
        map["snList"] = getSnList()

        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(MachineNetwork.getService().batchUpdatePosMarket(RequestBodyHelper.mapToRawBody(map)), this, object : ResponseObserver<ResponseInfo<BindResultBean>>(this) {
            override fun onNext(t: ResponseInfo<BindResultBean>) {
                // Unlike the range path, this opens the result screen for every response.
                // isSuccess tells the screen which case it got, and errMsg carries the server
                // message either way.
                val intent = Intent(this@ModifyActivityActivity, DeviceManageResultActivity::class.java)
                intent.putExtra("from", 2)
                if (t.isSuccessResult) {
                    intent.putExtra("resultBean", t.data)
                    intent.putExtra("isSuccess", true)
                    intent.putExtra("name", "")
                    intent.putExtra("errMsg", t.msg)
                } else {
                    intent.putExtra("isSuccess", false)
                    intent.putExtra("name", "")
                    intent.putExtra("errMsg", t.msg)
                }
                startActivity(intent)
            }
        })
    }

    // Returns a new list on each call; the list is empty when no devices are selected.
    private fun getSnList(): ArrayList<String> {
        val list = ArrayList<String>()
        selectedDevices?.forEach {
            list.add(it.sn)
        }
        return list
    }

    // Builds the label in the fixed order stage, first, deposit, joined by "/", and counts the
    // chosen plans. Example: choosing stage and deposit gives "在网活动/服务费活动" and the tag "已选2";
    // choosing none gives an empty label and hides the tag.
    private fun updateActivityText() {
        var activityText = ""
        var i = 0
        stagePlan?.apply {
            activityText = "在网活动"
            i++
        }
        firstPlan?.apply {
            if (activityText.isEmpty()) {
                activityText += "首刷活动"
            } else {
                activityText += "/首刷活动"
            }
            i++
        }
        depositPlan?.apply {
            if (activityText.isEmpty()) {
                activityText += "服务费活动"
            } else {
                activityText += "/服务费活动"
            }
            i++
        }
        tvActivity.text = activityText

        if (i > 0) {
            tvActivityTag.text = "已选$i"
            tvActivityTag.visibility = View.VISIBLE
        } else {
            tvActivityTag.text = null
            tvActivityTag.visibility = View.GONE
        }
    }

    // Example: two devices with sn A1 and B2 show "A1,B2" and the tag "已选2"; a null or empty list
    // clears the text and hides the tag.
    private fun updateDeviceText() {
        if (selectedDevices == null || selectedDevices!!.size <= 0) {
            tvSelectDevice.text = null
            tvSelectDeviceTag.visibility = View.GONE
        } else {
            tvSelectDevice.text = getSnList().joinToString(",")
            tvSelectDeviceTag.visibility = View.VISIBLE
            tvSelectDeviceTag.text = "已选${selectedDevices?.size ?: 0}"
        }
    }

    // Checks only the inputs of the visible tab. The selection tab needs at least one device, and
    // the range tab needs a non-blank start and end SN. No plan is required.
    private fun validateInput(): Boolean {
        val currentTab = tab.currentTab
        if (currentTab != 0) {
            if (selectedDevices == null || selectedDevices?.size == 0) {
                ToastUtils.showShort("请选择设备SN")
                return false
            }
        } else {
            val startSn = etStartSn.text.toString().trim()
            if (startSn.isEmpty()) {
                ToastUtils.showShort("请选择起始SN")
                return false
            }
            val endSn = etEndSn.text.toString().trim()
            if (endSn.isEmpty()) {
                ToastUtils.showShort("请选择结束SN")
                return false
            }
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed scans leave the fields as they were.
        if (resultCode == Activity.RESULT_OK) {
            var scanResult = ""
            when (requestCode) {
                1000 -> {
                    // An OK result without data, or without a SCAN_RESULT parcel, writes an empty
                    // string and clears the start field; the 2000 branch does the same for the end
                    // field.
                    data?.apply {
                        val obj: HmsScan? = getParcelableExtra("SCAN_RESULT")
                        scanResult = obj?.showResult ?: ""
                    }
                    etStartSn.setText(scanResult)
                }

                2000 -> {
                    data?.apply {
                        val obj: HmsScan? = getParcelableExtra("SCAN_RESULT")
                        scanResult = obj?.showResult ?: ""
                    }
                    etEndSn.setText(scanResult)
                }
            }
        }
    }
}
