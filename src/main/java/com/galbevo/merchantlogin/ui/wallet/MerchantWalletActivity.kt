/*
 * Builds the wallet screen: a tab strip over a ViewPager with the profit-record and
 * withdrawal-record fragments, and a header of three amounts loaded by refreshWallet. The
 * fragments list and titles are matched by position. refreshWallet is public, so it can reload the
 * header after onCreate has called it once.
 */
package com.galbevo.merchantlogin.ui.wallet

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.common.rx.RequestUtilsKt
import app.common.util.FormatUtils
import app.module.merchant.network.MerchantNetWork
import com.galbevo.commonbase.adapter.FragmentTabAdapter
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.ProfitInfoBean
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import kotlinx.android.synthetic.main.merchant_activity_wallet.*
import merchant.profit.inject.ProfitRecordFragment
import merchant.profit.inject.ProfitRecordFragment2

/**
 * 我的钱包: the provider's income, what was withdrawn and what is left (agent/account/profit), above its
 * profit records and withdrawal records by month; 提现 opens WithdrawActivity.
 */
class MerchantWalletActivity : BaseActivity() {

    /**
     * Tab titles, matched to the fragments list by index: 0 is profit records, 1 is withdrawal
     * records.
     */
    private val titles = arrayOf("分润记录", "提现记录")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_wallet)
        initStatusBar(R.color.common_bg_white, true)
        initNavigationBar(true, "我的钱包")
        val fragments = arrayListOf<Fragment>(ProfitRecordFragment.Companion.newInstance(), ProfitRecordFragment2.newInstance())
        vpProfit.adapter = FragmentTabAdapter(supportFragmentManager, fragments, titles)
        // With a limit of 2 and only two pages, both fragments stay alive when the tabs are
        // switched.
        vpProfit.offscreenPageLimit = 2
        tabProfit.setViewPager(vpProfit)
        tvWithdraw.setOnClickListener { startActivity(Intent(this, WithdrawActivity::class.java)) }
        refreshWallet()
    }

    fun refreshWallet() {
        RequestUtilsKt.subscribeWithConfig(MerchantNetWork.getService().getProfitInfo(RequestBodyHelper.commonParams()),
            this, object : ResponseObserver<ResponseInfo<ProfitInfoBean>>() {
                override fun onNext(t: ResponseInfo<ProfitInfoBean>) {
                    // On a failed result the amounts already shown stay. Each value passes through
                    // formatGroupedAmount before display.
                    if (t.isSuccessResult) {
                        tvProfitAmount.text = FormatUtils.formatGroupedAmount(t.data.profitAmount)
                        tvWithdrawAmount.text = FormatUtils.formatGroupedAmount(t.data.withdrawAmount)
                        tvRestAmount.text = FormatUtils.formatGroupedAmount(t.data.balanceAmount)
                    }
                }
            })
    }
}
