/*
 * Checks the user's login password before the user may change the bound phone. A text watcher
 * enables tvSure once the trimmed input has six or more characters. Tapping tvSure posts that text
 * to checkPwd. On a successful result, ModifyPhoneActivity is opened with the same password as its
 * "password" extra and this screen closes. An unsuccessful result leaves the screen open.
 */
package com.galbevo.xfhb.ui.security

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.api.client.ApiServiceHolder
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import app.common.rx.RequestUtilsKt
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.xfhb.R
import kotlinx.android.synthetic.main.activity_verify_login_pwd.*
import org.jetbrains.anko.intentFor

class VerifyLoginPwdActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_login_pwd)
        initStatusBar(R.color.colorPrimary, true)
        initNavigationBar(true, "登录密码验证")
        setupPwdWatcher()
    }

    private fun setupPwdWatcher() {
        etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Spaces at either end are not counted, so " 12345 " has length 5 and keeps the
                // button disabled.
                val pwdLen = s.toString().trim().length
                // 密码长度 >= 6 允许确认
                if (pwdLen >= 6) {
                    tvSure.alpha = 1F
                    tvSure.isClickable = true
                } else {
                    // Half opacity plus a non-clickable flag make up the disabled look. The same
                    // pair is reversed above.
                    tvSure.alpha = 0.5F
                    tvSure.isClickable = false
                }
            }
        })
    }

    /** 提交登录密码验证 */
    private fun submitLoginPwd() {
        val paramMap = HashMap<String, Any>()
        paramMap["password"] = etPassword.text.toString().trim()
        showLoadingDialog()
        val observable = ApiServiceHolder.getService().checkPwd(
            RequestBodyHelper.mapToRawBody(paramMap)
        )
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<*>>(this) {
            override fun onNext(responseInfo: ResponseInfo<*>) {
                if (responseInfo.isSuccessResult) {
                    val intent = intentFor<ModifyPhoneActivity>()
                    // The text is read again here, when the response arrives, and is trimmed the
                    // same way as the value that was checked.
                    intent.putExtra("password", etPassword.text.toString().trim())
                    startActivity(intent)
                    finish()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSure -> {
                // 提交验证
                submitLoginPwd()
            }
        }
    }
}
