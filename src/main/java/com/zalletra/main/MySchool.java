/*
 * Static school-customization screen with a back button and a school-name entry; tapping the name
 * opens SchoolCustomActivity and finishes this screen, so Back from there skips it.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 我的->学校定制
 */
public class MySchool extends Activity implements View.OnClickListener {

	private ImageButton main_top_left;// 返回按钮
	private TextView main_top_title;// 主题
	private TextView tv_school_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The myschool layout must contain main_top_left, main_top_title and tv_school_name, since
		// initView casts and uses each without a null check.
		setContentView(R.layout.myschool);
		initView();
	}

	public void initView() {
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		main_top_title = (TextView) findViewById(R.id.main_top_title);
		main_top_title.setText("学校定制");
		tv_school_name = (TextView) findViewById(R.id.tv_school_name);
		tv_school_name.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.tv_school_name:{
			Intent intent=new Intent(MySchool.this,SchoolCustomActivity.class);
			startActivity(intent);
			// Finishing here removes this screen from the back stack once the custom screen is
			// open.
			finish();
			break;
		}
		}

	}
}
