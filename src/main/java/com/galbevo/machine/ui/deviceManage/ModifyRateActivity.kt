/*
 * Lets the user change rates on devices, either for a start/end SN range (tab 0) or for a list of
 * picked devices (tab 1). initView wires the tabs and radio groups and enables device-type buttons
 * from the shared merchant info; onClick then sends taps to the scanner, the two popups or a
 * submit. The popups write their picks into shared fields (deviceList, bzRate, yhRate, t0Rate),
 * which validateInput checks before submitBind or submitBatch build a request map. Changing the
 * settle-type group wipes those picks through clearSelection, since both popups are opened with
 * the current deviceType.
 */
package com.galbevo.machine.ui.deviceManage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import app.core.common.SettleType
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import app.common.util.ScanHelper
import app.common.util.ToastUtils
import app.viewmodel.AgentViewModel
import app.common.rx.RequestUtilsKt
import app.machine.network.MachineNetwork
import app.machine.activity.RateSelectPopup
import app.machine.activity.SelectTransferDevicePopup
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.entity.BindInfoBean
import com.galbevo.machine.entity.BindResultBean
import com.galbevo.machine.entity.RateItemBean
import com.galbevo.machine.entity.TransferTypeBean
import com.huawei.hms.ml.scan.HmsScan
import kotlinx.android.synthetic.main.machine_activity_modify_rate.*
import java.util.ArrayList
import java.util.HashMap

class ModifyRateActivity : BaseActivity(), View.OnClickListener {
    /**
     * Time of the last tap on the confirm button, used by onClick to drop taps less than 1000 ms
     * apart.
     */
    private var lastClickTime = 0L
    /**
     * Built on first use, so the popup exists only after the rate row is tapped.
     */
    private val ratePresenter by lazy {
        RateSelectPopup(this)
    }

    private val devicePresenter by lazy {
        SelectTransferDevicePopup(this)
    }

    /**
     * Set by rgSettleType2 (index 0 gives true, index 1 gives false), passed to the device popup
     * and sent as "isBind" in both requests.
     */
    private var isBind = false

    /**
     * Rate picks from ratePresenter; bzRate and t0Rate must be non-null to submit, yhRate may stay
     * null and is then sent as "0".
     */
    private var bzRate: RateItemBean? = null

    private var yhRate: RateItemBean? = null
    private var t0Rate: RateItemBean? = null

    /**
     * Devices picked in tab 1; null and empty are both rejected by validateInput.
     */
    private var deviceList: List<BindInfoBean>? = null


    private val tabItems = arrayListOf<CustomTabEntity>(
        TransferTypeBean("区间修改"),
        TransferTypeBean("选择修改")
    )

    /**
     * Stays "0" until a button in rgSettleType is checked; it is passed to both popups and sent in
     * both requests.
     */
    private var deviceType = "0"

    private fun initView(){
        tab.setTabData(tabItems)
        tab.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Tab 0 shows llType1 and hides llType2, any other tab does the reverse;
                // validateInput and onClick read tab.currentTab to pick the matching path.
                if (position==0){
                    llType1.visibility = View.VISIBLE
                    llType2.visibility = View.GONE
                }else{
                    llType1.visibility = View.GONE
                    llType2.visibility = View.VISIBLE
                }
            }

            override fun onTabReselect(position: Int) {
            }

        })


        // Picks are cleared before deviceType changes, because devices and rates picked under the
        // old type were fetched for that type. Child index 0 maps to "300" and index 1 to "200";
        // any other index leaves deviceType as it was.
        rgSettleType.setOnCheckedChangeListener { group, checkedId ->
            clearSelection()
            if (group.indexOfChild(group.findViewById<RadioButton>(checkedId)) == 0) {
                deviceType = "300"
            } else if (group.indexOfChild(group.findViewById<RadioButton>(checkedId)) == 1) {
                deviceType = "200"
            }
        }


        rgSettleType2.setOnCheckedChangeListener { group, checkedId ->
            if (group.indexOfChild(group.findViewById<RadioButton>(checkedId)) == 0) {
                isBind = true
            } else if (group.indexOfChild(group.findViewById<RadioButton>(checkedId)) == 1) {
                isBind = false
            }
        }

        // Checking a button here fires its group's checked-change listener, so this default is
        // applied like a user pick.
        rbSettle3.isChecked = true
        val info = AgentViewModel.getInstance().merchantInfo.value
        // The elvis binds tighter than the comparison, so a null info or a null list counts as
        // size 0 and skips the whole block.
        if ((info?.deviceTypes?.size ?: 0 > 0)) {
            info?.deviceTypes?.forEach {
                if (it.id == SettleType.POS) {
                    rbSettle1.isClickable = true
                    rbSettle1.isEnabled = true
                    rbSettle1.visibility = View.VISIBLE
                    rbSettle1.alpha = 1f
                }
                if (it.id == SettleType.BIG_POS) {
                    rbSettle2.isClickable = true
                    rbSettle2.isEnabled = true
                    rbSettle2.visibility = View.VISIBLE
                    rbSettle2.alpha = 1f
                }
            }
            // Only rbSettle2 enabled selects it; in every other case rbSettle1 is checked. That
            // fires the rgSettleType listener, which sets deviceType and clears the picks.
            if (rbSettle2.isEnabled && !rbSettle1.isEnabled) {
                rbSettle2.isChecked = true
            } else {
                rbSettle1.isChecked = true
            }
        }
    }

    /**
     * Returns the SNs in deviceList order, or an empty list when nothing is picked.
     */
    private fun getSnList(): ArrayList<String> {
        val arrayList = arrayListOf<String>()
        deviceList?.forEach {
            arrayList.add(it.sn)
        }
        return arrayList
    }

    /**
     * 按起止SN区间修改费率
     */
    private fun submitBind(){
        // Validation runs first, so bzRate and t0Rate are non-null below and only yhRate can fall
        // back to "0".
        if (!validateInput()) return

        val requestBody = HashMap<String, Any>()
        requestBody["deviceType"] = deviceType
        requestBody["endSn"] = etEndSn.text.toString().trim()
        requestBody["startSn"] = etStartSn.text.toString().trim()
        requestBody["bzRateId"] = bzRate?.id ?: "0"
        requestBody["isBind"] = isBind
        requestBody["yhRateId"] = yhRate?.id ?: "0"
        requestBody["surfeeConfigId"] = t0Rate?.id ?: "0"

        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(MachineNetwork.getService().updateIntervalRateBySn(RequestBodyHelper.mapToRawBody(requestBody)),
            this@ModifyRateActivity, object : ResponseObserver<ResponseInfo<BindResultBean>>(this@ModifyRateActivity){
                override fun onNext(response: ResponseInfo<BindResultBean>) {
                    // Only a success response opens the result screen from here, so the inner else
                    // branch is not reached.
                    if (response.isSuccessResult) {
                        val intent =
                            Intent(this@ModifyRateActivity, DeviceManageResultActivity::class.java)
                        intent.putExtra("from", 3)
                        if (response.isSuccessResult) {
                            intent.putExtra("resultBean", response.data)
                            intent.putExtra("isSuccess", true)
                            intent.putExtra("name", "")
                            intent.putExtra("errMsg", response.msg)
                        } else {
                            intent.putExtra("isSuccess", false)
                            intent.putExtra("name", "")
                            intent.putExtra("errMsg", response.msg)
                        }

                        startActivity(intent)
                    }
                }
            })
    }

    /**
     * 按所选设备修改费率
     */
    private fun submitBatch(){
        if (!validateInput()) return

        val requestBody = HashMap<String, Any>()
        requestBody["deviceType"] = deviceType
        requestBody["bzRateId"] = bzRate?.id ?: "0"
        requestBody["yhRateId"] = yhRate?.id ?: "0"
        requestBody["isBind"] = isBind
        requestBody["surfeeConfigId"] = t0Rate?.id ?: "0"
        // Sent as a list of SN strings taken from the popup's pick.
        requestBody["sns"] = getSnList()

        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(MachineNetwork.getService().batchUpdatePosRate(RequestBodyHelper.mapToRawBody(requestBody)),
            this@ModifyRateActivity, object : ResponseObserver<ResponseInfo<BindResultBean>>(this@ModifyRateActivity){
                override fun onNext(response: ResponseInfo<BindResultBean>) {
                    // Unlike submitBind, this always opens the result screen, using "isSuccess" to
                    // tell the two outcomes apart.
                    val intent =
                        Intent(this@ModifyRateActivity, DeviceManageResultActivity::class.java)
                    intent.putExtra("from", 3)
                    if (response.isSuccessResult) {
                        intent.putExtra("resultBean", response.data)
                        intent.putExtra("isSuccess", true)
                        intent.putExtra("name", "")
                        intent.putExtra("errMsg", response.msg)
                    } else {
                        intent.putExtra("isSuccess", false)
                        intent.putExtra("name", "")
                        intent.putExtra("errMsg", response.msg)
                    }

                    startActivity(intent)
                }


            })
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves both SN fields as they were. Request codes 1000
        // and 2000 match the scans started for the start and end SN.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1000 -> {
                    // With RESULT_OK but no data, no scan extra or a null showResult, the field is
                    // set to an empty string. validateInput will then reject it.
                    var result = ""
                    data?.let {
                        val obj =
                            it.getParcelableExtra<HmsScan>("SCAN_RESULT")
                        if (obj != null) {
                            result = obj.showResult ?: ""
                        }
                    }
                    etStartSn.setText(result)
                }
                2000 -> {
                    var result = ""
                    data?.let {
                        val obj =
                            it.getParcelableExtra<HmsScan>("SCAN_RESULT")
                        if (obj != null) {
                            result = obj.showResult ?: ""
                        }
                    }
                    etEndSn.setText(result)
                }
            }
        }
    }

    private fun validateInput(): Boolean {
        // Fields are trimmed, so an SN of only spaces counts as empty. Tab 1 needs at least one
        // device: null and an empty list give the same message.
        if (tab.currentTab == 0) {
            if (etStartSn.text.toString().trim().isEmpty()) {
                ToastUtils.showShort("请选择起始SN")
                return false
            }
            if (etEndSn.text.toString().trim().isEmpty()) {
                ToastUtils.showShort("请选择结束SN")
                return false
            }
        } else {
            if (deviceList == null) {
                ToastUtils.showShort("请选择设备SN")
                return false
            } else if (deviceList != null) {
                if (deviceList!!.size == 0) {
                    ToastUtils.showShort("请选择设备SN")
                    return false
                }
            }
        }


        // These checks run for both tabs after the SN checks, so the first missing item decides
        // which message the user sees.
        if (bzRate == null) {
            ToastUtils.showShort("未选择商户费率")
            return false
        }
        if (t0Rate == null) {
            ToastUtils.showShort("未选择T0手续费")
            return false
        }
        return true
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_modify_rate)
        initStatusBar(R.color.common_bg_white, true)
        this.initNavigationBar(true, "修改费率")
        initView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSureModify -> {
                val currentTime = System.currentTimeMillis()
                // A tap within 1000 ms is dropped but still moves lastClickTime. Taps at 0, 600
                // and 1400 ms submit only once, because 1400 − 600 = 800 is also under the limit.
                if (currentTime - lastClickTime < 1000) {
                    lastClickTime = currentTime
                    return
                }
                lastClickTime = currentTime

                if (tab.currentTab == 0) {
                    submitBind()
                } else {
                    submitBatch()
                }
            }
            R.id.ivStartScan -> {
                ScanHelper.startScan(this, 1000)
            }
            R.id.ivEndScan -> {
                ScanHelper.startScan(this, 2000)
            }
            R.id.llSelectDevice -> {
                // The popup gets the current deviceType and isBind. Its callback replaces
                // deviceList as a whole and refreshes the label.
                devicePresenter.showWithType(deviceType, isBind) { deviceList ->
                    this.deviceList = deviceList
                    updateDeviceLabel()
                }
            }
            R.id.llSelectRate -> {
                // All three rates are replaced together, so a null from the popup clears an
                // earlier pick.
                ratePresenter.show(deviceType) { bzRate, yhRate, t0Rate ->
                    this.bzRate = bzRate
                    this.yhRate = yhRate
                    this.t0Rate = t0Rate
                    updateActivityLabel()
                }
            }
        }
    }

    /**
     * For picked SNs "A" and "B" the label reads "A,B" and the tag shows the count 2. An empty or
     * null list clears the text and hides the tag.
     */
    private fun updateDeviceLabel() {
        if (deviceList?.isNotEmpty() == true) {
            tvSelectDevice.text =
                getSnList().joinToString(",")
            tvSelectDeviceTag.visibility = View.VISIBLE
            tvSelectDeviceTag.text = "已选${deviceList?.size ?: 0}"
        } else {
            tvSelectDevice.text = null
            tvSelectDeviceTag.visibility = View.GONE
        }
    }

    /**
     * Only bzRate and t0Rate count toward the label and tag. With both set, the two names are
     * joined by "/" and size is 2. yhRate never shows here.
     */
    private fun updateActivityLabel() {
        var name = ""
        var size = 0
        bzRate?.run {
            name += "商户费率"
            size++
        }
        t0Rate?.run {
            if (name.isEmpty()) {
                name += "商户T0手续费"
            } else {
                name += "/商户T0手续费"
            }
            size++
        }
        tvActivity.text = name
        if (size > 0) {
            tvActivityTag.text = "已选$size"
            tvActivityTag.visibility = View.VISIBLE
        } else {
            tvActivityTag.text = null
            tvActivityTag.visibility = View.GONE
        }
    }

    /**
     * Resets every pick and refreshes both labels, so the screen never shows picks that the fields
     * no longer hold.
     */
    private fun clearSelection() {
        deviceList = null
        bzRate = null
        yhRate = null
        t0Rate = null

        updateDeviceLabel()
        updateActivityLabel()
    }
}
