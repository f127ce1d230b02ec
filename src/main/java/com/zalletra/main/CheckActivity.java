/*
 * Shows a list of reviewed works for the stored member and opens a detail screen when a row is
 * tapped. onCreate binds the views, then inData starts getALLBookDataFromServer. That method
 * clears the list and fetches page 1 on a MyAsyncTask: doInBack parses the response into CheckBen
 * entries, and postTask builds a fresh CheckAdapter. The activity's list field is shared by the
 * worker, the adapter and the row-click handler, so a row position maps straight to an entry. The
 * pull-to-refresh header and footer callbacks only end their animations; no further page is
 * requested.
 */
package com.zalletra.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalletra.bean.CheckBen;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品点评
 */
@SuppressLint({ "ViewHolder", "HandlerLeak", "NewApi", "InflateParams" }) 
public class CheckActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    private Context context;
	private ProgressBar pb_allbook;
	private ImageButton main_top_left;
	private TextView main_top_title;
	// Replaced wholesale by the worker with the parsed data; the adapter receives this same
	// reference, and row clicks index into it.
	private List<CheckBen.DataEntity> list;
	private ListView listview;
	private boolean refresh = false;
	private PullToRefreshView main_pull_refresh;
	private TextView tv_no_msg;
	// Holds the id of the last tapped entry, which is passed on as the moocStudentJobId extra.
	private int moocStudentJobId;
	private DialogProgressHelper dialogProgressHelper;//等待框
	// Raw response body, written on the worker thread and compared again in postTask to choose a
	// branch.
	private String respose;
	// Placeholder shown while loading and left visible when no entries arrive; postTask also makes
	// it the list's empty view.
	private RelativeLayout rela_nodate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkactivity);
		context = this;
		initView();
		// inData must run after initView because it attaches listeners to listview.
		inData();
	}
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	};
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	};
	private void initView() {
		pb_allbook = (ProgressBar) findViewById(R.id.pb_allbook);
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		main_top_title = (TextView)findViewById(R.id.main_top_title);
		main_top_title.setText("作品点评");


		rela_nodate = (RelativeLayout) findViewById(R.id.rela_nodate);

		listview = (ListView) findViewById(R.id.listview);
		tv_no_msg = (TextView) findViewById(R.id.tv_no_msg);

		main_pull_refresh = (PullToRefreshView) findViewById(R.id.main_pull_refresh);
		main_pull_refresh.setOnHeaderRefreshListener(this);
		main_pull_refresh.setOnFooterRefreshListener(this);
	}

	private void inData() {
		list = new ArrayList<CheckBen.DataEntity>();
		getALLBookDataFromServer();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly against the activity's list, so the adapter's
				// getItem, which returns null, is not needed here.
				moocStudentJobId = list.get(position).getMoocStudentJobId();
				LogUtil.e("moocJob", moocStudentJobId+"");
				Intent intent = new Intent(context,JobDetailsActivity.class);
				intent.putExtra("moocStudentJobId", moocStudentJobId);
				context.startActivity(intent);
			}
		});
		
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Checked only when scrolling stops: with 5 rows, a last visible position of 4
				// equals count - 1, so the toast shows; this also happens when every row fits on
				// screen.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 已滚动到底部
						  Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();  
						
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void getALLBookDataFromServer() {
		// The placeholder is shown before the request so the screen is not blank while waiting;
		// postTask hides it only when entries arrived.
		rela_nodate.setVisibility(View.VISIBLE);
		dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
		// Clearing first means that if the response is one of the error bodies below, postTask
		// sees an empty list and keeps the placeholder.
		list.clear();
		String url = ServiceUtils.SERVICE_SERVICES_ADDR + "moocCorrectInterface/getCorrectJobList.do?"
				+ "memberId=" + StoreUtils.getProperty(this, "KEY_REG_NUMBER")+"&page=1";
		new MyAsyncTask() {

			@Override
			public void preTask() {

			}
			@Override
			public void doInBack() {
				respose = HttpHelper.get(url);
				// Only bodies other than the empty string and the listed error bodies are parsed;
				// a body of {"error":"1"}, for example, leaves list empty.
				if(!respose.equals("")&&!respose.equals("{\"error\":\"0\"}")&&!respose.equals("{\"error\":\"1\"}")
						&&!respose.equals("[{\"error\":\"2\"}]")&&!respose.equals("{\"error\":7}")){
					LogUtil.e("respodsddd", respose);
					CheckBen checkBen = JsonUtil.parseJsonToBean(respose,CheckBen.class);
					list = checkBen.getData();
				}
			}
			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// For error -1 or 7 the dialog closes but nothing else runs: no adapter is set and
				// the pull-to-refresh animations are not ended.
				if (respose.equals("{\"error\":-1}")) {
				}else if (respose.equals("{\"error\":7}")) {
				} 
				else {
					if (list.size() != 0) {
						rela_nodate.setVisibility(View.GONE);
					}
					// A new adapter is built for each load and holds the same list reference;
					// setAdapter then draws the rows from it.
					CheckAdapter adapter = new CheckAdapter(context,list);
					adapter.notifyDataSetChanged();
					listview.setAdapter(adapter);
					// tv_no_msg is hidden whenever the blank-page image is not visible, whether it
					// is GONE or INVISIBLE.
					ImageView viewById2 = (ImageView) findViewById(R.id.img_blankpage);
					if (viewById2.getVisibility() == View.GONE)
						tv_no_msg.setVisibility(View.GONE);

					if (viewById2.getVisibility() == View.INVISIBLE)
						tv_no_msg.setVisibility(View.GONE);
					main_pull_refresh.onHeaderRefreshComplete();
					main_pull_refresh.onFooterRefreshComplete();
					// With rela_nodate as the empty view, ListView shows it by itself whenever the
					// adapter count is 0.
					listview.setEmptyView(rela_nodate);
				}
			}
		}.execute();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only page 1 is ever loaded, so a footer pull just reports that there is no more data and
		// closes the footer.
		refresh = false;
		  Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show(); 
		//加载更多
		main_pull_refresh.onFooterRefreshComplete();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull only closes the header; the list is not reloaded here.
		refresh = true;
		//刷新
		main_pull_refresh.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, but any id ends in finish().
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		default:
			finish();
			break;
		}
	}
	private class CheckAdapter extends BaseAdapter {
		private List<CheckBen.DataEntity> list;
		private Context context;
		DisplayImageOptions options;
		/**
		 * The list is kept by reference, not copied. Thumbnails are cached in memory and on disc,
		 * drawn with corners of radius 20 and decoded as RGB_565, which uses 2 bytes per pixel
		 * instead of 4.
		 */
		private CheckAdapter(Context context, List list) {
			this.list = list;
			this.context = context;
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(20)).bitmapConfig(Bitmap.Config.RGB_565)
					.build(); }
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
			ViewHolder holder;
			// Rows are inflated once and then reused: the holder caches the child views in the
			// row's tag, so scrolling avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),R.layout.checkactivity_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				holder.xipishijian = (TextView) convertView.findViewById(R.id.xipishijian);
				holder.text_name = (TextView) convertView.findViewById(R.id.text_name_tt);
				holder.text_dianping = (TextView) convertView.findViewById(R.id.text_dianping);
				holder.tv_code = (TextView)convertView.findViewById(R.id.tv_code);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CheckBen.DataEntity checkBen = list.get(position);
			ImageLoader.getInstance().displayImage(checkBen.getChapterPicture(), holder.imageView,options);
			holder.xipishijian.setText("精批细改 " + checkBen.getRemarkDate());
			holder.text_name.setText("《" + checkBen.getCourseTitle() + "》" + checkBen.getTitle());
			holder.text_dianping.setText("名师点评: " + checkBen.getRemarkContent());
			// Appending "" turns the score into a String; an int passed to setText would be
			// treated as a resource id.
			holder.tv_code.setText(checkBen.getScrots()+"");
			return convertView;
		}

	}

	class ViewHolder {
		ImageView imageView;
		TextView xipishijian,text_dianping;
		TextView text_name;
        TextView tv_code;
	}
}
