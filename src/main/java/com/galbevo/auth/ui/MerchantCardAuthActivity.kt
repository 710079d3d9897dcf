/*
 * Lets a merchant authenticate with a credit card: it photographs the card, has the server read
 * the card number, and submits the photo and number. onCreate inflates the layout, observes the
 * merchant's real name and wires the photo uploader. A successful upload stores the image path and
 * starts server recognition, which fills the card-number field. submitCardInfo then reads that
 * shared path and the field, and on success returns RESULT_OK to the caller and closes.
 */
package com.galbevo.auth.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import auth.invite.CardAuthBaseActivity
import app.auth.net.AuthNetWork
import app.popup.photo.PhotoUploader
import app.common.rx.RequestUtilsKt
import app.viewmodel.AgentViewModel
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import com.galbevo.auth.R
import com.galbevo.auth.entity.BankCardResult
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.auth_activity_merchant_card_auth.*

class MerchantCardAuthActivity : CardAuthBaseActivity() {

    lateinit var mAppCache: AgentViewModel

    // Set only by the upload success callback, and submitCardInfo refuses to send anything while
    // it is null or empty.
    private var cardImagePath: String? = null

    // Holds the data from the last successful recognition response.
    private var bankCardResult: BankCardResult? = null

    fun loadMerchantInfo() {
        // The observer is bound to this activity's lifecycle, and a null result sets the name text
        // to null.
        val merchantInfo = mAppCache.merchantInfo
        // show the merchant's real name once it is available
        merchantInfo.observe(this, Observer { result ->
            tvName.text = result?.realName
        })

        //初始化图片上传控件
        setupUploadPhotoView()
    }

    fun setupUploadPhotoView() {
        val creditCardController = creditCardView.controller
        creditCardController.callback = (object : PhotoUploader.UploadCallback {
            override fun onUploadSucceeded(bean: UploadImgBackBean) {
                // The path is saved before recognition starts, so a submission can still go ahead
                // if recognition fails and the user types the number by hand.
                cardImagePath = bean.filepath
                // 回调获取的银行卡照片地址 请求后台识别银行卡
                recognizeBankCard(bean.filepath)
            }

            override fun onUploadFailed() {

            }
        })
    }

    fun submitCardInfo() {
        val card = cardImagePath
        // Both checks run before any network call, and the first one that fails shows its toast
        // and returns.
        if (card == null || card.isEmpty()) {
            showToast("未上传信用卡照片")
            return
        }

        if (etCreditCardNo.text.toString().isEmpty()) {
            showToast("未填写信用卡卡号")
            return
        }

        val map = HashMap<String, Any>()
        map["cardImg"] = cardImagePath ?: ""
        map["cardNo"] = etCreditCardNo.text.toString().trim()

        showLoadingDialog()

        val observable = AuthNetWork.getAuthApi().submitCreditCard(RequestBodyHelper.mapToRawBody(map))

        // Only a success result sets RESULT_OK and finishes, so any other result leaves the screen
        // open for another try.
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<*>>(this) {

            override fun onNext(result: ResponseInfo<*>) {
                if (result.isSuccessResult) {
                    setResult(Activity.RESULT_OK)
                    showToast("认证成功")
                    finish()
                }
            }
        })
    }

    // Posts the uploaded file path for recognition and shows a loading indicator while it runs.
    private fun recognizeBankCard(imagePath: String) {
        val map = HashMap<String, Any>()
        map["filepath"] = imagePath
        showLoading("识别中")

        val observable = AuthNetWork.getAuthApi().recognizeBankCard(RequestBodyHelper.mapToRawBody(map))

        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<BankCardResult>>(this) {


            override fun onNext(result: ResponseInfo<BankCardResult>) {
                if (result.isSuccessResult) {
                    bankCardResult = result.data
                    // The recognized number overwrites anything the user has already typed in the
                    // field.
                    etCreditCardNo.setText(result.data.bankcardNo)
                }
            }

        })
    }

    fun onClick(v: View) {
        when (v.id) {
            // Only the submit view has an action, and any other id is ignored.
            R.id.tvSubmit -> submitCardInfo()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before loadMerchantInfo, because the synthetic view references it
        // uses need the inflated views.
        setContentView(R.layout.auth_activity_merchant_card_auth)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "")
        loadMerchantInfo()
    }
}
