/*
 * Logs into the instant-messaging kit with the stored member id, then fetches the groups the user
 * belongs to and lists them. Tapping a row opens that group's chat. Control passes through nested
 * callbacks: login success starts the group fetch, and fetch success replaces the backing list and
 * sets a new adapter, so rows appear only after both succeed. A progress dialog opened before
 * login is closed on fetch success, fetch error and login error. Pulling the header or the footer
 * only ends the refresh animation, and nothing is reloaded.
 */
package com.zalletra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zalletra.main.R;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 讨论交流页（阿里云旺）：登录云旺，列出自己所在的群，点击进入群聊。AliYWQunlistActivity 的页签形式。
 */
public class AliYWTalkFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView main_pull_refresh;
	private ListView listView;
	/**
	 * Starts empty and is replaced, not filled, by the fetched list. The click handler indexes
	 * whichever list the current adapter shows.
	 */
	private ArrayList<YWTribe> list = new ArrayList<YWTribe>();
	private AliYWqunAdapter adapter;
	private DialogProgressHelper dialogProgressHelper;// 加载提示框

	/**
	 * Set in initDate. Rows exist only after login succeeds, and by then the kit is set for the
	 * click handler.
	 */
	YWIMKit mIMKit;
	IYWTribeService tribeService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aliyw_talk, container, false);
		// 页签中没有返回
		view.findViewById(R.id.main_top_left).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.main_top_title)).setText("阿里群组");
		listView = (ListView) view.findViewById(R.id.listView);
		// ListView shows this no-data layout while the adapter is absent or empty, which covers
		// both the wait before the fetch returns and a failed fetch.
		listView.setEmptyView((RelativeLayout) view.findViewById(R.id.rela_nodate));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list object the adapter was built with, so the tapped
				// row and the opened group match.
				Intent intent = mIMKit.getTribeChattingActivityIntent(list.get(position).getTribeId());
				startActivity(intent);
			}
		});
		main_pull_refresh = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh);
		main_pull_refresh.setOnHeaderRefreshListener(this);
		main_pull_refresh.setOnFooterRefreshListener(this);
		// Runs on every view creation, so coming back after the view was destroyed logs in and
		// fetches again.
		initDate();
		return view;
	}

	private void initDate() {
		// Shown before any network work. It is closed by the fetch callbacks or by the login error
		// callback.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(getActivity(), null);
		// 获取IMkit实例对象
		mIMKit = YWAPI.getIMKitInstance();
		tribeService = mIMKit.getTribeService();
		// The member id saved under KEY_REG_NUMBER is used as the chat account id.
		String userid = StoreUtils.getProperty(getActivity(), "KEY_REG_NUMBER");
		String password = "123456";
		IYWLoginService loginService = mIMKit.getLoginService();
		YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
		loginService.login(loginParam, new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				// Callbacks can arrive after the fragment has detached. getActivity is then null,
				// and a Toast needs a context.
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "阿里登陆成功", Toast.LENGTH_LONG).show();
				// 获得自己所在的群
				tribeService.getAllTribesFromServer(new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						// Closed before the detach check, so a detached fragment does not leave
						// the dialog showing.
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
						if (getActivity() == null) {
							return;
						}
						// The first callback value is taken as the group list and becomes the new
						// backing list.
						list = (ArrayList<YWTribe>) result[0];
						// A new adapter is built for each fetch so that it binds to the new list
						// object.
						adapter = new AliYWqunAdapter(getActivity(), list);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onError(int code, String info) {
						// On fetch failure the previous list stays, and with no adapter the
						// no-data layout keeps showing.
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
					}
				});
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int errCode, String description) {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				if (getActivity() != null) {
					// Shows the kit's description and error code after the failure text.
					Toast.makeText(getActivity(), "阿里登陆失败" + description + "/" + errCode, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page statistics start here and stop in onPause, so the two calls must stay paired.
		StatService.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Groups come in one call with no paging, so a footer pull only tells the user there is
		// nothing more and resets.
		Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
		main_pull_refresh.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull completes at once without fetching again.
		main_pull_refresh.onHeaderRefreshComplete();
	}
}
