/*
 * Shows one notification: the send time and body come from the launching Intent's "time" and
 * "content" extras, and a missing extra leaves its TextView empty. The top-left view closes the
 * screen, and onResume and onPause report the page to StatService as a pair.
 */
package com.zalletra.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

/**
 * 通知详情：MyMessageActivity 传来的发送时间 time 和内容 content
 */
public class MyMsgDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg_detail);
		findViewById(R.id.main_top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_msg_time)).setText(getIntent().getStringExtra("time"));
		((TextView) findViewById(R.id.tv_msg_content)).setText(getIntent().getStringExtra("content"));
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
}
