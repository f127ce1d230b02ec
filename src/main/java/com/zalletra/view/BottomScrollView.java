/*
 * A ScrollView that calls a registered listener with true whenever a vertical scroll change leaves
 * the bottom of its content in view.
 */
package com.zalletra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到底部时回调OnScrollToBottomListener的ScrollView。
 */
public class BottomScrollView extends ScrollView {

	private OnScrollToBottomListener onScrollToBottom;

	public BottomScrollView(Context context) {
		super(context);
	}

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		onScrollToBottom = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Skips the check when there is no listener or child, or when there is no vertical
		// movement. Every further vertical change while the bottom is in view calls the listener
		// again.
		if (onScrollToBottom == null || getChildCount() == 0 || t == oldt) {
			return;
		}
		// Only the first child is checked, since ScrollView hosts a single direct child.
		View child = getChildAt(0);
		// 内容底部已经进入可见区域
		if (t + getHeight() - getPaddingBottom() >= child.getBottom()) {
			onScrollToBottom.onScrollBottomListener(true);
		}
	}

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}
}
