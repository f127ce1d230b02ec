/*
 * Touch events pass through onTouch to a ScaleGestureDetector and then a GestureDetector. Their
 * callbacks change only mSuppMatrix. After each change, checkAndDisplayMatrix shifts the picture
 * back inside the view and sets base-then-user as the image matrix. updateBaseMatrix runs from the
 * constructor, update() and size changes; it rebuilds the fit-centre base and also clears the user
 * zoom and pan.
 */
package com.zalletra.lib.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给ImageView加上缩放：双指捏合缩放、双击放大/还原、放大后拖动，单击回调OnPhotoTapListener。
 * ImageView改用MATRIX显示：基础矩阵把图片居中适配到控件，用户的缩放和平移叠加在上面。
 * 图片换了（例如网络图片加载完）之后调用update()。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	/**
	 * These bound the value getScale() returns, where 1 is the fitted size; a double tap switches
	 * between MIN_SCALE and MID_SCALE.
	 */
	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 2.0f;
	static final float MAX_SCALE = 3.0f;

	private final ImageView mImageView;
	/**
	 * mBaseMatrix fits the drawable into the view, mSuppMatrix holds the user zoom and pan, and
	 * mDrawMatrix is a reused buffer for their product.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setOnTouchListener(this);
		mImageView.addOnLayoutChangeListener(this);
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// 缩放限制在MIN_SCALE到MAX_SCALE之间
						factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						checkAndDisplayMatrix();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// While a pinch is running, the scale detector owns the gesture, so no pan
						// is applied.
						if (mScaleDetector.isInProgress()) {
							return false;
						}
						RectF before = getDisplayRect();
						// dx and dy are the distance scrolled since the previous call, so moving
						// by their negation makes the picture follow the finger.
						mSuppMatrix.postTranslate(-dx, -dy);
						checkAndDisplayMatrix();
						RectF after = getDisplayRect();
						// 横向拖到了边上就让外层（例如ViewPager）接手翻页
						if (before != null && after != null && Math.abs(dx) > Math.abs(dy)
								&& before.left == after.left) {
							requestParentIntercept(true);
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Below MID_SCALE, with 0.01 of slack for float drift, the picture zooms
						// in to MID_SCALE around the tap; otherwise it returns to MIN_SCALE. At
						// 1.0 the factor is 2.0; at 3.0 it is 1/3.
						float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
						float factor = target / getScale();
						mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
						checkAndDisplayMatrix();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (mPhotoTapListener != null) {
							RectF rect = getDisplayRect();
							if (rect != null && rect.contains(e.getX(), e.getY())) {
								// 点在图片上的相对位置，0到1
								float x = (e.getX() - rect.left) / rect.width();
								float y = (e.getY() - rect.top) / rect.height();
								mPhotoTapListener.onPhotoTap(mImageView, x, y);
							}
						}
						return true;
					}
				});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/** 图片变了以后重新计算适配，并回到原始大小 */
	public void update() {
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		updateBaseMatrix(mImageView.getDrawable());
	}

	/** 当前的用户缩放倍数（1为适配控件的大小） */
	float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		// This is the length of the matrix's first column; with pure scaling it equals MSCALE_X.
		return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
				+ mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Without a drawable the touch is not consumed, so the view and its parent handle it as
		// usual.
		if (mImageView.getDrawable() == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Every new gesture starts by forbidding the parent to intercept, so a pager cannot
			// steal the pan; onScroll hands control back at an edge.
			requestParentIntercept(false);
		}
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		// Only a size change refits the picture, since position does not affect the fit; refitting
		// also clears the user zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			updateBaseMatrix(mImageView.getDrawable());
		}
	}

	private void requestParentIntercept(boolean allow) {
		ViewParent parent = mImageView.getParent();
		if (parent != null) {
			// The flag is inverted because the platform call takes a "disallow" argument.
			parent.requestDisallowInterceptTouchEvent(!allow);
		}
	}

	private void updateBaseMatrix(Drawable d) {
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		float viewWidth = getImageViewWidth();
		float viewHeight = getImageViewHeight();
		// With no drawable, a view not yet laid out, or an unknown image size, the base matrix
		// stays identity.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER scales uniformly to fit and centres the result. For example, a 2000x1000
			// image in a 1000x1000 view is scaled by 0.5 to 1000x500 and moved down 250.
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		// postConcat applies the user matrix after the base matrix, so zoom and pan work in view
		// coordinates on top of the fitted picture.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/** 图片当前显示的区域（控件坐标），没有图片时为null */
	RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Mapping the intrinsic bounds through the full matrix gives where the picture lies in
		// view coordinates.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(rect);
		return rect;
	}

	/** 不让图片拖出控件：比控件小的方向居中，比控件大的方向不露出空白 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float viewWidth = getImageViewWidth();
			float viewHeight = getImageViewHeight();
			float dx = 0, dy = 0;
			// Example: in a view 800 high, an image 400 high at top 100 gets dy = (800-400)/2 -
			// 100 = 100 and is centred. An image 1200 high at top 50 gets dy = -50, closing the
			// gap at the top.
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			// The correction is stored in mSuppMatrix, so later gestures start from the clamped
			// position.
			mSuppMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	private int getImageViewWidth() {
		// This is the content size inside the padding; before layout the view's width and height
		// are 0.
		return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
	}

	private int getImageViewHeight() {
		return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
	}

	public interface OnPhotoTapListener {
		/**
		 * @param view 图片所在的ImageView
		 * @param x 点击处在图片宽度上的比例（0到1）
		 * @param y 点击处在图片高度上的比例（0到1）
		 */
		void onPhotoTap(View view, float x, float y);
	}
}
