/*
 * Shows one reading-course chapter. onCreate reads the intent extras, then fetches the chapter
 * detail as JSON on a background task and parses it with Gson; the result fills two lists (reading
 * plan and reading content), a title and a cover image. When the chapter has a non-empty video id,
 * a play image and a MediaController are set up, and the controller's callbacks switch between a
 * full-screen landscape layout and the normal portrait layout. A touch listener on the scroll view
 * shows or hides the header title and the controller as the page scrolls. The playback position is
 * saved on pause and on each rotation, and a headset receiver pauses or resumes the video.
 */
package com.zalletra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.video.MediaController;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.ReadTPMyListViewAdapter;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.CourseBookBean;
import com.zalletra.bean.ImageList;
import com.zalletra.bean.JobListBean;
import com.zalletra.bean.MyCourseWanChengBean;
import com.zalletra.controller.PicController;
import com.zalletra.interfaces.ScrollViewListener;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.MyListView;
import com.zalletra.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 阅读中的
 */
public class MyCourseWei11 extends Activity implements OnClickListener,
		ScrollViewListener {

	private ProgressBar pb_wancheng; // 进度条
	private JobListBean jobListBean;
	MediaController mediaController;
	private ArrayList<JobListBean> list = new ArrayList<JobListBean>();
	private int scrollY = 0;
	private TextView textView;
	private TextView textView_tv;
	private ArrayList<String> mPicList;
	private ImageButton image_bt;// 返回按钮
	private MyListView tv_mylistview_plan; // 阅读计划列表
	private MyListView tv_mylistview_task; // 阅读内容列表
	private ScrollView scrollview_test;
	private String title;
	private String coursename;
	private RelativeLayout btn_renwu;
	private RelativeLayout btn_luntan;
	private LinearLayout ll_new;
	private String courseId;
	private String communityId;
	private LinearLayout ll_new_luntan;
	private String respose;
	private DialogProgressHelper dialogProgressHelper;
	private ImageView viewpagerId;
	private MyCourseWanChengBean myCourseWanChengBean;
	private CourseBookBean courseBookBean;
	private Button bt_button;
	private List<String> readPlanList = new ArrayList<String>();
	private List<String> readContentList = new ArrayList<String>();
	private ReadTPMyListViewAdapter planAdapter;
	private ReadTPMyListViewAdapter taskAdapter;
	private ProgressBar progressBar;
	/**
	 * Playback position in milliseconds, saved by onPause, changeToLandscape and changeToPortrait;
	 * the onPrepared listener seeks back to it only when it is above zero, so a fresh start plays
	 * from the beginning.
	 */
	private int stopPosition = 0;
	private RelativeLayout rl_new;
	private FrameLayout fl_new;
	private String numDaodu;
	private ArrayList<ImageList> imgList;
	float ratio;
	/**
	 * Portrait height of the video frame, computed once in onCreate from the screen width and
	 * ratio, and reused each time changeToPortrait runs.
	 */
	int adjusted_h;// 调整后的高度
	int w, h;
	private ImageView video_frequency;
	private int chaptersid;
	private int color;
	private String urll;
	private SharedPreferences sp;
	private HeadsetPlugReceiver headsetPlugReceiver;
	IjkVideoView videoview;
	DisplayImageOptions options;
	private WindowManager wm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UApplication.getInstance().addActivity(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weiwangcheng11);
		sp = MyCourseWei11.this.getSharedPreferences("configing",
				Context.MODE_PRIVATE);
		// title must be read before initView, because initView copies it into the header text at
		// once.
		title = MyCourseWei11.this.getIntent().getStringExtra("title");
		coursename = MyCourseWei11.this.getIntent()
				.getStringExtra("coursename");
		communityId = MyCourseWei11.this.getIntent().getStringExtra(
				"communityId");
		numDaodu = MyCourseWei11.this.getIntent().getStringExtra("numDaodu");
		initView();
		viewpagerId = (ImageView) this.findViewById(R.id.viewpagerId);
		courseId = MyCourseWei11.this.getIntent().getStringExtra("courseId");
		urll = MyCourseWei11.this.getIntent().getStringExtra("url");
		Intent intent = MyCourseWei11.this.getIntent();
		courseBookBean = (CourseBookBean) intent
				.getSerializableExtra("courseBookBean");
		// Bundle.getInt returns 0 when the "chaptersid" extra is absent, and that 0 then goes into
		// the request URL.
		chaptersid = intent.getExtras().getInt("chaptersid");
		// 获取屏幕的宽高
		wm = getWindowManager();
		w = wm.getDefaultDisplay().getWidth();
		h = wm.getDefaultDisplay().getHeight();
		ratio = 1.6666666f;
		// ceil(width / 1.6666666) gives a 5:3 frame: a 720-pixel-wide screen gives about 432
		// pixels of height.
		adjusted_h = (int) Math.ceil(w / ratio);
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity and can reach videoview.
		registerHeadsetPlugReceiver();
		imgList = new ArrayList<ImageList>();
		video_frequency = (ImageView) this.findViewById(R.id.video_frequency);
		video_frequency.setOnClickListener(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Everything that depends on the chapter data (lists, image, video controls, the task
		// button's click handler) is wired only after this request returns.
		getALLBookDataFromServer();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_mylistview_plan = (MyListView) this
				.findViewById(R.id.tv_mylistview_plan);
		tv_mylistview_task = (MyListView) this
				.findViewById(R.id.tv_mylistview_task);
		ll_new_luntan = (LinearLayout) this.findViewById(R.id.ll_new_luntan);
		rl_new = (RelativeLayout) this.findViewById(R.id.rl_new);
		fl_new = (FrameLayout) this.findViewById(R.id.fl_new);
		ll_new = (LinearLayout) this.findViewById(R.id.ll_new);
		videoview = (IjkVideoView) this.findViewById(R.id.videoview);
		progressBar = (ProgressBar) this.findViewById(R.id.loadingprogress11);
		// Hidden until the play image is tapped; after that the video view shows and hides it as
		// the buffering indicator.
		progressBar.setVisibility(View.INVISIBLE);
		videoview.setMediaBufferingIndicator(progressBar);
		// Runs each time the player is prepared, so a video that is loaded again after a pause or
		// rotation resumes at stopPosition instead of at zero. Layout 1 is the same value
		// changeToPortrait uses.
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				videoview.setVideoLayout(1);
				if (stopPosition > 0) {
					videoview.seekTo(stopPosition);
				}
			}
		});
		videoview.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {

			@Override
			public void onStatus(int status) {
			}

		});
		textView = (TextView) this.findViewById(R.id.tv_classname);

		bt_button = (Button) this.findViewById(R.id.bt_button);
		textView_tv = (TextView) this.findViewById(R.id.textView_tv);
		textView_tv.setText(title);
		scrollview_test = (ScrollView) this.findViewById(R.id.scrollview_test);
		btn_renwu = (RelativeLayout) this.findViewById(R.id.btn_renwu);
		btn_luntan = (RelativeLayout) this.findViewById(R.id.btn_luntan);
		btn_luntan.setOnClickListener(this);
		mPicList = PicController.getInstance().getStoredPicList();
		image_bt = (ImageButton) this.findViewById(R.id.image_bt);
		image_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 从服务器获取书籍的信息访问接口判断是否存在
	 */
	private void getALLBookDataFromServer() {
		// 显示等待的对话框
		dialogProgressHelper = AbDialogUtil.showProcessDialog(
				MyCourseWei11.this, null);
		// The member id comes from the stored "KEY_REG_NUMBER" property and the chapter from
		// chaptersid, so an absent extra requests chapter 0.
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "v1/productChaptersInterface/chaptersDetail.do?memberId="
				+ StoreUtils.getProperty(MyCourseWei11.this, "KEY_REG_NUMBER")
				+ "&productChapterId=" + String.valueOf(chaptersid);
		new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				// The bean is parsed only when the body is non-empty and is neither of the two
				// error bodies; otherwise myCourseWanChengBean stays null and postTask only closes
				// the dialog.
				String respose = HttpHelper.get(url);
				if (!respose.equals("") && !respose.equals("{\"error\":\"0\"}")
						&& !respose.equals("{\"error\":\"1\"}")) {
					Log.e("rrenwuwan", url);
					myCourseWanChengBean = new Gson().fromJson(respose,
							MyCourseWanChengBean.class);
				}
			}

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void postTask() {
				// The dialog is closed first so that it goes away even when the response was
				// rejected and nothing else is shown.
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				if (myCourseWanChengBean != null) {
					// Installed only once data has arrived, because its callbacks read getVid()
					// from the bean.
					scrollview_test.setOnTouchListener(new OnTouchListener() {
						private int lastY = 0;
						private int touchEventId = -9983761;
						private int startY;
						private int height;
						// Detects when scrolling has stopped. After a finger lifts, a message is
						// posted every 10 ms; while getScrollY() still differs from the last
						// reading, it re-posts and records the new value. When two readings match,
						// the fling has settled and both stop handlers run.
						Handler handler = new Handler() {
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								View scrollView = (View) msg.obj;
								if (msg.what == touchEventId) {
									if (lastY == scrollView.getScrollY()) {// 停止滚动时的位置
										handleStop(scrollView);// 停止状态的处理
										handleStop11(scrollView);
									} else {
										handler.sendMessageDelayed(
												handler.obtainMessage(
														touchEventId,
														scrollView), 10);
										lastY = scrollView.getScrollY();// 处理滚动时的逻辑
									}
								}
							}
						};

						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_MOVE:
								// A non-empty video id is the only case in which mediaController
								// was created, so the check keeps the controller call limited to
								// chapters with a video.
								if (!myCourseWanChengBean.getVid().equals("")) {
									mediaController.setVisibility(View.INVISIBLE);
								}
								startY = scrollview_test.getScrollY();
								// While dragging, the header title appears past a fixed 440-pixel
								// scroll offset. handleStop uses 100 pixels instead once scrolling
								// has stopped.
								height = 440;
								if (startY > height) {
									textView_tv.setVisibility(View.VISIBLE);
								} else {
									textView_tv.setVisibility(View.INVISIBLE);
								}
								break;
							case MotionEvent.ACTION_UP:
								// Scrolling can continue after the finger lifts, so the final
								// position is found by polling through the handler instead of
								// being read here.
								handler.sendMessageDelayed(
										handler.obtainMessage(touchEventId, v),
										10);
								break;
							case MotionEvent.ACTION_DOWN:
								break;
							case MotionEvent.ACTION_CANCEL:
								break;
							case MotionEvent.ACTION_OUTSIDE:
								break;
							case MotionEvent.ACTION_POINTER_2_DOWN:
								break;
							case MotionEvent.ACTION_POINTER_2_UP:
								break;
							case MotionEvent.ACTION_POINTER_DOWN:
								break;
							case MotionEvent.ACTION_POINTER_UP:
								break;
							case MotionEvent.ACTION_HOVER_ENTER:
								break;
							case MotionEvent.ACTION_HOVER_EXIT:
								break;
							case MotionEvent.ACTION_HOVER_MOVE:
								break;
							case MotionEvent.ACTION_SCROLL:
								break;
							default:
								break;
							}
							// Returning false leaves the event to the ScrollView, so its own
							// scrolling and flinging still work.
							return false;
						}
					});
					readPlanList = myCourseWanChengBean.getReadplan();
					readContentList = myCourseWanChengBean.getReadContent();
					planAdapter = new ReadTPMyListViewAdapter(
							MyCourseWei11.this, readPlanList);
					taskAdapter = new ReadTPMyListViewAdapter(
							MyCourseWei11.this, readContentList);
					tv_mylistview_plan.setAdapter(planAdapter);
					tv_mylistview_task.setAdapter(taskAdapter);
					textView.setText(myCourseWanChengBean.getTitle());
					ImageLoader.getInstance().displayImage(
							myCourseWanChengBean.getChapterPicture(),
							viewpagerId, options);
					// With no video id, the play image is removed and the player stays invisible,
					// so nothing in onClick can start playback.
					if (myCourseWanChengBean.getVid().equals("")) {
						video_frequency.setVisibility(View.GONE);
						videoview.setVisibility(View.INVISIBLE);
					} else {
						video_frequency.setVisibility(View.VISIBLE);
						mediaController = new MediaController(
								MyCourseWei11.this, false,
								myCourseWanChengBean.getVid(),
								myCourseWanChengBean.getChapterPicture(),
								coursename, title, "1");
						mediaController.setAnchorView(videoview);
						videoview.setMediaController(mediaController);

						// onPortrait answers by calling changeToLandscape and onLandscape by
						// calling changeToPortrait, so each controller toggle flips the current
						// orientation.
						mediaController
								.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
									@Override
									public void onPortrait() {
										changeToLandscape();
									}

									@Override
									public void onLandscape() {
										changeToPortrait();
									}
								});
						mediaController
								.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {
									@Override
									public void onVideoChange(int currentLayout) {
										videoview
												.setVideoLayout(currentLayout);
										switch (currentLayout) {
										default:
											break;
										}
									}
								});

					}

					// Opens WayActivity with the chapter id, url and course id passed in, then
					// finishes this screen, so Back does not return here.
					btn_renwu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MyCourseWei11.this,
									WayActivity.class);
							intent.putExtra("chaptersid", chaptersid);
							intent.putExtra("url", urll);
							intent.putExtra("courseId", courseId);
							LogUtil.e("MyCourseWei", "" + chaptersid);
							startActivity(intent);
							finish();
						}
					});
				}
			}
		}.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The play image is visible only when the video id is non-empty, so the bean is loaded by
		// the time this runs. Tapping it shows the player and its buffering bar, loads the video
		// by id and hides the image.
		case R.id.video_frequency:
			StatService.onEvent(MyCourseWei11.this, "radingbook_xiugai_video",
					"正在读-详情-修改作业-视频", 1);
			progressBar.setVisibility(View.VISIBLE);
			videoview.setVisibility(View.VISIBLE);
			videoview.setVid(myCourseWanChengBean.getVid(), 1);
			video_frequency.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_luntan:
			StatService.onEvent(MyCourseWei11.this, "radingbook_detail_canjiadaodu", "正在读-参加导读", 1);
			// Opens MainUI with currentItem set to 1 and keeps this activity on the back stack.
			Intent intent = new Intent(MyCourseWei11.this, MainUI.class);
			intent.putExtra("currentItem", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		StatService.onResume(MyCourseWei11.this);
	}

	public void onPause() {
		super.onPause();
		resumed = false;
		// The position is saved before pausing so that the onPrepared listener can seek back to it
		// if the player is prepared again.
		stopPosition = videoview.getCurrentPosition();
		videoview.pause();
		StatService.onPause(MyCourseWei11.this);
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {

	}

	private void handleStop(Object scrollView) {
		ScrollView s = (ScrollView) scrollView;
		scrollY = s.getScrollY();
		doOnBorderListener();
	}

	private void doOnBorderListener() {
		// Runs once scrolling has stopped: the header title shows only past 100 pixels of scroll.
		if (scrollview_test.getScrollY() > 100) {
			textView_tv.setVisibility(View.VISIBLE);
		} else {
			textView_tv.setVisibility(View.INVISIBLE);
		}
	}

	private void handleStop11(Object scrollView) {
		ScrollView s = (ScrollView) scrollView;
		scrollY = s.getScrollY();
		doOnBorderListener11();
	}

	private void doOnBorderListener11() {
		textView.setText(title);
		// The controller returns only when the page is back within 20 pixels of the top, where the
		// video frame is on screen. The touch listener hid it while dragging.
		if (scrollview_test.getScrollY() <= 20) {
			if (!myCourseWanChengBean.getVid().equals("")) {
				mediaController.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isLandscape = false;
	private boolean resumed = false;

	@SuppressWarnings("deprecation")
	public void changeToLandscape() {
		// Width and height are swapped because the screen is about to rotate: the frame fills the
		// landscape screen using the portrait measurements taken in onCreate.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(h, w);
		fl_new.setLayoutParams(p);
		// Saved before the orientation request, so playback can resume from here if the player is
		// prepared again after rotating.
		stopPosition = videoview.getCurrentPosition();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		ll_new.setVisibility(View.GONE);
		rl_new.setVisibility(View.GONE);
		ll_new_luntan.setVisibility(View.GONE);
		btn_renwu.setVisibility(View.GONE);
		// The flag is toggled rather than set, so it tracks the state correctly only while the two
		// change methods alternate.
		isLandscape = !isLandscape;
		videoview.setVideoLayout(2);
	}

	@SuppressWarnings("deprecation")
	public void changeToPortrait() {
		// Restores the 5:3 portrait frame, shows again the four sections that changeToLandscape
		// removed, and requests portrait orientation.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, adjusted_h);
		fl_new.setLayoutParams(p);
		stopPosition = videoview.getCurrentPosition();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ll_new.setVisibility(View.VISIBLE);
		rl_new.setVisibility(View.VISIBLE);
		ll_new_luntan.setVisibility(View.VISIBLE);
		btn_renwu.setVisibility(View.VISIBLE);
		isLandscape = !isLandscape;
		videoview.setVideoLayout(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves the screen only in portrait; in landscape it first returns to the
			// portrait layout, and the event is consumed in both cases.
			if (MyCourseWei11.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				MyCourseWei11.this.finish();
			else {
				changeToPortrait();
			}
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * 注册耳机插拔监听器
	 */
	private void registerHeadsetPlugReceiver() {
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		// The receiver is registered dynamically, so it only hears headset broadcasts while this
		// activity exists.
		registerReceiver(headsetPlugReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerHeadsetPlugReceiver in onCreate.
		unregisterReceiver(headsetPlugReceiver);
	}

	public class HeadsetPlugReceiver extends BroadcastReceiver {
		private static final String TAG = "HeadsetPlugReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("state")) {
				// A state of 0 (headset unplugged) always pauses. A state of 1 restarts playback
				// only while the activity is resumed, so plugging a headset in while the screen is
				// in the background does not start playback.
				if (intent.getIntExtra("state", 0) == 0) {
					videoview.pause();
				} else if (resumed && intent.getIntExtra("state", 0) == 1) {
					videoview.start();
				}
			}
		}
	}

}
