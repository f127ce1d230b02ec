/*
 * Shows adapter items in a single horizontal row and keeps as children only the items that overlap
 * the view's width. Gestures, the Scroller and setSelection change only the target offset mNextX
 * and request a layout. onLayout then turns the difference from the applied offset mCurrentX into
 * a shift dx. It removes the children pushed out of view, keeping them for reuse, adds new ones at
 * either side, and lays them all out from mDisplayOffset. mLeftViewIndex and mRightViewIndex are
 * the positions just outside the visible run. mMaxX stays unbounded until the last item has been
 * added.
 */
package com.zalletra.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表（图片条、热门搜索词）。由ListAdapter提供子项，只创建可见的子项并回收滑出的子项；
 * 支持拖动、快速滑动、点击（OnItemClickListener和OnItemSelectedListener）和setSelection定位。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * The data observer is registered on this adapter only; setAdapter moves it from the old
	 * adapter to the new one.
	 */
	private ListAdapter mAdapter;
	/** 第一个显示的子项左边那一项的位置 */
	private int mLeftViewIndex = -1;
	/** 最后一个显示的子项右边那一项的位置 */
	private int mRightViewIndex = 0;
	/**
	 * The scroll offset that the current child positions reflect.
	 */
	private int mCurrentX;
	/**
	 * The requested scroll offset; onLayout clamps it to [0, mMaxX] and then applies it.
	 */
	private int mNextX;
	private int mMaxX = Integer.MAX_VALUE;
	/** 第一个显示的子项相对左边缘的偏移（<=0） */
	private int mDisplayOffset = 0;
	/**
	 * Position set by setSelection or by a tap; getSelectedView maps it to a child.
	 */
	private int mSelectedPosition = INVALID_POSITION;
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Views taken out by removeNonVisibleItems, handed back in FIFO order as convertView to
	 * getView.
	 */
	private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
	/**
	 * Set by onChanged and consumed by the next onLayout, which rebuilds the children.
	 */
	private boolean mDataChanged = false;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A change keeps the scroll position and rebuilds in onLayout; onInvalidated below
			// discards the position completely.
			mDataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Drops the children and recycled views of the previous adapter and scrolls back to 0.
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// The first visible child is position mLeftViewIndex + 1, so with mLeftViewIndex 4 and
		// selection 7 this returns child 2; it returns null when the item is off screen.
		int index = mSelectedPosition - (mLeftViewIndex + 1);
		if (index >= 0 && index < getChildCount()) {
			return getChildAt(index);
		}
		return null;
	}

	/** 选中并滚动到position那一项（按第一项的宽度计算位置） */
	@Override
	public void setSelection(int position) {
		mSelectedPosition = position;
		// All items are assumed to be as wide as the first child. With no laid-out child, a fresh
		// view for position 0 is measured instead; e.g. width 120 and position 3 give x = 360.
		int itemWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
		if (itemWidth <= 0 && mAdapter != null && mAdapter.getCount() > 0) {
			View child = mAdapter.getView(0, null, this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(Math.max(getHeight(), 0), MeasureSpec.AT_MOST));
			itemWidth = child.getMeasuredWidth();
		}
		scrollToX(Math.max(0, position * itemWidth));
	}

	private synchronized void scrollToX(int x) {
		// Animates from the current target over the gap; each onLayout pass reads the animated X.
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	private synchronized void reset() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		// Stops any fling so that a later onLayout cannot pull mNextX back to an old value.
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
		mRemovedViewQueue.clear();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Children without params get their own width and the list's full height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// Passing true avoids another layout request while onLayout is running; viewPos -1 appends
		// and 0 prepends.
		addViewInLayout(child, viewPos, params, true);
		// A pixel size in the params is used exactly; otherwise the child may take at most the
		// list's height or width.
		int heightSpec = params.height >= 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		int widthSpec = params.width >= 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// After a data change the children are rebuilt from position 0 and then shifted back
			// by the old offset, so the visible place is kept.
			int oldCurrentX = mCurrentX;
			reset();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// True while a fling or startScroll is running.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamping also stops the Scroller; without that, the repost at the end would keep
		// requesting layouts at an edge.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		// Negative when moving toward later items: current 100 and next 130 give dx = -30. Removal
		// runs first so fill can reuse the freed views, and fill runs before positioning so new
		// children get laid out. Children still sit at their old places, so each edge test adds
		// dx.
		int dx = mCurrentX - mNextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;

		// Each pass posts the next one until the animation ends.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(int dx) {
		// With no children, filling starts at the left edge and stops before the first left-hand
		// item, since mLeftViewIndex is still -1.
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// Example: width 480, rightEdge 400, dx -50 gives 350 < 480, so one more item is added.
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// rightEdge is measured before the shift, so mCurrentX + rightEdge is the full content
			// width. With 200 + 900 - 480 the maximum is 620; content narrower than the view gives
			// 0.
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// 最后一项放进来后才知道能滚动的最大距离
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Stops at position 0. Lowering mDisplayOffset by each width makes positionItems start the
		// new first child further left.
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child whose right edge is at or left of 0 after the shift is gone. The next child
		// becomes first, so mDisplayOffset grows by the removed width.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Removals on the right leave mDisplayOffset unchanged because layout starts from the
		// left.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Children are placed edge to edge, starting at the shifted offset and at top 0 with
			// their measured height.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first; the detector still sees every event. A true result on
		// ACTION_DOWN keeps the rest of the gesture coming to this view.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a running fling; returning true makes dispatchTouchEvent claim the
			// down.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				// Velocity is negated because a rightward swipe lowers the offset. Bounds are
				// 0..mMaxX, which may still be unbounded.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which moves toward later
				// items; onLayout clamps the result.
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect viewRect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
				if (viewRect.contains((int) e.getX(), (int) e.getY())) {
					// Child i shows position mLeftViewIndex + 1 + i. Only the first child
					// containing the tap is reported: item click first, then the selected
					// listener.
					int position = mLeftViewIndex + 1 + i;
					long id = mAdapter.getItemId(position);
					mSelectedPosition = position;
					performItemClick(child, position, id);
					if (getOnItemSelectedListener() != null) {
						getOnItemSelectedListener().onItemSelected(HorizontalListView.this,
								child, position, id);
					}
					break;
				}
			}
			return true;
		}
	};
}
