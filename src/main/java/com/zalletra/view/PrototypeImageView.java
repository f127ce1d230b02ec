/*
 * Draws the image as a circle: the drawable becomes a bitmap, a shader matrix scales and centres
 * it to cover the padded area, and a circle filled with that shader is drawn. When there is no
 * bitmap or no room, plain ImageView drawing is used.
 */
package com.zalletra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按中心裁剪后画在一个圆里。
 */
public class PrototypeImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	public PrototypeImageView(Context context) {
		super(context);
	}

	public PrototypeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawables that are not bitmaps are rasterised again on every draw.
		Bitmap bitmap = getBitmap(getDrawable());
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmap == null || w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The scale covers the whole padded area, so the clamped edge pixels never show inside the
		// circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		// centerCrop：短边铺满圆的直径
		float scale = Math.max((float) w / bitmap.getWidth(),
				(float) h / bitmap.getHeight());
		// Example: area 100×100 and bitmap 200×100 give scale max(0.5, 1) = 1 and an x shift of
		// (100 - 200) / 2 = -50, trimming 50px from each side.
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(getPaddingLeft()
				+ (w - bitmap.getWidth() * scale) / 2, getPaddingTop()
				+ (h - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(mShaderMatrix);
		mPaint.setShader(shader);
		// Radius is half the shorter side, so the circle fits in a non-square area.
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f,
				Math.min(w, h) / 2f, mPaint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as colour drawables, are rendered at the
		// view's size; null is returned while that is still 0.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (dw <= 0 || dh <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(c);
		return bitmap;
	}
}
