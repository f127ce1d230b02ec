/*
 * Draws the same two-series bar chart as BarChart3D01View from SpeechesNumListEntity items,
 * reusing that class's series names and colours so both charts look alike.
 */
package com.zalletra.view;

import android.content.Context;

import com.zalletra.bean.SpeechesNumListEntity;

import java.util.List;

/**
 * 老师统计页的发言柱状图，与BarChart3D01View相同（发言数、评论数），数据类型是SpeechesNumListEntity。
 */
public class BarChart3D01View_mei extends CategoryChartView {

	public BarChart3D01View_mei(Context context, List<SpeechesNumListEntity> data,
			List<String> labels) {
		super(context, labels, BarChart3D01View.SERIES, BarChart3D01View.COLORS, values(data),
				true);
	}

	private static int[][] values(List<SpeechesNumListEntity> data) {
		// Null data gives two empty rows. Row 0 holds speeches and row 1 comments, matching the
		// order of BarChart3D01View.SERIES.
		int n = data == null ? 0 : data.size();
		int[][] values = new int[2][n];
		for (int i = 0; i < n; i++) {
			values[0][i] = data.get(i).getSpeechesCount();
			values[1][i] = data.get(i).getCommentsCount();
		}
		return values;
	}
}
