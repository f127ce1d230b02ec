/*
 * Shows one member's timeline as a pull-to-refresh list, with a header row holding that member's
 * avatar and name, and opens a detail screen when an entry is tapped. onCreate builds the base
 * query URL for the member passed in the intent, sets up the views, then loads the first page.
 * Pulling down reloads from the start; pulling up asks for entries older than the last one shown.
 * Every load goes through getDataFromServer, whose background step stores the raw reply in a field
 * that its post step parses, merges into the shown list and binds to a new adapter. A touch
 * outside a focused EditText hides the soft keyboard.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.FusionAdapterSon;
import com.zalletra.adapters.JobAdapter;
import com.zalletra.bean.FusionlistBean;
import com.zalletra.bean.FusionlistBean.DataEntity.ClassListEntity;
import com.zalletra.bean.FusionlistBean.DataEntity.ResultListEntity;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.PullToRefreshView;
import com.zalletra.view.PullToRefreshView.OnFooterRefreshListener;
import com.zalletra.view.PullToRefreshView.OnHeaderRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 展示某个用户时光轴的列表
 * 
 */
public class FusionListActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private Context context;
	private int pageNum = 1;
	/**
	 * Entries now shown; entry i sits at ListView position i+1 because the header occupies
	 * position 0. After a full reload this field is the very list object from the parsed reply.
	 */
	private List<ResultListEntity> jobListBeans = new ArrayList<ResultListEntity>();
	private List<ResultListEntity> responseJoblist = new ArrayList<ResultListEntity>();
	private DialogProgressHelper dialogProgressHelper;
	private PullToRefreshView main_pull_refresh;
	private ListView listView;
	private String regNumber;
	private TextView main_tv_title;
	private ImageButton main_img_left;
	private RelativeLayout rela_nodate;
	private FusionAdapterSon adapter;
	private String url;
	private RelativeLayout rel_type;
	private LinearLayout headView;
	private JobAdapter jobAdapter;
	private FusionlistBean fusionlistBean;
	private List<ClassListEntity> classList =new ArrayList<FusionlistBean.DataEntity.ClassListEntity>();
	/**
	 * Raw reply of the latest request, written by the background step and read by the post step of
	 * the same task.
	 */
	private String myResult=null;
	private TextView title_name;
	private ImageView img_title;
	private boolean refresh;
	private String authorMemberId;
	private int theP;
	/**
	 * ListView position scrolled to after each bind.
	 */
	private int selItem = 0;
	DisplayImageOptions options;
	/**
	 * URL of the request being made, set before the task starts and read in its background step.
	 */
	private String urlDate=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fusionlist);
		context = FusionListActivity.this;
		Intent intent = getIntent();
		regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
		authorMemberId=intent.getStringExtra("memberId");

		// Base query for ten entries per page of the given author; paging appends timeSortDate and
		// timelineSort to it.
		url=ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/get_timeline_list_by_memberid.do?"+"commentEntityType=时光轴&authorMemberId="+authorMemberId+"&pageSize=10";
		headView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.fusion_list_head, null);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		initView();
		
		classList.clear();
		jobListBeans.clear();
		// This dialog is closed in postTask of the request started next.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);// 初始化进度条
		initData();
	}

	private void initData() {
		getDataFromServer(0);
	}

	private void initView() {
		title_name=(TextView) headView
		.findViewById(R.id.title_name);
		img_title=(ImageView) headView
				.findViewById(R.id.img_title);
		rel_type= (RelativeLayout) headView.findViewById(R.id.rel_type);
		rel_type.setVisibility(View.GONE);
		main_tv_title=(TextView) findViewById(R.id.main_tv_title);
		main_img_left=(ImageButton) findViewById(R.id.main_img_left);
		main_img_left.setOnClickListener(this);
		
		rela_nodate=(RelativeLayout) findViewById(R.id.rela_nodate);
		listView = (ListView) findViewById(R.id.listView);
		// Concatenating with "" makes a missing stored number compare as the text "null" instead
		// of throwing. For the viewer's own timeline the header uses the locally stored avatar
		// path and user name; otherwise it is filled later from the first loaded entry.
		if (authorMemberId.equals(""+regNumber)) {
			String path = StoreUtils.getProperty(FusionListActivity.this, "tupianlujin");
			if(!path.equals("")&&path!=null&&path!=""){
				ImageLoader.getInstance().displayImage(path, img_title, options);
			}
			title_name.setText(""+StoreUtils.getProperty(FusionListActivity.this, "user"));
			main_tv_title.setText(StoreUtils.getProperty(FusionListActivity.this, "user")+"的时光轴");
		}
		// Added before any adapter is set, so it stays at position 0 and each entry index is the
		// click position minus one.
		listView.addHeaderView(headView);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so tapping it does nothing.
				if(position!=0){
				Intent intent;
				// Tablets also receive the whole shown list and the base URL; phones receive only
				// the author and timeline ids.
				if (Utils.isPad(context)) {
					intent = new Intent(context, FusionDetailOOActivityPad.class);
					intent.putExtra("authorMemberId", ""+jobListBeans.get(position-1).getMemberId());
					intent.putExtra("memberId", ""+jobListBeans.get(position-1).getMemberId());
					intent.putExtra("timelineId", ""+jobListBeans.get(position-1).getTimelineId());
					intent.putExtra("jobListBeans", (Serializable) jobListBeans);
					intent.putExtra("padUrl", url);
					intent.putExtra("typepad", 1);
				} else {
					intent = new Intent(context, FusionDetailActivity.class);
					intent.putExtra("authorMemberId", ""+jobListBeans.get(position-1).getMemberId());
					intent.putExtra("timelineId", ""+jobListBeans.get(position-1).getTimelineId());
				}
				startActivity(intent);
			}}
		});
		main_pull_refresh = (PullToRefreshView) findViewById(R.id.main_pull_refresh);
		main_pull_refresh.setOnHeaderRefreshListener(this);
		main_pull_refresh.setOnFooterRefreshListener(this);

	}

	/**
	 * Mode 0 reloads the first page from url and mode 2 appends older entries. postTask also
	 * treats mode 1 as a replacing reload, with its own message when there is no data.
	 */
	public void getDataFromServer(final int upORdown) {
		urlDate="";
		if (upORdown == 0) {
			urlDate = url;
		}
		else if (upORdown == 2) {
			// With nothing shown there is no last entry to page from, so the footer spinner is
			// stopped and no request is made.
			if (jobListBeans.isEmpty()) {
				main_pull_refresh.onFooterRefreshComplete();
				return;
			}
			// 以当前最后一条的创建时间为起点加载更多
			urlDate = url + "&timeSortDate="+jobListBeans.get(jobListBeans.size() - 1).getCreateDate()+"&timelineSort=2";
			// The create date may hold a space between its parts; it is encoded as %20 so the
			// query string stays valid.
			urlDate =urlDate.replace(" ", "%20");
		}

		new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				myResult=HttpHelper.get(urlDate);
			}

			@Override
			public void postTask() {
				LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!", urlDate);
				// Closed on every outcome, before the reply is checked.
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// Both refresh indicators are ended so the pull view does not stay in its loading
				// state after a failed request, which HttpHelper answers with "".
				if (myResult == null || myResult.equals("")) {
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
					main_pull_refresh.onHeaderRefreshComplete();
					main_pull_refresh.onFooterRefreshComplete();
					return;
				}
				fusionlistBean = JsonUtil
						.parseJsonToBean(myResult.toString(),FusionlistBean.class);
				// Code 0 means entries were returned. Any other code is taken as the end of the
				// data, and a message appears only for modes 1 and 2.
				if (fusionlistBean.getReturnCode() == 0) {
					responseJoblist = fusionlistBean.getData().getResultList();
					classList = fusionlistBean.getData().getClassList();
					if (responseJoblist.size() > 0&&responseJoblist!=null) {
						if (upORdown == 0) {
							selItem=0;
							jobListBeans = responseJoblist;
						} else if (upORdown == 2) {
							// Example: with 10 entries shown and 10 more arriving, selItem becomes
							// 10. Because the header is at position 0, that is the last old entry,
							// so the view stays where the user was.
							selItem = jobListBeans.size();
							jobListBeans.addAll(responseJoblist);
						}else if(upORdown == 1){
								selItem=0;
							jobListBeans = responseJoblist;}
						// For someone else's timeline, the header avatar and title come from the
						// first entry. An empty or null avatar URL leaves the current image in
						// place.
						if(!authorMemberId.equals(""+regNumber)){
						if (""
								.equals(jobListBeans.get(0)
										.getHeadPicSmall())
								|| jobListBeans.get(0)
										.getHeadPicSmall() == null
								|| jobListBeans.get(0)
										.getHeadPicSmall() == "") {
						} else {
							ImageLoader.getInstance().displayImage(
									jobListBeans.get(0)
									.getHeadPicSmall(),
									img_title, options);
						}
						title_name.setText(jobListBeans.get(0)
								.getNickName());
						main_tv_title.setText(jobListBeans.get(0)
								.getNickName()+"的时光轴");

						}
						// A new adapter is built on every successful load, which resets scrolling;
						// setSelection restores the chosen position.
						adapter = new FusionAdapterSon(jobListBeans, context,regNumber);
						listView.setAdapter(adapter);
						listView.setSelection(selItem);
						adapter.notifyDataSetChanged();
					} else if (upORdown != 2) {
						listView.setAdapter(null);
					}
					main_pull_refresh.onHeaderRefreshComplete();
					main_pull_refresh.onFooterRefreshComplete();

				} else {
					main_pull_refresh.onHeaderRefreshComplete();
					main_pull_refresh.onFooterRefreshComplete();
					if (upORdown==2) {
						Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}else if (upORdown==1) {
						Toast.makeText(context, "没有新的数据了", Toast.LENGTH_SHORT).show();
					}
					
				}

			}
		}.execute();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_img_left:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh=false;
		
		getDataFromServer(2);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh=true;
		// The pull-down indicator is ended at once, and the progress dialog stands in for it until
		// postTask closes it.
		main_pull_refresh.onHeaderRefreshComplete();
		dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
		getDataFromServer(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so each visible period of this screen is reported
		// between the two calls.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The check runs only on the press, once per gesture, and the event is still passed on
		// normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isShouldHideInput(view, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its bounds
	 * in window coordinates. Example: a field at left 20 and top 100, 200 wide and 50 high, spans
	 * x 20–220 and y 100–150. A touch at (50,120) returns false and one at (50,200) returns true.
	 * Because the comparisons are strict, a touch exactly on x=20 counts as outside.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}
}
