/*
 * Shows a wait dialog in onPreExecute and closes it in onPostExecute; the background step returns
 * true with no other work, so the result is not inspected.
 */
package com.zalletra.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalletra.main.R;
import com.zalletra.utils.AndroidUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 大作业列表
 *
 */
public class GetWorkListTask extends AsyncTask<Void, Void, Boolean> {

	private List<Map<String, String>> workList= new LinkedList<Map<String, String>>();

	private Context mContext;

	private String bindNum;

	private ProgressDialog pDialog;

	public GetWorkListTask(Context context,String bindNum) {
		mContext = context;
		this.bindNum=bindNum;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// pDialog is kept in a field so onPostExecute, which runs on the UI thread after
		// doInBackground, can close this same dialog.
		pDialog = AndroidUtils.showProcessDialog(mContext, mContext
				.getResources().getString(R.string.tip_dlg_wait));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		AndroidUtils.closeProcessDialog(pDialog);
	}

}
