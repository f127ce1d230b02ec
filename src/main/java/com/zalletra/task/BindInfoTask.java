/*
 * Background task that posts the given parameters to one of two bind endpoints, chosen by status,
 * while a wait dialog is shown. The reply is parsed into a ResponseBean, and an error field of "0"
 * counts as success. onPostExecute closes the dialog and shows a result dialog whose confirm
 * button calls iNext.handleNext on success or just dismisses on failure.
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
 * 绑码
 *
 */
public class BindInfoTask extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;

	private String status;

	private Map<String, String> paramMap;

	private String errMsg;

	private String servResp;

	private ResponseBean respBean;

	private ProgressDialog pDialog;

	private INext iNext;

	public BindInfoTask(Context context, String status,
			Map<String, String> paramMap, INext iNext) {
		mContext = context;
		this.status = status;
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
			// status "2" selects bindStuNumByMemberId.do and "0" selects bindGradeByStuNum.do; any
			// other value leaves the action empty, and a null status throws and is reported as a
			// failure.
			String action = "";
			if (status.equalsIgnoreCase("2")) {
				action = "bindStuNumByMemberId.do";
			}
			if(status.equalsIgnoreCase("0")){
				action = "bindGradeByStuNum.do";
			}
			servResp = HTTPUtils.httpMethod(action, paramMap, "POST");
			LogUtil.e("binddhaoma",servResp);
			respBean = (ResponseBean) StringUtils.JSON2Object(servResp,
					ResponseBean.class);
			if (respBean.getError().equalsIgnoreCase("0")) {
				result = true;
			} else {
				errMsg = respBean.getMsg();
				result = false;
			}
		} catch (Exception e) {
			// Network, parse and null-field errors all end here, and the exception message becomes
			// the text of the failure dialog.
			errMsg = e.getMessage();
			result = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		AndroidUtils.closeProcessDialog(pDialog);
		String title;
		String posBtn = mContext.getResources().getString(
				R.string.str_btn_confirm);
		DialogInterface.OnClickListener posListener;
		if (result) {
			title = mContext.getResources().getString(
					R.string.title_bind_success);
			posListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					iNext.handleNext();
				}

			};
		} else {
			title = mContext.getResources().getString(R.string.title_bind_fail);
			posListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		// errMsg is only set on failure, so the success dialog gets null as its message.
		AndroidUtils.showTipDialog(mContext, title, errMsg, posBtn,
				posListener, false);
	}

}
