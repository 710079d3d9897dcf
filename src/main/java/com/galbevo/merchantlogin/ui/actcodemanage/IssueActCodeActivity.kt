/*
 * Lets the user issue a chosen number of activation codes to a merchant picked on a second screen.
 * The incoming "actNum" extra caps the quantity field, and a text watcher keeps the field at or
 * below that cap while refreshing the confirm button. The button is enabled only once a merchant
 * has come back from SelectMerchantActivity and the quantity is above zero. Confirming posts the
 * merchant id and quantity, and a success result returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.galbevo.merchantlogin.ui.actcodemanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import common.base.ActivityResultCallback
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.common.util.ToastUtils
import com.galbevo.commonbusiness.entity.ResponseInfo
import app.common.rx.RequestUtilsKt
import app.module.merchant.network.MerchantNetWork
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.AgentListBean
import kotlinx.android.synthetic.main.merchant_activity_issue_act_code.*

class IssueActCodeActivity : BaseActivity(), View.OnClickListener {

    // Stays null until the selection screen returns a merchant, and while it is null the confirm
    // button stays disabled.
    private var merchant: AgentListBean? = null
    // Read from the launching intent and defaults to 0 when the extra is absent, in which case any
    // entry is clamped to "0" and the button stays disabled.
    private var actNum : Long = 0

    // Re-enables the confirm button shortly after it was clicked
    private val handler: Handler = Handler(Handler.Callback { msg ->
        if (msg.what == 0) {
            tvSure.isClickable = true
        }
        true
    })

    private fun initActNumInput() {
        actNum = intent.getLongExtra("actNum", 0)

        etActNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This runs before the clamp below, and the setText there re-enters this callback,
                // so the button ends up reflecting the capped value.
                updateSureButton()

                // Caps the input at the remaining count
                if (s != null && s.isNotEmpty() && s.toString().toInt() > actNum) {
                    // This triggers afterTextChanged once more with a value no longer above
                    // actNum, which ends the loop. For example, with actNum 30, typing 45 becomes
                    // 30.
                    etActNum.setText(actNum.toString())
                }
            }
        })
        etActNum.hint = "请输入下发数量（当前剩余${actNum}个）"
    }

    private fun issueActCode() {
        val maps = HashMap<String, Any>()
        // Falls back to 0 without a merchant, though the button cannot be clicked in that state.
        maps["id"] = merchant?.id ?: 0
        // Sent as the trimmed text, not as a number.
        maps["optActNum"] = etActNum.text.toString().trim()

        showLoadingDialog()
        val body = RequestBodyHelper.mapToRawBody(maps)
        RequestUtilsKt.subscribeWithConfig(
            MerchantNetWork.getService().optActCode(body),
            this,
            object : ResponseObserver<ResponseInfo<*>>(this) {
                override fun onNext(t: ResponseInfo<*>) {
                    // On a non-success result nothing here runs, so the screen stays open for
                    // another try.
                    if (t.isSuccessResult()) {
                        ToastUtils.showShort("下发成功")

                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        )
    }

    private fun updateSureButton(){
        if (merchant == null) {
            tvSure.alpha = 0.2f
            tvSure.isClickable = false
            return
        }

        // An empty field or "0" disables the button. For example, "5" with a merchant chosen
        // enables it.
        if (etActNum.text.toString().isNotEmpty() && etActNum.text.toString().toLong() > 0) {
            tvSure.alpha = 1f
            tvSure.isClickable = true
        } else {
            tvSure.alpha = 0.2f
            tvSure.isClickable = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_issue_act_code)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "下发激活码")

        initActNumInput()
        // A merchant is never set yet at this point, so this always starts the button disabled.
        updateSureButton()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlSelectMerchant -> {
                val intent = Intent(this, SelectMerchantActivity::class.java)
                startActivityWithListener(intent, 10000, object : ActivityResultCallback {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // Matches the request code passed to startActivityWithListener just above.
                        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
                            // Replaces any merchant chosen earlier.
                            merchant = data?.getSerializableExtra("merchantBean") as AgentListBean
                            tvMerchantName.text = merchant?.name

                            updateSureButton()
                        }
                    }
                })
            }
            R.id.tvSure -> {
                // This blocks repeat taps until handler message 0 re-enables the button 200 ms
                // later, whether or not the request has finished.
                tvSure.isClickable = false
                handler.sendEmptyMessageDelayed(0, 200)
                issueActCode()
            }
        }
    }
}
