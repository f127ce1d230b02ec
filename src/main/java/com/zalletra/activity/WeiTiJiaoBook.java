/*
 * Shows the member's unfinished courses as a list inside the pager's fl_layout, loaded from the
 * server, with a blank-page image when none come back. initData registers an "evaluating"
 * broadcast receiver, builds the ListView, starts the first load and wires the tap and scroll
 * listeners. Each broadcast clears the rows and loads again. getALLBookDataFromServer shows a
 * progress dialog, downloads and parses in doInBack, then in postTask either binds a new adapter
 * or shows the blank image. The list field is shared by the receiver, the load and the click
 * handler, and onDestroy unregisters the receiver that initData registered.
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
import com.zalletra.adapters.MyBookAdapter;
import com.zalletra.bean.MyBookbean;
import com.zalletra.main.MyBookDetailsTwo;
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

/**
 * 未提交
 * 
 */
public class WeiTiJiaoBook extends Pager {

	/**
	 * Replaced by each successful parse; the adapter built in postTask wraps the list current at
	 * that moment, and clicks read the field.
	 */
	private List<MyBookbean> list;
	private ListView listView;
	private DialogProgressHelper dialogProgressHelper;
	private int pageNum = 1;
	private BroadcastReceiver broadcastReceiver;

	public WeiTiJiaoBook(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void initData() {
		
		/** 注册广播接收批改完后的结果 */
		if (broadcastReceiver != null) {
			// Dropping the receiver left by an earlier initData call keeps one registration when
			// the page is initialised again.
			context.unregisterReceiver(broadcastReceiver);
		}
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.e("fesfef","dwaddawad");
				pageNum = 1;
				// Clearing the list and notifying the adapter empties the rows at once, before the
				// new load delivers data.
				list.clear();
				if (listView.getAdapter() != null) {
					((MyBookAdapter) listView.getAdapter()).notifyDataSetChanged();
				}
				/** 获取网络信息 */
				getALLBookDataFromServer();
			}
		};

		// Any broadcast sent with action "evaluating" reaches the receiver above and reloads the
		// list.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("evaluating");
		context.registerReceiver(broadcastReceiver, intentFilter);
		listView = new ListView(context);
		listView.setDivider(null);

		list = new ArrayList<MyBookbean>();

		// Earlier children of fl_layout are removed, so the page holds only this list and any
		// empty view added beside it later.
		fl_layout.removeAllViews();
		fl_layout.addView(listView);
		// 获取数据
		getALLBookDataFromServer();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MyBookDetailsTwo.class);
				// Position indexes the list field directly, which matches the rows because the
				// list has no header views and the adapter wraps the same list.
				MyBookbean myBookbean = list.get(position);
				intent.putExtra("videoId", myBookbean.getVideoId());
				intent.putExtra("title", myBookbean.getCourseTitle());
				// Numeric IDs are turned into strings by appending an empty string before going
				// into the intent.
				intent.putExtra("courseId", myBookbean.getProductId() + "");
				LogUtil.e("YiTiJiaoBook.courseId", myBookbean.getProductId() + "");
				intent.putExtra("url", myBookbean.getCourseCover());
				intent.putExtra("courseStartTime", myBookbean.getCourseStartTime());
				intent.putExtra("productCourseId", myBookbean.getProductCourseId());
				intent.putExtra("moocClassId", myBookbean.getMoocClassId() + "");
				context.startActivity(intent);

			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					// When scrolling stops with the final row visible, a toast says there is no
					// more data; no further page is requested.
					if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
						Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}

				}
			
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {		
			}
		});
	}

	/**
	 * 
	 * 从网络获取数据
	 * 
	 */
	private void getALLBookDataFromServer() {
		// The dialog stays up until postTask closes it.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);

		// The member ID comes from the stored property KEY_REG_NUMBER, and type=unfinished selects
		// which set of courses the server returns.
		final String url = ServiceUtils.SERVICE_HOME_ADDR
				+"personalCenter/V2/queryCoursesByMemberId.do?memberId="+ StoreUtils.getProperty(context, "KEY_REG_NUMBER") + "&type=unfinished";
		// 获取网络信息
		 new MyAsyncTask(){
			public void preTask() {
			};

			public void doInBack() {
				
				String respose = HttpHelper.get(url);
			
				// Empty text and the three listed error bodies leave list untouched; any other
				// body is parsed as a JSON array of course beans. Example: on first load with an
				// empty response, list stays the empty ArrayList from initData, so postTask shows
				// the blank image.
				if (!respose.equals("")
						&& !respose.equals("{\"error\":\"0\"}") && !respose.equals("{\"error\":\"1\"}")
						&& !respose.equals("[{\"error\":\"2\"}]")) {
					list = (ArrayList<MyBookbean>) JsonUtil
							.parseJsonToList(
									respose,
									new TypeToken<List<MyBookbean>>() {
									}
											.getType());
				}
			};

			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				//判断没有课程显示空页面
				if (list.size() == 0) {
					ImageView imageView = new ImageView(context);
					imageView.setImageResource(R.drawable.mebook_blank_page);
					FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
		                     FrameLayout.LayoutParams.WRAP_CONTENT);
					  lytp.gravity = Gravity.CENTER;
					  
					imageView.setLayoutParams(lytp);
					imageView.setVisibility(View.VISIBLE);
					// An earlier blank image is removed from the parent first, so repeated empty
					// loads leave only one image there.
					if (listView.getEmptyView() != null) {
						((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
					}
					((ViewGroup) listView.getParent()).addView(imageView);
					listView.setEmptyView(imageView);
				}else{
					// 刷新listview数据
					MyBookAdapter mybookbean = new MyBookAdapter(context, list);
					// Each non-empty load builds a fresh adapter over the current list instead of
					// updating the old one.
					listView.setAdapter(mybookbean);
					mybookbean.notifyDataSetChanged();
				}
			};
		}.execute();
	}

	@Override
	public void onDestroy() {
		// Nulling the field lets a later initData skip its unregister step for a receiver that is
		// already gone.
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	}
}
