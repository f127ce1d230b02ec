/*
 * Serves Pager pages to a ViewPager. instantiateItem adds the page's root view to the container
 * and then calls initData, so page data loads each time the pager creates that page, including
 * after it was destroyed. The view itself is the key object, which isViewFromObject compares by
 * identity.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalletra.activity.Pager;

import java.util.List;

/**
 * 以 Pager 为页面的 ViewPager 适配器，页面实例化时加载它的数据
 */
public class MyAdapter extends PagerAdapter {
	private Context context;
	private List<Pager> pagers;

	public MyAdapter(Context context, List<Pager> pagers) {
		this.context = context;
		this.pagers = pagers;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Pager pager = pagers.get(position);
		View view = pager.getRootView();
		container.addView(view);
		pager.initData();
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
