/*
 * Collects a magnetic-stripe card's image and number, the holder's ID card front image and number,
 * and a phone number, then submits them. Each image upload stores the uploaded file path and asks
 * the server to recognize the image, writing the recognized card or ID number into the form and
 * keeping the full result. submit() runs validateInput, then sends the paths, the trimmed field
 * texts and the recognized name in one request. On success it returns RESULT_OK to the caller and
 * closes.
 */
package com.galbevo.auth.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import com.galbevo.auth.entity.IdCardResult
import app.auth.net.AuthNetWork
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import app.popup.photo.PhotoUploader
import app.common.rx.RequestUtilsKt
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.auth_activity_magnetic_card_auth.*

class MagneticCardAuthActivity : BaseActivity() {

    // Set in the upload callback before recognition runs, so it holds the latest upload even if
    // recognizing that image fails.
    private var cardImagePath: String? = null
    private var bankCardResult: BankCardResult? = null

    private var idCardImagePath: String? = null
    // Only its name is read, as realname in submit.
    private var idCardResult: IdCardResult? = null

    private var disposable: Disposable? = null

    private fun initViews() {
        setUploadListeners()
    }

    private fun setUploadListeners() {
        // Every successful upload replaces the stored path and runs recognition again on the new
        // image.
        creditCardView.controller.callback = (object : PhotoUploader.UploadCallback {
            override fun onUploadSucceeded(bean: UploadImgBackBean) {
                cardImagePath = bean.filepath
                recognizeBankCard(bean.filepath)
            }

            override fun onUploadFailed() {
            }
        })

        frontCertIdCardView.controller.callback = (object : PhotoUploader.UploadCallback {
            override fun onUploadSucceeded(bean: UploadImgBackBean) {
                idCardImagePath = bean.filepath
                recognizeIdCard(bean.filepath)
            }

            override fun onUploadFailed() {
            }
        })

    }


    private fun submit() {
        // Nothing is sent unless all five checks pass.
        if (validateInput().not()) {
            return
        }

        val params = hashMapOf<String, Any>()

        // Null paths become empty strings, although validateInput has already rejected null or
        // empty ones.
        params["card_img"] = cardImagePath ?: ""
        params["card_no"] = etCreditCardNo.text.toString().trim()
        params["idcard_img"] = idCardImagePath ?: ""
        params["idcard_no"] = tvIdCardNo.text.toString().trim()
        // Empty when no ID recognition has succeeded.
        params["realname"] = idCardResult?.name ?: ""
        params["phone"] = etPhone.text.toString().trim()

        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi().submitTransCard(RequestBodyHelper.mapToRawBody(params)),
                this, object : ResponseObserver<ResponseInfo<*>>(this) {
                    override fun onNext(t: ResponseInfo<*>) {
                        if (t.isSuccessResult) {
                            // The result is set before finish so that the calling screen receives
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK)
                            showToast("磁条卡认证成功")
                            finish()
                        }

                    }

                })
    }


    // Checks run in form order and stop at the first failure, which shows its own toast; for
    // example, with a card image but an empty card number, only the card-number toast appears.
    private fun validateInput(): Boolean {
        if (!cardImagePath.isNullOrEmpty()) {

        } else {
            showToast("未上传磁条卡图片")
            return false
        }

        if (etCreditCardNo.text.toString().isNotEmpty()) {

        } else {
            showToast("未填写磁条卡号")
            return false
        }
        if (!idCardImagePath.isNullOrEmpty()) {

        } else {
            showToast("未上传身份证号")
            return false
        }

        if (tvIdCardNo.text.toString().isNotEmpty()) {

        } else {
            showToast("身份证号识别有误")
            return false
        }

        if (etPhone.text.toString().isNotEmpty()) {

        } else {
            showToast("未填写银行预留手机号")
            return false
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.auth_activity_magnetic_card_auth)

        initStatusBar(R.color.common_bg_white, true)

        initNavigationBar(true, "")

        initViews()

    }

    override fun onDestroy() {

        disposable?.dispose()

        super.onDestroy()

    }


    // Shows a loading indicator; on success it keeps the full result and puts the recognized
    // number into etCreditCardNo, which submit later reads.
    private fun recognizeBankCard(path: String) {
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["filepath"] = path
        showLoading("识别中")
        RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi().recognizeBankCard(RequestBodyHelper.mapToRawBody(paramsMap)),
                this, object : ResponseObserver<ResponseInfo<BankCardResult>>(this) {
                    override fun onNext(t: ResponseInfo<BankCardResult>) {
                        if (t.isSuccessResult) {
                            bankCardResult = t.data
                            etCreditCardNo.setText(t.data.bankcardNo)

                        }
                    }

                })

    }

    // Always requests front-side recognition; unlike recognizeBankCard, it shows no loading
    // indicator and builds its observer without the activity. On success the ID number goes to
    // tvIdCardNo, which validateInput requires to be non-empty.
    fun recognizeIdCard(filePath: String) {
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["filepath"] = filePath
        paramsMap["isFront"] = true

        RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi().recognizeIdCard(RequestBodyHelper.mapToRawBody(paramsMap)),
                this, object : ResponseObserver<ResponseInfo<IdCardResult>>() {

                    override fun onNext(t: ResponseInfo<IdCardResult>) {
                        if (t.isSuccessResult) {
                            idCardResult = t.data
                            tvIdCardNo.setText(t.data.idcard)

                        }
                    }

                })

    }

    // Any view other than tvCode submits the form; tvCode does nothing.
    fun onClick(v: View) {
        when (v.id) {
            R.id.tvCode -> {

            }
            else -> {
                submit()
            }
        }
    }
}
