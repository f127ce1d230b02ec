/*
 * Pages a list of banner views in a ViewPager. Each position adds its view to the container, and
 * destroyItem removes it again.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页轮播图的适配器
 */
public class ViewPagerAdpter extends PagerAdapter {
	private List<View> views;
	private Context context;

	public ViewPagerAdpter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's object is the view itself, so matching is by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// getCount equals the list size, so position % size is just the position.
		View view = views.get(position % views.size());
		// A view can have only one parent, so destroyItem has to remove it before the pager can
		// add it again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
