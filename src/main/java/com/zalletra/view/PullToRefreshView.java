/*
 * Turns vertical drags into an offset, applied with scrollTo, when the first scrollable descendant
 * is at its top (pull down) or bottom (pull up). onInterceptTouchEvent or onTouchEvent switches to
 * a pull once movement passes the touch slop toward an edge that has a listener. Moves then add
 * half the finger travel to mOffset and mark the pull as past mIndicatorHeight or not. On release
 * past that height the state becomes refreshing, the offset holds at the indicator height and the
 * listener runs; otherwise it snaps to 0. While refreshing, no new pull starts until the matching
 * complete method is called.
 */
package com.zalletra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新、上拉加载的容器。布局里包一个可滚动的子控件（ListView、GridView或ScrollView）：
 * 子控件在顶部时下拉，松手后回调OnHeaderRefreshListener；在底部时上拉，松手后回调
 * OnFooterRefreshListener。界面加载完后调用onHeaderRefreshComplete / onFooterRefreshComplete
 * 收起提示。头部和底部的提示直接画在内容的上方和下方。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Direction of the current gesture; cleared on each down and on release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/**
	 * States move idle → pulling → release (past mIndicatorHeight) → refreshing (after letting go)
	 * → idle (complete method).
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/** 头部和底部提示的高度，拉过这个距离松手就刷新 */
	private final int mIndicatorHeight;
	/**
	 * Movement below this stays with the children, so taps and small jitter are not treated as
	 * pulls.
	 */
	private final int mTouchSlop;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	private int mPullMode = PULL_NONE;
	private int mHeaderState = STATE_IDLE;
	private int mFooterState = STATE_IDLE;
	/** 当前拉出的距离：下拉为正，上拉为负 */
	private int mOffset;
	/**
	 * mDownY is where the gesture started, and the slop is measured from it; mLastMotionY is the
	 * last handled move, and the offset grows from it.
	 */
	private float mDownY;
	private float mLastMotionY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		// 60dp, e.g. 120px at density 2.
		mIndicatorHeight = (int) (60 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextSize(14 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 下拉刷新结束，收起头部；没有在刷新时什么也不做 */
	public void onHeaderRefreshComplete() {
		if (mHeaderState != STATE_REFRESHING) {
			return;
		}
		// Scrolling back to 0 hides the indicator.
		mHeaderState = STATE_IDLE;
		setOffset(0);
	}

	/** 上拉加载结束，收起底部；没有在加载时什么也不做 */
	public void onFooterRefreshComplete() {
		if (mFooterState != STATE_REFRESHING) {
			return;
		}
		mFooterState = STATE_IDLE;
		setOffset(0);
	}

	private boolean isRefreshing() {
		// Either side refreshing blocks pulls in both directions.
		return mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down is never intercepted, so children still get taps.
			mDownY = y;
			mLastMotionY = y;
			mPullMode = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshing()) {
				return false;
			}
			// Measured from the down point, so the slop counts total travel; e.g. slop 16 and dy
			// 20 at the top starts a pull down.
			float dy = y - mDownY;
			if (dy > mTouchSlop && mOnHeaderRefreshListener != null && isContentAtTop()) {
				mPullMode = PULL_DOWN;
			} else if (dy < -mTouchSlop && mOnFooterRefreshListener != null
					&& isContentAtBottom()) {
				mPullMode = PULL_UP;
			}
			if (mPullMode != PULL_NONE) {
				// Tracking restarts here so the slop distance does not make the offset jump.
				mLastMotionY = y;
				// Returning true takes the rest of the gesture away from the children.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子控件接手的按下（例如空白处），也要收到后面的移动
			mDownY = y;
			mLastMotionY = y;
			return !isRefreshing();
		case MotionEvent.ACTION_MOVE:
			if (isRefreshing()) {
				return false;
			}
			if (mPullMode == PULL_NONE) {
				float dy = y - mDownY;
				if (dy > mTouchSlop && mOnHeaderRefreshListener != null && isContentAtTop()) {
					mPullMode = PULL_DOWN;
				} else if (dy < -mTouchSlop && mOnFooterRefreshListener != null
						&& isContentAtBottom()) {
					mPullMode = PULL_UP;
				} else {
					// Under the slop, the move is still consumed so later moves arrive.
					return true;
				}
				mLastMotionY = y;
			}
			// 阻尼：手指移动一半的距离
			int offset = mOffset + (int) ((y - mLastMotionY) / 2);
			mLastMotionY = y;
			if (mPullMode == PULL_DOWN) {
				// Clamped so a pull down never moves into the footer range; with a 120px
				// indicator, 130 means release.
				offset = Math.max(offset, 0);
				mHeaderState = offset >= mIndicatorHeight ? STATE_RELEASE : STATE_PULLING;
			} else {
				offset = Math.min(offset, 0);
				mFooterState = -offset >= mIndicatorHeight ? STATE_RELEASE : STATE_PULLING;
			}
			setOffset(offset);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The mode is saved before clearing so the next gesture starts fresh.
			int mode = mPullMode;
			mPullMode = PULL_NONE;
			if (mode == PULL_DOWN) {
				if (mHeaderState == STATE_RELEASE) {
					mHeaderState = STATE_REFRESHING;
					setOffset(mIndicatorHeight);
					// The listener is non-null because PULL_DOWN is set only when it exists. The
					// state is already REFRESHING, so the listener may call
					// onHeaderRefreshComplete right away.
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else {
					mHeaderState = STATE_IDLE;
					setOffset(0);
				}
			} else if (mode == PULL_UP) {
				if (mFooterState == STATE_RELEASE) {
					mFooterState = STATE_REFRESHING;
					setOffset(-mIndicatorHeight);
					// PULL_UP likewise requires this listener; the offset holds at the indicator
					// height below the content.
					mOnFooterRefreshListener.onFooterRefresh(this);
				} else {
					mFooterState = STATE_IDLE;
					setOffset(0);
				}
			}
			// The release is consumed only if a pull was active.
			return mode != PULL_NONE;
		}
		return false;
	}

	private void setOffset(int offset) {
		mOffset = offset;
		// A positive offset scrolls the content down, exposing a strip above it; a negative one
		// exposes a strip below.
		scrollTo(0, -offset);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 画布已按scrollY平移：头部在内容上方，底部在内容下方
		if (mOffset > 0) {
			drawIndicator(canvas, headerText(), -mOffset / 2f);
		} else if (mOffset < 0) {
			drawIndicator(canvas, footerText(), getHeight() - mOffset / 2f);
		}
	}

	private void drawIndicator(Canvas canvas, String text, float centerY) {
		// ascent is negative and descent positive, so this puts the text's middle on centerY.
		float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, baseline, mTextPaint);
	}

	private String headerText() {
		if (mHeaderState == STATE_REFRESHING) {
			return "正在刷新...";
		}
		return mHeaderState == STATE_RELEASE ? "松开后刷新" : "下拉刷新";
	}

	private String footerText() {
		if (mFooterState == STATE_REFRESHING) {
			return "正在加载...";
		}
		return mFooterState == STATE_RELEASE ? "松开后加载" : "上拉加载更多";
	}

	/** 布局里第一个可滚动的子控件（AdapterView或ScrollView），没有时为null */
	private View findScrollableChild(View view) {
		// Depth-first; the first match wins, and AdapterView covers ListView and GridView.
		if (view instanceof AdapterView || view instanceof ScrollView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrollableChild(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View found = findScrollableChild(getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * With no scrollable child or an empty list, the content counts as at its top.
	 */
	private boolean isContentAtTop() {
		View content = getContentView();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			// At the top means position 0 is first and its top has not moved above the padding.
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		View content = getContentView();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			int count = list.getChildCount();
			if (count == 0) {
				return true;
			}
			// At the bottom means the last item is shown and its bottom is within the padded
			// height.
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom()
							<= list.getHeight() - list.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) content;
			if (scrollView.getChildCount() == 0) {
				return true;
			}
			// The visible bottom has reached the bottom of the ScrollView's single child.
			return scrollView.getScrollY() + scrollView.getHeight()
					- scrollView.getPaddingBottom() >= scrollView.getChildAt(0).getBottom();
		}
		return true;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
