/*
 * Collects a payment amount and a settlement card, then opens OrderPayActivity with both. On
 * creation it starts two requests: one loads the card list, and one loads the limits, which
 * replace the default bounds in maxAmount and minAmount. The text watcher and checkAmount both
 * read those bounds. Typed decimal amounts are multiplied by 100 before comparison, so the bounds
 * are in hundredths. The next-step button and the keyboard's editor action share the same
 * check-then-launch path, and a successful return from the add-card screen reloads the cards.
 */
package com.galbevo.fastpay.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import common.base.BaseActivity
import app.common.util.AmountInputFilter
import app.common.util.FormatUtils
import app.common.util.Logger
import app.common.util.ResourceUtils
import app.common.util.ToastUtils
import app.common.rx.RequestUtilsKt
import app.fastpay.adapter.SettleCardAdapter
import app.fastpay.api.PayServiceHolder
import app.widget.recycler.divider.GridDividerDecoration
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.commonbusiness.entity.PagingBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.fastpay.R
import com.galbevo.fastpay.entity.SettleCardBean
import com.galbevo.fastpay.entity.TransLimitBean
import kotlinx.android.synthetic.main.fastpay_activity_fast_pay.*

class FastPayActivity : BaseActivity(), View.OnClickListener, TextView.OnEditorActionListener {

    // Passed when opening the add-card route; onActivityResult matches it to decide whether to
    // refresh the card list.
    private val requestCode = 10001

    // Upper bound in hundredths: 10_000_000 corresponds to an entered 100000.00. A successful
    // loadTransLimit response replaces it.
    private var maxAmount: Long = 10_000_000

    // Lower bound on the same hundredths scale: 1_000 corresponds to an entered 10.00 until the
    // server sends its own value.
    private var minAmount: Long = 1_000

    // Created on first access in initRecyclerView, so the list and later loadSettleCards calls
    // share one adapter.
    private val cardAdapter by lazy { SettleCardAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fastpay_activity_fast_pay)

        initNavigationBar(true, "快捷收款")
        setStatusBarDarkFont(false)

        vStatusBar.layoutParams.height = ResourceUtils.getStatusBarHeight()

        initView()
    }

    fun initView() {
        initRecyclerView()

        etAmount.setOnEditorActionListener(this)
        // Assigning the array replaces any filters set in the layout, so only AmountInputFilter
        // applies.
        etAmount.filters = arrayOf(AmountInputFilter())

        etAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text gives null, which hides the clear icon.
                val amount = s.toString().toDoubleOrNull()
                if (amount != null) {
                    // Over-limit input is clamped, not rejected. Typing 123456.78 rounds to
                    // 12345678, which exceeds the default 10_000_000, so the text becomes the
                    // formatted maximum and the cursor moves to its end. This setText fires the
                    // watcher again on the new text.
                    if (Math.round(amount * 100) > maxAmount) {
                        etAmount.setText(FormatUtils.formatTwoDecimals(maxAmount))
                        etAmount.setSelection(etAmount.text.length)
                    }

                    ivClear.visibility = View.VISIBLE
                } else {
                    ivClear.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<TextView>(R.id.tv_right).apply {
            visibility = View.VISIBLE
            text = "限额说明"
            setTextColor(ContextCompat.getColor(this@FastPayActivity,R.color.common_color_B3FFFFFF))
            setOnClickListener {
                startActivity(Intent(this@FastPayActivity, PayLimitActivity::class.java))
            }
        }

        // Neither request waits for the other, so checks made before the limits arrive use the
        // defaults.
        loadSettleCards()
        loadTransLimit()
    }

    fun loadTransLimit() {
        showLoadingDialog()
        val params = hashMapOf<String, Any>()
        params["payChannel"] = 100
        RequestUtilsKt.subscribeWithConfig(PayServiceHolder.getService().fetchPaymentLimit(RequestBodyHelper.mapToRawBody(params)),
                this,
                        object : ResponseObserver<ResponseInfo<TransLimitBean>>(this) {
                            override fun onNext(t: ResponseInfo<TransLimitBean>) {
                                if (t.isSuccessResult()) {
                                    // Only a successful result updates the limits; otherwise the
                                    // defaults stay in force.
                                    maxAmount = t.data.singlePayTransLimitAmount
                                    minAmount = t.data.singlePayTransLimitMinAmount
                                    tvRestAmount.text = "最低收款金额" + FormatUtils.formatAmountWithUnit(minAmount)
                                    // The start and end values are shown as whole hours with ":00"
                                    // appended.
                                    tvTradeTime.text = "交易服务时间：" + t.data.singleDayTransLimitStartTime + ":00-" + t.data.singleDayTransLimitEndTime + ":00"
                                }
                            }
                        })
    }

    fun initRecyclerView() {
        rvTradeCard.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvTradeCard.adapter = cardAdapter
        cardAdapter.setEmptyView(R.layout.fastpay_no_trade_card_list_view)

        rvTradeCard.addItemDecoration(GridDividerDecoration(this).apply {
            setDividerSize(context.resources.getDimensionPixelSize(R.dimen.dp_10))
            setColor(ContextCompat.getColor(this@FastPayActivity, R.color.transparent))
        }.build())

        // A tap only records the selection; checkAmount and the launch code read selectedPosition
        // later.
        cardAdapter.setOnItemClickListener { _, _, position ->
            cardAdapter.setSelectedPosition(position)
        }
    }

    fun loadSettleCards() {
        val params = hashMapOf<String, Any>()
        params["pageIndex"] = 1
        // A page size of 1000 fetches the cards in one request, with no further paging.
        params["pageSize"] = 1000
        showLoadingDialog()
        RequestUtilsKt.subscribeWithConfig(PayServiceHolder.getService().findTransCards(RequestBodyHelper.mapToRawBody(params)),
                this, object : ResponseObserver<ResponseInfo<PagingBean<SettleCardBean>>>(this) {
                    override fun onNext(t: ResponseInfo<PagingBean<SettleCardBean>>) {
                        if (t.isSuccessResult()) {
                            cardAdapter.setList(t.data.data)
                            // Exactly one card is preselected. With zero or several cards, -1
                            // marks no selection, so the user must tap a card before checkAmount
                            // passes.
                            if (cardAdapter.data.size == 1) {
                                cardAdapter.setSelectedPosition(0)
                            } else {
                                cardAdapter.setSelectedPosition(-1)
                            }

                            // The bind-card button replaces next-step when the list is empty, so
                            // next-step is offered only when a card exists.
                            if (cardAdapter.data.size > 0) {
                                tvBindCard.visibility = View.GONE
                                tvNextStep.visibility = View.VISIBLE
                            } else {
                                tvBindCard.visibility = View.VISIBLE
                                tvNextStep.visibility = View.GONE
                            }
                        }
                    }
                })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Clearing the text makes the watcher hide ivClear.
            R.id.ivClear -> etAmount.setText(null)
            R.id.tvAddSettleCard -> {
                ARouter.getInstance().build("/auth/addSettleCard").navigation(this, requestCode)
            }

            R.id.tvNextStep -> {
                if (checkAmount()) {
                    val intent = Intent(this, OrderPayActivity::class.java)
                    intent.putExtra("orderMoney", etAmount.text.toString().trim())
                    // checkAmount has already rejected selectedPosition -1 before this index is
                    // read.
                    intent.putExtra("settleCard", cardAdapter.data[cardAdapter.selectedPosition])
                    startActivity(intent)
                }
            }
            R.id.tvBindCard -> {
                ARouter.getInstance().build("/auth/addSettleCard").navigation(this, requestCode)
            }
        }
    }

    // Checks run in order and stop at the first failure with a toast: missing or non-numeric
    // amount, no card selected, below minimum, above maximum. With the default minimum, 9.99
    // becomes 999 and fails, while 10 gives 1000 and passes. Returns true only when every check
    // passes.
    fun checkAmount(): Boolean {
        val amount = etAmount.text.toString().trim()
        if (amount.toDoubleOrNull() == null) {
            ToastUtils.showShort("请输入收款金额")
            return false
        }

        if (cardAdapter.selectedPosition == -1) {
            ToastUtils.showShort("请选择交易卡")
            return false
        }

        if (amount.toDouble() * 100 < minAmount) {
            ToastUtils.showShort("不能小于最低收款金额")
            return false
        }

        if (amount.toDouble() * 100 > maxAmount) {
            ToastUtils.showShort("最高收款金额" + FormatUtils.formatAmountWithUnit(maxAmount))
            return false
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the add-card screen triggers a reload; other results keep
        // the current list and selection.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            loadSettleCards()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        Logger.log("===", "======onEditorAction======")
        hideKeyboard(this)

        if (checkAmount()) {
            val intent = Intent(this, OrderPayActivity::class.java)
            intent.putExtra("orderMoney", etAmount.text.toString().trim())
            intent.putExtra("settleCard", cardAdapter.data[cardAdapter.selectedPosition])
            startActivity(intent)
        }

        // Returning false reports the action as not consumed, so the editor's default handling
        // still runs.
        return false
    }
}
