/*
 * A screen for one completed course chapter, with an optional inline video and the chapter's
 * assignment. onCreate reads the intent extras and then starts two independent background
 * requests. The chapter-detail request fills the plan and content lists, header image, scroll
 * handling and video controller. The assignment request wires the buttons that lead to assignment
 * editing and group chat. Orientation changes, pausing and headset unplugging all record or use
 * the video's current position. The shared fields hold this state; most are filled only after the
 * matching request has returned.
 */
package com.zalletra.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.easemob.hx.activity.GroupsActivity;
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
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.MyListView;
import com.zalletra.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MyCourseWanCheng extends Activity implements OnClickListener,
		ScrollViewListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list before any view work, so the app-wide
		// list includes this screen.
		UApplication.getInstance().addActivity(MyCourseWanCheng.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wangcheng);
		// 实例化配置
		sp = getSharedPreferences("configing", Context.MODE_PRIVATE);
		// Every extra must be read before getDataFromServer and getALLBookDataFromServer run,
		// because both build their URLs and button intents from these fields.
		title = getIntent().getStringExtra("title");
		coursename = getIntent().getStringExtra("coursename");
		communityId = getIntent().getStringExtra("communityId");
		numDaodu = getIntent().getStringExtra("numDaodu");
		initView();
		viewpagerId = (ImageView) findViewById(R.id.viewpagerId);
		courseId = getIntent().getStringExtra("courseId");
		urll = getIntent().getStringExtra("url");
		Intent intent = getIntent();
		courseBookBean = (CourseBookBean) intent.getSerializableExtra("courseBookBean");
		// chaptersid is read before the requests start. Both URLs embed it as productChapterId.
		chaptersid = intent.getExtras().getInt("chaptersid");
		wm = this.getWindowManager();
		w = wm.getDefaultDisplay().getWidth();
		h = wm.getDefaultDisplay().getHeight();
		// 宽高比
		ratio = 5.0f / 3.0f;
		// 适配后的视高
		adjusted_h = (int) Math.ceil(w / ratio);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives for the whole
		// activity lifetime.
		this.registerHeadsetPlugReceiver();
		imgList = new ArrayList<ImageList>();
		video_frequency = (ImageView) findViewById(R.id.video_frequency);
		video_frequency.setOnClickListener(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The two requests run independently and may finish in either order. Neither waits for the
		// other.
		getDataFromServer();
		getALLBookDataFromServer();
	}

	// 初始化组件
	private void initView() {
		tv_mylistview_plan = (MyListView) findViewById(R.id.tv_mylistview_plan);
		tv_mylistview_task = (MyListView) findViewById(R.id.tv_mylistview_task);
		ll_new_luntan = (LinearLayout) findViewById(R.id.ll_new_luntan);
		rl_new = (RelativeLayout) findViewById(R.id.rl_new);
		fl_new = (FrameLayout) findViewById(R.id.fl_new);
		ll_new = (LinearLayout) findViewById(R.id.ll_new);
		// 首先找到视频控件
		videoview = (IjkVideoView) findViewById(R.id.videoview);
		progressBar = (ProgressBar) findViewById(R.id.loadingprogress11);
		progressBar.setVisibility(View.INVISIBLE);
		videoview.setMediaBufferingIndicator(progressBar);
		// Each time the player prepares, it jumps back to stopPosition, which onPause and both
		// orientation methods record. A zero position means playback starts from the beginning.
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// 在准备完毕后设置视频布局，并回到暂停前的位置
				videoview.setVideoLayout(1);
				if (stopPosition > 0) {
					videoview.seekTo(stopPosition);
				}
			}
		});
		videoview.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {

			public void onStatus(int status) {
			}
		});
		textView = (TextView) findViewById(R.id.tv_classname);
		bt_button = (Button) findViewById(R.id.bt_button);
		textView_tv = (TextView) findViewById(R.id.textView_tv);
		textView_tv.setText(title);
		scrollview_test = (ScrollView) findViewById(R.id.scrollview_test);
		btn_renwu = (RelativeLayout) findViewById(R.id.btn_renwu);
		btn_luntan = (RelativeLayout) findViewById(R.id.btn_luntan);
		btn_luntan.setOnClickListener(this);
		// Keeps the list of pictures currently held by the shared picture controller.
		mPicList = PicController.getInstance().getStoredPicList();
		image_bt = (ImageButton) findViewById(R.id.image_bt);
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

	// 获取图书全部详情
	private DialogProgressHelper dialogProgressHelper;

	/**
	 * Shows a progress dialog, fetches the chapter detail, and parses it with Gson only when the
	 * body is non-empty and is not one of the two error bodies. postTask always closes the dialog.
	 * It then builds the UI only if a bean was parsed, so an empty or error response leaves the
	 * screen unpopulated.
	 */
	private void getALLBookDataFromServer() {
		dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "v1/productChaptersInterface/chaptersDetail.do?memberId="
				+ StoreUtils.getProperty(this, "KEY_REG_NUMBER")
				+ "&productChapterId=" + String.valueOf(chaptersid);
		new MyAsyncTask() {
			public void preTask() {
			}

			public void doInBack() {
				String respose = HttpHelper.get(url);
				if (!respose.equals("") && !respose.equals("{\"error\":\"0\"}")
						&& !respose.equals("{\"error\":\"1\"}")) {
					Log.e("rrenwuwan", url);
					myCourseWanChengBean = new Gson().fromJson(respose,
							MyCourseWanChengBean.class);
				}
			}

			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				if (myCourseWanChengBean != null) {
					// The touch listener is installed only after the detail bean exists, because
					// both the move and stop handling read its vid.
					scrollview_test
							.setOnTouchListener(new View.OnTouchListener() {
								// 最后一次y坐标值
								int lastY = 0;
								private int startY;
								private int height;
								// 触屏事件id
								private int touchEventId = -9983761;
								// 异步处理
								Handler handler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										@SuppressWarnings("unchecked")
										View scroller = (View) msg.obj;
										// Detects the end of a fling by polling every 10 ms. For
										// example, lastY = 0 and scrollY = 300 re-posts the
										// message and stores 300. The next tick sees 300 again, so
										// scrolling has stopped and both stop handlers run.
										if (msg.what == touchEventId) {
											// scrollY是此刻the vertical
											// position
											// of the item inside of the
											// scrollview
											// 这一句不能少，否则当处在最bottom或者top时监听不准确
											if (lastY == scroller.getScrollY()) {
												handleStop(scroller);
												handleStop11(scroller);
											} else {
												handler.sendMessageDelayed(
														handler.obtainMessage(
																touchEventId,
																scroller), 10);
												lastY = scroller.getScrollY();
											}
										}
									}
								};

								public boolean onTouch(View v, MotionEvent event) {

									switch (event.getAction()) {
									case MotionEvent.ACTION_MOVE:
										// While dragging, the controller is hidden only when a
										// video exists. The header title appears once the scroll
										// passes 440 px.
										if (!myCourseWanChengBean.getVid()
												.equals("")) {
											mediaController
													.setVisibility(View.INVISIBLE);
										}
										startY = scrollview_test.getScrollY();

										height = 440;
										if (startY > height) {
											textView_tv
													.setVisibility(View.VISIBLE);
										} else {
											textView_tv
													.setVisibility(View.INVISIBLE);
										}
										break;

									case MotionEvent.ACTION_UP:
										// 手指抬起后延时检查滚动是否已停止
										handler.sendMessageDelayed(
												handler.obtainMessage(
														touchEventId, v), 10);
										break;
									default:
										break;
									}
									// Returning false leaves the event for the ScrollView, so
									// normal scrolling still works.
									return false;
								}
							});
					readPlanList = myCourseWanChengBean.getReadplan();
					readContentList = myCourseWanChengBean.getReadContent();
					planAdapter = new ReadTPMyListViewAdapter(
							MyCourseWanCheng.this, readPlanList);
					taskAdapter = new ReadTPMyListViewAdapter(
							MyCourseWanCheng.this, readContentList);
					tv_mylistview_plan.setAdapter(planAdapter);
					tv_mylistview_task.setAdapter(taskAdapter);
					textView.setText(myCourseWanChengBean.getTitle());
					ImageLoader.getInstance().displayImage(
							myCourseWanChengBean.getChapterPicture(),
							viewpagerId, options);
					// An empty vid hides the play button and the player. Otherwise a controller is
					// built for that vid and attached to the player.
					if (myCourseWanChengBean.getVid().equals("")) {
						video_frequency.setVisibility(View.GONE);
						videoview.setVisibility(View.INVISIBLE);
					} else {
						video_frequency.setVisibility(View.VISIBLE);
						mediaController = new MediaController(
								MyCourseWanCheng.this, false, myCourseWanChengBean.getVid(),
								myCourseWanChengBean.getChapterPicture(), coursename, title,
								"1");
						mediaController.setAnchorView(videoview);
						videoview.setMediaController(mediaController);
						// The controller's portrait callback calls changeToLandscape, and its
						// landscape callback calls changeToPortrait.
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
							public void onVideoChange(int curVideoLayout) {
								videoview.setVideoLayout(curVideoLayout);
								switch (curVideoLayout) {
								default:
									break;
								}
							}
						});
					}
				}
			}
		}.execute();
	}

	// 获取作业数据请求方法
	private JobListBean jobListBean;
	/**
	 * The raw response is held in a field so postTask can test the same body that doInBack
	 * fetched.
	 */
	private String respose;

	/**
	 * Fetches the student's assignment details. doInBack parses a bean only for a non-empty,
	 * non-error body. postTask repeats that check, so jobListBean is read only when it was parsed.
	 * Both buttons stay without listeners unless the response succeeded.
	 */
	private void getDataFromServer() {
		final String urlll = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "moocStudentJobInterface/getStudentJobDetails.do?memberId="
				+ StoreUtils.getProperty(this, "KEY_REG_NUMBER")
				+ "&productChapterId=" + String.valueOf(chaptersid);
		new MyAsyncTask() {
			@Override
			public void doInBack() {
				respose = HttpHelper.get(urlll);
				if (!respose.equals("")) {
					// Either error body resets list to empty instead of parsing.
					if (respose.equals("{\"error\":\"0\"}")) {
						list = new ArrayList<JobListBean>();
					} else if (respose.equals("{\"error\":\"1\"}")) {
						list = new ArrayList<JobListBean>();
					} else {
						jobListBean = JsonUtil.parseJsonToBean(
								respose, JobListBean.class);
					}
				}
			}

			@Override
			public void preTask() {
			}

			@Override
			public void postTask() {
				if (respose.equals("") || respose.equals("{\"error\":\"0\"}")
						|| respose.equals("{\"error\":\"1\"}")) {

				} else {
					// The assignment's images are kept so the edit button can pass them to
					// SubmitActivity.
					imgList = jobListBean.getImgList();
					bt_button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MyCourseWanCheng.this,
									GroupsActivity.class);
							startActivity(intent);
							finish();
						}
					});

					btn_renwu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							StatService.onEvent(MyCourseWanCheng.this,
									"radingbook_xiugai_xiugai", "正在读-详情-修改作业-修改", 1);
							// Clears the shared picture list before opening the editor, so it
							// starts from only the images passed in imageList.
							PicController.getInstance().clearStoredPicList();
							Intent intent = new Intent(MyCourseWanCheng.this,
									SubmitActivity.class);
							intent.putExtra("chaptersid", chaptersid);
                            LogUtil.e("chaptersid", ""+chaptersid);
							// The editor receives the chapter id, the incoming url, the course id
							// and the assignment images. This screen then finishes.
							intent.putExtra("url", urll);
							intent.putExtra("courseId", courseId);
							intent.putParcelableArrayListExtra("imageList",
									imgList);
                            LogUtil.e("imageList", "" + imgList.size());
							startActivity(intent);
							finish();

						}
					});
				}
			}
		}.execute();
	}

	private TextView textView, textView_tv;
	private ScrollView scrollview_test;
	private RelativeLayout btn_renwu, btn_luntan;
	private RelativeLayout rl_new;
	private FrameLayout fl_new;
	private LinearLayout ll_new, ll_new_luntan;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_frequency: // 视频按钮的监听
			StatService.onEvent(MyCourseWanCheng.this,
					"radingbook_xiugai_video", "正在读-详情-修改作业-视频", 1);
			progressBar.setVisibility(View.VISIBLE);
			videoview.setVisibility(View.VISIBLE);
			// Starts playback of the detail bean's vid, so this branch depends on
			// getALLBookDataFromServer having populated the bean. The progress bar is shown first
			// and is used as the buffering indicator.
			videoview.setVid(myCourseWanChengBean.getVid(), 1);
			video_frequency.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_luntan:
			StatService.onEvent(MyCourseWanCheng.this,
					"radingbook_detail_canjiadaodu", "正在读-参加导读", 1);
			Intent intent = new Intent(this, MainUI.class);
			// Opens the main screen on the tab at index 1.
			intent.putExtra("currentItem", 1);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	// 滚动停止后根据位置切换标题的显示
	private int scrollY = 0;

	/**
	 * Runs when scrolling stops. It stores the final offset and updates the header title.
	 */
	private void handleStop(Object view) {
		ScrollView scroller = (ScrollView) view;
		scrollY = scroller.getScrollY();
		doOnBorderListener();
	}

	private void doOnBorderListener() {
		// After a scroll stops, the threshold is 100 px, lower than the 440 px used while
		// dragging. At 200 px the title is hidden during the drag but shown once scrolling stops.
		if (scrollview_test.getScrollY() > 100) {
			textView_tv.setVisibility(View.VISIBLE);
		} else {
			textView_tv.setVisibility(View.INVISIBLE);
		}
	}

	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {

	}

	private void handleStop11(Object view) {
		ScrollView scroller = (ScrollView) view;
		scrollY = scroller.getScrollY();
		doOnBorderListener11();
	}

	private void doOnBorderListener11() {
		// Replaces the header text with the intent's title on every scroll stop. This overwrites
		// the chapter title set from the bean.
		textView.setText(title);
		// The controller reappears only near the top (20 px or less) and only when the chapter has
		// a video.
		if (scrollview_test.getScrollY() <= 20
				&& !myCourseWanChengBean.getVid().equals("")) {
			mediaController.setVisibility(View.VISIBLE);
		}
	}

	private HeadsetPlugReceiver headsetPlugReceiver;
	IjkVideoView videoview;
	private ProgressBar progressBar;

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}


	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing resumed stops the headset receiver from restarting playback while the screen is
		// in the background.
		resumed = false;
		// Saving the position here lets onPrepared seek back to it when the player prepares again.
		stopPosition = videoview.getCurrentPosition();
		videoview.pause();
		StatService.onPause(this);

	}

	/**
	 * Flipped by both orientation methods rather than set to a fixed value.
	 */
	private boolean isLandscape = false;
	private boolean resumed = false;
	MediaController mediaController;
	private MyCourseWanChengBean myCourseWanChengBean;
	DisplayImageOptions options;
	private WindowManager wm;
	int w;
	int h;
	float ratio;
	private String title;
	private MyListView tv_mylistview_plan, tv_mylistview_task;
	private ReadTPMyListViewAdapter planAdapter;
	private ReadTPMyListViewAdapter taskAdapter;
	private List<String> readPlanList = new ArrayList<String>();
	private List<String> readContentList = new ArrayList<String>();
	/**
	 * Playback position saved in onPause and on every orientation switch. onPrepared seeks to it
	 * when it is greater than zero.
	 */
	private int stopPosition;
	int adjusted_h;
	private ImageView viewpagerId, video_frequency;
	private ImageButton image_bt;
	private String coursename;

	/**
	 * Swaps the portrait width and height into the frame's size, so the video fills the rotated
	 * screen. It saves the position, hides the surrounding panels and switches the player to
	 * layout 2.
	 */
	public void changeToLandscape() {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(h, w);
		fl_new.setLayoutParams(p);
		stopPosition = videoview.getCurrentPosition();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		ll_new.setVisibility(View.GONE);
		rl_new.setVisibility(View.GONE);
		ll_new_luntan.setVisibility(View.GONE);
		btn_renwu.setVisibility(View.GONE);
		isLandscape = !isLandscape;
		videoview.setVideoLayout(2);
	}

	public void changeToPortrait() {
		// Restores the 5:3 portrait frame (w by adjusted_h), shows the panels again and switches
		// the player back to layout 1.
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
		boolean result = true;
		// Back finishes the screen in portrait. In any other orientation it returns to portrait
		// first. Returning true consumes the key in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				finish();
			else
				changeToPortrait();
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Reacts to headset plug broadcasts. A state of 0 pauses the video. A state of 1 restarts it
	 * only while the activity is resumed. Broadcasts without a state extra are ignored.
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {
		private static final String TAG = "HeadsetPlugReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("state")) {
				// A missing state value also reads as 0, but the hasExtra check above prevents
				// that case from reaching here.
				if (intent.getIntExtra("state", 0) == 0) {
					videoview.pause();
				} else if (resumed && intent.getIntExtra("state", 0) == 1) {
					videoview.start();
				}
			}
		}

	}

	private void registerHeadsetPlugReceiver() {
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		this.registerReceiver(headsetPlugReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(headsetPlugReceiver);
	}

	private String urll;
	private CourseBookBean courseBookBean;
	private ArrayList<ImageList> imgList;
	private int chaptersid;
	private String numDaodu;
	private ArrayList<String> mPicList;
	private Button bt_button;
	private String communityId;
	private ArrayList<JobListBean> list = new ArrayList<JobListBean>();
	private SharedPreferences sp;
	private String courseId;
	private int color;
	private ProgressBar pb_wancheng;
}
