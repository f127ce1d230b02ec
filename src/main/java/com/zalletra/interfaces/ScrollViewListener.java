package com.zalletra.interfaces;

import com.zalletra.view.ObservableScrollView;

/**
 * 页面监听滚动使用
 */
public interface ScrollViewListener {
	/**
	 * @param scrollView scrollview对象
	 * @param x 当前bar_s的x轴
	 * @param y 当前bar_s的y轴
	 * @param oldx 滚动前的x轴
	 * @param oldy 滚动前的y轴
	 */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
