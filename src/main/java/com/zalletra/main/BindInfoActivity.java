/*
 * Lets a newly registered user link a second number before entering the app. The registration
 * status and number arrive as intent extras: status "2" switches the three prompt texts to the
 * parent wording, and the number is appended to the first prompt. Skipping stores the status and
 * number with an empty bind number and opens MainUI. Confirming checks the entered number with
 * FormatCheckUtils.isStuNumber and, if it passes, runs BindInfoTask with this activity as its
 * INext callback. handleNext stores the entered bind number alongside the others and opens
 * WorkCenterActivity; both paths finish this screen.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zalletra.interfaces.INext;
import com.zalletra.task.BindInfoTask;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StoreUtils;

import java.util.HashMap;
import java.util.Map;

public class BindInfoActivity extends Activity implements INext {
	private TextView txvBindType; // 提示
	private TextView txvBindTip; // 提示信息
	private TextView txvBindObj; // 简单说明
	private EditText edtBindNum; // 绑定号码
	private Button btnSkip; // 跳过
	private Button btnConfirm; // 下一步
	private String regStatus; // 注册的用户身份
	private String regNumber; // 注册号码
	private Context mContext; // 上下文

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_info);
		mContext = this;

		// The status extra must be present: findView calls equals on regStatus, so a missing value
		// throws NullPointerException.
		regStatus = this.getIntent().getStringExtra("KEY_PERSON_STATUS");
		regNumber = this.getIntent().getStringExtra("KEY_SERV_BACK_NUMBER");

		findView();
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		txvBindType = (TextView) findViewById(R.id._txv_bind_number);
		txvBindTip = (TextView) findViewById(R.id._txv_bind_reminder);
		txvBindObj = (TextView) findViewById(R.id._txv_bind_obj);

		if (regStatus.equals("2")) {
			txvBindType.setText(getResources().getString(R.string.tip_bind_parent_num));
			txvBindTip.setText(getResources().getString(R.string.tip_bind_parent_remind));
			txvBindObj.setText(getResources().getString(R.string.tip_parent_bind_stu));
		}
		// Runs for every status, after the optional text swap, so the number follows whichever
		// label is shown; a null number shows as the text null.
		txvBindType.setText(txvBindType.getText().toString() + " " + regNumber);

		edtBindNum = (EditText) findViewById(R.id._edt_bind_num);

		btnSkip = (Button) findViewById(R.id._btn_bind_skip);
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same three values go both to storage and to the intent. The empty bind
				// number records that no link was made.
				StoreUtils.setProperty(mContext, "KEY_PERSON_STATUS", regStatus);
				StoreUtils.setProperty(mContext, "KEY_REG_NUMBER", regNumber);
				StoreUtils.setProperty(mContext, "KEY_BIND_NUMBER", "");
				Intent intent = new Intent();
				intent.putExtra("KEY_PERSON_STATUS", regStatus);
				intent.putExtra("KEY_REG_NUMBER", regNumber);
				intent.putExtra("KEY_BIND_NUMBER", "");
				intent.setClass(mContext, MainUI.class);
				startActivity(intent);
				finish();
			}
		});

		btnConfirm = (Button) findViewById(R.id._btn_bind_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String bindNum = edtBindNum.getText().toString();
				// An entry that fails the check does nothing, and no message is shown.
				if (FormatCheckUtils.isStuNumber(bindNum)) {
					Map<String, String> paramMap = new HashMap<String, String>();
					// Status 0 sends the registered number as stuNum and the entry as classNum;
					// status 2 sends it as memberId and the entry as stuNum. Any other status
					// leaves the map empty, but the task still runs.
					if (regStatus.equalsIgnoreCase("0")) {
						paramMap.put("stuNum", regNumber);
						paramMap.put("classNum", edtBindNum.getText().toString());
					}

					if (regStatus.equalsIgnoreCase("2")) {
						paramMap.put("memberId", regNumber);
						paramMap.put("stuNum", edtBindNum.getText().toString());
					}
					BindInfoTask bindTask = new BindInfoTask(mContext, regStatus, paramMap, BindInfoActivity.this);
					bindTask.execute((Void) null);
				}
			}
		});
	}

	@Override
	public void handleNext() {
		StoreUtils.setProperty(mContext, "KEY_PERSON_STATUS", regStatus);
		StoreUtils.setProperty(mContext, "KEY_REG_NUMBER", regNumber);
		// Read again from the field, so the value is whatever the field holds when the callback
		// runs.
		StoreUtils.setProperty(mContext, "KEY_BIND_NUMBER", edtBindNum.getText().toString());
		LogUtil.e("绑定界面", edtBindNum.getText().toString());
		Intent intent = new Intent();
		intent.putExtra("KEY_PERSON_STATUS", regStatus);
		intent.putExtra("KEY_REG_NUMBER", regNumber);
		// regNumber is also sent under memberId for WorkCenterActivity.
		intent.putExtra("memberId", regNumber);
		intent.putExtra("KEY_BIND_NUMBER", edtBindNum.getText().toString());
		intent.setClass(mContext, WorkCenterActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume to StatService; onPause reports the matching pause.
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
