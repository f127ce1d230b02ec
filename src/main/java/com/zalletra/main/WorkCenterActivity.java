/*
 * Lets a user enter a class number and password to join a class or switch to another one. The
 * button first checks both fields, then uses the "qiehuan" extra to pick bindClass or switchClass.
 * Both build the same GET URL with a different type, run it through MyAsyncTask behind a progress
 * dialog, and match the raw response text against fixed JSON strings. On success they broadcast
 * "myBookDetail" and close the screen.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalletra.controller.UApplication;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;

public class WorkCenterActivity extends Activity {
	private ImageButton main_top_left;
	private TextView main_top_title;
	private EditText et_workcenter;
	private EditText et_workcenter_pwd;
	private Button workCenter_bt_pre;
	private String regNumber;
	/**
	 * Written by doInBack and read by postTask in the same task, so it holds only the latest
	 * request's response.
	 */
	private String respose;
	private DialogProgressHelper dialogProgressHelper;
	private Context mContext;
	private String trueClassName;
	private ProgressBar pb_allbook;
	private String isQiehuan;
	/**
	 * Set on each button tap and Base64-encoded into the request URL.
	 */
	private String bindPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_work_cent);
		// Registers this screen with UApplication's instance through addActivity.
		UApplication.getInstance().addActivity(this);
		mContext = this;
		// memberId, trueClassName and qiehuan come from the starting intent.
		regNumber = getIntent().getStringExtra("memberId");
		trueClassName = getIntent().getStringExtra("trueClassName");
		isQiehuan = getIntent().getStringExtra("qiehuan");
		findView();
	}

	private void findView() {
		pb_allbook = (ProgressBar) findViewById(R.id.pb_allbook);
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		main_top_title = (TextView) findViewById(R.id.main_top_title);
		main_top_title.setText("加入班级");

		et_workcenter = (EditText) findViewById(R.id.et_workcenter);
		et_workcenter_pwd = (EditText) findViewById(R.id.et_workcenter_pwd);
		workCenter_bt_pre = (Button) findViewById(R.id.workCenter_bt_pre);
		workCenter_bt_pre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The class number is used as typed, but the password is trimmed before it is
				// checked.
				String bindNum = et_workcenter.getText().toString();
				bindPwd = et_workcenter_pwd.getText().toString().trim();

				if (TextUtils.isEmpty(bindNum)) {
					Toast.makeText(WorkCenterActivity.this, "请绑定班级方便同学们快速找到你",
							Toast.LENGTH_SHORT).show();

				} else if (!(FormatCheckUtils.isPassword(bindPwd))) {
					// The error shows on the password field, and focus moves there.
					et_workcenter_pwd.setError("密码不能为空或字母");
					et_workcenter_pwd.requestFocus();
				} else {
					// Only the exact string "no" joins a class. A missing extra (null) or any
					// other value switches class.
					if ("no".equals(isQiehuan)) {
						bindClass();
					} else {
						switchClass();
					}

				}

			}

		});

	}

	/**
	 * 绑定班级的方法
	 */
	private void bindClass() {
		// The class number goes into the query unencoded. The password is sent as Base64 of its
		// bytes in the platform default charset.
		final String url = ServiceUtils.SERVICE_ADDR
				+ "V2/bindGradeByStuNum.do?memberId=" + regNumber + "&classNum="
				+ et_workcenter.getText().toString() + "&classPwd="
				+ StringUtils.base64Encode(bindPwd.getBytes()) + "&type="
				+ "join";
		new MyAsyncTask() {
			@Override
			public void preTask() {

				// preTask shows the progress dialog before doInBack starts the HTTPS request, and
				// postTask closes it before reading the result.
				dialogProgressHelper = AbDialogUtil.showProcessDialog(
						mContext, null);

			}

			@Override
			public void doInBack() {
				respose = HttpsHelper.requestHTTPSPage(mContext, url,
						ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
				LogUtil.e("dasdsdadas", respose);

			}

			@Override
			public void postTask() {

				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// The response is matched as an exact string, so any change in spacing, key order
				// or message text misses every known case and ends in the "班级不存在" toast.
				if (respose.equals("{\"code\":\"-9\",\"msg\":\"班级密码错误\"}")) {
					Toast.makeText(WorkCenterActivity.this, "班级密码错误",
							Toast.LENGTH_SHORT).show();
				} else {
					if (respose
							.equals("{\"code\":\"-9\",\"msg\":\"班级密码错误\"}")) {
						Toast.makeText(WorkCenterActivity.this, "班级密码错误",
								Toast.LENGTH_SHORT).show();
					} else {
						if (respose
								.equals("{\"code\":\"0\",\"msg\":\"加入班级成功！\"}")) {
							Toast.makeText(WorkCenterActivity.this, "加入班级成功",
									Toast.LENGTH_SHORT).show();

							// Sends the "myBookDetail" broadcast before finishing, so receivers
							// hear about the new class.
							Intent intent = new Intent();
							intent.setAction("myBookDetail");
							sendBroadcast(intent);
							finish();
						} else {
							Toast.makeText(WorkCenterActivity.this, "班级不存在",
									Toast.LENGTH_SHORT).show();
						}
					}

				}

			}
		}.execute();

	}

	/**
	 * 切换班级
	 */
	private void switchClass() {
		final String url = ServiceUtils.SERVICE_ADDR
				+ "V2/bindGradeByStuNum.do?memberId=" + regNumber + "&classNum="
				+ et_workcenter.getText().toString() + "&classPwd="
				+ StringUtils.base64Encode(bindPwd.getBytes()) + "&type="
				+ "switch";
		new MyAsyncTask() {
			@Override
			public void preTask() {

				dialogProgressHelper = AbDialogUtil.showProcessDialog(
						mContext, null);

			}

			@Override
			public void doInBack() {
				respose = HttpsHelper.requestHTTPSPage(mContext, url,
						ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
				LogUtil.e("dasdsdadas", respose);

			}

			@Override
			public void postTask() {

				AbDialogUtil.closeProcessDialog(dialogProgressHelper);

				// Like bindClass, except this branch also treats a "-5" response as the user
				// already being in that class.
				if (respose.equals("{\"code\":\"-9\",\"msg\":\"班级密码错误\"}")) {
					Toast.makeText(WorkCenterActivity.this, "班级密码错误",
							Toast.LENGTH_SHORT).show();
				} else {
					if (respose
							.equals("{\"code\":\"-5\",\"msg\":\"请输入跟当前班级不同的班级号\"}")) {
						Toast.makeText(WorkCenterActivity.this, "你已经加入该班级了",
								Toast.LENGTH_SHORT).show();
					} else {
						if (respose
								.equals("{\"code\":\"0\",\"msg\":\"切换班级成功！\"}")) {
							Toast.makeText(WorkCenterActivity.this, "切换班级成功",
									Toast.LENGTH_SHORT).show();

							Intent intent = new Intent();
							intent.setAction("myBookDetail");
							sendBroadcast(intent);
							finish();
						} else {
							Toast.makeText(WorkCenterActivity.this, "班级不存在",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
		}.execute();

	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(WorkCenterActivity.this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// onTouchEvent receives only touches that no view consumed. On a down press it hides the
		// keyboard, and only if a focused view with a window token exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

}
