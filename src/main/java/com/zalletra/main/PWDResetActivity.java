/*
 * Drives a password reset screen: the user enters a mobile number, requests a one-time code, types
 * a new password twice and submits. The code button first asks the server over HTTPS whether the
 * number is registered. Only when the reply code is "-1" does it start a 60-second countdown and
 * request the code. Confirm checks each field in turn, then sends the reset request. A "100" reply
 * shows a success dialog whose button calls handleNext to open the login screen. A separate
 * chat-login path fetches credentials on a worker thread and hands them to mHandler, which runs
 * loginHuanXin and, on success, seeds the contact list.
 */
package com.zalletra.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.hx.DemoHXSDKHelper;
import com.easemob.hx.activity.ChatActivity;
import com.easemob.hx.db.UserDao;
import com.easemob.hx.domain.User;
import com.easemob.hx.utils.CommonUtils;
import com.zalletra.bean.ResponseBean;
import com.zalletra.controller.UApplication;
import com.zalletra.interfaces.INext;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.OTPCountDown;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class PWDResetActivity extends Activity implements INext {

	// title区
	private ImageButton btnBarBack;
	private TextView txvBarTitle;
	private TextView txvBarLogin;

	private EditText edtMobile;
	private EditText edtOTP;
	private Button btnOTP;
	private EditText edtPwdOne;
	private EditText edtPwdTwo;
	private Button btnConfirm;
	private TextView txvHelp;

	/**
	 * Created anew on each "-1" reply to the number check and started at once; it drives btnOTP
	 * through the countdown.
	 */
	private OTPCountDown otpCountDown;

	private Context mContext;
	/**
	 * servResp is written by the reset task's background step and parsed into response in its post
	 * step; errMsg is always set there before show() reads it.
	 */
	private String servResp;
	private ResponseBean response;
	private String errMsg;

	/**
	 * Sent unchanged as the restType query parameter of every reset request.
	 */
	private String restType = "1";
	/**
	 * response11 and responseBean are written by the number-check task's background step and read
	 * in its post step. When the reply is empty, responseBean is not replaced and keeps its
	 * previous value.
	 */
	private String response11;
	ResponseBean responseBean = new ResponseBean();

	/**
	 * Written on the worker thread in LoginHuanxin before it posts message 1, so both are set by
	 * the time the handler reads them on the main thread.
	 */
	String hxName = null;
	String hxPass = null;
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// Only message 1 is acted on; any other what value is ignored.
			if (msg.what == 1) {

				loginHuanXin(hxName, hxPass);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout can
		// only be installed with setFeatureInt after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_pwd_reset);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.pwd_fb_title);
		mContext = this;
		findView();
		// Runs after findView because it needs edtOTP to be bound.
		AndroidUtils.showValidCode(mContext,edtOTP);
	}

	// 初始化控件
	private void findView() {

		// back button
		btnBarBack = (ImageButton) this.findViewById(R.id._btn_title_back);
		btnBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// barTitle
		txvBarTitle = (TextView) findViewById(R.id._txv_title_text);
		txvBarTitle.setText(getResources().getString(R.string.title_reset_pwd));

		txvBarLogin = (TextView) findViewById(R.id._txv_title_right);
		// Opens the login screen but, unlike handleNext, leaves this screen on the back stack.
		txvBarLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			}
		});

		// 其它控件初始化,适配键盘
		edtMobile = (EditText) findViewById(R.id._edt_pwdfb_mobile);
		edtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtMobile, hasFocus);
			}
		});

		edtOTP = (EditText) findViewById(R.id._edt_pwdfb_otp);
		edtOTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtOTP, hasFocus);
			}
		});

		btnOTP = (Button) findViewById(R.id._btn_pwdfb_otp);
		btnOTP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The empty check comes first so an empty field gets its own message rather than
				// the format error.
				if (TextUtils.isEmpty(edtMobile.getText().toString())) {
					edtMobile.setError("手机号不能为空");
					edtMobile.requestFocus();

				} else {

					// 手机号码验证
					if (FormatCheckUtils.isMobileNum(edtMobile.getText().toString())) {

						MyAsyncTask httAsyncTask = new MyAsyncTask() {

							@Override
							public void preTask() {
								// Disabling the button while the check runs stops repeated taps
								// from sending duplicate requests; postTask enables it again.
								btnOTP.setEnabled(false);
							}

							@Override
							public void doInBack() {
								String url = ServiceUtils.SERVICE_ADDR + "isExistPhone.do?phone="
										+ edtMobile.getText().toString();
								// 请求接口查看手机号是否已注册
								response11 = HttpsHelper.requestHTTPSPage(mContext, url,
										ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
								// An empty reply skips parsing, and postTask then shows nothing at
								// all.
								if (!response11.equals("")) {
									responseBean = (ResponseBean) StringUtils.JSON2Object(response11,
											ResponseBean.class);
								}

							}

							@Override
							public void postTask() {
								// Re-enabled first so that every reply code except "-1" leaves the
								// button usable; the "-1" branch disables it again for the
								// countdown.
								btnOTP.setEnabled(true);
								if (!response11.equals("")) {
									// Reply "0" means the number is not registered and "-2" a bad
									// format. "-1" means it exists, so the code is requested. Any
									// other code shows nothing.
									if (responseBean.getCode().equalsIgnoreCase("0")) {
										Toast.makeText(PWDResetActivity.this, "该号码还未注册", Toast.LENGTH_SHORT).show();
									}
									if (responseBean.getCode().equalsIgnoreCase("-2")) {
										Toast.makeText(PWDResetActivity.this, "手机格式有误", Toast.LENGTH_SHORT).show();
									}
									if (responseBean.getCode().equalsIgnoreCase("-1")) {
										btnOTP.setEnabled(false);
										// 60000 ms total at 1000 ms steps, so the button counts
										// down through 60 ticks.
										otpCountDown = new OTPCountDown(btnOTP, mContext, 60000, 1000);
										otpCountDown.start();
										AndroidUtils.getValidCode(mContext, edtMobile.getText().toString(),
												"restPwd");
									}
								}
							}
						};
						httAsyncTask.execute();
					} else {
						edtMobile.setError(getResources().getString(R.string.format_error_mobile));
						edtMobile.requestFocus();
					}
				}
			}
		});

		edtPwdOne = (EditText) findViewById(R.id._edt_pwdreset_pwd1);
		edtPwdOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtPwdOne, hasFocus);
			}
		});

		edtPwdTwo = (EditText) findViewById(R.id._edt_pwdreset_pwd2);
		edtPwdTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtPwdTwo, hasFocus);
			}
		});

		btnConfirm = (Button) findViewById(R.id._btn_pwdreset_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are checked in this order: mobile format, code, first password format,
				// then equality of both passwords. Only the first failing field gets an error and
				// focus, and nothing is sent until all pass.
				String mobile = edtMobile.getText().toString();
				String otp = edtOTP.getText().toString();

				LogUtil.e("mobile", mobile);
				LogUtil.e("otp", "length " + otp.length());

				// 手机号码验证
				if (!FormatCheckUtils.isMobileNum(mobile)) {
					edtMobile.setError(getResources().getString(R.string.format_error_mobile));
					edtMobile.requestFocus();
				}
				// 验证码验证
				else if (!FormatCheckUtils.isStuNumber(otp)) {
					edtOTP.setError(getResources().getString(R.string.format_error_otp));
					edtOTP.requestFocus();
				} else {
					// 密码一验证
					String pwd1 = edtPwdOne.getText().toString();

					String pwd2 = edtPwdTwo.getText().toString();
					if (!FormatCheckUtils.isPassword(pwd1)) {
						edtPwdOne.setError(getResources().getString(R.string.format_error_password));
						edtPwdOne.requestFocus();
					}

					// 密码二验证
					else if (!pwd2.equals(pwd1)) {
						edtPwdTwo.setError(getResources().getString(R.string.format_error_equalpwd));
						edtPwdTwo.requestFocus();
					} else {
						// Base64 of the password's bytes in the default charset, e.g. "abc"
						// becomes "YWJj"; only this encoded form goes into the request.
						final String pwdN = StringUtils.base64Encode(edtPwdOne.getText().toString().getBytes());
						final String url = ServiceUtils.SERVICE_ADDR + "mobileResetPwd.do?phone=" + mobile + "&validate="
								+ otp + "&newPwd=" + pwdN + "&restType=" + restType;
						MyAsyncTask httAsyncTask = new MyAsyncTask() {

							@Override
							public void preTask() {

							}

							@Override
							public void doInBack() {
								servResp = HttpsHelper.requestHTTPSPage(mContext, url,
										ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
							}

							@Override
							public void postTask() {
								// Parsed on the main thread after the request finishes.
								response = (ResponseBean) StringUtils.JSON2Object(servResp, ResponseBean.class);
								LogUtil.e("重置密码", servResp);
								// Success needs a parsed reply whose code is "100", compared
								// case-insensitively. Otherwise the server's message is shown, or
								// the network-unavailable text when parsing gave null.
								if (response != null && "100".equalsIgnoreCase(response.getCode())) {
									errMsg = mContext.getResources().getString(R.string.tip_resetpwd_success);
									show(true);
								} else {
									errMsg = response != null ? response.getMsg()
											: mContext.getResources().getString(R.string.network_unavailable);
									show(false);
								}

							}
						};

						httAsyncTask.execute();
					}
				}
			}
		});

		txvHelp = (TextView) findViewById(R.id._txv_pwdfb_help);
		txvHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PWDResetActivity.this, ChatActivity.class);
				intent.putExtra("云舒写移动客服", "customerServiceAdmin1");
				startActivity(intent);
			}
		});
	}

	/**
	 * 显示结果信息
	 * 
	 * @param result
	 */
	private void show(Boolean result) {

		// The success dialog's button moves on to the login screen through handleNext. The failure
		// dialog's retry button only dismisses it, leaving the entered fields in place for another
		// try.
		if (result) {
			String title = mContext.getResources().getString(R.string.title_setpwd_success);
			String posBtn = mContext.getResources().getString(R.string.str_btn_confirm);

			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					handleNext();
				}
			};

			AndroidUtils.showTipDialog(mContext, title, errMsg, posBtn, posListener, false);

		} else {
			String title = mContext.getResources().getString(R.string.title_setpwd_fail);
			String posBtn = mContext.getResources().getString(R.string.str_btn_retry);

			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			AndroidUtils.showTipDialog(mContext, title, errMsg, posBtn, posListener, false);
		}
	}

	// 环信登陆
	private void LoginHuanxin() {
		// The HTTP call runs on a new thread because the platform forbids network access on the
		// main thread; results reach the main thread only through mHandler.
		Runnable networkTask = new Runnable() {
			public void run() {

				String url = "http://msg.app.example/anonymMsgc/getAnonymUser.do";
				String mes = HttpHelper.get(url); // 接受服务器返回的数据

				try {
					JSONObject object = new JSONObject(mes);

					// optString with a null fallback yields null when the key is missing.
					hxName = object.optString("userName", null);
					Log.e("dev_one", hxName.toString());
					hxPass = object.optString("pwd", null);
					Log.e("asda", "pwd length " + hxPass.length());
					// If a chat session is already open for a different id, it only logs and posts
					// nothing. When no session is open, or the ids match, it posts message 1 to
					// trigger loginHuanXin.
					if (DemoHXSDKHelper.getInstance().isLogined()
							&& !DemoHXSDKHelper.getInstance().getHXId().equals(hxName)) {// 已登录且换了不同的用户

						Log.i("dev_two", DemoHXSDKHelper.getInstance().getHXId() + "  " + hxName);
						Log.i("dev_two", "退出登录" + DemoHXSDKHelper.getInstance().getHXId() + "  " + hxName);

					} else {
						Log.i("dev_two", "mes" + mes);

						// obtainMessage ties the message to mHandler, which was created with the
						// activity on the main thread, so sendToTarget runs handleMessage there.
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.sendToTarget();

					}

				} catch (Exception e) {
				}

			}
		};
		new Thread(networkTask).start();

	}

	public void loginHuanXin(final String id, final String pd) {
		// 调用sdk登陆方法登陆聊天服务器
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}

		EMChatManager.getInstance().login(id, pd, new EMCallBack() {

			@Override
			public void onSuccess() {

				Log.i("dev_two", "环信登录成功");
				// Credentials are stored in the application object only after the chat server
				// accepts them.
				UApplication.getInstance().setUserName(id);
				UApplication.getInstance().setPassword(pd);

				// If loading groups, conversations or contacts throws, both the chat helper and
				// the application are logged out on the UI thread. The method returns before the
				// nickname update.
				try {

					// 加载群组列表
					EMGroupManager.getInstance().loadAllGroups();
					// 加载所有会话到内存
					EMChatManager.getInstance().loadAllConversations();
					// 处理好友和群组
					initializeContacts();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败，注销登录
					runOnUiThread(new Runnable() {
						public void run() {
							// 注销
							DemoHXSDKHelper.getInstance().logout(true, null);
							Toast.makeText(PWDResetActivity.this, R.string.login_failure_failed,
									Toast.LENGTH_LONG).show();
							UApplication.getInstance().logout(true, null);
						}
					});
					return;
				}
				// The nickname is set to the empty string; a failure is only logged.
				if (!EMChatManager.getInstance().updateCurrentUserNick("".trim())) {
					Log.e("LoginActivity", "update current user nick fail");
				}

			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});

			}
		});

	}

	private void initializeContacts() {
		// Builds four placeholder entries, each keyed by its own username. The same map goes to
		// application memory and then to the database.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"

		User newFriends = new User();
		newFriends.setUsername("item_new_friends");

		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.Group_List_item);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		userlist.put("item_groups", groupUser);

		// 添加"黑名单"
		User blist_list = new User();
		String strBlistList = getResources().getString(R.string.Blick_list_item);
		blist_list.setUsername("black_item");
		blist_list.setNick(strBlistList);
		userlist.put("black_item", blist_list);

		User contact_list = new User();
		String strContactList = getResources().getString(R.string.Linkman_list_item);
		contact_list.setUsername("contact_list");
		contact_list.setNick(strContactList);
		userlist.put("contact_list", contact_list);

		// 存入内存
		UApplication.getInstance().setContactList(userlist);
		// 存入db

		UserDao dao = new UserDao(this);
		// The list follows the HashMap's iteration order, which is unspecified.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

	// Next()接口方法
	@Override
	public void handleNext() {
		// Finishing after starting the login screen keeps the back button from returning to this
		// completed reset.
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume to the statistics library; onPause reports the matching
		// pause.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
