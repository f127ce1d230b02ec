package com.zalletra.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * ViewPager 的一页：子类在 initData 中把内容放进 fl_layout。
 * initData 由 MyAdapter 在页面实例化时调用，不在构造方法中调用。
 */
public abstract class Pager {
	protected Context context;
	protected FrameLayout fl_layout;
	protected View rootView;

	public Pager(Context context) {
		this.context = context;
		fl_layout = new FrameLayout(context);
		rootView = fl_layout;
	}

	/** 加载页面数据 */
	public abstract void initData();

	/** 所在界面销毁时调用：注销 initData 注册的广播 */
	public void onDestroy() {
	}

	public View getRootView() {
		return rootView;
	}
}
