/*
 * Draws the Bitmap fitted and centred by mBaseMatrix, then paints the frame after mapping it from
 * image pixels to view pixels. Touches go the other way: getHit picks an edge, a corner or the
 * inside from the view position, and each move is divided by the scale before handleMotion changes
 * the frame in image pixels. A float copy gathers the drag, and the int frame that CropImage reads
 * is rounded from it. The matrix is rebuilt when the image or the view size changes.
 */
package com.zalletra.personImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪用的图片控件：图片居中适配显示，上面画一个裁剪框（框外变暗）。
 * 拖框内部移动裁剪框，拖边或角改变大小，裁剪框不会超出图片。
 * 裁剪框用图片像素坐标保存，由CropImage读取后裁图。
 */
public class CropImageView extends ImageView {

	/**
	 * Bit flags, so a corner is two edges ORed, e.g. left|top = 5; EDGE_MOVE drags the whole
	 * frame.
	 */
	private static final int EDGE_NONE = 0;
	private static final int EDGE_LEFT = 1;
	private static final int EDGE_RIGHT = 2;
	private static final int EDGE_TOP = 4;
	private static final int EDGE_BOTTOM = 8;
	private static final int EDGE_MOVE = 16;

	private Bitmap mBitmap;
	private final Matrix mBaseMatrix = new Matrix();
	/** 裁剪框（图片坐标），null表示没有裁剪框 */
	private Rect mCropRect;
	private final Paint mDimPaint = new Paint();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	/**
	 * What the current drag changes; set on ACTION_DOWN and cleared on up, cancel or clear().
	 */
	private int mMotionEdge = EDGE_NONE;
	private float mLastX;
	private float mLastY;
	/** 拖动中累计的图片坐标位置，避免每次取整丢掉小的移动 */
	private final RectF mMotionRect = new RectF();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX makes the ImageView place the image by mBaseMatrix.
		setScaleType(ScaleType.MATRIX);
		mDensity = getResources().getDisplayMetrics().density;
		mDimPaint.setColor(0x99000000);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		// Sizes are given in dp and multiplied by density.
		mBorderPaint.setStrokeWidth(2 * mDensity);
	}

	/** 去掉裁剪框 */
	public void clear() {
		mCropRect = null;
		mMotionEdge = EDGE_NONE;
		invalidate();
	}

	/**
	 * 换图并重新按控件大小居中适配。
	 * @param reset true时同时去掉原来的裁剪框，false时保留（限制在新图范围内）
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
		mBitmap = bitmap;
		setScaleType(ScaleType.MATRIX);
		super.setImageBitmap(bitmap);
		// Rect.intersect clips mCropRect in place to the new image, and no overlap drops the
		// frame.
		if (reset) {
			mCropRect = null;
		} else if (mCropRect != null && bitmap != null
				&& !mCropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
			mCropRect = null;
		}
		// The new image may have another size, so the fit is recomputed.
		updateBaseMatrix();
	}

	Bitmap getBitmap() {
		return mBitmap;
	}

	/** 设置裁剪框（图片坐标），超出图片的部分去掉 */
	void setCropRect(Rect rect) {
		// Copied, so later changes to the caller's Rect do not move the frame.
		mCropRect = rect == null ? null : new Rect(rect);
		if (mCropRect != null && mBitmap != null
				&& !mCropRect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
			mCropRect = null;
		}
		invalidate();
	}

	/** 当前裁剪框（图片坐标）的副本，没有时为null */
	Rect getCropRect() {
		// A copy, so readers cannot move the frame by editing it.
		return mCropRect == null ? null : new Rect(mCropRect);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before the first layout the size is 0 and the matrix stays identity; this is where the
		// real fit gets applied.
		updateBaseMatrix();
	}

	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (mBitmap != null && w > 0 && h > 0) {
			// CENTER keeps the aspect ratio: a 1000x500 image in a 500x500 area scales by 0.5 and
			// shifts down 125 px.
			mBaseMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(mBaseMatrix);
		invalidate();
	}

	/** 图片坐标的矩形换成控件坐标 */
	private RectF toViewRect(Rect r) {
		RectF rect = new RectF(r);
		mBaseMatrix.mapRect(rect);
		// The matrix maps into the content area, so the padding is added to get view coordinates.
		rect.offset(getPaddingLeft(), getPaddingTop());
		return rect;
	}

	private float getScale() {
		float[] values = new float[9];
		mBaseMatrix.getValues(values);
		// The fit scales both axes alike, so X serves for both. A non-positive value gives 1, so
		// touch moves are never divided by zero.
		return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCropRect == null || mBitmap == null) {
			return;
		}
		RectF r = toViewRect(mCropRect);
		// The top and bottom strips span the full width, and the side strips cover only the
		// frame's rows, so no area is darkened twice.
		int w = getWidth();
		int h = getHeight();
		// 框外变暗
		canvas.drawRect(0, 0, w, r.top, mDimPaint);
		canvas.drawRect(0, r.bottom, w, h, mDimPaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, mDimPaint);
		canvas.drawRect(r.right, r.top, w, r.bottom, mDimPaint);
		canvas.drawRect(r, mBorderPaint);
		// 四个角的拖动把手
		float handle = 6 * mDensity;
		// Switched to FILL for the handles and back to STROKE after, otherwise the next border
		// would be drawn as a filled rectangle.
		mBorderPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(r.left - handle / 2, r.top - handle / 2, r.left + handle / 2, r.top + handle / 2, mBorderPaint);
		canvas.drawRect(r.right - handle / 2, r.top - handle / 2, r.right + handle / 2, r.top + handle / 2, mBorderPaint);
		canvas.drawRect(r.left - handle / 2, r.bottom - handle / 2, r.left + handle / 2, r.bottom + handle / 2, mBorderPaint);
		canvas.drawRect(r.right - handle / 2, r.bottom - handle / 2, r.right + handle / 2, r.bottom + handle / 2, mBorderPaint);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	/** 按下的位置落在裁剪框的哪条边、哪个角或框内 */
	private int getHit(float x, float y) {
		RectF r = toViewRect(mCropRect);
		// Touch tolerance of 20 dp, e.g. 40 px at density 2.
		float slop = 20 * mDensity;
		boolean verticalBand = y >= r.top - slop && y <= r.bottom + slop;
		boolean horizontalBand = x >= r.left - slop && x <= r.right + slop;
		int edge = EDGE_NONE;
		// Left is tested before right, so in a frame narrower than the tolerance a touch near both
		// takes the left edge; top beats bottom the same way.
		if (verticalBand && Math.abs(x - r.left) < slop) {
			edge |= EDGE_LEFT;
		} else if (verticalBand && Math.abs(x - r.right) < slop) {
			edge |= EDGE_RIGHT;
		}
		if (horizontalBand && Math.abs(y - r.top) < slop) {
			edge |= EDGE_TOP;
		} else if (horizontalBand && Math.abs(y - r.bottom) < slop) {
			edge |= EDGE_BOTTOM;
		}
		// A move happens only when no edge is near and the touch is inside.
		if (edge == EDGE_NONE && r.contains(x, y)) {
			edge = EDGE_MOVE;
		}
		return edge;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCropRect == null || mBitmap == null) {
			// Without a frame the view acts as a plain ImageView.
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mMotionEdge = getHit(event.getX(), event.getY());
			mLastX = event.getX();
			mLastY = event.getY();
			// Starts the float copy from the current frame.
			mMotionRect.set(mCropRect);
			if (mMotionEdge != EDGE_NONE && getParent() != null) {
				// Keeps parents from intercepting the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Returning false on a miss means the rest of that gesture is not delivered here.
			return mMotionEdge != EDGE_NONE;
		case MotionEvent.ACTION_MOVE:
			if (mMotionEdge != EDGE_NONE) {
				float scale = getScale();
				// View delta to image pixels: at scale 0.5 a 10 px finger move is 20 image px.
				handleMotion((event.getX() - mLastX) / scale, (event.getY() - mLastY) / scale);
				mLastX = event.getX();
				mLastY = event.getY();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMotionEdge = EDGE_NONE;
			return true;
		}
		return true;
	}

	/** dx、dy为图片坐标的移动量 */
	private void handleMotion(float dx, float dy) {
		float bw = mBitmap.getWidth();
		float bh = mBitmap.getHeight();
		RectF r = mMotionRect;
		if (mMotionEdge == EDGE_MOVE) {
			// Clamps the move so the frame stays inside the image: with left at 10, a move of -30
			// becomes -10.
			dx = Math.max(-r.left, Math.min(bw - r.right, dx));
			dy = Math.max(-r.top, Math.min(bh - r.bottom, dy));
			r.offset(dx, dy);
		} else {
			// 裁剪框最小为图片短边的十分之一
			float min = Math.max(1, Math.min(bw, bh) / 10);
			// The minimum side is a tenth of the shorter image side, but at least 1, so a 1000x600
			// image gives 60. Each dragged edge stops that far from the opposite edge and at the
			// image border.
			if ((mMotionEdge & EDGE_LEFT) != 0) {
				r.left = Math.max(0, Math.min(r.right - min, r.left + dx));
			}
			if ((mMotionEdge & EDGE_RIGHT) != 0) {
				r.right = Math.min(bw, Math.max(r.left + min, r.right + dx));
			}
			if ((mMotionEdge & EDGE_TOP) != 0) {
				r.top = Math.max(0, Math.min(r.bottom - min, r.top + dy));
			}
			if ((mMotionEdge & EDGE_BOTTOM) != 0) {
				r.bottom = Math.min(bh, Math.max(r.top + min, r.bottom + dy));
			}
		}
		// Rounded from the float copy after every event, so small moves add up in the floats
		// instead of being lost.
		mCropRect.set(Math.round(r.left), Math.round(r.top), Math.round(r.right),
				Math.round(r.bottom));
	}
}
