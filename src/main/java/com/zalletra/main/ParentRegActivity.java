/*
 * Drives a registration screen with three routes: phone sign-up with an SMS code, sign-in through
 * QQ, WeChat or Sina Weibo via ShareSDK, and a jump to LoginActivity. The phone route first asks
 * the server whether the number is free and starts a 60-second countdown on the code button. It
 * then posts the phone, the code, the Base64 password and the chosen identity type; on code "0" it
 * logs in, stores the profile with StoreUtils, and starts the Easemob chat login through mHandler
 * and the Umeng community login. The third-party route stores the platform profile, then
 * handleMessage sends it to checkThridParty.do and opens PerfectActivity01 or MainUI. Each network
 * call is a MyAsyncTask whose preTask, doInBack and postTask share results through fields such as
 * result, responselll and respBean.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.hx.db.UserDao;
import com.easemob.hx.domain.User;
import com.easemob.hx.utils.CommonUtils;
import com.mob.tools.utils.UIHandler;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.RegResponseBean;
import com.zalletra.bean.ResponseBean;
import com.zalletra.bean.ThirdBean;
import com.zalletra.interfaces.INext;
import com.zalletra.interfaces.IRegNext;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.OTPCountDown;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;
import com.zalletra.view.PrototypeImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册
 */
public class ParentRegActivity extends Activity implements IRegNext,INext,OnClickListener,Callback,PlatformActionListener {
	private EditText edtMobile;
	private EditText edtPwd1;
	private CheckBox chbAgree;
	private Button btnOtp;
	private EditText edtOtp;
	private Button btnReg;
	private PrototypeImageView img_head1, img_head2, img_head3;
	private TextView txvRegProto;
	/**
	 * Both are captured when the register button is tapped and reused by handleRegNext(String) to
	 * log in right after registration, so they must be set before that call.
	 */
	private String userMobile;
	private String pwd1;
	/**
	 * Codes for handleMessage; the platform callbacks post them through UIHandler with this
	 * activity as the callback.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private OTPCountDown otpCountDown;
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * Parsed login reply; handleNext reads memberId, nick name and head picture from it, so
	 * login's postTask must fill it first.
	 */
	private ResponseBean respBean;
	/**
	 * Registration reply; handleRegNext(String) reads the chat user name and password from its
	 * data.
	 */
	private RegResponseBean responselll;
	/**
	 * Shared by the registration task and the checkThridParty task; each one writes it in doInBack
	 * and reads it in postTask.
	 */
	private String result;
	private String servResp;
	private ImageButton imgBtnTitleBack;
	private TextView txvTitleLogin;
	/**
	 * These are static, so their values outlive one instance of the activity. type is sent as the
	 * type query parameter: 0 for img_head1, 2 for img_head2 and 1 for img_head3. At start it
	 * holds the wanshanxinxi extra.
	 */
	private static int useSex = 0;
	private static String useName;
	private static String useId;
	private static String useHeadPic;
	private static int type = 0;
	private LinearLayout layout_ly;
	private String memberId;
	private Context mContext;
	private TextView txvTitle;
	private Button _btn_parentreg;
	private TextView tv_back;
	/**
	 * Holds the isExistPhone.do reply; postTask reads it only when response11 is non-empty.
	 */
	ResponseBean responseBean = new ResponseBean();
	private String thirdPartyId = "";
	/**
	 * When a userName extra is passed, a registration reply outside the four error codes opens
	 * MainUI with this number instead of logging in.
	 */
	private String regNumber = "";
	private String response11;
	private String errMsg;
	/**
	 * These gate the three identity images. They are private and assigned only here, so every
	 * identity tap is handled.
	 */
	private Boolean code = true;
	private Boolean code1 = true;
	private Boolean code2 = true;
	/**
	 * Chat credentials read by mHandler when it calls loginHuanXin, so they must be assigned
	 * before the what=1 message is sent.
	 */
	String hxName =null;
	String hxPass=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised before any platform lookup in onClick.
		ShareSDK.initSDK(this);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parent_reg);
		thirdPartyId = getIntent().getStringExtra("thirdPartyId");
		regNumber = getIntent().getStringExtra("userName");
		// A missing extra becomes "", so the later "".equals(regNumber) test treats it as absent.
		if ((regNumber == null) || (regNumber.equals("")) || (regNumber == "")) {
			regNumber = "";
		}
		// Read before findView, which relabels the title when type is 1 or 2.
		type = getIntent().getIntExtra("wanshanxinxi", 0);
		UApplication.getInstance().addActivity(ParentRegActivity.this);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.pwd_fb_title);
		mContext = this;
		// findView wires most views; tv_back and _btn_parentreg are wired after it returns.
		findView();
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		
		_btn_parentreg = (Button) findViewById(R.id._btn_parentreg);
		_btn_parentreg.setOnClickListener(this);
		// 注册页面自动填充验证码
		AndroidUtils.showValidCode(mContext,edtOtp);
	}

	private void findView() {
		layout_ly = (LinearLayout) findViewById(R.id.layout_ly);
		// override fuction: onClick
		img_head1 = (PrototypeImageView) findViewById(R.id.img_head1);
		img_head1.setOnClickListener(this);
		img_head2 = (PrototypeImageView) findViewById(R.id.img_head2);
		img_head2.setOnClickListener(this);
		img_head3 = (PrototypeImageView) findViewById(R.id.img_head3);
		img_head3.setOnClickListener(this);
		RelativeLayout tvQq = (RelativeLayout) findViewById(R.id.tvQq);
		tvQq.setOnClickListener(this);
		RelativeLayout wechat = (RelativeLayout) findViewById(R.id.wechat);
		wechat.setOnClickListener(this);
		RelativeLayout tencentWeibo = (RelativeLayout) findViewById(R.id.tencentWeibo);
		tencentWeibo.setOnClickListener(this);
		txvTitle = (TextView) findViewById(R.id._txv_title_text);
		// A type of 1 or 2 from the intent means the screen is completing an existing profile, so
		// only the title changes.
		if (type == 1 || type == 2) {
			txvTitle.setText("完善信息");
		}

		edtMobile = (EditText) findViewById(R.id._edt_parentreg_mobile);
		// Each of the three fields hands its hint handling to AndroidUtils.processHint on every
		// focus change.
		edtMobile.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtMobile, hasFocus);
			}
		});
		edtPwd1 = (EditText) findViewById(R.id._edt_parentreg_pwd1);
		edtPwd1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtPwd1, hasFocus);
			}
		});
		edtOtp = (EditText) findViewById(R.id._edt_parentreg_otp);
		edtOtp.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AndroidUtils.processHint(edtOtp, hasFocus);
			}
		});
		btnOtp = (Button) findViewById(R.id._btn_parentreg_otp);

		btnOtp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty check runs first, so an empty field gets its own message rather than
				// the format error.
				if (TextUtils.isEmpty(edtMobile.getText().toString())) {

					edtMobile.setError("手机号不能为空");
					edtMobile.requestFocus();

				} else {
					if (FormatCheckUtils.isMobileNum(edtMobile.getText()
							.toString())) {
						
						// Asks the server whether the phone is already registered before any code
						// is requested.
						MyAsyncTask myAsyncTask = new MyAsyncTask() {

							@Override
							public void preTask() {
								btnOtp.setEnabled(false);
							}

							@Override
							public void doInBack() {
								String url = ServiceUtils.SERVICE_ADDR
										+ "isExistPhone.do?phone="
										+ edtMobile.getText().toString();
								response11 = HttpsHelper
										.requestHTTPSPage(
												mContext,
												url,
												ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
								// An empty reply leaves responseBean as it was; postTask checks
								// the same condition before reading it.
								if (!(response11.equals(""))) {

									responseBean = StringUtils.JSON2Object(
											response11, ResponseBean.class);
								}
							}

							@Override
							public void postTask() {
								// The button is re-enabled after every check, so a failed or
								// unknown reply lets the user try again.
								btnOtp.setEnabled(true);
								if (!(response11.equals(""))) {

									// Reply codes: "-1" means already registered; "0" starts the
									// countdown and requests a code; "-2" is a format error toast.
									// Any other code only re-enables the button.
									if (responseBean.getCode()
											.equalsIgnoreCase("-1")) {
										Toast.makeText(ParentRegActivity.this, "该号码已注册", Toast.LENGTH_SHORT).show();
									} else {

										if (responseBean.getCode()
												.equalsIgnoreCase("0")) {
											// 60 * 1000 ms total with 1000 ms ticks gives sixty
											// one-second ticks. The button is disabled again right
											// after the enable above, so the countdown controls
											// it.
											otpCountDown = new OTPCountDown(
													btnOtp,
													mContext,
													60 * 1000, 1000);
											otpCountDown.start();
											btnOtp.setEnabled(false);
											// Asks AndroidUtils.getValidCode for a code for this
											// number with the "register" tag.
											AndroidUtils.getValidCode(
													mContext, edtMobile
															.getText()
															.toString(),
															"register");
											
										}
										if (responseBean.getCode()
												.equalsIgnoreCase("-2")) {
											Toast.makeText(ParentRegActivity.this, "手机格式有误", Toast.LENGTH_SHORT).show();
										}

									}
								}
							}
						};
						myAsyncTask.execute();
					} else {
						edtMobile
								.setError(getResources()
										.getString(
												R.string.format_error_mobile));
						edtMobile.requestFocus();
						return;
					}
				}

			}
		});

		chbAgree = (CheckBox) findViewById(R.id._chb_parentreg_agree);
		txvRegProto = (TextView) findViewById(R.id._txv_parreg_proto);
		txvRegProto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ParentRegActivity.this, RegProtoActivity.class);
				startActivity(intent);
			}
		});

		btnReg = (Button) findViewById(R.id._btn_parentreg_reg);

		btnReg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				userMobile = edtMobile.getText().toString();
				pwd1 = edtPwd1.getText().toString();
				final String otp = edtOtp.getText().toString();
				// The checks run in order: mobile, password, code, agreement. The first failure
				// shows its error and returns, so no request is sent.
				if (!FormatCheckUtils.isMobileNum(userMobile)) {
					edtMobile.setError(getResources().getString(
							R.string.format_error_mobile));
					edtMobile.requestFocus();
					return;
				}

				if (!FormatCheckUtils.isPassword(pwd1)) {
					edtPwd1.setError(getResources().getString(
							R.string.format_error_password));
					edtPwd1.requestFocus();
					return;
				}

				// A code passes if isStuNumber accepts it or it has exactly six characters. For
				// example "12ab56" has length 6 and passes even if isStuNumber rejects it.
				if (!FormatCheckUtils.isStuNumber(otp)) {
					if (otp.length() != 6) {
						edtOtp.setError(getResources().getString(
								R.string.format_error_otp));
						edtOtp.requestFocus();
						return;
					}

				}

				if (!chbAgree.isChecked()) {
					AndroidUtils.showToast(
							mContext,
							getResources().getString(
									R.string.format_error_agree_protocol));
					return;
				}
				// The password goes as Base64 of its default-charset bytes. type is whichever
				// identity image was last tapped, or the intent value.
				final String url = ServiceUtils.SERVICE_ADDR
						+ "V2_1/mobileRegister.do?phone=" + userMobile
						+ "&validate=" + otp + "&pwd="
						+ StringUtils.base64Encode(pwd1.getBytes())+"&type="+type;
				MyAsyncTask myAsyncTask = new MyAsyncTask() {

					@Override
					public void preTask() {
						// The dialog is stored so postTask can close it before looking at the
						// reply.
						dialogProgressHelper = AbDialogUtil
								.showProcessDialog(mContext, null);
					}

					@Override
					public void doInBack() {
						result = HttpsHelper
								.requestHTTPSPage(
										mContext, url,
										ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
					}

					@Override
					public void postTask() {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);

						// When parsing yields null, the dialog closes and nothing else happens.
						responselll = StringUtils.JSON2Object(result,
								RegResponseBean.class);
						if (responselll != null) {
							// Codes "2", "-2", "-7" and "-4" show the server's returnMsg and stop
							// there.
							if ("2".equals(responselll.getReturnCode())) {

								Toast.makeText(mContext,
										"" + responselll.getReturnMsg(),
										Toast.LENGTH_SHORT).show();
								return;
							} else if ("-2".equals(responselll.getReturnCode())) {
								Toast.makeText(mContext,
										"" + responselll.getReturnMsg(),
										Toast.LENGTH_SHORT).show();
								return;
							} else if ("-7".equals(responselll.getReturnCode())) {
								Toast.makeText(mContext,
										"" + responselll.getReturnMsg(),
										Toast.LENGTH_SHORT).show();
								return;
							} else if ("-4".equals(responselll.getReturnCode())) {
								Toast.makeText(mContext,
										"" + responselll.getReturnMsg(),
										Toast.LENGTH_SHORT).show();
								return;
							} else if (!("".equals(regNumber))) {
								Intent intent = new Intent();
								intent.setClass(mContext, MainUI.class);
								StoreUtils.setIschecked(mContext, "isHuanXin",true);
								intent.putExtra("KEY_SERV_BACK_NUMBER",
										regNumber);
								StoreUtils.setProperty(mContext,
										"KEY_SERV_BACK_NUMBER", regNumber);
								StoreUtils.setProperty(mContext,
										"KEY_REG_NUMBER", regNumber);
								startActivity(intent);
							} else if ("0".equals(responselll.getReturnCode()
									+ "")) {
								LogUtil.e("dddd", "nimei1");
								// memberId is turned into a String by the "" concatenation before
								// handleRegNext(String) uses it.
								ParentRegActivity.this.handleRegNext(responselll
										.getData().getMemberId()
										+ "");
							} else {
								LogUtil.e("dddd222", "nimei2");
							}
						}
					}

				};
				myAsyncTask.execute();
			}
		});
	}

	@Override
	public void handleRegNext(String regStatus, String regId) {
		// Stores regStatus as KEY_REG_NUMBER and regId as KEY_SERV_BACK_NUMBER, opens MainUI with
		// both, then finishes this screen.
		Intent intent = new Intent();
		intent.setClass(mContext, MainUI.class);
		intent.putExtra("KEY_PERSON_STATUS", regStatus);
		intent.putExtra("KEY_SERV_BACK_NUMBER", regId);
		// 将用户的一些信息放到本地
		StoreUtils.setProperty(mContext, "KEY_REG_NUMBER", regStatus);
		StoreUtils.setProperty(mContext, "KEY_SERV_BACK_NUMBER", regId);
		startActivity(intent);
		finish();
	}

	@Override
	public void handleRegNext(String regId) {
		Intent intent = new Intent();
		intent.setClass(mContext, MainUI.class);
		LogUtil.e("dsfsff", "dfsdfsdfSF11");
		// The login task runs while this method goes on and finishes the activity, so its postTask
		// and handleNext may run after finish.
		login(userMobile, StringUtils.base64Encode(pwd1.getBytes()));
		hxName = responselll.getData().getHxUserName();
		hxPass = responselll.getData().getHxPwd();
		// An empty chat password skips the chat login. Otherwise a what=1 message goes to
		// mHandler, which calls loginHuanXin once this method has returned, and isHuanXin is set
		// false.
		if("".equals(hxPass)){
			
		}else{
			
			Message message = mHandler.obtainMessage();
			message.what =1;
			message.sendToTarget();
			StoreUtils.setIschecked(mContext, "isHuanXin", false);
		}
		
		intent.putExtra("KEY_SERV_BACK_NUMBER", regId);
		// 将用户的一些信息放到本地
		StoreUtils.setProperty(mContext, "KEY_SERV_BACK_NUMBER", regId);
		StoreUtils.setProperty(mContext, "KEY_REG_NUMBER", regId);
		// KEY_REG_NUMBER is set to regId here; login's postTask later overwrites it with memberId
		// when the login code is "0".
		startActivity(intent);
		finish();
	}

	private void login(final String userNum, final String pwd) {
		MyAsyncTask myAsyncTask = new MyAsyncTask() {

			@Override
			public void preTask() {

			}

			@Override
			public void doInBack() {

				// pwd arrives already Base64-encoded from handleRegNext(String).
				String url = ServiceUtils.SERVICE_ADDR
						+ "V1/mobileLogin.do?userName=" + userNum + "&pwd="
						+ pwd;
				servResp = HttpsHelper
						.requestHTTPSPage(
								mContext,
								url,
								ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
			}

			@Override
			public void postTask() {

				respBean = StringUtils.JSON2Object(servResp,
						ResponseBean.class);
				// Any code other than "0" ends quietly, so nothing is stored and no community
				// login starts.
				if (!"0".equalsIgnoreCase(respBean.getCode())) {
					return;
				}
				StoreUtils.setProperty(mContext, "KEY_REG_NUMBER",
						respBean.getMemberId());
				StoreUtils
						.setProperty(mContext, "user", respBean.getNickName());
				StoreUtils.setProperty(mContext, "userphones",
						respBean.getPhone());

				StoreUtils.setProperty(mContext, "hxacount",
						respBean.getHxUserName());
				StoreUtils.setProperty(mContext, "hxPwd", respBean.getHxPwd());
				// An empty phone in the reply is marked by storing "1" under "phone".
				if ("".equals(respBean.getPhone())) {
					StoreUtils.setProperty(mContext, "phone", "1");
				}
				// This is reached only with code "0", so handleNext runs each time and starts the
				// community login.
				if (respBean.getCode().equalsIgnoreCase("0")) {

					ParentRegActivity.this.handleNext();
				}

			}
		};
		myAsyncTask.execute();
	}

	 public void loginHuanXin(String id, String pd) {
	        // Without a network connection the method returns silently and no chat login is tried.
	        if (!CommonUtils.isNetWorkConnected(this)) {
	        	return;
	        }
	        else
	        	EMChatManager.getInstance().login(id, pd, new EMCallBack() {
					@Override
					public void onSuccess() {
						Log.e("wei", "环信登录成功");
						// Credentials are kept in UApplication only after the chat server accepts
						// them.
						UApplication.getInstance().setUserName(id);
						UApplication.getInstance().setPassword(pd);

						try {
							// 加载所有本地群和会话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// 处理好友和群组
							initializeContacts();
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败，退出登录
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									UApplication.getInstance().logout(true, null);
									Toast.makeText(ParentRegActivity.this,
											R.string.login_failure_failed, Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick("".trim());
						if (!updatenick) {
							Log.e("ParentRegActivity", "update current user nick fail");
						}
					}

					/**
					 * 初始化默认联系人列表项
					 */
					private void initializeContacts() {
						// Seeds four placeholder entries keyed by username, with nick names from
						// string resources. It saves them in memory via UApplication, then to the
						// database through UserDao.
						Map<String, User> userlist = new HashMap<String, User>();
						// 添加user"申请与通知"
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

						// 添加"保存要联系的人列表"
						User contact_list = new User();
						String strContactList = getResources().getString(
								R.string.Linkman_list_item);
						contact_list.setUsername("contact_list");
						contact_list.setNick(strContactList);
						userlist.put("contact_list", contact_list);
						// 存入内存
						UApplication.getInstance().setContactList(userlist);
						// 存入db
						UserDao dao = new UserDao(ParentRegActivity.this);
						List<User> users = new ArrayList<User>(userlist.values());
						dao.saveContactList(users);
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					// A failed chat login lands here and does nothing, so the user sees no
					// message.
					@Override
					public void onError(int code, String message) {

					}
				});
	}
	
	 /**
	  * Created with the constructing thread's looper; what=1 is the only code it handles, and it
	  * starts the chat login with the current hxName and hxPass.
	  */
	 Handler mHandler = new Handler(){
		 @Override
		public void handleMessage(android.os.Message msg) {
			 if(msg.what==1){
				 loginHuanXin(hxName, hxPass);
			 }
		}
	 };
	
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu StatService resume and pause calls are paired so each visit to this screen is
		// counted.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void handleNext() {
		// Called from login's postTask after a "0" code, so respBean already holds the member
		// data.
		LogUtil.e("denglu", "登录成功过");
		loginCommunity(respBean.getMemberId(), respBean.getNickName(), respBean.getHeadPicBigUrl());
	}

	private void loginCommunity(final String id, String name,final String url) {
		final CommunitySDK sdk = CommunityFactory.getCommSDK(this);
		CommUser user = new CommUser();
		// 自定义账号用户
		user.source = Source.SELF_ACCOUNT;
		// name加上id后缀
		user.name = name +"_"+id;
		user.id = id;
		user.iconUrl = url;
		// 调用登陆接口
		sdk.loginToUmengServer(this, user, new LoginListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int stCode, CommUser commUser) {
				// The community login result is only logged; failure does not stop the rest of the
				// flow.
				Log.e("tag","login result is" + stCode);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tvQq:
			// removeAccount(true) clears any stored QQ authorization, so showUser asks the user
			// again. This listener replaces any earlier one for QQ.
			Platform qq = ShareSDK.getPlatform (QQ.NAME);
			 qq.removeAccount(true);
			qq.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {

				}

				@Override
				public void onComplete(Platform platform,
						int action, HashMap<String, Object> hashMap) {
					// Only action 8 is handled; every callback still logs the returned map.
					if (action == 8) {
						UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, ParentRegActivity.this);
						// Posts MSG_LOGIN with the platform name; handleMessage then builds the
						// checkThridParty query from the values stored just below.
						login(platform.getName(), platform.getDb().getUserId(), hashMap);
						LogUtil.e("sdclsdckl",hashMap.toString());
						System.out.println("------User Name ---------"
								+ platform.getDb().getUserName());
						System.out.println("------User ID ---------"
								+ platform.getDb().getUserId());
						System.out.println("------User Sex ---------"
								+ platform.getDb().getUserGender());
						System.out.println("------User Icon ---------"
								+ platform.getDb().getUserIcon());

						StoreUtils.setProperty(ParentRegActivity.this, "useName",
								platform.getDb().getUserName()); // 名字
						StoreUtils.setProperty(ParentRegActivity.this, "useId", platform
								.getDb().getUserId()); // id
						if (platform.getDb().getUserGender() == "m") {
							StoreUtils.setProperty(ParentRegActivity.this, "useSex", "1"); // 性别
						} else {
							StoreUtils.setProperty(ParentRegActivity.this, "useSex", "0"); // 性别
						}
						StoreUtils.setProperty(ParentRegActivity.this,
								"useHeadPic", platform.getDb().getUserIcon()); // 头像
					}
					LogUtil.e("weixinpingtai",hashMap.toString());
				}

				@Override
				public void onCancel(Platform platform, int i) {
				}
			});
			qq.showUser(null);
			
			break;

		case R.id.wechat:
			// Same steps as the QQ case, for WeChat.
			Platform wx = ShareSDK.getPlatform (Wechat.NAME);
			 wx.removeAccount(true);
			wx.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {

				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> hashMap) {
					if (action == 8) {
						UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, ParentRegActivity.this);
						login(platform.getName(), platform.getDb().getUserId(), hashMap);
						LogUtil.e("sdclsdckl",hashMap.toString());
						System.out.println("------User Name ---------"
								+ platform.getDb().getUserName());
						System.out.println("------User ID ---------"
								+ platform.getDb().getUserId());
						System.out.println("------User Sex ---------"
								+ platform.getDb().getUserGender());
						System.out.println("------User Icon ---------"
								+ platform.getDb().getUserIcon());
						StoreUtils.setProperty(ParentRegActivity.this, "useName",
								platform.getDb().getUserName()); // 名字
						StoreUtils.setProperty(ParentRegActivity.this, "useId", platform
								.getDb().getUserId()); // id

						if (platform.getDb().getUserGender() == "m") {
							StoreUtils.setProperty(ParentRegActivity.this, "useSex", "1"); // 性别
						} else {
							StoreUtils.setProperty(ParentRegActivity.this, "useSex", "0"); // 性别
						}
						StoreUtils.setProperty(ParentRegActivity.this,
								"useHeadPic", platform.getDb().getUserIcon()); // 头像
					}
					LogUtil.e("weixinpingtai",hashMap.toString());
				}

				@Override
				public void onCancel(Platform platform, int i) {
				}
			});
			wx.showUser(null);
			
			break;

		case R.id.tencentWeibo:
			// Starts Sina Weibo through authorize; its results come back to this activity's own
			// onComplete, onError and onCancel.
			authorize(new SinaWeibo(this));
			break;

		case R.id.tv_back:
			finish();
			break;

		// Each identity tap highlights its image, resets the other two and sets type: img_head1
		// gives 0, img_head2 gives 2, img_head3 gives 1.
		case R.id.img_head1:
			if (code == true) {
				img_head1.setImageResource(R.drawable.shenfen_student_zhuce_highlight);
				img_head2
						.setImageResource(R.drawable.shenfen_partent_zhuce);
				img_head3
						.setImageResource(R.drawable.shenfen_teacher_zhuce);
				type = 0;
			}

			break;
		case R.id.img_head2:
			if (code1 == true) {
				img_head2.setImageResource(R.drawable.shenfen_partent_zhuce_highlight);
				img_head1
						.setImageResource(R.drawable.shenfen_student_zhuce);
				img_head3
						.setImageResource(R.drawable.shenfen_teacher_zhuce);
				type = 2;
			}

			break;
		case R.id.img_head3:
			if (code2 == true) {
				img_head3
						.setImageResource(R.drawable.shenfen_teacher_zhuce_highlight);
				img_head2
						.setImageResource(R.drawable.shenfen_partent_zhuce);
				img_head1
						.setImageResource(R.drawable.shenfen_student_zhuce);
				type = 1;
			}
			break;

		case R.id._btn_parentreg:
			// Opens the login screen without finishing this one.
			Intent intent = new Intent(ParentRegActivity.this, LoginActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	// 发送第三方登录消息
	private void login(final String plat, String userId,
			HashMap<String, Object> userInfo) {
		// Wraps the platform name in an MSG_LOGIN message and gives it to UIHandler with this
		// activity as callback, so handleMessage does the server check.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/*
	 * 完成后的回调函数
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case MSG_USERID_FOUND: {
			Toast.makeText(this,
					"用户信息已存在，正在跳转登录操作…", Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			// The logining string is formatted with the platform name, such as "QQ".
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			System.out.println("---------------");

			// The platform name picks the spare label sent to the server: Weibo and WeChat get
			// Chinese labels, QQ keeps "QQ".
			if (msg.obj.equals("SinaWeibo")) {
				StoreUtils.setProperty(this, "spare", "微博");
			}

			if (msg.obj.equals("QQ")) {
				StoreUtils.setProperty(this, "spare", "QQ");
			}

			if (msg.obj.equals("Wechat")) {
				StoreUtils.setProperty(this, "spare", "微信");
			}

			// Each stored value goes through encodeParam; for example a nick name "a b" is sent as
			// "a%20b".
			final String url = ServiceUtils.SERVICE_ADDR
					+ "V2_1/checkThridParty.do?openId="
					+ encodeParam(StoreUtils.getProperty(this, "useId"))
					+ "&nickName"
					+ "="
					+ encodeParam(StoreUtils.getProperty(this, "useName"))
					+ "&sex="
					+ encodeParam(StoreUtils.getProperty(this, "useSex"))
					+ "&spare="
					+ encodeParam(StoreUtils.getProperty(this, "spare"))
					+"&headPic="
					+encodeParam(StoreUtils.getProperty(this, "useHeadPic"));
			MyAsyncTask myAsyncTask = new MyAsyncTask() {

				@Override
				public void preTask() {

				}

				@Override
				public void doInBack() {

					result = HttpsHelper
							.requestHTTPSPage(
									ParentRegActivity.this,
									url,
									ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
				}

				@Override
				public void postTask() {

					// A reply of exactly {"error":1} or an empty reply both show the network error
					// toast.
					if (result.equals("{\"error\":1}")) {
						Toast.makeText(ParentRegActivity.this, "网络异常", Toast.LENGTH_LONG)
								.show();
					} else if (result.equals("")) {
						Toast.makeText(ParentRegActivity.this, "网络异常", Toast.LENGTH_LONG)
								.show();
					}

					else {

						ThirdBean bean = JsonUtil.parseJsonToBean(result,
								ThirdBean.class);
						LogUtil.e("DSADASD", bean.toString());
						System.out.println("javaBean" + bean);
						// Code "1" sends the user to PerfectActivity01 with the nick name,
						// thirdPartyId and spare label. Any other code is treated as an existing
						// account and its login data is stored.
						if (bean.getCode().equals("1")) {
							Intent intent = new Intent(ParentRegActivity.this,
									PerfectActivity01.class);

							intent.putExtra(
									"userNick",
									StoreUtils.getProperty(
											ParentRegActivity.this, "useName"));
							intent.putExtra("thirdPartyId",
									bean.getThirdPartyId() + "");
							intent.putExtra("spare",
									StoreUtils.getProperty(
											ParentRegActivity.this, "spare"));
							startActivity(intent);
						} else {
							StoreUtils.setProperty(ParentRegActivity.this,
									"KEY_REG_NUMBER", bean.getMemberId() + "");
							
							StoreUtils.setProperty(mContext, "userId", bean.getPhone());
							StoreUtils.setProperty(mContext, "password", bean.getPassword());
							StoreUtils.setProperty(mContext, "hxacount", bean.getHxUserName());
							StoreUtils.setProperty(mContext, "hxPwd", bean.getHxPwd());
							hxName = bean.getHxUserName();
							hxPass = bean.getHxPwd();
							// An empty chat password skips both the chat and the community login,
							// but MainUI still opens.
							if(hxPass.equals("")){
								
							}else{
								
								Message message2 = mHandler.obtainMessage();
								message2.what =1;
								message2.sendToTarget();
								StoreUtils.setIschecked(mContext, "isHuanXin", false);
								
								loginCommunity(bean.getMemberId()+"", bean.getNickName(), bean.getHeadPicSmallUrl());
							}
							Intent intent = new Intent(mContext, MainUI.class);
							startActivity(intent);
						}
					}
				}

			};
			myAsyncTask.execute();
		}
			break;

		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();

			System.out.println("-------MSG_AUTH_CANCEL--------");
		}
			break;

		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();

			System.out.println("-------MSG_AUTH_ERROR--------");
		}
			break;

		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}
			break;
		}
		// Returning false reports the message as not consumed to the caller.
		return false;
	}

	/**
	 * String.valueOf turns a null stored value into "null" before encoding. For example "a b&c"
	 * becomes "a%20b%26c". UTF-8 is always available, so the catch returns the raw value only in
	 * theory.
	 */
	private static String encodeParam(String value) {
		try {
			// URLEncoder writes a space as "+", which a query may keep as a plus sign; %20 is a
			// space either way.
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	// 微博认证跳转
	private void authorize(Platform plat) {

		// Clears any stored Weibo authorization before the validity check.
		plat.removeAccount(true);
		if (plat.isValid()) { // 已有授权时直接使用已保存的用户id
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}

		}
		// Registering this activity routes Weibo results to its onComplete, onError and onCancel
		// below.
		plat.setPlatformActionListener(this); // 注册事件监听
		plat.SSOSetting(true);
		// 获取用户资料
		plat.showUser(null);

	}

	// 回调函数的判断
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		// Only action 8 posts MSG_AUTH_COMPLETE and MSG_LOGIN; the profile below is stored for
		// every completed action.
		if (action == 8) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}

		System.out.println(res);
		LogUtil.e("res", res.toString());
		
		System.out.println("------User Name ---------"
				+ platform.getDb().getUserName());
		System.out.println("------User ID ---------"
				+ platform.getDb().getUserId());
		// The profile goes into the static fields and into StoreUtils, where handleMessage reads
		// it. Gender "f" is stored as 0 and anything else as 1.
		useName = platform.getDb().getUserName();
		StoreUtils.setProperty(this, "useName", useName); // 名字
		useId = platform.getDb().getUserId();
		StoreUtils.setProperty(this, "useId", useId); // id
		if (platform.getDb().getUserGender() == "f") {
			useSex = 0;
			StoreUtils.setProperty(this, "useSex", useSex + ""); // 性别
		} else {
			useSex = 1;
			StoreUtils.setProperty(this, "useSex", useSex + ""); // 性别
		}
		useHeadPic = platform.getDb().getUserIcon();
		StoreUtils.setProperty(this, "useHeadPic", useHeadPic); // 头像

		System.out.println("------useName ---------" + useName);
		System.out.println("------useId ---------" + useId);
		System.out.println("------useSex ---------" + useSex);
	}

	// 连接之后的错误信息
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Errors for other actions only print the stack trace, with no toast.
		if (action == 8) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}

		t.printStackTrace();
	}

	// 取消连接
	@Override
	public void onCancel(Platform platform, int action) {
		// A cancel for action 8 shows the cancel toast through MSG_AUTH_CANCEL; other actions are
		// ignored.
		if (action == 8) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}

	}

}
