/*
 * Routes three rows. Changing the phone starts with a login-password check screen, the
 * payment-password row opens its own verification screen, and logout goes through a confirm popup
 * built once in onCreate. The back office has to accept the logout before the app leaves for home.
 */
package com.galbevo.xfhb.ui.security

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.client.ApiServiceHolder
import app.common.rx.RequestUtilsKt
import app.popup.SimpleTipPopup
import app.router.ResponseRouter
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.xfhb.R
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver

/**
 * 安全设置: the way to the account's security screens, and logging out.
 */
class SecurityActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created once in onCreate and reused for every tap on the logout row.
     */
    private lateinit var mLogoutPopup: SimpleTipPopup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security)
        initStatusBar(R.color.white, true)
        initNavigationBar(true, "安全设置")
        findViewById<View>(R.id.rlModifyPhone).setOnClickListener(this)
        findViewById<View>(R.id.rlPayPwd).setOnClickListener(this)
        findViewById<View>(R.id.rlLogout).setOnClickListener(this)
        mLogoutPopup = SimpleTipPopup(this)
        mLogoutPopup.bindData(TipMsgBean(tipContent = "是否退出登录？"))
        mLogoutPopup.setOnButtonClickListener { v ->
            mLogoutPopup.dismiss()
            // Every button dismisses the popup first; only ll_sure goes on to log out.
            if (v.id == R.id.ll_sure) {
                logout()
            }
        }
    }

    /** Ends the session at the back office, then clears it here and returns to login. */
    private fun logout() {
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(ApiServiceHolder.getService().logout(RequestBodyHelper.commonParams()), this,
            object : ResponseObserver<ResponseInfo<*>>(this) {
                override fun onNext(t: ResponseInfo<*>) {
                    // On a failed result the session is kept and this screen stays open.
                    if (t.isSuccessResult) {
                        ResponseRouter.navigateToHome()
                    }
                }
            })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlModifyPhone -> startActivity(Intent(this, VerifyLoginPwdActivity::class.java))
            R.id.rlPayPwd -> startActivity(Intent(this, VerifyPayPwdCodeActivity::class.java))
            R.id.rlLogout -> mLogoutPopup.showPopupWindow()
        }
    }
}
