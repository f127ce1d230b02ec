/*
 * Draws a single-series bar chart of per-day remark counts through CategoryChartView.
 */
package com.zalletra.view;

import android.content.Context;
import android.graphics.Color;

import com.zalletra.bean.RemarkNumListEntity;

import java.util.List;

/**
 * 老师统计页的点评柱状图：每天一根立体柱子（点评数），横轴是日期。
 */
public class BarChart3D01View_mei_mei extends CategoryChartView {

	public BarChart3D01View_mei_mei(Context context, List<RemarkNumListEntity> data,
			List<String> labels) {
		// One name and one colour for the single row built by values; with one series, each bar
		// takes the whole 70% group width of its slot.
		super(context, labels, new String[] { "点评数" }, new int[] { Color.rgb(102, 187, 106) },
				values(data), true);
	}

	private static int[][] values(List<RemarkNumListEntity> data) {
		int n = data == null ? 0 : data.size();
		int[][] values = new int[1][n];
		for (int i = 0; i < n; i++) {
			values[0][i] = data.get(i).getRemarkCount();
		}
		return values;
	}
}
