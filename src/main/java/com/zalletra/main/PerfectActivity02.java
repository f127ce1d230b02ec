/*
 * Binds the third-party identity from the launching Intent to an existing account, entered as a
 * number or phone plus a password. Submitting checks that both trimmed fields are non-empty, then
 * sends a bind request with type 1 through a MyAsyncTask. On return code 0, handleNext queues the
 * chat login through mHandler and starts a second request to the mobile login endpoint. That
 * request's response stores profile values and logs in to the community SDK. handleNext also saves
 * the member id and opens MainUI. bindNum and pwd are captured in onClick and read again by
 * handleNext, so the second request reuses the credentials the bind used.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.hx.db.UserDao;
import com.easemob.hx.domain.User;
import com.easemob.hx.utils.CommonUtils;
import com.google.gson.Gson;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.zalletra.bean.ResponseBean;
import com.zalletra.bean.ThirdBeanNew;
import com.zalletra.controller.UApplication;
import com.zalletra.interfaces.INext;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善新用户信息
 */
public class PerfectActivity02 extends Activity implements View.OnClickListener,
		INext {
	private TextView tv_back;
	private TextView tv_tongbu;
	/**
	 * Accepts either a student number or a phone number, matching the validation toast.
	 */
	private EditText _edt_login_num; // 学号
	private EditText _edt_login_pwd; // 密码
	private String thirdPartyId;
	private Context mContext;
	private DialogProgressHelper dialogProgressHelper;
	private ThirdBeanNew bean;
	private ResponseBean respBean;
	private String spare;
	/**
	 * Set by handleNext before the message is posted, and read later by mHandler.
	 */
	String hxName = null, hxPass = null;
	private String bindNum;
	private String pwd;
	private Button bt_over;
	private String result;
	private String servResp;

	/**
	 * A message with what 1 runs loginHuanXin after handleNext has returned, on the looper of the
	 * thread that built the activity.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loginHuanXin(hxName, hxPass);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_activity02);
		mContext = this;
		thirdPartyId = getIntent().getStringExtra("thirdPartyId");
		spare = getIntent().getStringExtra("spare");
		initView();
	}

	private void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_tongbu = (TextView) findViewById(R.id.tv_tongbu);
		tv_tongbu.setText("绑定已有  ”经典导读“  账号,即可同步学习记录。");
		_edt_login_num = (EditText) findViewById(R.id.et_number);
		_edt_login_pwd = (EditText) findViewById(R.id.et_pwd);
		// Both fields hand their focus changes to AndroidUtils.processHint, which receives the
		// field and whether it now has focus.
		_edt_login_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils
						.processHint(PerfectActivity02.this._edt_login_num, hasFocus);

			}
		});
		_edt_login_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				AndroidUtils.processHint(PerfectActivity02.this._edt_login_pwd, hasFocus);

			}
		});
		bt_over = (Button) findViewById(R.id.bt_over);
		bt_over.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.bt_over:
			// Trimmed values are kept in fields because handleNext needs them again for the login
			// request.
			bindNum = _edt_login_num.getText().toString().trim();
			pwd = _edt_login_pwd.getText().toString().trim();
			// An empty number is checked before the password, so only one toast appears at a time
			// and no request is sent.
			if (TextUtils.isEmpty(bindNum)) {
				Toast.makeText(this, "请输入正确的学号或手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			getServerbindNum(bindNum, pwd);
			break;

		default:
			break;
		}
	}

	/**
	 * The password goes into the query as StringUtils.base64Encode of its default-charset bytes.
	 * The other values are concatenated as they are.
	 */
	private void getServerbindNum(String useId, String pwd) {
		String url = ServiceUtils.SERVICE_ADDR
				+ "V2_1/bindThirdPartyLogin.do?thirdPartyId=" + thirdPartyId
				+ "&phone=" + useId + "&pwd="
				+ StringUtils.base64Encode(pwd.getBytes()) + "&type=" + 1
				+ "&spare=" + spare;

		new MyAsyncTask() {
			@Override
			public void preTask() {
				dialogProgressHelper = AbDialogUtil.showProcessDialog(mContext,
						null);
			}

			@Override
			public void doInBack() {
				result = HttpsHelper.requestHTTPSPage(mContext, url,
						ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
				LogUtil.e("sdsadD", result);
			}

			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				Gson gson = new Gson();
				// Gson yields null for a null or empty result, so a failed request ends here after
				// the dialog is closed.
				bean = gson.fromJson(result, ThirdBeanNew.class);
				if (bean == null) {
					return;
				}
				// Success goes to handleNext. Toasts follow only for 7 (member not found), 8
				// (wrong password) and -8 (already bound); other codes show nothing.
				if (bean.getReturnCode() == 0) {
					handleNext();
				}
				if (bean.getReturnCode() == 7) {
					Toast.makeText(mContext, "该会员不存在", Toast.LENGTH_LONG).show();
				} else if (bean.getReturnCode() == 8) {
					Toast.makeText(mContext, "密码错误", Toast.LENGTH_LONG).show();
				} else if (bean.getReturnCode() == -8) {
					Toast.makeText(mContext, "该会员已绑定", Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}

	@Override
	public void handleNext() {
		hxName = bean.getData().getHxUserName();
		hxPass = bean.getData().getHxPwd();
		// The chat login is queued, and the "isHuanXin" flag cleared, only when the password from
		// the bind response is non-empty.
		if (!hxPass.equals("")) {
			Message message = mHandler.obtainMessage();
			message.what = 1;
			message.sendToTarget();
			StoreUtils.setIschecked(mContext, "isHuanXin", false);
		}
		// The password is encoded the same way as in the bind request. The login result is handled
		// by that task, while this method carries on to store the id and start MainUI.
		login(bindNum, StringUtils.base64Encode(pwd.getBytes()));
		// 保存用户信息
		StoreUtils.setProperty(mContext, "KEY_REG_NUMBER",
				"" + bean.getData().getMemberId());
		// MainUI is opened without finishing this screen or the first one.
		Intent intent = new Intent(mContext, MainUI.class);
		startActivity(intent);

	}

	// 环信登录
	public void loginHuanXin(final String id, final String pd) {
		// Runs only while a network is connected. onError is empty, so a failed chat login leaves
		// no trace here.
		if (CommonUtils.isNetWorkConnected(mContext)) {
			EMChatManager.getInstance().login(id, pd, new EMCallBack() {// 回调
						@Override
						public void onSuccess() {
							Log.e("wei", "环信登录成功");
							UApplication.getInstance().setUserName(id);
							UApplication.getInstance().setPassword(pd);

							// 更新之前先加载全部组群
							try {
								// Any exception while loading groups, conversations or contacts
								// logs the chat session out on the UI thread, shows a failure
								// toast and skips the nickname update.
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();
								// 处理好友和群组
								initializeContacts();
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										// 取好友或者群聊失败，退出环信登录
										UApplication.getInstance().logout(true,
												null);
										Toast.makeText(
												mContext,
												R.string.login_failure_failed,
												Toast.LENGTH_LONG).show();
									}
								});
								return;
							}
							// The chat nickname is always set to the empty string. A failure is
							// only logged.
							String nickName = "";
							boolean updatenick = EMChatManager.getInstance()
									.updateCurrentUserNick(nickName.trim());
							if (!updatenick) {
								Log.e("ParentRegActivity",
										"update current user nick fail");
							}

						}

						/**
						 * 处理好友和群组
						 */
						private void initializeContacts() {
							// Seeds four fixed entries, each keyed by its own username. The map
							// replaces the application's in-memory contacts, and its values are
							// written through UserDao.
							Map<String, User> userlist = new HashMap<String, User>();
							// 添加"申请与通知"
							User newFriends = new User();
							newFriends.setUsername("item_new_friends");
							String strChat = getResources().getString(
									R.string.Application_and_notify);
							newFriends.setNick(strChat);

							userlist.put("item_new_friends", newFriends);
							// 添加"群聊"
							User groupUser = new User();
							String strGroup = getResources().getString(
									R.string.Group_List_item);
							groupUser.setUsername("item_groups");
							groupUser.setNick(strGroup);
							userlist.put("item_groups", groupUser);
							// 添加"黑名单"
							User blist_list = new User();
							String strBlistList = getResources().getString(
									R.string.Blick_list_item);
							blist_list.setUsername("black_item");
							blist_list.setNick(strBlistList);
							userlist.put("black_item", blist_list);
							// 添加　"联系人"
							User contact_list = new User();
							String strContactList = getResources().getString(
									R.string.Linkman_list_item);
							contact_list.setUsername("contact_list");
							contact_list.setNick(strContactList);
							userlist.put("contact_list", contact_list);

							// 存入内存
							UApplication.getInstance().setContactList(userlist);

							// 存入db
							UserDao dao = new UserDao(mContext);
							List<User> users = new ArrayList<User>(userlist
									.values());
							dao.saveContactList(users);
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String message) {
						}
					});
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(mContext);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On touch-down, hides the soft keyboard when a focused view has a window token, then lets
		// super handle the event.
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Its result handling writes KEY_REG_NUMBER as well, now from the login response, alongside
	 * the value handleNext stores from the bind response.
	 */
	private void login(String userNum, String pwd) {

		new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				String url = ServiceUtils.SERVICE_ADDR
						+ "V1/mobileLogin.do?userName=" + userNum + "&pwd="
						+ pwd;
				// 日志中不输出密码
				LogUtil.e("sdsadD", ServiceUtils.SERVICE_ADDR
						+ "V1/mobileLogin.do?userName=" + userNum);
				servResp = HttpsHelper.requestHTTPSPage(mContext, url,
						ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
			}

			@Override
			public void postTask() {

				respBean = StringUtils.JSON2Object(servResp, ResponseBean.class);
				LogUtil.e("saasasas", respBean.getMemberId());
				// Any code other than "0", compared ignoring case, stops here and stores nothing.
				if (!"0".equalsIgnoreCase(respBean.getCode())) {
					return;
				}
				StoreUtils.setProperty(mContext, "KEY_REG_NUMBER",
						respBean.getMemberId());
				StoreUtils.setProperty(mContext, "user",
						respBean.getNickName());
				StoreUtils.setProperty(mContext, "userphones",
						respBean.getPhone());
				// The chat account and password are stored from this login response, separately
				// from the values in the bind response.
				StoreUtils.setProperty(mContext, "hxacount", respBean.getHxUserName());
				StoreUtils.setProperty(mContext, "hxPwd", respBean.getHxPwd());
				loginCommunity(respBean.getMemberId(), respBean.getNickName(),
						respBean.getHeadPicSmallUrl());
				// An account whose phone is the empty string gets a stored "phone" flag of "1".
				if (respBean.getCode().equalsIgnoreCase("0")
						&& "".equals(respBean.getPhone())) {
					StoreUtils.setProperty(mContext, "phone", "1");
				}
			}
		}.execute();

	}

	/**
	 * Logs in to the community SDK as a self-account user named nickname, underscore, member id;
	 * for example "Ann" and "42" give "Ann_42". The status code is only logged.
	 */
	private void loginCommunity(String id, String name, String url) {
		CommunitySDK mCommSDK = CommunityFactory.getCommSDK(this);
		// 若当前登录用户是自有账号系统
		CommUser user = new CommUser();
		user.source = Source.SELF_ACCOUNT;
		user.name = name + "_" + id;
		user.id = id;
		user.iconUrl = url;
		// 调用登录接口，进行登录SDK内部账号系统
		mCommSDK.loginToUmengServer(this, user, new LoginListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int stCode, CommUser commUser) {
				Log.e("tag", "login result is" + stCode);
			}
		});
	}
}
