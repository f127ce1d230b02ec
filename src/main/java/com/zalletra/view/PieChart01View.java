/*
 * Draws a pie chart of up to three non-negative counts copied at construction, with a percentage
 * beside each slice and a centred legend row underneath. Geometry is recomputed from size and
 * padding on every draw, and lengths are scaled by screen density.
 */
package com.zalletra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

/**
 * 学生统计页的作业饼图。调用方按顺序给出：布置的作业数、已提交数、未提交数（列表前三项）。
 * 每块按它在三项之和里的比例画，旁边写百分比，下方是图例。
 */
public class PieChart01View extends View {

	/**
	 * NAMES, COLORS and mValues share indexes, and NAMES sets how many values are kept.
	 */
	static final String[] NAMES = { "布置作业", "已提交", "未提交" };
	static final int[] COLORS = { Color.rgb(77, 166, 255), Color.rgb(102, 187, 106),
			Color.rgb(239, 83, 80) };

	private final int[] mValues = new int[NAMES.length];
	private final float mDensity;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart01View(Context context, List<Integer> data) {
		super(context);
		// Extra list entries are ignored; null or negative entries become 0, and missing ones stay
		// 0.
		for (int i = 0; i < mValues.length && data != null && i < data.size(); i++) {
			Integer v = data.get(i);
			mValues[i] = v == null ? 0 : Math.max(0, v);
		}
		mDensity = getResources().getDisplayMetrics().density;
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextSize(11 * mDensity);
	}

	/** 饼所在的正方形：下边留出图例 */
	RectF getPieRect() {
		// 24dp at the bottom is kept for the legend. The pie is 80% of the smaller remaining side;
		// e.g. 300×300 at density 1 without padding gives h 276 and diameter 220.8.
		float legend = 24 * mDensity;
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom() - legend;
		float d = Math.min(w, h) * 0.8f;
		float cx = getPaddingLeft() + w / 2;
		float cy = getPaddingTop() + h / 2;
		return new RectF(cx - d / 2, cy - d / 2, cx + d / 2, cy + d / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF pie = getPieRect();
		// With no room for the pie, nothing is drawn, not even the legend.
		if (pie.width() <= 0) {
			return;
		}
		int total = 0;
		for (int v : mValues) {
			total += v;
		}
		mPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		if (total == 0) {
			mPaint.setColor(Color.LTGRAY);
			canvas.drawOval(pie, mPaint);
			canvas.drawText("暂无数据", pie.centerX(), pie.centerY(), mTextPaint);
		} else {
			// -90 starts at twelve o'clock, and sweeps run clockwise. Values 10, 7 and 3 give
			// sweeps of 180, 126 and 54 degrees.
			float start = -90;
			float radius = pie.width() / 2;
			for (int i = 0; i < mValues.length; i++) {
				// Zero slices are skipped, so no "0%" label appears.
				if (mValues[i] == 0) {
					continue;
				}
				float sweep = 360f * mValues[i] / total;
				mPaint.setColor(COLORS[i]);
				canvas.drawArc(pie, start, sweep, true, mPaint);
				// 百分比写在扇形外侧
				double mid = Math.toRadians(start + sweep / 2);
				// The label sits 14dp outside the rim on the slice's bisector; adding a third of
				// the text size roughly centres the baseline.
				float tx = pie.centerX() + (float) Math.cos(mid) * (radius + 14 * mDensity);
				float ty = pie.centerY() + (float) Math.sin(mid) * (radius + 14 * mDensity);
				// Each slice is rounded on its own, so 1, 1 and 1 show 33% three times.
				canvas.drawText(Math.round(100f * mValues[i] / total) + "%", tx,
						ty + mTextPaint.getTextSize() / 3, mTextPaint);
				start += sweep;
			}
		}
		drawLegend(canvas);
	}

	private void drawLegend(Canvas canvas) {
		float box = 10 * mDensity;
		// Legend baseline is 8dp above the bottom padding; each colour box sits on it.
		float y = getHeight() - getPaddingBottom() - 8 * mDensity;
		float width = 0;
		for (int i = 0; i < NAMES.length; i++) {
			// The total width is measured first so the row can be centred; each entry is box, 4dp,
			// text and 12dp.
			width += box + 4 * mDensity + mTextPaint.measureText(legendText(i)) + 12 * mDensity;
		}
		float x = (getWidth() - width) / 2;
		// Set here and reset to CENTER by onDraw on each pass, so slice labels stay centred.
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < NAMES.length; i++) {
			mPaint.setColor(COLORS[i]);
			canvas.drawRect(x, y - box, x + box, y, mPaint);
			x += box + 4 * mDensity;
			canvas.drawText(legendText(i), x, y, mTextPaint);
			x += mTextPaint.measureText(legendText(i)) + 12 * mDensity;
		}
	}

	private String legendText(int i) {
		return NAMES[i] + " " + mValues[i];
	}
}
