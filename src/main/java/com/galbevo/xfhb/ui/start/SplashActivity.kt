package com.galbevo.xfhb.ui.start

import android.os.Bundle
import app.common.util.PreferenceUtils
import app.popup3.AgreementPopup
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.xfhb.R
import common.base.BaseActivity

/**
 * The launcher. Until the agreement has been accepted once it asks for that; then it opens the main screen
 * of the saved session's role (pref USER_TYPE, 100 = partner), or the login screen when there is none.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (PreferenceUtils.getBoolean("AGREEMENT_ACCEPTED", false)) {
            next()
            return
        }
        lateinit var popup: AgreementPopup
        popup = AgreementPopup(this)
            .setTips("用户协议和隐私政策")
            .setAgree("同意并继续") {
                PreferenceUtils.putBoolean("AGREEMENT_ACCEPTED", true)
                popup.dismiss()
                next()
            }
            .setClose("不同意") { finish() }
        popup.messageView.text = "欢迎使用！使用前请阅读并同意《用户服务协议》和《隐私政策》，我们将依据协议保护您的个人信息。"
        popup.showPopupWindow()
    }

    private fun next() {
        val path = when {
            PreferenceUtils.getToken().isEmpty() -> "/app/login"
            PreferenceUtils.getInt("USER_TYPE", 100) == 100 -> "/app/main"
            else -> "/merchant/main"
        }
        ARouter.getInstance().build(path).navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finish()
            }
        })
    }
}
