/*
 * Lists the group chats the user belongs to through the IM SDK. onCreate calls initDate before
 * initView. initDate shows a progress dialog and logs in with the stored member number, and after
 * a successful login it asks the tribe service for all tribes. That callback replaces list, builds
 * a new adapter and attaches it to the list view, so it relies on initView having found the list
 * view by then. Tapping a row opens the SDK's tribe chat screen for that row's tribe id. The
 * pull-to-refresh handlers only end their animations and load nothing.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.baidu.mobstat.StatService;
import com.zalletra.adapters.AliYWqunAdapter;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 阿里云旺群组列表
 */
public class AliYWQunlistActivity extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ImageButton main_top_left;// 返回
	private TextView main_top_title;
	private PullToRefreshView main_pull_refresh;
	private ListView listView;
	/**
	 * Replaced wholesale by the server result; clicked rows index into it, so it must stay the
	 * list the adapter was built with.
	 */
	private ArrayList<YWTribe> list = new ArrayList<YWTribe>();
	private AliYWqunAdapter adapter;
	private RelativeLayout rela_nodate;
	private ImageView img_blankpage;
	private DialogProgressHelper dialogProgressHelper;// 加载提示框

	/**
	 * IM kit and its tribe service, set in initDate and used by the login, fetch and row-click
	 * callbacks.
	 */
	YWIMKit mIMKit;
	IYWTribeService tribeService;
	String regNumber = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_aliyw_talk);
		regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		// initDate only starts the asynchronous login; the views its callbacks touch are looked up
		// by initView right after.
		initDate();
		initView();
	}

	private void initView() {
		rela_nodate = (RelativeLayout) findViewById(R.id.rela_nodate);
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		main_top_title = (TextView) findViewById(R.id.main_top_title);
		main_top_title.setText("阿里群组");
		img_blankpage = (ImageView) findViewById(R.id.img_blankpage);
		listView = (ListView) findViewById(R.id.listView);
		// rela_nodate shows while there is no adapter or it is empty, e.g. before the tribe fetch
		// returns.
		listView.setEmptyView(rela_nodate);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list, which matches the adapter because both are set together
				// in the tribe callback.
				Intent intent = mIMKit.getTribeChattingActivityIntent(list.get(
						position).getTribeId());
				startActivity(intent);
			}
		});
		main_pull_refresh = (PullToRefreshView) findViewById(R.id.main_pull_refresh);
		main_pull_refresh.setOnHeaderRefreshListener(this);
		main_pull_refresh.setOnFooterRefreshListener(this);

	}

	private void initDate() {
		// The dialog stays open until login fails or the tribe fetch ends either way; a login
		// success alone does not close it.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
		// 获取IMkit实例对象
		mIMKit = (YWIMKit) YWAPI.getIMKitInstance();
		tribeService = mIMKit.getTribeService();
		String userid = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		String password = "123456";
		final IYWLoginService loginService = mIMKit.getLoginService();
		YWLoginParam loginParam = YWLoginParam.createLoginParam(userid,
				password);
		// Tribes are fetched only after a successful login, from inside its onSuccess.
		loginService.login(loginParam, new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				Toast.makeText(AliYWQunlistActivity.this, "阿里登陆成功", Toast.LENGTH_LONG).show();

				// 获得自己所在的群
				IWxCallback callback = new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						AbDialogUtil
								.closeProcessDialog(dialogProgressHelper);
						// result[0] is cast to the tribe list, and a fresh adapter is built on
						// each fetch rather than refreshing the old one.
						list = (ArrayList<YWTribe>) result[0];
						adapter = new AliYWqunAdapter(AliYWQunlistActivity.this,
								list);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onError(int code, String info) {
						AbDialogUtil
								.closeProcessDialog(dialogProgressHelper);
					}
				};
				tribeService.getAllTribesFromServer(callback);
			}

			@Override
			public void onProgress(int arg0) {

			}

			@Override
			public void onError(int errCode, String description) {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// Shows the SDK's description and error code to the user.
				Toast.makeText(AliYWQunlistActivity.this,
						"阿里登陆失败" + description + "/" + errCode, Toast.LENGTH_LONG).show();
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics page tracking, paired with the StatService.onPause call in onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		}

	}


	private boolean refresh = false;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		// There is no paging: a footer pull always reports no more data and ends its animation.
		Toast.makeText(AliYWQunlistActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
		main_pull_refresh.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull ends at once without refetching the tribes.
		refresh = true;
		main_pull_refresh.onHeaderRefreshComplete();
	}

}
