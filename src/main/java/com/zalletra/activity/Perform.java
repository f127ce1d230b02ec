/*
 * Shows the perform layout as a plain screen with no logic of its own.
 */
package com.zalletra.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalletra.main.R;

public class Perform  extends  Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perform);
	}
}
