package com.galbevo.xfhb.ui.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.api.client.ApiServiceHolder
import common.net.RequestBodyHelper
import common.net.ResponseObserver
import app.holder.ValueHolder
import app.ui.loadstate.ActivityMessageFragment
import app.ui.loadstate.PersonalMessageFragment
import app.ui.loadstate.RefreshListener
import app.ui.loadstate.SystemMessageFragment
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.commonbase.widget.HcView
import com.galbevo.commonbusiness.entity.ResponseInfo
import com.galbevo.xfhb.R
import common.base.BaseActivity
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Hosts three message tabs. titles, fragments and the messageType mapping in loadMessages share
 * one index order, so reordering one means reordering all three.
 */
@Route(path = "/app/message")
class MessageActivity : BaseActivity(), View.OnClickListener {
    private lateinit var adapter: MessagePagerAdapter
    private val titles = arrayOf("服务通知", "系统公告", "热门活动")
    private val fragments = ArrayList<Fragment>()

    private fun initViews(){
        this.fragments.add(PersonalMessageFragment.newInstance())
        this.fragments.add(SystemMessageFragment.newInstance())
        this.fragments.add(ActivityMessageFragment.newInstance())
        this.adapter = MessagePagerAdapter(supportFragmentManager)
        var vp: ViewPager = this.findViewById<ViewPager>(R.id.vp)
        vp.setAdapter(adapter)
        var vp1: ViewPager = this.findViewById<ViewPager>(R.id.vp)
        // A limit of 3 with three pages keeps every page alive, so the fragment at an index in
        // fragments stays the one on screen when loadMessages refreshes it.
        vp1.setOffscreenPageLimit(3)
        var tvRight: TextView = this.findViewById(R.id.tvNavRight)
        tvRight.setText("全部已读")
        var color: Int = ContextCompat.getColor(this, R.color.text_action_blue)
        tvRight.setTextColor(color)
        tvRight.setOnClickListener(this)
        tvRight.setVisibility(View.VISIBLE)
        var tab: SegmentTabLayout = this.findViewById<SegmentTabLayout>(R.id.tab)
        tab.setTabData(titles)
        var tab1: SegmentTabLayout = this.findViewById<SegmentTabLayout>(R.id.tab)
        // This listener and the page listener below keep tab and pager in step both ways, so
        // tab.currentTab always matches the visible page.
        tab1.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(i: Int) {

            }
            override fun onTabSelect(position: Int) {
                this@MessageActivity.findViewById<ViewPager>(R.id.vp).currentItem = position
            }

        })

        var vp2: ViewPager = this.findViewById<ViewPager>(R.id.vp)
        vp2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                var layout: SegmentTabLayout? = this@MessageActivity.findViewById(R.id.tab)
                layout!!.currentTab = position
            }

        })
    }

    /**
     * Marks every message of the current tab's type as read on the server, then refreshes that
     * tab. For example, tabIndex 1 sends messageType 100. An index outside 0..2 sends an empty
     * map.
     */
    private fun loadMessages(tabIndex: Int) {
        showLoadingDialog()
        var map: MutableMap<String, Any> = HashMap()
        // tab index -> server message type
        when (tabIndex) {
            0 -> {
                map.put("messageType", 300)
            }
            1 -> {
                map.put("messageType", 100)
            }
            2 -> {
                map.put("messageType", 200)
            }
        }

        var bodyRequest = RequestBodyHelper.mapToRawBody(map)
        var observable = ApiServiceHolder.getService().markMessageRead(bodyRequest)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : ResponseObserver<ResponseInfo<Any>>(this as BaseActivity) {
                override fun onError(e: Throwable) {
                    super.onError(e)

                }

                override fun onNext(responseInfo: ResponseInfo<Any>) {
                    // Only a successful result refreshes the list; on failure the tab keeps its
                    // old contents.
                    if (responseInfo.isSuccessResult()) {
                        var frgment = this@MessageActivity.fragments.get(tabIndex)
                        if (frgment is RefreshListener) {
                            var listener = frgment as RefreshListener
                            listener.onRefresh()
                        }
                    }

                }

            }
        )

    }

    override fun onClick(v: View?) {
        val viewId: Int? = v?.id
        // A null view gives a null id, which fails the == true check, so nothing is sent.
        if (viewId?.equals(R.id.tvNavRight) == true) {
            var tab: SegmentTabLayout = this.findViewById<SegmentTabLayout>(R.id.tab)
            this.loadMessages(tab.currentTab)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_message)
        this.initNavigationBar(true, "消息中心")
        this.initStatusBar(R.color.status_bar_bg, true)
        this.initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies subscribers on the default bus once this screen is destroyed.
        EventBus.getDefault().post(ValueHolder(5))
    }

    /**
     * type follows tab order (0, 1, 2); any other type is ignored. A count of zero or below hides
     * the badge with 4 (View.INVISIBLE), which keeps its space in the layout; a positive count
     * shows it. A missing view is skipped.
     */
    fun updateBadge(type: Int, num: Int){
        when(type){
            0 -> {
                var tvMsgNum: HcView? = this.findViewById(R.id.vPersonalMsgNum)
                var n: Int = 0
                if(num <= 0){
                    n = 4
                }
                tvMsgNum?.setVisibility(n)
            }

            1 -> {
                var tvMsgNum: HcView? = this.findViewById(R.id.vSysMsgNum)
                var n: Int = 0
                if(num <= 0){
                    n = 4
                }
                tvMsgNum?.setVisibility(n)
            }

            2 -> {
                var tvMsgNum: HcView? = this.findViewById(R.id.vActMsgNum)
                var n: Int = 0
                if(num <= 0){
                    n = 4
                }
                tvMsgNum?.setVisibility(n)
            }

            else -> {
                
            }
        }



    }


    /**
     * Serves the prebuilt fragments rather than creating new ones. getPageTitle indexes titles by
     * pager position, so titles must hold at least as many entries as fragments.
     */
    private inner class MessagePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            
            return this@MessageActivity.fragments.get(position)
        }

        override fun getCount(): Int {
            return this@MessageActivity.fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }


    }
}
