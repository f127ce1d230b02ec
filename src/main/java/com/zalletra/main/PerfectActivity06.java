/*
 * Binds a QQ account to the member stored under KEY_REG_NUMBER. A tap on the QQ button fetches the
 * user's QQ profile through ShareSDK. The listener writes the name, id, gender code and icon to
 * StoreUtils and posts MSG_LOGIN. handleMessage then builds the request from those stored values,
 * calls bindThirdParty.do in a MyAsyncTask, and closes the screen when the server answers with
 * return code 0. The stored properties are the only link between the listener and the handler, so
 * they must be written before the message is posted.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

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
 * Handler.Callback lets UIHandler deliver the MSG_* codes below to handleMessage.
 */
public class PerfectActivity06 extends Activity implements View.OnClickListener, Handler.Callback {
	private Context mContext;
	private TextView tv_back;
	private Button btn_qq;
	private String memberId;
	private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
	/**
	 * Response body written by doInBack and read by postTask of the bind task; it is the only
	 * hand-off between the two.
	 */
	private String result;
	private DialogProgressHelper dialogProgressHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_activity06);
		mContext = this;
		// The member id is read once here, so a value stored later is not seen by this instance.
		memberId = StoreUtils.getProperty(mContext, "KEY_REG_NUMBER");
		// ShareSDK is initialised before onClick asks it for the QQ platform.
		ShareSDK.initSDK(mContext);
		initView();
	}
	public void initView()
	{
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		btn_qq = (Button)findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_qq:
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			// The saved QQ account is dropped before showUser, so the profile comes from a new
			// authorization.
			qq.removeAccount(true);
			qq.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform platform, int action, Throwable throwable) {
					
				}
				public void onComplete(Platform plat, int action,
						HashMap<String, Object> res) {
					// Only the user-info action stores the profile and starts binding; other
					// actions just log the result map.
					if (action == Platform.ACTION_USER_INFOR) {
						UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, PerfectActivity06.this);
						LogUtil.e("sdclsdckl", res.toString());
						System.out.println("------User Name ---------"+plat.getDb().getUserName());
						System.out.println("------User ID ---------"+plat.getDb().getUserId());
						System.out.println("------User Sex ---------"+plat.getDb().getUserGender());
						System.out.println("------User Icon ---------"+plat.getDb().getUserIcon());
						StoreUtils.setProperty(mContext, "useName", plat.getDb().getUserName());
						StoreUtils.setProperty(mContext, "useId", plat.getDb().getUserId());
						//0 女, 1 男
						if ("m".equals(plat.getDb().getUserGender())) {
							StoreUtils.setProperty(mContext, "useSex", "1");
						}else {
							StoreUtils.setProperty(mContext, "useSex", "0");
						}
						StoreUtils.setProperty(mContext, "useHeadPic", plat.getDb().getUserIcon());
						// This is called after the four StoreUtils writes because the MSG_LOGIN
						// branch reads the values back from storage, not from these arguments.
						login(plat.getName(), plat.getDb().getUserId(), res);
					}
					LogUtil.e("weixinpingtai", res.toString());
				}	
				public void onCancel(Platform platform, int action) {
					
				}
			});
			// The outcome of this request arrives in the listener's onComplete above.
			qq.showUser(null);
			break;
		default:
			break;
		}

	}
	/**
	 * URL-encodes a query value as UTF-8. A null value becomes the text "null" before encoding,
	 * and if UTF-8 were unsupported the raw text is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	/**
	 * Posts MSG_LOGIN carrying the platform name; the bind request itself is built in
	 * handleMessage from StoreUtils.
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
    	Message msg = new Message();
    	msg.what = MSG_LOGIN;
    	msg.obj = plat;
    	UIHandler.sendMessage(msg, this);
	}

	/**
	 * Each posted code is handled here, and false is returned for every code.
	 */
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_USERID_FOUND: { 
			Toast.makeText(this, "用户信息已存在，正在跳转操作…", Toast.LENGTH_SHORT).show();
		}break;
		case MSG_LOGIN: { 
			System.out.println("---------------");
			// QQ is recorded as the bound platform before the request. sex and memberId go into
			// the URL as stored, while openId, nickName and headPic pass through encodeParam.
			StoreUtils.setProperty(mContext, "spare", "QQ");
			final String url = ServiceUtils.SERVICE_ADDR+"V2_1/bindThirdParty.do?openId="+encodeParam(StoreUtils.getProperty(mContext, "useId"))+"&nickName="+encodeParam(StoreUtils.getProperty(mContext, "useName"))+"&sex="+StoreUtils.getProperty(mContext, "useSex")+"&spare=QQ&headPic="+encodeParam(StoreUtils.getProperty(mContext, "useHeadPic"))+"&memberId="+memberId;
			new MyAsyncTask() {
				
				@Override
				public void preTask() {
					// The progress dialog is kept in a field so postTask can close it.
					dialogProgressHelper = AbDialogUtil.showProcessDialog(mContext, null);
				}
				
				@Override
				public void postTask() {
					AbDialogUtil.closeProcessDialog(dialogProgressHelper);
					// Either the literal body {"error":1} or an empty body is reported as a
					// network error; anything else is parsed as ThirdBeanNew.
					if (result.equals("{\"error\":1}")) {
						Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();		
					}else if (result.equals("")) {
						Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
					}else {
						ThirdBeanNew bean = JsonUtil.parseJsonToBean(result, ThirdBeanNew.class);
						LogUtil.e("DSADASD", bean.toString());
						System.out.println("javaBean"+bean);
						// Return code 0 means bound: qqBindStatus is reset to an empty string and
						// the screen closes. Any other code only shows the server's message.
						if (bean.getReturnCode()==0) {
							StoreUtils.setProperty(mContext, "qqBindStatus", "");
							Toast.makeText(mContext, bean.getReturnMsg(), Toast.LENGTH_LONG).show();
							finish();
						}else {
							Toast.makeText(mContext, bean.getReturnMsg(), Toast.LENGTH_LONG).show();	
						}
					}
				}
				
				@Override
				public void doInBack() {
					// Fills result, which postTask then compares and parses.
					result = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
					LogUtil.e("DSADASD", result);
				}
			}.execute();

		}break;
		case MSG_AUTH_CANCEL: { 
			Toast.makeText(PerfectActivity06.this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_CANCEL--------");
		}break;
		case MSG_AUTH_ERROR: { 
			Toast.makeText(PerfectActivity06.this, R.string.auth_error, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_ERROR--------");
		}break;
		case MSG_AUTH_COMPLETE: { 
			Toast.makeText(PerfectActivity06.this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}break;
	}
	return false;
}
	

}
