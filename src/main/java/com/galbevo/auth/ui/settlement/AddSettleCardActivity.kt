/*
 * Collects a card number, expiry, three-digit check code, phone, name and identity number, and
 * submits them to bind a card. The name and identity fields are filled from the shared merchant
 * info. A photo path runs from onClick through pickCardImage to the image picker, then uploadImage
 * and recognizeCard, which writes the recognised number into etSettleNo. Submitting runs
 * validateInput and then the bind request. Depending on bindStatus, it either finishes at once
 * with RESULT_OK or opens a message page under requestCode, whose OK result is finished in
 * onActivityResult. A layout listener watches for the keyboard closing to send the typed number to
 * checkCardNo.
 */
package com.galbevo.auth.ui.settlement

import com.alibaba.android.arouter.facade.annotation.Route

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import com.galbevo.auth.entity.BindSettleCardResult
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import app.auth.net.AuthNetWork
import common.picker.PickerOptions
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.FormatUtils
import app.common.util.ToastUtils
import app.viewmodel.AgentViewModel
import app.common.rx.ImageUploader
import app.common.rx.StaticResourceHolder
import app.common.rx.StaticResourceLoader
import app.common.rx.RequestUtilsKt.subscribeWithConfig
import common.base.ActivityResultCallback
import common.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 绑定交易卡 或 结算卡
 */
@Route(path = "/auth/addSettleCard")
class AddSettleCardActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initView, so it must not be used before onCreate has run initView.
     */
    private lateinit var mPermissions: RxPermissions

    /**
     * Stays null until the static resource callback in initView fires; until then the bank list
     * link passes null path and title.
     */
    private var commonBean: StaticCommonBean? = null

    /**
     * Remembers the keyboard state from the previous layout pass, so checkCardNo runs only on a
     * shown-to-hidden change and not on every layout.
     */
    private var keyboardShown = false

    /**
     * Holds only the image upload subscription, so onDestroy can dispose an upload still in
     * flight; the other requests are not stored here.
     */
    private var disposable: Disposable? = null

    private var pictureSelector: ImagePicker? = null

    /**
     * Shared by the message page navigation in bindSettleCard and the check in onActivityResult.
     * It differs from the picker code 101 so the two results are not confused.
     */
    private val requestCode = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.auth_activity_add_settle_card)

        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "添加卡片认证")
        initView()
    }

    /**
     * The picker opens once the permission request emits, whatever Boolean it emits.
     */
    private fun pickCardImage(){

        mPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(b: Boolean) {
                        // Uses the shared picker instance, set to single selection with a camera
                        // entry and no cropping, before each launch.
                        pictureSelector = ImagePicker.getInstance()
                        pictureSelector?.setImageLoader(PickerOptions())
                        pictureSelector?.setMultiMode(false)
                        pictureSelector?.setShowCamera(true)
                        pictureSelector?.setCrop(false)
                        val intent = Intent(this@AddSettleCardActivity, ImageGridActivity::class.java)
                        intent.putExtra("TAKE", false)
                        startActivityWithListener(intent, 101, object : ActivityResultCallback {
                            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                // Only the request code and a non-null result are checked, so a
                                // cancel that returns no data does nothing.
                                if (requestCode == 101 && data != null) {
                                    @Suppress("UNCHECKED_CAST")
                                    val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                                    // With multi mode off, the first item is the one chosen image.
                                    uploadImage(images[0].path)
                                }
                            }
                        })
                    }
                })
    }

    /**
     * Must run before any click, since it creates mPermissions and starts loading commonBean and
     * merchant info.
     */
    private fun initView(){
        mPermissions = RxPermissions(this)
        // Bound to this activity's lifecycle, so later merchant info updates overwrite the name
        // and identity fields again.
        AgentViewModel.getInstance().merchantInfo.observe(this, object : Observer<MerchantInfo> {
            override fun onChanged(t: MerchantInfo) {
                findViewById<EditText>(R.id.etName).setText(t.realName)
                findViewById<EditText>(R.id.etIdentityNo).setText(t.idCardNo)
            }
        })
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(holder: StaticResourceHolder) {
                commonBean = holder.supportTradeBank
            }
        })
        val tvAddCard = findViewById<TextView>(R.id.tvAddCard)
        tvAddCard.text = HtmlCompat.fromHtml("<u>支持认证银行</u>", HtmlCompat.FROM_HTML_MODE_COMPACT)
        val etSettleNo = findViewById<EditText>(R.id.etSettleNo)
        // Runs on every layout pass and compares the visible window bottom with the root height to
        // infer whether the soft keyboard is open.
        etSettleNo.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                window.decorView.getWindowVisibleDisplayFrame(r)
                val screenHeight = window.decorView.rootView.height
                val heightDifference = screenHeight - r.bottom
                // Example: root height 1920 and visible bottom 1920 give difference 0, at or under
                // 640, so the keyboard is hidden. A visible bottom of 1100 gives 820, over 640, so
                // it is shown.
                if (heightDifference <= screenHeight / 3) {
                    // Needs the keyboard to have been shown on the last pass, the card field
                    // focused, and at least 16 characters; a 15-digit entry sends nothing.
                    if (keyboardShown && etSettleNo.isFocused && etSettleNo.text.toString().length >= 16) {
                        checkCardNo()
                    }
                    keyboardShown = false
                } else {
                    keyboardShown = true
                }
            }
        })
    }

    /**
     * Sends the untrimmed card field text as cardNo.
     */
    private fun checkCardNo(){
        val params = HashMap<String, Any>()
        val etSettleNo = findViewById<EditText>(R.id.etSettleNo)
        params["cardNo"] = etSettleNo.text.toString()
        val observable = AuthNetWork.getAuthApi().queryMerchantBankCardBin(RequestBodyHelper.mapToRawBody(params))
        subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<BankCardResult>>(this) {
            override fun onNext(t: ResponseInfo<BankCardResult>) {
                if (t.isSuccessResult()) {

                }

            }
        })
    }

    /**
     * 绑定交易卡或结算卡
     */
    private fun bindSettleCard(){
        // Stops before any request or loading dialog when a field fails, and validateInput has
        // already shown the toast.
        if (!validateInput()){
            return
        }
        val params = HashMap<String, Any>()
        val etPhone = findViewById<EditText>(R.id.etPhone)
        params["phone"] = etPhone.text.toString().trim()
        val etCheckCode = findViewById<EditText>(R.id.etCheckCode)
        params["checkNo"] = etCheckCode.text.toString().trim()
        val etCardDate = findViewById<EditText>(R.id.etCardDate)
        params["valiDate"] = etCardDate.text.toString().trim()
        val etSettleNo = findViewById<EditText>(R.id.etSettleNo)
        params["cardNo"] = etSettleNo.text.toString().trim()
        val etIdentityNo = findViewById<EditText>(R.id.etIdentityNo)
        params["idCard"] = etIdentityNo.text.toString().trim()
        val etName = findViewById<EditText>(R.id.etName)
        params["name"] = etName.text.toString().trim()
        // The loading dialog is shown only after validation passes, so a rejected form never shows
        // it.
        showLoadingDialog()
        val observable = AuthNetWork.getAuthApi().bindSettleCard(RequestBodyHelper.mapToRawBody(params))
        subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<BindSettleCardResult>>(this) {
            override fun onNext(t: ResponseInfo<BindSettleCardResult>) {
                if (t.isSuccessResult()) {
                    // A bindStatus of 1 means a further step, shown as the decoded backForm on the
                    // message page; any other status with a success result finishes here.
                    if (t.data.bindStatus == 1) {
                        val backForm = t.data.backForm
                        // Decoded with the DEFAULT Base64 flags and turned into text as UTF-8 by
                        // Kotlin's String(ByteArray).
                        val decodeBackForm = Base64.decode(backForm, android.util.Base64.DEFAULT)
                        ARouter.getInstance().build("/business/msgDetail")
                                .withString("MSG_TITLE", "交易卡绑定")
                                .withString("MSG_DETAIL", String(decodeBackForm))
                                .navigation(this@AddSettleCardActivity, requestCode)
                    } else {
                        // Reports success to the caller with no extras.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. Name and
     * identity number are not checked here.
     */
    private fun validateInput():Boolean{
        val etSettleNo = findViewById<EditText>(R.id.etSettleNo)
        // Only emptiness is tested, so any non-empty card number or expiry passes.
        if (etSettleNo.text.toString().isEmpty()) {
            ToastUtils.showShort("请输入正确的卡号")
            return false
        }
        val etCardDate = findViewById<EditText>(R.id.etCardDate)
        if (etCardDate.text.toString().isEmpty()) {
            ToastUtils.showShort("请输入正确的卡片有效期")
            return false
        }
        val etCheckCode = findViewById<EditText>(R.id.etCheckCode)
        // Untrimmed length must be exactly 3, so "12", "1234" or "12 " fail.
        if (etCheckCode.text.toString().length != 3) {
            ToastUtils.showShort("请输入正确的三位校验码")
            return false
        }
        val etPhone = findViewById<EditText>(R.id.etPhone)
        // Uses the untrimmed text, while bindSettleCard sends the trimmed phone.
        if (!FormatUtils.isMobileNumber(etPhone.text.toString())) {
            ToastUtils.showShort("手机号格式有误")
            return false
        }
        return true
    }

    /**
     * Takes the server-side path returned by the upload, not the local image path.
     */
    private fun recognizeCard(filePath: String){
        val params = HashMap<String, Any>()
        params["filepath"] = filePath
        showLoading("识别中")
        val observable = AuthNetWork.getAuthApi().recognizeBankCard(RequestBodyHelper.mapToRawBody(params))
        subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<BankCardResult>>(this) {
            override fun onNext(t: ResponseInfo<BankCardResult>) {
                if (t.isSuccessResult()) {
                    findViewById<EditText>(R.id.etSettleNo).setText(t.data.bankcardNo)
                } else {
                    // A failed recognition clears the card number field instead of leaving an old
                    // value.
                    findViewById<EditText>(R.id.etSettleNo).setText(null)
                }
            }
        })
    }

    /**
     * Uploads on the io scheduler and delivers on the main thread, so recognizeCard can touch
     * views directly.
     */
    private fun uploadImage(imagePath: String){
        showLoading("正在上传...")
        ImageUploader.upload(imagePath, 700, 2097152L)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<ResponseInfo<UploadImgBackBean>>() {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        super.onSubscribe(d)
                    }

                    override fun onNext(t: ResponseInfo<UploadImgBackBean>) {
                        if (t.isSuccessResult()) {
                            // Recognition starts only after a successful upload; a failed result
                            // just ends the chain.
                            recognizeCard(t.data.filepath)
                        }
                    }
                })
    }

    /**
     * Only an OK result from the message page opened with requestCode ends this activity; results
     * for other codes just go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The field is read through this because the parameter of the same name shadows it.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Dispatches by view id; ids not listed, or a null view, do nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rlTakePhotoCard -> pickCardImage()
            R.id.tvSubmit  -> bindSettleCard()
            // Opens the common web page with the bank list resource loaded into commonBean.
            R.id.tvAddCard -> ARouter.getInstance().build("/business/commonWeb")
                    .withString("path", commonBean?.resValue)
                    .withString("title", commonBean?.remark)
                    .navigation()
        }
    }

    /**
     * Disposes the tracked upload before super so its callbacks cannot reach this activity after
     * destruction.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

}
