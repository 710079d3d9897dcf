/*
 * Supplies a ViewPager with fragments from a list and a title for each page from an array at the
 * same index. The page count comes from the list alone, so the titles array must be at least as
 * long.
 */
package com.galbevo.commonbase.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager pages for a tab bar: fragments and titles pair up by index.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        // Only the fragment of the shown page reaches the resumed state; the others stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
