/*
 * Converts dp lengths to whole pixels using the screen's display density.
 */
package com.zalletra.utils;

import android.content.Context;

public class DisplayUtils {

	/** dp 转像素（四舍五入） */
	public static int dip2px(Context context, float dp) {
		// Example: 3 dp at density 1.5 gives 4.5 + 0.5, truncated to 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
