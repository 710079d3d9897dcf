package com.galbevo.commonbase.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * A page-change listener for callers that only want to know which page was selected.
 */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
