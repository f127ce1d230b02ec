/*
 * Shows one course's detail screen. Each time the screen resumes with the plan tab selected, it
 * fetches the course detail JSON, parses it into readinBean, and fills in the title, start time,
 * cover image, an optional video player and a content area that holds one of four tab fragments.
 * Two tab bars mirror each other: selectItem and selectItemNew always highlight the same index,
 * and a scroll watcher shows the second bar once the scroll view passes a threshold. After each
 * load, a course feedback state stored on the device decides whether the server is also asked to
 * open a feedback screen. The progress dialog is dismissed on whichever path ends that load.
 * Playback switches between portrait and landscape layouts, pauses on onPause and on headphone
 * unplug, and reopens paused at the saved position.
 */
package com.zalletra.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.video.MediaController;
import com.easemob.hx.activity.ChatActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.zalletra.adapters.BookDetailStandDetaAdapter;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.CourseFeedBackBean;
import com.zalletra.bean.CourseFeedStateB;
import com.zalletra.bean.CourseHourListEntity;
import com.zalletra.bean.MyBookDetailBean;
import com.zalletra.db.CourseFeedDb;
import com.zalletra.fragment.FileFragment;
import com.zalletra.fragment.MyBookDetailFragment;
import com.zalletra.fragment.ReadingFragmentNew;
import com.zalletra.fragment.TeacherFragment;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.MyListView;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MyBookDetailsTwo extends FragmentActivity implements OnClickListener{

	/**
	 * Clicking this view finishes the activity, so it works as the back control.
	 */
	private TextView text_newtext;
	private WindowManager wm;

	/**
	 * handleStop and handleStop11 store the scroll offset here once scrolling has come to rest.
	 */
	private int scrollY = 0;
	private SharedPreferences sp;

	/**
	 * Container whose visibility follows the scroll offset. Clicking a tab in the second set hides
	 * it.
	 */
	private LinearLayout ll_new;
	private RelativeLayout rl_bookDetail_shuoming;
	private RelativeLayout rl_bookDetail_plan;
	private RelativeLayout rl_bookDetail_teacher;
	private RelativeLayout rl_bookDetail_means;
	private ImageView iv_shuoming;
	private ImageView iv_plan;
	private ImageView iv_teacher;
	private ImageView iv_means;

	private View view_shuoming;
	private View view_plan;
	private View view_teacher;
	private View view_means;
	/**
	 * Starts as an empty bean rather than null, so getters called before the first load run on
	 * that empty instance. A successful parse in getDataFromServer replaces it.
	 */
	private MyBookDetailBean readinBean = new MyBookDetailBean();
	private RelativeLayout rl_btn;
	private Button btn_gongdu;
	private Button btn_zhuti;
	private ImageView iv_stand;
	private TextView shuoming;
	private TextView plan;
	private TextView teacher;
	private TextView means;
	private TextView daodu_renwu_time;
	private PopupWindow popupWindow;
	private TextView tv_one_one;
	private MyListView lv_anpai;
	/**
	 * Read from the launching intent. It is the productId of the detail request, the
	 * productCourseId of the feedback request and the key for the stored feedback state.
	 */
	private String courseId;
	private ImageView iv_cacle;
	private ImageView viewpagerId;
	/**
	 * Playback position saved in onPause and in both orientation switches. onPrepared seeks back
	 * to it only when it is above zero.
	 */
	private int stopPosition = 0;
	private ImageView video_frequency;
	private String title;
	private String vid;
	IjkVideoView videoview;
	/**
	 * Created only when the loaded bean has a non-empty video id, so it stays null for courses
	 * without video.
	 */
	MediaController mediaController;
	/**
	 * Display height taken in onCreate. It is the landscape player width and twice the popup
	 * height.
	 */
	int h;
	private LinearLayout layout_ly;
	private TextView tv_classname;
	private Button btn_zuopin_share;
	private Button btn_zuopin_goevaluta;
	private String productCourseId;
	private ImageView use_vedio;
	private FrameLayout fl_conter;
	private ImageView pop_iv_select_time;
	private Button pop_btn_next;
	private ScrollView scrollview_test;
	/**
	 * Raw body of the last detail request, "" until one returns. Click handlers treat anything
	 * other than "" or the {"error":-1} body as usable bean data.
	 */
	private String respose = "";
	/**
	 * The selected tab index (0 to 3) of this screen. It starts at 1, the plan tab, which is the
	 * only index that makes onResume load data.
	 */
	private int selPosition = 1;
	private View view_shuoming_new;
	private View view_plan_new;
	private View view_teacher_new;
	private View view_means_new;
	private ImageView iv_means_new;
	private ImageView iv_teacher_new;
	private ImageView iv_plan_new;
	private ImageView iv_shuoming_new;
	private TextView shuoming_new;
	private TextView plan_new;
	private TextView teacher_new;
	private TextView means_new;
	private RelativeLayout rl_bookDetail_shuoming_new;
	private RelativeLayout rl_bookDetail_plan_new;
	private RelativeLayout rl_bookDetail_teacher_new;
	private RelativeLayout rl_bookDetail_means_new;
	private FrameLayout fl_new;
	private LinearLayout ll_new1;
	private RelativeLayout ly_out;
	/**
	 * Width-to-height ratio of the portrait player, set to 5/3 in onCreate. adjusted_h is derived
	 * from it.
	 */
	float ratio;
	int adjusted_h;
	int w;
	private ProgressBar progressBar;
	/**
	 * Flipped, not assigned, by both orientation methods, so it stays correct only while they are
	 * called alternately.
	 */
	private boolean isLandscape = false;
	private HeadsetPlugReceiver headsetPlugReceiver;
	/**
	 * Becomes true once the user taps the play image. Until then, plugging in headphones does not
	 * start playback.
	 */
	private boolean isPlayRequested = false;
	private boolean isActivityResumed = false;
	/**
	 * addGuideImage adds its overlay only while this is non-zero.
	 */
	private int guideResourceId = R.drawable.newbie_guide_renwu;
	/**
	 * Optional intent extra. When it is null, empty or the literal text "null", the detail URL
	 * leaves out the moocClassId parameter.
	 */
	private String moocClassId = "";
	private String memberId;
	private CourseFeedDb courseFeedDb;
	/**
	 * Created once in onCreate. Each load shows it in preTask and dismisses it in postTask or in a
	 * getServecData callback.
	 */
	private DialogProgressHelper dialogProgressHelper;
	private CourseFeedBackBean data;
	/**
	 * Sets up storage, screen metrics, the headset receiver and all views, and reads the intent
	 * extras. It does not load data itself: onResume, which follows onCreate, loads it because
	 * selPosition starts at 1, and by then courseId and moocClassId are already set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_list_two);
		courseFeedDb = new CourseFeedDb(this);
		memberId = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		ShareSDK.initSDK(this);
		UApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("configing", Context.MODE_PRIVATE);   
		if (dialogProgressHelper == null) {
			// This is the first dialog creation on a new instance. getDataFromServer shows and
			// dismisses this same helper on every load.
			dialogProgressHelper = DialogProgressHelper.show(this, "", true, false, false, null);
		}
		wm = this.getWindowManager();
		w = wm.getDefaultDisplay().getWidth();
		h = wm.getDefaultDisplay().getHeight();
		ratio = 5.0f / 3.0f;
		// Portrait player height is the width divided by 5/3, rounded up. For example, w = 1080
		// gives 1080 / 1.6667 = 648, so adjusted_h = 648.
		adjusted_h = (int)Math.ceil((double)((float)w / ratio));
		// Registered exactly once here and unregistered once in onDestroy, which keeps the pair
		// balanced.
		registerHeadsetPlugReceiver();
		// Views must be bound before the extras are read and before onResume triggers the first
		// load, which writes into these fields.
		initView();

		courseId = getIntent().getStringExtra("courseId");
		productCourseId = getIntent().getStringExtra("productCourseId");
		moocClassId = getIntent().getStringExtra("moocClassId");
		LogUtil.e("MyBookDetails.courseId", courseId);
		// Copies courseId into this activity's own intent under the key productId, so code that
		// reads this activity's intent finds it there.
		getIntent().putExtra("productId",courseId);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Single entry point that onResume uses to reload the detail.
	 */
	public void initData() {
		getDataFromServer();
	}

	/**
	 * Binds every view field and makes this activity the click listener for both tab bars and the
	 * buttons. It also sizes the cover image and installs the player listeners. Everything else in
	 * the class assumes these fields are non-null, so this must run first.
	 */
	private void initView() {
		ll_new = (LinearLayout) findViewById(R.id.ll_new);
		rl_bookDetail_shuoming = (RelativeLayout) findViewById(R.id.rl_bookDetail_shuoming);
		rl_bookDetail_shuoming.setOnClickListener(this);
		rl_bookDetail_plan = (RelativeLayout) findViewById(R.id.rl_bookDetail_plan);
		rl_bookDetail_plan.setOnClickListener(this);
		rl_bookDetail_teacher = (RelativeLayout) findViewById(R.id.rl_bookDetail_teacher);
		rl_bookDetail_teacher.setOnClickListener(this);
		rl_bookDetail_means = (RelativeLayout) findViewById(R.id.rl_bookDetail_means);
		rl_bookDetail_means.setOnClickListener(this);
		//new 
		rl_bookDetail_shuoming_new = (RelativeLayout) findViewById(R.id.rl_bookDetail_shuoming_new);
		rl_bookDetail_shuoming_new.setOnClickListener(this);
		rl_bookDetail_plan_new = (RelativeLayout) findViewById(R.id.rl_bookDetail_plan_new);
		rl_bookDetail_plan_new.setOnClickListener(this);
		rl_bookDetail_teacher_new = (RelativeLayout) findViewById(R.id.rl_bookDetail_teacher_new);
		rl_bookDetail_teacher_new.setOnClickListener(this);
		rl_bookDetail_means_new = (RelativeLayout) findViewById(R.id.rl_bookDetail_means_new);
		rl_bookDetail_means_new.setOnClickListener(this);

		iv_shuoming = (ImageView) findViewById(R.id.iv_shuoming);
		iv_plan = (ImageView) findViewById(R.id.iv_plan);
		iv_teacher = (ImageView) findViewById(R.id.iv_teacher);
		iv_means = (ImageView) findViewById(R.id.iv_means);

		shuoming = (TextView) findViewById(R.id.shuoming);
		plan = (TextView) findViewById(R.id.plan);
		teacher = (TextView) findViewById(R.id.teacher);
		means = (TextView) findViewById(R.id.means);

		view_shuoming = (View) findViewById(R.id.view_shuoming);
		view_plan = (View) findViewById(R.id.view_plan);
		view_teacher = (View) findViewById(R.id.view_teacher);
		view_means = (View) findViewById(R.id.view_means);
		//new
		iv_shuoming_new = (ImageView) findViewById(R.id.iv_shuoming_new);
		iv_plan_new= (ImageView) findViewById(R.id.iv_plan_new);
		iv_teacher_new = (ImageView) findViewById(R.id.iv_teacher_new);
		iv_means_new = (ImageView) findViewById(R.id.iv_means_new);

		shuoming_new= (TextView) findViewById(R.id.shuoming_new);
		plan_new = (TextView) findViewById(R.id.plan_new);
		teacher_new = (TextView) findViewById(R.id.teacher_new);
		means_new= (TextView) findViewById(R.id.means_new);

		view_shuoming_new = (View) findViewById(R.id.view_shuoming_new);
		view_plan_new= (View) findViewById(R.id.view_plan_new);
		view_teacher_new = (View) findViewById(R.id.view_teacher_new);
		view_means_new = (View) findViewById(R.id.view_means_new);

		layout_ly = (LinearLayout) findViewById(R.id.layout_ly);
		use_vedio  = (ImageView) findViewById(R.id.use_vedio);
		scrollview_test = (ScrollView) findViewById(R.id.scrollview_test);
		daodu_renwu_time = (TextView) findViewById(R.id.daodu_renwu_time);
		rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		btn_gongdu = (Button) findViewById(R.id.btn_gongdu);//导读领取按钮
		btn_gongdu.setOnClickListener(this);
		btn_zhuti = (Button) findViewById(R.id.btn_zhuti);
		btn_zhuti.setOnClickListener(this);
		iv_stand = (ImageView) findViewById(R.id.iv_stand);//课程表
		iv_stand.setOnClickListener(this);
		text_newtext = (TextView) findViewById(R.id.text_newtext);//返回
		text_newtext.setOnClickListener(this);
		tv_classname = (TextView) findViewById(R.id.tv_classname);//课程名

		btn_zuopin_share = (Button) findViewById(R.id.btn_zuopin_share);
		btn_zuopin_share.setOnClickListener(this);
		btn_zuopin_goevaluta = (Button) findViewById(R.id.btn_zuopin_goevaluta);//评价
		btn_zuopin_goevaluta.setOnClickListener(this);
		fl_conter = (FrameLayout)findViewById(R.id.fl_conter);
		viewpagerId = (ImageView) findViewById(R.id.viewpagerId);
		WindowManager mWm = getWindowManager();  
		int width = mWm.getDefaultDisplay().getWidth();
		android.widget.FrameLayout.LayoutParams iParams = (FrameLayout.LayoutParams) viewpagerId.getLayoutParams();  
		// Cover height is 0.56 of the screen width, truncated by the cast. For example, a width of
		// 1080 gives 604.8, so the height is 604.
		iParams.height = (int) (width * 0.56); 
		viewpagerId.setLayoutParams(iParams);   
		video_frequency = (ImageView) findViewById(R.id.video_frequency);
		video_frequency.setOnClickListener(this);
		ll_new1 = (LinearLayout)findViewById(R.id.ll_new1);
		ly_out = (RelativeLayout)findViewById(R.id.ly_out);
		fl_new = (FrameLayout) findViewById(R.id.fl_new);

		//videoview
		video_frequency = (ImageView) findViewById(R.id.video_frequency);
		videoview = (IjkVideoView)findViewById(R.id.videoview);
		progressBar = (ProgressBar)findViewById(R.id.loadingprogress11);
		progressBar.setVisibility(View.INVISIBLE);
		// The progress bar starts invisible; the player drives it while buffering.
		videoview.setMediaBufferingIndicator(progressBar);
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// Layout 1 is the same value changeToPortrait sets; changeToLandscape sets 2.
				videoview.setVideoLayout(1);
				// resume paused at the position saved before leaving
				if (stopPosition > 0) {
					videoview.seekTo(stopPosition);
					videoview.pause();
				}
			}
		});
		videoview.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
			@Override
			public void onStatus(int state) {

			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zuopin_goevaluta:
			// Only the exact state "notanswer" opens the evaluating screen. Any other value, null
			// included, opens the result screen with type "2".
			if ("notanswer".equals(readinBean.getEvaluationState())) {
				Intent intentv =new Intent(this,EvaluatingActivity.class);
				intentv.putExtra("productCourseId", productCourseId);
				intentv.putExtra("title", readinBean.getCourseTitle());
				startActivity(intentv);
			}else {
				Intent intentr =new Intent(this,EvaluatResultActivity.class);
				intentr.putExtra("productCourseId", productCourseId);
				intentr.putExtra("type", "2");
				intentr.putExtra("title", readinBean.getCourseTitle());
				startActivity(intentr);
			}
			break;
		case R.id.btn_zuopin_share:
			Intent intent3 = new Intent(MyBookDetailsTwo.this,ChatActivity.class);
			intent3.putExtra("云舒写移动客服", "customerServiceAdmin1");
			startActivity(intent3);

			break;
		case R.id.video_frequency:
			StatService.onEvent(this, "radingbook_detail_video", "正在读-视频", 1);
			//播放试听的视频
			progressBar.setVisibility(View.VISIBLE);
			videoview.setVisibility(View.VISIBLE);
			viewpagerId.setVisibility(View.INVISIBLE);
			videoview.setVid(readinBean.getVideoVid(),1);
			isPlayRequested = true;
			video_frequency.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_bookDetail_shuoming:
			StatService.onEvent(this, "bookdetail_shuoming", "导读详情-说明", 1);
			selPosition = 0;
			selectItem(selPosition);
			selectItemNew(selPosition);
			ll_new1.setVisibility(View.VISIBLE);
			// Without a usable response, readinBean is still the empty initial bean or a previous
			// one, so the fragment is not built.
			if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
				ReadingFragmentNew readingFragment = new ReadingFragmentNew();
				Bundle data = new Bundle();
				data.putSerializable("bookDetailBean", readinBean);
				readingFragment.setArguments(data);
				getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, readingFragment).commit();
			}
			break;
		case R.id.rl_bookDetail_plan:
			StatService.onEvent(this, "bookdetail_jihua", "导读详情-计划", 1);
			selPosition = 1;
			selectItem(selPosition);
			selectItemNew(selPosition);
			ll_new1.setVisibility(View.GONE);
			if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
				MyBookDetailFragment myBookDetailFragment = new MyBookDetailFragment();
				Bundle data1 = new Bundle();
				data1.putSerializable("bookDetailBean", readinBean);
				myBookDetailFragment.setArguments(data1);
				getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, myBookDetailFragment).commit();
			}
			break;
		case R.id.rl_bookDetail_teacher:
			StatService.onEvent(this, "bookdetail_mignshi", "导读详情-名师", 1);
			selPosition = 2;
			selectItem(selPosition);
			selectItemNew(selPosition);
			ll_new1.setVisibility(View.GONE);
			// The teacher fragment gets no bean, so it is replaced even before data arrives.
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new TeacherFragment()).commit();
			break;
		case R.id.rl_bookDetail_means:
			StatService.onEvent(this, "bookdetail_tuozhan", "导读详情-拓展", 1);
			selPosition = 3;
			selectItem(selPosition);
			selectItemNew(selPosition);
			ll_new1.setVisibility(View.GONE);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new FileFragment()).commit();
			break;
		case R.id.rl_bookDetail_shuoming_new:
			StatService.onEvent(this, "bookdetail_shuoming", "导读详情-说明", 1);
			selPosition = 0;
			selectItem(selPosition);
			selectItemNew(selPosition);
			ll_new1.setVisibility(View.VISIBLE);
			if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
				ReadingFragmentNew readingFragment1 = new ReadingFragmentNew();
				Bundle data2 = new Bundle();
				data2.putSerializable("bookDetailBean", readinBean);
				readingFragment1.setArguments(data2);
				// Hiding ll_new here undoes what the scroll watcher showed after the user scrolled
				// past the threshold.
				ll_new.setVisibility(View.INVISIBLE);
				getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, readingFragment1).commit();
			}
			break;

		case R.id.rl_bookDetail_plan_new:
			StatService.onEvent(this, "bookdetail_jihua", "导读详情-计划", 1);
			selPosition = 1;
			selectItem(selPosition);
			selectItemNew(selPosition);
			ll_new1.setVisibility(View.GONE);
			if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
				MyBookDetailFragment myBookDetailFragment1 = new MyBookDetailFragment();
				Bundle data3 = new Bundle();
				data3.putSerializable("bookDetailBean", readinBean);
				myBookDetailFragment1.setArguments(data3);
				ll_new.setVisibility(View.INVISIBLE);
				getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, myBookDetailFragment1).commit();
			}
			break;
		case R.id.rl_bookDetail_teacher_new:
			StatService.onEvent(this, "bookdetail_mignshi", "导读详情-名师", 1);
			selPosition = 2;
			selectItem(selPosition);
			selectItemNew(selPosition);
			ll_new1.setVisibility(View.GONE);
			ll_new.setVisibility(View.INVISIBLE);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new TeacherFragment()).commit();
			break;
		case R.id.rl_bookDetail_means_new:
			StatService.onEvent(this, "bookdetail_tuozhan", "导读详情-拓展", 1);
			selPosition = 3;
			selectItem(selPosition);
			selectItemNew(selPosition);
			ll_new1.setVisibility(View.GONE);
			ll_new.setVisibility(View.INVISIBLE);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new FileFragment()).commit();
			break;
		case R.id.btn_gongdu:
			StatService.onEvent(this, "radingbook_detail_canjiadaodu", "正在读-参加导读", 1);
			// Opens MainUI at item 1; the popup's start button does the same.
			Intent intent = new Intent(MyBookDetailsTwo.this, MainUI.class);
			intent.putExtra("currentItem", 1);
			startActivity(intent);
			break;

		case R.id.iv_stand:
			// The timetable popup needs a non-empty course hour list whose first entry has a
			// course hour. An empty or null list does nothing, and a null first hour shows a toast
			// instead.
			if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
				if (readinBean.getCourseHourList() != null && readinBean.getCourseHourList().size() > 0) {
					LogUtil.e("wwwwwww", readinBean.getCourseHourList().get(0).toString());
					if (readinBean.getCourseHourList().get(0).getCourseHour() != null) {
						selectedTimePopwin(rl_btn,readinBean.getCourseHourList());
					}else {
						Toast.makeText(this, "没有导读时间", Toast.LENGTH_SHORT).show();
					}
				}
			} 
			break;
		case R.id.btn_zhuti:
			// topic is set only when the fetch started by getUmengTopic completes; before that it
			// is null here.
			Utils.gotoTopicDetailPage(this, topic);
			break;
		case R.id.text_newtext:
			finish();
			break;
		default:
			break;
		}
	}

	private void getDataFromServer() {
		// Builds the detail URL from the stored member id and courseId, then runs a MyAsyncTask.
		// preTask shows the dialog, doInBack does the blocking fetch and parse, and postTask fills
		// in the views.
		String ss = "";
		if (moocClassId == null || "".equals(moocClassId) || "null".equals(moocClassId)) {
			ss = ServiceUtils.SERVICE_SERVICES_ADDR + "v2/productCourseInterface/getProductCourseDetail.htm?memberId=" + StoreUtils.getProperty(this, "KEY_REG_NUMBER") + "&productId=" + courseId;
		} else {
			ss = ServiceUtils.SERVICE_SERVICES_ADDR + "v2/productCourseInterface/getProductCourseDetail.htm?memberId=" + StoreUtils.getProperty(this, "KEY_REG_NUMBER") + "&productId=" + courseId + "&moocClassId=" + moocClassId;
		}
		// Java requires a captured local to be effectively final, so the chosen URL is copied into
		// a final variable for the anonymous task.
		final String requestUrl = ss;
		new MyAsyncTask() {
			@Override
			public void preTask() {
				dialogProgressHelper.show();
			}
			@Override
			public void doInBack() {
				respose = HttpHelper.get(requestUrl);
				// The bean is parsed only when the body is not empty and not one of the three
				// error bodies. Otherwise readinBean keeps its previous value.
				if (!respose.equals("") && !respose.equals("{\"error\":\"0\"}") && !respose.equals("{\"error\":\"1\"}")  && !respose.equals("{\"error\":-1}")) {
					LogUtil.e("respodsddd", requestUrl);
					Gson gson = new Gson();
					readinBean = gson.fromJson(respose, MyBookDetailBean.class);
				}
			}

			@Override
			public void postTask() {
				// A stored feedback state ends the load here. Without one, getServecData is sent,
				// and its callbacks dismiss the dialog.
				CourseFeedStateB courseFeedStateB = courseFeedDb.getCourseFeedState(memberId, courseId);
				if (courseFeedStateB == null) {
					getServecData();
				} else {
					dialogProgressHelper.dismiss();
				}

				if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
					// The evaluate button is visible only when the bean's isEvaluation flag is
					// exactly "Y".
					if ("Y".equals(readinBean.getIsEvaluation())) {
						btn_zuopin_goevaluta.setVisibility(View.VISIBLE);
					} else {
						btn_zuopin_goevaluta.setVisibility(View.GONE);
					}
					if (readinBean != null) {
						tv_classname.setText(readinBean.getCourseTitle());
						getUmengTopic(readinBean.getCommunityId());
						daodu_renwu_time.setText("时间:" + readinBean.getCourseStartTime());
						// On finger lift, polls the scroll position every 10 ms until two polls
						// match, then applies both rest handlers. While dragging, it compares the
						// offset with 500 on tablets or 570 on phones to toggle ll_new, and hides
						// the media controller when there is a video. Returning false lets the
						// scroll view still handle the touch.
						scrollview_test.setOnTouchListener(new OnTouchListener() {
							// Used only as the Message.what tag that handleMessage checks, so
							// unrelated messages are ignored.
							private int touchEventId = -9983761;
							private int lastY = 0;
							private int height;
							private int startY;
							// polls the scroll position until the scroll view has come to rest
							Handler handler = new Handler() {
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									View scroller = (View) msg.obj;
									if (msg.what == touchEventId) {
										// Example: the finger lifts at scrollY 800 and the next
										// poll reads 850, so another poll is scheduled and lastY
										// becomes 850. If the next poll reads 850 again, scrolling
										// has stopped and both handlers run.
										if (lastY == scroller.getScrollY()) {
											handleStop(scroller);
											handleStop11(scroller);
										} else {
											handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 10);
											lastY = scroller.getScrollY();
										}
									}
								};
							};
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_UP:
									handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 10);
									break;
								case MotionEvent.ACTION_MOVE:
									startY = scrollview_test.getScrollY();
									if (Utils.isPad(MyBookDetailsTwo.this)) {
										height = 500;
									} else {
										height = 570;
									}
									// This comparison calls equals on the video id, so it expects
									// a non-null id.
									if (!readinBean.getVideoVid().equals("")) {
										mediaController.setVisibility(View.INVISIBLE);
									}
									if (startY > height) {
										ll_new.setVisibility(View.VISIBLE);
									} else {
										ll_new.setVisibility(View.INVISIBLE);
									}
									break;
								default:
									break;
								}
								return false;
							}
						});
						// Every load resets the content area to the plan fragment. onResume loads
						// only while the plan tab is selected, so this matches the highlighted
						// tab.
						MyBookDetailFragment myBookDetailFragment = new MyBookDetailFragment();
						Bundle data = new Bundle();
						data.putSerializable("bookDetailBean", readinBean);
						myBookDetailFragment.setArguments(data);
						getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, myBookDetailFragment).commit();
						// An empty video id hides the play image, its label and the player, so
						// only the cover shows. A non-empty id also builds a media controller
						// bound to the player.
						if (readinBean.getVideoVid().equals("")) {
							use_vedio.setVisibility(View.INVISIBLE);
							video_frequency.setVisibility(View.GONE);
							videoview.setVisibility(View.GONE);
							ImageLoader.getInstance().displayImage(readinBean.getDetailCover(), viewpagerId);
						}else {
							use_vedio.setVisibility(View.VISIBLE);
							video_frequency.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(readinBean.getDetailCover(), viewpagerId);
							mediaController = new MediaController(MyBookDetailsTwo.this,false,readinBean.getVideoVid(),readinBean.getDetailCover(),readinBean.getCourseTitle(),"","1");
							mediaController.setAnchorView(videoview);
							videoview.setMediaController(mediaController);
							// The controller's callbacks are wired crosswise: onPortrait calls
							// changeToLandscape and onLandscape calls changeToPortrait.
							mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
								@Override
								public void onPortrait() {
									changeToLandscape();
								}
								@Override
								public void onLandscape() {
									changeToPortrait();
								}
							});
							mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {

								@Override
								public void onVideoChange(int type) {
									videoview.setVideoLayout(type);
									switch (type) {
									default:
										break;
									}
								}
							});
						}
					}
					// An empty stored phone value opens PerfectActivity03 after every load that
					// returns a usable response.
					if ("".equals(StoreUtils.getProperty(MyBookDetailsTwo.this, "phone"))) {
						startActivity(new Intent(MyBookDetailsTwo.this,PerfectActivity03.class));
					}
				}
			}
		}.execute();
	}
	/**
	 * Records the resting offset and applies the rest threshold, which is 600 on phones rather
	 * than the 570 used while dragging. Example on a phone: coming to rest at 580 shows ll_new
	 * during the drag (580 > 570), but hides it at rest (580 <= 600).
	 */
	private void handleStop(Object view) {
		ScrollView scroller = (ScrollView) view;
		scrollY = scroller.getScrollY();
		doOnBorderListener();
	}

	private void doOnBorderListener() {
		int sy;
		if (Utils.isPad(this)) {
			sy = 500;
		} else {
			sy = 600;
		}
		if (scrollview_test.getScrollY() > sy) {
			ll_new.setVisibility(View.VISIBLE);
		} else {
			ll_new.setVisibility(View.INVISIBLE);
		}
	}
	private void handleStop11(Object view) {
		ScrollView scroller = (ScrollView) view;
		scrollY = scroller.getScrollY();
		doOnBorderListener11();
	}

	/**
	 * Within 20 pixels of the top and with a video present, it restores the title and shows the
	 * media controller again after a drag hid it.
	 */
	private void doOnBorderListener11() {
		if (scrollview_test.getScrollY() <= 20) {
			if (!readinBean.getVideoVid().equals("")) {
				tv_classname.setText(readinBean.getCourseTitle());
				mediaController.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Swaps the stored display dimensions (h wide, w tall) for the player container, using
	 * LinearLayout.LayoutParams as imported. It saves the position, requests landscape and hides
	 * every section except the player.
	 */
	public void changeToLandscape()
	{
		LayoutParams p = new LayoutParams(h, w);
		fl_new.setLayoutParams(p);
		// The position is saved because an orientation request can recreate the player state, and
		// onPrepared seeks back to it.
		stopPosition = videoview.getCurrentPosition();

		//设置屏幕方向 setRequestedOrientation   
		MyBookDetailsTwo.this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );                
		ly_out.setVisibility(View.GONE);
		ll_new1.setVisibility(View.GONE);
		rl_btn.setVisibility(View.GONE);
		fl_conter.setVisibility(View.GONE);
		isLandscape = !isLandscape;
		videoview.setVideoLayout(2);
	}
	/**
	 * Restores the portrait player size (w by adjusted_h), shows the other sections again and
	 * requests portrait. Example: w = 1080 gives a 1080 by 648 container.
	 */
	public void changeToPortrait()
	{
		isLandscape = !isLandscape;
		LayoutParams p = new LayoutParams(w, adjusted_h);
		fl_new.setLayoutParams(p);
		stopPosition = videoview.getCurrentPosition();
		//设置屏幕方向setRequestedOrientation   
		MyBookDetailsTwo.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ly_out.setVisibility(View.VISIBLE);
		ll_new1.setVisibility(View.VISIBLE);
		rl_btn.setVisibility(View.VISIBLE);
		fl_conter.setVisibility(View.VISIBLE);
		videoview.setVideoLayout(1);
	}
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	@Override
	protected void onResume() {
		super.onResume();
		isActivityResumed = true;
		// The first load also runs through here, so it happens only while selPosition is 1.
		// Returning to the plan tab reloads the detail each time.
		if (selPosition == 1) {
			selectItem(selPosition);
			selectItemNew(selPosition);
			initData();
		}
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		isActivityResumed = false;
		stopPosition = videoview.getCurrentPosition();
		videoview.pause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoview.pause();
		// Pairs with the single registration in onCreate; unregistering a receiver that is not
		// registered would throw.
		unregisterReceiver(headsetPlugReceiver);
	}	

	/**
	 * Listens only for headset plug broadcasts, which report the plug state in the "state" extra.
	 */
	private void registerHeadsetPlugReceiver() {
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, intentFilter);
	}


	/**
	 * Declared as an inner (non-static) class so it can reach videoview and the two playback flags
	 * of this activity.
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {
		private static final String TAG = "HeadsetPlugReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// State 0 means unplugged and pauses playback; 1 means plugged and starts it, but only
			// while the screen is resumed and the user has started the video.
			// ACTION_HEADSET_PLUG is a sticky broadcast, so the current state is also delivered
			// right after registration in onCreate.
			if (intent.hasExtra("state")) {
				// hasExtra has already been checked, so the default 0 passed to getIntExtra is
				// never used.
				if (intent.getIntExtra("state", 0) == 0) {
					videoview.pause();
				} else if (intent.getIntExtra("state", 0) == 1 && isActivityResumed && isPlayRequested) {
					videoview.start();
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				finish();
			} else {
				changeToPortrait();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Covers the FrameLayout that holds layout_ly with a full-screen guide image while the stored
	 * flag for this class name is set. Tapping the image removes it and clears the flag, so it
	 * does not appear again. Nothing happens if the view is missing or its parent is not a
	 * FrameLayout.
	 */
	public void addGuideImage() {
		View view = getWindow().getDecorView().findViewById(R.id.layout_ly);
		if (view != null && StoreUtils.getIschecked(this, getClass().getName())) {
			ViewParent viewParent = view.getParent();
			if (viewParent instanceof FrameLayout) {
				final FrameLayout frameLayout = (FrameLayout) viewParent;
				if (guideResourceId != 0) {
					final ImageView guideImage = new ImageView(this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					guideImage.setLayoutParams(params);
					guideImage.setScaleType(ScaleType.FIT_XY); 
					guideImage.setImageResource(R.drawable.newbie_guide_renwu);
					guideImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							frameLayout.removeView(guideImage);
							StoreUtils.setIschecked(getApplicationContext(), MyBookDetailsTwo.this.getClass().getName(), false);
						}
					});
					frameLayout.addView(guideImage);
				}
			}
		}
	}
	/**
	 * Highlights tab num in the first bar: pressed icon, selected text color and visible
	 * indicator. The other three tabs get their plain icon, the grey color and a hidden indicator.
	 * A value outside 0 to 3 changes nothing.
	 */
	private void selectItem(int num) {
		if (num == 0) {
			iv_shuoming.setImageResource(R.drawable.icon_shuoming_shuoming_press);
			iv_plan.setImageResource(R.drawable.icon_shuoming_plan);
			iv_teacher.setImageResource(R.drawable.icon_shuoming_teacher);
			iv_means.setImageResource(R.drawable.icon_shuoming_file);

			shuoming.setTextColor(0xff22cbdb);
			plan.setTextColor(0xff9c9c9c);
			teacher.setTextColor(0xff9c9c9c);
			means.setTextColor(0xff9c9c9c);

			view_shuoming.setVisibility(View.VISIBLE);
			view_plan.setVisibility(View.INVISIBLE);
			view_teacher.setVisibility(View.INVISIBLE);
			view_means.setVisibility(View.INVISIBLE);

		}
		if (num == 1) {
			iv_shuoming.setImageResource(R.drawable.icon_shuoming_shuoming);
			iv_plan.setImageResource(R.drawable.icon_shuoming_plan_press);
			iv_teacher.setImageResource(R.drawable.icon_shuoming_teacher);
			iv_means.setImageResource(R.drawable.icon_shuoming_file);

			shuoming.setTextColor(0xff9c9c9c);
			plan.setTextColor(0xff22cbdb);
			teacher.setTextColor(0xff9c9c9c);
			means.setTextColor(0xff9c9c9c);

			view_shuoming.setVisibility(View.INVISIBLE);
			view_plan.setVisibility(View.VISIBLE);
			view_teacher.setVisibility(View.INVISIBLE);
			view_means.setVisibility(View.INVISIBLE);
		}
		if (num == 2) {
			iv_shuoming.setImageResource(R.drawable.icon_shuoming_shuoming);
			iv_plan.setImageResource(R.drawable.icon_shuoming_plan);
			iv_teacher.setImageResource(R.drawable.icon_shuoming_teacher_press);
			iv_means.setImageResource(R.drawable.icon_shuoming_file);

			shuoming.setTextColor(0xff9c9c9c);
			plan.setTextColor(0xff9c9c9c);
			teacher.setTextColor(0xff22cbdb);
			means.setTextColor(0xff9c9c9c);

			view_shuoming.setVisibility(View.INVISIBLE);
			view_plan.setVisibility(View.INVISIBLE);
			view_teacher.setVisibility(View.VISIBLE);
			view_means.setVisibility(View.INVISIBLE);
		}
		if (num == 3) {
			iv_shuoming.setImageResource(R.drawable.icon_shuoming_shuoming);
			iv_plan.setImageResource(R.drawable.icon_shuoming_plan);
			iv_teacher.setImageResource(R.drawable.icon_shuoming_teacher);
			iv_means.setImageResource(R.drawable.icon_shuoming_file_press);

			shuoming.setTextColor(0xff9c9c9c);
			plan.setTextColor(0xff9c9c9c);
			teacher.setTextColor(0xff9c9c9c);
			means.setTextColor(0xff22cbdb);

			view_shuoming.setVisibility(View.INVISIBLE);
			view_plan.setVisibility(View.INVISIBLE);
			view_teacher.setVisibility(View.INVISIBLE);
			view_means.setVisibility(View.VISIBLE);
		}
	}
	//new
	private void selectItemNew(int num) {
		if (num == 0) {
			iv_shuoming_new.setImageResource(R.drawable.icon_shuoming_shuoming_press);
			iv_plan_new.setImageResource(R.drawable.icon_shuoming_plan);
			iv_teacher_new.setImageResource(R.drawable.icon_shuoming_teacher);
			iv_means_new.setImageResource(R.drawable.icon_shuoming_file);

			shuoming_new.setTextColor(0xff22cbdb);
			plan_new.setTextColor(0xff9c9c9c);
			teacher_new.setTextColor(0xff9c9c9c);
			means_new.setTextColor(0xff9c9c9c);

			view_shuoming_new.setVisibility(View.VISIBLE);
			view_plan_new.setVisibility(View.INVISIBLE);
			view_teacher_new.setVisibility(View.INVISIBLE);
			view_means_new.setVisibility(View.INVISIBLE);

		}
		if (num == 1) {
			iv_shuoming_new.setImageResource(R.drawable.icon_shuoming_shuoming);
			iv_plan_new.setImageResource(R.drawable.icon_shuoming_plan_press);
			iv_teacher_new.setImageResource(R.drawable.icon_shuoming_teacher);
			iv_means_new.setImageResource(R.drawable.icon_shuoming_file);

			shuoming_new.setTextColor(0xff9c9c9c);
			plan_new.setTextColor(0xff22cbdb);
			teacher_new.setTextColor(0xff9c9c9c);
			means_new.setTextColor(0xff9c9c9c);

			view_shuoming_new.setVisibility(View.INVISIBLE);
			view_plan_new.setVisibility(View.VISIBLE);
			view_teacher_new.setVisibility(View.INVISIBLE);
			view_means_new.setVisibility(View.INVISIBLE);
		}
		if (num == 2) {
			iv_shuoming_new.setImageResource(R.drawable.icon_shuoming_shuoming);
			iv_plan_new.setImageResource(R.drawable.icon_shuoming_plan);
			iv_teacher_new.setImageResource(R.drawable.icon_shuoming_teacher_press);
			iv_means_new.setImageResource(R.drawable.icon_shuoming_file);

			shuoming_new.setTextColor(0xff9c9c9c);
			plan_new.setTextColor(0xff9c9c9c);
			teacher_new.setTextColor(0xff22cbdb);
			means_new.setTextColor(0xff9c9c9c);

			view_shuoming_new.setVisibility(View.INVISIBLE);
			view_plan_new.setVisibility(View.INVISIBLE);
			view_teacher_new.setVisibility(View.VISIBLE);
			view_means_new.setVisibility(View.INVISIBLE);
		}
		if (num == 3) {
			iv_shuoming_new.setImageResource(R.drawable.icon_shuoming_shuoming);
			iv_plan_new.setImageResource(R.drawable.icon_shuoming_plan);
			iv_teacher_new.setImageResource(R.drawable.icon_shuoming_teacher);
			iv_means_new.setImageResource(R.drawable.icon_shuoming_file_press);

			shuoming_new.setTextColor(0xff9c9c9c);
			plan_new.setTextColor(0xff9c9c9c);
			teacher_new.setTextColor(0xff9c9c9c);
			means_new.setTextColor(0xff22cbdb);

			view_shuoming_new.setVisibility(View.INVISIBLE);
			view_plan_new.setVisibility(View.INVISIBLE);
			view_teacher_new.setVisibility(View.INVISIBLE);
			view_means_new.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Shows the timetable popup at half the screen height, positioned at the anchor's on-screen
	 * location. Only the first list entry is used, for both the hour text and the week list, so
	 * callers must pass a non-empty list.
	 */
	private void selectedTimePopwin(View view,List<CourseHourListEntity> list) {
		View mView=getLayoutInflater().inflate(R.layout.popupwind_mybookdetail_layout, null);
		popupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, h/2);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Older platform versions dismiss a popup on an outside touch only when it has a
		// background, so an empty drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY,location[0], location[1]);
		tv_one_one = (TextView) mView.findViewById(R.id.tv_one_one);
		tv_one_one.setText(list.get(0).getCourseHour());
		iv_cacle = (ImageView) mView.findViewById(R.id.iv_cacle);
		iv_cacle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		lv_anpai = (MyListView) mView.findViewById(R.id.lv_anpai);
		pop_iv_select_time  = (ImageView) mView.findViewById(R.id.pop_iv_select_time);
		pop_iv_select_time .setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		pop_btn_next = (Button) mView.findViewById(R.id.pop_btn_next);//开始导读
		// The start button goes to MainUI item 1, the same target as btn_gongdu, then closes the
		// popup.
		pop_btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyBookDetailsTwo.this, MainUI.class);
				intent.putExtra("currentItem", 1);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});

		BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(this, list.get(0).getCourseWeekList());
		lv_anpai.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}
	/**
	 * Filled in asynchronously by getUmengTopic and passed on when btn_zhuti is clicked.
	 */
	Topic topic;
	/**
	 * Starts an asynchronous fetch of the community topic with the bean's community id and stores
	 * the result in topic once it completes.
	 */
	private void getUmengTopic(String topicId) {
		CommunitySDK mCommSDK = CommunityFactory.getCommSDK(this);
		mCommSDK.fetchTopicWithId(topicId, new Listeners.FetchListener<TopicItemResponse>() { // 获取某一话题详情

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(TopicItemResponse response) {
				topic = response.result;
			}
		});

	}
	/**
	 * Asks the server for this member's feedback data on the course. It runs only when no feedback
	 * state is stored locally, and each callback dismisses the load dialog.
	 */
	public void getServecData() {
		String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/evaluate/goto_teacher_evaluate.do?memberId=" + memberId + "&productCourseId=" + courseId;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// This is where the progress dialog shown in getDataFromServer's preTask gets
				// dismissed. postTask dismisses it itself only when this request is not sent.
				dialogProgressHelper.dismiss();
				// Any return code other than 2 opens the feedback screen, filled from the nested
				// data object.
				data = JsonUtil.parseJsonToBean(responseInfo.result.toString(), CourseFeedBackBean.class);
				if (data.getReturnCode() != 2) {
					Intent intent = new Intent(MyBookDetailsTwo.this, CourseFeedbackActivity.class);
					intent.putExtra("productCourseId", data.getData().getProductCourseId());
					intent.putExtra("productCourseName", data.getData().getCourseTitle());
					intent.putExtra("teacherId", data.getData().getTeacherId());
					intent.putExtra("teacherName", data.getData().getTeacherName());
					intent.putExtra("headPicSmall", data.getData().getHeadPicSmall());
					intent.putExtra("score", data.getData().getScore());
					intent.putExtra("readCount", data.getData().getReadCount());
					intent.putExtra("degree", data.getData().getDegree());
					startActivity(intent);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure also ends the load, so the dialog is dismissed here as well.
				if (dialogProgressHelper != null) {
					dialogProgressHelper.dismiss();
				}
			}
		});
	}

}
