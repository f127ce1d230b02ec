/*
 * Forwards each scroll-position change, after ScrollView's own handling, to at most one listener,
 * which can be replaced or cleared.
 */
package com.zalletra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zalletra.interfaces.ScrollViewListener;

/**
 * 可以监听滚动位置的ScrollView，滚动时回调ScrollViewListener。
 */
public class ObservableScrollView extends ScrollView {

	/**
	 * Null means changes are not reported; each setter call replaces the earlier listener.
	 */
	private ScrollViewListener scrollViewListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Gets the new and old scroll positions of this view.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
