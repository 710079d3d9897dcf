/*
 * Runs the login screen: it restores the saved account, enables the login button only when the
 * account, the password and the agreement checkbox are all set, and posts the account and password
 * to the login API. The stored USER_TYPE preference (100 or 200, default 100) is read in three
 * places: the role label, where the returned token and IDs are saved, and which main route opens
 * after login. The agreement links and one extra link open a common web route with URLs from
 * static resources that load asynchronously, so these links do nothing until the load completes.
 * ARouter injection runs first in onCreate, so loginRole is set before any views are built.
 */
package com.galbevo.xfhb.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbusiness.entity.LoginResult
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticCommonBean
import com.galbevo.xfhb.R
import common.base.BaseActivity
import app.core.base.AppConfig
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.rx.StaticResourceHolder
import app.common.rx.StaticResourceLoader
import app.common.rx.RequestUtilsKt
import app.common.util.AppVersion
import app.common.util.PreferenceUtils
import app.api.client.ApiServiceHolder
import app.popup3.EnvSwitchPopup
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录Activity
 */
@Route(path = "/app/login")
class LoginActivity : BaseActivity() {

    // 密码是否明文显示
    private var passwordHidden = false

    // 登录角色，由路由参数 loginRole 注入
    @JvmField
    var loginRole: Int = 0

    // Created only when AppConfig.DEBUG is set and stays null otherwise; only the debug header
    // click uses it.
    private var presenter: EnvSwitchPopup? = null

    // 静态资源
    private var userAgreementBean: StaticCommonBean? = null
    // Null until the static resource callback fires, and each link's click handler skips
    // navigation while its bean is null.
    private var privacyPolicyBean: StaticCommonBean? = null
    // Target of the tvEarnSlow link, filled from consumerApplyPartner in the same resource
    // callback.
    private var extraWebBean: StaticCommonBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Copies the intent's loginRole extra into the field through the ISyringe injector for
        // this class.
        ARouter.getInstance().inject(this)
        
        setContentView(R.layout.activity_login)
        
        initStatusBar(R.color.white, true)
        
        initViews()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // 加载静态资源
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(holder: StaticResourceHolder) {
                // Maps each holder entry to the link that uses it: the privacy span, the agreement
                // span and the tvEarnSlow link.
                privacyPolicyBean = holder.orgUserPrivacyProtocol
                userAgreementBean = holder.orgUserProtocol
                extraWebBean = holder.consumerApplyPartner
            }
        })
        
        // Shows the role label before any input, and falls back to the partner label (100) when
        // USER_TYPE was never stored.
        showLoginRole()

        // 加载保存的登录名
        val loginName = PreferenceUtils.getString("LOGIN_NAME")
        // Prefills the account saved by the last partner login. A service-provider login saves its
        // name under Agent_LOGIN_NAME, which is not read here.
        etPhone.setText(loginName)
        // The watcher is attached only after setText, so no afterTextChanged runs for the prefill
        // and the clear icon has to be shown by hand.
        if (!loginName.isNullOrEmpty()) {
            ivDelete.visibility = View.VISIBLE
        }
        
        // 监听手机号输入
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // INVISIBLE hides the clear icon but keeps its space in the layout.
                ivDelete.visibility = if (editable.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                
                // 控制登录按钮的可用状态
                if (cvAgree.isChecked && !editable.isNullOrEmpty() && !etPassword.text.isNullOrEmpty()) {
                    rlLogin.alpha = 1.0f
                    rlLogin.isClickable = true
                } else {
                    // Disabled state: the button is dimmed to 0.3 and marked not clickable.
                    rlLogin.alpha = 0.3f
                    rlLogin.isClickable = false
                }
            }
        })
        
        // 监听密码输入
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Same rule as the account watcher with the two fields swapped; imgEyeDel is the
                // icon that clears the password.
                imgEyeDel.visibility = if (editable.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                
                // 控制登录按钮的可用状态
                if (cvAgree.isChecked && !editable.isNullOrEmpty() && !etPhone.text.isNullOrEmpty()) {
                    rlLogin.alpha = 1.0f
                    rlLogin.isClickable = true
                } else {
                    rlLogin.alpha = 0.3f
                    rlLogin.isClickable = false
                }
            }
        })
        
        // Debug模式下显示版本信息
        if (AppConfig.DEBUG) {
            presenter = EnvSwitchPopup(this)
            tvVersionName.visibility = View.VISIBLE
            // trimIndent strips the shared indentation, so the text ends up as three left-aligned
            // lines.
            tvVersionName.text = """
                    ${AppVersion.getVersionName()}
                    ${AppConfig.ENV_NAME}
                    isTest:${AppConfig.IS_TEST}
                """.trimIndent()
            
            // 点击标题弹出环境切换
            rlLoginHead.setOnClickListener {
                presenter?.showPopupWindow()
            }
        } else {
            tvVersionName.visibility = View.GONE
        }
        
        // 监听协议勾选
        cvAgree.setOnCheckedChangeListener { _, _ ->
            updateLoginButton()
        }
        
        // 设置协议文本
        setupAgreementText()
    }
    
    /**
     * 设置协议文本
     */
    private fun setupAgreementText() {
        // The span offsets below are character indices into this exact text. Offsets 7 to 19 cover
        // the first bracketed title including both brackets, and 20 to the end cover the second.
        // Any change to the text means recounting them.
        val spannableString = "我已阅读并同意《享付伙伴用户服务协议》、《享付伙伴隐私政策》"
        val ssb = SpannableStringBuilder(spannableString)
        
        // 设置用户协议点击事件
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                userAgreementBean?.let {
                    ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", it.resValue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }
            
            override fun updateDrawState(ds: TextPaint) {
                // Draws the link in colorAccent with no underline, replacing ClickableSpan's
                // default link style.
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.colorAccent)
                ds.isUnderlineText = false
            }
        }, 7, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        
        // 设置隐私政策点击事件
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                privacyPolicyBean?.let {
                    ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", it.resValue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }
            
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.colorAccent)
                ds.isUnderlineText = false
            }
        }, 20, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        
        tvAgreeMsg?.text = ssb
        tvAgreeMsg?.gravity = Gravity.LEFT
        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan onClick
        // handlers.
        tvAgreeMsg.movementMethod = LinkMovementMethod.getInstance()
    }
    
    /**
     * 更新登录按钮状态
     */
    private fun updateLoginButton() {
        // Same three-part rule as the text watchers, run when the checkbox changes; here the
        // disabled alpha is 0.4.
        if (!etPhone.text.isNullOrEmpty() && !etPassword.text.isNullOrEmpty() && cvAgree.isChecked) {
            rlLogin.alpha = 1.0f
            rlLogin.isClickable = true
        } else {
            rlLogin.isClickable = false
            rlLogin.alpha = 0.4f
        }
    }

    /**
     * 处理点击事件
     */
    fun onClick(v: View) {
        // Picks the action by view id; any id not listed is ignored.
        when (v.id) {
            // 关闭按钮
            R.id.ivClose -> {
                finish()
            }
            // 显示密码
            R.id.ivEye -> {
                togglePasswordVisibility()
            }
            // 清除手机号
            R.id.ivDelete -> {
                // Clearing the field fires the account watcher, which hides ivDelete and disables
                // the login button.
                etPhone.setText("")
            }
            // 清除密码
            R.id.imgEyeDel -> {
                etPassword.setText("")
            }
            // 登录按钮
            R.id.rlLogin -> {
                login()
            }
            // 忘记密码
            R.id.tvForgetPwd -> {
                ARouter.getInstance().build("/app/forgetPwd").navigation()
            }
            // 协议勾选
            R.id.ll_agree -> {
                cvAgree.isChecked = !cvAgree.isChecked
            }
            // 切换登录角色：100 合伙人，200 服务商
            R.id.flLoginRole -> {
                // Flips the stored role between 100 and 200. Because the default is 100, the first
                // tap on a fresh install switches to 200. The choice persists and decides where
                // handleLoginResult saves the token.
                PreferenceUtils.put("USER_TYPE", if (PreferenceUtils.getInt("USER_TYPE", 100) == 100) 200 else 100)
                showLoginRole()
            }
            // 打开静态资源配置的网页
            R.id.tvEarnSlow -> {
                extraWebBean?.let {
                    ARouter.getInstance().build("/business/commonWeb")
                        .withString("path", it.resValue)
                        .withString("title", it.remark)
                        .navigation()
                }
            }
        }
    }

    /**
     * 登录
     */
    private fun login() {
        // Returns before any request or loading dialog when the trimmed account or password is
        // empty.
        if (!validateInput()) return
        
        val bodyMap = HashMap<String, Any>()
        bodyMap["account"] = getPhone()
        bodyMap["password"] = getPassword()
        
        showLoadingDialog()
        
        // The body is the two-entry map turned into a raw request body, and the observer is bound
        // to this activity.
        RequestUtilsKt.subscribeWithConfig(ApiServiceHolder.getService()
            .login(RequestBodyHelper.mapToRawBody(bodyMap)), this, object : ResponseObserver<ResponseInfo<LoginResult>>(this) {
                override fun onNext(t: ResponseInfo<LoginResult>) {
                    // Only a successful result is processed; any other result takes no action in
                    // this method.
                    if (t.isSuccessResult()) {
                        val result = t.data
                        handleLoginResult(result)
                    }
                }
            })
    }

    /**
     * 验证输入
     */
    private fun validateInput(): Boolean {
        val phone = getPhone()
        val password = getPassword()
        
        return when {
            phone.isEmpty() -> {
                showToast("请输入账号")
                false
            }
            password.isEmpty() -> {
                showToast("请输入密码")
                false
            }
            else -> true
        }
    }
    
    /**
     * 处理登录结果
     */
    fun handleLoginResult(result: LoginResult) {
        // The role is read when the response arrives, not when the request was sent.
        if (PreferenceUtils.getInt("USER_TYPE", 100) == 100) {
            // 用户登录
            PreferenceUtils.saveToken(result.token)
            // AGENT_ID is written for both roles. Only a partner login stores MERCHANT_CODE and
            // the LOGIN_NAME that is prefilled on the next launch.
            PreferenceUtils.put("AGENT_ID", result.orgId)
            PreferenceUtils.put("MERCHANT_CODE", result.code)
            PreferenceUtils.put("LOGIN_NAME", getPhone())
        } else {
            // 代理登录
            PreferenceUtils.saveAgentToken(result.token)
            PreferenceUtils.put("AGENT_ID", result.orgId)
            PreferenceUtils.put("Agent_LOGIN_NAME", getPhone())
        }

        // Role 100 goes to /app/main and any other value to /merchant/main. finish runs only in
        // onArrival, so the login screen stays if navigation does not arrive.
        if (100 == PreferenceUtils.getInt("USER_TYPE", 100)){
            ARouter.getInstance().build("/app/main").navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    finish()
                }
            })
        }else{
            ARouter.getInstance().build("/merchant/main").navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    finish()
                }
            })
        }
    }

    /**
     * 显示当前登录角色
     */
    private fun showLoginRole() {
        // Any stored value other than 100 shows the service-provider label.
        tvLoginRole.text = if (PreferenceUtils.getInt("USER_TYPE", 100) == 100) "合伙人登录" else "服务商登录"
    }

    /**
     * 切换密码可见性
     */
    private fun togglePasswordVisibility() {
        // When the flag is false, the next tap shows plain text, and after the flip the flag is
        // true while the text is readable, which matches icon_eye_show. The cursor is reset using
        // the trimmed length, so "ab " puts it at 2, before the trailing space.
        if (!passwordHidden) {
            // 显示密码
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            // 隐藏密码
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // 光标移动到最后
        etPassword.setSelection(getPassword().length)
        passwordHidden = !passwordHidden
        etPassword.postInvalidate()

        if (passwordHidden) {
            ivEye.setImageResource(R.drawable.icon_eye_show)
        } else {
            ivEye.setImageResource(R.drawable.icon_eye_hide)
        }
    }

    /**
     * 获取手机号
     */
    private fun getPhone(): String {
        // Trimmed, so leading and trailing spaces are not validated, sent or saved as the login
        // name.
        return etPhone.text.toString().trim()
    }

    /**
     * 获取密码
     */
    private fun getPassword(): String {
        // Trimmed as well, so " pw " is validated and sent as "pw".
        return etPassword.text.toString().trim()
    }
}
