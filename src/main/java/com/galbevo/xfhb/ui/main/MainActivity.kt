/*
 * Hosts the app's four bottom tabs (home, team, profit and settings) in one container and swaps
 * between them. initFragments builds or recovers the four fragments in onCreate. After that, every
 * way of changing tab goes through selectTab or the tab bar clicks into the select*Tab methods,
 * which call switchFragment. selectedIndex and currentFragment are the shared state that keeps the
 * visible fragment, the highlighted tab and the saved state in step. It also reloads static config
 * to toggle a launcher alias, watches merchant info to hide or grey parts of the layout, and
 * treats back as a double-press exit.
 */
package com.galbevo.xfhb.ui.main

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.common.util.PreferenceUtils
import com.galbevo.commonbase.util.VersionChecker
import com.galbevo.commonbase.widget.GrayFrameLayout
import com.galbevo.commonbusiness.entity.MerchantInfo
import app.holder.ValueHolder
import app.home.ActivityComponent
import app.home.FragmentComponent
import app.home.HiltBaseActivity
import app.home.HomeFragment
import app.common.rx.SessionUtils
import app.common.rx.StaticResourceHolder
import app.common.rx.StaticResourceLoader
import app.viewmodel.AgentViewModel
import com.galbevo.xfhb.R
import app.ui.my.SettingsFragment
import app.profit.ui.ProfitFragment
import app.reward.TeamHomeFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/main")
class MainActivity : HiltBaseActivity(), FragmentComponent, VersionChecker.Callback {

    /**
     * The four tab fragments are set only in initFragments, so the select*Tab methods' non-null
     * assertions need onCreate to have run first.
     */
    private var homeFragment: Fragment? = null

    private var vipFragment: Fragment? = null

    private var messageFragment: Fragment? = null

    private var myFragment: Fragment? = null

    /**
     * Always the fragment that switchFragment last showed; it is the one detached on the next
     * switch.
     */
    private var currentFragment: Fragment? = null

    /**
     * Starts at 0 because home is the fragment first added; each select method skips all work when
     * this already equals its own index.
     */
    private var selectedIndex = 0

    private var isTestApp: Boolean = false

    private var versionChecker: VersionChecker? = null

    override fun reloadConfig() {
        loadStaticConfig()
    }


    /**
     * Index 0 is home, 1 is team, 2 is profit and 3 is settings, the same numbering used by
     * onSaveInstanceState, onNewIntent and the event bus; any other value does nothing.
     */
    fun selectTab(index: Int) {
        when (index) {
            0 -> {
                selectHomeTab()
            }
            1 -> {
                selectVipTab()
            }
            2 -> {
                selectMessageTab()
            }
            3 -> {
                selectMyTab()
            }
        }
    }

    override fun onRefresh() {
        loadStaticConfig()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the profit fragment gets activity results forwarded, and it gets them before the
        // activity's own handling.
        messageFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back never reaches super, so the default back handling does not run; leaving the screen
        // goes only through exitOnDoubleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.llHome -> {
                selectHomeTab()
            }
            R.id.llProfit -> {
                selectMessageTab()
            }
            R.id.llTeam -> {
                selectVipTab()
            }
            R.id.llMy -> {
                selectMyTab()
            }
        }
    }

    lateinit var mainPresenter: ActivityComponent
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; the activity must stay registered for
        // onMessageEvent to receive tab switches.
        EventBus.getDefault().register(this)
        // main layout with the bottom tab bar
        setContentView(R.layout.activity_main)
       setStatusBarDarkFont(false)
        // The activity is passed as both context and callback, and the checker is released in
        // onDestroy.
        versionChecker = VersionChecker(this, this)
        // Must run before anything can select a tab, since the switch methods read the fragment
        // fields it fills.
        initFragments(savedInstanceState)
        loadMerchantInfo()
    }

    lateinit var mAppCache: AgentViewModel

    private fun loadMerchantInfo() {
        // The observer is tied to this activity's lifecycle and may fire more than once; a null
        // value is ignored.
        mAppCache.merchantInfo.observe(this, Observer { info ->
            if (info != null) {
                onMerchantInfoLoaded(info)
                // An account type of 300 removes the team tab from the bar, but selectTab(1) can
                // still switch to its fragment.
                if (info.accountType == 300) {
                    val llTeam = findViewById<LinearLayout>(R.id.llTeam)
                    llTeam.visibility = View.GONE
                }
                // Grey is only ever switched on here, so once info turns it on, a later value with
                // the filter off leaves it grey.
                if (info.isOpenFilter) {
                    val container = findViewById<GrayFrameLayout>(R.id.container)
                    container.isGray = info.isOpenFilter
                }
            }
        })
    }

    private var lastBackPressTime: Long = 0

    /**
     * Example: with lastBackPressTime at 0, the first press is always more than 2000 ms later, so
     * it shows the toast and stores the time. A second press 1500 ms after that finishes the
     * activity, while one 2500 ms after shows the toast again and restarts the window.
     */
    private fun exitOnDoubleBack() {
        val time = System.currentTimeMillis()
        if (time - lastBackPressTime > 2000) {
            showLongToast("再按一次退出程序")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            // The static config is reloaded right before finishing, so the launcher alias check
            // runs on exit as well.
            loadStaticConfig()
            finish()
        }
    }

    private fun loadStaticConfig() {
        // The result arrives through the callback, so isTestApp and the alias are updated whenever
        // the loader calls back, not when this method returns.
        StaticResourceLoader.loadStaticResources(object :
            StaticResourceLoader.ResourceCallback {
            override fun onLoaded(holder: StaticResourceHolder) {
                // Without spareBean, isTestApp keeps its previous value, but the alias is still
                // re-checked against it.
                if (holder.spareBean != null) {
                    val spareBeanX = holder.spareBean
                    // Only the exact string "1" counts as a test app; any other resValue clears
                    // the flag.
                    isTestApp = "1" == spareBeanX!!.resValue
                }
                updateAppLogoAlias()
            }
        })
    }


    // No-op hook for the loaded merchant info
    fun onMerchantInfoLoaded(merchantInfo: MerchantInfo) {}

    /**
     * The TEST_APP_LOGO preference records which launcher entry was last enabled, so the component
     * settings are written only when isTestApp disagrees with it. Enabling the test alias disables
     * the splash entry and the reverse, so exactly one of the two is enabled after a change.
     * DONT_KILL_APP keeps the running process alive while the change is applied.
     */
    private fun updateAppLogoAlias() {
        if (isTestApp && !PreferenceUtils.getBoolean("TEST_APP_LOGO", false)) {
            PreferenceUtils.putBoolean("TEST_APP_LOGO", true)
            val pm = packageManager
            pm.setComponentEnabledSetting(
                ComponentName(this, "$packageName.ui.start.SplashActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            pm.setComponentEnabledSetting(
                ComponentName(this, "$packageName.TestAppAlias"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        } else if (!isTestApp && PreferenceUtils.getBoolean("TEST_APP_LOGO", false)) {
            PreferenceUtils.putBoolean("TEST_APP_LOGO", false)
            val pm = packageManager
            pm.setComponentEnabledSetting(
                ComponentName(this, "$packageName.ui.start.SplashActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            pm.setComponentEnabledSetting(
                ComponentName(this, "$packageName.TestAppAlias"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }


    /**
     * The checks run in order: "toPage" picks a tab, then "notice" can override it with the profit
     * tab, and a "type" of 1 ends the session whatever tab was chosen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val tab = intent.getIntExtra("toPage", -1)
        if (tab != -1) {
            selectTab(tab)
        }
        if (intent.getBooleanExtra("notice", false)) {
            selectTab(2)
        }
        val type = intent.getIntExtra("type", 0)
        if (type == 1) {
            // Clears the cached static resources and the session data before opening login, so the
            // login screen starts without the old account's state.
            StaticResourceHolder.companion.clearInstance()
            SessionUtils.clearAllData()
            ARouter.getInstance().build("/app/login").navigation()
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValueHolder) {
        // Only key 1 is handled, and its value must be an Int tab index, or the cast throws.
        if (event.key == 1) {
            selectTab(event.value as Int)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        versionChecker?.release()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under "selectIndex", the key initFragments reads back on recreation.
        outState.putInt("selectIndex", selectedIndex)
    }

    private fun initFragments(savedInstanceState: Bundle?) {
        val ft = supportFragmentManager.beginTransaction()
        // On a first start only home is added to the container; the other three are created but
        // added the first time switchFragment shows them.
        if (savedInstanceState == null) {
            //如果 saveInstanceState 为 null ，说明就不是重启仿佛，此时初始化 Fragment 并添加到容器
            homeFragment = HomeFragment.newInstance()
            messageFragment = ProfitFragment.Companion().create()
            myFragment = SettingsFragment.Companion.newInstance()
            vipFragment = TeamHomeFragment.FACTORY.newInstance()
            currentFragment = homeFragment
            // Tagged with the class name, the same tag the restore branch and switchFragment use
            // to find it.
            ft.add(R.id.frameContent, homeFragment!!, HomeFragment::class.java.name)
            ft.commit()
        } else {
            //如果 saveInstanceState 不为 null ，说明 Activity 是重启仿佛，此时，系统已经帮我们保存了 Fragment 的状态
            //所以系统会帮我们初始化和恢复好之前的 Fragment 对象，我们只需要通过 tag 把它查找出来就可以了
            val hFragment: Fragment? = supportFragmentManager.findFragmentByTag(
                HomeFragment::class.java.name
            )
            // Each lookup falls back to a new instance when the manager has no fragment with that
            // tag, for example a tab never opened before the recreation.
            homeFragment = hFragment ?: HomeFragment.newInstance()
            //初始化其他的，这样前面就不会空指针异常啦
            vipFragment =
                supportFragmentManager.findFragmentByTag(TeamHomeFragment::class.java.name)
                    ?: TeamHomeFragment.FACTORY.newInstance()
            messageFragment =
                supportFragmentManager.findFragmentByTag(ProfitFragment::class.java.name)
                    ?: ProfitFragment.Companion().create()
            myFragment = supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.name)
                ?: SettingsFragment.Companion.newInstance()
            currentFragment = homeFragment

            //恢复 相应的实例后，在执行相应的操作
            //指定最后选中的
            val index = savedInstanceState.getInt("selectIndex")
            // selectedIndex is still 0 here, so a saved index of 0 does nothing, and any other
            // index switches away from home as if the tab had been tapped.
            selectTab(index)
        }

    }

    /**
     * Detach removes a fragment's view but keeps the fragment in the manager, so a tab shown once
     * is re-attached later instead of added again. Example: the first visit to team adds it under
     * its class name, and going back to home attaches the existing home fragment.
     */
    private fun switchFragment(from: Fragment, to: Fragment) {
        val simpleName = to.javaClass.name
        // A switch to the fragment already shown does nothing, which keeps the same fragment from
        // being both detached and attached in one transaction.
        if (currentFragment != to) {
            currentFragment = to
            val manager = supportFragmentManager
            val ft = manager.beginTransaction()
            if (!to.isAdded && !to.isDetached) {
                ft.detach(from).add(R.id.frameContent, to, simpleName).commit()
            } else {
                ft.detach(from).attach(to).commit()
            }
        }
    }

    private fun selectHomeTab() {
        if (selectedIndex != 0) {
            selectedIndex = 0
            switchFragment(currentFragment!!, homeFragment!!)
            // the switch is committed, not yet run: home's view comes back only when it runs
            supportFragmentManager.executePendingTransactions()
            (homeFragment as HomeFragment).updateStatusBar()
            // each tab gets its highlighted icon and title colour when selected, the normal pair otherwise
            (findViewById<View>(R.id.ivHome) as ImageView).setImageResource(R.drawable.tab_home_selected)
            (findViewById<View>(R.id.txtHome) as TextView).setTextColor(resources.getColor(R.color.tab_text_selected))

            (findViewById<View>(R.id.ivVip) as ImageView).setImageResource(R.drawable.tab_vip_normal)
            (findViewById<View>(R.id.txtVip) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))

            (findViewById<View>(R.id.ivMsg) as ImageView).setImageResource(R.drawable.tab_profit_normal)
            (findViewById<View>(R.id.txtMsg) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))

            (findViewById<View>(R.id.ivMy) as ImageView).setImageResource(R.drawable.tab_my_normal)
            (findViewById<View>(R.id.txtMy) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))
        }
    }

    private fun selectMessageTab() {
        if (selectedIndex != 2) {
            selectedIndex = 2
            switchFragment(currentFragment!!, messageFragment!!)
            // The profit and settings tabs use dark status bar text; the team tab sets light text,
            // and home lets HomeFragment set its own.
            setStatusBarDarkFont(true)
            (findViewById<View>(R.id.ivHome) as ImageView).setImageResource(R.drawable.tab_home_normal)
            (findViewById<View>(R.id.txtHome) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))

            (findViewById<View>(R.id.ivVip) as ImageView).setImageResource(R.drawable.tab_vip_normal)
            (findViewById<View>(R.id.txtVip) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))

            (findViewById<View>(R.id.ivMsg) as ImageView).setImageResource(R.drawable.tab_profit_selected)
            (findViewById<View>(R.id.txtMsg) as TextView).setTextColor(resources.getColor(R.color.tab_text_selected))

            (findViewById<View>(R.id.ivMy) as ImageView).setImageResource(R.drawable.tab_my_normal)
            (findViewById<View>(R.id.txtMy) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))
        }
    }

    private fun selectMyTab() {
        if (selectedIndex != 3) {
            selectedIndex = 3
            switchFragment(currentFragment!!, myFragment!!)
            setStatusBarDarkFont(true)
            (findViewById<View>(R.id.ivHome) as ImageView).setImageResource(R.drawable.tab_home_normal)
            (findViewById<View>(R.id.txtHome) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))

            (findViewById<View>(R.id.ivVip) as ImageView).setImageResource(R.drawable.tab_vip_normal)
            (findViewById<View>(R.id.txtVip) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))

            (findViewById<View>(R.id.ivMsg) as ImageView).setImageResource(R.drawable.tab_profit_normal)
            (findViewById<View>(R.id.txtMsg) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))

            (findViewById<View>(R.id.ivMy) as ImageView).setImageResource(R.drawable.tab_my_selected)
            (findViewById<View>(R.id.txtMy) as TextView).setTextColor(resources.getColor(R.color.tab_text_selected))
        }
    }

    private fun selectVipTab() {
        if (selectedIndex != 1) {
            selectedIndex = 1
            // The team fragment gets light status bar text, the same setting onCreate applies
            // before any tab is chosen.
            switchFragment(currentFragment!!, vipFragment!!)
            setStatusBarDarkFont(false)
            (findViewById<View>(R.id.ivHome) as ImageView).setImageResource(R.drawable.tab_home_normal)
            (findViewById<View>(R.id.txtHome) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))

            (findViewById<View>(R.id.ivVip) as ImageView).setImageResource(R.drawable.tab_vip_selected)
            (findViewById<View>(R.id.txtVip) as TextView).setTextColor(resources.getColor(R.color.tab_text_selected))

            (findViewById<View>(R.id.ivMsg) as ImageView).setImageResource(R.drawable.tab_profit_normal)
            (findViewById<View>(R.id.txtMsg) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))

            (findViewById<View>(R.id.ivMy) as ImageView).setImageResource(R.drawable.tab_my_normal)
            (findViewById<View>(R.id.txtMy) as TextView).setTextColor(resources.getColor(R.color.tab_text_normal))
        }
    }
}
