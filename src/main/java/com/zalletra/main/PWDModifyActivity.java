/*
 * Changes a member's password: the user types the old password and the new one twice, the input is
 * checked locally, and then a reset request is sent over HTTPS with both passwords Base64-encoded.
 * The member id and restType come from the launching Intent and are passed to the server
 * unchanged. The reply is parsed into a ResponseBean, and code "100" brings up a success dialog
 * whose button calls handleNext to close the screen; any other outcome shows a retry dialog with
 * the server's message. A help link opens a customer-service chat only when a member number is
 * stored, and onResume and onPause report page statistics.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.hx.activity.ChatActivity;
import com.zalletra.bean.ResponseBean;
import com.zalletra.interfaces.INext;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;

public class PWDModifyActivity extends Activity implements INext {

	private EditText edtOldPwd;
	private EditText edtNewPwd;
	private EditText edtRetypePwd;
	private Button btnSubmit;
	private TextView txvHelp;

	/**
	 * Written by doInBack and read by postTask, then turned into the response, the message and the
	 * dialog shown by show.
	 */
	private String servResp;// 结果
	private String errMsg;// 服务端返回的错误信息
	private ResponseBean response;// 服务端返回的结果对象

	private Context mContext;// 上下文
	private DialogProgressHelper dialogProgressHelper;

	/**
	 * Taken from the reg_num extra and sent as memberId; isLogin checks the stored number instead.
	 */
	private String number;// 得到注册号
	private String restType;// 修改密码标示

	private TextView txvBarLogin;
	private TextView txvBarTitle;
	private ImageButton btnBarBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pwd_fb);

		mContext = this;
		restType = getIntent().getStringExtra("restType");
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		
		main_top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		number = getIntent().getStringExtra("reg_num");
		findView();
	}
	private ImageButton main_top_left ;
	/**
	 * 初始化UI
	 */
	private void findView() {
		edtOldPwd = (EditText) findViewById(R.id._edt_pwdfb_old);
		edtOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtOldPwd, hasFocus);
			}
		});

		edtNewPwd = (EditText) findViewById(R.id._edt_pwdfb_new);
		edtNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtNewPwd, hasFocus);
			}
		});

		edtRetypePwd = (EditText) findViewById(R.id._edt_pwdfb_new_retype);
		edtRetypePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtRetypePwd, hasFocus);
			}
		});

		btnSubmit = (Button) findViewById(R.id._btn_pwdfb_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String old = edtOldPwd.getText().toString();
				String new1 = edtNewPwd.getText().toString();
				String new2 = edtRetypePwd.getText().toString();
				// Equality is checked before format, so old "abc" with new "abc" clears both new
				// fields even though no format check has run.
				if (old.equals(new1)) {
					edtNewPwd.setError("新旧密码不能一致哦");
					edtNewPwd.setText("");
					edtRetypePwd.setText("");
					edtNewPwd.requestFocus();
				} else {
					// The formats are checked in the order old, new, retype; only the first
					// failing field gets the error and focus.
					if (!FormatCheckUtils.isPassword(old)) {
						edtOldPwd
								.setError(getResources()
										.getString(
												R.string.format_error_password));
						edtOldPwd.requestFocus();
					} else if (!FormatCheckUtils.isPassword(new1)) {
						edtNewPwd
								.setError(getResources()
										.getString(
												R.string.format_error_password));
						edtNewPwd.requestFocus();
					} else if (!FormatCheckUtils.isPassword(new2)) {
						edtRetypePwd
								.setError(getResources()
										.getString(
												R.string.format_error_password));
						edtRetypePwd.requestFocus();
					} else {
						// Runs only when all three formats pass; a mismatch flags the retype field
						// and sends nothing.
						if (new1.equals(new2)) {

							// 定义访问的服务
							final String url = ServiceUtils.SERVICE_ADDR
									+ "mobileResetPwd.do?memberId=" + number + "&oldPwd="
									+ StringUtils.base64Encode(old.getBytes())
									+ "&newPwd="
									+ StringUtils.base64Encode(new1.getBytes())
									+ "&restType=" + restType;

							new MyAsyncTask() {
								@Override
								// 执行耗时的方法之前被调用，通常用来再refresh执行开始之前显示一个进度对话框。
								public void preTask() {

									// The progress dialog opened here is closed at the start of
									// postTask, before the reply is parsed.
									dialogProgressHelper = AbDialogUtil
											.showProcessDialog(mContext, null);
								}

								@Override
								// 后台要执行的耗时的方法,不能修改UI
								public void doInBack() {
									servResp = HttpsHelper
											.requestHTTPSPage(
													mContext,
													url,
													ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);

								}

								@Override
								// 执行完耗时的方法之后被调用,对UI进行操作
								public void postTask() {
									AbDialogUtil
											.closeProcessDialog(dialogProgressHelper);
									// A reply that cannot be parsed gives a null response, which
									// goes to the failure branch with a null errMsg.
									response = StringUtils
											.JSON2Object(servResp,
													ResponseBean.class);
									LogUtil.e("修改密码", servResp);
									// "100" is the only success code, compared ignoring case.
									if (response != null && "100".equalsIgnoreCase(
											response.getCode())) {
										errMsg = mContext
												.getResources()
												.getString(
														R.string.tip_resetpwd_success);
										show(true);
									} else {
										errMsg = response != null ? response.getMsg() : null;
										show(false);
									}
								}
							}.execute();

						} else {
							edtRetypePwd.setError(getResources().getString(
									R.string.format_error_equalpwd));
							edtRetypePwd.requestFocus();
						}
					}
				}
			}
		});

		txvHelp = (TextView) findViewById(R.id._txv_pwdfb_help);
		txvHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLogin()) {
					Toast.makeText(PWDModifyActivity.this, "你还没有登录呢", Toast.LENGTH_LONG).show();
				} else {
					startActivity(new Intent(PWDModifyActivity.this,
							ChatActivity.class).putExtra("云舒写移动客服",
							"customerServiceAdmin1"));
				}
			}
		});
	}

	/**
	 * 验证成功对话框事件回调
	 */
	@Override
	public void handleNext() {
		// Called by INext and by the success dialog's button, ending this screen.
		finish();
	}

	/**
	 * 页面统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Statistics calls are made in pairs, resume here and pause in onPause, so each visit's
		// time is recorded.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// 请先判断是否已经登录
	public boolean isLogin() {
		if (TextUtils.isEmpty(StoreUtils.getProperty(this,
				"KEY_REG_NUMBER"))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 验证结果对话框展示
	 * 
	 * @param isSuccess
	 */
	private void show(Boolean isSuccess) {
		// Takes a Boolean, so a null argument would throw on unboxing; the callers pass only true
		// or false.
		if (isSuccess) {

			String title, posBtn;
			DialogInterface.OnClickListener posListener;
			title = mContext.getResources().getString(
					R.string.title_setpwd_success);
			posBtn = mContext.getResources().getString(
					R.string.str_btn_confirm);
			posListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handleNext();
				}
			};
			AndroidUtils.showTipDialog(mContext, title, errMsg, posBtn,
					posListener, false);
		} else {
			String title, posBtn;
			DialogInterface.OnClickListener posListener;
			title = mContext.getResources()
					.getString(R.string.title_setpwd_fail);
			posBtn = mContext.getResources().getString(R.string.str_btn_retry);
			posListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Retry only closes the dialog, leaving the typed passwords in place for
					// another attempt.
					dialog.dismiss();
				}
			};
			AndroidUtils.showTipDialog(mContext, title, errMsg, posBtn,
					posListener, false);
		}
	}
}
