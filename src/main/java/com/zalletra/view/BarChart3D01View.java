/*
 * Turns per-day speech and comment counts into the two series of a bar chart drawn by
 * CategoryChartView.
 */
package com.zalletra.view;

import android.content.Context;
import android.graphics.Color;

import com.zalletra.bean.SpeechesNumListEntityBean;

import java.util.List;

/**
 * 学生统计页的发言柱状图：每天两根立体柱子，发言数和评论数，横轴是日期。
 */
public class BarChart3D01View extends CategoryChartView {

	/**
	 * Also used by BarChart3D01View_mei. Their order must match the rows filled in values: row 0
	 * holds speeches and row 1 comments.
	 */
	static final String[] SERIES = { "发言数", "评论数" };
	static final int[] COLORS = { Color.rgb(77, 166, 255), Color.rgb(255, 153, 51) };

	public BarChart3D01View(Context context, List<SpeechesNumListEntityBean> data,
			List<String> labels) {
		super(context, labels, SERIES, COLORS, values(data), true);
	}

	private static int[][] values(List<SpeechesNumListEntityBean> data) {
		// Null data gives two empty series, which the chart draws as its no-data text; otherwise
		// index i of each row is item i.
		int n = data == null ? 0 : data.size();
		int[][] values = new int[2][n];
		for (int i = 0; i < n; i++) {
			values[0][i] = data.get(i).getSpeechesCount();
			values[1][i] = data.get(i).getCommentsCount();
		}
		return values;
	}
}
