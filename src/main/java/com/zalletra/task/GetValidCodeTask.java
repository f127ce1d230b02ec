/*
 * Background task that requests a verification code by sending phone and type as query parameters
 * to getValidate.do through HttpsHelper. A code of "0" in the parsed reply is success; otherwise
 * the reply's msg, or the exception message, is shown as a toast. Nothing is shown on success and
 * no wait dialog is used.
 */
package com.zalletra.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalletra.bean.ResponseBean;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StringUtils;

import java.util.Map;

/** 
 * 获取验证码信息
 *
 */
public class GetValidCodeTask extends AsyncTask<Void, Void, Boolean> {

	private Map<String, String> paramMap;

	private Context mContext;

	private String errMsg;

	private String servResponse;

	private ResponseBean response;
	
	private String phone;
	
	private String type;

	/**
	 * The no-arg constructor leaves mContext null, and the toast in onPostExecute needs it.
	 */
	public GetValidCodeTask(){}

	public GetValidCodeTask(Context context,String phone,String type){
		this.phone=phone;
		this.type=type;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result;
		try {
			// The URL is built by plain concatenation, e.g. phone 123 and type 1 give
			// getValidate.do?phone=123&getType=1 after SERVICE_ADDR.
			servResponse = HttpsHelper.requestHTTPSPage(mContext,
					ServiceUtils.SERVICE_ADDR + "getValidate.do?phone="+phone+
					"&getType="+type, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
			LogUtil.e("asSDASDasd",ServiceUtils.SERVICE_ADDR + "getValidate.do?phone="+phone+
					"&getType="+type);
			LogUtil.e("ZHAOGUMIMA",servResponse);
			response = StringUtils.JSON2Object(servResponse,
					ResponseBean.class);
			if (response.getCode().equalsIgnoreCase("0")) {
				result = true;
			} else {
				errMsg = response.getMsg();
				result = false;
			}
		} catch (Exception e) {
			errMsg = e.getMessage();
			result = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			AndroidUtils.showToast(mContext, errMsg);
		}
	}

}
