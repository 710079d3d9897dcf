/*
 * Collects the fee and activity choices for up to two settle types in a step of an invite-partner
 * flow and submits them together. Changing the radio group first saves the on-screen values into
 * the per-type snapshot of the type being left, then loads the server's activity info for the new
 * type. showActivityInfo fills the screen from that type's snapshot if it has one, otherwise from
 * the server data. All three activity lists, the fee field and the flow rows are shared by both
 * types, so every switch must save before it reloads. On submit, the current type is saved once
 * more and each snapshot that holds a cashFree is sent.
 */
package auth.invite

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.auth.model.Triad
import app.auth.net.AuthNetWork
import app.auth.popup.SelectActivityPopup
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import app.core.common.SettleType
import common.base.BaseFragment
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.AmountInputFilter
import app.common.util.FormatUtils
import app.common.util.ToastUtils
import com.galbevo.auth.R
import com.galbevo.auth.entity.ActivityInfoBean
import com.galbevo.auth.entity.DeviceActivityBean
import com.galbevo.auth.entity.FourResultBean
import com.galbevo.auth.entity.OtherActivityBean
import com.galbevo.auth.entity.StepResult
import com.galbevo.auth.ui.InvitePartnerActivity
import com.galbevo.commonbase.entity.CommonEnum
import com.galbevo.commonbase.widget.HcLinearLayout
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbusiness.entity.ResponseInfo
import kotlinx.android.synthetic.main.auth_fragment_invite_partner_four.*
import org.greenrobot.eventbus.EventBus

/**
 * The host activity must be an InvitePartnerActivity: submitting casts to it for the org id and
 * the success view.
 */
class InvitePartnerFourFragment : BaseFragment(), View.OnClickListener {

    /**
     * Latest server response for the selected settle type. It stays null until the first load
     * succeeds, and it is the source that saveSettleFields copies from.
     */
    private var activityInfo: ActivityInfoBean? = null
    /**
     * Created on first use, so the fragment must be attached to an activity when the activity
     * selector is first clicked.
     */
    private val activityHelper by lazy { SelectActivityPopup(requireActivity()) }

    /**
     * These three lists hold the on-screen activity selection. Both settle types share them, and
     * updateSelectedSummary replaces their contents.
     */
    private var stageBList = ArrayList<DeviceActivityBean>()
    private var firstList = ArrayList<DeviceActivityBean>()
    private var depositAList = ArrayList<DeviceActivityBean>()
    /**
     * 0 means no type is chosen yet. loadActivityInfo does nothing in that case, and
     * saveSettleFields matches no branch.
     */
    private var settleType = 0

    /**
     * Per-type snapshots that keep the user's edits across switches. They count as filled once
     * their cashFree is set.
     */
    private var electronicPosInfo = ActivityInfoBean(300)
    private var bigPosInfo = ActivityInfoBean(200)

    /**
     * 可选的结算类型，提交成功后传给宿主页面
     */
    val settleTypes = arrayListOf<CommonEnum>()

    companion object Factory {
        // Arguments are an empty Bundle, so this fragment reads no launch parameters.
        fun newInstance(): InvitePartnerFourFragment {
            return InvitePartnerFourFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.auth_fragment_invite_partner_four, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Called from onViewCreated, so every requireView lookup here and in the other methods assumes
     * the view exists.
     */
    private fun initViews() {
        requireView().findViewById<EditText>(R.id.etSvipFee).filters = arrayOf(AmountInputFilter())
        requireView().findViewById<HcLinearLayout>(R.id.llSelectActivity).setOnClickListener(this)
        requireView().findViewById<HcTextView>(R.id.tvLastStep).setOnClickListener(this)
        requireView().findViewById<HcTextView>(R.id.tvSubmit).setOnClickListener(this)

        // Fires when the checked button changes, including a change made by code in
        // updateSettleButtons.
        requireView().findViewById<RadioGroup>(R.id.rgSettleType)
            .setOnCheckedChangeListener { group, checkedId ->
                //保存当前选择的结算类型信息
                saveSettleFields(settleType)
                // Only the child position matters. A checked button at index 0 selects POS, index
                // 1 selects BIG_POS, and any other index saves but loads nothing.
                if (group.indexOfChild(group.findViewById(checkedId)) == 0) {
                    settleType = SettleType.POS
                    loadActivityInfo()
                } else if (group.indexOfChild(group.findViewById(checkedId)) == 1) {
                    settleType = SettleType.BIG_POS
                    loadActivityInfo()
                }
            }
    }

    /**
     * Only request code 900 with RESULT_OK triggers finish(). Other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llSelectActivity -> {
                // The selector needs server data, so nothing opens before a load has succeeded.
                if (activityInfo == null) {
                    ToastUtils.showShort("未查询到活动信息")
                    return
                }
                // The popup always receives the server's full lists, not the saved selection. Its
                // callback replaces the shared lists and the summary text.
                activityHelper.setData(
                    activityInfo?.vo?.stageBVos,
                    activityInfo?.vo?.firstVos,
                    activityInfo?.vo?.depositAVos
                ) { onLineList, swipeList, serviceList ->
                    updateSelectedSummary(onLineList, swipeList, serviceList)
                }
            }

            R.id.tvLastStep -> {
                // Goes back a step by posting a Triad event on the default EventBus. No local
                // state is saved first.
                EventBus.getDefault().post(Triad(1, 3, null))
            }
            R.id.tvSubmit -> {
                submitActivities()
            }
        }
    }

    /**
     * 保存页面活动信息
     */
    private fun saveSettleFields(type: Int) {
        // type must be the settle type the screen still shows. The caller passes the old
        // settleType before changing it. Any unmatched value, such as the initial 0, saves
        // nothing.
        when (type) {
            SettleType.POS -> {
                // The fee is saved only when the server gave a cashFree. Its amount comes from the
                // text field, parsed with FormatUtils.parseToFen.
                activityInfo?.cashFree?.let {
                    electronicPosInfo.cashFree = it.copy()
                    electronicPosInfo.cashFree!!.cashFreeProfitAmount =
                        FormatUtils.parseToFen(etSvipFee.text.toString())
                }

                activityInfo?.flowVo?.let {
                    val copyData = it.copy()
                    // Each flow row is matched to a profit mode by position in llFlowContainer. If
                    // the row is missing or the read throws, that mode keeps the amount from the
                    // copied data.
                    copyData.profitModes?.forEachIndexed { index, profitMode ->
                        try {
                            val etFlowFee = llFlowContainer.getChildAt(index)
                                .findViewById<EditText>(R.id.etFlowFee)
                            profitMode.profitAmt =
                                FormatUtils.parseToFen(etFlowFee.text.toString().trim())
                        } catch (e: Exception) {
                        }
                    }
                    electronicPosInfo.flowVo = copyData
                }
                // vo is created on first save so the three list copies below always have a target.
                if (electronicPosInfo.vo == null) {
                    electronicPosInfo.vo = OtherActivityBean()
                }
                // The snapshot's lists become a copy of the current shared selection. Clearing
                // first stops a second save from appending duplicates.
                electronicPosInfo.vo!!.stageBVos.apply {
                    if (size > 0) {
                        clear()
                    }
                    addAll(stageBList)
                }
                electronicPosInfo.vo!!.firstVos.apply {
                    if (size > 0) {
                        clear()
                    }
                    addAll(firstList)
                }
                electronicPosInfo.vo!!.depositAVos.apply {
                    if (size > 0) {
                        clear()
                    }
                    addAll(depositAList)
                }
            }
            // Mirrors the POS branch but writes into bigPosInfo.
            SettleType.BIG_POS -> {
                activityInfo?.cashFree?.let {
                    bigPosInfo.cashFree = it.copy()
                    bigPosInfo.cashFree!!.cashFreeProfitAmount =
                        FormatUtils.parseToFen(etSvipFee.text.toString())
                }
                activityInfo?.flowVo?.let {
                    val copyData = it.copy()
                    copyData.profitModes?.forEachIndexed { index, profitMode ->
                        try {
                            val etFlowFee = llFlowContainer.getChildAt(index)
                                .findViewById<EditText>(R.id.etFlowFee)
                            profitMode.profitAmt =
                                FormatUtils.parseToFen(etFlowFee.text.toString().trim())
                        } catch (e: Exception) {
                        }

                    }
                    bigPosInfo.flowVo = copyData
                }
                if (bigPosInfo.vo == null) {
                    bigPosInfo.vo = OtherActivityBean()
                }
                bigPosInfo.vo!!.stageBVos.apply {
                    if (size > 0) {
                        clear()
                    }
                    addAll(stageBList)
                }
                bigPosInfo.vo!!.firstVos.apply {
                    if (size > 0) {
                        clear()
                    }
                    addAll(firstList)
                }
                bigPosInfo.vo!!.depositAVos.apply {
                    if (size > 0) {
                        clear()
                    }
                    addAll(depositAList)
                }
            }
        }
    }


    /**
     * 查询当前设备类型的活动信息
     */
    private fun loadActivityInfo() {
        // No request is sent before a settle type is chosen.
        if (settleType == 0) return
        showLoadingDialog()
        val params = HashMap<String, Any?>()
        params.apply {
            // The server picks the market data by the current settle type.
            put("deviceType", settleType)
        }
        subscribeWithConfig(
            AuthNetWork.getAuthApi().getMyMarket(RequestBodyHelper.mapToRawBody(params)),
            this,
            object :
                ResponseObserver<ResponseInfo<ActivityInfoBean>>(this) {
                override fun onNext(t: ResponseInfo<ActivityInfoBean>) {
                    // Failed responses change nothing on screen, and activityInfo keeps its
                    // previous value.
                    if (t.isSuccessResult()) {
                        //保存数据
                        etSvipFee.setText("")
                        // The fee field is cleared first so a value from the previous type does
                        // not stay when neither the snapshot nor the server has a cashFree.
                        showActivityInfo(t.data)
                    }
                }
            })
    }

    /**
     * Builds the submit payload. It saves first so the latest edits on the visible type are
     * included.
     */
    private fun getActivityParams(): ArrayList<ActivityInfoBean> {
        // 全部切换完成后保存最后一次操作的设备信息
        saveSettleFields(settleType)
        val data = arrayListOf<ActivityInfoBean>()
        // A snapshot is sent only when it has a cashFree. For example, if only POS was opened and
        // its data had a cashFree, the list holds just electronicPosInfo. When both qualify, POS
        // comes first.
        electronicPosInfo.cashFree?.let {
            data.add(electronicPosInfo)
        }
        bigPosInfo.cashFree?.let {
            data.add(bigPosInfo)
        }
        return data
    }

    private fun submitActivities() {
        // canSubmit always returns true, so this check never blocks a submit.
        if (!canSubmit()) return
        showLoadingDialog()
        val params = HashMap<String, Any?>()
        params.apply {
            put("activityParams", getActivityParams())
            // The org id is read from the host activity at submit time.
            put("lowerOrgId", (requireActivity() as InvitePartnerActivity).orgIdValue)
        }
        subscribeWithConfig(
            AuthNetWork.getAuthApi().submitStep4(RequestBodyHelper.mapToRawBody(params)),
            this,
            object : ResponseObserver<ResponseInfo<FourResultBean>>(this) {
                override fun onNext(t: ResponseInfo<FourResultBean>) {
                    // On success, the host gets the settle types last set by updateSettleButtons
                    // along with the returned activity status.
                    if (t.isSuccessResult()) {
                        (requireActivity() as InvitePartnerActivity).showSuccessView(
                            settleTypes,
                            t.data.activityStatus
                        )
                    }
                }
            })
    }

    /**
     * Null lists count as empty. For example, 2 online items, 0 swipe items and 1 service item
     * give the text "在网活动/服务费活动" and the tag "已选3".
     */
    private fun updateSelectedSummary(
        onlineList: List<DeviceActivityBean>?,
        swipeList: List<DeviceActivityBean>?,
        serviceList: List<DeviceActivityBean>?
    ) {
        //处理数据
        stageBList.clear()
        firstList.clear()
        depositAList.clear()

        if (onlineList != null) {
            stageBList.addAll(onlineList)
        }
        if (swipeList != null) {
            firstList.addAll(swipeList)
        }
        if (serviceList != null) {
            depositAList.addAll(serviceList)
        }
        var showText = ""
        // The tag counts individual activities across all three lists, not categories.
        val count = stageBList.size + firstList.size + depositAList.size
        if (stageBList.size > 0) {
            showText += "在网活动"
        }
        if (firstList.size > 0) {
            showText += if (showText.isEmpty()) {
                "首刷活动"
            } else {
                "/首刷活动"
            }
        }
        if (depositAList.size > 0) {
            showText += if (showText.isEmpty()) {
                "服务费活动"
            } else {
                "/服务费活动"
            }
        }
        requireView().findViewById<TextView>(R.id.tvActivity).text = showText
        // With nothing selected, the tag is cleared and hidden instead of showing "已选0".
        if (count > 0) {
            requireView().findViewById<HcTextView>(R.id.tvActivityTag).text = "已选" + count
            requireView().findViewById<HcTextView>(R.id.tvActivityTag).visibility = View.VISIBLE
        } else {
            requireView().findViewById<HcTextView>(R.id.tvActivityTag).text = null
            requireView().findViewById<HcTextView>(R.id.tvActivityTag).visibility = View.GONE
        }
    }

    /**
     * 根据用户选择的设备类型展示不同的活动信息
     */
    @SuppressLint("InflateParams")
    private fun showActivityInfo(data: ActivityInfoBean) {
        // The server data is stored here even when the screen is filled from a snapshot, so the
        // popup and the next save use the newest server data.
        activityInfo = data
        if (settleType == SettleType.POS) {
            // With no saved POS fee, the server's template name is shown and the fee resets to
            // "0". Otherwise the saved name and amount are shown, formatted with
            // formatTwoDecimals.
            if (electronicPosInfo.cashFree == null) {
                if (data.cashFree != null) {
                    requireView().findViewById<HcTextView>(R.id.tvVipTemplate).text =
                        data.cashFree!!.cashFreeName
                    etSvipFee.setText("0")
                }
            } else {
                requireView().findViewById<HcTextView>(R.id.tvVipTemplate).text =
                    electronicPosInfo.cashFree?.cashFreeName ?: ""
                etSvipFee.setText(
                    FormatUtils.formatTwoDecimals(
                        electronicPosInfo.cashFree?.cashFreeProfitAmount ?: 0L
                    )
                )
            }
            // Flow rows come from the snapshot when one exists, otherwise from the server's profit
            // modes. The row order matches profitModes, which saveSettleFields relies on to read
            // them back by index.
            if (electronicPosInfo.flowVo == null) {
                if (data.flowVo != null) {
                    requireView().findViewById<HcTextView>(R.id.tvFlowTemplate).text =
                        data.flowVo!!.flowRuleName
                    // Old rows are removed before new ones are added, so rows from the other
                    // settle type do not pile up.
                    if (llFlowContainer.childCount > 0) {
                        llFlowContainer.removeAllViews()
                    }
                    data.flowVo!!.profitModes?.forEachIndexed { index, profitMode ->
                        val item = layoutInflater.inflate(
                            R.layout.auth_invite_partner_four_flow_item,
                            null
                        )
                        val tvTitle = item.findViewById<TextView>(R.id.tvTitle)
                        val etFlowFee = item.findViewById<EditText>(R.id.etFlowFee)
                        etFlowFee.filters = arrayOf(AmountInputFilter())
                        tvTitle.text = profitMode.headline
                        etFlowFee.setText(FormatUtils.formatTwoDecimals(profitMode.profitAmt))
                        llFlowContainer.addView(item)
                    }
                }
            } else {
                requireView().findViewById<HcTextView>(R.id.tvFlowTemplate).apply {
                    text = electronicPosInfo.flowVo?.flowRuleName ?: ""
                }
                if (electronicPosInfo.flowVo != null) {
                    if (llFlowContainer.childCount > 0) {
                        llFlowContainer.removeAllViews()
                    }
                    electronicPosInfo.flowVo!!.profitModes?.forEachIndexed { index, profitMode ->
                        val item = layoutInflater.inflate(
                            R.layout.auth_invite_partner_four_flow_item,
                            null
                        )
                        val tvTitle = item.findViewById<TextView>(R.id.tvTitle)
                        val etFlowFee = item.findViewById<EditText>(R.id.etFlowFee)
                        etFlowFee.filters = arrayOf(AmountInputFilter())
                        tvTitle.text = profitMode.headline
                        etFlowFee.setText(FormatUtils.formatTwoDecimals(profitMode.profitAmt))
                        llFlowContainer.addView(item)
                    }
                }
            }
            // The snapshot's saved lists refill the shared selection. With no snapshot, the
            // selection and summary are emptied.
            electronicPosInfo.vo?.let {
                updateSelectedSummary(it.stageBVos, it.firstVos, it.depositAVos)
            } ?: updateSelectedSummary(null, null, null)
        } else if (settleType == SettleType.BIG_POS) {
            // Same steps as the POS branch, but using bigPosInfo.
            if (bigPosInfo.cashFree == null) {
                if (data.cashFree != null) {
                    requireView().findViewById<HcTextView>(R.id.tvVipTemplate).text =
                        data.cashFree!!.cashFreeName
                    etSvipFee.setText("0")
                }
            } else {
                requireView().findViewById<HcTextView>(R.id.tvVipTemplate).text =
                    bigPosInfo.cashFree?.cashFreeName ?: ""
                etSvipFee.setText(
                    FormatUtils.formatTwoDecimals(
                        bigPosInfo.cashFree?.cashFreeProfitAmount ?: 0L
                    )
                )
            }
            if (bigPosInfo.flowVo == null) {
                if (data.flowVo != null) {
                    requireView().findViewById<HcTextView>(R.id.tvFlowTemplate).text =
                        data.flowVo!!.flowRuleName
                    if (llFlowContainer.childCount > 0) {
                        llFlowContainer.removeAllViews()
                    }
                    data.flowVo!!.profitModes?.forEachIndexed { index, profitMode ->
                        val item = layoutInflater.inflate(
                            R.layout.auth_invite_partner_four_flow_item,
                            null
                        )
                        val tvTitle = item.findViewById<TextView>(R.id.tvTitle)
                        val etFlowFee = item.findViewById<EditText>(R.id.etFlowFee)
                        etFlowFee.filters = arrayOf(AmountInputFilter())
                        tvTitle.text = profitMode.headline
                        etFlowFee.setText(FormatUtils.formatTwoDecimals(profitMode.profitAmt))
                        llFlowContainer.addView(item)
                    }
                }
            } else {
                requireView().findViewById<HcTextView>(R.id.tvFlowTemplate).apply {
                    text = bigPosInfo.flowVo?.flowRuleName ?: ""
                }
                // Rebuilds from the snapshot only when its profitModes list is null or not empty.
                // With an empty saved list, the container is left as it is.
                if (bigPosInfo.flowVo != null && bigPosInfo.flowVo?.profitModes?.isNotEmpty() != false) {
                    if (llFlowContainer.childCount > 0) {
                        llFlowContainer.removeAllViews()
                    }
                    bigPosInfo.flowVo!!.profitModes?.forEachIndexed { index, profitMode ->
                        val item = layoutInflater.inflate(
                            R.layout.auth_invite_partner_four_flow_item,
                            null
                        )
                        val tvTitle = item.findViewById<TextView>(R.id.tvTitle)
                        val etFlowFee = item.findViewById<EditText>(R.id.etFlowFee)
                        etFlowFee.filters = arrayOf(AmountInputFilter())
                        tvTitle.text = profitMode.headline
                        etFlowFee.setText(FormatUtils.formatTwoDecimals(profitMode.profitAmt))
                        llFlowContainer.addView(item)
                    }
                }
            }
            // The shared selection is restored from bigPosInfo, or emptied when there is no
            // snapshot.
            val vo = bigPosInfo.vo
            if (vo != null) {
                updateSelectedSummary(vo.stageBVos, vo.firstVos, vo.depositAVos)
            } else {
                updateSelectedSummary(null, null, null)
            }
        }
    }

    /**
     * 根据扣率状态刷新可选的结算类型
     */
    fun updateSettleButtons(rateStatus: Int) {

        // Rebuilt on every call and then copied into settleTypes, so earlier options are dropped.
        val showSettle = arrayListOf<CommonEnum>()
        // Only 300, 200 and 700 enable buttons. Buttons are never disabled here, so enabled state
        // from the layout or from earlier calls remains.
        when (rateStatus) {
            300 -> {
                requireView().findViewById<RadioButton>(R.id.rbSettle1).isEnabled = true
                requireView().findViewById<RadioButton>(R.id.rbSettle1).isClickable = true
                requireView().findViewById<RadioButton>(R.id.rbSettle1).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.rbSettle1).alpha = 1f
                showSettle.add(CommonEnum("电签POS", 300))
            }
            200 -> {
                requireView().findViewById<RadioButton>(R.id.rbSettle2).isEnabled = true
                requireView().findViewById<RadioButton>(R.id.rbSettle2).isClickable = true
                requireView().findViewById<RadioButton>(R.id.rbSettle2).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.rbSettle2).alpha = 1f
                showSettle.add(CommonEnum("大POS", 200))
            }
            // 700 enables both buttons and offers both types, POS first.
            700 -> {
                requireView().findViewById<RadioButton>(R.id.rbSettle1).isEnabled = true
                requireView().findViewById<RadioButton>(R.id.rbSettle1).isClickable = true
                requireView().findViewById<RadioButton>(R.id.rbSettle1).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.rbSettle1).alpha = 1f
                requireView().findViewById<RadioButton>(R.id.rbSettle2).isEnabled = true
                requireView().findViewById<RadioButton>(R.id.rbSettle2).isClickable = true
                requireView().findViewById<RadioButton>(R.id.rbSettle2).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.rbSettle2).alpha = 1f
                showSettle.add(CommonEnum("电签POS", 300))
                showSettle.add(CommonEnum("大POS", 200))
            }
        }
        if (settleTypes.size > 0) {
            settleTypes.clear()
        }
        settleTypes.addAll(showSettle)
        // rbSettle2 is checked only when it is enabled and rbSettle1 is not. Otherwise rbSettle1
        // is checked. If the checked button changes, the group listener saves and loads data.
        if (requireView().findViewById<RadioButton>(R.id.rbSettle2).isEnabled && !requireView().findViewById<RadioButton>(
                R.id.rbSettle1
            ).isEnabled
        ) {
            requireView().findViewById<RadioButton>(R.id.rbSettle2).isChecked = true
        } else {
            requireView().findViewById<RadioButton>(R.id.rbSettle1).isChecked = true
        }
    }

    /**
     * 刷新页面
     */
    fun refreshStepResult(stepResult: StepResult?) {
        // Any exception here, such as requireView failing because there is no view yet, is turned
        // into a toast and a printed stack trace.
        try {
            // A null stepResult leaves the settle buttons unchanged.
            stepResult?.let {
                // 结算类型按钮的显示
                updateSettleButtons(it.rateStatus)
            }
            stepResult?.stepFour
        } catch (e: Exception) {
            ToastUtils.showShort("刷新失败，请重新进入")
            e.printStackTrace()
        }
    }

    /**
     * 是否可以提交
     */
    private fun canSubmit(): Boolean {
        // Always true, so submitActivities does not check the inputs.
        return true
    }

}
