/*
 * A fragment for one step of a partner invitation: it edits the rates for two device types in one
 * shared form of four trade-rate fields and four D+0 fields. Only one device type is shown at a
 * time. Switching the radio group first saves the visible inputs into the outgoing type's rate
 * bean, then refills the form and the limit tips for the incoming type. A server request loads
 * per-type limits that only label the allowed ranges. Submitting saves the form once more, drops
 * types whose values are all zero, posts the rest with the org id from the host activity, and
 * reports success through EventBus Triad events.
 */
package auth.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.text.HtmlCompat
import app.auth.model.Triad
import app.auth.net.AuthNetWork
import app.viewmodel.AgentViewModel
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import app.module.common.AppConstant
import common.base.BaseFragment
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.AmountInputFilter
import app.common.util.FormatUtils
import app.common.util.ToastUtils
import com.galbevo.auth.R
import com.galbevo.auth.entity.RateLimitBean
import com.galbevo.auth.entity.StepOne
import com.galbevo.auth.entity.StepResult
import com.galbevo.auth.ui.InvitePartnerActivity
import com.galbevo.commonbusiness.entity.DeviceItem
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.RateInfoBean
import com.galbevo.commonbusiness.entity.RateInfoBean2
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StandardRateBean
import com.galbevo.commonbusiness.entity.T0RateBean
import kotlinx.android.synthetic.main.auth_fragment_invite_partner_two.*
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

/**
 * 邀请合伙人页面 2 - 设置费率
 */
class InvitePartnerRateFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the device type whose data the shared form is showing; saveRateInputs is called with
     * this value before it changes, so the outgoing type keeps its edits.
     */
    private var selectedType = 0      // 当前选中的设备类型

    /**
     * Bounds used only by the +/- buttons for trade rates; the code never reassigns them, so the
     * server limits from requestRateLimit do not change them, and values typed by hand are not
     * clamped.
     */
    private var maxTradeRate: BigDecimal = BigDecimal("1.0")      // 交易费率上限
    private var minTradeRate: BigDecimal = BigDecimal("0.0")
    /**
     * Bounds for the D+0 +/- buttons, with the same rule: fixed, and applied only when a button is
     * pressed.
     */
    private var maxT0Rate: BigDecimal = BigDecimal("10000.0")  // D+0 费率上限
    private var minT0Rate: BigDecimal = BigDecimal("0.0")

    /**
     * Per-device drafts of the rate data. Form edits land here on each type switch and before
     * submit, and setupData may replace the whole bean with one from the server, whose id is then
     * sent back on submit.
     */
    private var bigPosRate: RateInfoBean = RateInfoBean(deviceType = DeviceItem("大POS", 200))
    private var electricPosRate: RateInfoBean = RateInfoBean(deviceType = DeviceItem("电签POS", 300))

    /**
     * Default-constructed until getMyRate succeeds; changeViewAccording2RateLimit returns early
     * while a limit's bzRateMx is null.
     */
    private var bigPosLimit: RateLimitBean = RateLimitBean()
    private var electricPosLimit: RateLimitBean = RateLimitBean()

    companion object {
        // Creates the fragment with an empty arguments bundle; nothing is passed in through it.
        fun newInstance(): InvitePartnerRateFragment {
            return InvitePartnerRateFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.auth_fragment_invite_partner_two, container, false)
    }

    /**
     * Order matters here. initRadioGroup may check a button, and that fires the change listener,
     * which fills the form and tips. The limit request comes last, and its callback redraws the
     * tips for whichever type is selected when it arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRadioGroup()
        initListener()
        requestRateLimit()
    }

    // ===================== RadioGroup =====================

    private fun initRadioGroup() {
        rgSettleType.setOnCheckedChangeListener { group, checkedId ->
            // 保存当前设备类型的费率数据
            saveRateInputs(selectedType)

            // Child index 0 is the electric-signature type and index 1 the big POS type. The form
            // is refilled first, and the tips are redrawn after it for the new selectedType.
            if (group.indexOfChild(group.findViewById(checkedId)) == 0) {
                selectedType = AppConstant.DEVICE_ELECTRIC_POS
                changeViewAccording2Type(selectedType)
                changeViewAccording2RateLimit()
            } else if (group.indexOfChild(group.findViewById(checkedId)) == 1) {
                selectedType = AppConstant.DEVICE_BIG_POS
                changeViewAccording2Type(selectedType)
                changeViewAccording2RateLimit()
            }
        }

        // 根据商户拥有的设备类型显示可选项
        val agent = AgentViewModel.getInstance().merchantInfo.value as MerchantInfo?
        agent?.deviceTypes?.let {
            // Only the buttons for device types listed in the merchant info are made enabled and
            // visible. With no merchant info or an empty list, nothing is checked, so the form is
            // never filled and selectedType stays at its initial value.
            if (it.size > 0) {
                val deviceIds = it.map { item -> item.id }
                if (deviceIds.contains(AppConstant.DEVICE_ELECTRIC_POS)) {
                    rbSettle1.apply {
                        isClickable = true
                        isEnabled = true
                        visibility = View.VISIBLE
                        alpha = 1.0f
                    }
                }
                if (deviceIds.contains(AppConstant.DEVICE_BIG_POS)) {
                    rbSettle2.apply {
                        isClickable = true
                        isEnabled = true
                        visibility = View.VISIBLE
                        alpha = 1.0f
                    }
                }

                // 默认选中可用的
                if (rbSettle2.isEnabled && !rbSettle1.isEnabled) {
                    rbSettle2.isChecked = true
                } else {
                    rbSettle1.isChecked = true
                }
            }
        }
    }

    // ===================== 监听 =====================

    private fun initListener() {
        // Trade-rate fields get AmountInputFilter(4) and the D+0 fields AmountInputFilter(1). The
        // D+0 value matches the one-decimal formatFixed used when those fields are filled.
        etTrade1.filters = arrayOf(AmountInputFilter(4))
        etTrade2.filters = arrayOf(AmountInputFilter(4))
        etTrade3.filters = arrayOf(AmountInputFilter(4))
        etTrade4.filters = arrayOf(AmountInputFilter(4))
        etT01.filters = arrayOf(AmountInputFilter(1))
        etT02.filters = arrayOf(AmountInputFilter(1))
        etT03.filters = arrayOf(AmountInputFilter(1))
        etT04.filters = arrayOf(AmountInputFilter(1))

        // Every step button and both navigation buttons go to this fragment's onClick, which
        // dispatches on the view id.
        rlTrade1Reduce.setOnClickListener(this)
        rlTrade1Add.setOnClickListener(this)
        rlT01Reduce.setOnClickListener(this)
        rlT01Add.setOnClickListener(this)

        rlTrade2Reduce.setOnClickListener(this)
        rlTrade2Add.setOnClickListener(this)
        rlT02Reduce.setOnClickListener(this)
        rlT02Add.setOnClickListener(this)

        rlTrade3Reduce.setOnClickListener(this)
        rlTrade3Add.setOnClickListener(this)
        rlT03Reduce.setOnClickListener(this)
        rlT03Add.setOnClickListener(this)

        rlTrade4Reduce.setOnClickListener(this)
        rlTrade4Add.setOnClickListener(this)
        rlT04Reduce.setOnClickListener(this)
        rlT04Add.setOnClickListener(this)

        tvLastStep.setOnClickListener(this)
        tvNextStep.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvLastStep -> {
                // Going back only posts Triad(1, 1, null) on the default EventBus; the form is not
                // saved or validated first.
                EventBus.getDefault().post(Triad(1, 1, null))
            }

            R.id.tvNextStep -> {
                submit()
            }

            // Each row's minus and plus buttons act on that row's own field, so rows stay
            // independent.
            R.id.rlTrade1Reduce -> clickTimesReduceTrade(etTrade1)
            R.id.rlTrade2Reduce -> clickTimesReduceTrade(etTrade2)
            R.id.rlTrade3Reduce -> clickTimesReduceTrade(etTrade3)
            R.id.rlTrade4Reduce -> clickTimesReduceTrade(etTrade4)

            R.id.rlTrade1Add -> clickTimesAddTrade(etTrade1)
            R.id.rlTrade2Add -> clickTimesAddTrade(etTrade2)
            R.id.rlTrade3Add -> clickTimesAddTrade(etTrade3)
            R.id.rlTrade4Add -> clickTimesAddTrade(etTrade4)

            R.id.rlT01Reduce -> clickTimesReduceT0(etT01)
            R.id.rlT02Reduce -> clickTimesReduceT0(etT02)
            R.id.rlT03Reduce -> clickTimesReduceT0(etT03)
            R.id.rlT04Reduce -> clickTimesReduceT0(etT04)

            R.id.rlT01Add -> clickTimesAddT0(etT01)
            R.id.rlT02Add -> clickTimesAddT0(etT02)
            R.id.rlT03Add -> clickTimesAddT0(etT03)
            R.id.rlT04Add -> clickTimesAddT0(etT04)
        }
    }

    // ===================== 费率加减逻辑 =====================

    /**
     * 交易费率减 (步进 0.01)
     */
    private fun clickTimesReduceTrade(edit: EditText) {
        val input = edit.text.toString()
        // Empty or unparseable text starts from the upper bound, so a blank field becomes 1.0 -
        // 0.01 = 0.99. A result below the minimum is replaced by the minimum, for example 0.005 -
        // 0.01 = -0.005 shows "0.0". BigDecimal keeps the input's scale, so "0.5" becomes "0.49".
        var rate = input.toBigDecimalOrNull() ?: maxTradeRate
        rate = rate.subtract(BigDecimal("0.01"))
        if (rate.compareTo(minTradeRate) < 0) {
            edit.setText(minTradeRate.toString())
        } else {
            edit.setText(rate.toString())
        }
    }

    /**
     * 交易费率加 (步进 0.01)
     */
    private fun clickTimesAddTrade(edit: EditText) {
        val input = edit.text.toString()
        // Empty or unparseable text starts from the lower bound, so a blank field becomes 0.0 +
        // 0.01 = 0.01. Overshooting clamps to the maximum, for example 0.995 + 0.01 = 1.005 shows
        // "1.0".
        var rate = input.toBigDecimalOrNull() ?: minTradeRate
        rate = rate.add(BigDecimal("0.01"))
        if (rate.compareTo(maxTradeRate) > 0) {
            edit.setText(maxTradeRate.toString())
        } else {
            edit.setText(rate.toString())
        }
    }

    /**
     * D+0费率减 (步进 0.5)
     */
    private fun clickTimesReduceT0(edit: EditText) {
        val input = edit.text.toString()
        // A blank D+0 field starts from the upper bound, so the first press gives 10000.0 - 0.5 =
        // 9999.5. A result below 0.0 shows "0.0", for example 0.3 - 0.5.
        var rate = input.toBigDecimalOrNull() ?: maxT0Rate
        rate = rate.subtract(BigDecimal("0.5"))
        if (rate.compareTo(minT0Rate) < 0) {
            edit.setText(minT0Rate.toString())
        } else {
            edit.setText(rate.toString())
        }
    }

    /**
     * D+0费率加 (步进 0.5)
     */
    private fun clickTimesAddT0(edit: EditText) {
        val input = edit.text.toString()
        // A blank D+0 field starts from 0.0, so the first press gives 0.5. A result over the cap
        // clamps, for example 9999.8 + 0.5 = 10000.3 shows "10000.0".
        var rate = input.toBigDecimalOrNull() ?: minT0Rate
        rate = rate.add(BigDecimal("0.5"))
        if (rate.compareTo(maxT0Rate) > 0) {
            edit.setText(maxT0Rate.toString())
        } else {
            edit.setText(rate.toString())
        }
    }

    // ===================== 表单收集 =====================

    /**
     * 获取 EditText 文本，为空返回 "0"
     */
    private fun getText(editText: EditText): String {
        // The text is trimmed only after it has passed the parse check; anything that fails the
        // check, including text with surrounding spaces, is read as "0".
        val strRate = editText.text.toString()
        // Empty or unreadable text (such as a lone ".") is returned as "0" so the parse helpers
        // always get a number string.
        return if (strRate.toBigDecimalOrNull() == null) "0" else editText.text.toString().trim()
    }

    /**
     * 保存当前设备类型的费率数据
     */
    private fun saveRateInputs(type: Int) {
        // New beans are built on every call and replace the device's previous beans wholesale.
        // Trade rates go through parseTenThousandths and D+0 values through parseToFen, and the
        // numeric results are later added together by collectRateList.
        val tradeRate = StandardRateBean()
        tradeRate.cardCredit = FormatUtils.parseTenThousandths(getText(etTrade1))
        tradeRate.flashCredit = FormatUtils.parseTenThousandths(getText(etTrade2))
        tradeRate.unionPayQrCode = FormatUtils.parseTenThousandths(getText(etTrade3))
        tradeRate.alipay = FormatUtils.parseTenThousandths(getText(etTrade4))

        val t0Rate = T0RateBean()
        t0Rate.sCard = FormatUtils.parseToFen(getText(etT01))
        t0Rate.sFlash = FormatUtils.parseToFen(getText(etT02))
        t0Rate.sUnionPayQrCode = FormatUtils.parseToFen(getText(etT03))
        t0Rate.sAlipay = FormatUtils.parseToFen(getText(etT04))

        // Any type other than the two device constants discards the beans just built, so nothing
        // is saved.
        when (type) {
            AppConstant.DEVICE_BIG_POS -> {
                bigPosRate.orgStageConfigBz = tradeRate
                bigPosRate.sConfig = t0Rate
            }
            AppConstant.DEVICE_ELECTRIC_POS -> {
                electricPosRate.orgStageConfigBz = tradeRate
                electricPosRate.sConfig = t0Rate
            }
        }
    }

    /**
     * 收集两种设备类型的费率数据用于提交
     */
    private fun collectRateList(): MutableList<RateInfoBean2>? {
        // 先保存当前
        saveRateInputs(selectedType)

        // The eight stored values of each device are summed only to test whether anything was
        // entered. A device whose sum is 0 is left out of the request, and when both sums are 0 a
        // toast asks the user to set product rates and null is returned.
        var electricPosSum = 0L
        electricPosRate.orgStageConfigBz?.let {
            electricPosSum += (it.cardCredit + it.flashCredit + it.unionPayQrCode + it.alipay)
        }
        electricPosRate.sConfig?.let {
            electricPosSum += (it.sCard + it.sFlash + it.sUnionPayQrCode + it.sAlipay)
        }

        var bigPosSum = 0L
        bigPosRate.orgStageConfigBz?.let {
            bigPosSum += (it.cardCredit + it.flashCredit + it.unionPayQrCode + it.alipay)
        }
        bigPosRate.sConfig?.let {
            bigPosSum += (it.sCard + it.sFlash + it.sUnionPayQrCode + it.sAlipay)
        }

        if (electricPosSum == 0L && bigPosSum == 0L) {
            ToastUtils.showShort("请设置产品费率")
            return null
        }

        // The electric-signature entry is added before the big POS entry, so the list has one or
        // two items in that order.
        val rateDtos = mutableListOf<RateInfoBean2>()
        if (electricPosSum > 0) {
            // 电签POS
            val rateInfoBean = RateInfoBean2().apply {
                // The id is whatever the bean holds: one loaded by setupData carries the server's
                // id, and the constructed default carries its default.
                id = electricPosRate.id
                deviceType = electricPosRate.deviceType.id
                orgStageConfigBz = electricPosRate.orgStageConfigBz
                sConfig = electricPosRate.sConfig
            }
            rateDtos.add(rateInfoBean)
        }
        if (bigPosSum > 0) {
            // 大POS
            val rateInfoBean = RateInfoBean2().apply {
                id = bigPosRate.id
                deviceType = bigPosRate.deviceType.id
                orgStageConfigBz = bigPosRate.orgStageConfigBz
                sConfig = bigPosRate.sConfig
            }
            rateDtos.add(rateInfoBean)
        }
        return rateDtos
    }

    // ===================== 网络请求 =====================

    private fun requestRateLimit() {
        // The request is tied to this fragment through subscribeWithConfig. Each returned item is
        // matched by device type id, and a later item for the same type overwrites an earlier one.
        // On a non-success result the limits and tips stay as they were.
        subscribeWithConfig(
            AuthNetWork.getAuthApi().getMyRate(RequestBodyHelper.commonParams()),
            this,
            object : ResponseObserver<ResponseInfo<ArrayList<RateLimitBean>>>(this) {
                override fun onNext(data: ResponseInfo<ArrayList<RateLimitBean>>) {
                    if (data.isSuccessResult()) {
                        data.data.forEach { datum ->
                            if (datum.deviceType?.id == AppConstant.DEVICE_BIG_POS) {
                                bigPosLimit = datum
                            }
                            if (datum.deviceType?.id == AppConstant.DEVICE_ELECTRIC_POS) {
                                electricPosLimit = datum
                            }
                        }
                        changeViewAccording2RateLimit()
                    }
                }
            }
        )
    }

    /**
     * 根据服务端费率提示限制
     */
    private fun changeViewAccording2RateLimit() {
        // Each tip shows a range. The lower end comes from bzRateMx for that channel; the upper
        // end is cost for the first field and payCost for the other three. Nothing is drawn for a
        // type whose bzRateMx is still null, or when neither device type is selected.
        if (selectedType == AppConstant.DEVICE_ELECTRIC_POS) {
            val rateLimitBz = electricPosLimit.bzRateMx ?: return
            tvTip2.text = HtmlCompat.fromHtml(
                getString(R.string.auth_rate_limit,
                    "(" + FormatUtils.formatWanValue(rateLimitBz.cardCredit) + "~" + FormatUtils.formatWanValue(electricPosLimit.cost) + ")%"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            tvTip22.text = HtmlCompat.fromHtml(
                getString(R.string.auth_rate_limit,
                    "(" + FormatUtils.formatWanValue(rateLimitBz.flashCredit) + "~" + FormatUtils.formatWanValue(electricPosLimit.payCost) + ")%"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            tvTip23.text = HtmlCompat.fromHtml(
                getString(R.string.auth_rate_limit,
                    "(" + FormatUtils.formatWanValue(rateLimitBz.unionPayQrCode) + "~" + FormatUtils.formatWanValue(electricPosLimit.payCost) + ")%"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            tvTip24.text = HtmlCompat.fromHtml(
                getString(R.string.auth_rate_limit,
                    "(" + FormatUtils.formatWanValue(rateLimitBz.alipay) + "~" + FormatUtils.formatWanValue(electricPosLimit.payCost) + ")%"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        } else if (selectedType == AppConstant.DEVICE_BIG_POS) {
            val rateLimitBz = bigPosLimit.bzRateMx ?: return
            tvTip2.text = HtmlCompat.fromHtml(
                getString(R.string.auth_rate_limit,
                    "(" + FormatUtils.formatWanValue(rateLimitBz.cardCredit) + "~" + FormatUtils.formatWanValue(bigPosLimit.cost) + ")%"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            tvTip22.text = HtmlCompat.fromHtml(
                getString(R.string.auth_rate_limit,
                    "(" + FormatUtils.formatWanValue(rateLimitBz.flashCredit) + "~" + FormatUtils.formatWanValue(bigPosLimit.payCost) + ")%"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            tvTip23.text = HtmlCompat.fromHtml(
                getString(R.string.auth_rate_limit,
                    "(" + FormatUtils.formatWanValue(rateLimitBz.unionPayQrCode) + "~" + FormatUtils.formatWanValue(bigPosLimit.payCost) + ")%"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            tvTip24.text = HtmlCompat.fromHtml(
                getString(R.string.auth_rate_limit,
                    "(" + FormatUtils.formatWanValue(rateLimitBz.alipay) + "~" + FormatUtils.formatWanValue(bigPosLimit.payCost) + ")%"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        }
    }

    /**
     * 根据 type 填充费率表单
     */
    private fun changeViewAccording2Type(type: Int) {
        // Fills the shared form from the chosen type's saved beans. Trade rates are formatted with
        // formatWanValue and D+0 values with formatFixed to one decimal, and any missing bean
        // resets its four fields to "0".
        if (type == AppConstant.DEVICE_BIG_POS) {
            bigPosRate.orgStageConfigBz?.let {
                etTrade1.setText(FormatUtils.formatWanValue(it.cardCredit))
                etTrade2.setText(FormatUtils.formatWanValue(it.flashCredit))
                etTrade3.setText(FormatUtils.formatWanValue(it.unionPayQrCode))
                etTrade4.setText(FormatUtils.formatWanValue(it.alipay))
            } ?: run {
                etTrade1.setText("0"); etTrade2.setText("0"); etTrade3.setText("0"); etTrade4.setText("0")
            }
            bigPosRate.sConfig?.let {
                etT01.setText(FormatUtils.formatFixed(it.sCard, 1))
                etT02.setText(FormatUtils.formatFixed(it.sFlash, 1))
                etT03.setText(FormatUtils.formatFixed(it.sUnionPayQrCode, 1))
                etT04.setText(FormatUtils.formatFixed(it.sAlipay, 1))
            } ?: run {
                etT01.setText("0"); etT02.setText("0"); etT03.setText("0"); etT04.setText("0")
            }
        } else if (type == AppConstant.DEVICE_ELECTRIC_POS) {
            electricPosRate.orgStageConfigBz?.let {
                etTrade1.setText(FormatUtils.formatWanValue(it.cardCredit))
                etTrade2.setText(FormatUtils.formatWanValue(it.flashCredit))
                etTrade3.setText(FormatUtils.formatWanValue(it.unionPayQrCode))
                etTrade4.setText(FormatUtils.formatWanValue(it.alipay))
            } ?: run {
                etTrade1.setText("0"); etTrade2.setText("0"); etTrade3.setText("0"); etTrade4.setText("0")
            }
            electricPosRate.sConfig?.let {
                etT01.setText(FormatUtils.formatFixed(it.sCard, 1))
                etT02.setText(FormatUtils.formatFixed(it.sFlash, 1))
                etT03.setText(FormatUtils.formatFixed(it.sUnionPayQrCode, 1))
                etT04.setText(FormatUtils.formatFixed(it.sAlipay, 1))
            } ?: run {
                etT01.setText("0"); etT02.setText("0"); etT03.setText("0"); etT04.setText("0")
            }
        }
    }

    /**
     * 提交费率设置
     */
    private fun submit() {
        // When nothing is set, collectRateList has already shown its toast, so this returns
        // without a request. The cast requires the host to be InvitePartnerActivity; any other
        // host throws ClassCastException.
        val rateDtos = collectRateList() ?: return
        val map = HashMap<String, Any>()
        map["rateDtos"] = rateDtos
        val activity = requireActivity() as InvitePartnerActivity
        map["lowerOrgId"] = activity.orgIdValue

        showLoadingDialog()
        subscribeWithConfig(
            AuthNetWork.getAuthApi().submitStep2(RequestBodyHelper.mapToRawBody(map)),
            this,
            object : ResponseObserver<ResponseInfo<StepResult>>(this) {
                override fun onNext(stringResponseInfo: ResponseInfo<StepResult>) {
                    // On success it posts Triad(0, 1, null), then Triad(15, 0, rateStatus)
                    // carrying the returned rate status. On a non-success result nothing is posted
                    // here.
                    if (stringResponseInfo.isSuccessResult()) {
                        showToast("提交成功")
                        EventBus.getDefault().post(Triad(0, 1, null))
                        EventBus.getDefault().post(Triad(15, 0, stringResponseInfo.data.rateStatus))
                    }
                }
            }
        )
    }

    /**
     * 设置表单数据
     */
    fun setupData(stepResult: StepResult?) {
        // Returns quietly when there is no step-two data or no rate list. Beans are matched by
        // device type id, and a later duplicate wins. Only the selected type is redrawn; the other
        // type appears on the next switch because the form reads the beans. Any exception thrown
        // while loading or filling is caught and shows a toast asking the user to re-enter.
        try {
            val stepTwo = stepResult?.stepTwo ?: return
            val rateDto = stepTwo.rateDto ?: return

            for (bean in rateDto) {
                if (bean.deviceType.id == AppConstant.DEVICE_ELECTRIC_POS) {
                    electricPosRate = bean
                }
                if (bean.deviceType.id == AppConstant.DEVICE_BIG_POS) {
                    bigPosRate = bean
                }
            }

            changeViewAccording2Type(selectedType)

            // These posts send the loaded rate status and a StepOne built from the subject and org
            // name. They are skipped whenever either early return above is taken.
            EventBus.getDefault().post(Triad(15, 0, stepResult.rateStatus))
            EventBus.getDefault().post(Triad(20, 0, StepOne(stepResult.subject, stepResult.orgName)))

        } catch (e: Exception) {
            ToastUtils.showShort("刷新失败，请重新进入")
            e.printStackTrace()
        }
    }
}
