/*
 * Lets the user review and adjust an organisation's activity rewards for up to two device types,
 * then submit them in one request. The "orgId" and "deviceList" extras set up a row of horizontal
 * tabs, and the details for the first device type are requested at once. Each answer is cached by
 * tab position: position 0 goes to bean, and any other position goes to bean1 with hasSecondBean
 * set. Switching between the first two tabs shows the cached details, or loads them on the first
 * visit. Stage rows are edited through a popup. Submission sends bean, plus bean1 if it was
 * loaded, after the user confirms.
 */
package com.galbevo.auth.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.adapter.RewardTagAdapter
import app.auth.adapter.ServiceRewardDepositAdapter
import app.auth.adapter.StageBAdapter
import app.auth.net.AuthNetWork
import app.auth.popup.RewardConfigPopup
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.popup.SimpleTipPopup
import common.base.BaseActivity
import app.common.rx.RequestUtilsKt
import com.galbevo.auth.R
import com.galbevo.auth.entity.RewardDetailsBean
import com.galbevo.auth.entity.StageBVosBean
import com.galbevo.commonbase.entity.CommonEnum
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbusiness.entity.ResponseInfo
import kotlinx.android.synthetic.main.auth_activity_config_rew.*
import java.util.ArrayList
import java.util.HashMap

@Route(path = "/auth/configureAct")
class ConfigRewActivity : BaseActivity() {

    private var orgId = ""
    private lateinit var rewardsTypeAdapter: RewardTagAdapter
    private lateinit var serviceAdapter: ServiceRewardDepositAdapter
    private val bListAdapter by lazy {
        StageBAdapter()
    }
    private lateinit var mConfigPopup: RewardConfigPopup
    lateinit var bean: RewardDetailsBean
    lateinit var bean1: RewardDetailsBean
    private var hasSecondBean = false
    private lateinit var deviceList: ArrayList<CommonEnum>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity_config_rew)
        initStatusBar(R.color.white, true)
        initNavigationBar(true, "配置活动奖励")
        initData()
    }

    private fun initData() {
        orgId = intent.getStringExtra("orgId")
        if (intent.getSerializableExtra("deviceList") != null) {
            // The cast is unchecked, so the extra is assumed to be a list of CommonEnum whose id
            // values are device types.
            deviceList = intent.getSerializableExtra("deviceList") as ArrayList<CommonEnum>
            if (deviceList.size > 0) {
                // With an empty list there are no tabs, nothing is loaded, and submitting does
                // nothing because bean stays uninitialised.
                loadRewardDetails(deviceList[0].id, 0)
            }
        } else {
            deviceList = ArrayList()
        }
        deviceRv.layoutManager = LinearLayoutManager(this).also {
            it.orientation = RecyclerView.HORIZONTAL
        }
        rewardsTypeAdapter = RewardTagAdapter()
        deviceRv.adapter = rewardsTypeAdapter
        rewardsTypeAdapter.setNewData(deviceList)
        rewardsTypeAdapter.setOnItemClickListener { _, _, position ->
            rewardsTypeAdapter.notifyItemChanged(rewardsTypeAdapter.selectedPosition)
            rewardsTypeAdapter.selectedPosition = position
            rewardsTypeAdapter.notifyItemChanged(position)
            // Only the first two tabs load or show details; tapping a later tab moves the
            // highlight and leaves the lists as they were.
            when (position) {
                0 -> {
                    // The first slot is checked with lateinit isInitialized, while the second slot
                    // relies on the hasSecondBean flag.
                    if (!::bean.isInitialized) {
                        loadRewardDetails(deviceList[position].id, position)
                    } else {
                        bListAdapter.setNewData(bean.stageBVos)
                        serviceAdapter.setNewData(bean.rewardDepositDto)
                    }
                }
                1 -> {
                    if (!hasSecondBean) {
                        loadRewardDetails(deviceList[position].id, position)
                    } else {
                        bListAdapter.setNewData(bean1.stageBVos)
                        serviceAdapter.setNewData(bean1.rewardDepositDto)
                    }
                }
            }
        }

        serviceAdapter = ServiceRewardDepositAdapter()
        bList.layoutManager = LinearLayoutManager(this)
        bList.adapter = bListAdapter
        bListAdapter.setOnItemClickListener { _, _, position ->
            mConfigPopup = RewardConfigPopup(this)
            mConfigPopup.setData(bListAdapter.data[position] as StageBVosBean) {
                (bListAdapter.data[position] as StageBVosBean).have = it
                bListAdapter.notifyDataSetChanged()
            }
        }
        // service bean
        serviceRecycler.layoutManager = LinearLayoutManager(this)
        serviceRecycler.adapter = serviceAdapter
        // commit
        tvUdp.setOnClickListener {
            showSubmitConfirm()
        }
    }

    private fun showSubmitConfirm() {
        val tipMsg = TipMsgBean()
        val popup = SimpleTipPopup(this)
        // The confirmation tells the user that the reward settings cannot be changed after they
        // are submitted.
        tipMsg.tipContent = "是否确认提交奖励设置？提交后不支持修改。"
        popup.bindData(tipMsg)
        popup.setOnButtonClickListener(View.OnClickListener { v ->
            when (v.id) {
                R.id.ll_sure->{
                    submitRewards()
                    popup.dismiss()
                }
                R.id.ll_cancel->{
                    popup.dismiss()
                }
            }
        })
        popup.showPopupWindow()
    }

    //提交奖励
    private fun submitRewards() {
        // Nothing is sent until the first tab's details have arrived, because that bean is always
        // the first entry of the payload.
        if (!::bean.isInitialized) return
        val beans: ArrayList<RewardDetailsBean> = arrayListOf()
        beans.add(bean)
        // If the user never opened the second tab, orgRewards holds one entry; after that tab has
        // loaded, it holds two.
        if (hasSecondBean)
            beans.add(bean1)
        val map = HashMap<String, Any>()
        map["orgRewards"] = beans
        map["orgId"] = orgId
        RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi().updateRewardDetails(RequestBodyHelper.mapToRawBody(map)), this,
            object : ResponseObserver<ResponseInfo<*>>(this@ConfigRewActivity) {
                override fun onNext(data: ResponseInfo<*>) {
                    if (data.isSuccessResult()) {
                        // On success the server message is shown and the screen closes. A failed
                        // result leaves the screen open so the user can try again.
                        showToast(data.msg)
                        finish()
                    }
                }
            })
    }

    //查询机具奖励详情
    private fun loadRewardDetails(deviceType: Int,position:Int) {
        val map = HashMap<String, Any>()
        // The request is keyed by device type and organisation. The position only decides which
        // cache slot receives the answer.
        map["deviceType"] = deviceType
        map["orgId"] = orgId
        RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi().getRewardDetails(RequestBodyHelper.mapToRawBody(map)), this,

            object : ResponseObserver<ResponseInfo<RewardDetailsBean>>(this@ConfigRewActivity) {
                override fun onNext(data: ResponseInfo<RewardDetailsBean>) {
                    if (data.isSuccessResult()) {
                        // For example, tapping tab 1 and then returning to tab 0 before the reply
                        // arrives still stores the reply in bean1 and sets hasSecondBean, while
                        // the lists keep showing bean.
                        if (position==0){
                            bean = data.data
                        }else{
                            hasSecondBean = true
                            bean1 = data.data
                        }
                        // The lists are refilled only while this answer's tab is still selected.
                        if (position == rewardsTypeAdapter.selectedPosition) {
                            bListAdapter.setNewData(data.data.stageBVos)
                            serviceAdapter.setNewData(data.data.rewardDepositDto)
                        }
                    }
                }
            })
    }
}
