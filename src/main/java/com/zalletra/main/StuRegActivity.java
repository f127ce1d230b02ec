/*
 * Runs the student registration screen. It collects a name, a password typed twice and a protocol
 * agreement, then checks them in a fixed order. Only when every check passes does it build a
 * request map and start a RegiestTask, passing this activity as the IRegNext callback. The two
 * handleRegNext overloads save the returned values with StoreUtils and open either
 * BindInfoActivity or MainUI, then close this screen.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zalletra.controller.UApplication;
import com.zalletra.interfaces.IRegNext;
import com.zalletra.task.RegiestTask;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：学生帐户注册界面的活动窗口
 */
public class StuRegActivity extends Activity implements IRegNext {
	private ImageButton imgBtnTitleBack;
	private TextView txvTitle;
	private TextView txvTitleLogin;
	private EditText edtName;
	private EditText edtPwd1;
	private EditText edtPwd2;
	private CheckBox chbAgree;
	private TextView txvRegProto;
	private Button btnReg;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UApplication.getInstance().addActivity(this);
		// requestWindowFeature has to run before setContentView, or Android throws. The custom
		// title layout can only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_stu_reg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.pwd_fb_title);
		// The activity is kept as a Context so the anonymous listeners below can reach it.
		mContext = this;
		findView();
	}
	
	private void findView() {
		imgBtnTitleBack = (ImageButton)findViewById(R.id._btn_title_back);
		imgBtnTitleBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		txvTitle = (TextView)findViewById(R.id._txv_title_text);
		txvTitle.setText(getResources().getString(R.string.title_reg));
		edtName = (EditText)findViewById(R.id._edt_stureg_name);
		// Each of the three text fields passes itself and its new focus state to
		// AndroidUtils.processHint.
		edtName.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtName, hasFocus);
			}
		});
		edtPwd1 = (EditText)findViewById(R.id._edt_stureg_pwd);
		edtPwd1.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtPwd1, hasFocus);
			}
		});
		edtPwd2 = (EditText)findViewById(R.id._edt_stureg_pwd2);
		edtPwd2.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtPwd2, hasFocus);
			}
		});
		chbAgree = (CheckBox)findViewById(R.id._chb_agree);
		// Tapping the protocol text opens RegProtoActivity on top of this screen, so the form
		// keeps its contents when the user comes back.
		txvRegProto = (TextView)findViewById(R.id._txv_stureg_proto);
		txvRegProto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StuRegActivity.this, RegProtoActivity.class);
				startActivity(intent);
			}
		});
		btnReg = (Button)findViewById(R.id._btn_stureg_reg);
		btnReg.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				String name = edtName.getText().toString();
				String pwd1 = edtPwd1.getText().toString();
				String pwd2 = edtPwd2.getText().toString();
				// The checks stop at the first failure, and only that field gets an error and
				// focus. For example, if both passwords pass the format check but differ, the
				// error appears on the second password field only.
				if(!FormatCheckUtils.isName(name)){
					edtName.setError(getResources().getString(R.string.format_error_chinese));
					edtName.requestFocus();
				}else if(!FormatCheckUtils.isPassword(pwd1)){
					edtPwd1.setError(getResources().getString(R.string.format_error_password));
					edtPwd1.requestFocus();
				}else if(!FormatCheckUtils.isPassword(pwd2)){
					edtPwd2.setError(getResources().getString(R.string.format_error_password));
					edtPwd2.requestFocus();
				}else if(!pwd2.equals(pwd1)){
					edtPwd2.setError(getResources().getString(R.string.format_error_equalpwd));
					edtPwd2.requestFocus();
				}else if(!chbAgree.isChecked()){
					AndroidUtils.showToast(mContext, getResources().getString(R.string.format_error_agree_protocol));
				}else {
					// The entered name is sent under the "phone" key, with an empty "validate" and
					// a "type" of "0".
					Map<String, String> ParRegMap = new HashMap<String, String>();
					ParRegMap.put("phone", name);
					ParRegMap.put("validate", "");
					ParRegMap.put("type", "0");
					// String.getBytes() uses the platform's default charset, so the Base64 text
					// depends on that encoding.
					String pwdN = StringUtils.base64Encode(pwd1.getBytes());
					ParRegMap.put("pwd", pwdN);
					// Passing this activity as IRegNext lets the task report back through one of
					// the handleRegNext overloads.
					RegiestTask parRegTask = new RegiestTask(mContext, ParRegMap, StuRegActivity.this);
					parRegTask.execute((Void) null);
				}
			}
		});
	}

	/**
	 * The two-argument callback saves status and id with StoreUtils under the same keys as the
	 * extras, so later screens can read them after this activity has finished.
	 */
	@Override
	public void handleRegNext(String regStatus, String regId) {
		//绑定手机号码，填写信息
		Intent intent = new Intent();
		intent.setClass(mContext, BindInfoActivity.class);
		intent.putExtra("KEY_PERSON_STATUS", regStatus);
		intent.putExtra("KEY_SERV_BACK_NUMBER", regId);
		StoreUtils.setProperty(mContext, "KEY_PERSON_STATUS", regStatus);
		StoreUtils.setProperty(mContext, "KEY_SERV_BACK_NUMBER", regId);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The one-argument callback saves only the id before opening MainUI. Any stored
	 * KEY_PERSON_STATUS is left as it was.
	 */
	@Override
	public void handleRegNext(String regId) {
		//进入主界面
		Intent intent = new Intent();
		intent.setClass(mContext, MainUI.class);
		intent.putExtra("KEY_SERV_BACK_NUMBER", regId);
		StoreUtils.setProperty(mContext, "KEY_SERV_BACK_NUMBER", regId);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	
	
	/****************************** 使用百度统计 ******************************/
	@Override
	protected void onResume() {
		// StatService.onResume here and StatService.onPause below are called as a pair in the
		// matching lifecycle callbacks.
		super.onResume();
		StatService.onResume(this);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
