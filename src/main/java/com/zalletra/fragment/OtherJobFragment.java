/*
 * Shows a paged list of classmates' job submissions for the stored registration number, ten rows
 * per page. onCreateView builds the request prefix, wires the views, registers a receiver for the
 * "zalletra" action, shows a progress dialog and requests page 1. The request callback parses the
 * reply, appends it to the shared list, rebuilds the adapter and scrolls to the first row of the
 * new page. A footer pull advances pageNum while the last parsed page's count allows it, and a
 * failed request steps pageNum back. Tapping a row opens JobDetailAdComment with that row's
 * fields.
 */
package com.zalletra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.adapters.OtherJobAdapter;
import com.zalletra.bean.ImageList;
import com.zalletra.bean.JobListBean;
import com.zalletra.main.JobDetailAdComment;
import com.zalletra.main.R;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.AbDateUtil;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人作业
 *
 */
public class OtherJobFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private View view;
	private Context context;
	/**
	 * Page sent as the last URL parameter. It starts at 1, onFooterRefresh raises it before
	 * fetching, and onFailure lowers it again only when it is above 1.
	 */
	private int pageNum = 1;
	private PullToRefreshView main_pull_refresh;
	private String url;
	private ListView listView;
	private ImageView img_check_task; // 去检查作业按钮
	private String regNumber;
	/**
	 * Rows on screen, kept across pages. The adapter is built from this list and the click handler
	 * indexes it by position, so the two must stay the same object.
	 */
	private ArrayList<JobListBean> list = new ArrayList<JobListBean>();
	/**
	 * Rows from the last reply that parsed; it stays null until then. onFooterRefresh reads the
	 * page count from its first element.
	 */
	private ArrayList<JobListBean> jobListBeans;
	private OtherJobAdapter jobAdapter;
	private RelativeLayout rela_nodate;
	String myResult = null;
	private boolean refresh;
	private DialogProgressHelper dialogProgressHelper;
	private BroadcastReceiver broadcastReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_otherjob_list, container,
				false);
		context = getActivity();

		regNumber = StoreUtils
				.getProperty(context, "KEY_REG_NUMBER");
		// The prefix ends in "page=" so getDataFromServer can append pageNum; for example, pageNum
		// 3 gives "...&pageSize=10&page=3".
		url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "moocStudentJobInterface/getMyClassmateJobs.do?" + "memberId="
				+ regNumber + "&pageSize=10&page=";
		initView();
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A "zalletra" broadcast reloads from page 1. Clearing first makes the reload
				// replace the rows instead of adding to them.
				pageNum = 1;
				list.clear();

				getDataFromServer();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("zalletra");
		// Registered on the activity context held in the field, which is the same context
		// onDestroyView unregisters from.
		context.registerReceiver(broadcastReceiver, intentFilter);
		// The fragment instance can outlive its view, so rows left from an earlier view are
		// dropped before page 1 is requested again.
		list.clear();
		// Both request callbacks close this dialog, whatever the reply.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(getActivity(),
				null);
		getDataFromServer();
		return view;
	}

	private void initView() {

		img_check_task = (ImageView) view.findViewById(R.id.img_check_task);
		img_check_task.setVisibility(View.GONE);
		rela_nodate = (RelativeLayout) view.findViewById(R.id.rela_nodate);
		rela_nodate.setVisibility(View.VISIBLE);
		listView = (ListView) view.findViewById(R.id.listView);
		// Until an adapter with rows is set, the list shows rela_nodate instead.
		listView.setEmptyView(rela_nodate);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(context, JobDetailAdComment.class);
				// The row position is used directly as an index into list, which is the list the
				// current adapter was built from.
				JobListBean jobListBean = list.get(position);
				ArrayList<ImageList> imgList = jobListBean.getImgList();
				intent.putExtra("title", jobListBean.getTitle());
				LogUtil.e("title", jobListBean.getStudentName());
				intent.putExtra("name", jobListBean.getStudentName());
				intent.putExtra("studentJobId", jobListBean.getStudentJobId());
				intent.putExtra("time",
						AbDateUtil.getStringByFormat(
								jobListBean.getSubmitDate(), "yyyy-MM-dd"));
				intent.putExtra("type", 2);
				intent.putParcelableArrayListExtra("imageList", imgList);
				context.startActivity(intent);
			}
		});
		main_pull_refresh = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh);
		main_pull_refresh.setOnHeaderRefreshListener(this);
		main_pull_refresh.setOnFooterRefreshListener(this);
	}

	private void getDataFromServer() {
		// The page number is read when the request starts; for example, pageNum 2 requests url +
		// "2".
		String urlP = url + pageNum;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, urlP,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
						if (!responseInfo.result.toString().equals("")) {
							// The reply {"error":"0"} drops every loaded row, and the list is
							// given a new empty adapter. The bracketed error replies leave list and
							// views unchanged, and an empty reply does nothing.
							if (responseInfo.result.toString().equals(
									"{\"error\":\"0\"}")) {
								list = new ArrayList<JobListBean>();
								jobAdapter = new OtherJobAdapter(context, list);
								listView.setAdapter(jobAdapter);
							} else if (responseInfo.result.toString().equals(
									"[{\"error\":\"1\"}]")
									|| responseInfo.result.toString().equals(
									"[{\"error\":\"0\"}]")) {
							} else {

								// Any non-empty reply that is not one of the error literals is
								// parsed as a JSON array of JobListBean.
								jobListBeans = (ArrayList<JobListBean>) JsonUtil
										.parseJsonToList(
												responseInfo.result.toString(),
												new TypeToken<List<JobListBean>>() {
												}.getType());
								// A null or empty parse leaves list unchanged, so rows already
								// loaded stay.
								if (jobListBeans != null
										&& jobListBeans.size() > 0) {
									list.addAll(jobListBeans);
								}
								// With no rows at all, the pull view's children are removed and
								// black_ground_other is inflated into it as the empty view. Only
								// the header refresh is ended in this case.
								if (list.size() == 0) {
									main_pull_refresh.onHeaderRefreshComplete();
									main_pull_refresh.removeAllViews();
									listView.setEmptyView(View.inflate(context,
											R.layout.black_ground_other,
											main_pull_refresh));
								} else {
									rela_nodate.setVisibility(View.GONE);
									jobAdapter = new OtherJobAdapter(context,
											list);
									listView.setAdapter(jobAdapter);
									// A new adapter would otherwise start at the top, so the list
									// scrolls to the first row of the newest page; for example,
									// pageNum 3 selects row 20.
									listView.setSelection((pageNum - 1) * 10);

									main_pull_refresh.onHeaderRefreshComplete();
									main_pull_refresh.onFooterRefreshComplete();
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
						// This undoes the increment from onFooterRefresh so the next pull asks for
						// the same page again. Page 1 is never lowered below 1.
						if (pageNum > 1) {
							pageNum--;
						}
						main_pull_refresh.onHeaderRefreshComplete();
						main_pull_refresh.onFooterRefreshComplete();
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, which registers a new receiver each time
		// the view is created.
		context.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		// The number is raised before the check. With a page count of 3, pulls from page 1 and
		// page 2 fetch (1 < 3, 2 < 3), and the pull to page 4 fails the check (3 < 3 is false).
		pageNum++;
		if (jobListBeans != null && !jobListBeans.isEmpty()
				&& (pageNum - 1) < jobListBeans.get(0).getPageCount()) {
			getDataFromServer();
		} else {
			Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
			main_pull_refresh.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh = true;
		// A header pull only ends the refresh animation and sends no request.
		main_pull_refresh.onHeaderRefreshComplete();
	}

}
