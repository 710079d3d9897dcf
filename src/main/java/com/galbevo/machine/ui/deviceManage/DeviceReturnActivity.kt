/*
 * Lets the user return devices either by a start/end SN range or by a list picked from a popup,
 * then shows the server result in DeviceManageResultActivity. The tab index chooses which input
 * panel is shown and later which validation and request path runs. deviceType is set by the radio
 * group, is shared by both requests and starts as "0" until a radio button is checked. Scan
 * results return through onActivityResult under request codes 1000 and 2000, which map to the
 * start and end SN fields.
 */
package com.galbevo.machine.ui.deviceManage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.BindInfoBean
import com.galbevo.machine.entity.BindResultBean
import com.galbevo.machine.entity.TransferTypeBean
import com.huawei.hms.ml.scan.HmsScan
import app.machine.activity.SelectTransferDevicePopup
import app.machine.holder.ValueHolder
import app.machine.network.MachineNetwork
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import app.common.util.ScanHelper
import app.common.util.ToastUtils
import app.viewmodel.AgentViewModel
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.core.common.SettleType
import kotlinx.android.synthetic.main.machine_activity_device_return.*
import org.greenrobot.eventbus.EventBus

class DeviceReturnActivity : BaseActivity(), View.OnClickListener {
    /**
     * Time of the last tap on the submit button, used by the one-second debounce in onClick.
     */
    private var lastClickTime = 0L
    private val tabItems = arrayListOf<CustomTabEntity>(TransferTypeBean("区间回拨"), TransferTypeBean("选择回拨"))
    /**
     * Sent as "deviceType" in both requests; it is changed only by the radio group listener in
     * setupViews.
     */
    private var deviceType = "0"
    /**
     * Set by the popup callback; null until the popup first reports, and an empty list means
     * nothing is selected.
     */
    private var selectedDevices: List<BindInfoBean>? = null
    /**
     * Lazy, so the popup is built on first access; onCreate reads it once to force that.
     */
    private val presenter by lazy { SelectTransferDevicePopup(this) }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSureReturn -> {
                val clickTime = System.currentTimeMillis()
                // Every tap updates lastClickTime, even an ignored one, so steady tapping keeps
                // blocking. Taps at 0, 800, 1700 and 2800 ms: 0 submits, 800 and 1700 are each
                // under 1000 ms after the previous tap, and 2800 submits.
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime
                    return
                }
                lastClickTime = clickTime
                // Uses the same tab index as validateInput, so the validation and the request
                // always match the panel on screen.
                if (tab.currentTab == 0) submitSnRange() else submitSnList()
            }
            R.id.ivStartScan -> ScanHelper.startScan(this, 1000)
            R.id.ivEndScan -> ScanHelper.startScan(this, 2000)
            R.id.llSelectDevice -> {
                // The current deviceType is passed so the popup lists devices of the chosen
                // category; the label shows the selected SNs joined by commas.
                presenter.showWithType(deviceType) {
                    selectedDevices = it
                    if (it.isNotEmpty()) {
                        tvSelectDevice.text = collectSnList().joinToString(",")
                        tvSelectDeviceTag.visibility = View.VISIBLE
                        tvSelectDeviceTag.text = "已选${it.size}"
                    } else {
                        tvSelectDevice.text = ""
                        tvSelectDeviceTag.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan leaves both SN fields unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1000 -> {
                //扫描起始SN
                val result = data?.getParcelableExtra<HmsScan>("SCAN_RESULT")?.showResult  ?: ""
                etStartSn.setText(result)
            }

            2000 -> {
                //扫描结束SN
                val result = data?.getParcelableExtra<HmsScan>("SCAN_RESULT")?.showResult ?: ""
                etEndSn.setText(result)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_device_return)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "设备回拨")
        setupViews()
        presenter
    }

    /**
     * The tab listener only switches which panel is visible; the submit path reads tab.currentTab
     * when the button is tapped.
     */
    private fun setupViews() {
         tab.setTabData(tabItems)
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        llType1.visibility = View.VISIBLE
                        llType2.visibility = View.GONE
                    }
                    else -> {
                        llType1.visibility = View.GONE
                        llType2.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        //类别
        rgSettleType.setOnCheckedChangeListener { group, checkedId ->
            when (group.indexOfChild(group.findViewById(checkedId))) {
                // The mapping uses child position, not view id, so reordering the radio buttons in
                // the layout changes which value is sent.
                0 -> deviceType = "300"
                1 -> deviceType = "200"
                else -> {
                }
            }
        }
        // Each radio button is enabled only if the merchant's deviceTypes include its SettleType.
        // With no merchant info or an empty list, nothing is checked and deviceType stays "0".
        val merchantInfo: MerchantInfo? = AgentViewModel.getInstance().merchantInfo.value
        merchantInfo?.deviceTypes?.let {
            if (it.size > 0) {
                for (deviceTypeBean in it) {
                    if (deviceTypeBean.id == SettleType.POS) {
                        rbSettle1.isClickable = true
                        rbSettle1.isEnabled = true
                        rbSettle1.visibility = View.VISIBLE
                        rbSettle1.alpha = 1.0f
                    }
                    if (deviceTypeBean.id == SettleType.BIG_POS) {
                        rbSettle2.isClickable = true
                        rbSettle2.isEnabled = true
                        rbSettle2.visibility = View.VISIBLE
                        rbSettle2.alpha = 1.0f
                    }
                }

                // Checking a button fires the listener above, which sets deviceType. rbSettle2
                // becomes the default only when rbSettle1 is disabled.
                if (rbSettle2.isEnabled && !rbSettle1.isEnabled) {
                    rbSettle2.isChecked = true
                } else {
                    rbSettle1.isChecked = true
                }
            }
        }
    }

    /**
     * Posts the trimmed start and end SNs to intervalTransfer. The loading dialog is shown just
     * before subscribing, and success is passed to showBindResult.
     */
    private fun submitSnRange() {
        if (!validateInput()) return
        val map = hashMapOf<String, Any>()
        map["deviceType"] = deviceType
        map["endSn"] = etEndSn.text.toString().trim()
        map["startSn"] = etStartSn.text.toString().trim()
        // "type" is fixed at 200 for both submit paths.
        map["type"] = 200
        val requestBody = RequestBodyHelper.mapToRawBody(map)

        showLoadingDialog()
        subscribeWithConfig(MachineNetwork.getService().intervalTransfer(requestBody),
            this,
            object : ResponseObserver<ResponseInfo<BindResultBean>>(this) {
                override fun onNext(bindInfo: ResponseInfo<BindResultBean>) {
                    showBindResult(bindInfo)
                }
            })
    }

    /**
     * Same as submitSnRange, but it sends the collected SN list to batchTransfer.
     */
    private fun submitSnList() {
        if (!validateInput()) return
        val map = hashMapOf<String, Any>()
        map["deviceType"] = deviceType
        map["snList"] = collectSnList()
        map["type"] = 200

        val requestBody = RequestBodyHelper.mapToRawBody(map)
        showLoadingDialog()
        subscribeWithConfig(MachineNetwork.getService().batchTransfer(requestBody),
            this,
            object : ResponseObserver<ResponseInfo<BindResultBean>>(this) {
                override fun onNext(bindInfo: ResponseInfo<BindResultBean>) {
                    showBindResult(bindInfo)
                }
            })
    }

    /**
     * Returns a new list each time, in selection order; it is empty when nothing has been
     * selected.
     */
    private fun collectSnList(): ArrayList<String> {
        val result = ArrayList<String>()
        selectedDevices?.forEach { result.add(it.sn) }
        return result
    }

    /**
     * The range tab needs both trimmed SN fields to be non-empty, with the start field checked
     * first. The list tab needs a non-empty selection. Each failure shows a toast and returns
     * false.
     */
    private fun validateInput(): Boolean {
        if (tab.currentTab == 0) {
            when {
                etStartSn.text.toString().trim().isEmpty() -> {
                    ToastUtils.showShort("请选择起始SN")
                    return false
                }
                etEndSn.text.toString().trim().isEmpty() -> {
                    ToastUtils.showShort("请选择结束SN")
                    return false
                }
                else -> return true
            }
        } else {
            if (selectedDevices == null || selectedDevices!!.size == 0) {
                ToastUtils.showShort("请选择设备SN")
                return false
            }
            return true
        }
    }

    /**
     * Handles success and failure alike. On success the result bean is added; errMsg always
     * carries the server message.
     */
    private fun showBindResult(data: ResponseInfo<BindResultBean>) {
        val intent = Intent(this, DeviceManageResultActivity::class.java).apply {
            putExtra("from", 1)
            if (data.isSuccessResult()) {
                putExtra("resultBean", data.data)
                putExtra("isSuccess", true)
                putExtra("name", "")
                putExtra("errMsg", data.msg)
            } else {
                putExtra("isSuccess", false)
                putExtra("name", "")
                putExtra("errMsg", data.msg)
            }
        }
        // Posted before the result screen opens, whatever the outcome.
        EventBus.getDefault().post(ValueHolder(0))
        startActivity(intent)
    }

}
