/*
 * Draws a category chart on a plain View canvas: series of integer values, one column per
 * category, drawn either as pseudo-3D bars or as smooth curves with dots. onDraw takes the plot
 * rectangle from padding and fixed dp margins and picks a rounded axis maximum. It then draws the
 * legend, the Y axis with gridlines, the X labels and each series in turn. The three paints are
 * fields reused across draws, so each step sets the alignment and style it needs first. Subclasses
 * only supply names, colours and the values array.
 */
package com.zalletra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计图的公共部分：按日期分类的柱状图（带立体效果）或曲线图。
 * 纵轴按最大值取整分5格，横轴每个分类一格，下面写调用方给的标签（标签可以比数据少），
 * 上方是图例。数据和标签在构造时复制，之后界面再改这些列表不影响已画的图。
 */
abstract class CategoryChartView extends View {

	/**
	 * Five intervals, so six tick labels from 0 up to the axis maximum.
	 */
	private static final int Y_STEPS = 5;

	private final List<String> mLabels;
	private final String[] mSeriesNames;
	private final int[] mColors;
	/** mValues[系列][分类] */
	private final int[][] mValues;
	private final boolean mBars;

	/**
	 * Density scales every fixed size here: dp margins, stroke widths and text size.
	 */
	private final float mDensity;
	private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param bars true画立体柱状图，false画平滑曲线
	 */
	CategoryChartView(Context context, List<String> labels, String[] seriesNames, int[] colors,
			int[][] values, boolean bars) {
		super(context);
		// Null labels become an empty list, so no X labels are drawn but the data still is.
		mLabels = labels == null ? new ArrayList<String>() : new ArrayList<String>(labels);
		mSeriesNames = seriesNames;
		// Must have at least as many entries as seriesNames and values, since drawing indexes it
		// by series.
		mColors = colors;
		// Stored as passed; of the constructor's inputs, only the labels are copied.
		mValues = values;
		mBars = bars;
		mDensity = getResources().getDisplayMetrics().density;
		mAxisPaint.setColor(Color.GRAY);
		mAxisPaint.setStrokeWidth(mDensity);
		mTextPaint.setColor(Color.DKGRAY);
		// Text is 10 dp, e.g. 20 px at density 2.
		mTextPaint.setTextSize(10 * mDensity);
	}

	int getCategoryCount() {
		// Series may differ in length; the longest sets the column count, and shorter series
		// simply end early.
		int n = 0;
		for (int[] series : mValues) {
			n = Math.max(n, series.length);
		}
		return n;
	}

	/** 纵轴最大刻度：不小于数据最大值，分5格 */
	int getAxisMax() {
		// Starts at 0, so negative values never lower the axis, and an empty or all-zero chart
		// keeps max at 0.
		int max = 0;
		for (int[] series : mValues) {
			for (int v : series) {
				max = Math.max(max, v);
			}
		}
		// 每格取1、2、5乘10的幂，例如最大值425时每格100，纵轴到500
		int step = 1;
		// Steps go 1, 2, 5, 10, 20, 50 and so on. E.g. max 37: 5 < 37 gives 2, 10 < 37 gives 5, 25
		// < 37 gives 10, and 50 stops, so the axis ends at 50. With max 0 the loop never runs and
		// the axis is 5, which also keeps valueY from dividing by zero.
		while (step * Y_STEPS < max) {
			// 1、2、5、10、20、50……
			step = String.valueOf(step).charAt(0) == '2' ? step / 2 * 5 : step * 2;
		}
		return step * Y_STEPS;
	}

	/** 绘图区：左边留纵轴刻度，上边留图例，下边留标签 */
	RectF getPlotRect() {
		// Margins are 36 dp on the left for ticks, 28 dp on top for the legend, 16 dp on the right
		// and 24 dp at the bottom for labels. E.g. a 360x200 dp view leaves a 308x148 dp plot.
		return new RectF(getPaddingLeft() + 36 * mDensity, getPaddingTop() + 28 * mDensity,
				getWidth() - getPaddingRight() - 16 * mDensity,
				getHeight() - getPaddingBottom() - 24 * mDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF plot = getPlotRect();
		// A view too small for the margins draws nothing; this includes the size of 0 before
		// layout.
		if (plot.width() <= 0 || plot.height() <= 0) {
			return;
		}
		int axisMax = getAxisMax();
		// The legend and axis are drawn even without data, so an empty chart still shows its frame
		// and a 0 to 5 scale.
		drawLegend(canvas, plot);
		drawYAxis(canvas, plot, axisMax);
		int n = getCategoryCount();
		if (n == 0) {
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("暂无数据", plot.centerX(), plot.centerY(), mTextPaint);
			return;
		}
		// Each category gets an equal slot, and items are centred at slot times (i + 0.5).
		float slot = plot.width() / n;
		drawXLabels(canvas, plot, slot, n);
		// Later series paint over earlier ones where they overlap.
		for (int s = 0; s < mValues.length; s++) {
			if (mBars) {
				drawBars(canvas, plot, slot, s, axisMax);
			} else {
				drawLine(canvas, plot, slot, s, axisMax);
			}
		}
	}

	private float valueY(RectF plot, int value, int axisMax) {
		// Linear map from value to pixel, with 0 at the bottom and axisMax at the top; e.g. 25 on
		// an axis of 50 over a 148 px plot sits 74 px above the bottom.
		return plot.bottom - plot.height() * value / axisMax;
	}

	private void drawLegend(Canvas canvas, RectF plot) {
		float x = plot.left;
		// The legend baseline is 14 dp below the top padding, inside the 28 dp band that
		// getPlotRect reserves.
		float y = getPaddingTop() + 14 * mDensity;
		float box = 10 * mDensity;
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mShapePaint.setStyle(Paint.Style.FILL);
		for (int s = 0; s < mSeriesNames.length; s++) {
			mShapePaint.setColor(mColors[s]);
			// The colour box is a square whose bottom edge sits on the text baseline.
			canvas.drawRect(x, y - box, x + box, y, mShapePaint);
			x += box + 4 * mDensity;
			canvas.drawText(mSeriesNames[s], x, y, mTextPaint);
			// Advances by the measured text width plus a 12 dp gap, so longer names push later
			// entries right.
			x += mTextPaint.measureText(mSeriesNames[s]) + 12 * mDensity;
		}
	}

	private void drawYAxis(Canvas canvas, RectF plot, int axisMax) {
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= Y_STEPS; i++) {
			// Integer division gives exact ticks, because axisMax is always a multiple of 5; e.g.
			// an axis of 50 gives 0, 10, 20, 30, 40, 50.
			int value = axisMax * i / Y_STEPS;
			float y = valueY(plot, value, axisMax);
			// The baseline is opaque; the gridlines above it are faint at alpha 60.
			mAxisPaint.setAlpha(i == 0 ? 255 : 60);
			canvas.drawLine(plot.left, y, plot.right, y, mAxisPaint);
			// Right-aligned 4 dp left of the axis; adding a third of the text size lowers the
			// baseline so the digits look centred on the gridline.
			canvas.drawText(String.valueOf(value), plot.left - 4 * mDensity,
					y + mTextPaint.getTextSize() / 3, mTextPaint);
		}
		// Alpha is reset for the vertical axis and for later draws, since the paint is shared.
		mAxisPaint.setAlpha(255);
		canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mAxisPaint);
	}

	private void drawXLabels(Canvas canvas, RectF plot, float slot, int n) {
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// The widest of all labels is used, not only of those drawn, so the spacing depends only
		// on the label set.
		float widest = 0;
		for (String label : mLabels) {
			if (label != null) {
				widest = Math.max(widest, mTextPaint.measureText(label));
			}
		}
		// 标签太密时隔几个写一个，免得重叠
		int every = Math.max(1, (int) Math.ceil((widest + 4 * mDensity) / slot));
		float y = plot.bottom + mTextPaint.getTextSize() + 6 * mDensity;
		// E.g. a 40 px widest label plus an 8 px gap over 20 px slots gives every = ceil(48/20) =
		// 3, so labels 0, 3, 6 and so on are written. Labels beyond n and null entries are
		// skipped.
		for (int i = 0; i < n && i < mLabels.size(); i += every) {
			if (mLabels.get(i) != null) {
				canvas.drawText(mLabels.get(i), plot.left + slot * (i + 0.5f), y, mTextPaint);
			}
		}
	}

	private void drawBars(Canvas canvas, RectF plot, float slot, int s, int axisMax) {
		// Bars of one category share 70% of the slot, centred with 15% on each side, and each
		// series gets an equal share of that width.
		float groupWidth = slot * 0.7f;
		float barWidth = groupWidth / mValues.length;
		// Depth is 30% of the bar width, capped at 8 dp, and is taken out of the front face, so
		// the side face ends exactly at the bar's share.
		float depth = Math.min(barWidth * 0.3f, 8 * mDensity);
		int color = mColors[s];
		int[] values = mValues[s];
		for (int i = 0; i < values.length; i++) {
			// E.g. slot 100 with two series: group 70, bar 35, so series 1 in category 0 starts 15
			// + 35 = 50 px from plot.left.
			float left = plot.left + slot * i + (slot - groupWidth) / 2 + barWidth * s;
			float right = left + barWidth - depth;
			float top = valueY(plot, values[i], axisMax);
			// Zero and negative values draw nothing, not even a value label.
			if (values[i] <= 0) {
				continue;
			}
			mShapePaint.setStyle(Paint.Style.FILL);
			mShapePaint.setColor(color);
			canvas.drawRect(left, top, right, plot.bottom, mShapePaint);
			// 立体效果：右侧面深一些，顶面浅一些
			Path side = new Path();
			side.moveTo(right, top);
			// The side face is a parallelogram shifted up and right by depth, from the front
			// face's right edge.
			side.lineTo(right + depth, top - depth);
			side.lineTo(right + depth, plot.bottom - depth);
			side.lineTo(right, plot.bottom);
			side.close();
			// A factor of 0.7 darkens the colour and 1.3 lightens it; shade caps each channel at
			// 255.
			mShapePaint.setColor(shade(color, 0.7f));
			canvas.drawPath(side, mShapePaint);
			Path cap = new Path();
			cap.moveTo(left, top);
			cap.lineTo(left + depth, top - depth);
			cap.lineTo(right + depth, top - depth);
			cap.lineTo(right, top);
			cap.close();
			mShapePaint.setColor(shade(color, 1.3f));
			canvas.drawPath(cap, mShapePaint);
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			// The value text sits 2 dp above the back edge of the top face.
			canvas.drawText(String.valueOf(values[i]), (left + right) / 2,
					top - depth - 2 * mDensity, mTextPaint);
		}
	}

	private void drawLine(Canvas canvas, RectF plot, float slot, int s, int axisMax) {
		int[] values = mValues[s];
		mShapePaint.setColor(mColors[s]);
		Path path = new Path();
		// The previous point supplies the control points for the next curve segment.
		float prevX = 0, prevY = 0;
		for (int i = 0; i < values.length; i++) {
			float x = plot.left + slot * (i + 0.5f);
			float y = valueY(plot, values[i], axisMax);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				// 三次曲线，控制点放在两点中间，曲线平滑且不超出相邻两点的高度
				float midX = (prevX + x) / 2;
				// E.g. from (50,100) to (150,40): both control points sit at x 100, the first at y
				// 100 and the second at y 40, giving an S curve that is flat at each point.
				path.cubicTo(midX, prevY, midX, y, x, y);
			}
			prevX = x;
			prevY = y;
		}
		// Stroke style with a 2 dp width applies to the curve only; FILL is restored for the dots
		// below.
		mShapePaint.setStyle(Paint.Style.STROKE);
		mShapePaint.setStrokeWidth(2 * mDensity);
		canvas.drawPath(path, mShapePaint);
		mShapePaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// Dots and values are drawn after the curve, so they sit on top of it.
		for (int i = 0; i < values.length; i++) {
			float x = plot.left + slot * (i + 0.5f);
			float y = valueY(plot, values[i], axisMax);
			canvas.drawCircle(x, y, 3 * mDensity, mShapePaint);
			canvas.drawText(String.valueOf(values[i]), x, y - 6 * mDensity, mTextPaint);
		}
	}

	private static int shade(int color, float factor) {
		// Each channel is scaled and clamped; Color.rgb drops the alpha, so the result is opaque.
		return Color.rgb(Math.min(255, (int) (Color.red(color) * factor)),
				Math.min(255, (int) (Color.green(color) * factor)),
				Math.min(255, (int) (Color.blue(color) * factor)));
	}
}
