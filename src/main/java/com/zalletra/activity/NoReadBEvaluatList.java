/*
 * Shows the member's unfinished courses as a list inside fl_layout. initData builds a new ListView
 * and registers a receiver for "evaluating" broadcasts, which clears the list and reloads it. It
 * also starts the first load, which either shows a centred blank-page image or sets a
 * MyEvaluatListAdapter. Tapping an item whose isEvaluation is "Y" opens the evaluation screen or
 * its result screen. onDestroy unregisters the receiver.
 */
package com.zalletra.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zalletra.adapters.MyEvaluatListAdapter;
import com.zalletra.bean.MyBookbean;
import com.zalletra.main.EvaluatResultActivity;
import com.zalletra.main.EvaluatingActivity;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class NoReadBEvaluatList extends Pager {
	private ListView listView;
	/**
	 * Replaced as a whole by each successful parse; the adapter, the click listener and the
	 * receiver all read it.
	 */
	private List<MyBookbean> list;
	private int pageNum = 1;
	/**
	 * Held so that a repeat initData or onDestroy can unregister it; without that, every broadcast
	 * would trigger one reload per registration.
	 */
	private BroadcastReceiver bcr;

	public NoReadBEvaluatList(final Context context) {
		super(context);
		// Stores the context in the field inherited from Pager, which is then used for views,
		// receivers and intents.
		this.context = context;
	}

	@Override
	public void initData() {
		// A previous receiver is removed before a new one is made, so repeated initData calls
		// leave one registered.
		if (bcr != null) {
			context.unregisterReceiver(bcr);
			bcr = null;
		}
		listView = new ListView(context);
		listView.setDivider(null);
		list = new ArrayList<MyBookbean>();
		// Removes the old list and any blank-page image before the new ListView is added.
		fl_layout.removeAllViews();
		fl_layout.addView(listView);

		bcr = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.e("fesfef", "dwaddawad");

				// Clears the rows before reloading; if the reload fails, the list stays empty and
				// the blank image is shown.
				list.clear();
				listView.setAdapter(null);
				getALLBookDataFromServer();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("evaluating");
		context.registerReceiver(bcr, filter);

		getALLBookDataFromServer();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Comparing from the literal tolerates a null field; items not marked "Y" do
				// nothing when tapped.
				if ("Y".equals(list.get(position).getIsEvaluation())) {
					// A "notanswer" state opens EvaluatingActivity; any other state, null
					// included, opens EvaluatResultActivity with type "2".
					if ("notanswer"
							.equals(list.get(position).getEvaluationState())) {
						Intent intent = new Intent(NoReadBEvaluatList.this.context,
								EvaluatingActivity.class);
						intent.putExtra("productCourseId", list.get(position)
								.getProductCourseId());
						intent.putExtra("title", list.get(position)
								.getCourseTitle());
						NoReadBEvaluatList.this.context.startActivity(intent);
					} else {
						Intent intent = new Intent(NoReadBEvaluatList.this.context,
								EvaluatResultActivity.class);
						intent.putExtra("productCourseId", list.get(position)
								.getProductCourseId());
						intent.putExtra("title", list.get(position)
								.getCourseTitle());
						intent.putExtra("type", "2");
						NoReadBEvaluatList.this.context.startActivity(intent);
					}
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The toast shows each time scrolling settles with the last row visible, including
				// when all rows fit on screen.
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
						&& (view.getLastVisiblePosition() == (view.getCount() - 1))) {
					Toast.makeText(NoReadBEvaluatList.this.context, "没有更多数据了",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void getALLBookDataFromServer() {
		final DialogProgressHelper dialog = AbDialogUtil.showProcessDialog(context, null);
		// Always asks for type=unfinished for the member id stored under KEY_REG_NUMBER.
		final String url = ServiceUtils.SERVICE_HOME_ADDR
				+ "personalCenter/V1/queryCoursesByMemberId.do?memberId="
				+ StoreUtils.getProperty(context, "KEY_REG_NUMBER")
				+ "&type=unfinished";

		MyAsyncTask myAsyncTask = new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				String respose = HttpHelper.get(url);

				// Empty text and the three error markers leave list as it was; anything else is
				// parsed into a new list.
				if (respose.equals("")) {
				} else if (respose.equals("{\"error\":\"0\"}")) {
				} else if (respose.equals("{\"error\":\"1\"}")) {
				} else if (respose.equals("[{\"error\":\"2\"}]")) {
				} else {
					LogUtil.e("respodsddd", url);
					list = (ArrayList<MyBookbean>) JsonUtil.parseJsonToList(respose,
							new TypeToken<List<MyBookbean>>() {
							}.getType());
				}
			}

			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialog);

				// Any empty view added earlier is removed before the new image is added, so
				// repeated empty loads do not stack images.
				if (list.size() == 0) {
					ImageView imageview = new ImageView(context);
					imageview.setImageResource(R.drawable.mebook_blank_page);
					FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					lytp.gravity = Gravity.CENTER;
					imageview.setLayoutParams(lytp);
					imageview.setVisibility(View.VISIBLE);
					if (listView.getEmptyView() != null) {
						((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
					}
					((ViewGroup) listView.getParent()).addView(imageview);

					listView.setEmptyView(imageview);

				} else {
					// A new adapter is made on every load over the current list.
					MyEvaluatListAdapter mybookbean = new MyEvaluatListAdapter(
							context, list);
					listView.setAdapter(mybookbean);
					mybookbean.notifyDataSetChanged();
				}
			}
		};
		myAsyncTask.execute();
	}

	@Override
	public void onDestroy() {
		if (bcr != null) {
			context.unregisterReceiver(bcr);
			bcr = null;
		}
	}
}
