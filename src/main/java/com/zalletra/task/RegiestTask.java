/*
 * Registration task that posts the given map to mobileregister.do behind a wait dialog and parses
 * the reply into a RegResponseBean. An error field of "0" is success; otherwise the reply's msg,
 * or the exception message, is kept. onPostExecute shows a result dialog, and on success its
 * confirm button passes the registration type and the new member id to regNext.
 */
package com.zalletra.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zalletra.bean.RegResponseBean;
import com.zalletra.interfaces.IRegNext;
import com.zalletra.main.R;
import com.zalletra.utils.AndroidUtils;
import com.zalletra.utils.HTTPUtils;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StringUtils;

import java.util.Map;

/**
 * 注册
 *
 */
public class RegiestTask extends AsyncTask<Void, Void, Boolean> {

	private Map<String, String> paramMap;

	private String errMsg;

	private String servResp;

	private RegResponseBean response;

	private Context mContext;

	private ProgressDialog pDialog;

	private IRegNext regNext;

	/**
	 * Callers must use the three-argument constructor; the no-arg one leaves mContext, which
	 * onPreExecute reads, null.
	 */
	public RegiestTask(){}

	public RegiestTask(Context context, Map<String, String> map,
			IRegNext regNext) {
		paramMap = map;
		mContext = context;
		this.regNext = regNext;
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
			servResp = HTTPUtils.httpMethod("mobileregister.do", paramMap, "POST");
			LogUtil.e("regist",servResp);
			response = (RegResponseBean) StringUtils.JSON2Object(servResp,
					RegResponseBean.class);
			if (response.getError().equalsIgnoreCase("0")) {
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
		String title;
		String posBtn = mContext.getResources().getString(
				R.string.str_btn_confirm);
		DialogInterface.OnClickListener posListener;
		if (result) {
			title = mContext.getResources()
					.getString(R.string.title_reg_success);
			posListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// response and paramMap are read when the button is clicked, so "type" must
					// have been in the posted map, and getMemberId comes from the success reply.
					regNext.handleRegNext(paramMap.get("type"),
							response.getMemberId());
				}
			};
		} else {
			title = mContext.getResources().getString(R.string.title_reg_fail);
			posListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		// errMsg stays null on success, so the success dialog gets no message text.
		AndroidUtils.showTipDialog(mContext, title, errMsg, posBtn,
				posListener, false);
	}

}
