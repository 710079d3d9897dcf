/*
 * Drives the forgot-password screen, where the user enters a phone number, an SMS code, an account
 * name and a new password twice. Every edit to any of the five fields re-runs btnSureClickable,
 * which enables the confirm button only when all of them have text. onClick sends a tap on tvCode
 * to getMsgVerifCode and a tap on rlSure to changePwd. A successful SMS request disables tvCode
 * and starts a 60-tick countdown whose subscription is kept in disposable. changePwd runs
 * checkForm before it posts the reset, and it closes the screen on success.
 */
package com.galbevo.xfhb.ui.login

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import app.lib.base.util.CountdownUtils
import app.common.util.FormatUtils
import app.router.ApiClient
import app.common.rx.RequestUtilsKt
import app.api.client.ApiServiceHolder
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.xfhb.R
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_forget.*

@Route(path = "/app/forgetPwd")
class ForgetActivity : BaseActivity() {

    // Set in the countdown's onSubscribe. It is disposed when the countdown reaches its limit, or
    // in onDestroy so that ticks stop after the screen is gone.
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget)
        initNavigationBar(true, "忘记密码")
        initStatusBar(R.color.white, true)

        // Until the first edit, rlSure keeps whatever clickable state and alpha the layout gives
        // it, because btnSureClickable is not called here.
        initEditTextChanged()
    }

    // Checks only that each field is non-empty, using the untrimmed text, so a single space counts
    // as filled. Format and length rules are left to checkForm. Any empty field makes rlSure
    // unclickable and dims it to 0.4 alpha.
    private fun btnSureClickable() {
        val phone = etPhone.text.toString()
        if (phone.isNotEmpty()) {
            val code = etCode.text.toString()
            if (code.isNotEmpty()) {
                val newName = etAccountName.text.toString()
                if (newName.isNotEmpty()) {
                    val newPwd = etNewPwd.text.toString()
                    if (newPwd.isNotEmpty()) {
                        val newPwdTwo = etNewPwdTwo.text.toString()
                        if (newPwdTwo.isNotEmpty()) {
                            rlSure.isClickable = true
                            rlSure.alpha = 1.0f
                            return
                        }
                    }
                }
            }
        }
        rlSure.isClickable = false
        rlSure.alpha = 0.4f
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.rlSure -> {
                changePwd()
            }

            R.id.tvCode -> {
                getMsgVerifCode()
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun getMsgVerifCode() {
        // The phone is trimmed here and in checkForm, so surrounding spaces never reach
        // isMobileNumber or the server.
        val phone = etPhone.text.toString().trim()
        if (!FormatUtils.isMobileNumber(phone)) {
            showToast("手机号填写有误")
            return
        }
        val map = HashMap<String, Any>()
        map["phone"] = phone
        showLoadingDialog()
        val apiService = ApiClient.getService()
        val observable = apiService.sendSmsCode(RequestBodyHelper.mapToRawBody(map))
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                if (t.isSuccessResult) {
                    // tvCode is disabled before the countdown starts, so a second code cannot be
                    // requested while the countdown runs. A failed response leaves it clickable.
                    tvCode.isClickable = false
                    //发送成功倒计时
                    countDown()
                    showToast("短信发送成功")
                }
            }
        })
    }

    /**
     * editText文字改变监听
     */
    private fun initEditTextChanged() {
        // Each watcher recomputes the button state from all five fields, not just the one that
        // changed.
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btnSureClickable()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btnSureClickable()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        etAccountName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btnSureClickable()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        etNewPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btnSureClickable()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        etNewPwdTwo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btnSureClickable()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 倒计时
     */
    private fun countDown() {
        // The label shows time minus l, so with l as the elapsed tick count, l = 1 gives
        // "重新发送(59)" and l = 60 gives "重新发送(0)", immediately followed by the reset below.
        var time = 60
        CountdownUtils.startCountdown(1000, object : CountdownUtils.Callback {
            override fun onTick(l: Long) {
                tvCode?.text = "重新发送(" + (time - l) + ")"
                // The reset also needs disposable to be set, so it only happens once onSubscribe
                // has delivered the subscription.
                if (l == time.toLong() && disposable != null) {
                    tvCode.text = "重新发送"
                    // Disposing stops further ticks, and then tvCode is clickable again so another
                    // code can be requested.
                    disposable?.dispose()
                    tvCode.isClickable = true
                }
            }

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }
        })
    }

    /**
     * 修改密码
     */
    private fun changePwd() {
        if (checkForm()) {
            val params = HashMap<String, Any>()
            // Only the trimmed newPwd is sent. The confirmation field is used only for the match
            // check in checkForm.
            params["phone"] = etPhone.text.toString().trim()
            params["smsCode"] = etCode.text.toString().trim()
            params["newPwd"] = etNewPwd.text.toString().trim()
            params["account"] = etAccountName.text.toString().trim()
            showLoadingDialog()
            // This request goes through ApiServiceHolder, while the SMS request uses ApiClient.
            val observable = ApiServiceHolder.getService().forgetPassword(RequestBodyHelper.mapToRawBody(params))
            RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<*>>(this) {
                override fun onNext(t: ResponseInfo<*>) {
                    if (t.isSuccessResult) {
                        showToast("修改成功")
                        // Only a success result closes the screen. Otherwise the user stays on the
                        // form with their input intact.
                        finish()
                    }
                }
            })
        }
    }

    /**
     * 校验合法性
     */
    private fun checkForm(): Boolean {
        // Checks run in this order: phone format, non-empty code, password length, then
        // confirmation match. The first failure shows its toast and returns false. The account
        // name is never validated here, only its non-emptiness in btnSureClickable.
        val phone = etPhone.text.toString().trim()
        if (!FormatUtils.isMobileNumber(phone)) {
            showToast("手机号填写有误")
            return false
        }
        val code = etCode.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            showToast("请填写验证码")
            return false
        }
        val pws = etNewPwd.text.toString().trim()
        val pwsLength = pws.length
        // The length is taken from the trimmed text that is sent. The comparison below uses
        // trimmed text.
        if (pwsLength < 6 || pwsLength > 20) {
            showToast("密码长度应为6~20位")
            return false
        }
        val confirmPws = etNewPwdTwo.text.toString().trim()
        // Both values are trimmed, so " abcdef" and "abcdef" count as equal.
        if (confirmPws != pws) {
            showToast("两次输入密码不一致")
            return false
        }
        return true
    }

    override fun onDestroy() {
        // The countdown is disposed before super.onDestroy, so no tick updates tvCode after the
        // activity is torn down.
        disposable?.dispose()
        super.onDestroy()
    }
}
