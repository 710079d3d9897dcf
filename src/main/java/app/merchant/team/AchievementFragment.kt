/*
 * Shows two achievement pages in a ViewPager under two text tabs, and keeps the tab styling in
 * step with the page on screen. A tab click sets the pager's page, and onPageSelected restyles
 * both tabs whenever the page changes. onViewCreated registers with EventBus and builds the pager,
 * and onDestroyView unregisters, so events arrive only while the view exists. An EventPageIndex
 * event passes its index to the direct page and moves the pager back to the first page.
 */
package app.merchant.team

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galbevo.commonbase.adapter.FragmentTabAdapter
import common.base.BaseFragment
import app.common.util.Logger
import com.galbevo.merchantlogin.R
import app.merchant.event.EventPageIndex
import kotlinx.android.synthetic.main.merchant_fragment_achievement.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class AchievementFragment : BaseFragment(), View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Kept across view recreation so the same DirectFragment is reused and reachable from
     * onMessageEvent, whose cast relies on initViewPager having set it.
     */
    private var directFragment: Fragment? = null

    private lateinit var mAdapter: FragmentTabAdapter
    /**
     * Tab titles, in the same order as the pages added in initViewPager.
     */
    private val titles = arrayOf("直营业绩", "团队业绩")
    private val fragments = ArrayList<Fragment>()

    companion object {
        fun newInstance() = AchievementFragment().apply { arguments = Bundle() }
    }


    /** 选中TAB*/
    private fun highlightTab(tab: TextView) {

        tab.setTextColor(Color.WHITE)
        tab.setTextSize(23f)
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

    }

    /** 重置TAB*/
    private fun resetTab(tab: TextView) {

        tab.setTextColor(resources.getColor(R.color.common_color_B3FFFFFF))
        tab.setTextSize(15f)
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

    }

    /** 初始化ViewPager*/
    private fun initViewPager() {
        // The existing instance is reused, and the list is cleared so that a second call does not
        // append a duplicate set of pages.
        if (directFragment == null) directFragment = DirectFragment.newInstance()
        fragments.clear()
        fragments.add(directFragment!!)
        fragments.add(TeamFragment.factory.newInstance())
        mAdapter = FragmentTabAdapter(childFragmentManager, fragments, titles)
        vpAchievement.adapter = mAdapter

        // With only two pages, a limit of 2 keeps both alive instead of rebuilding them on each
        // swipe.
        vpAchievement.offscreenPageLimit = 2
        vpAchievement.currentItem = 0
        vpAchievement.addOnPageChangeListener(this)
    }

    /** 添加TAB点击监听*/
    private fun initTabListeners() {
        txtDirect.setOnClickListener(this)
        txtTeam.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through and changes nothing.
        when (v?.id) {
            R.id.txtDirect -> {
                vpAchievement.currentItem = 0
                highlightTab(txtDirect)
                resetTab(txtTeam)
            }
            R.id.txtTeam -> {
                vpAchievement.currentItem = 1
                highlightTab(txtTeam)
                resetTab(txtDirect)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.merchant_fragment_achievement, container, false)
    }

    /**
     * Runs on the main thread because it changes views, and only between registration in
     * onViewCreated and unregistration in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventPageIndex) {
        (directFragment as DirectFragment).switchDayOrMonth(event.index)
        Logger.log("===","========index====${event.index}")
        vpAchievement.currentItem = 0
    }


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Position 0 styles the direct tab as selected, and any other position styles the team tab.
     */
    override fun onPageSelected(position: Int) {
        vpAchievement.currentItem = position
        if (position == 0) {
            highlightTab(txtDirect)
            resetTab(txtTeam)
        } else {
            highlightTab(txtTeam)
            resetTab(txtDirect)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so each view lifetime registers once.
        EventBus.getDefault().register(this)
        initTabListeners()
        initViewPager()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
