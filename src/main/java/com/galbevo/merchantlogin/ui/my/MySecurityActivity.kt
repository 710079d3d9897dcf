/*
 * submit validates the three password fields and only then sends the old and new password. The
 * screen closes after a successful change.
 */
package com.galbevo.merchantlogin.ui.my

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.common.rx.RequestUtilsKt
import app.module.merchant.network.MerchantNetWork
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver

/**
 * 安全设置: changes the login password (agent/updPwd) after checking the new one (6-20 characters, typed
 * the same twice).
 */
class MySecurityActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_security)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "修改登录密码")
        findViewById<View>(R.id.submit).setOnClickListener { submit() }
    }

    /**
     * Trims the field, so leading or trailing spaces never count toward the 6-20 length or the
     * match check.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun submit() {
        val newPwd = text(R.id.etNewPwd)
        // Checks run in order and stop at the first failure: an empty old password, then the new
        // length, then the repeat. E.g. a 5-character new password is rejected before the two new
        // fields are compared.
        when {
            text(R.id.etOldPwd).isEmpty() -> showToast("请输入原密码")
            newPwd.length < 6 || newPwd.length > 20 -> showToast("请输入6-20位新密码")
            newPwd != text(R.id.etNewPwdTwo) -> showToast("两次输入的新密码不一致")
            else -> {
                showLoadingDialog()
                // The old password is read again from its field and sent trimmed, the same value
                // that was checked as non-empty above.
                val params = hashMapOf("oldPwd" to text(R.id.etOldPwd), "newPwd" to newPwd)
                RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService().updatePassword(RequestBodyHelper.mapToRawBody(params)),
                    this, object : ResponseObserver<ResponseInfo<*>>(this) {
                        override fun onNext(t: ResponseInfo<*>) {
                            // On a failed result the screen stays open with the typed values.
                            if (t.isSuccessResult) {
                                showToast("密码修改成功")
                                finish()
                            }
                        }
                    })
            }
        }
    }
}
