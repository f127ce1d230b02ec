/*
 * Shows one chapter's detail: it reads the title, colour, chapter id and course data from the
 * launching intent, then loads the chapter detail on a background task and fills the reading plan,
 * talk lines, job lines and video button from the parsed bean. A touch listener on the scroll view
 * shows the floating title bar once the scroll passes 440 pixels. After the finger lifts, it
 * checks the scroll every 10 ms until it stops, then applies the same rule once more. Buttons open
 * the written-task screen or the group screen, or close this one. The video image opens a player
 * with the bean's vid.
 */
package com.zalletra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easefun.polyvsdk.video.IjkVideoActicity;
import com.easemob.hx.activity.GroupsActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.CourseBookBean;
import com.zalletra.bean.MyCourseWanChengBean;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

/**
 * Serves as click listener only for the video image; every other button gets its own anonymous
 * listener in initView.
 */
public class MyCurseWeiKaiShi extends Activity implements View.OnClickListener {
	private DialogProgressHelper dialogProgressHelper;
	/**
	 * textView_tv is the floating title bar: shown past a scroll of 440, coloured from the intent
	 * and closing the screen when tapped.
	 */
	private TextView textView, textView_tv;
	private String title;
	private Button btn_renwu;
	private Button bt_button;
	private ImageButton image_bt;
	/**
	 * Filled from the response: tv_book1 gets the first reading-plan item, tv_book2 to tv_book2222
	 * the talk lines, tv_book3 the first job claim, tv_book4 the first job-content item and
	 * tv_book33 to tv_book3333 job-content items 1 to 3.
	 */
	private TextView tv_book1, tv_book2, tv_book22, tv_book222, tv_book2222,
			tv_book3, tv_book33, tv_book333, tv_book3333, tv_book4;
	private ScrollView scrollview_test;

	/**
	 * courseBookBean, courseId and urll are not used here beyond being passed on to WayActivity;
	 * chaptersid also becomes the chaptersID query parameter.
	 */
	private CourseBookBean courseBookBean;
	private int chaptersid;
	private String courseId;
	/**
	 * Written by doInBack and read by postTask and onClick; it stays null when the response is
	 * empty or one of the two error markers.
	 */
	private MyCourseWanChengBean myCourseWanChengBean;
	private ImageView video_frequency;
	private String urll;
	/** 滚动的距离 */
	private int scrollY = 0;
	/**
	 * Read from the intent extras; a missing extra yields 0, which as an ARGB colour is fully
	 * transparent.
	 */
	private int color;
	private ImageView viewpagerId;
	private ProgressBar pb_wancheng;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UApplication.getInstance().addActivity(this);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature((Window.FEATURE_NO_TITLE));// 去掉标题

		setContentView(R.layout.wangcheng_kaishi);

		// The title is read before initView because initView writes it into both title views.
		title = getIntent().getStringExtra("title");
		initView();
		viewpagerId = (ImageView) findViewById(R.id.viewpagerId);
		urll = getIntent().getStringExtra("url");
		color = getIntent().getExtras().getInt("color");
		viewpagerId.setBackgroundColor(color);
		textView_tv.setBackgroundColor(color);
		Intent intent = getIntent();
		courseBookBean = (CourseBookBean) intent
				.getSerializableExtra("courseBookBean");
		// Must be read before the request is built, since it goes into the URL; a missing extra
		// gives 0.
		chaptersid = intent.getExtras().getInt("chaptersid");
		courseId = intent.getStringExtra("courseId");

		video_frequency = (ImageView) findViewById(R.id.video_frequency);
		video_frequency.setOnClickListener(this);

		// Runs last so that chaptersid is set and every view that postTask writes to has already
		// been found.
		getALLBookDataFromServer();
	}

	private void initView() {
		textView = (TextView) findViewById(R.id.tv_classname);

		textView.setText(title);
		textView_tv = (TextView) findViewById(R.id.textView_tv);
		textView_tv.setText(title);

		scrollview_test = (ScrollView) findViewById(R.id.scrollview_test);
		// 监视滚动
		scrollview_test.setOnTouchListener(new View.OnTouchListener() {
			private int height;
			private int startY;
			// Scroll offset seen at the previous poll; two equal readings 10 ms apart count as
			// stopped.
			private int lastY = 0;
			private int touchEventId = -9983761;
			// Created while onCreate runs, so it is bound to the main looper and handleMessage may
			// touch views.
			Handler handler = new Handler() {
				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						// 滚动停止后再处理
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId, scroller), 10);
							// This local scrollY hides the activity field of the same name; only
							// lastY is updated here.
							int scrollY = scroller.getScrollY();
							lastY = scrollY;
						}
					}
				}

			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:// 手势滑动时
					// During a drag the bar appears only when the offset is strictly greater than
					// 440: 441 shows it, 440 hides it.
					startY = scrollview_test.getScrollY();
					height = 440;
					if (startY > height) {
						textView_tv.setVisibility(View.VISIBLE);
					} else {
						textView_tv.setVisibility(View.INVISIBLE);
					}
					break;
				case MotionEvent.ACTION_UP:// 松开时
					// A fling can keep scrolling after release, so polling starts 10 ms later
					// instead of checking at once.
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 10);
					break;
				}
				// Returning false lets the ScrollView still handle the event and scroll.
				return false;
			}

		});

		btn_renwu = (Button) findViewById(R.id.btn_renwu);
		bt_button = (Button) findViewById(R.id.bt_button);
		tv_book2 = (TextView) findViewById(R.id.tv_book2);
		tv_book22 = (TextView) findViewById(R.id.tv_book22);
		tv_book222 = (TextView) findViewById(R.id.tv_book222);
		tv_book2222 = (TextView) findViewById(R.id.tv_book2222);
		tv_book3 = (TextView) findViewById(R.id.tv_book3);
		tv_book33 = (TextView) findViewById(R.id.tv_book33);
		tv_book333 = (TextView) findViewById(R.id.tv_book333);
		tv_book3333 = (TextView) findViewById(R.id.tv_book3333);
		tv_book1 = (TextView) findViewById(R.id.tv_book1);
		tv_book4 = (TextView) findViewById(R.id.tv_book4);
		textView_tv = (TextView) findViewById(R.id.textView_tv);
		btn_renwu.setText("提交书面任务");
		// 提交书面任务 拍照页面
		btn_renwu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the book bean, chapter id, url and course id to the photo task screen,
				// then finishes so Back does not return here.
				Intent aintent = new Intent(MyCurseWeiKaiShi.this, WayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("courseBookBean", courseBookBean);
				aintent.putExtras(bundle);
				aintent.putExtra("chaptersid", chaptersid);
				aintent.putExtra("url", urll);
				aintent.putExtra("courseId", courseId);
				MyCurseWeiKaiShi.this.startActivity(aintent);
				MyCurseWeiKaiShi.this.finish();
			}
		});
		image_bt = (ImageButton) findViewById(R.id.image_bt);
		image_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCurseWeiKaiShi.this.finish();
			}
		});

		// Tapping the floating title bar closes the screen, the same as image_bt.
		textView_tv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MyCurseWeiKaiShi.this.finish();
			}
		});

		bt_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 讨论区
				Intent aintent = new Intent(MyCurseWeiKaiShi.this, GroupsActivity.class);
				MyCurseWeiKaiShi.this.startActivity(aintent);
				MyCurseWeiKaiShi.this.finish();
			}
		});
	}

	private void getALLBookDataFromServer() {
		// Kept in a field so postTask can close it.
		dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
		// Built from the service address, the member id stored under KEY_REG_NUMBER and the
		// chapter id; chaptersid 12 ends the URL with chaptersID=12.
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR
				+ "moocChaptersInterface/chaptersDetail.do?memberId="
				+ StoreUtils.getProperty(MyCurseWeiKaiShi.this, "KEY_REG_NUMBER")
				+ "&chaptersID="
				+ String.valueOf(chaptersid);
		MyAsyncTask myAsyncTask = new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				String respose = HttpHelper.get(url);
				// The empty string and the two error markers leave the bean untouched; any other
				// text is parsed by Gson.
				if (respose.equals("")) {
				} else if (respose.equals("{\"error\":\"0\"}")) {
				} else if (respose.equals("{\"error\":\"1\"}")) {
				} else {
					myCourseWanChengBean = new Gson().fromJson(respose,
							MyCourseWanChengBean.class);
				}
			}

			@Override
			public void postTask() {
				// The dialog is closed before the result is checked, so it also goes away when
				// loading failed.
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// When the bean is null, every view keeps its layout defaults.
				if (myCourseWanChengBean != null) {
					// The first talk line is written when the list is not empty. Lists of size 2,
					// 3 or 4 reveal one, two or three extra rows; for example, size 3 fills
					// tv_book2, tv_book22 and tv_book222. Any other size shows at most the first
					// line.
					if (!myCourseWanChengBean.getTalkContent().isEmpty())
						tv_book2.setText(myCourseWanChengBean.getTalkContent()
								.get(0));
					if (myCourseWanChengBean.getTalkContent().size() == 2) {
						tv_book22.setVisibility(View.VISIBLE);
						tv_book22.setText(myCourseWanChengBean
								.getTalkContent().get(1));

					}
					if (myCourseWanChengBean.getTalkContent().size() == 3) {
						tv_book22.setVisibility(View.VISIBLE);
						tv_book22.setText(myCourseWanChengBean
								.getTalkContent().get(1));
						tv_book222.setVisibility(TextView.VISIBLE);
						tv_book222.setText(myCourseWanChengBean
								.getTalkContent().get(2));
					}
					if (myCourseWanChengBean.getTalkContent().size() == 4) {
						tv_book22.setVisibility(View.VISIBLE);
						tv_book22.setText(myCourseWanChengBean
								.getTalkContent().get(1));
						tv_book222.setVisibility(TextView.VISIBLE);
						tv_book222.setText(myCourseWanChengBean
								.getTalkContent().get(2));
						tv_book2222.setVisibility(TextView.VISIBLE);
						tv_book2222.setText(myCourseWanChengBean
								.getTalkContent().get(3));
					}
					// Only the first job claim is shown.
					if (!myCourseWanChengBean.getJobClaim().isEmpty())
						tv_book3.setText(myCourseWanChengBean.getJobClaim().get(0));
					// Job content fills rows the same way as the talk lines: size 4 puts items 1
					// to 3 into tv_book33, tv_book333 and tv_book3333, and item 0 goes to tv_book4
					// below.
					if (myCourseWanChengBean.getMoocJobContent().size() == 2) {
						tv_book33.setText(myCourseWanChengBean
								.getMoocJobContent().get(1));
						tv_book33.setVisibility(TextView.VISIBLE);
					}
					if (myCourseWanChengBean.getMoocJobContent().size() == 3) {
						tv_book33.setText(myCourseWanChengBean
								.getMoocJobContent().get(1));
						tv_book33.setVisibility(TextView.VISIBLE);
						tv_book333.setText(myCourseWanChengBean
								.getMoocJobContent().get(2));
						tv_book333.setVisibility(TextView.VISIBLE);
					}
					if (myCourseWanChengBean.getMoocJobContent().size() == 4) {
						tv_book33.setText(myCourseWanChengBean
								.getMoocJobContent().get(1));
						tv_book33.setVisibility(TextView.VISIBLE);
						tv_book333.setText(myCourseWanChengBean
								.getMoocJobContent().get(2));
						tv_book333.setVisibility(TextView.VISIBLE);
						tv_book3333.setText(myCourseWanChengBean
								.getMoocJobContent().get(3));
						tv_book3333.setVisibility(TextView.VISIBLE);
					}
					// Only the first reading-plan item is shown.
					if (!myCourseWanChengBean.getReadplan().isEmpty())
						tv_book1.setText(myCourseWanChengBean.getReadplan().get(0));
					if (!myCourseWanChengBean.getMoocJobContent().isEmpty())
						tv_book4.setText(myCourseWanChengBean.getMoocJobContent()
								.get(0));
					// An empty vid hides the video image, so it can only be tapped when there is a
					// video id to pass on.
					if (myCourseWanChengBean.getVid().equals("")) {
						video_frequency.setVisibility(View.GONE);
					} else {
						video_frequency.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		myAsyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_frequency:
			Intent intent = new Intent(MyCurseWeiKaiShi.this, IjkVideoActicity.class);
			// Request code 1 is given, but this class overrides no onActivityResult, so the
			// player's result is not read.
			intent.putExtra("vid", myCourseWanChengBean.getVid());
			MyCurseWeiKaiShi.this.startActivityForResult(intent, 1);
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
		// StatService receives paired resume and pause calls so it can time the page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called by the poll once the scroll has settled: it stores the final offset and re-applies
	 * the 440 rule.
	 */
	@SuppressLint("NewApi")
	private void handleStop(Object view) {
		ScrollView scroller = (ScrollView) view;
		scrollY = scroller.getScrollY();
		doOnBorderListener();
	}

	private void doOnBorderListener() {
		// Reads scrollview_test directly and uses the same strict 440 threshold as during the
		// drag.
		if (scrollview_test.getScrollY() > 440) {
			textView_tv.setVisibility(View.VISIBLE);
		} else {
			textView_tv.setVisibility(View.INVISIBLE);
		}
	}

}
