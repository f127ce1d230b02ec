/*
 * Login task that posts the given map to V1/mobileLogin.do behind a wait dialog and parses the
 * reply into a ResponseBean. A code of "0" saves the member id, nickname, phone and chat account
 * through StoreUtils and leads to iNext.handleNext. Any other outcome shows a choice dialog whose
 * positive button opens PWDResetActivity.
 */
package com.zalletra.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalletra.bean.ResponseBean;
import com.zalletra.interfaces.INext;
import com.zalletra.main.PWDResetActivity;
import com.zalletra.main.R;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.HTTPUtils;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Starts as an empty map; the three-argument constructor replaces it with the caller's map,
	 * while the no-arg one leaves mContext and iNext null.
	 */
	private Map<String, String> paramMap = new HashMap<String, String>();

	private String errMsg;

	private String servResp;

	private ResponseBean respBean;

	private Context mContext;

	private ProgressDialog pDialog;

	private INext iNext;

	public LoginTask(){}

	public LoginTask(Context context, Map<String, String> map,INext iNext) {
		mContext = context;
		paramMap = map;
		this.iNext = iNext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = AndroidUtils.showProcessDialog(mContext, mContext
				.getResources().getString(R.string.tip_dlg_wait));
	}

	@Override
	protected Boolean doInBackground(Void... map) {
		boolean result;
		try {
			servResp = HTTPUtils.httpMethod("V1/mobileLogin.do", paramMap, "POST");
			respBean = StringUtils.JSON2Object(servResp,
					ResponseBean.class);
			LogUtil.e("login", respBean.getCode());
			// Profile fields are stored only when the code reports success, so a failed login
			// leaves the saved values untouched.
			if (respBean.getCode().equalsIgnoreCase("0")) {
				StoreUtils.setProperty(mContext, "KEY_REG_NUMBER", respBean.getMemberId());
				StoreUtils.setProperty(mContext, "user",respBean.getNickName());
				StoreUtils.setProperty(mContext, "userphones",respBean.getPhone());
				StoreUtils.setProperty(mContext, "hxacount",respBean.getHxUserName());
				StoreUtils.setProperty(mContext, "hxPwd",respBean.getHxPwd());
			}
			// Runs whatever the code is: an empty phone saves "1" under "phone", and a null phone
			// throws a NullPointerException that the catch turns into a failure, even after a code
			// of "0" has saved the profile.
			if (respBean.getPhone().equals("")) {
				StoreUtils.setProperty(mContext, "phone","1");
			}
			if (respBean.getCode().equalsIgnoreCase("0")) {
				result = true;
			} else {
				errMsg = respBean.getMsg();
				LogUtil.e("sdaDer",errMsg);
				result = false;
			}
		}catch (Exception e) {
			// Only a NullPointerException with no detail message prints exactly this name. In that
			// case a reply equal to the code 102 string gets the not-registered message and any
			// other reply gets the account-or-password message; every other exception gets the
			// network message.
			if(e.toString().equals("java.lang.NullPointerException")){
				errMsg = "账号或密码有问题";
				if("{\"code\":\"102\",\"msg\":\"无此用户\"}".equals(servResp)){
					errMsg = "该账号未注册";
				}
			}else{
				errMsg = "亲，网络有点问题哟！";
				LogUtil.e("sdaD",e.toString());
			}
			result = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		AndroidUtils.closeProcessDialog(pDialog);
		// Success goes straight to iNext.handleNext without a result dialog.
		if (result) {
			iNext.handleNext();
		} else {

			String title = mContext.getResources().getString(
					R.string.title_login_fail);
			String posBtn = mContext.getResources().getString(
					R.string.str_btn_pwdfb);
			String negBtn = mContext.getResources().getString(
					R.string.str_btn_cancel);
			// The positive button leads from the failure dialog to password reset, passing
			// restType "1"; the negative one only cancels the dialog.
			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent=new Intent();
					intent.putExtra("restType", "1");
					intent.setClass(mContext, PWDResetActivity.class);
					mContext.startActivity(intent);
				}
			};
			DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			};
			AndroidUtils.showSelectDialog(mContext, title, errMsg, posBtn,
					posListener, negBtn, negListener, false);
			
		}
	}
}
