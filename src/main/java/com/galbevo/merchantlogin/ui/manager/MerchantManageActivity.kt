/*
 * Shows one agent in two swipeable tabs, basic info and base cost, both built from the id in the
 * "merchantBean" extra. The "flag" extra picks the my-profile title and is passed on to the cost
 * fragment.
 */
package com.galbevo.merchantlogin.ui.manager

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galbevo.commonbase.adapter.FragmentTabAdapter
import common.base.BaseActivity
import app.merchant.cost.CostRateFragment
import app.merchant.cost.MerchantInfoFragment
import com.galbevo.merchantlogin.R
import com.galbevo.merchantlogin.entity.AgentListBean
import kotlinx.android.synthetic.main.merchant_activity_merchant_manage.*

class MerchantManageActivity : BaseActivity() {

    private lateinit var merchantBean: AgentListBean
    private var isMyProfile = false
    // The order must match the fragments added in initData: info first, cost second.
    private val tabTitles = arrayOf("基本信息", "基础成本")
    private val fragments: ArrayList<Fragment> = ArrayList()
    private lateinit var mAdapter: FragmentTabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.merchant_activity_merchant_manage)

        initStatusBar(R.color.common_bg_white, true)
        initData()
    }

    private fun initData() {
        // The extra must be an AgentListBean; anything else, or a missing extra, makes this cast
        // throw.
        merchantBean = intent.getSerializableExtra("merchantBean") as AgentListBean
        isMyProfile = intent.getBooleanExtra("flag", false)
        if (isMyProfile) {
            initNavigationBar(true, "我的资料")
            tvMerchantHeadName.text = "${merchantBean.name}"
        } else {
            tvMerchantHeadName.text = merchantBean.name
            initNavigationBar(true, "服务商管理")
        }
        fragments.add(MerchantInfoFragment.Companion.newInstance(merchantBean.id))
        fragments.add(CostRateFragment.Companion.newInstance(merchantBean.id, isMyProfile))
        mAdapter = FragmentTabAdapter(supportFragmentManager, fragments, tabTitles)
        vpMerchant.adapter = mAdapter
        tabMerchant.setViewPager(vpMerchant)
        // A limit of 2 keeps both pages alive while the user swipes between them.
        vpMerchant.offscreenPageLimit = 2
        tabMerchant.currentTab = 1
        tabMerchant.currentTab = 0
    }


}
