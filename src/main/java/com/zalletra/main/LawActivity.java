/*
 * Shows a fixed text layout with a back button that finishes the activity, and reports the page to
 * StatService on resume and pause.
 */
package com.zalletra.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mobstat.StatService;

/**
 * 法律声明（本地文字）
 */
public class LawActivity extends Activity implements View.OnClickListener {

	private ImageButton main_top_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because the layout comes from getLayoutId(), a subclass can swap the text by overriding
		// it, as long as its layout still contains main_top_left.
		setContentView(getLayoutId());
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
	}

	/** 本页的文字布局 */
	protected int getLayoutId() {
		return R.layout.activity_law;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		default:
			break;
		}
	}
}
