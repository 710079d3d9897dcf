/*
 * Lets the user replace a settlement bank card. The card number is typed or read from an uploaded
 * photo, a card-bin lookup resolves the bank, a three-level picker sets the area, and a separate
 * activity picks the branch. These steps store their results in shared fields: bankCardResult,
 * province, city, district, branchBankInfo and imagePath. submitCard reads them. The order
 * matters: the branch picker needs a bank and a city first, and a change of bank clears the branch
 * that was chosen for the old one. The photo path runs pickCardImage, then uploadImage, then
 * recognizeCard.
 */
package com.galbevo.auth.ui.settlement

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.auth.net.AuthNetWork
import app.auth.popup.ThreeLinePickPresenter
import app.auth.settlement.di.ModifyCardActivityBase
import app.viewmodel.AgentViewModel
import app.common.rx.ImageUploader
import app.common.rx.RequestUtilsKt
import common.base.ActivityResultCallback
import app.core.common.config.EnvConfig
import common.picker.PickerOptions
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import com.galbevo.auth.entity.BankInfo
import com.galbevo.auth.ui.BranchBankActivity
import com.galbevo.commonbusiness.entity.BranchBankInfo
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.commonbusiness.entity.ZoneInfo
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.auth_activity_modify_card.*

class ModifyCardActivity : ModifyCardActivityBase(), View.OnClickListener, TextView.OnEditorActionListener {

    // Created in initViews and used only by pickCardImage to ask for camera and storage access
    // before opening the image grid.
    private lateinit var mPermissions: com.tbruyelle.rxpermissions2.RxPermissions
    private var imagePicker: ImagePicker? = null
    lateinit var mAppCache: AgentViewModel
    // Holds only the image-upload subscription, captured in its onSubscribe, so that onDestroy can
    // dispose it; the other requests go through subscribeWithConfig with this activity.
    private var disposable: Disposable? = null

    // Falls back to 100 when the intent has no extra; it chooses the account label and is sent
    // unchanged in the edit request.
    private var accountType = 100

    // Server-side path of the uploaded card photo, set only after a successful upload; submitCard
    // sends an empty string when no photo was uploaded.
    private var imagePath: String? = null
    private var merchantInfo: MerchantInfo? = null

    // Last lookup or recognition result; its bankId scopes the branch list and the submission, and
    // its bankName is compared to detect a change of bank.
    private var bankCardResult: BankCardResult? = null
    private var branchBankInfo: BranchBankInfo? = null

    private lateinit var mCityPickPopup: ThreeLinePickPresenter

    private var province: ZoneInfo? = null
    private var city: ZoneInfo? = null
    private var district: ZoneInfo? = null

    // Remembers that a layout pass saw the keyboard open, so the lookup runs once, on the
    // open-to-closed transition.
    private var keyboardShown = false

    // Must run after setContentView because it uses the synthetic view references; mCityPickPopup
    // is created before setupCityPicker, which attaches the picker's confirm listener.
    private fun initViews() {
        mPermissions = com.tbruyelle.rxpermissions2.RxPermissions(this)

        accountType = intent.getIntExtra("accountType", 100)

        if (accountType == 200) {
            tvMerchantType.text = "服务费账户"
        } else {
            tvMerchantType.text = "分润账户"
        }

        // Bound to this activity's lifecycle; merchantInfo is read again at submit time for the
        // account name.
        mAppCache.getMerchantInfo().observe(this, androidx.lifecycle.Observer<MerchantInfo> {
            merchantInfo = it
            tvName.text = it?.subjectName.toString()
        })

        mCityPickPopup = ThreeLinePickPresenter(this)

        setupCityPicker()

        selectCard.setOnClickListener(this)
        llZone.setOnClickListener(this)
        tvBankName.setOnClickListener(this)
        llBranchBank.setOnClickListener(this)
    }

    // Sends the typed number. On success, a trimmed bank name that differs from the previous one,
    // or any name when there was none before, shows the new bank and clears the city and branch,
    // so the user must pick both again.
    private fun lookupBankCard() {
        val map = HashMap<String, Any?>()
        map.put("cardNo", etBankCardNo.text.toString())

        val observable = AuthNetWork.getAuthApi().queryOrgBankCardBin(RequestBodyHelper.mapToRawBody(map))
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<BankCardResult>>(this) {
            override fun onNext(t: ResponseInfo<BankCardResult>) {
                if (t.isSuccessResult()) {
                    val newCardBankName = t.data.bankName.trim()
                    val oldCardBankName = bankCardResult?.bankName?.trim()

                    if (newCardBankName != oldCardBankName) {
                        tvBankName.text = t.data.bankName
                        tvZone.text = ""
                        tvBranchBank.text = ""
                        city = null
                        branchBankInfo = null
                    }
                }

                bankCardResult = t.data
            }
        })
    }

    // Both guards must pass because the branch list is requested for a bank id and a city code;
    // request code 200 is the one onActivityResult accepts.
    private fun openBranchBankPicker() {
        if (bankCardResult == null) {
            showToast("银行卡信息未填写")
            return
        }

        if (city == null) {
            showToast("开户地址未选择")
            return
        }

        val intent = Intent(this, BranchBankActivity::class.java)
        intent.putExtra("bankId", bankCardResult?.bankId ?: "")
        intent.putExtra("cityCode", city?.code ?: 0)

        startActivityForResult(intent, 200)
    }

    private fun setupCityPicker() {
        // The picker hands back untyped items, so each one is cast to ZoneInfo before it is
        // stored.
        mCityPickPopup.getPickView().setConfirmListener { _, province, _, city, _, district ->
            this@ModifyCardActivity.province = province as ZoneInfo
            this@ModifyCardActivity.city = city as ZoneInfo
            this@ModifyCardActivity.district = district as ZoneInfo

            val provinceName = this@ModifyCardActivity.province?.name
            val cityName = this@ModifyCardActivity.city?.name
            val districtName = this@ModifyCardActivity.district?.name

            // Show only the city when it has the same name as the province
            if (provinceName.equals(cityName)) {
                tvZone.text = cityName
            } else {
                tvZone.text = "$provinceName$cityName$districtName"
            }
        }

        // Looks the card up once the keyboard closes after a full card number was entered
        etBankCardNo.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            val screenHeight = window.decorView.rootView.height

            // Example: a root height of 1920 and a visible bottom of 1000 give 920, above 640, so
            // the keyboard counts as shown; once it closes, the bottom returns to 1920, giving 0.
            val keypadHeight = screenHeight - r.bottom

            if (keypadHeight > screenHeight / 3) {
                keyboardShown = true
            } else {
                if (keyboardShown) {
                    // The lookup runs only if the field still has focus and holds at least 16
                    // characters; shorter input just resets the flag.
                    if (etBankCardNo.isFocused && etBankCardNo.text.toString().length >= 16) {
                        lookupBankCard()
                    }
                    keyboardShown = false
                }
            }
        }

        etBankCardNo.setOnEditorActionListener(this)
    }

    // Validates first, then builds the request; a missing code is sent as 0 and a missing string
    // as "", and isCompanySettle is always false.
    private fun submitCard() {
        if (!validateInputs()) {
            return
        }

        val map = HashMap<String, Any?>()
        map.put("cardImg", imagePath ?: "")
        map.put("cardNum", etBankCardNo.text.toString().trim())

        map.put("bank", bankCardResult?.bankId ?: "")
        map.put("cityCode", city?.code ?: 0)
        map.put("provCode", province?.code ?: 0)
        map.put("districtCode", district?.code ?: 0)

        map.put("zBankCode", branchBankInfo?.zbankCode ?: 0)
        map.put("zBankName", branchBankInfo?.zbankFullName ?: "")

        map.put("bankName", tvBankName.text.toString())
        map.put("name", merchantInfo?.basicInfoVo?.name ?: "")
        map.put("accountType", accountType)
        map.put("isCompanySettle", false)

        showLoadingDialog()
        val observable = AuthNetWork.getAuthApi().editCard(RequestBodyHelper.mapToRawBody(map))
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                if (t.isSuccessResult()) {
                    // On success this shows the success overlay, posts an empty BankInfo on the
                    // default EventBus and asks the shared AgentViewModel to fetch merchant info
                    // again, which also reaches the observer set in initViews.
                    llSuccessView.visibility = View.VISIBLE
                    org.greenrobot.eventbus.EventBus.getDefault().post(BankInfo())
                    AgentViewModel.getInstance().fetchMerchantInfo()
                }
            }
        })
    }

    // Checks run in order, and the first failure shows a toast and stops. The bank is not checked
    // here, but branchBankInfo can only be set through openBranchBankPicker, which already
    // required bankCardResult.
    private fun validateInputs(): Boolean {
        if (etBankCardNo.text.toString().isEmpty()) {
            showToast("银行卡号未填写")
            return false
        }

        if (city == null) {
            showToast("未选择开户地址")
            return false
        }

        if (branchBankInfo == null) {
            showToast("未选择开户支行")
            return false
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            // The cast is nullable, so a result without the extra leaves branchBankInfo null and
            // the branch label empty, and validation then fails.
            branchBankInfo = data.getSerializableExtra("branchBank") as BranchBankInfo?
            tvBranchBank.text = branchBankInfo?.zbankFullName
        }
    }

    override fun onClick(v: View?) {
        // A Kotlin when runs only the first branch that matches the id.
        when (v?.id) {
            R.id.tvBack -> finish()

            R.id.tvSubmit -> submitCard()

            R.id.selectCard, R.id.rlTakePhotoCard -> pickCardImage()

            R.id.llZone -> mCityPickPopup.showPicker()

            // Tapping the bank name looks the bank up again with the current card number.
            R.id.tvBankName -> lookupBankCard()

            R.id.llBranchBank -> openBranchBankPicker()

            R.id.tvBankName -> hideKeyboard(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.auth_activity_modify_card)

        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "修改结算信息")

        initViews()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so that an upload still running cannot update views
        // after destruction.
        disposable?.dispose()
        super.onDestroy()
    }

    // Hides the keyboard on any editor action; the keyboard closing then lets the layout listener
    // start the lookup. Returning false leaves the default handling in place.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        hideKeyboard(this)
        return false
    }

    // Uses the server path from the upload. On success it fills the card number and bank name and
    // sets bankCardResult, which lets the branch picker guard pass.
    fun recognizeCard(filePath: String) {
        val map = HashMap<String, Any>()
        map["filepath"] = filePath
        showLoading("识别中")

        val observable = AuthNetWork.getAuthApi().recognizeBankCard(RequestBodyHelper.mapToRawBody(map))
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<BankCardResult>>(this) {
            override fun onNext(t: ResponseInfo<BankCardResult>) {
                if (t.isSuccessResult()) {
                    // A different bank clears the chosen branch, which belongs to the old bank.
                    // The area selection is kept.
                    if (t.data.bankName.trim() != bankCardResult?.bankName?.trim()) {
                        tvBranchBank.text = ""
                        branchBankInfo = null
                    }
                    bankCardResult = t.data
                    etBankCardNo.setText(t.data.bankcardNo)
                    tvBankName.text = t.data.bankName
                }
            }
        })
    }

    private fun uploadImage(filePath: String) {
        val appId = if (EnvConfig.getEnv() == 100) 200 else 900
        showLoading("正在上传...")

        // The upload runs on the IO scheduler and delivers results on the main thread, so onNext
        // can touch views.
        ImageUploader.upload(filePath, appId, 2097152L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<ResponseInfo<UploadImgBackBean>>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposable = d
                    }

                    override fun onNext(t: ResponseInfo<UploadImgBackBean>) {
                        if (t.isSuccessResult()) {
                            // Stored before recognition starts, so the cardImg that is submitted
                            // and the recognized card data come from the same upload.
                            imagePath = t.data.filepath

                            recognizeCard(t.data.filepath)
                        }
                    }
                })
    }

    private fun pickCardImage() {
        // Once the permission request emits, the shared ImagePicker singleton is set up for one
        // uncropped image with a camera option before the grid opens.
        mPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    imagePicker = ImagePicker.getInstance()
                    imagePicker?.setImageLoader(PickerOptions())
                    imagePicker?.setMultiMode(false)
                    imagePicker?.setShowCamera(true)
                    imagePicker?.setCrop(false)

                    val intent = Intent(this, ImageGridActivity::class.java)
                    intent.putExtra("TAKE", false)

                    startActivityWithListener(intent, 101, object : ActivityResultCallback {
                        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

                            // Other request codes, or no data, as when the user backs out, are
                            // ignored.
                            if (requestCode != 101 || data == null) {
                                return
                            }

                            val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>

                            // Multi-select is off, so the first item is the single chosen image.
                            val imagePath: String = images[0].path
                            uploadImage(imagePath)

                        }
                    })
                }
    }
}
