/*
 * Validates the change-password form when the confirm button is tapped. The current password must
 * be non-empty, the new one non-empty and accepted by FormatCheckUtils.isPassword, and the
 * confirmation must match the new password. If the new password also equals the current one, a
 * toast is shown; otherwise the screen opens LoginActivity and finishes. onResume and onPause
 * report page visits to StatService.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalletra.utils.FormatCheckUtils;

public class ChangePWActivity extends Activity implements View.OnClickListener {

	private TextView main_top_title;
	private ImageButton main_top_left;
	private TextView tv_phone_number;
	/** 密码 **/
	private EditText et_number2;
	private TextView tv_mm;
	/** 新密码 **/
	private EditText et_newpwd;
	/** 请再次输入密码 **/
	private EditText ed_wd;
	/** 确定按钮 **/
	private Button button;
	private TextView new_passwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initfind();
	}

	private void initfind() {
		main_top_title = (TextView) findViewById(R.id.main_top_title);
		main_top_title.setText("修改密码");
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);

		et_number2 = (EditText) findViewById(R.id.et_number2);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		ed_wd = (EditText) findViewById(R.id.ed_wd);
		button = (Button) findViewById(R.id.btn_quediId);
		button.setOnClickListener(this);
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, so only one message appears
	 * per tap.
	 */
	private void changepassword() {
		if (TextUtils.isEmpty(et_number2.getText().toString())) {
			Toast.makeText(getApplicationContext(), "当前密码不能为空", Toast.LENGTH_SHORT)
					.show();

		} else {
			if (TextUtils.isEmpty(et_newpwd.getText().toString())) {
				Toast.makeText(getApplicationContext(), "新密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!FormatCheckUtils
					.isPassword(et_newpwd.getText().toString())) {
				// A format failure is shown on the field itself, and focus moves there so the user
				// can correct it.
				et_newpwd.setError(getResources().getString(
						R.string.format_error_password));
				et_newpwd.requestFocus();
			} else {
				// Once the new password equals the confirmation, comparing the current password
				// with the confirmation is the same as comparing it with the new password.
				if (et_newpwd.getText().toString()
						.equals(ed_wd.getText().toString())) {

					// The toast runs when the current password equals the confirmation; otherwise
					// the LoginActivity redirect runs.
					if (et_number2.getText().toString()
							.equals(ed_wd.getText().toString())) {
						Toast.makeText(getApplicationContext(),
								"新旧密码不能相同,请输入新密码", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(this, LoginActivity.class);
						startActivity(intent);
						finish();
					}

				} else {
					Toast.makeText(getApplicationContext(), "两次密码不一致",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		case R.id.btn_quediId:
			changepassword();
			break;

		default:
			break;
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The StatService onResume and onPause calls are paired so that the visit to this page is
		// timed.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
