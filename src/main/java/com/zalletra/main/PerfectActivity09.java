/*
 * Binds a Sina Weibo account to the member stored under KEY_REG_NUMBER. The Weibo button runs
 * authorize, which either reuses a valid platform session that already has a user id or registers
 * this activity as the listener and requests the user's profile. onComplete writes the name, id,
 * gender code and icon to StoreUtils and posts MSG_LOGIN. handleMessage reads those values back,
 * calls bindThirdParty.do with spare set to the Weibo label in a MyAsyncTask, and closes the
 * screen on return code 0. Authorization errors and cancels of the user-info action become toasts
 * through the same handler.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.mob.tools.utils.UIHandler;
import com.zalletra.bean.ThirdBeanNew;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The class implements PlatformActionListener itself, so onComplete, onError and onCancel below
 * receive the SDK callbacks and post codes to handleMessage.
 */
public class PerfectActivity09 extends Activity implements View.OnClickListener,Handler.Callback,PlatformActionListener {
	private Button btn_sinaWeibo;
	private TextView tv_back;
	private TextView tv_tongbu;
	private Context mContext;
	private String memberId;
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * Bind response body, set by doInBack and read by postTask.
	 */
	private String result;
	
	private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_activity09);
		mContext = this;
		// Read once; the bind URL uses this value as captured here.
		memberId = StoreUtils.getProperty(mContext, "KEY_REG_NUMBER");
		initView();
	}
	
	public void initView(){
		tv_tongbu = (TextView)findViewById(R.id.tv_tongbu);
		tv_tongbu.setText(" 绑定你的微博账号,可以随时接收 “经典导读” 最新课程信息。");
		btn_sinaWeibo = (Button)findViewById(R.id.btn_sinaWeibo);
		
		btn_sinaWeibo.setOnClickListener(PerfectActivity09.this);
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(PerfectActivity09.this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_sinaWeibo:
			authorize(new SinaWeibo(PerfectActivity09.this));
			break;

		default:
			break;
		}
	}
	private void authorize(Platform plat) {
		// The saved account is removed first, and the isValid check that follows then decides
		// between the shortcut and a fresh profile request.
		plat.removeAccount(true);
        if (plat.isValid()) {
        	String userId = plat.getDb().getUserId();
            // Shortcut: with a valid session and a non-empty user id, no profile is fetched, so
            // the bind request uses whatever StoreUtils already holds from an earlier onComplete.
            if (!TextUtils.isEmpty(userId)) {
            	UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        // Fresh path: this activity receives the result, SSO is enabled, and showUser(null) asks
        // for the current user's profile.
        plat.setPlatformActionListener(this);
    	plat.SSOSetting(true);
        plat.showUser(null);
	}
	/**
	 * login is posted after the profile fields below are stored. The handler reads them from
	 * storage when MSG_LOGIN is processed.
	 */
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		System.out.println(res);
		LogUtil.e("res", res.toString());
		System.out.println("------User Name ---------"+plat.getDb().getUserName());
		System.out.println("------User ID ---------"+plat.getDb().getUserId());
		String useName = plat.getDb().getUserName();
		StoreUtils.setProperty(mContext, "useName", useName);
		String useId = plat.getDb().getUserId();
		StoreUtils.setProperty(mContext, "useId", useId);
		//0 女, 1 男
		if ("f".equals(plat.getDb().getUserGender())) {
			// Example: gender "f" stores "0", while "m", an empty string or null store "1", the
			// reverse default of the QQ screen.
			StoreUtils.setProperty(mContext, "useSex", "0");
		}else {
			StoreUtils.setProperty(mContext, "useSex", "1");
		}
		String useHeadPic = plat.getDb().getUserIcon();
		StoreUtils.setProperty(mContext, "useHeadPic", useHeadPic);
		System.out.println("------useName ---------"+useName);
		System.out.println("------useId ---------"+useId);
		// Profile fields are stored for every action, but only the user-info action shows the
		// completion toast and starts binding.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(plat.getName(), plat.getDb().getUserId(), res);
		}
	}
	/**
	 * Only user-info failures reach the user as a toast; the stack trace is printed for every
	 * action.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}
	/**
	 * A cancel of the user-info step shows the cancel toast; cancels of other actions are silent.
	 */
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}
	/**
	 * Uses the same UTF-8 query encoding as the QQ screen: null turns into "null", and the raw
	 * text is the fallback if UTF-8 is unsupported.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	/**
	 * Only the platform name travels in msg.obj; the handler builds the request from stored
	 * values.
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
    	Message msg = new Message();
    	msg.what = MSG_LOGIN;
    	msg.obj = plat;
    	UIHandler.sendMessage(msg, this);
	}
	/**
	 * Each posted code is handled here, and false is returned in all cases.
	 */
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_USERID_FOUND: { 
			Toast.makeText(this, "用户信息已存在，正在跳转操作…", Toast.LENGTH_SHORT).show();
		}break;
		case MSG_LOGIN: { 
			// spare is fixed to the Weibo label in the URL and, unlike on the QQ screen, is not
			// written to storage. openId, nickName and headPic pass through encodeParam.
			final String url = ServiceUtils.SERVICE_ADDR+"V2_1/bindThirdParty.do?openId="+encodeParam(StoreUtils.getProperty(mContext, "useId"))+"&nickName="+encodeParam(StoreUtils.getProperty(mContext, "useName"))+"&sex="+StoreUtils.getProperty(mContext, "useSex")+"&spare=微博&headPic="+encodeParam(StoreUtils.getProperty(mContext, "useHeadPic"))+"&memberId="+memberId;
			new MyAsyncTask() {	
						@Override
						public void preTask() {
							dialogProgressHelper = AbDialogUtil.showProcessDialog(mContext, null);
						}									
						@Override
						public void postTask() {
							AbDialogUtil.closeProcessDialog(dialogProgressHelper);
							// The literal {"error":1} and an empty body both mean a network error;
							// other bodies are parsed into ThirdBeanNew.
							if (result.equals("{\"error\":1}")) {
								Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();		
							}else if (result.equals("")) {
								Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
							}else {
								ThirdBeanNew bean = JsonUtil.parseJsonToBean(result, ThirdBeanNew.class);
								LogUtil.e("DSADASD", bean.toString());
								System.out.println("javaBean"+bean);
								// Return code 0 shows the server message and closes the screen;
								// other codes keep it open and show the message.
								if (bean.getReturnCode()==0) {
									Toast.makeText(mContext, bean.getReturnMsg(), Toast.LENGTH_LONG).show();
									finish();
								}else {
									Toast.makeText(mContext, bean.getReturnMsg(), Toast.LENGTH_LONG).show();	
								}
							}
						}							
						@Override
						public void doInBack() {
							result = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
							LogUtil.e("DSADASD", result);
						}
					}.execute();


		}break;
		case MSG_AUTH_CANCEL: { 
			Toast.makeText(PerfectActivity09.this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_CANCEL--------");
		}break;
		case MSG_AUTH_ERROR: { 
			Toast.makeText(PerfectActivity09.this, R.string.auth_error, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_ERROR--------");
		}break;
		case MSG_AUTH_COMPLETE: { 
			Toast.makeText(PerfectActivity09.this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}break;
	}
	return false;
}

	
}
