/*
 * Shows a paged list of show items under a header holding shortcut tiles and up to three featured
 * slots, and opens an entry's link in AutoTitleActivity. getCommentFromServer runs a MyAsyncTask
 * that fetches page pageNum (10 rows per page) in doInBack, then parses the body into workShowBean
 * in postTask and passes it to initDataFromServer. initDataFromServer appends the page's rows to
 * list, which the adapter and item clicks read. It also refills showLeftList and showRightList,
 * which the featured-slot cases in onClick read. Footer pulls advance pageNum and request the next
 * page while workShowBean reports more pages.
 */
package com.zalletra.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.WorkShowBean;
import com.zalletra.bean.WorkShowListBean;
import com.zalletra.main.AutoTitleActivity;
import com.zalletra.main.EvaluatResultActivity;
import com.zalletra.main.MyShowActivity;
import com.zalletra.main.MyWorkShowActivity;
import com.zalletra.main.MyenergyValue;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;
import com.zalletra.view.PullToRefreshView.OnFooterRefreshListener;
import com.zalletra.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

/**
 * 作品秀界面
 *
 */
public class WorkShowFragment extends Fragment implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private View view;
	private PullToRefreshView main_pull_refresh_view;
	private ListView lv_work_show;
	private ImageView iv_workshow_bar;
	private ImageView iv_workshow_bar_add;
	private LinearLayout ll_allbook_myjob;
	private LinearLayout ll_my_timeaxis;
	private LinearLayout ll_my_energy_value;
	private LinearLayout ll_my_chart_list;
	private RelativeLayout rl_show_left;
	private RelativeLayout rl_show_right1;
	private RelativeLayout rl_show_right2;
	private TextView tv_left_des;
	private TextView tv_left_name;
	private ImageView iv_dazhe;
	private View headerView;
	private TextView tv_high_class;
	private TextView tv_hot_des;
	private ImageView iv_hotbook;
	private TextView tv_second_class;
	private TextView tv_second_des;
	private ImageView iv_second_book;
	private Dialog exitDialog;

	/**
	 * Created in preTask and closed in postTask, so the progress dialog stays up for the whole
	 * request.
	 */
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * Raw body written by doInBack and read afterwards by postTask.
	 */
	private String response;
	private String regNumber;
	/**
	 * Last parsed reply; onFooterRefresh reads its page count to decide whether another page
	 * exists.
	 */
	private WorkShowBean workShowBean;
	private boolean refresh = false;
	/**
	 * Holds the rows of every loaded page in page order and is only appended to in this class.
	 * Adapter position p shows list.get(p).
	 */
	private ArrayList<WorkShowListBean> list = new ArrayList<WorkShowListBean>();
	private ArrayList<WorkShowListBean> showLeftList;
	private ArrayList<WorkShowListBean> showList;
	private ArrayList<WorkShowListBean> showRightList;
	private String barUrl = "http://v.youku.com/v_show/id_XMTQxNDA4NzEwMA==.html?qq-pf-to=pcqq.c2c";
	/**
	 * 1-based number of the page that doInBack requests; onFooterRefresh increments it before
	 * sending the request.
	 */
	private int pageNum = 1;
	DisplayImageOptions options;

	/**
	 * The three slot lists are created before initView, and initData then starts the first
	 * request; options is built afterwards and is read only when images are shown.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_work_show, null);
		regNumber = StoreUtils.getProperty(getActivity(), "KEY_REG_NUMBER");
		showLeftList = new ArrayList<WorkShowListBean>();
		showList = new ArrayList<WorkShowListBean>();
		showRightList = new ArrayList<WorkShowListBean>();
		initView(view);
		initData();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.tu_zhanweitu)
				.showImageForEmptyUri(R.drawable.tu_zhanweitu).showImageOnFail(R.drawable.tu_zhanweitu)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		return view;
	}

	private void initView(View view) {
		main_pull_refresh_view = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view1);
		lv_work_show = (ListView) view.findViewById(R.id.lv_work_show);
		headerView = View.inflate(getActivity(),
				R.layout.fragment_work_show_header, null);
		// The header becomes ListView position 0, so every data row sits one position later than
		// its index in list.
		lv_work_show.addHeaderView(headerView);
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
		iv_workshow_bar = (ImageView) headerView
				.findViewById(R.id.iv_workshow_bar);
		iv_workshow_bar.setOnClickListener(this);
		iv_workshow_bar_add = (ImageView) headerView
				.findViewById(R.id.iv_workshow_bar_add);
		iv_workshow_bar_add.setOnClickListener(this);
		ll_allbook_myjob = (LinearLayout) headerView
				.findViewById(R.id.ll_allbook_myjob);
		ll_allbook_myjob.setOnClickListener(this);

		ll_my_timeaxis = (LinearLayout) headerView
				.findViewById(R.id.ll_my_timeaxis);
		ll_my_timeaxis.setOnClickListener(this);
		ll_my_energy_value = (LinearLayout) headerView
				.findViewById(R.id.ll_my_energy_value);
		ll_my_energy_value.setOnClickListener(this);
		ll_my_chart_list = (LinearLayout) headerView
				.findViewById(R.id.ll_my_chart_list);
		ll_my_chart_list.setOnClickListener(this);
		rl_show_left = (RelativeLayout) headerView
				.findViewById(R.id.rl_show_left);
		rl_show_right1 = (RelativeLayout) headerView
				.findViewById(R.id.rl_show_right1);
		rl_show_right2 = (RelativeLayout) headerView
				.findViewById(R.id.rl_show_right2);
		tv_left_des = (TextView) headerView.findViewById(R.id.tv_left_des);
		tv_left_name = (TextView) headerView.findViewById(R.id.tv_left_name);
		iv_dazhe = (ImageView) headerView.findViewById(R.id.iv_dazhe);
		tv_high_class = (TextView) headerView.findViewById(R.id.tv_high_class);
		tv_hot_des = (TextView) headerView.findViewById(R.id.tv_hot_des);
		iv_hotbook = (ImageView) headerView.findViewById(R.id.iv_hotbook);
		tv_second_class = (TextView) headerView
				.findViewById(R.id.tv_second_class);
		tv_second_des = (TextView) headerView.findViewById(R.id.tv_second_des);
		iv_second_book = (ImageView) headerView
				.findViewById(R.id.iv_second_book);
		lv_work_show.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the header (position 0) is ignored. Row p of list is at position p + 1,
				// e.g. a tap at position 3 opens list.get(2).
				if (position < 1) {
					return;
				}
				WorkShowListBean workShowListBean = list.get(position - 1);
				Intent intent = new Intent(getActivity(), AutoTitleActivity.class);
				intent.putExtra("url", workShowListBean.getAdLink());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		getCommentFromServer();
	}

	@Override
	public void onClick(View v) {
		// initDataFromServer sets this fragment as the listener of the three featured slots only
		// when the matching list has enough entries, so their get calls always find an item.
		switch (v.getId()) {
		case R.id.iv_workshow_bar:
			Intent intent2 = new Intent(getActivity(), AutoTitleActivity.class);
			intent2.putExtra("url", barUrl);
			startActivity(intent2);
			break;
		case R.id.ll_my_energy_value:
			Intent intent3 = new Intent(getActivity(),
					MyenergyValue.class);
			startActivity(intent3);
			break;
		case R.id.iv_workshow_bar_add:
			Intent intent = new Intent(getActivity(),
					MyShowActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_allbook_myjob:
			Intent intent1 = new Intent(getActivity(),
					MyWorkShowActivity.class);
			intent1.putExtra("tabNum", 2);
			startActivity(intent1);
			break;
		case R.id.ll_my_timeaxis:
			Intent intentf = new Intent(getActivity(),
					EvaluatResultActivity.class);
			startActivity(intentf);
			break;
		case R.id.ll_my_chart_list:
			applyClassDeate();
			break;
		case R.id.rl_show_left:
			Intent intent4 = new Intent(getActivity(), AutoTitleActivity.class);
			intent4.putExtra("url", showLeftList.get(0).getAdLink());
			startActivity(intent4);
			break;
		case R.id.rl_show_right1:
			Intent intent5 = new Intent(getActivity(), AutoTitleActivity.class);
			intent5.putExtra("url", showRightList.get(0).getAdLink());
			startActivity(intent5);
			break;
		case R.id.rl_show_right2:
			Intent intent6 = new Intent(getActivity(), AutoTitleActivity.class);
			intent6.putExtra("url", showRightList.get(1).getAdLink());
			startActivity(intent6);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		pageNum++;
		// pageNum is already incremented here, so pageNum - 1 is the last page loaded. With
		// pageCount 3, after page 3 pageNum becomes 4 and 3 < 3 fails. Without a parsed response
		// (none yet, or an empty body) there is no page to load.
		if (workShowBean != null && pageNum - 1 < workShowBean.getPageCount()) {
			getCommentFromServer();
		} else {
			Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
			main_pull_refresh_view.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only sets refresh and closes the header indicator; no request is sent, so the list and
		// featured slots keep what was loaded.
		refresh = true;
		main_pull_refresh_view.onHeaderRefreshComplete();
	}

	private void getCommentFromServer() {
		new MyAsyncTask() {

			@Override
			public void preTask() {
				//加载弹框
				dialogProgressHelper = AbDialogUtil.showProcessDialog(
						getActivity(), null);
			}

			@Override
			public void doInBack() {
				// The page size of 10 must match the (pageNum - 1) * 10 scroll offset in
				// initDataFromServer.
				String url = ServiceUtils.SERVICE_HOME_ADDR
						+ "show/mobile/queryShowList.do?pageSize=10&page="
						+ pageNum;
				response = HttpHelper.get(url);
			}

			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// Parsing happens before the body checks, so workShowBean is replaced even when
				// the body is then skipped.
				workShowBean = JsonUtil.parseJsonToBean(response,
						WorkShowBean.class);
				// Three bodies are skipped without touching the views: an empty string, a success
				// reply with pageCount 0 and an empty list, and a code -1 reply. Any other body
				// whose code is not "0" shows a failure toast.
				if (!response.equals("")
						&& !response
								.equals("{\"pageCount\":0,\"list\":[],\"code\":\"0\",\"msg\":\"show list get success\"}")&&!response.equals("{\"code\":\"-1\",\"msg\":\"select table of ysx_AD Exception \"}")) {
					if (workShowBean.getCode().equals("0")) {
						initDataFromServer();
					} else {
						Toast.makeText(getActivity(), "请求网络失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Both indicators are closed on every outcome, so a skipped or failed page does
				// not leave a pull open.
				main_pull_refresh_view.onHeaderRefreshComplete();
				main_pull_refresh_view.onFooterRefreshComplete();
			}

		}.execute();
	}

	private void initDataFromServer() {
		// Empties the lists from the previous reply before the new bean's lists replace these
		// fields.
		if (showLeftList != null) {
			showLeftList.clear();
		}
		if (showRightList != null) {
			showRightList.clear();
		}
		showLeftList = workShowBean.getShowLeft();
		// A missing or empty left list removes the click listener, so onClick never reads
		// showLeftList.get(0) from an empty list.
		if (showLeftList != null && showLeftList.size() != 0) {
			tv_left_name.setText(showLeftList.get(0).getAdName());
			tv_left_des.setText(showLeftList.get(0).getAdDesc());
			ImageLoader.getInstance().displayImage(
					showLeftList.get(0).getAdPicUrl(), iv_dazhe, options);
			rl_show_left.setOnClickListener(this);
		} else {
			rl_show_left.setOnClickListener(null);
		}
		showList = workShowBean.getShowList();
		if (showList != null && showList.size() != 0) {
			// Rows are appended rather than replaced, so after pages 1 and 2 the list holds 20
			// rows.
			list.addAll(showList);
			// Each page installs a new adapter, and setSelection then jumps to the start of the
			// new page, e.g. pageNum 3 gives (3 - 1) * 10 = 20.
			lv_work_show.setAdapter(new WorkShowFragmentAdapter());
			lv_work_show.setSelection((pageNum - 1) * 10);
			main_pull_refresh_view.onHeaderRefreshComplete();
			main_pull_refresh_view.onFooterRefreshComplete();
		}
		showRightList = workShowBean.getShowRight();
		// A non-empty right list fills the first slot; the second slot needs a second entry.
		if (showRightList != null && showRightList.size() != 0) {
			tv_high_class.setText(showRightList.get(0).getAdName());
			tv_hot_des.setText(showRightList.get(0).getAdDesc());
			ImageLoader.getInstance().displayImage(
					showRightList.get(0).getAdPicUrl(), iv_hotbook, options);
			rl_show_right1.setOnClickListener(this);

			if (showRightList.size() > 1) {
				tv_second_class.setText(showRightList.get(1).getAdName());
				tv_second_des.setText(showRightList.get(1).getAdDesc());
				ImageLoader.getInstance().displayImage(
						showRightList.get(1).getAdPicUrl(), iv_second_book,options);
				rl_show_right2.setOnClickListener(this);
			} else {
				rl_show_right2.setOnClickListener(null);
			}
		}
	}

	/**
	 * Builds a new modal dialog from apply_class_layout on each call and shows it; tapping
	 * iv_apply dismisses it.
	 */
	private void applyClassDeate() {
		exitDialog = new Dialog(getActivity(), R.style.dlg_priority);
		View dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.apply_class_layout, null);
		exitDialog.setContentView(dialogView);
		ImageView iv_apply = (ImageView) dialogView
				.findViewById(R.id.iv_apply);
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_apply:
					if (exitDialog != null) {
						exitDialog.dismiss();
					}
					break;
				default:
					exitDialog.dismiss();
					break;
				}
			}
		};
		iv_apply.setOnClickListener(clickListener);
		exitDialog.show();
	}

	/**
	 * Reads the fragment's list directly, so getCount follows list as pages are appended. getItem
	 * and getItemId return fixed values, and the item click handler reads list itself.
	 */
	private class WorkShowFragmentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row reuses the ViewHolder stored in its tag and skips inflation and view
			// lookups; a new row stores a fresh ViewHolder after inflating.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(),
						R.layout.item_frgworkshow_hot_book, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_tv_vedio = (ImageView) convertView
						.findViewById(R.id.iv_tv_vedio);
				viewHolder.tv_high_class = (TextView) convertView
						.findViewById(R.id.tv_high_class);
				viewHolder.tv_item_desc = (TextView) convertView
						.findViewById(R.id.tv_item_desc);
				viewHolder.tv_start_time = (TextView) convertView
						.findViewById(R.id.tv_start_time);
				convertView.setTag(viewHolder);
			}
			WorkShowListBean workShowListBean = list.get(position);
			ImageLoader.getInstance().displayImage(
					workShowListBean.getAdPicUrl(), viewHolder.iv_tv_vedio,options);
			viewHolder.tv_high_class.setText(workShowListBean.getAdName());
			viewHolder.tv_item_desc.setText(workShowListBean.getAdDesc());
			viewHolder.tv_start_time.setText(workShowListBean.getDate());
			return convertView;
		}

		class ViewHolder {
			ImageView iv_tv_vedio;
			TextView tv_high_class;
			TextView tv_item_desc;
			TextView tv_start_time;
		}
	}
}
