/*
 * Drives a merchant registration screen where phone, SMS code, password and recommender phone
 * fields plus an agreement checkbox feed a register button whose look is recomputed on every edit;
 * tapping it validates the inputs and posts them as a raw request body. The code button requests
 * an SMS, and only a success result starts a countdown that locks the button until it ends.
 * Agreement links are spans over a fixed sentence whose targets arrive from an asynchronous static
 * resource load. The countdown subscription is kept in a field so onDestroy can dispose it.
 */
package com.galbevo.xfhb.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import com.galbevo.commonbusiness.entity.LoginResult
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.xfhb.R

import common.base.BaseActivity

import app.lib.base.util.CountdownUtils
import app.common.util.FormatUtils
import app.common.util.ResourceUtils
import app.common.rx.StaticResourceHolder
import app.common.rx.StaticResourceLoader
import app.common.rx.RequestUtilsKt
import app.api.client.ApiServiceHolder
import app.router.ApiClient

import common.net.RequestBodyHelper
import common.net.ResponseObserver

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_register.*

@Route(path = "/app/register")
class RegisterActivity : BaseActivity() {
    // Set by the countdown's onSubscribe; onTick disposes it at tick 60 and onDestroy disposes it
    // if the screen closes first.
    private var mDisposable: Disposable? = null
    // Stays null until the static resource callback fills it, so a tap on the matching agreement
    // link before then does nothing.
    private var mUserAgreement: StaticCommonBean? = null
    private var mPrivacyPolicy: StaticCommonBean? = null

    // Dispatches by view id; any other id is ignored.
    fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.tvCode -> sendSmsCode()
            R.id.rlRegister -> submitRegister()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // Sizes the placeholder view to the system status bar height.
        vStatusBar.layoutParams.height = ResourceUtils.getStatusBarHeight()
        initNavigationBar(true, "商户注册")
        initListeners()
        setupAgreementText()
    }

    override fun onDestroy() {
        // Disposing before super stops a running countdown from writing to tvCode after the screen
        // is gone.
        mDisposable?.dispose()
        super.onDestroy()
    }

    private fun initListeners() {
        // Asynchronous; both agreement fields remain null until onLoaded runs.
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(resources: StaticResourceHolder) {
                mPrivacyPolicy = resources.orgUserPrivacyProtocol
                mUserAgreement = resources.orgUserProtocol
            }
        })
        // Each of the four text fields re-runs updateRegisterButton after every edit, so the
        // button always reflects current content.
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateRegisterButton()
            }
        })
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateRegisterButton()
            }
        })
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateRegisterButton()
            }
        })
        etTjr.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateRegisterButton()
            }
        })
        cvAgree.setOnCheckedChangeListener { _, _ -> updateRegisterButton() }
    }

    private fun sendSmsCode() {
        val phone = etPhone.text.toString()
        // An invalid number returns before the loading dialog is shown.
        if (!FormatUtils.isMobileNumber(phone)) {
            showToast("手机号填写有误")
            return
        }

        val map = HashMap<String, Any>()
        map["phone"] = phone
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(ApiClient.getService().sendSmsCode(RequestBodyHelper.mapToRawBody(map)),
            this, object : ResponseObserver<ResponseInfo<*>>(this) {
                override fun onNext(value: ResponseInfo<*>) {
                    // Only a success result locks tvCode and starts the countdown; otherwise the
                    // button stays clickable so the user can retry.
                    if (value.isSuccessResult()) {
                        tvCode.isClickable = false
                        startCountdown()
                        showToast("短信发送成功")
                    }
                }
            })
    }

    // Checks run in order and stop at the first failure, so the user sees one toast at a time; the
    // recommender phone is required and must pass the mobile number check.
    private fun validateInput(): Boolean {
        //验证手机号
        val mobile = etPhone.text.toString().trim()
        if (!FormatUtils.isMobileNumber(mobile)) {
            showToast("手机号填写有误")
            return false
        }

        val code = etCode.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            showToast("请填写验证码")
            return false
        }

        val pwd = etPwd.text.toString().trim()
        // Length is measured after trimming, so "  abcde  " counts as 5 characters and is
        // rejected.
        if (pwd.isEmpty() || pwd.length < 6 || pwd.length > 20) {
            showToast("密码长度应为6~20位")
            return false
        }

        if (!FormatUtils.isMobileNumber(etTjr.text.toString())) {
            showToast("请输入正确推荐人手机号码")
            return false
        }

        if (!cvAgree.isChecked) {
            showToast("需阅读并同意协议")
            return false
        }
        return true
    }

    // Fields are re-read here because validateInput returns only a boolean, not the values it
    // checked.
    private fun submitRegister() {
        if (!validateInput()) return

        val phone = etPhone.text.toString().trim()
        val code = etCode.text.toString().trim()
        val pwd = etPwd.text.toString().trim()


        val map = hashMapOf<String, Any>()
        map["phone"] = phone
        map["password"] = pwd
        map["smsCode"] = code
        map["recommenderPhone"] = etTjr.text.toString().trim()

        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(ApiServiceHolder.getService().register(RequestBodyHelper.mapToRawBody(map)),
            this, object : ResponseObserver<ResponseInfo<LoginResult>>(this) {
                override fun onNext(value: ResponseInfo<LoginResult>) {
                    // On success the LoginResult payload is not read; the screen just toasts and
                    // closes.
                    if (value.isSuccessResult()) {
                        showToast("注册成功")
                        finish()
                    }
                }
            })
    }

    // Checks only that fields are non-empty and the box is ticked, not formats, so the button can
    // be enabled while validateInput still rejects, e.g. a phone of "123".
    private fun updateRegisterButton() {
        val valid = !etPhone.text.isNullOrEmpty() && !etCode.text.isNullOrEmpty() &&
            !etPwd.text.isNullOrEmpty() && !etTjr.text.isNullOrEmpty() && cvAgree.isChecked
        // Alpha 0.4 dims the button and isClickable false blocks taps while inputs are incomplete.
        rlRegister.alpha = if (valid) 1f else 0.4f
        rlRegister.isClickable = valid
    }

    private fun startCountdown() {
        CountdownUtils.startCountdown(1000, object : CountdownUtils.Callback {
            override fun onSubscribe(d: Disposable) {
                mDisposable = d
            }

            override fun onTick(tick: Long) {
                // The label shows 60 minus the tick, e.g. tick 15 shows 45; at tick 60 the label
                // reverts, the subscription is disposed and tvCode becomes clickable again.
                tvCode?.text = "重新发送(${60 - tick})"
                if (tick == 60L && mDisposable != null) {
                    tvCode.text = "重新发送"
                    mDisposable?.dispose()
                    tvCode.isClickable = true
                }
            }
        })
    }

    private fun setupAgreementText() {
        val builder = SpannableStringBuilder()
        builder.append("我已阅读并同意《摩捷用户服务协议》、《摩捷隐私政策》")
        // Offsets 7 to 17 cover the first bracketed title including its brackets, and 18 to the
        // end covers the second; editing the sentence requires moving these offsets.
        builder.setSpan(object : ClickableSpan() {
            // Draws the link in the orange color resource without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.common_orange_ff7627)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                mUserAgreement?.let {
                    ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", it.resValue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }
        }, 7, 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.common_orange_ff7627)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                mPrivacyPolicy?.let {
                    ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", it.resValue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }
        }, 18, builder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tvAgreeMsg?.text = builder
        tvAgreeMsg?.gravity = Gravity.LEFT
        // LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
        tvAgreeMsg.movementMethod = LinkMovementMethod.getInstance()
    }
}
