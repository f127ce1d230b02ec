/*
 * Sets up a screen with no title bar and a top bar that shows a fixed title and a back button that
 * finishes the activity; inData has an empty body.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

//我的时光轴
public class MyTimeAxisActivity extends Activity{

	private Context context;
	private TextView main_top_title;
	private ImageButton main_top_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_time_axis);
		
		context = this;
		initView();
		inData();
	}

	private void initView() {
		main_top_title = (TextView) findViewById(R.id.main_top_title);
		main_top_title.setText("我的时光轴");
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void inData() {
		
				
	}
	
	
}
