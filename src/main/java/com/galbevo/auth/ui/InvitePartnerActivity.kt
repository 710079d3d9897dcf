/*
 * Runs a four-step partner invitation as pages of a pager, with one fragment per step. On creation
 * the fragments are built or recovered. loadStep() then asks the server which step the invitation
 * has reached; showStepResult moves the pager there and fills the forms of the steps up to it.
 * Later per-step reloads go to dispatchStepResult, which refreshes only the visible page. The
 * fragments drive navigation by posting Triad events, which onMessageEvent handles on the main
 * thread, and orgId, taken from server replies or an event, is the key sent with step reloads and
 * passed on to activity configuration.
 */
package com.galbevo.auth.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevo.auth.R
import com.galbevo.auth.entity.StepOne
import com.galbevo.auth.entity.StepResult
import app.auth.model.Triad
import app.auth.net.AuthNetWork
import common.base.BaseActivity
import com.galbevo.commonbase.entity.CommonEnum
import com.galbevo.commonbase.listener.PageChangeListener
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import com.galbevo.commonbusiness.entity.ResponseInfo
import app.common.rx.RequestUtilsKt
import auth.invite.InvitePartnerFourFragment
import auth.invite.InvitePartnerOneFragment
import auth.invite.InvitePartnerRateFragment as InvitePartnerTwoFragment
import auth.invite.InviteSettleFragment as InvitePartnerThreeFragment
import kotlinx.android.synthetic.main.auth_activity_auth_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/auth/invitePartner")
class InvitePartnerActivity : BaseActivity() {

    /**
     * Empty until the first successful step reply; loadStep sends it only when a specific step is
     * requested, so the initial query goes out without it.
     */
    private var orgId = ""

    /**
     * Read-only access for other code; writes happen only in loadStep's reply handler and on event
     * 5.
     */
    val orgIdValue: String get() = orgId

    /**
     * Backs FragmentAdapter; the order set in initFragments is the page order, so index i holds
     * step i+1.
     */
    val mFragments: ArrayList<Fragment> = ArrayList()

    /**
     * Receives step-one data from event 20, always on the main thread as MutableLiveData.value
     * requires, which ThreadMode.MAIN on the subscriber guarantees.
     */
    val stepOneLiveData = MutableLiveData<StepOne>()

    private lateinit var mInvitePartnerOneFragment: InvitePartnerOneFragment
    private lateinit var mInvitePartnerTwoFragment: InvitePartnerTwoFragment
    private lateinit var mInvitePartnerThreeFragment: InvitePartnerThreeFragment
    private lateinit var mInvitePartnerFourFragment: InvitePartnerFourFragment

    private lateinit var mAdapter: FragmentAdapter

    /**
     * Rebuilds the tag FragmentPagerAdapter gives each page fragment (its default item id equals
     * the position), so fragments restored after recreation can be found again.
     */
    private fun pageTag(position: Int): String = "android:switcher:${vp.id}:$position"


    /**
     * On restore, each step reuses the fragment found under its pager page tag and otherwise gets
     * a new instance. The list order below fixes page index 0 to 3 as steps one to four.
     */
    private fun initFragments(savedInstanceState: Bundle?) {

        // The indicator starts at step 0 before any server reply; showStepResult may move it.
        authTopIndicator.setStep(0)

        if (savedInstanceState != null) {

            // Reusing the restored instance matters because FragmentPagerAdapter reattaches the
            // fragment it finds by tag instead of calling getItem, so a new instance here would
            // never be shown while the fields pointed at it.
            mInvitePartnerOneFragment = if (supportFragmentManager.findFragmentByTag(pageTag(0)) != null) {

                supportFragmentManager.findFragmentByTag(pageTag(0)) as InvitePartnerOneFragment

            } else {

                InvitePartnerOneFragment.newInstance()

            }

            mInvitePartnerTwoFragment = if (supportFragmentManager.findFragmentByTag(pageTag(1)) != null) {

                supportFragmentManager.findFragmentByTag(pageTag(1)) as InvitePartnerTwoFragment

            } else {

                InvitePartnerTwoFragment.newInstance()

            }


            mInvitePartnerThreeFragment = if (supportFragmentManager.findFragmentByTag(pageTag(2)) != null) {

                supportFragmentManager.findFragmentByTag(pageTag(2)) as InvitePartnerThreeFragment

            } else {

                InvitePartnerThreeFragment.newInstance()

            }

            mInvitePartnerFourFragment = if (supportFragmentManager.findFragmentByTag(pageTag(3)) != null) {

                supportFragmentManager.findFragmentByTag(pageTag(3)) as InvitePartnerFourFragment

            } else {

                InvitePartnerFourFragment.newInstance()

            }

        } else {

            mInvitePartnerOneFragment = InvitePartnerOneFragment.newInstance()
            mInvitePartnerTwoFragment = InvitePartnerTwoFragment.newInstance()
            mInvitePartnerThreeFragment = InvitePartnerThreeFragment.newInstance()
            mInvitePartnerFourFragment = InvitePartnerFourFragment.newInstance()

        }

        // Must be filled before the adapter is set, since getCount and getItem read this list.
        mFragments.add(mInvitePartnerOneFragment)
        mFragments.add(mInvitePartnerTwoFragment)
        mFragments.add(mInvitePartnerThreeFragment)
        mFragments.add(mInvitePartnerFourFragment)

        mAdapter = FragmentAdapter(supportFragmentManager)

        vp.adapter = mAdapter

        // Keeps up to two pages on each side of the current one alive; from page 0, pages 1 and 2
        // stay created, and page 3 is created only when the pager comes within two pages of it.
        vp.offscreenPageLimit = 2

        // Within this class, pages change only when vp.currentItem is assigned in showStepResult
        // and onMessageEvent.
        vp.setCanScroll(false)

        vp.addOnPageChangeListener(object : PageChangeListener() {

            // Keeps the top indicator in step with whichever page becomes selected.
            override fun onPageSelected(position: Int) {

                authTopIndicator.setStep(position)
            }

        })

        // Called with no step, so its reply goes to showStepResult.
        loadStep()

    }

    /**
     * 获取指定步骤信息
     * 不填step 表示初始查询
     */
    fun loadStep(step: Int = -1) {

        // The initial query sends an empty body; loadStep(3), for example, sends optOrgId and
        // step=3.
        val params = hashMapOf<String, Any>()

        if (step != -1) {

            params["optOrgId"] = orgId

            params["step"] = step

        }

        showLoadingDialog()

        RequestUtilsKt.subscribeWithConfig(AuthNetWork.getAuthApi().getStepInfo(RequestBodyHelper.mapToRawBody(params)),
                this, object : ResponseObserver<ResponseInfo<StepResult>>(this) {

                    override fun onNext(t: ResponseInfo<StepResult>) {

                        if (t.isSuccessResult) {

                            // orgId is replaced on every successful reply, whether initial or not.
                            orgId = t.data.lowerOrgId

                            if (step == -1) {
                                showStepResult(t.data)
                            } else {
                                // dispatchStepResult reads vp.currentItem when the reply arrives,
                                // not when the request was made.
                                dispatchStepResult(t.data)
                            }

                        }

                    }

                })

    }


    /**
     * 跳转到指定步骤
     */
    fun showStepResult(result: StepResult) {

        // Maps the server's 1-based step to a page index; any other value, such as 0 or 5, falls
        // back to page 0.
        val step: Int = when (result.step) {

            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            else -> 0
        }

        authTopIndicator.setStep(step)

        vp.currentItem = step

        // Fills the forms of every step up to and including the current page; for example,
        // result.step 3 gives index 2, which fills steps one to three, while index 0 fills
        // nothing.
        when (step) {

            1 -> {

                mInvitePartnerOneFragment.fillForm(result.stepOne)

                mInvitePartnerTwoFragment.setupData(result)

            }

            2 -> {

                mInvitePartnerOneFragment.fillForm(result.stepOne)

                mInvitePartnerTwoFragment.setupData(result)

                mInvitePartnerThreeFragment.fillSettleResult(result)


            }

            3 -> {

                mInvitePartnerOneFragment.fillForm(result.stepOne)

                mInvitePartnerTwoFragment.setupData(result)

                mInvitePartnerThreeFragment.fillSettleResult(result)

                mInvitePartnerFourFragment.refreshStepResult(result)

            }

        }

    }


    /**
     * 分发刷新数据
     * 刷新指定步骤数据
     */
    fun dispatchStepResult(result: StepResult) {

        // Only the visible page's fragment is refreshed; the others keep their data.
        when (vp.currentItem) {

            0 -> mInvitePartnerOneFragment.fillForm(result.stepOne)

            1 -> mInvitePartnerTwoFragment.setupData(result)

            2 -> mInvitePartnerThreeFragment.fillSettleResult(result)

            3 -> mInvitePartnerFourFragment.refreshStepResult(result)

        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Paired with unregister in onDestroy; without that, the default bus would keep
        // referencing the activity after it is destroyed.
        EventBus.getDefault().register(this)

        setContentView(R.layout.auth_activity_auth_main)

        initStatusBar(R.color.common_bg_white, true)

        initNavigationBar(true, "邀请合伙人")

        initFragments(savedInstanceState)

    }

    override fun onDestroy() {

        EventBus.getDefault().unregister(this)

        super.onDestroy()

    }


    /**
     * Pages come straight from mFragments instead of being created in getItem, which is why
     * restored instances must go back into that list.
     */
    inner class FragmentAdapter(fm: androidx.fragment.app.FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {

            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {

            return mFragments[position]
        }

    }

    /**
     * event.first selects the action, and second and third carry its arguments; values not listed
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Triad) {

        when (event.first) {

            // next page
            0 -> {

                // For example, second 1 selects page 2; ViewPager clamps any index past the last
                // page to page 3.
                vp.currentItem = event.second + 1

            }

            // back to the given step and reload it
            1 -> {

                // The page is set before loadStep, so that dispatchStepResult, which reads
                // vp.currentItem, refreshes this page; for example, second 3 shows page 2 and
                // reloads step 3.
                vp.currentItem = event.second - 1

                loadStep(event.second)

            }

            // new lower org id
            5 -> {

                // A null third leaves orgId unchanged.
                if (event.third != null) {

                    orgId = event.third as String
                }

            }

            15 -> {

                // Passes third to the step-four fragment as an Int.
                mInvitePartnerFourFragment.updateSettleButtons(event.third as Int)

            }

            // step one data changed
            20 -> {

                event.third?.let {

                    stepOneLiveData.value = it as StepOne
                }

            }

        }

    }

    /**
     * Shows the success panel; rewardState 100 blocks the configure action with a toast, and any
     * other value opens /auth/configureAct with the current orgId and device list, then finishes
     * this activity.
     */
    fun showSuccessView(deviceTypes: ArrayList<CommonEnum>, rewardState: Int) {
        llSuccessView.visibility = View.VISIBLE

        tvBackHome.setOnClickListener(BackHomeClickListener)

        tvConfigureAct.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (rewardState == 100) {
                    showToast("该上级还未配置活动奖励，此操作无法进行！")
                } else {
                    ARouter.getInstance().build("/auth/configureAct")
                            .withString("orgId", orgId)
                            .withSerializable("deviceList", deviceTypes)

                            .navigation()
                    finish()
                }
            }
        })
    }

    /**
     * A singleton listener that navigates to /app/main without finishing this activity.
     */
    object BackHomeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/app/main").navigation()
        }
    }
}
