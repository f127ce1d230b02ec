/*
 * Serves a list of fragments to a ViewPager, one page per list entry in list order. The list is
 * held by reference, so getCount always follows its current size.
 */
package com.zalletra.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以 Fragment 为页面的 ViewPager 适配器
 */
public class SelcectPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public SelcectPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
