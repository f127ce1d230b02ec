/*
 * Binds a WeChat account to the member stored under KEY_REG_NUMBER. A tap on the WeChat button
 * clears any cached WeChat account and asks ShareSDK for user info. On completion the profile is
 * saved through StoreUtils, and a MSG_LOGIN message is posted through UIHandler back to
 * handleMessage, which builds the bindThirdParty request from those saved values and sends it in
 * the background. The profile must be stored before login() posts the message, because
 * handleMessage reads it back rather than taking it from the message. ShareSDK is initialised in
 * onCreate, before any click can call getPlatform.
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
import cn.sharesdk.wechat.friends.Wechat;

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

public class PerfectActivity05 extends Activity implements View.OnClickListener,Handler.Callback {
	private TextView tv_back;
	private Context mContext;
	private Button btn_wechat;
	private DialogProgressHelper dialogProgressHelper;
	private String result;
	private String memberId;
    /**
     * Values that handleMessage switches on.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.perfect_activity05);
		mContext = this;
		memberId = StoreUtils.getProperty(mContext, "KEY_REG_NUMBER");
		// This must run before onClick calls ShareSDK.getPlatform.
		ShareSDK.initSDK(mContext);
		initView();
	}
	 public void initView() {
			tv_back = (TextView) findViewById(R.id.tv_back);
			tv_back.setOnClickListener(this);
			btn_wechat = (Button) findViewById(R.id.btn_wechat);
			btn_wechat.setOnClickListener(this);
			

		}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			finish();
		break;
		case R.id.btn_wechat:
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);	
			// Dropping the stored account before showUser makes each tap fetch authorization and
			// user info anew instead of reusing an earlier login.
			wechat.removeAccount(true);
     		wechat.setPlatformActionListener(new PlatformActionListener() {
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                	 // Only user-info results are stored and bound; every action is logged at the
                	 // end of the callback.
                	 if (action == Platform.ACTION_USER_INFOR) {
                         UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, PerfectActivity05.this);
                         LogUtil.e("sdclsdckl",res.toString());
             			 System.out.println("------User Name ---------" + platform.getDb().getUserName());
                         System.out.println("------User ID ---------" + platform.getDb().getUserId());
                         System.out.println("------User Sex ---------" + platform.getDb().getUserGender());
                         System.out.println("------User Icon ---------" + platform.getDb().getUserIcon());
                         StoreUtils.setProperty(mContext, "useName", platform.getDb().getUserName());
                         StoreUtils.setProperty(mContext, "useId", platform.getDb().getUserId());
                         // "m" maps to "1"; any other value, including null, maps to "0".
                         if ("m".equals(platform.getDb().getUserGender())) {
                        	 StoreUtils.setProperty(mContext, "useSex", "1");
						}else{
							 StoreUtils.setProperty(mContext, "useSex","0");
						}
                       
                         StoreUtils.setProperty(mContext, "useHeadPic",platform.getDb().getUserIcon());
                         // Called last so the four stored properties are in place when
                         // handleMessage reads them.
                         login(platform.getName(), platform.getDb().getUserId(), res);
                     }
                	 LogUtil.e("weixinpingtai",res.toString());
                }
                public void onError(Platform platform, int action, Throwable t) {
                }
                public void onCancel(Platform platform, int action) {
                }
            });
		wechat.showUser(null);
		break;
		}
	}
	/**
	 * Posts MSG_LOGIN to this activity through UIHandler, so the request is started from
	 * handleMessage rather than inside the SDK listener.
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
     }
	/**
	 * String.valueOf turns null into the text "null" before encoding. UTF-8 is always available,
	 * so the catch only returns the raw input as a fallback.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
	 switch(msg.what) {
        case MSG_USERID_FOUND: {
           Toast.makeText(this, "用户信息已存在，正在跳转操作…", Toast.LENGTH_SHORT).show();
        }
        break;
        case MSG_LOGIN: {	
			 // Only nickName and headPic are URL-encoded. openId, sex, the literal spare value and
			 // memberId are appended unencoded.
			 final String url = ServiceUtils.SERVICE_ADDR+"V2_1/bindThirdParty.do?openId="+StoreUtils.getProperty(mContext, "useId")+"&nickName="+enc(StoreUtils.getProperty(mContext, "useName"))+"&sex="+
	 StoreUtils.getProperty(mContext, "useSex")+"&spare=微信&headPic="+enc(StoreUtils.getProperty(mContext, "useHeadPic"))+"&memberId="+memberId;
			 new MyAsyncTask() {
					@Override
					public void preTask() {
						
 						dialogProgressHelper = AbDialogUtil.showProcessDialog(mContext, null);
					}

					@Override
					public void doInBack() {

						result = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
						LogUtil.e("DSADASD", result);
					}
					@Override
					public void postTask() {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
						// A body of exactly {"error":1} or an empty body both show the same
						// network toast; anything else is parsed as ThirdBeanNew.
						if (result.equals("{\"error\":1}")) {
							Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
						} else if (result.equals("")) {
							Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
						}else{
							ThirdBeanNew  javaBean = JsonUtil.parseJsonToBean(result, ThirdBeanNew.class);
							LogUtil.e("DSADASD",javaBean.toString());
							System.out.println("javaBean" + javaBean);
							// On code 0 the weichatBindStatus property is cleared and the screen
							// closes after showing the server message. Otherwise the message is
							// shown and the user can retry.
							if (javaBean.getReturnCode()==0) {
								StoreUtils.setProperty(mContext, "weichatBindStatus", "");
								Toast.makeText(mContext,javaBean.getReturnMsg(), Toast.LENGTH_LONG).show();
								finish();
							}else{
								Toast.makeText(mContext,javaBean.getReturnMsg(), Toast.LENGTH_LONG).show();
							}
						 }
      				}
 				}.execute();
		break;
         }
         case MSG_AUTH_CANCEL: {
            Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            System.out.println("-------MSG_AUTH_CANCEL--------");
           }
         break;
           case MSG_AUTH_ERROR: { 	
        	 Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
        	 System.out.println("-------MSG_AUTH_ERROR--------");
          }
          break;
         case MSG_AUTH_COMPLETE: {
           Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
           System.out.println("--------MSG_AUTH_COMPLETE-------");
         }
         break;
       }
		return false;
	}
}
