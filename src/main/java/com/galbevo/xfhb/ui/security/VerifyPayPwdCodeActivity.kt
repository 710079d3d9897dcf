/*
 * Confirms control of the merchant's phone by SMS before opening PayPwdActivity. The number comes
 * from the merchant info cached in AgentViewModel and is shown masked. Tapping tvCode requests a
 * code, and a successful send locks tvCode behind a countdown whose Disposable is kept in
 * countdownDisposable and disposed in onDestroy. tvSure is enabled for four to six characters of
 * trimmed input and posts the code to checkSms. On success PayPwdActivity opens with no "type"
 * extra, so it runs its set-password flow.
 */
package com.galbevo.xfhb.ui.security

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.api.client.ApiServiceHolder
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import app.common.util.FormatUtils
import app.lib.base.util.CountdownUtils
import app.router.ApiClient
import app.viewmodel.AgentViewModel
import app.common.rx.RequestUtilsKt
import com.galbevo.commonbusiness.entity.MerchantInfo
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.xfhb.R
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_verify_pay_pwd_code.*
import org.jetbrains.anko.intentFor

class VerifyPayPwdCodeActivity : BaseActivity(), View.OnClickListener {

    /** 商户手机号 */
    private var phone = ""

    /** 验证码倒计时 Disposable */
    private var countdownDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_pay_pwd_code)
        initStatusBar(R.color.colorPrimary, true)
        initNavigationBar(true, "设置支付密码")
        loadMerchantPhone()
    }

    override fun onDestroy() {
        // Stops countdown ticks from reaching views after the activity is gone.
        countdownDisposable?.dispose()
        super.onDestroy()
    }

    /** 加载商户手机号并初始化输入监听 */
    private fun loadMerchantPhone() {
        // The cached value is cast, not fetched. If it is null, phone stays empty and tvPhone
        // keeps its layout text.
        val merchantInfo = AgentViewModel.getInstance().getMerchantInfo().value as MerchantInfo?
        if (merchantInfo != null) {
            phone = merchantInfo.phone
            tvPhone.text = FormatUtils.maskPhone(merchantInfo.phone)
        }
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val codeLen = s.toString().trim().length
                // Trimmed lengths 4, 5 and 6 enable the button. Both 3 and 7 disable it.
                if (4 <= codeLen && 6 >= codeLen) {
                    tvSure.alpha = 1F
                    tvSure.isClickable = true
                } else {
                    tvSure.alpha = 0.5F
                    tvSure.isClickable = false
                }
            }
        })
    }

    /** 点击获取验证码 */
    private fun sendSmsCode() {
        // Rejects the number locally so no request is sent for it.
        if (!FormatUtils.isMobileNumber(phone)) {
            showToast("手机号填写有误")
            return
        }
        val paramMap = HashMap<String, Any>()
        paramMap["phone"] = phone
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(ApiClient.getService()
            .sendSmsCode(RequestBodyHelper.mapToRawBody(paramMap)),
                this,
                object : ResponseObserver<ResponseInfo<*>>(this) {
                    override fun onNext(responseInfo: ResponseInfo<*>) {
                        if (responseInfo.isSuccessResult) {
                            // tvCode is locked only after the server confirms the send. A failed
                            // send leaves it tappable.
                            tvCode.isClickable = false
                            startCountdown()
                            showToast("短信发送成功")
                        }
                    }
                }
            )
    }

    /** 开始60秒倒计时（每秒回调） */
    private fun startCountdown() {
        val duration = 1000L
        CountdownUtils.startCountdown(
            duration,
            object : CountdownUtils.Callback {
                override fun onTick(time: Long) {
                    // Guards the update for when the synthetic view lookup yields no view.
                    if (null != tvCode) {
                        // The label shows the remaining seconds. For example, a time of 15 reads
                        // as 45.
                        tvCode.text = "重新发送(${60 - time})"
                    }
                    if (time == 60L) {
                        // 倒计时结束
                        if (null != countdownDisposable) {
                            tvCode.text = "重新发送"
                            countdownDisposable?.dispose()
                            tvCode.isClickable = true
                        }
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    // Stored so both the end-of-countdown branch and onDestroy can cancel the same
                    // subscription.
                    countdownDisposable = disposable
                }
            }
        )
    }

    /** 校验短信验证码，成功后跳转设置支付密码页 */
    private fun verifySmsCode() {
        val paramMap = HashMap<String, Any>()
        paramMap["smsCode"] = etCode.text.toString().trim()
        showLoadingDialog()
        val req = ApiServiceHolder.getService().checkSms(
            RequestBodyHelper.mapToRawBody(paramMap)
        )
        RequestUtilsKt.subscribeWithConfig(req, this, object : ResponseObserver<ResponseInfo<*>>(this) {
            override fun onNext(responseInfo: ResponseInfo<*>) {
                if (responseInfo.isSuccessResult) {
                    // No "type" extra is added, so PayPwdActivity defaults to mode 0, the
                    // set-password flow.
                    startActivity(intentFor<PayPwdActivity>())
                    finish()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSure -> {
                // 核验验证码
                verifySmsCode()
            }
            R.id.tvCode -> {
                // 获取/重发验证码
                sendSmsCode()
            }
        }
    }
}
