/*
 * Collects bank settlement details for the current merchant and submits them through the auth
 * API's editCard call. The chosen province, city and district, the bank id and name, the branch
 * bank and the uploaded card image path are kept as fields. The address picker, the bank list
 * screen, the branch screen and the bank card OCR each update part of that state. Because a branch
 * belongs to one bank and one city, the address picker always clears the branch, and a bank change
 * clears it when the bank id differs. A successful submit shows the success view, posts two
 * EventBus events and asks AgentViewModel to reload merchant info.
 */
package com.galbevo.auth.ui.settlement

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.auth.popup.ThreeLinePickPresenter
import app.auth.popup.ThreeLinePickerDialog
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import app.holder.ValueHolder
import app.popup.photo.PhotoUploader
import app.viewmodel.AgentViewModel
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import com.galbevo.auth.entity.BankInfo
import com.galbevo.auth.ui.BranchBankActivity
import com.galbevo.auth.ui.SelectBankActivity
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbusiness.entity.BranchBankInfo
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.commonbusiness.entity.ZoneInfo
import com.galbevo.commonbusiness.widget.uploadPhotoView.UploadPhotoView
import common.base.BaseActivity
import common.net.ResponseObserver
import common.net.RequestBodyHelper
import app.auth.net.AuthNetWork
import kotlinx.android.synthetic.main.auth_activity_supplement.*
import org.greenrobot.eventbus.EventBus

/**
 * 结算信息补充
 */
@Route(path = "/auth/supplementSettle")
class SupplementSettleActivity : BaseActivity(), View.OnClickListener {

    private var provinceZone: ZoneInfo? = null
    private var cityZone: ZoneInfo? = null
    private var districtZone: ZoneInfo? = null
    private lateinit var cityPickPopup: ThreeLinePickPresenter

    private var branchBank: BranchBankInfo? = null

    private var bankName: String = ""
    /**
     * "0" marks that no bank is set: the OCR failure path resets to it, submit sends it as "bank",
     * and openBranchBank passes it to the branch screen.
     */
    private var bankId: String = "0"
    /**
     * Set only by a successful photo upload; submit sends an empty string when it is null.
     */
    private var cardImage: String? = ""

    /**
     * Resets both the field and its label, so validateInput refuses to submit until a branch is
     * picked again.
     */
    private fun clearBranchBank() {
        branchBank = null
        tvBranchBank.text = null
    }

    private fun initViews() {
        llZone.setOnClickListener(this)
        llBranchBank.setOnClickListener(this)
        llSelectBank.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        tvBack.setOnClickListener(this)

        // Fills the account name each time merchant info emits, including after the refetch that
        // follows a successful submit.
        AgentViewModel.getInstance().getMerchantInfo().observe(this, Observer {
            etAccount.setText(it?.subjectName.toString())
        })

        cityPickPopup = ThreeLinePickPresenter(this)
        cityPickPopup.getPickView().setConfirmListener(object :
            ThreeLinePickerDialog.OnConfirmListener {
            override fun onConfirm(
                item1Index: Int,
                item1Item: Any?,
                item2Index: Int,
                item2Item: Any?,
                item3Index: Int,
                item3Item: Any?
            ) {
                // The casts require all three picked items to be non-null ZoneInfo; anything else
                // throws here.
                provinceZone = item1Item as ZoneInfo
                cityZone = item2Item as ZoneInfo
                districtZone = item3Item as ZoneInfo

                val provinceStr = provinceZone?.name
                val cityStr = cityZone?.name
                val districtStr = districtZone?.name
                // Equal province and city names show just the city, without the district;
                // otherwise the three names are joined with no separator, e.g. "P", "C" and "D"
                // give "PCD".
                if (provinceStr.equals(cityStr)) {
                    tvZone.text = cityStr
                } else {
                    tvZone.text = "$provinceStr$cityStr$districtStr"
                }
                // Branches are looked up by city code, so a new address invalidates the current
                // branch.
                clearBranchBank()
            }
        })

        //ocr认证
        upBankCard.controller.callback = (object : PhotoUploader.UploadCallback {
            // The stored path is sent straight to OCR; a failed upload leaves all state unchanged.
            override fun onUploadSucceeded(bean: UploadImgBackBean) {
                cardImage = bean.filepath
                uploadBankCard(bean.filepath, true)
            }

            override fun onUploadFailed() {
            }
        })
    }

    private fun startSelectBank() {
        val intent = Intent(this, SelectBankActivity::class.java)
        // Request code 300 is matched in onActivityResult to read the chosen bank.
        startActivityForResult(intent, 300)
    }

    private fun openBranchBank() {
        // A branch lookup needs a bank name label and a card number; the address check passes if
        // either province or city is set.
        if (tvBankName.text.toString().isEmpty() || etBankCardNo.text.toString().isEmpty()) {
            this.showToast("银行卡信息未填写")
            return
        }
        if (cityZone == null && provinceZone == null) {
            this.showToast("开户地址未选择")
            return
        }
        val intent = Intent(this, BranchBankActivity::class.java)
        intent.putExtra("bankId", bankId)
        // With only a province set, the city code sent is 0L.
        intent.putExtra("cityCode", cityZone?.code ?: 0L)
        startActivityForResult(intent, 200)
    }

    private fun submit() {
        if (!validateInput()) {
            return
        }

        // validateInput has already ensured that city and branch are non-null, so their 0 and ""
        // fallbacks apply only to the province and district codes. accountType and isCompanySettle
        // are fixed values.
        val settleMap = HashMap<String, Any>()
        /*
         * 银行卡照片
         */
        settleMap["cardImg"] = cardImage ?: ""
        settleMap["cardNum"] = etBankCardNo.text.toString().trim()
        settleMap["bank"] = bankId
        settleMap["cityCode"] = cityZone?.code ?: 0
        settleMap["provCode"] = provinceZone?.code ?: 0
        settleMap["districtCode"] = districtZone?.code ?: 0
        //银行信息
        settleMap["zBankCode"] = branchBank?.zbankCode ?: 0
        settleMap["zBankName"] = branchBank?.zbankFullName ?: ""
        settleMap["bankName"] = tvBankName.text.toString()
        settleMap["name"] = etAccount.text.toString()
        settleMap["accountType"] = 200
        settleMap["isCompanySettle"] = false

        showLoadingDialog()
        subscribeWithConfig(AuthNetWork.getAuthApi().editCard(RequestBodyHelper.mapToRawBody(settleMap)), this,
            object : ResponseObserver<ResponseInfo<*>>(this) {

                override fun onNext(t: ResponseInfo<*>) {
                    // Only a successful result acts here; the BankInfo and ValueHolder(23) events
                    // notify other EventBus subscribers.
                    if (t.isSuccessResult) {
                        llSuccessView.visibility = View.VISIBLE
                        EventBus.getDefault().post(BankInfo())
                        EventBus.getDefault().post(ValueHolder(23))
                        AgentViewModel.getInstance().fetchMerchantInfo()
                    }
                }
            })
    }

    /**
     * 数据检查
     */
    private fun validateInput(): Boolean {
        // Checks only the card number, city and branch. A bank is enforced indirectly, since
        // openBranchBank will not open without a bank name.
        if (etBankCardNo.text.toString().isEmpty()) {
            this.showToast("银行卡号未填写")
            return false
        }
        if (cityZone == null) {
            this.showToast("未选择开户地址")
            return false
        }
        if (branchBank == null) {
            this.showToast("未选择开户支行")
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra yields a null branch and an empty label.
            branchBank = data.getSerializableExtra("branchBank") as BranchBankInfo?
            tvBranchBank.text = branchBank?.zbankFullName
        }

        if (requestCode == 300 && resultCode == Activity.RESULT_OK && data != null) {
            // The id is compared as a string, so any change of bank clears the dependent branch
            // before the new id is stored.
            val bankInfo = data.getSerializableExtra("bankInfo") as BankInfo?
            val newBankId = bankInfo?.id.toString()
            if (newBankId != bankId) clearBranchBank()
            bankId = newBankId
            bankName = bankInfo?.name ?: ""
            tvBankName.text = bankName
        }
    }

    /**
     * Routes each registered click to its action by view id; unknown ids are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.llZone -> cityPickPopup.showPicker()
            R.id.llBranchBank -> openBranchBank()
            R.id.llSelectBank -> startSelectBank()
            R.id.tvSubmit -> submit()
            R.id.tvBack -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because the synthetic view properties need the
        // inflated views.
        setContentView(R.layout.auth_activity_supplement)
        initNavigationBar(true, "结算信息补充")
        initStatusBar(R.color.white, true)

        initViews()
    }

    /**
     * On success, OCR fills the bank name, bank id and card number, and it clears the branch when
     * the recognized bank id differs. On failure, bankName and bankId return to "" and "0", and
     * the branch is cleared only if a bank had been set.
     */
    private fun uploadBankCard(filepath: String, fromUpload: Boolean) {
        val map = HashMap<String, Any>()
        map["filepath"] = filepath
        showLoading("识别中")
        subscribeWithConfig(AuthNetWork.getAuthApi().recognizeBankCard(
RequestBodyHelper.mapToRawBody(map)), this,
            object : ResponseObserver<ResponseInfo<BankCardResult>>(this) {

                override fun onNext(t: ResponseInfo<BankCardResult>) {
                    if (t.isSuccessResult) {
                        bankName = t.data.bankName
                        if (t.data.bankId != bankId) clearBranchBank()
                        bankId = t.data.bankId
                        tvBankName.text = t.data.bankName
                        etBankCardNo.setText(t.data.bankcardNo)
                    } else {
                        bankName = ""
                        if (bankId != "0") clearBranchBank()
                        bankId = "0"
                    }
                }
            })
    }
}
