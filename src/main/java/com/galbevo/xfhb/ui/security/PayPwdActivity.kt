/*
 * Runs a six-digit payment-password screen as a small state machine over PwdStep, with the "type"
 * extra choosing the set (0), modify (1) or forget (2) flow and its first step. Digits come from a
 * ThreeLinePickView popup through onItemSelected, which edits inputPwdStr. That property is
 * delegated to PwdInputObserver, so each assignment redraws the dot row, and reaching six
 * characters hands the string to handlePwdInput. handlePwdInput stores entries in firstPwd and
 * secondPwd, moves mPwdStatus on, and calls updateTipText to clear the input and set the prompt.
 * When two entries match, submitNewPwd sends firstPwd as newPwd, and onNext closes the screen
 * whatever the result.
 */
package com.galbevo.xfhb.ui.security

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.client.ApiServiceHolder
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import app.viewmodel.AgentViewModel
import app.popup2.ItemSelectListener
import com.appmodule.business.popup.ThreeLinePickView
import app.common.rx.RequestUtilsKt
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.xfhb.R
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_pay_pwd.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PayPwdActivity : BaseActivity(), ItemSelectListener {

    /**
     * Every write, including the resets to "" in updateTipText, runs PwdInputObserver.afterChange,
     * which redraws the dots and may advance the flow.
     */
    private var inputPwdStr: String by PwdInputObserver("")
    /**
     * Holds the first entry of the current flow. Before a submit it must hold the password to
     * send, because submitNewPwd reads only this field.
     */
    private var firstPwd = ""
    /**
     * Holds the second entry (set and forget flows) or the new password awaiting confirmation
     * (modify flow).
     */
    private var secondPwd = ""
    private lateinit var mPwdStatus: PwdStep
    private var pwdMode = 0
    private lateinit var mPopupKeyBoard: ThreeLinePickView

    /** 密码流程步骤 */
    enum class PwdStep {
        SET_STEP_ONE,      // 设置步骤一
        SET_STEP_TWO,      // 设置步骤二（确认）
        MODIFY_STEP_ONE,   // 修改密码：验证原密码
        MODIFY_STEP_TWO,   // 修改密码：输入新密码
        MODIFY_STEP_THREE, // 修改密码：确认新密码
        FORGET_STEP_ONE,   // 忘记密码：第一步
        FORGET_STEP_TWO,   // 忘记密码：第二步（确认）
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_pwd)
        initStatusBar(R.color.colorPrimary, true)
        initPwdMode()
    }

    private fun initPwdMode() {
        // A missing extra gives 0, so callers that pass nothing, such as VerifyPayPwdCodeActivity,
        // get the set-password flow.
        pwdMode = intent.getIntExtra("type", 0)
        when (pwdMode) {
            0 -> {
                // 设置支付密码
                initNavigationBar(true, "设置支付密码")
                tvTip.text = "设置6位数字支付密码，用于支付验证。"
                mPwdStatus = PwdStep.SET_STEP_ONE
            }
            1 -> {
                // 修改支付密码
                initNavigationBar(true, "修改支付密码")
                tvTip.text = "请输入原支付密码，验证身份"
                mPwdStatus = PwdStep.MODIFY_STEP_ONE
            }
            2 -> {
                // 忘记支付密码
                initNavigationBar(true, "忘记支付密码")
                tvTip.text = "请重新设置6位支付密码"
                mPwdStatus = PwdStep.FORGET_STEP_ONE
            }
        }
        // 初始化并弹出键盘
        mPopupKeyBoard = ThreeLinePickView(this).apply {
            showPopupWindow()
            setItemListener(this@PayPwdActivity)
        }
    }

    private fun updateTipText() {
        // Clearing the input first hides all six dots, so each step starts from an empty entry.
        inputPwdStr = ""
        when (mPwdStatus) {
            PwdStep.SET_STEP_ONE -> {
                tvTip.text = "设置6位数字支付密码，用于支付验证。"
                firstPwd = ""
                secondPwd = ""
            }
            PwdStep.SET_STEP_TWO -> {
                tvTip.text = "请再次输入支付密码，用于支付验证。"
                // firstPwd is kept here because step two compares the new entry against it.
                secondPwd = ""
            }
            PwdStep.MODIFY_STEP_ONE -> {
                tvTip.text = "请输入原支付密码，验证身份"
                firstPwd = ""
                secondPwd = ""
            }
            PwdStep.MODIFY_STEP_TWO -> {
                tvTip.text = "请重新设置6位数字支付密码"
                secondPwd = ""
            }
            PwdStep.MODIFY_STEP_THREE -> {
                tvTip.text = "请再次输入6位数字支付密码"
            }
            PwdStep.FORGET_STEP_ONE -> {
                // 保持默认提示
            }
            PwdStep.FORGET_STEP_TWO -> {
                tvTip.text = "请再次输入6位数字支付密码"
                secondPwd = ""
            }
        }
    }

    private fun handlePwdInput(pwd: String) {
        when (mPwdStatus) {
            PwdStep.SET_STEP_ONE -> {
                firstPwd = pwd
                mPwdStatus = PwdStep.SET_STEP_TWO
                updateTipText()
            }
            PwdStep.SET_STEP_TWO -> {
                secondPwd = pwd
                if (firstPwd == secondPwd) {
                    submitNewPwd()
                } else {
                    // The mismatch message stays visible through the reset, because afterChange
                    // clears tvPassAgain only when the next entry reaches one character.
                    tvPassAgain.text = "两次支付密码输入不一致，请重新设置"
                    mPwdStatus = PwdStep.SET_STEP_ONE
                    updateTipText()
                }
            }
            PwdStep.MODIFY_STEP_ONE -> {
                firstPwd = pwd
                mPwdStatus = PwdStep.MODIFY_STEP_TWO
                updateTipText()
            }
            PwdStep.MODIFY_STEP_TWO -> {
                secondPwd = pwd
                mPwdStatus = PwdStep.MODIFY_STEP_THREE
                updateTipText()
            }
            PwdStep.MODIFY_STEP_THREE -> {
                if (pwd == secondPwd) {
                    // The request carries only newPwd, so the confirmed new password replaces the
                    // original one stored in step one.
                    firstPwd = secondPwd
                    submitNewPwd()
                } else {
                    tvPassAgain.text = "两次支付密码输入不一致，请重新设置"
                    mPwdStatus = PwdStep.MODIFY_STEP_TWO
                    updateTipText()
                }
            }
            PwdStep.FORGET_STEP_ONE -> {
                firstPwd = pwd
                mPwdStatus = PwdStep.FORGET_STEP_TWO
                updateTipText()
            }
            PwdStep.FORGET_STEP_TWO -> {
                secondPwd = pwd
                if (firstPwd == secondPwd) {
                    submitNewPwd()
                } else {
                    tvPassAgain.text = "两次支付密码输入不一致，请重新设置"
                    mPwdStatus = PwdStep.FORGET_STEP_ONE
                    updateTipText()
                    // Set after updateTipText because FORGET_STEP_ONE leaves the prompt unchanged
                    // there, which would still show the mismatch-era text.
                    tvTip.text = "请重新设置6位支付密码"
                }
            }
        }
    }

    private fun submitNewPwd() {
        showLoadingDialog()
        val paramMap = HashMap<String, Any>()
        paramMap["newPwd"] = firstPwd
        val observable = ApiServiceHolder.getService().resetPayPwd(
            RequestBodyHelper.mapToRawBody(paramMap)
        )
        RequestUtilsKt.subscribeWithConfig(observable, this, object : ResponseObserver<ResponseInfo<*>>(this) {
            override fun onNext(responseInfo: ResponseInfo<*>) {
                if (responseInfo.isSuccessResult) {
                    // 刷新商户信息
                    AgentViewModel.getInstance().fetchMerchantInfo()
                    showToast("设置支付密码成功")
                    finish()
                } else {
                    // Clears the dots before the screen closes. The failure path finishes just
                    // like the success path, with no message of its own.
                    inputPwdStr = ""
                    finish()
                }
            }
        })
    }

    override fun onItemSelected(index: Int) {
        // -1 为删除键
        if (index == -1) {
            if (inputPwdStr.isNotEmpty()) {
                inputPwdStr = inputPwdStr.dropLast(1)
            }
        } else {
            // Any index other than -1 is appended as its decimal text. For example, "12" plus
            // index 3 gives "123".
            inputPwdStr = inputPwdStr + index.toString()
        }
    }

    private fun refreshPwdDots(pwdLength: Int) {
        // Expects llPwd to hold at least six ViewGroups, each with the dot as child 0. For a
        // length of 3, dots 0 to 2 are shown and dots 3 to 5 are hidden.
        for (i in 0..5) {
            val dotGroup = llPwd.getChildAt(i) as ViewGroup
            val view = dotGroup.getChildAt(0)
            view.visibility = if (pwdLength > i) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Brings the keyboard popup back when etPassword is tapped after the popup was dismissed.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.etPassword -> {
                if (!mPopupKeyBoard.isShowing()) {
                    mPopupKeyBoard.showPopupWindow()
                }
            }
        }
    }

    private inner class PwdInputObserver(initialValue: String) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            Logger.d("=== 密码变化 oldLength:${oldValue.length} newLength:${newValue.length}")
            val length = newValue.length
            when {
                // A seventh digit can arrive while a six-digit entry is still held, for example
                // while submitNewPwd waits for a reply. The whole entry is then wiped, not just
                // the extra digit, and the wipe triggers this callback again with a length of 0.
                length > 6 -> {
                    inputPwdStr = ""
                }
                else -> {
                    refreshPwdDots(length)
                    if (length == 6) {
                        // This call happens inside the delegate's callback, and handlePwdInput
                        // usually writes inputPwdStr again, so afterChange re-enters before this
                        // one returns.
                        handlePwdInput(newValue)
                    } else if (length == 1) {
                        tvPassAgain.text = ""
                    }
                }
            }
        }
    }
}
