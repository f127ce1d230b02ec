/*
 * Shows a tablet screen with a timeline list and a detail pane: tapping a row replaces the
 * FusDetFragmentPad in R.id.fragment with one built from that row's member and timeline ids. The
 * first rows and the class list come from the launching Intent. Pull gestures reload pages from
 * padUrl through getYSDataFromServer, or, once any filter has been chosen, from url plus filter
 * parameters through getShaiXuanFromServer. Both fetchers share myResult, fusionlistBean,
 * jobListBeans and selItem, and rebuild the list adapter after each non-empty page. A popup built
 * by showMyPopWidow holds class, type, time and camera panels; its choices set moocClassId,
 * typeType, classTypeString and classType, which later refreshes reuse.
 */
package com.zalletra.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.FusionAdapter;
import com.zalletra.adapters.FusionSelClassAdapter;
import com.zalletra.bean.FusionlistBean;
import com.zalletra.fragment.FusDetFragmentPad;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FusionDetailActivityPad extends FragmentActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{
	/**
	 * Static and rebuilt on every onCreate; used only to load the header avatar through
	 * ImageLoader.
	 */
	static DisplayImageOptions options;
	private Button btn_class,btn_type,btn_time;
	private Button btn_class_pop,btn_type_pop,btn_time_pop;
	private TextView tv_dushuzuopin,tv_other,tv_alltype;
	private RelativeLayout rl_phone,rl_phone_pop;
	private RelativeLayout rl_zhuangtai,rl_works,rl_close;
	private LinearLayout linear_time,linear_type,linear_class,linear_phone;
	private RelativeLayout rel_dushu,rel_other,rel_alltype;
	private ImageView img_dushu,img_other,img_alltype;
	private ListView listview_class;

	private ImageButton main_img_left;
	private LinearLayout popHeadView,headView;
	private ListView listView;
	private static TextView title_name;
	private static ImageView img_title;
	private static String nickName;
	/**
	 * Static so that showJianpan can reach it without an instance; onCreate points it at the most
	 * recently created activity.
	 */
	private static Context context;
	private TextView popAll;
	private View view,viewall;
	
	private PullToRefreshView main_pull_refresh;
	private FusionAdapter adapter;
	private FusionSelClassAdapter classAdapter;
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * Base timeline query built in onCreate; getShaiXuanFromServer appends filter and paging
	 * parameters to a copy, so this value itself never changes after creation.
	 */
	private String url;

	private String regNumber;
	private boolean refresh;
	private int pageNum = 1;
	/**
	 * Rows shown in listView; because headView sits at list position 0, list position p shows
	 * jobListBeans.get(p-1).
	 */
	private List<FusionlistBean.DataEntity.ResultListEntity> jobListBeans=new ArrayList<FusionlistBean.DataEntity.ResultListEntity>();
	/**
	 * Latest page parsed by either fetcher; it becomes or extends jobListBeans only when
	 * non-empty.
	 */
	private List<FusionlistBean.DataEntity.ResultListEntity> responseJoblist=new ArrayList<FusionlistBean.DataEntity.ResultListEntity>();
	private ArrayList<ArrayList<HashMap<String, Object>>> mArrayList;
	/**
	 * All classes; classListNow and classListOver are partitions of it that getMyClassTypeListDate
	 * rebuilds by course state.
	 */
	private List<FusionlistBean.DataEntity.ClassListEntity> classList=new ArrayList<FusionlistBean.DataEntity.ClassListEntity>();
	private List<FusionlistBean.DataEntity.ClassListEntity> classListNow=new ArrayList<FusionlistBean.DataEntity.ClassListEntity>();
	private List<FusionlistBean.DataEntity.ClassListEntity> classListOver=new ArrayList<FusionlistBean.DataEntity.ClassListEntity>();
	private boolean isAllData = true;
	private RadioGroup radioGroup;
	private RadioButton rb_all,rb_jinxing,rb_jieshu;
	private int classType = 1;//1正在进行，2已结束，3全部
	/**
	 * Last position tapped in the popup class list: 0 is the "全部" header row, -1 means nothing
	 * chosen; passed to FusionSelClassAdapter and used to colour popAll.
	 */
	private long classPosition = -1;
	private View view_pace;
	private PopupWindow myPopWindow;
	/**
	 * Which type entry is ticked in the type panel: 0 none, 1 "作品", 2 "动态", 3 all types.
	 */
	private int typeSet = 0;
	private FusionlistBean fusionlistBean;
	/**
	 * 1 after the class button or tab, 2 after the type button or tab; refreshes pass it on as
	 * typePosition.
	 */
	private int selNum = 0;
	/**
	 * Filter state sent as query parameters: moocClassId, sourceType (typeType) and
	 * productCourseState (classTypeString); null or empty means the parameter is left out.
	 */
	private String moocClassId = null;
	private String typeType = null;
	private String classTypeString = null;
	private RelativeLayout rabNodataLayout,rl_type;
	/**
	 * Once true, every pull goes through getShaiXuanFromServer; nothing in this class sets it back
	 * to false.
	 */
	private boolean isSetShaixuan = false;
	/**
	 * Written by doInBack and read by postTask of whichever fetch task ran last, so both fetchers
	 * share it.
	 */
	private String myResult = null;
	/**
	 * List position to scroll to after a new adapter is set; on an append it is the old row count,
	 * e.g. 6 rows plus 6 more gives 6, the last old row, because of the header at position 0.
	 */
	private int selItem = 0;
	private String urlDate = null;
	private String padUrl;
	private String authorMemberIdPad;
	private String timelineIdPad;
	/**
	 * Kept in a field so the anonymous task can read the URL built before execute.
	 */
	private String finalUrlNew = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fusion_detail_pad);
		// Member id used for the query and for each FusionAdapter.
		regNumber = StoreUtils.getProperty(FusionDetailActivityPad.this, "KEY_REG_NUMBER");
		context = FusionDetailActivityPad.this;
		nickName = StoreUtils.getProperty(context, "user");
		// Inflated before initView because initView looks up the title views inside it and adds it
		// as the list header.
		headView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.fusion_list_head_pad, null);
		popHeadView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.fusion_sel_class_list_item, null);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		authorMemberIdPad = getIntent().getStringExtra("authorMemberId");
		timelineIdPad = getIntent().getStringExtra("timelineId");
		padUrl = getIntent().getStringExtra("padUrl");
		// The launching Intent must carry both lists, since the adapter and getMyClassTypeListDate
		// read them at the end of onCreate.
		jobListBeans = (List<FusionlistBean.DataEntity.ResultListEntity>) getIntent().getSerializableExtra("jobListBeans");
		classList = (List<FusionlistBean.DataEntity.ClassListEntity>) getIntent().getSerializableExtra("classList");

		FusDetFragmentPad fusDetFragmentPad = new FusDetFragmentPad();
		Bundle data = new Bundle();
		// String concatenation turns a missing extra into the text "null" rather than a null
		// argument.
		data.putString("authorMemberId",""+authorMemberIdPad);
		data.putString("timelineId",""+timelineIdPad);
		fusDetFragmentPad.setArguments(data);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fusDetFragmentPad).commit();
		// Must follow the header inflation and precede the adapter setup, since it assigns
		// listView and attaches headView.
		initView();
		// Page size is fixed at 6; only the filter path reads this URL, the unfiltered path uses
		// padUrl.
		url = ServiceUtils.SERVICE_SERVICES_ADDR+"mobile/timelime/get_timeline_list.do?memberId="+regNumber+"&commentEntityType=时光轴&pageSize=6";
		// Its onReceive body is empty, so a "fusionpinglun" broadcast triggers nothing in this
		// activity.
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fusionpinglun");
        context.registerReceiver(broadcastReceiver ,intentFilter);
      
		adapter = new FusionAdapter(jobListBeans,context, regNumber);
		listView.setAdapter(adapter);
		listView.setSelection(0);
		adapter.notifyDataSetChanged();
		// Splits the Intent's classList so the popup can show ongoing and finished classes
		// separately.
		getMyClassTypeListDate();
		
	}
	private void initView() {
		// popAll belongs to popHeadView, the header later added to each popup class list as the
		// "全部" row.
		popAll = (TextView)popHeadView.findViewById(R.id.tv);
		
		main_img_left = (ImageButton)findViewById(R.id.main_img_left);
		main_img_left.setOnClickListener(this);
		
		rabNodataLayout = (RelativeLayout)findViewById(R.id.rela_nodate);
		rabNodataLayout.setVisibility(View.VISIBLE);
		
		rl_type = (RelativeLayout)findViewById(R.id.rel_type);
		
		viewall = findViewById(R.id.viewall);
		
		
		title_name = (TextView)headView.findViewById(R.id.title_name);
		title_name.setText(""+nickName);
		img_title = (ImageView)headView.findViewById(R.id.img_title);
		String path = StoreUtils.getProperty(context,"tupianlujin");
		// The avatar loads only when the stored "tupianlujin" value is a non-empty path.
		if(!path.equals("") && path!=null && path!=""){
			ImageLoader.getInstance().displayImage(path,img_title, options);
		}
		img_title.setOnClickListener(this);
		
		btn_class = (Button)findViewById(R.id.btn_class);
		btn_class.setOnClickListener(this);
		btn_type = (Button)findViewById(R.id.btn_type);
		btn_type.setOnClickListener(this);
		btn_time = (Button)findViewById(R.id.btn_time);
		btn_time.setOnClickListener(this);
		rl_phone = (RelativeLayout)findViewById(R.id.rl_phone);
		rl_phone.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		// Adding the header shifts every data row down by one list position.
		listView.addHeaderView(headView);
		listView.setEmptyView(rabNodataLayout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item点击跳转事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Position 0 is the header and does nothing; tapping position 3, for example,
				// opens jobListBeans.get(2) in the detail pane.
				if (position > 0) {
					FusDetFragmentPad fusDetFragmentPad = new FusDetFragmentPad();
					Bundle data = new Bundle();
					data.putString("authorMemberId",""+jobListBeans.get(position-1).getMemberId());
					data.putString("timelineId",""+jobListBeans.get(position-1).getTimelineId());
					fusDetFragmentPad.setArguments(data);

					// replace swaps out whatever detail fragment is shown, so only one detail is
					// live at a time.
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fusDetFragmentPad).commit();
				}
			}
		});
		
		main_pull_refresh = (PullToRefreshView)findViewById(R.id.main_pull_refresh);
		main_pull_refresh.setOnHeaderRefreshListener(this);
		main_pull_refresh.setOnFooterRefreshListener(this);
	}
	
	/**
	 * upORdown 0 reloads the first page and 2 loads the page older than the last row; postTask
	 * also handles 1 like 0, but for 1 finalUrlNew keeps its previous value.
	 */
	public void getShaiXuanFromServer(final int typePosition,String moocClassId,String sourceType,final int upORdown){
		// From now on, header and footer pulls reuse this filter path.
		isSetShaixuan = true;
		// Closed in postTask; getYSDataFromServer also closes this same helper since it opens none
		// of its own.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(context,null);
		String urlNew = url;
		// Each parameter is appended only when non-empty, e.g. moocClassId 12 adds
		// "&moocClassId=12".
		if("".equals(moocClassId) || moocClassId == null){
		}else{
			urlNew = url+"&moocClassId="+moocClassId;
		}
		if("".equals(sourceType) || sourceType == null){
		}else{
			urlNew = urlNew+"&sourceType="+sourceType;
		}
		
		// Set from the class popup's "全部" row according to classType; null for all states.
		if((classTypeString!=null) && !"".equals(classTypeString)){
			urlNew = urlNew + "&productCourseState="+classTypeString;
		}
		
		if (upORdown==0) {
			finalUrlNew = urlNew;
		}else if(upORdown==2){
			// Older pages are keyed by the createDate of the last shown row with timelineSort=2;
			// spaces in that text are encoded as %20 so the URL stays valid.
			finalUrlNew = urlNew+"&timeSortDate="+jobListBeans.get(jobListBeans.size()-1).getCreateDate()+"&timelineSort=2";
			finalUrlNew = finalUrlNew.replace(" ", "%20");
		}
		
		
		new MyAsyncTask() {
			@Override
			public void preTask() {
			}
			@Override
			public void doInBack() {
				// The raw response goes into the shared myResult field for postTask.
				myResult = HttpHelper.get(finalUrlNew);
			}
			@Override
			@SuppressWarnings("unchecked")
			public void postTask() {
				LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!",finalUrlNew);
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// An empty response is treated as a network failure and handled at the outer else.
				if(!myResult.equals("")){
					fusionlistBean = (FusionlistBean) JsonUtil.parseJsonToBean(myResult.toString(), FusionlistBean.class);
					// Return code 0 means success; any other code goes to the toast branch.
					if (fusionlistBean.getReturnCode()==0) {
						responseJoblist = fusionlistBean.getData().getResultList();
						// An empty result leaves the current rows and adapter untouched.
						if(responseJoblist.size()>0 && responseJoblist!=null){
							if(responseJoblist.size()>0 && responseJoblist!=null){
								if (upORdown==0) {//onH
									selItem = 0;
									jobListBeans = responseJoblist;
								}else if (upORdown==2) {//onF刷新
									// Appending keeps the old rows and scrolls to the last old
									// row, e.g. 6 old rows give selItem 6.
									selItem = jobListBeans.size();
									jobListBeans.addAll(responseJoblist);
								}else if (upORdown==1) {
									selItem = 0;
									jobListBeans = responseJoblist;
								}
								// A new adapter is built over jobListBeans after each page, then
								// the list scrolls to selItem.
								adapter = new FusionAdapter(jobListBeans,context, regNumber);
								listView.setAdapter(adapter);
								
								listView.setSelection(selItem);
								adapter.notifyDataSetChanged();
								
							}else{
								listView.setAdapter(null);
							}
						}
						// Both indicators are completed because either a header or a footer pull
						// may have started this fetch.
						main_pull_refresh.onHeaderRefreshComplete();
						main_pull_refresh.onFooterRefreshComplete();
					}else {
						// The message depends on direction; a first-page failure shows the
						// server's returnMsg instead.
						if (upORdown==2) {
							Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}else if (upORdown==1) {
							Toast.makeText(context, "没有新的数据了", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, ""+fusionlistBean.getReturnMsg(), Toast.LENGTH_SHORT).show();
						}
						main_pull_refresh.onHeaderRefreshComplete();
						main_pull_refresh.onFooterRefreshComplete();
					}
				}else{
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
					main_pull_refresh.onHeaderRefreshComplete();
					main_pull_refresh.onFooterRefreshComplete();
				}
			}
		}.execute();
	}
	
	/**
	 * Unfiltered counterpart of getShaiXuanFromServer, reading from the padUrl passed in the
	 * Intent; besides rows, it replaces classList and re-partitions it.
	 */
	public void getYSDataFromServer(final int upORdown){
		// For upORdown values other than 0 and 2, urlDate stays "".
		urlDate = "";
		if (upORdown==0) {//onH
			urlDate = padUrl;
		}else if (upORdown==2) {//onF刷新
			// Same paging key as the filter path: last row's createDate with timelineSort=2,
			// spaces encoded.
			urlDate = padUrl+"&timeSortDate="+jobListBeans.get(jobListBeans.size()-1).getCreateDate()+"&timelineSort=2";
			urlDate = urlDate.replace(" ", "%20");
		}
		new MyAsyncTask() {
			@Override
			public void preTask() {
			}
			@Override
			public void doInBack() {
				myResult = HttpHelper.get(urlDate);
			}
			@Override
			@SuppressWarnings("unchecked")
			public void postTask() {
				LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!",urlDate);
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// Unlike the filter path, an empty response only stops the indicators and shows no
				// toast.
				if(myResult.equals("")){
					main_pull_refresh.onHeaderRefreshComplete();
					main_pull_refresh.onFooterRefreshComplete();
				}else{
					fusionlistBean = (FusionlistBean) JsonUtil.parseJsonToBean(myResult.toString(), FusionlistBean.class);
					if (fusionlistBean.getReturnCode()==0) {
						responseJoblist = fusionlistBean.getData().getResultList();
						// classList is replaced before the empty check, so the popup classes
						// follow the server even when no rows come back.
						classList = fusionlistBean.getData().getClassList();
						// An empty page leaves the list as it is.
						if(responseJoblist.size()>0 && responseJoblist!=null){
							if (upORdown==0) {
								selItem = 0;
								jobListBeans = responseJoblist;
							}else if (upORdown==2) {
								selItem = jobListBeans.size();
								jobListBeans.addAll(responseJoblist);
							}else if (upORdown==1) {
								selItem = 0;
								jobListBeans = responseJoblist;
							}
							adapter = new FusionAdapter(jobListBeans,context, regNumber);
							listView.setAdapter(adapter);
							listView.setSelection(selItem);
							adapter.notifyDataSetChanged();
						}
						main_pull_refresh.onHeaderRefreshComplete();
						main_pull_refresh.onFooterRefreshComplete();
						// Rebuilds classListNow and classListOver from the new classList.
						getMyClassTypeListDate();
					}else {
						// A failure on a first-page reload (upORdown 0) ends silently without a
						// toast.
						if (upORdown==2) {
							Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}else if (upORdown==1) {
							Toast.makeText(context, "没有新的数据了", Toast.LENGTH_SHORT).show();
						}
						main_pull_refresh.onHeaderRefreshComplete();
						main_pull_refresh.onFooterRefreshComplete();
					}
				}
			}
		}.execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refresh = false;
		if (isSetShaixuan) {//从筛选事件获取数据
			getShaiXuanFromServer(selNum, moocClassId,typeType,2);
		}else{
			getYSDataFromServer(2);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh = true;
		if (isSetShaixuan) {//从筛选事件获取数据
		getShaiXuanFromServer(selNum, moocClassId,typeType,0);
		}else{
			getYSDataFromServer(0);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.main_img_left:
				FusionDetailActivityPad.this.finish();
				break;
				//班级
			case R.id.btn_class:
				if (selNum == 2) {
				}
				selNum = 1;
				showMyPopWidow(1);
				break;
			case R.id.btn_type:
			if (selNum == 1) {
			}
			selNum = 2;
			showMyPopWidow(2);
			break;
			// The time button leaves selNum unchanged.
			case R.id.btn_time:
			showMyPopWidow(3);
			break;
			case R.id.rl_phone:
				// Logs a StatService event before opening the popup on the camera panel.
				StatService.onEvent(context, "fusionlist_xiangji","时光轴_相机按钮", 1);
			showMyPopWidow(4);
			break;
			case R.id.img_title:
				Intent intent;
				// Opens a different activity on tablets and phones, passing the user's own member
				// id.
				if(Utils.isPad(context)){
					intent = new Intent(context, FusionDetailOOActivityPad.class);
					
				}else{
					intent = new Intent(context, FusionListActivity.class);
				}

				intent.putExtra("memberId", regNumber);
				startActivity(intent);
			default:
			break;
		}
	}
	/**
	 * Classes whose course state is neither "正在进行" nor "已结束" land in neither partition but stay in
	 * classList, e.g. three classes with one of each state give one in each partition and three in
	 * classList.
	 */
	public void getMyClassTypeListDate(){
		classListNow.clear();
		classListOver.clear();
		for (int i = 0; i < classList.size(); i++) {
			if ("正在进行".equals(classList.get(i).getCourseState())) {
				classListNow.add(classList.get(i));
			}else if ("已结束".equals(classList.get(i).getCourseState())) {
				classListOver.add(classList.get(i));
			}
		}
	}
	
	/**
	 * Each call inflates a new popup view and rebinds every popup field to it; selPosition 1 to 4
	 * chooses the class, type, time or camera panel shown first, and other values show none.
	 */
	private void showMyPopWidow(int selPosition) {
		View view = View.inflate(context, R.layout.fusion_popwindow_my_pad, null);
		// 400dp wide and full height; the final true makes it focusable.
		myPopWindow = new PopupWindow(view, Utils.dipToPx(context, 400), LayoutParams.MATCH_PARENT,
				true);

		myPopWindow.setOutsideTouchable(true);
		myPopWindow.setFocusable(true);
		// A background drawable lets the outside-touch setting dismiss the popup.
		myPopWindow.setBackgroundDrawable(new BitmapDrawable());
		myPopWindow.setTouchable(true);
		myPopWindow.setAnimationStyle(R.style.AnimTop_PopWindow_FusionSel);

		myPopWindow.showAsDropDown(viewall, 0, 0);
		myPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, -90);
		myPopWindow.update();

		// Tapping the tab that is already selected dismisses the popup; any other tab switches
		// panels, and only the class and type tabs update selNum.
		View.OnClickListener popOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.rl_phone_pop:
						if (rl_phone_pop.isSelected()) {
							myPopWindow.dismiss();
						} else {
							btn_class_pop.setSelected(false);
							btn_type_pop.setSelected(false);
							btn_time_pop.setSelected(false);
							rl_phone_pop.setSelected(true);
							
							linear_class.setVisibility(View.GONE);
							linear_type.setVisibility(View.GONE);
							linear_time.setVisibility(View.GONE);
							linear_phone.setVisibility(View.VISIBLE);
						}
						break;
					case R.id.btn_class_pop:
						if (btn_class_pop.isSelected()) {
							myPopWindow.dismiss();
						} else {
							selNum = 1;
							btn_class_pop.setSelected(true);
							btn_type_pop.setSelected(false);
							btn_time_pop.setSelected(false);
							rl_phone_pop.setSelected(false);
							
							linear_class.setVisibility(View.VISIBLE);
							linear_type.setVisibility(View.GONE);
							linear_time.setVisibility(View.GONE);
							linear_phone.setVisibility(View.GONE);
						}
						break;
					case R.id.btn_type_pop:
						if (btn_type_pop.isSelected()) {
							myPopWindow.dismiss();
						} else {
							selNum = 2;
							btn_class_pop.setSelected(false);
							btn_type_pop.setSelected(true);
							btn_time_pop.setSelected(false);
							rl_phone_pop.setSelected(false);
							
							linear_class.setVisibility(View.GONE);
							linear_type.setVisibility(View.VISIBLE);
							linear_time.setVisibility(View.GONE);
							linear_phone.setVisibility(View.GONE);
						}
						break;
					
					case R.id.btn_time_pop:
						if (btn_time_pop.isSelected()) {
							myPopWindow.dismiss();
						} else {
							btn_class_pop.setSelected(false);
							btn_type_pop.setSelected(false);
							btn_time_pop.setSelected(true);
							rl_phone_pop.setSelected(false);
							
							linear_class.setVisibility(View.GONE);
							linear_type.setVisibility(View.GONE);
							linear_time.setVisibility(View.VISIBLE);
							linear_phone.setVisibility(View.GONE);
						}
						break;
						
					case R.id.view_pace:
						myPopWindow.dismiss();
						break;
					default:
						break;
				}
			}
		};
		// The listeners above read these fields, which are assigned here before any click can
		// occur.
		view_pace = view.findViewById(R.id.view_pace);
		view_pace.setOnClickListener(popOnclick);
		rl_phone_pop = (RelativeLayout) view.findViewById(R.id.rl_phone_pop);
		btn_class_pop = (Button) view.findViewById(R.id.btn_class_pop);
		btn_type_pop = (Button) view.findViewById(R.id.btn_type_pop);
		btn_time_pop = (Button) view.findViewById(R.id.btn_time_pop);
		
		rl_phone_pop.setOnClickListener(popOnclick);
		btn_class_pop.setOnClickListener(popOnclick);
		btn_type_pop.setOnClickListener(popOnclick);
		btn_time_pop.setOnClickListener(popOnclick);
		
		linear_phone = (LinearLayout)view.findViewById(R.id.linear_phone);
		linear_class = (LinearLayout)view.findViewById(R.id.linear_class);
		linear_type = (LinearLayout)view.findViewById(R.id.linear_type);
		linear_time = (LinearLayout)view.findViewById(R.id.linear_time);
		
		// All panels start hidden so that only the one chosen by selPosition is shown.
		linear_phone.setVisibility(View.GONE);
		linear_class.setVisibility(View.GONE);
		linear_type.setVisibility(View.GONE);
		linear_time.setVisibility(View.GONE);
		
		if(selPosition == 1){
			btn_class_pop.setSelected(true);
			btn_type_pop.setSelected(false);
			btn_time_pop.setSelected(false);
			rl_phone_pop.setSelected(false);
			linear_class.setVisibility(View.VISIBLE);
		}else if(selPosition == 2){
			btn_class_pop.setSelected(false);
			btn_type_pop.setSelected(true);
			btn_time_pop.setSelected(false);
			rl_phone_pop.setSelected(false);
			linear_type.setVisibility(View.VISIBLE);
		}else if(selPosition == 3){
			btn_class_pop.setSelected(false);
			btn_type_pop.setSelected(false);
			btn_time_pop.setSelected(true);
			rl_phone_pop.setSelected(false);
			linear_time.setVisibility(View.VISIBLE);
		}else if(selPosition == 4){
			btn_class_pop.setSelected(false);
			btn_type_pop.setSelected(false);
			btn_time_pop.setSelected(false);
			rl_phone_pop.setSelected(true);
			linear_phone.setVisibility(View.VISIBLE);
		}
		
		// Both actions log a StatService event, start the activity and then dismiss the popup.
		View.OnClickListener phoneOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_zhuangtai:
					StatService.onEvent(context, "fusionlist_xiangji_zhuangtai","时光轴_相机_发表状态", 1);
					Intent intent = new Intent(context, FusionPostActivity.class);
					startActivity(intent);
					myPopWindow.dismiss();
					break;
				case R.id.rl_works:
					StatService.onEvent(context, "fusionlist_xiangji_zuopin","时光轴_相机_上传作品", 1);
					Intent intent2 = new Intent(context, MyBookActivity.class);

					startActivity(intent2);
					myPopWindow.dismiss();
					break;
				case R.id.rl_close:
					myPopWindow.dismiss();
					break;

				default:
					break;
				}
			}
		};
		
		rl_zhuangtai = (RelativeLayout)view.findViewById(R.id.rl_zhuangtai);
		rl_works = (RelativeLayout)view.findViewById(R.id.rl_works);
		rl_close = (RelativeLayout)view.findViewById(R.id.rl_close);
		
		rl_zhuangtai.setOnClickListener(phoneOnclick);
		rl_works.setOnClickListener(phoneOnclick);
		rl_close.setOnClickListener(phoneOnclick);
		
		popAll.setText("全部");
		// The "全部" row is highlighted only when it was the last class choice.
		if (classPosition == 0) {
			popAll.setTextColor(Color.parseColor("#22ccdb"));
		}else{
			popAll.setTextColor(Color.parseColor("#9c9c9c"));
		}
		
		listview_class = (ListView)view.findViewById(R.id.listview_class);
		listview_class.addHeaderView(popHeadView);
		// Row 0 clears the class filter and sets classTypeString from classType; other rows take
		// the class at position-1 from the list matching classType, e.g. classType 2 and position
		// 3 use classListOver.get(2). Each choice reloads the first page.
		listview_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				isAllData = false;
				classPosition = position;
				if (position==0) {//全部
					moocClassId = null;
					if (classType==1) {
						classTypeString = "正在进行";
					}else if (classType==2) {
						classTypeString = "已结束";
					}else if (classType==3) {
						classTypeString = null;
					}
					moocClassId = null;
					getShaiXuanFromServer(1, null,typeType,0);
				}else if (classType==1) {//正在进行
					moocClassId = classListNow.get(position-1).getMoocClassId()+"";
					getShaiXuanFromServer(1, moocClassId,typeType,0);
				}else if (classType==2) {
					moocClassId = classListOver.get(position-1).getMoocClassId()+"";
					getShaiXuanFromServer(1, moocClassId,typeType,0);
				}else if (classType==3) {
					moocClassId = classList.get(position-1).getMoocClassId()+"";
					getShaiXuanFromServer(1, moocClassId,typeType,0);
				}
				myPopWindow.dismiss();
			}
		});
		
		rb_all = (RadioButton) view.findViewById(R.id.rb_all);
		rb_jinxing = (RadioButton) view.findViewById(R.id.rb_jinxing);
		rb_jieshu = (RadioButton) view.findViewById(R.id.rb_jieshu);
		
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		
		// Switching to a different state clears classPosition and moocClassId, so the highlight
		// and class filter drop, then the list shows that state's classes without fetching.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_jinxing:
					if(classType != 1){
						classPosition = -1;
						moocClassId = null;
					}
					classType = 1;
					setCommDateListView(classListNow,classPosition);
					
					break;
				case R.id.rb_jieshu:
					if(classType != 2){
						classPosition = -1;
						moocClassId = null;
					}
					classType = 2;
					setCommDateListView(classListOver,classPosition);
					
					break;
				case R.id.rb_all:
					if(classType != 3){
						classPosition = -1;
						moocClassId = null;
					}
					classType = 3;
					setCommDateListView(classList,classPosition);
					break;
				default:
					break;
				}
				
			}
			
		});
		
		
		// For classType 1 the list is filled directly; for 2 or 3 with a class chosen, checking
		// the radio button fires the listener above, which fills it; with classPosition -1 the
		// list gets no adapter here.
		if(classType == 1){
			setCommDateListView(classListNow,classPosition);
		}else if(classType == 2){
			if(classPosition == -1){
				
			}else {
				rb_jieshu.setChecked(true);
			}
		}else if(classType == 3){
			if(classPosition == -1){
				
			}else {
				rb_all.setChecked(true);
			}
		}
		
		// Each entry records typeSet and typeType, then reloads the first page with the current
		// moocClassId; the all-types entry passes null so no sourceType is sent.
		View.OnClickListener typeOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rel_dushu:
					isAllData = false;
						typeSet = 1;
						typeType = "作品";
						tv_dushuzuopin.setSelected(true);
						getShaiXuanFromServer(2, moocClassId,"作品",0);
				
					myPopWindow.dismiss();
					break;
				case R.id.rel_other:
					isAllData = false;
						typeSet = 2;
						typeType = "动态";
						tv_other.setSelected(true);
						getShaiXuanFromServer(2, moocClassId,"动态",0);
					myPopWindow.dismiss();
					break;
				case R.id.rel_alltype:
					isAllData = false;
					typeSet = 3;
					tv_alltype.setSelected(true);
					typeType = null;
					getShaiXuanFromServer(2, moocClassId,null,0);
					myPopWindow.dismiss();
					break;
						
				default:
					break;
				}
			}
		};
		tv_dushuzuopin = (TextView)view.findViewById(R.id.tv_dushuzuopin);
		tv_other = (TextView)view.findViewById(R.id.tv_other);
		tv_alltype = (TextView)view.findViewById(R.id.tv_alltype);
		rel_dushu = (RelativeLayout)view.findViewById(R.id.rel_dushu);
		rel_other = (RelativeLayout)view.findViewById(R.id.rel_other);
		rel_alltype = (RelativeLayout)view.findViewById(R.id.rel_alltype);
		rel_dushu.setOnClickListener(typeOnclick);
		rel_other.setOnClickListener(typeOnclick);
		rel_alltype.setOnClickListener(typeOnclick);
		img_dushu = (ImageView)view.findViewById(R.id.img_dushu);
		img_other = (ImageView)view.findViewById(R.id.img_other);
		img_alltype = (ImageView)view.findViewById(R.id.img_alltype);
		// Shows the tick and the highlight colour on the entry chosen last; typeSet 0 leaves all
		// three grey.
		if(typeSet == 1){
			img_dushu.setVisibility(View.VISIBLE);
			img_other.setVisibility(View.GONE);
			img_alltype.setVisibility(View.GONE);
			tv_dushuzuopin.setTextColor(Color.parseColor("#22ccdb"));
			tv_other.setTextColor(Color.parseColor("#9c9c9c"));
			tv_alltype.setTextColor(Color.parseColor("#9c9c9c"));
		}else if(typeSet == 2){
			img_dushu.setVisibility(View.GONE);
			img_other.setVisibility(View.VISIBLE);
			img_alltype.setVisibility(View.GONE);
			tv_dushuzuopin.setTextColor(Color.parseColor("#9c9c9c"));
			tv_other.setTextColor(Color.parseColor("#22ccdb"));
			tv_alltype.setTextColor(Color.parseColor("#9c9c9c"));
		}else if(typeSet == 3){
			img_dushu.setVisibility(View.GONE);
			img_other.setVisibility(View.GONE);
			img_alltype.setVisibility(View.VISIBLE);
			tv_dushuzuopin.setTextColor(Color.parseColor("#9c9c9c"));
			tv_other.setTextColor(Color.parseColor("#9c9c9c"));
			tv_alltype.setTextColor(Color.parseColor("#22ccdb"));
		}else{
			img_dushu.setVisibility(View.GONE);
			img_other.setVisibility(View.GONE);
			img_alltype.setVisibility(View.GONE);
			tv_dushuzuopin.setTextColor(Color.parseColor("#9c9c9c"));
			tv_other.setTextColor(Color.parseColor("#9c9c9c"));
			tv_alltype.setTextColor(Color.parseColor("#9c9c9c"));
		}
		
	}
	
	/**
	 * btn_class_pop is bound only inside showMyPopWidow, so this needs the popup to have been
	 * built first.
	 */
	private void setClassName(String cName){
		btn_class.setText(""+cName);
		btn_class_pop.setText(""+cName);
	}
	private void setCommDateListView(List<FusionlistBean.DataEntity.ClassListEntity> list,long position){
		// The test checks classList, not list, so an empty partition still gets an adapter while
		// classList is non-empty; listview_class must already be bound by showMyPopWidow.
		if (list!=null && classList.size()>0) {
			classAdapter = new FusionSelClassAdapter(context, list,position);
			listview_class.setAdapter(classAdapter);
			classAdapter.notifyDataSetChanged();
		}else{
			listview_class.setAdapter(null);
		}
	}
	/**
     * 切换软键盘
     */
    public static void showJianpan() {
    	// context is the static field set in onCreate, so this acts on the last created activity
    	// and does nothing before the first one.
    	if(context!=null){
    		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    		// toggleSoftInput shows the keyboard if hidden and hides it if shown.
    		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }
}
