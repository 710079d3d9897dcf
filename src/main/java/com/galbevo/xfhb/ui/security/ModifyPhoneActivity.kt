/*
 * Two buttons share onClick. One sends an SMS code to the typed phone and starts a countdown on
 * that button; the other sends the password, phone and code together to change the phone. The
 * countdown subscription is kept in countdownDisposable, which both the countdown's tick 60 and
 * onDestroy dispose. On a successful change, viewModel reloads the merchant info and the screen
 * closes.
 */
package com.galbevo.xfhb.ui.security

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.client.ApiServiceHolder
import app.common.rx.RequestUtilsKt
import app.common.util.FormatUtils
import app.lib.base.util.CountdownUtils
import app.router.ApiClient
import app.security.modify.InjectableActivity
import app.viewmodel.AgentViewModel
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.xfhb.R
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import io.reactivex.disposables.Disposable

/**
 * 修改手机号: the new phone and the SMS code sent to it, with the login password checked on the screen
 * before (extra "password").
 */
class ModifyPhoneActivity : InjectableActivity(), View.OnClickListener {

    /**
     * Lateinit: changePhone reads it after a success, and reading it before it has been set
     * throws.
     */
    lateinit var viewModel: AgentViewModel

    private var countdownDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_phone)
        initStatusBar(R.color.white, true)
        initNavigationBar(true, "修改手机号")
        findViewById<View>(R.id.tvCode).setOnClickListener(this)
        findViewById<View>(R.id.tvSure).setOnClickListener(this)
    }

    private fun phone() = findViewById<EditText>(R.id.etPhone).text.toString().trim()

    private fun sendSmsCode() {
        // The phone is checked before any request and read again from the field when the request
        // body is built.
        if (!FormatUtils.isMobileNumber(phone())) {
            showToast("手机号填写有误")
            return
        }
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(ApiClient.getService().sendSmsCode(RequestBodyHelper.mapToRawBody(mapOf("phone" to phone()))),
            this, object : ResponseObserver<ResponseInfo<*>>(this) {
                override fun onNext(t: ResponseInfo<*>) {
                    if (t.isSuccessResult) {
                        showToast("短信发送成功")
                        startCountdown()
                    }
                }
            })
    }

    private fun startCountdown() {
        val tvCode = findViewById<TextView>(R.id.tvCode)
        // Stops further taps on the button while the countdown runs.
        tvCode.isClickable = false
        CountdownUtils.startCountdown(1000, object : CountdownUtils.Callback {
            override fun onTick(tick: Long) {
                // Shows the seconds left as 60 minus the tick, e.g. tick 15 shows 重新发送(45).
                tvCode.text = "重新发送(${60 - tick})"
                // At tick 60 the button reads 重新发送 again and becomes tappable, and the
                // subscription is disposed so the ticks stop.
                if (tick == 60L) {
                    tvCode.text = "重新发送"
                    tvCode.isClickable = true
                    countdownDisposable?.dispose()
                }
            }

            override fun onSubscribe(d: Disposable) {
                // Keeps the subscription so it can be disposed at tick 60 or in onDestroy.
                countdownDisposable = d
            }
        })
    }

    private fun changePhone() {
        val params = HashMap<String, Any>()
        // A missing extra is sent as an empty string instead of failing here.
        params["password"] = intent.getStringExtra("password") ?: ""
        params["phone"] = phone()
        // The phone and code are not checked locally before this request; the back office's answer
        // decides.
        params["smsCode"] = findViewById<EditText>(R.id.etCode).text.toString().trim()
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(ApiServiceHolder.getService().changePhone(RequestBodyHelper.mapToRawBody(params)),
            this, object : ResponseObserver<ResponseInfo<*>>(this) {
                override fun onNext(t: ResponseInfo<*>) {
                    if (t.isSuccessResult) {
                        viewModel.fetchMerchantInfo()
                        showToast("手机号修改成功")
                        finish()
                    }
                }
            })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvCode -> sendSmsCode()
            R.id.tvSure -> changePhone()
        }
    }

    override fun onDestroy() {
        // Stops a running countdown so its ticks no longer touch this screen's views.
        countdownDisposable?.dispose()
        super.onDestroy()
    }
}
