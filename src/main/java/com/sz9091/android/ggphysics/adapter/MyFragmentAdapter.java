/*
 * Pages a caller-supplied list of fragments in a ViewPager, one page per list entry in list order.
 */
package com.sz9091.android.ggphysics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference: getCount reads its current size and getItem indexes it by page position.
     */
    ArrayList<Fragment> fragments;

    public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
