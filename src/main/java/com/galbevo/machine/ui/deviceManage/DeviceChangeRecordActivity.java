/*
 * Record screen with two tabs, the first holding TransferRecordFragment and the second
 * ReturnRecordFragment, paged by a ViewPager that a SlidingTabLayout follows; onCreate sets the
 * layout before initViewPager so the views it looks up exist.
 */
package com.galbevo.machine.ui.deviceManage;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.machine.R;

import common.base.BaseActivity;

import com.galbevo.commonbase.adapter.FragmentTabAdapter;

import app.machine.transfer.ReturnRecordFragment;
import app.machine.transfer.TransferRecordFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class DeviceChangeRecordActivity extends BaseActivity {

    /**
     * Tab titles are matched to fragments by index, so their order must follow the add order in
     * initViewPager.
     */
    public final String[] mTitles = {"下拨记录", "回拨记录"};

    public final ArrayList<Fragment> fragments = new ArrayList();
    public FragmentTabAdapter mAdapter;
    public HashMap<Integer, View> viewCache;

    /**
     * Each call appends two more fragments to the shared list; onCreate calls it once.
     */
    public final void initViewPager() {
        fragments.add(TransferRecordFragment.Companion.newInstance());
        fragments.add(ReturnRecordFragment.companion.newInstance());
        FragmentManager fm = getSupportFragmentManager();
        mAdapter = new FragmentTabAdapter(fm, fragments, mTitles);
        ((ViewPager) findCachedViewById(R.id.vp)).setAdapter(mAdapter);
        ((SlidingTabLayout) findCachedViewById(R.id.tab)).setViewPager((ViewPager) findCachedViewById(R.id.vp));
        ((ViewPager) findCachedViewById(R.id.vp)).setOffscreenPageLimit(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_device_change_record);
        initStatusBar(R.color.common_bg_white, true);
        initNavigationBar(true, "拨动记录");
        initViewPager();
    }

    // Looks a view up once and keeps it by id
    public View findCachedViewById(int id) {
        // Creates the cache on first use; a null lookup result is stored, but get then returns
        // null again, so the view is simply looked up again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
