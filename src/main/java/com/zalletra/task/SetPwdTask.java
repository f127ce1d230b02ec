/*
 * Posts the given map to setPwd.do without any wait dialog, treating an error field of "0" as
 * success. Success calls iNext.handleNext; failure shows errMsg in a toast.
 */
package com.zalletra.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalletra.bean.ResponseBean;
import com.zalletra.interfaces.INext;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.HTTPUtils;
import com.zalletra.utils.StringUtils;

import java.util.Map;

/** 
 * 设置密码
 *
 */
public class SetPwdTask extends AsyncTask<Void, Void, Boolean> {
	private String errMsg;

	private Context mContext;

	private Map<String, String> paramMap;

	private String servResp;

	private ResponseBean response;

	private INext iNext;

	/**
	 * The no-arg constructor leaves mContext and iNext null, and onPostExecute reads both.
	 */
	public SetPwdTask(){}
	
	public SetPwdTask(Context context, Map<String, String> paramMap,
			INext iNext) {
		this.mContext = context;
		this.paramMap = paramMap;
		this.iNext = iNext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result;
		try {
			servResp = HTTPUtils.httpMethod("setPwd.do", paramMap, "POST");
			response = (ResponseBean) StringUtils.JSON2Object(servResp,
					ResponseBean.class);
			if (response.getError().equalsIgnoreCase("0")) {
				result = true;
			} else {
				errMsg = response.getMsg();
				result = false;
			}
		} catch (Exception e) {
			// If the reply parsed but reading it threw, for example on a null error field, its msg
			// is used; if parsing never produced a response, the exception message is.
			errMsg = response != null ? response.getMsg() : e.getMessage();
			result = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			iNext.handleNext();
		} else {
			AndroidUtils.showToast(mContext, errMsg);
		}
	}
}
