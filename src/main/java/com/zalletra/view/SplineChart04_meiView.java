/*
 * Feeds a teacher statistics chart one red series named 学生人数, taking one point per entry's count
 * and using the labels as given.
 */
package com.zalletra.view;

import android.content.Context;
import android.graphics.Color;

import com.zalletra.bean.StudentNumListEntity;

import java.util.List;

/**
 * 老师统计页的学生人数曲线图：每天一个点，横轴是日期（调用方可能少给最后一个标签）。
 */
public class SplineChart04_meiView extends CategoryChartView {

	public SplineChart04_meiView(Context context, List<StudentNumListEntity> data,
			List<String> labels) {
		super(context, labels, new String[] { "学生人数" }, new int[] { Color.rgb(239, 83, 80) },
				values(data), false);
	}

	/**
	 * Builds a one-row matrix, row 0 being the only series: counts 4, 7, 2 give {{4, 7, 2}}, while
	 * a null or empty list gives a 1×0 array, a series with no points.
	 */
	private static int[][] values(List<StudentNumListEntity> data) {
		int n = data == null ? 0 : data.size();
		int[][] values = new int[1][n];
		for (int i = 0; i < n; i++) {
			values[0][i] = data.get(i).getCount();
		}
		return values;
	}
}
