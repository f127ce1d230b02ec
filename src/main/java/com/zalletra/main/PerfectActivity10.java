/*
 * Shows an email-binding screen: initView sets the prompt about receiving course updates by email
 * and wires the submit button to onClick.
 */
package com.zalletra.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class PerfectActivity10 extends Activity implements View.OnClickListener{
	private EditText et_emit;
	private Button btn_click;
	private TextView tv_tongbu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_activity10);
		initView();
	}
	public void initView(){
		tv_tongbu = (TextView)findViewById(R.id.tv_tongbu);
		// The prompt text is set in code here, replacing whatever the layout provides for
		// tv_tongbu.
		tv_tongbu.setText(" 绑定你的邮箱,可以随时接收 “经典导读” 最新课程信息。");
		et_emit = (EditText)findViewById(R.id.et_emit);
		btn_click = (Button)findViewById(R.id.btn_click);
		btn_click.setOnClickListener(PerfectActivity10.this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_click:
			
			break;

		default:
			break;
		}
	}
}
