/*
 * Collects the settlement bank accounts for an invited partner: a personal (private) account is
 * always needed, and a company (public) account is added when rbSettle22 is checked. Values come
 * from the host activity's step-one LiveData, from fillSettleResult, from bank and branch screens
 * returned through onActivityResult, from the shared city picker, and from card-number and
 * card-photo recognition requests. Changing a bank, an address or a recognised card clears the
 * dependent branch, so a stale branch can't outlive its bank or city. submitSettle validates,
 * sends one or two SettleInfoBean entries, and reports success on EventBus.
 */
package auth.invite

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import app.auth.model.Triad
import app.auth.net.AuthNetWork
import app.auth.popup.TwoLinePickPresenter
import app.common.rx.RequestUtilsKt
import app.common.util.ImageLoader
import app.common.util.ToastUtils
import app.popup.PickerDialog
import app.popup.photo.PhotoUploader
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import com.galbevo.auth.entity.BankInfo
import com.galbevo.auth.entity.SettleInfoBean
import com.galbevo.auth.entity.SettleInfoBeanV2
import com.galbevo.auth.entity.StepOne
import com.galbevo.auth.entity.StepResult
import com.galbevo.auth.ui.BranchBankActivity
import com.galbevo.auth.ui.InvitePartnerActivity
import com.galbevo.auth.ui.SelectBankActivity
import com.galbevo.commonbusiness.entity.BranchBankInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.commonbusiness.entity.ZoneInfo
import com.jakewharton.rxbinding3.view.focusChanges
import common.base.BaseFragment
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import kotlinx.android.synthetic.main.auth_fragment_invite_partner_three.*
import org.greenrobot.eventbus.EventBus

/**
 * The fragment routes all row clicks through its own onClick, and it keeps every private or public
 * selection in its fields until submitSettle reads them.
 */
class InviteSettleFragment : BaseFragment(), View.OnClickListener {

    companion object {

        /**
         * Attaches an empty Bundle; onCreate reads nothing from it.
         */
        fun newInstance() = InviteSettleFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * 开户地址选择弹窗
     */
    private lateinit var mCityPickPopup: TwoLinePickPresenter

    /**
     * 私对开户地址
     */
    private var privateProvince: ZoneInfo? = null
    /**
     * The private province and city are written by the city picker when isPrivate is true and by
     * fillPrivateSettle, and they are cleared by resetPrivateCity; validateSettle requires both to
     * be non-null.
     */
    private var privateCity: ZoneInfo? = null

    /**
     * 私对开户支行
     */
    private var privateBranchBank: BranchBankInfo? = null

    /**
     * 对公开户地址
     */
    private var publicProvince: ZoneInfo? = null
    /**
     * The public pair is written by the city picker when isPrivate is false and by
     * fillPublicSettle; it is checked only when rbSettle22 is checked.
     */
    private var publicCity: ZoneInfo? = null

    /**
     * 对公开户支行
     */
    private var publicBranchBank: BranchBankInfo? = null

    /**
     * 输入银行卡时弹出键盘高度
     */
    private var keyboardHeight = 0

    /**
     * 键盘高度监听
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * 第一步填写的信息
     */
    private var stepOne: StepOne? = null

    /**
     * 是否在修改私对
     */
    private var isPrivate = true

    /**
     * 识别过的结算卡号
     */
    private var cardNo = ""

    /**
     * 银行名称
     */
    private var bankName = ""

    /**
     * 对公银行名称
     */
    private var cardName = ""

    /**
     * 银行id
     */
    private var bankId = "0"

    /**
     * 对公银行id
     */
    private var publicBankId = "0"

    /**
     * 所属机构性质
     */
    private var orgNature = 100

    /**
     * 私对银行卡号照片
     */
    private var cardImgPath = ""

    /**
     * 对公银行卡号照片
     */
    private var publicCardImgPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments block is empty, so nothing passed through newInstance is read.
        arguments?.let {

        }
    }

    /**
     * The views of this layout are reached through synthetic properties such as etBankCardNo and
     * tvZone throughout the class.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =inflater.inflate(R.layout.auth_fragment_invite_partner_three, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The picker must exist before bindListeners runs, because bindListeners installs the
        // confirm listener on its pickView.
        mCityPickPopup = TwoLinePickPresenter(this)

        // This uses viewLifecycleOwner, so it has to run here rather than in onCreate.
        observeStepOne()

        bindListeners()

        setupBankCardInput()
    }

    /**
     * 打开选择银行支行页面
     */
    private fun openBranchBankPicker() {
        // A branch lookup needs the bank name and card number, plus at least one address part; the
        // check uses &&, so it only stops when both province and city are null.
        val selectedBankCard = tvBankName.text.toString()
        val selectedCardNo = etBankCardNo.text.toString()

        if (selectedBankCard.isNullOrEmpty() || selectedCardNo.isNullOrEmpty()) {
            showToast("银行卡信息未填写")
            return
        }

        if (privateCity == null && privateProvince == null) {
            showToast("开户地址未选择")
            return
        }

        startActivityForResult(Intent(requireContext(), BranchBankActivity::class.java)
                .apply {
                    putExtra("bankId", bankId)
                    // If privateCity is null but the province is set, 0 is sent as the city code.
                    putExtra("cityCode", privateCity?.code ?: 0)
                }, 200)
    }

    /**
     * 打开选择对公银行支行页面
     */
    private fun openPublicBranchBankPicker() {
        // The public side checks the company name in etAccount1 instead of a bank name, and it
        // uses request code 400.
        val account = etAccount1.text.toString()
        val selectedCardNo = etBankCardNo1.text.toString()

        if (account.isNullOrEmpty() || selectedCardNo.isNullOrEmpty()) {
            showToast("对公银行卡信息未填写")
            return
        }

        if (publicCity == null && publicProvince == null) {
            showToast("未选择对公开户地址")
            return
        }

        startActivityForResult(Intent(requireContext(), BranchBankActivity::class.java)
                .apply {
                    putExtra("bankId", publicBankId)
                    putExtra("cityCode", publicCity?.code ?: 0)
                }, 400)
    }

    /**
     * 打开选择银行页面
     *
     * @param isPrivate 是否是私对选择银行
     */
    private fun openSelectBank(isPrivate: Boolean) {
        // Code 300 updates the private bank and 600 the public bank in onActivityResult.
        startActivityForResult(Intent(requireContext(), SelectBankActivity::class.java),
                if (isPrivate) 300 else 600)
    }

    /**
     * 绑定监听
     */
    private fun bindListeners() {
        tvLastStep.setOnClickListener(this)
        tvNextStep.setOnClickListener(this)
        llZone.setOnClickListener(this)
        llZone1.setOnClickListener(this)
        llBranchBank.setOnClickListener(this)
        llBranchBank1.setOnClickListener(this)
        llSelectBank.setOnClickListener(this)
        llSelectBank1.setOnClickListener(this)
        // The position of the checked child picks the organisation nature. Index 0 sets 100,
        // forces rbSettle11 on and hides rbSettle22, so no company account can be requested. Index
        // 1 sets 200 and shows rbSettle22. Both cases then restore the bank prompt.
        rgSettleType.setOnCheckedChangeListener { group, checkedId ->
            when (group.indexOfChild(group.findViewById<View>(checkedId))) {
                0 -> {
                    orgNature = 100
                    rbSettle11.isChecked = true
                    rbSettle22.isChecked = false
                    rbSettle22.visibility = View.GONE
                }
                1 -> {
                    orgNature = 200
                    rbSettle22.visibility = View.VISIBLE
                }
            }
            resetBankPrompt()
        }
        // Shows the public-account section only when the second child of rgSettleType1 is checked.
        rgSettleType1.setOnCheckedChangeListener { group, checkedId ->
            when (group.indexOfChild(group.findViewById<View>(checkedId))) {
                0 -> {
                    llPublic.visibility = View.GONE
                }
                1 -> {
                    llPublic.visibility = View.VISIBLE
                }
            }
        }
        // This is set after the listener above, so the listener runs once and applies the initial
        // orgNature and rbSettle22 visibility.
        rgSettleType.check(R.id.rbSettle1)
        // A private card photo is both stored for submission and sent to recognizeBankCard; a
        // failed upload changes nothing.
        upBankCard.controller.callback = object : PhotoUploader.UploadCallback {
            override fun onUploadSucceeded(bean: UploadImgBackBean) {
                cardImgPath = bean.filepath
                recognizeBankCard(bean.filepath, true)
            }

            override fun onUploadFailed() {

            }
        }
        // A public card photo is only stored as publicCardImgPath; no recognition request is made
        // for it.
        upBankCard1.controller.callback = object : PhotoUploader.UploadCallback {
            override fun onUploadSucceeded(bean: UploadImgBackBean) {
                publicCardImgPath = bean.filepath
            }

            override fun onUploadFailed() {

            }
        }

        // One picker serves both sides, and isPrivate, set by the clicked zone row, decides which
        // fields receive the choice. A value that is not a ZoneInfo leaves its field unchanged and
        // shows as an empty string. When province and city names are equal, for example "X" and
        // "X", the label is "X" rather than "XX"; otherwise the two names are joined. The branch
        // of the same side is then cleared, since a branch belongs to a city.
        mCityPickPopup.pickView.setConfirmListener(PickerDialog.OnConfirmListener { _, province, _, city ->
            val provinceStr = if (province is ZoneInfo) {
                if (isPrivate) {
                    privateProvince = province
                }else {
                    publicProvince = province
                }
                province.name ?: ""
            } else ""
            val cityStr = if (city is ZoneInfo) {
                if (isPrivate) {
                    privateCity = city
                } else {
                    publicCity = city
                }
                city.name ?: ""
            } else ""

            if (provinceStr == cityStr) {
                if (isPrivate) {
                    tvZone.text = cityStr
                } else {
                    tvZone1.text = cityStr
                }
            } else {
                if (isPrivate) {
                    tvZone.text = "$provinceStr$cityStr"
                } else {
                    tvZone1.text = "$provinceStr$cityStr"
                }
            }
            resetBranchBank()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The four request codes are checked independently; a missing extra stores null and clears
        // the shown branch.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            privateBranchBank = data.getSerializableExtra("branchBank") as BranchBankInfo?

            tvBranchBank.text = privateBranchBank?.zbankFullName
        }

        if (requestCode == 400 && resultCode == Activity.RESULT_OK && data != null) {
            publicBranchBank = data.getSerializableExtra("branchBank") as BranchBankInfo?

            tvBranchBank1.text = publicBranchBank?.zbankFullName
        }

        if (requestCode == 300 && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getSerializableExtra("bankInfo") as BankInfo?

            if (result?.id.toString() != bankId) resetBranchBank(true)
            bankId = result?.id.toString()
            bankName = result?.name ?: ""

            tvBankName.text = bankName
        }

        // The public bank name is kept in cardName and shown in etBankCardName, and a changed id
        // clears only the public branch.
        if (requestCode == 600 && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getSerializableExtra("bankInfo") as BankInfo?

            if (result?.id.toString() != publicBankId) resetBranchBank(false)
            publicBankId = result?.id.toString()
            cardName = result?.name ?: ""

            etBankCardName.text = cardName
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvLastStep -> {
                // Posts Triad(1, 2, null) for a subscriber on the host side; nothing else changes
                // here.
                EventBus.getDefault().post(Triad(1, 2, null))
            }
            R.id.tvNextStep -> {
                submitSettle()
            }
            R.id.llZone -> {
                // isPrivate must be set before the picker opens, because the confirm listener
                // reads it when the user confirms.
                isPrivate = true
                mCityPickPopup.showPicker()
            }
            R.id.llZone1 -> {
                isPrivate = false
                mCityPickPopup.showPicker()
            }
            R.id.llBranchBank -> {
                openBranchBankPicker()
            }
            R.id.llBranchBank1 -> {
                openPublicBranchBankPicker()
            }
            R.id.llSelectBank -> {
                openSelectBank(true)
            }
            R.id.llSelectBank1 -> {
                openSelectBank(false)
            }
        }
    }

    /**
     * 观察第一步填写的数据
     */
    private fun observeStepOne() {
        (requireActivity() as InvitePartnerActivity).stepOneLiveData
                .observe(viewLifecycleOwner, Observer<StepOne> { t ->
                    if (t != null) {
                        // A null emission is ignored. Otherwise the step-one value is kept for
                        // resetBankPrompt, and its names pre-fill both account-holder fields.
                        stepOne = t

                        etAccount.setText(t.realName)
                        etAccount1.setText(t.orgName)
                    }
                })
    }

    /**
     * 键盘收起或银行卡号输入框失去焦点时识别卡号
     */
    private fun setupBankCardInput() {
        // Infers the keyboard from the gap between the window root height and the visible frame; a
        // gap above 200 px counts as shown. For example, root 2000 with visible 1200 gives a gap
        // of 800 (shown), and after hiding, visible 1950 gives 50 (hidden). Only a changed gap is
        // acted on. When the keyboard hides while the card field is focused and holds at least 12
        // characters, the number is looked up.
        activity?.window?.decorView?.let { activityRoot ->
            layoutListener = object :ViewTreeObserver.OnGlobalLayoutListener {
                // One Rect is reused for every layout pass instead of being allocated each time.
                val visibleFrame = Rect()

                override fun onGlobalLayout() {
                    activityRoot.getWindowVisibleDisplayFrame(visibleFrame)
                    val rootView = activityRoot.rootView

                    val heightDiff = rootView.height - visibleFrame.height()

                    val isKeyboardShown = heightDiff > 200

                    if (heightDiff != keyboardHeight) {
                        if (!isKeyboardShown) {
                            etBankCardNo.run {
                                if (isFocused && text.toString().length >= 12) {
                                    // cardNo holds the last number recognised successfully, so the
                                    // same number is not queried again when both triggers fire for
                                    // one edit.
                                    if (text.toString() != cardNo) {
                                        recognizeCardNo(text.toString())
                                    }
                                }
                            }

                        }
                        // Storing the gap means repeated layouts at the same height do nothing.
                        keyboardHeight = heightDiff
                    }
                }
            }.also { activityRoot.viewTreeObserver.addOnGlobalLayoutListener(it) }

            etBankCardNo.run {
                // Skipping the initial value ignores the current focus state at subscription, so
                // only a real loss of focus with 12 or more characters triggers recognition.
                etBankCardNo.focusChanges().skipInitialValue().subscribe {
                    if (!it && etBankCardNo.run {
                                text.toString().length >= 12
                            }) {
                        if (etBankCardNo.text.toString() != cardNo) {
                            recognizeCardNo(etBankCardNo.text.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * 填充私对结算
     */
    private fun fillPrivateSettle(v: SettleInfoBeanV2) {
        // Restores a saved private account. The branch is rebuilt only when a branch name was
        // saved, and the address label joins province and city without the equal-name check the
        // picker uses.
        etAccount.setText(v.subject)
        etBankCardNo.setText(v.cardNum)
        tvBankName.text = v.bankName
        bankId = v.bankId
        cardImgPath = v.filePath
        if (!v.cardImg.isNullOrEmpty()) {
            ImageLoader.loadImage(v.cardImg, upBankCard.photoView)
        }
        if (!v.zBankName.isNullOrEmpty()) {
            privateBranchBank = BranchBankInfo(
                    zbankFullName = v.zBankName,
                    zbankCode = v.zBankCode.toString()
            )
            tvBranchBank.text = privateBranchBank?.zbankFullName
        }
        etAccount.setText(v.subject)
        // Gives resetBankPrompt a StepOne to read, built from the saved subject.
        stepOne = StepOne(v.subject, v.subject)
        privateCity = v.bankCity
        privateProvince = v.bankProv

        tvZone.text = "${ privateProvince?.name ?: ""}${ privateCity?.name ?: ""}"
    }

    /**
     * 填充对公结算信息
     */
    private fun fillPublicSettle(v: SettleInfoBeanV2) {
        // This mirrors fillPrivateSettle for the company account, writing only public fields and
        // views and leaving stepOne untouched.
        etAccount1.setText(v.subject)
        etBankCardNo1.setText(v.cardNum)
        etBankCardName.text = v.bankName
        publicBankId = v.bankId
        publicCardImgPath = v.filePath
        if (!v.cardImg.isNullOrEmpty()) {
            ImageLoader.loadImage(v.cardImg, upBankCard1.photoView)
        }
        if (!v.zBankName.isNullOrEmpty()) {
            publicBranchBank = BranchBankInfo(
                    zbankFullName = v.zBankName,
                    zbankCode = v.zBankCode.toString()
            )
            tvBranchBank1.text = publicBranchBank?.zbankFullName
        }
        publicCity = v.bankCity
        publicProvince = v.bankProv

        tvZone1.text = "${ publicProvince?.name ?: ""}${ publicCity?.name ?: ""}"
    }

    /**
     * 重置银行支行
     */
    private fun resetBranchBank(isPrivate: Boolean = this.isPrivate) {
        // The default follows the side that last opened the city picker; bank changes pass the
        // side explicitly.
        if (isPrivate) {
            privateBranchBank = null
            tvBranchBank.text = null
        } else {
            publicBranchBank = null
            tvBranchBank1.text = null
        }
    }

    /**
     * 重置私对开户地址
     */
    private fun resetPrivateCity() {
        // Used after a successful card-number lookup, because a new bank makes the old address and
        // branch unusable; validateSettle then requires a new address.
        privateCity = null
        privateProvince = null

        privateBranchBank = null
        tvBranchBank.text = null
    }

    /**
     * 重置银行卡信息提示信息
     */
    private fun resetBankPrompt() {
        // INVISIBLE hides the bank-select row while it keeps its space. The account name is
        // restored only when step one supplied a non-empty realName.
        llSelectBank.visibility = View.INVISIBLE
        tvBankName.hint = "待自动识别"
        stepOne?.let{
            if (!it.realName.isNullOrEmpty()) {
                etAccount.setText(it.realName)
            }
        }
    }

    override fun onDestroyView() {
        // The listener must be removed before the view goes away, or later layouts would read
        // etBankCardNo after it is destroyed.
        layoutListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        super.onDestroyView()
    }

    /**
     * 校验结算信息
     *
     * @return true - 通过校验
     */
    private fun validateSettle(): Boolean {
        // Checks run in a fixed order (private card, private address, private branch, then the
        // company fields) and stop at the first failure with its own toast. The company checks run
        // only when rbSettle22 is checked.
        val bankCardStr = etBankCardNo.text.toString()
        if (bankCardStr.isNullOrEmpty()) {
            showToast("对私银行卡号未填写")
            return false
        }

        // This needs both province and city, which is stricter than the branch picker, so an
        // address with only a province passes the picker but fails here.
        if (privateCity != null && privateProvince != null) {
            if (privateBranchBank == null) {
                showToast("未选择对私开户支行")
                return false
            }
        } else {
            showToast("对私开户地址未选择")
            return false
        }

        if (rbSettle22.isChecked) {
            if (etAccount1.text.isNullOrEmpty()) {
                showToast("请输入公司名称")
                return false
            }
            val bankCardStr1 = etBankCardNo1.text.toString()
            if (bankCardStr1.isNullOrEmpty()) {
                showToast("对公银行卡号未填写")
                return false
            }
            if (publicCity != null && publicProvince != null) {
                if (publicBranchBank == null) {
                    showToast("未选择对公开户支行")
                    return false
                }
            } else {
                showToast("对公开户地址未选择")
                return false
            }

        }

        return true
    }

    /**
     * 第三步提交
     */
    private fun submitSettle() {
        // Nothing is sent, and no loading dialog is shown, unless validation passes.
        if (!validateSettle()) {
            return
        }

        showLoadingDialog()

        val params = HashMap<String, Any>()

        // Any orgNature other than 100 is sent as 200.
        if (orgNature == 100) {
            params["orgNature"] = 100
        } else {
            params["orgNature"] = 200
        }

        // isSettleAccount is always false, and isProfitAccount mirrors whether the company account
        // is requested.
        params["isSettleAccount"] = false
        params["isProfitAccount"] = rbSettle22.isChecked

        val settleInfoList = ArrayList<SettleInfoBean>()

        SettleInfoBean().also { privateSettleInfo ->
            privateSettleInfo.isCompanySettle = false
            privateSettleInfo.cardNum = etBankCardNo.text.toString().trim()
            privateSettleInfo.bankName = tvBankName.text.toString().trim()
            // Ids are converted with toString, so a null province or city would be sent as the
            // text "null"; validation normally rules this out.
            privateSettleInfo.bankProvCode = privateProvince?.id.toString()
            privateSettleInfo.subject = etAccount.text.toString().trim()
            privateSettleInfo.cityCode = privateCity?.id.toString()
            privateSettleInfo.zBankName = privateBranchBank?.zbankFullName ?: ""
            privateSettleInfo.cardImg = cardImgPath
            // Validation ensures privateBranchBank exists, but a null zbankCode inside it still
            // becomes "null".
            privateSettleInfo.zBankCode = privateBranchBank?.zbankCode.toString()

            settleInfoList.add(privateSettleInfo)
        }

        // The company entry is added second, only when rbSettle22 is checked, so the list holds
        // one or two entries.
        if (rbSettle22.isChecked) {
            SettleInfoBean().also { publicSettleInfo ->
                publicSettleInfo.isCompanySettle = true
                publicSettleInfo.cardNum = etBankCardNo1.text.toString().trim()
                publicSettleInfo.bankName = etBankCardName.text.toString().trim()
                publicSettleInfo.bankProvCode = publicProvince?.id.toString()
                publicSettleInfo.subject = etAccount1.text.toString().trim()
                publicSettleInfo.cityCode = publicCity?.id.toString()
                publicSettleInfo.zBankName = publicBranchBank?.zbankFullName ?: ""
                publicSettleInfo.cardImg = publicCardImgPath
                publicSettleInfo.zBankCode = publicBranchBank?.zbankCode.toString()

                settleInfoList.add(publicSettleInfo)
            }
        }

        params["settleInfos"] = settleInfoList
        // This cast requires the host to be InvitePartnerActivity, which supplies the lower
        // organisation id.
        params["lowerOrgId"] = (requireActivity() as InvitePartnerActivity).orgIdValue

        RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi()
                .submitStep3(RequestBodyHelper.mapToRawBody(params)),
                this, object : ResponseObserver<ResponseInfo<*>>(this) {
                    override fun onNext(data: ResponseInfo<*>) {
                        // Only a success result posts Triad(0, 2, null); no other outcome is
                        // handled in this override.
                        if (data.isSuccessResult) {
                            showToast("提交成功")
                            EventBus.getDefault().post(Triad(0, 2, null))
                        }
                    }
                })
    }

    /**
     * 识别银行卡号
     *
     * @param cardNumber 卡号
     */
    private fun recognizeCardNo(cardNumber: String) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["cardNo"] = cardNumber

        showLoading("识别中")
        RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi()
                .queryOrgBankCardBin(RequestBodyHelper.mapToRawBody(paramsMap)),
                this, object : ResponseObserver<ResponseInfo<BankCardResult>>(this) {
                    override fun onNext(data: ResponseInfo<BankCardResult>) {
                        // A successful lookup clears the private province, city and branch.
                        if (data.isSuccessResult) {
                            resetPrivateCity()

                            // cardNo is updated only on success, so a number whose lookup failed
                            // is tried again on the next keyboard hide or focus loss.
                            bankName = data.data.bankName
                            bankId = data.data.bankId
                            cardNo = cardNumber

                            tvBankName.text = data.data.bankName
                        }
                    }
                })
    }

    /**
     * 识别银行卡
     *
     * @param filePath 银行卡图片地址
     * @param isPrivateCard 是否是私对银行卡
     */
    private fun recognizeBankCard(filePath: String, isPrivateCard: Boolean) {
        val paramsMap = HashMap<String, Any>()

        paramsMap["filepath"] = filePath

        showLoading("识别中")
        RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi()
                .recognizeBankCard(RequestBodyHelper.mapToRawBody(paramsMap)),
                this, object : ResponseObserver<ResponseInfo<BankCardResult>>(this) {
                    // On success, the branch of the matching side is cleared only when the
                    // recognised bank id differs from the stored one, and then the bank name and
                    // card number are filled in. cardNo is not updated here, so a later focus loss
                    // treats the filled number as new and queries it.
                    override fun onNext(data: ResponseInfo<BankCardResult>) {
                        if (data.isSuccessResult) {
                            if (isPrivateCard) {
                                bankName = data.data.bankName
                                if (data.data.bankId != bankId) resetBranchBank(true)
                                bankId = data.data.bankId

                                tvBankName.text = data.data.bankName
                                etBankCardNo.setText(data.data.bankcardNo)
                            } else {
                                cardName = data.data.bankName
                                if (data.data.bankId != publicBankId) resetBranchBank(false)
                                publicBankId = data.data.bankId

                                etBankCardName.text = data.data.bankName
                                etBankCardNo1.setText(data.data.bankcardNo)
                            }
                        } else {
                            // On failure the side's bank is reset to id "0" and an empty name, and
                            // its branch is cleared only if a bank had been set.
                            if (isPrivateCard) {
                                bankName = ""
                                if (bankId != "0") resetBranchBank(true)
                                bankId = "0"
                            } else {
                                cardName = ""
                                if (publicBankId != "0") resetBranchBank(false)
                                publicBankId = "0"
                            }
                        }
                    }
                })
    }

    /**
     * 结算信息回填
     */
    fun fillSettleResult(data: StepResult?) {
        try {
            // Does nothing when data or stepV2Three is null. It fills both names and forwards
            // rateStatus on EventBus as Triad(15, 0, …).
            data?.stepV2Three?.let { step ->
                etAccount.setText(data.subject)
                etAccount1.setText(data.orgName)
                EventBus.getDefault().post(Triad(15, 0, data.rateStatus))

                // Checking rbSettle2 inside rgSettleType fires its change listener, which updates
                // orgNature and the visibility of rbSettle22.
                if (step.isProfitAccount) {
                    rbSettle2.isChecked = true
                    rbSettle22.isChecked = true
                    rbSettle1.isChecked = false
                    rbSettle11.isChecked = false
                }

                // Entries with accountType 100 go to the side given by isCompanySettle, entries
                // with 200 always fill the private side, and any other type is skipped. If two
                // entries map to one side, the later one wins.
                step.settleInfos?.forEach {
                    if (it.accountType == 100) {
                        if (it.isCompanySettle) {
                            fillPublicSettle(it)
                        } else {
                            fillPrivateSettle(it)
                        }
                    }

                    if (it.accountType == 200) {
                        fillPrivateSettle(it)
                    }
                }
            }
        } catch (e: Exception) {
            ToastUtils.showShort("刷新失败，请重新进入")
            e.printStackTrace()
        }
    }

}
