/*
 * Builds a one-series chart from each entity's count in list order, with one legend name and
 * colour, and passes the date labels on unchanged.
 */
package com.zalletra.view;

import android.content.Context;
import android.graphics.Color;

import com.zalletra.bean.ReadWordNumListEntity;

import java.util.List;

/**
 * 学生统计页的阅读字数曲线图：每天一个点，横轴是日期（调用方可能少给最后一个标签）。
 */
public class SplineChart04View extends CategoryChartView {

	public SplineChart04View(Context context, List<ReadWordNumListEntity> data,
			List<String> labels) {
		super(context, labels, new String[] { "阅读字数" }, new int[] { Color.rgb(77, 166, 255) },
				values(data), false);
	}

	private static int[][] values(List<ReadWordNumListEntity> data) {
		// A null list gives an empty series.
		int n = data == null ? 0 : data.size();
		int[][] values = new int[1][n];
		for (int i = 0; i < n; i++) {
			values[0][i] = data.get(i).getCount();
		}
		return values;
	}
}
