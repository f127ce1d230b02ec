/*
 * Password reset task that posts the given map to mobileResetPwd.do behind a wait dialog. Unlike
 * the other tasks, success here is a code of "100". The dialog in onPostExecute uses errMsg as its
 * text on both branches: on success it holds the success tip and confirm calls iNext.handleNext;
 * on failure it holds the reply's or exception's message and the retry button only dismisses.
 */
package com.zalletra.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zalletra.bean.ResponseBean;
import com.zalletra.interfaces.INext;
import com.zalletra.main.R;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.HTTPUtils;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StringUtils;

import java.util.Map;

/**
 * 重置密码
 *
 */
public class ResetPwdTask extends AsyncTask<Void, Void, Boolean> {
	private String errMsg;

	private Context mContext;

	private Map<String, String> paramMap;

	private String servResp;

	private ResponseBean response;

	private ProgressDialog pDialog;

	private INext iNext;

	/**
	 * Callers must use the three-argument constructor; this one leaves mContext null.
	 */
	public ResetPwdTask(){}
	public ResetPwdTask(Context context, Map<String, String> paramMap,
			INext iNext) {
		this.mContext = context;
		this.paramMap = paramMap;
		this.iNext = iNext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = AndroidUtils.showProcessDialog(mContext, mContext
				.getResources().getString(R.string.tip_dlg_wait));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result;
		try {
			servResp = HTTPUtils.httpMethod("mobileResetPwd.do", paramMap, "POST");
			response = (ResponseBean) StringUtils.JSON2Object(servResp,
					ResponseBean.class);
			// Logging comes after parsing, so if parsing throws, the raw reply is not logged.
			LogUtil.e("重置密码",servResp);
			if (response.getCode().equalsIgnoreCase("100")) {
				// Resources are read here on the background thread; the string is only displayed
				// later in onPostExecute.
				errMsg = mContext.getResources().getString(
						R.string.tip_resetpwd_success);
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
		AndroidUtils.closeProcessDialog(pDialog);
		if (result) {
			String title = mContext.getResources().getString(
					R.string.title_setpwd_success);
			String posBtn = mContext.getResources().getString(
					R.string.str_btn_confirm);
			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					iNext.handleNext();
				}
			};
			AndroidUtils.showTipDialog(mContext, title, errMsg, posBtn,
					posListener, false);
		} else {
			String title = mContext.getResources().getString(
					R.string.title_setpwd_fail);
			String posBtn = mContext.getResources().getString(
					R.string.str_btn_retry);
			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Retry does not run the task again; it only closes the dialog.
					dialog.dismiss();
				}
			};
			AndroidUtils.showTipDialog(mContext, title, errMsg, posBtn,
					posListener, false);
		}
	}
}
