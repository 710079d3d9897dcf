/*
 * Shows the merchant main screen as three tab fragments (home, achievement, my) in one container,
 * swapping them with hide/show and restoring the chosen tab through "selectIndex" in the saved
 * state. A tab change can come from a bottom-bar click, an EventBus ValueHolder with key 1, or a
 * "toPage" intent extra. Each path reaches a per-tab method, which updates currentTab, the visible
 * fragment, the status bar font and the tab icons and colours together. A loaded static resource
 * flag decides whether the launcher entry is the splash activity or a test alias. That flag is
 * re-read on reloadConfig, on onRefresh and before a double back press exits.
 */
package com.galbevo.merchantlogin.ui.main

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.holder.ValueHolder
import app.common.rx.StaticResourceHolder
import app.common.rx.StaticResourceLoader
import app.viewmodel.AgentViewModel
import com.galbevo.commonbase.util.VersionChecker
import com.galbevo.commonbase.util.SpUtils
import app.merchant.event.EventPageIndex
import app.merchant.team.AchievementFragment
import app.merchant.home.hilt.FragmentEntryPoint
import app.merchant.home.hilt.HiltActivityBase
import app.merchant.home.hilt.MerchantHomeFragment
import merchant.info.inject.MyFragment
import com.galbevo.commonbusiness.entity.AgentDetailBean
import com.galbevo.merchantlogin.R
import kotlinx.android.synthetic.main.merchant_activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:服务商主界面
 */
@Route(path = "/merchant/main")
class MerchantMainActivity : HiltActivityBase(), FragmentEntryPoint, VersionChecker.Callback {

    /**
     * Set from the loaded spareBean's resValue being "1"; applyAppLogo compares it with the stored
     * TEST_APP_LOGO preference.
     */
    private var testAppFlag = false

    private var presenter: VersionChecker? = null

    /**
     * Millisecond time of the last back press that showed the exit toast; starting at 0 makes the
     * first press always show the toast.
     */
    private var lastBackPressTime: Long = 0

    var homeFragment: Fragment? = null
    var achievementFragment: Fragment? = null
    var myFragment: Fragment? = null

    /**
     * switchFragment hides this fragment and compares it by identity with the target, to skip
     * switching to the tab already shown.
     */
    var currentFragment: Fragment? = null

    /**
     * Selected tab index: 0 home, 1 achievement, 2 my. It starts at 0 to match home being added
     * first, so selectHomeTab does nothing on a fresh start; it is saved as "selectIndex".
     */
    private var currentTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch with type 1 closes at once, before EventBus registration, layout or fragments
        // are set up.
        if (intent.getIntExtra("type", 0) == 1) {
            finish()
            return
        }

        // Registered before the fragments are built so onMessageEvent can switch tabs; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)

        setContentView(R.layout.merchant_activity_main)
        setStatusBarDarkFont(false)

        presenter = VersionChecker(this, this)

        initFragments(savedInstanceState)

        loadMerchantInfo()
    }

    fun navigateTo(path: String) {
        ARouter.getInstance().build(path).navigation()
    }


    /**
     * On a fresh start all three fragments are created but only home is added, tagged with its
     * class name; the others are added on first switch. On recreation, fragments the manager
     * restored are found by the same class-name tags, and new ones are made for tabs never added.
     */
    private fun initFragments(bundle: Bundle?) {
        supportFragmentManager.beginTransaction().run {
            if (bundle == null) {
                homeFragment = MerchantHomeFragment.newInstance()
                achievementFragment = AchievementFragment.newInstance()
                myFragment = MyFragment.newInstance()

                currentFragment = homeFragment
                add(R.id.container, currentFragment!!, MerchantHomeFragment::class.java.name)
                commit()
            } else {
                homeFragment =
                    supportFragmentManager.findFragmentByTag(MerchantHomeFragment::class.java.name) ?: MerchantHomeFragment.newInstance()
                achievementFragment =
                    supportFragmentManager.findFragmentByTag(AchievementFragment::class.java.name) ?: AchievementFragment.newInstance()
                myFragment =
                    supportFragmentManager.findFragmentByTag(MyFragment::class.java.name) ?: MyFragment.newInstance()

                currentFragment = homeFragment
                // currentTab is back at 0 here, so a saved index of 0 changes nothing, while 1 or
                // 2 hides home and shows that tab's fragment.
                selectTab(bundle.getInt("selectIndex"))
            }
        }
    }

    private fun switchFragment(from: Fragment, to: Fragment) {
        // The class-name tag is what initFragments looks up to find this fragment again after
        // recreation.
        val tag = to.javaClass.name

        if (currentFragment !== to) {
            currentFragment = to
            var transaction = supportFragmentManager.beginTransaction()
            // Hide and show rather than replace, so each tab's fragment keeps its view and state
            // between switches. A first add runs at once, so the tab has subscribed before an event
            // posted right after the switch (see onMessageEvent).
            if (!to.isAdded) {
                transaction.hide(from).add(R.id.container, to, tag).commitNow()
            } else {
                transaction.hide(from).show(to).commit()
            }
        }
    }

    /**
     * Indexes other than 0, 1 and 2 are ignored and leave the current tab unchanged, e.g. toPage 3
     * does nothing.
     */
    open fun selectTab(type: Int) {
        when (type) {
            0 -> {
                selectHomeTab()
            }
            1 -> {
                selectAchievementTab()
            }
            2 -> {
                selectMyTab()
            }
            else -> {

            }
        }
    }

    /**
     * Each tab method returns early when its tab is already selected, so repeated clicks run no
     * transaction. Otherwise it records the index before switching, so currentTab always names the
     * visible fragment.
     */
    private fun selectHomeTab() {
        if (currentTab != 0) {
            currentTab = 0
            switchFragment(currentFragment!!, homeFragment!!)
            setStatusBarDarkFont(false)
            ivHome.setImageResource(R.drawable.tab_home_selected)
            txtHome.setTextColor(resources.getColor(R.color.common_theme_color))
            ivAchievement.setImageResource(R.drawable.business_tab_two_normal)
            txtAchievement.setTextColor(resources.getColor(R.color.common_color_FF9B9B9B))
            ivMy.setImageResource(R.drawable.tab_my_normal)
            txtMy.setTextColor(resources.getColor(R.color.common_color_FF9B9B9B))
        }
    }

    private fun selectAchievementTab() {
        if (currentTab != 1) {
            currentTab = 1
            switchFragment(currentFragment!!, achievementFragment!!)
            setStatusBarDarkFont(false)
            ivHome.setImageResource(R.drawable.tab_home_normal)
            txtHome.setTextColor(resources.getColor(R.color.common_color_FF9B9B9B))
            ivAchievement.setImageResource(R.drawable.business_tab_two_selected)
            txtAchievement.setTextColor(resources.getColor(R.color.common_theme_color))
            ivMy.setImageResource(R.drawable.tab_my_normal)
            txtMy.setTextColor(resources.getColor(R.color.common_color_FF9B9B9B))
        }
    }

    private fun selectMyTab() {
        if (currentTab != 2) {
            currentTab = 2
            switchFragment(currentFragment!!, myFragment!!)
            // Only the my tab uses dark status bar text; home and achievement use light text.
            setStatusBarDarkFont(true)
            ivHome.setImageResource(R.drawable.tab_home_normal)
            txtHome.setTextColor(resources.getColor(R.color.common_color_FF9B9B9B))
            ivAchievement.setImageResource(R.drawable.business_tab_two_normal)
            txtAchievement.setTextColor(resources.getColor(R.color.common_color_FF9B9B9B))
            ivMy.setImageResource(R.drawable.tab_my_selected)
            txtMy.setTextColor(resources.getColor(R.color.common_theme_color))
        }
    }

    /**
     * Maps the three bottom-bar containers to their tabs; any other view id is ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.llHome -> {
                selectHomeTab()
            }
            R.id.llAchievement -> {
                selectAchievementTab()
            }
            R.id.llMy -> {
                selectMyTab()
            }
            else -> {

            }
        }
    }

    /**
     * Undoes onCreate's setup: the EventBus subscription and the version checker.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        presenter?.let {
            it.release()
        }
        super.onDestroy()
    }

    /**
     * Re-reads the test flag, which may swap the launcher entry.
     */
    override fun reloadConfig() {
        fetchTestFlag()
    }

    /**
     * Stored so initFragments can pass it to selectTab when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selectIndex", currentTab)
    }

    /**
     * Called with each non-null agent detail from loadMerchantInfo; it does nothing here.
     */
    open fun onMerchantInfoLoaded(merchantInfo: AgentDetailBean) {

    }

    /**
     * Launcher entries change only when testAppFlag and the stored TEST_APP_LOGO disagree, and the
     * preference is then updated, so repeated calls with the same flag do no package manager work.
     * Example: flag true with preference false disables SplashActivity, enables TestAppAlias and
     * stores true. DONT_KILL_APP keeps the process running through the change.
     */
    private fun applyAppLogo() {
        if (testAppFlag && !SpUtils.getBoolean("TEST_APP_LOGO", false)) {
            SpUtils.putBoolean("TEST_APP_LOGO", true)
            val packageManager = packageManager
            packageManager.setComponentEnabledSetting(
                ComponentName(this@MerchantMainActivity, "$packageName.ui.start.SplashActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            packageManager.setComponentEnabledSetting(
                ComponentName(this@MerchantMainActivity, "$packageName.TestAppAlias"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        } else if (!testAppFlag && SpUtils.getBoolean("TEST_APP_LOGO", false)) {
            SpUtils.putBoolean("TEST_APP_LOGO", false)
            val packageManager = packageManager
            packageManager.setComponentEnabledSetting(
                ComponentName(this@MerchantMainActivity, "$packageName.ui.start.SplashActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            packageManager.setComponentEnabledSetting(
                ComponentName(this@MerchantMainActivity, "$packageName.TestAppAlias"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * The back key never reaches super.onKeyDown; handleBackPress alone decides when to finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun handleBackPress() {
        val currentTimeMillis = System.currentTimeMillis()
        // Two presses within 2000 ms exit. Example: a press at 10000 shows the toast; a second at
        // 11500 (gap 1500) finishes, but one at 12500 (gap 2500) shows the toast again and resets
        // the time.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            showLongToast("再按一次退出程序")
            lastBackPressTime = currentTimeMillis
        } else {
            // Re-reads the test flag before finishing so the launcher entry can be brought in line
            // on exit.
            fetchTestFlag()
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValueHolder) {
        if (event.key == 1) {
            selectTab((event.value as Int))
            if ((event.value as Int) == 1) {
                EventBus.getDefault().post(EventPageIndex(event.index))
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // -1 means no tab was requested; any other value goes to selectTab, which ignores unknown
        // indexes.
        val data = intent.getIntExtra("toPage", -1)
        if (data != -1) {
            selectTab(data)
        }
        val isNotice = intent.getBooleanExtra("notice", false)
        // On a reused instance, type 1 opens the login screen before closing, unlike onCreate,
        // which only finishes.
        if (intent.getIntExtra("type", 0) == 1) {
            // 跳转到登录页
            ARouter.getInstance().build("/app/login").navigation()
            finish()
        }

    }

    override fun onRefresh() {
        fetchTestFlag()
    }

    /**
     * The callback updates testAppFlag and then reconciles the launcher entry through
     * applyAppLogo.
     */
    private fun fetchTestFlag() {
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.ResourceCallback {
            override fun onLoaded(resourceHolder: StaticResourceHolder) {
                // Without spareBean, testAppFlag keeps its previous value, yet applyAppLogo still
                // runs.
                resourceHolder.spareBean?.let {
                    testAppFlag = "1" == it.resValue
                }
                applyAppLogo()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Observes agent detail 1 with this activity as lifecycle owner; null values are skipped and
     * never reach onMerchantInfoLoaded.
     */
    private fun loadMerchantInfo() {
        AgentViewModel.getInstance().getAgentDetail(1).observe(this, object : Observer<AgentDetailBean> {
            override fun onChanged(detail: AgentDetailBean?) {
                if (detail != null) {
                    onMerchantInfoLoaded(detail)
                }
            }
        })
    }
}
