/*
 * Shows one partner's details on three tabbed pages and fills them from a single network request.
 * initViews reads the partner bean from the intent. It reuses or creates the three page fragments
 * and binds them to the pager and tab strip. loadPartnerInfo then sends the partner id and hands
 * parts of the response to each fragment, so it depends on the fields initViews sets. The request
 * runs once after layout, again on each onRestart, and after a successful result for request code
 * 10001.
 */
package com.galbevo.xfhb.ui.team

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.rx.RequestUtilsKt
import app.reward.MerchantInfoFragment
import app.reward.RateCostFragment
import app.reward.RewardConfigFragment
import com.galbevo.commonbase.adapter.FragmentTabAdapter
import common.base.BaseActivity
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.merchantlogin.entity.AgentListBean
import com.galbevo.xfhb.R
import com.galbevo.xfhb.entity.PartnerInfoBean
import app.api.client.ApiServiceHolder
import kotlinx.android.synthetic.main.activity_partner_info.*
import java.util.ArrayList
import java.util.HashMap

class PartnerInfoActivity : BaseActivity() {

    /**
     * Set in initViews from the "merchantBean" extra; its id is both the orgId sent in
     * loadPartnerInfo and the argument each fragment is created with.
     */
    private lateinit var merchantBean: AgentListBean

    /**
     * Tab titles, in the same order as the fragments list: index 0 info, 1 cost, 2 rewards.
     */
    private val titles = arrayOf("基本信息", "基础成本", "活动奖励")

    /**
     * Held as Fragment, but loadPartnerInfo casts this and the next two fields to their concrete
     * page classes.
     */
    private var infoFragment: Fragment? = null

    private var costFragment: Fragment? = null

    private var rewardsFragment: Fragment? = null

    private val fragments = ArrayList<Fragment>()
    private lateinit var mAdapter: FragmentTabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_info)
        initStatusBar(R.color.themeColorStart, true)
        initViews()
        // Must run after initViews, which sets merchantBean and the three fragments that the
        // response is cast and delivered to; posted so it runs once the pager has laid them out.
        vpMerchant.post { loadPartnerInfo() }
    }

    private fun loadPartnerInfo() {
        // The body carries only orgId.
        var params = HashMap<String, Any?>()
        params["orgId"] = merchantBean.id

        RequestUtilsKt.subscribeWithConfig(ApiServiceHolder.getService().fetchPartnerInfo(RequestBodyHelper.mapToRawBody(params)), this,
                object : ResponseObserver<ResponseInfo<PartnerInfoBean>>() {
                    override fun onNext(t: ResponseInfo<PartnerInfoBean>) {
                        // Only a successful result updates the pages; when basicVo or its flag is
                        // null, updateRateFlag falls back to false.
                        if (t.isSuccessResult) {
                            (infoFragment as MerchantInfoFragment).showMerchantInfo(t.data.basicVo)
                            (costFragment as RateCostFragment).showDeviceCosts(t.data.deviceCostList, t.data.basicVo?.updateRateFlag
                                    ?: false)
                            (rewardsFragment as RewardConfigFragment).setDeviceTypes(t.data.deviceTypes)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Builds the tag looked up in initViews, for example "android:switcher:<pager id>:1" for the
     * cost page.
     */
    private fun pageTag(position: Int): String = "android:switcher:${vpMerchant.id}:$position"

    private fun initViews() {
        // The cast throws if the extra is absent or of another type.
        merchantBean = intent.getSerializableExtra("merchantBean") as AgentListBean

        findViewById<TextView>(R.id.tvMerchantHeadName).text = merchantBean.name
        initNavigationBar(true, "合伙人详情")
        // After a recreate the pager restores its pages under their page tags, so those are reused.
        infoFragment = supportFragmentManager.findFragmentByTag(pageTag(0)) ?: MerchantInfoFragment.FACTORY.newInstance(merchantBean.id)
        costFragment = supportFragmentManager.findFragmentByTag(pageTag(1)) ?: RateCostFragment.Companion().newInstance(merchantBean.id)
        rewardsFragment = supportFragmentManager.findFragmentByTag(pageTag(2)) ?: RewardConfigFragment.Companion().newInstance(merchantBean.id)
        // The !! cannot fail because each field was assigned a non-null value just above.
        fragments.add(infoFragment!!)
        fragments.add(costFragment!!)
        fragments.add(rewardsFragment!!)

        mAdapter = FragmentTabAdapter(supportFragmentManager, fragments, titles)

        vpMerchant.adapter = mAdapter
        tabMerchant.setViewPager(vpMerchant)
        // With three pages, a limit of 3 keeps every page alive, so all three fragments can
        // receive the loaded data.
        vpMerchant.offscreenPageLimit = 3
    }

    override fun onRestart() {
        super.onRestart()
        loadPartnerInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload once the screen started with request code 10001 reports success
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            loadPartnerInfo()
        }
    }

}
