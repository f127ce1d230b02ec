/*
 * Inherits MyListView's full-height measuring; only the XML inflation constructor is provided.
 */
package com.zalletra.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与MyListView相同：在ScrollView中显示全部行的ListView。
 */
public class MListView extends MyListView {

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
