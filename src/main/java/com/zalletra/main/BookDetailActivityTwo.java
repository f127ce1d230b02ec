/*
 * Shows one reading-guide course: the screen reads the course id, title and cover from its
 * launching intent and uses the stored member number for every server request. onCreate sizes the
 * video area, registers a headset receiver and binds views, then starts two background requests.
 * One is a sign-up eligibility check, whose result is kept in the stored "isapplyClass" flag. The
 * other is the course detail request, whose JSON becomes bookDetailBean and drives the button
 * labels, price text, video player, first tab fragment and, for states 4 and 5, a jump to
 * MyBookDetailsTwo. Taps go through onClick: tabs swap fragments and keep two tab bars in step,
 * while enrolment takes a free path (getApplyClass, applyClass, applyData) or a paid path
 * (schedule popup, courseHoursId, createDingdanRequest, OrderAddress). The shared state that these
 * steps pass between them is bookDetailBean, respose, courseHoursId, isCheckedBtn and the twelve
 * isSelected flags.
 */
package com.zalletra.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.video.MediaController;
import com.easemob.chat.EMChat;
import com.easemob.hx.activity.ChatActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.BookDetailStandDetaAdapter;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.BookDetailBean1;
import com.zalletra.bean.CourseHourListEntity;
import com.zalletra.bean.CreateDingdanBean;
import com.zalletra.fragment.AllBookFragment;
import com.zalletra.fragment.FileFragment;
import com.zalletra.fragment.PlanFragment;
import com.zalletra.fragment.ShuomingFragment;
import com.zalletra.fragment.TeacherFragment;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.StringUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 导读详情
 */
public class BookDetailActivityTwo extends FragmentActivity implements View.OnClickListener {
    /**
     * Collect (favourite) row. Its star icon is iv_ll_collect, which shows the filled drawable
     * once the detail says the course is collected or after applyCollectServer succeeds.
     */
    private LinearLayout ll_collect;
    /**
     * Row that opens the schedule popup through applyStandardDeate when the course has at least
     * one session in its hour list.
     */
    private LinearLayout ll_standard;         //安排下拉列表
    /**
     * The four tab rows of the tab bar inside the scrolling page, in the order description, plan,
     * teacher, means. onClick maps them to the indexes 0 to 3 that selectItem uses.
     */
    private RelativeLayout rl_bookDetail_shuoming, rl_bookDetail_plan, rl_bookDetail_teacher, rl_bookDetail_means;
    /**
     * The matching four tab rows of the second tab bar in ll_new, which appears over the page once
     * it scrolls past a threshold. Each tab tap calls both selectItem and selectItemNew, so the
     * two bars always show the same tab.
     */
    private RelativeLayout rl_bookDetail_shuoming_new, rl_bookDetail_plan_new, rl_bookDetail_teacher_new, rl_bookDetail_means_new;
    private ImageView iv_shuoming, iv_plan, iv_teacher, iv_means;
    private ImageView iv_shuoming_new, iv_plan_new, iv_teacher_new, iv_means_new;
    private TextView shuoming, plan, teacher, means;
    private TextView shuoming_new, plan_new, teacher_new, means_new;
    private View view_shuoming, view_plan, view_teacher, view_means;
    private View view_shuoming_new, view_plan_new, view_teacher_new, view_means_new;
    /**
     * Sticky copy of the tab bar. It is shown when the scroll offset passes 490 px on a pad or 670
     * px on a phone, and it is hidden again when one of its own tabs is tapped.
     */
    private LinearLayout ll_new;
    /**
     * Section shown only while the description tab is active. The other tabs set it to GONE, and
     * landscape video mode hides it as well.
     */
    private LinearLayout ll_new1;
    /**
     * fl_new is the anchor whose on-screen position places the schedule popup. fl_new and rl_new
     * are both hidden in landscape video mode and shown again for portrait.
     */
    private RelativeLayout fl_new, rl_new;
    private boolean isShare = false;
    /**
     * Scroll offset recorded by handleStop and handleStop11 once a fling has settled.
     */
    private int scrollY = 0;
    /**
     * Playback position saved in onStop, onPause and both orientation switches. When the player is
     * prepared again, the onPrepared listener seeks to this position and pauses if the value is
     * greater than zero.
     */
    private int stopPosition = 0;
    /**
     * Sold-out overlays for the twelve cells of the schedule popup grid, named by row (one to
     * four) and column (one to three). One is made VISIBLE when its session's quantity is zero or
     * less.
     */
    private RelativeLayout iv_one_one, iv_one_two, iv_one_three, iv_two_one, iv_two_two, iv_two_three, iv_three_one, iv_three_two, iv_three_three, iv_four_one, iv_four_two, iv_four_three;
    /**
     * Text cells of the schedule popup grid, filled in row order from the course hour list. List
     * index k goes to row k/3 and column k%3, so index 4 lands on tv_two_two.
     */
    private TextView tv_one_one, tv_one_two, tv_one_three, tv_two_one, tv_two_two, tv_two_three, tv_three_one, tv_three_two, tv_three_three, tv_four_one, tv_four_two, tv_four_three;
    /**
     * title, courseId and courseCover come from the launching intent. regNumber is the member
     * number stored under "KEY_REG_NUMBER" and is sent as memberId in every request URL built
     * here.
     */
    private String title, courseId, courseCover, regNumber;
    private ImageButton ib_back;
    // 我要报名
    private Button btn_apply, btn_apply_success;
    //标题内容
    private TextView tv_classname;
    /**
     * Bound to the view with id ib_comment. Tapping it opens the customer-service chat, or the
     * login screen when nobody is logged in.
     */
    private TextView btn_share;                    //咨询
    private ScrollView scrollview_test;
    /**
     * Evaluation entry. It is visible only when the detail's evaluation flag equals "Y", and a tap
     * shows a hint and opens the schedule popup.
     */
    private TextView ib_comment_ceping;
    private int isStart;

    /**
     * One dialog reference shared by applyClass, applyAlert and showdialog. Each of them replaces
     * the reference with its newly created dialog before showing it.
     */
    private Dialog exitDialog;
    /**
     * Default display height and width in pixels, read once in onCreate. changeToLandscape swaps
     * them into a width-by-height layout, changeToPortrait uses w, and the schedule popup is h / 2
     * tall.
     */
    int h, w;
    /**
     * progressHelper belongs to the collect request. dialogProgressHelper starts as the page-load
     * dialog created in onCreate and is replaced by a new AbDialogUtil dialog in applyData,
     * getApplyClass and createDingdanRequest.
     */
    private DialogProgressHelper progressHelper, dialogProgressHelper;

    IjkVideoView videoview;
    ProgressBar progressBar;
    MediaController mediaController;
    private boolean isLandscape = false;
    /**
     * True between onResume and onPause. The headset receiver restarts playback on plug-in only
     * while this is set.
     */
    private boolean resumed = false;
    /**
     * Width-to-height ratio used for the portrait video box. adjusted_h is ceil(w / ratio): a 1080
     * px wide screen gives 1080 / 1.6666666 = 648 in float arithmetic, so the box is 1080 by 648.
     */
    float ratio;
    int adjusted_h;

    /**
     * Schedule popup. applyStandardDeate creates a new one on each call, and the popup's own
     * buttons or an outside touch dismiss it.
     */
    private PopupWindow popupWindow;

    private WindowManager wm;
    /**
     * Counter shown on btn_apply_success by the handler below. Each handled message displays the
     * current value and then increments it.
     */
    private int i = 0;
    private int TIME = 1000;
    /**
     * Starts as an empty bean so that handlers which read it before the detail response arrives
     * get default values. getDataFromServer replaces it with the parsed response, and
     * applyCollectServer changes its collect flag.
     */
    private BookDetailBean1 bookDetailBean = new BookDetailBean1();
    /**
     * Runs on the main thread. A message with what == 1 writes the counter i onto
     * btn_apply_success, which lets a background timer change the button text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                btn_apply_success.setText(Integer.toString(i++));
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Timer whose task only posts a what == 1 message to the handler, so the text change happens
     * on the main thread. onDestroy cancels it.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * Course start time from the detail response, shown after the "时间:" prefix in
     * daodu_renwu_time.
     */
    private String courseStartTime;
    /**
     * daodu_renwu_time is on the page. pop_daodu_renwu_price is the price label inside the
     * schedule popup and is rebound each time the popup is built.
     */
    private TextView daodu_renwu_time, pop_daodu_renwu_price;
    private TextView daodu_renwu_price;
    /**
     * addGuideImage adds the guide overlay only when this is non-zero.
     */
    private int guideResourceId = R.drawable.newbie_guide_xiaci_daodu;
    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;

    //视频播放按钮
    private ImageView video_frequency;
    //视频封面
    private ImageView viewpagerId;
    private FrameLayout fl_video;
    /**
     * Raw body of the course detail request. It is written on the background thread in doInBack,
     * then read in postTask and by the description and plan tab handlers, which check it against
     * "" and {"error":-1} before building fragments.
     */
    private String respose;
    //收藏
    private ImageView iv_ll_collect;
    private ImageView pop_iv_ll_collect;
    private ImageView pop_iv_select_time;
    private ImageView iv_cacle;
    private TextView pop_btn_next;
    /**
     * List inside the popup that shows the week plan of the session picked in the grid.
     */
    private MyListView lv_anpai;
    /**
     * Popup section holding lv_anpai. It is shown when a cell is selected and set to GONE when the
     * cell is deselected.
     */
    private LinearLayout ll;
    /**
     * Static, so the value outlives this activity instance. showdialog's share callback sets it to
     * 1 on success, 2 on error and 3 on cancel, and the apply handler only logs it.
     */
    private static int shareNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_two_detail);
        ShareSDK.initSDK(this);
        UApplication.getInstance().addActivity(this);
        //获取id和名称
        title = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("courseId");
        courseCover = getIntent().getStringExtra("courseCover");
        // Read once here. isLogin reads the same stored key again on each call, so a login made
        // later is seen by isLogin even though this field keeps the old value.
        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        // Puts courseId back into this activity's own intent under the key "productId", so any
        // later reader of getIntent() finds the course id under that key.
        getIntent().putExtra("productId", courseId);
        wm = getWindowManager();
        // Both values come from the deprecated Display getters and are raw pixel sizes in the
        // current orientation.
        w = wm.getDefaultDisplay().getWidth();
        h = wm.getDefaultDisplay().getHeight();
        ratio = 1.6666666f;
        adjusted_h = (int) Math.ceil((float) w / ratio);
        // 注册监听耳机状态的广播
        registerHeadsetPlugReceiver();
        //初始化控件
        initfind();
        //初始化视频
        initView();
        //获取服务器请求数据
        if (dialogProgressHelper == null) {
            dialogProgressHelper = DialogProgressHelper.show(this, "",
                    true, false, false, null);
        }
        // Both requests run at the same time and may finish in either order. The eligibility one
        // only updates the stored "isapplyClass" flag, which pop_btn_next reads later.
        getApplyClass1();
        getDataFromServer();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the playback position so that the onPrepared listener can seek back to it when the
        // player is prepared again.
        stopPosition = videoview.getCurrentPosition();
    }

    /**
     * 找到控件，初始化控件
     */
    private void initfind() {
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
        iv_ll_collect = (ImageView) findViewById(R.id.iv_ll_collect);
        ll_standard = (LinearLayout) findViewById(R.id.ll_standard);
        ll_standard.setOnClickListener(this);
        rl_bookDetail_shuoming = (RelativeLayout) findViewById(R.id.rl_bookDetail_shuoming);
        rl_bookDetail_shuoming.setOnClickListener(this);
        rl_bookDetail_plan = (RelativeLayout) findViewById(R.id.rl_bookDetail_plan);
        rl_bookDetail_plan.setOnClickListener(this);
        rl_bookDetail_teacher = (RelativeLayout) findViewById(R.id.rl_bookDetail_teacher);
        rl_bookDetail_teacher.setOnClickListener(this);
        rl_bookDetail_means = (RelativeLayout) findViewById(R.id.rl_bookDetail_means);
        rl_bookDetail_means.setOnClickListener(this);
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
        view_shuoming = findViewById(R.id.view_shuoming);
        view_plan = findViewById(R.id.view_plan);
        view_teacher = findViewById(R.id.view_teacher);
        view_means = findViewById(R.id.view_means);
        ll_new = (LinearLayout) findViewById(R.id.ll_new);
        view_shuoming = findViewById(R.id.view_shuoming);
        view_plan = findViewById(R.id.view_plan);
        view_teacher = findViewById(R.id.view_teacher);
        view_means = findViewById(R.id.view_means);

        iv_shuoming_new = (ImageView) findViewById(R.id.iv_shuoming_new);
        iv_plan_new = (ImageView) findViewById(R.id.iv_plan_new);
        iv_teacher_new = (ImageView) findViewById(R.id.iv_teacher_new);
        iv_means_new = (ImageView) findViewById(R.id.iv_means_new);
        shuoming_new = (TextView) findViewById(R.id.shuoming_new);
        plan_new = (TextView) findViewById(R.id.plan_new);
        teacher_new = (TextView) findViewById(R.id.teacher_new);
        means_new = (TextView) findViewById(R.id.means_new);
        view_shuoming_new = findViewById(R.id.view_shuoming_new);
        view_plan_new = findViewById(R.id.view_plan_new);
        view_teacher_new = findViewById(R.id.view_teacher_new);
        view_means_new = findViewById(R.id.view_means_new);
        ll_new = (LinearLayout) findViewById(R.id.ll_new);
        fl_video = (FrameLayout) findViewById(R.id.fl_video);
        ll_new1 = (LinearLayout) findViewById(R.id.ll_new1);

        fl_new = (RelativeLayout) findViewById(R.id.fl_new);
        rl_new = (RelativeLayout) findViewById(R.id.rl_new);
        use_vedio = (ImageView) findViewById(R.id.use_vedio);
        daodu_renwu_time = (TextView) findViewById(R.id.daodu_renwu_time);
        daodu_renwu_price = (TextView) findViewById(R.id.daodu_renwu_price);
        // The text view with id ib_comment is kept in btn_share. onClick handles its taps under
        // the ib_comment case.
        btn_share = (TextView) findViewById(R.id.ib_comment);
        ib_back = (ImageButton) findViewById(R.id.main_top_left);
        //视频控件
        viewpagerId = (ImageView) findViewById(R.id.viewpagerId);
        //动态获取窗口大小，设置高度
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        FrameLayout.LayoutParams iParams = (FrameLayout.LayoutParams) viewpagerId.getLayoutParams();
        iParams.height = (int) (width * 0.56);
        viewpagerId.setLayoutParams(iParams);
        video_frequency = (ImageView) findViewById(R.id.video_frequency);

        //我要报名
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply_success = (Button) findViewById(R.id.btn_apply_success);
        btn_apply_success.setOnClickListener(this);
        //中间标题
        tv_classname = (TextView) findViewById(R.id.main_top_title);
        tv_classname.setVisibility(View.VISIBLE);
        // Shows the course title from the launching intent straight away, before the detail
        // request completes.
        tv_classname.setText(title);

        ib_comment_ceping = (TextView) findViewById(R.id.ib_comment_ceping);
        ib_comment_ceping.setOnClickListener(this);
    }

    private ImageView use_vedio;

    /**
     * 视频初始化
     */
    private void initView() {
        if (isStart == 1) {
            btn_apply.setText("已开始");
        }
        videoview = (IjkVideoView) findViewById(R.id.videoview);
        progressBar = (ProgressBar) findViewById(R.id.loadingprogress11);
        progressBar.setVisibility(View.INVISIBLE);
        videoview.setMediaBufferingIndicator(progressBar);
        videoview.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                videoview.setVideoLayout(1);
                // Only a saved position above zero triggers the seek, and the player is then
                // paused, so returning to the screen puts the video back at its old spot without
                // playing.
                if (stopPosition > 0) {
                    videoview.seekTo(stopPosition);
                    videoview.pause();
                }
            }
        });
        videoview.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
            }
        });
        // These three listeners are set here rather than in initfind, which has already run,
        // because initView is the step that binds playback controls.
        ib_back.setOnClickListener(this);
        video_frequency.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        // The scroll view gets its touch listener later, in getDataFromServer's postTask, after
        // the detail response has been parsed.
        scrollview_test = (ScrollView) findViewById(R.id.scrollview_test);
    }

    /**
     * 获取服务器请求数据
     */
    private void getDataFromServer() {
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "v2/productCourseInterface/getProductCourseDetail.htm?memberId=" + regNumber + "&productId=" + courseId;
        new MyAsyncTask() {
            @Override
            public void preTask() {
                dialogProgressHelper.show();
            }

            @Override
            public void doInBack() {
                // The body is kept in the respose field because postTask and the tab handlers read
                // it after this method returns.
                respose = HttpHelper.get(url);
                LogUtil.e("bookDetai", respose);
                if (respose.equals("") || respose.equals("{\"error\":\"0\"}")|| respose.equals("{\"error\":-1}") || respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}")) {

                } else if (!respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100020,\"isSignUp\":0}")) {

                }
            }

            @Override
            public void postTask() {
                dialogProgressHelper.dismiss();
                // A response equal to one of these exact bodies (empty, or one of the known error
                // objects) skips all page setup. The dialog is still dismissed, and the page keeps
                // its initial labels.
                if (respose.equals("") || respose.equals("{\"error\":\"0\"}")|| respose.equals("{\"error\":-1}") || respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}")) {
                } else {
                    // From here on bookDetailBean holds the parsed response, and every other
                    // handler in the class reads its state, price, video id and hour list from it.
                    bookDetailBean = JsonUtil.parseJsonToBean(respose, BookDetailBean1.class);

                    if ("Y".equals(bookDetailBean.getIsEvaluation())) {
                        ib_comment_ceping.setVisibility(View.VISIBLE);
                    } else {
                        ib_comment_ceping.setVisibility(View.GONE);
                    }
                    //课程开始时间
                    courseStartTime = bookDetailBean.getCourseStartTime();
                    daodu_renwu_time.setText("时间:" + courseStartTime);
                    //是否显示收藏
                    if (bookDetailBean.getIsCollect() != 0) {
                        iv_ll_collect.setImageResource(R.drawable.icon_shuoming_collect);
                    }
                    // The description tab is the default, so its fragment is loaded into fl_conter
                    // with the parsed bean as its "bookDetailBean" argument.
                    ShuomingFragment shuomingFragment = new ShuomingFragment();
                    Bundle data = new Bundle();
                    data.putSerializable("bookDetailBean", bookDetailBean);
                    shuomingFragment.setArguments(data);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, shuomingFragment).commit();
                    // Tracks scrolling through raw touches. On MOVE it compares the scroll offset
                    // with a threshold to toggle the sticky tab bar, and on UP it starts polling
                    // until the scroll stops.
                    scrollview_test.setOnTouchListener(new View.OnTouchListener() {
                        private int startY;
                        private int lastY = 0;
                        // Message codes that tell this listener's two message kinds apart.
                        // touchEventId marks a scroll-settle poll, and media hides the media
                        // controller.
                        private int touchEventId = -9983761;
                        private int media = 1000;
                        private int height;
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                View scroller = (View) msg.obj;
                                if (msg.what == touchEventId) {
                                    // Polls every 10 ms after the finger lifts and stops once two
                                    // reads match. For example, a fling through 300, 520 and 700
                                    // px that reads 700 twice calls handleStop and then
                                    // handleStop11.
                                    if (lastY == scroller.getScrollY()) {
                                        handleStop(scroller);
                                        handleStop11(scroller);
                                    } else {
                                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 10);
                                        lastY = scroller.getScrollY();
                                    }
                                }
                                if (msg.what == media) {
                                    mediaController.setVisibility(View.INVISIBLE);
                                }
                            }
                        };

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_MOVE:
                                    // Threshold of 490 px on a pad and 670 px on a phone: an
                                    // offset of 700 on a phone shows the sticky bar, and 600 hides
                                    // it.
                                    startY = scrollview_test.getScrollY();
                                    if (Utils.isPad(BookDetailActivityTwo.this)){
                                        height = 490;
                                    }else {
                                        height =670;
                                    }
                                    // While the user drags, the player's controller is hidden if
                                    // the course has a video. doOnBorderListener11 shows it again
                                    // near the top.
                                    if (!bookDetailBean.getVideoVid().equals("")) {
                                        mediaController.setVisibility(View.INVISIBLE);
                                    }
                                    if (startY > height) {
                                        ll_new.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_new.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    // The view is sent as the message object so the handler can
                                    // read its scroll offset on each poll.
                                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 10);
                                    break;
                            }
                            // Returning false leaves the touch for the ScrollView to handle, so
                            // the page still scrolls normally.
                            return false;
                        }
                    });
                    // The product state selects the labels. 2 and 0 offer sign-up with a price, 3
                    // and 6 swap in the success button with a message, 1 marks the course
                    // off-shelf, and 4 and 5 open MyBookDetailsTwo and close this screen. A state
                    // 2 price of 0.0 shows "免费" (free), otherwise "费用：¥" plus the price.
                    if (bookDetailBean.getCourseProductState() == 2) {
                        btn_apply.setText("我要报名");
                        if (bookDetailBean.getShopPrice() == 0.0) {
                            daodu_renwu_price.setText("免费");
                        } else {
                            daodu_renwu_price.setText("费用：" + "¥" + bookDetailBean.getShopPrice());
                        }
                    }
                    if (bookDetailBean.getCourseProductState() == 0) {
                        btn_apply.setText("我要报名");
                        daodu_renwu_price.setText("费用：" + "¥" + bookDetailBean.getShopPrice());
                    }
                    if (bookDetailBean.getCourseProductState() == 4) {
                        // States 4 and 5 hand over to MyBookDetailsTwo with title, course id and
                        // cover URL, then finish this activity.
                        Intent intent = new Intent(BookDetailActivityTwo.this, MyBookDetailsTwo.class);
                        intent.putExtra("title", title);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("url",courseCover);
                        startActivity(intent);
                        finish();
                        btn_apply.setText("已报名");
                    }
                    if (bookDetailBean.getCourseProductState() == 3) {
                        btn_apply_success.setVisibility(View.VISIBLE);
                        btn_apply_success.setText("导读已报满");
                        btn_apply.setVisibility(View.GONE);
                        daodu_renwu_price.setVisibility(View.GONE);
                    }
                    if (bookDetailBean.getCourseProductState() == 5) {
                        Intent intent = new Intent(BookDetailActivityTwo.this, MyBookDetailsTwo.class);
                        intent.putExtra("title", title);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("url",courseCover);
                        startActivity(intent);
                        finish();
                        btn_apply.setText("订单处理中");
                    }
                    if (bookDetailBean.getCourseProductState() == 1) {
                        btn_apply.setText("已下架！");
                    }
                    if (bookDetailBean.getCourseProductState() == 6) {
                        btn_apply_success.setVisibility(View.VISIBLE);
                        btn_apply_success.setText("导读已开始");
                        btn_apply.setVisibility(View.GONE);
                        daodu_renwu_price.setVisibility(View.GONE);
                    }
                    // btn_apply has no click listener until this point, so taps on it before a
                    // parsed detail response do nothing.
                    btn_apply.setOnClickListener(BookDetailActivityTwo.this);
                    if (!respose.equals("")) {
                        // An empty video id leaves only the cover image. Otherwise a
                        // MediaController is built with the video id, cover, title, an empty
                        // string and "1" and attached to the player.
                        if (bookDetailBean.getVideoVid().equals("")) {
                            video_frequency.setVisibility(View.GONE);
                            use_vedio.setVisibility(View.INVISIBLE);
                            videoview.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(bookDetailBean.getDetailCover(), viewpagerId);
                        } else {
                            use_vedio.setVisibility(View.VISIBLE);
                            video_frequency.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(bookDetailBean.getDetailCover(), viewpagerId);
                            mediaController = new MediaController(BookDetailActivityTwo.this, false,bookDetailBean.getVideoVid(),bookDetailBean.getDetailCover(),title,"","1");
                            mediaController.setAnchorView(videoview);
                            videoview.setMediaController(mediaController);
                            // The controller's onPortrait callback triggers changeToLandscape and
                            // its onLandscape callback triggers changeToPortrait.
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

                            // Layout mode changes chosen in the controller are passed straight on
                            // to the player.
                            mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {

                                @Override
                                public void onVideoChange(int layout) {
                                    videoview.setVideoLayout(layout);
                                }
                            });
                        }
                        //type为-1时跳转完善资料
                        if (StoreUtils.getProperty(BookDetailActivityTwo.this, "type").equals("-1")) {
                            startActivity(new Intent(BookDetailActivityTwo.this, PerfectActivity07.class));
                        }
                    }
                }
            }
        }.execute();
    }


    /**
     * 监听事件实现点击按钮之间的联动
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_frequency:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_shipin", "导读详情-视频", 1);

                // A video id of "NoAuthorize" only shows a toast. Any other id is loaded with
                // level 1, and the player replaces the cover and the play icon.
                if (bookDetailBean.getVideoVid().equals("NoAuthorize")) {
                    Toast.makeText(BookDetailActivityTwo.this, "没有授权", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    videoview.setVid(bookDetailBean.getVideoVid(), 1);
                    videoview.setVisibility(View.VISIBLE);
                    viewpagerId.setVisibility(View.INVISIBLE);
                    video_frequency.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_apply_success:
                // States 3 (full) and 6 (started) answer with a toast. Other states open
                // MyBookDetailsTwo, and this screen stays open.
                if (bookDetailBean.getCourseProductState() == 3) {
                    Toast.makeText(BookDetailActivityTwo.this, "已经报满，请关注经典导读", Toast.LENGTH_SHORT).show();
                } else if (bookDetailBean.getCourseProductState() == 6) {
                    Toast.makeText(BookDetailActivityTwo.this, "导读已经开始，停止报名！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent22 = new Intent(BookDetailActivityTwo.this, MyBookDetailsTwo.class);
                    intent22.putExtra("title", title);
                    intent22.putExtra("courseId", courseId);
                    intent22.putExtra("url",courseCover);
                    startActivity(intent22);
                }
                break;
            case R.id.main_top_left:
                finish();
                break;
            case R.id.ib_comment:
                // A missing login sends the user to LoginActivity with the course id, the title
                // and "backBaoming" = true, and this screen closes. A logged-in user gets the chat
                // screen.
                Boolean islogin1 = isLogin();
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_zixun", "导读详情-咨询", 1);
                //判断登录状态
                if (!islogin1) {
                    Intent intent4 = new Intent(BookDetailActivityTwo.this, LoginActivity.class);
                    intent4.putExtra("courseId", courseId);
                    intent4.putExtra("title", title);
                    intent4.putExtra("backBaoming", true);
                    startActivity(intent4);
                    finish();
                } else {
                    // The consult button is hidden or shown depending on whether the EMChat client
                    // is logged in, and then the chat screen is opened anyway.
                    if (!EMChat.getInstance().isLoggedIn()) {
                        btn_share.setVisibility(View.GONE);
                    } else {
                        btn_share.setVisibility(View.VISIBLE);
                    }
                    Intent intent66 = new Intent(BookDetailActivityTwo.this, ChatActivity.class);
                    intent66.putExtra("云舒写移动客服", "customerServiceAdmin1");
                    startActivity(intent66);
                }
                break;
            case R.id.ib_comment_ceping:
                Toast.makeText(BookDetailActivityTwo.this, "报名后才能进入测评", Toast.LENGTH_SHORT).show();
                // The popup is only opened for a non-empty hour list. An empty list only writes a
                // log line.
                if (bookDetailBean.getCourseHourList().size() == 0) {
                    LogUtil.e("sasasa", "sasas");
                } else {
                    applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                }
                break;
            // Tab taps call selectItem and selectItemNew with the same index. Description and plan
            // rebuild their fragment only when respose is neither "" nor {"error":-1}, while
            // teacher and means always replace fl_conter.
            case R.id.rl_bookDetail_shuoming:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_shuoming", "导读详情-说明", 1);
                selectItem(0);
                selectItemNew(0);
                // ll_new1 is visible only on the description tab.
                ll_new1.setVisibility(View.VISIBLE);
                ShuomingFragment shuomingFragment = new ShuomingFragment();
                if (!respose.equals("") && !respose.equals(("{\"error\":-1}"))) {
                    Bundle data = new Bundle();
                    data.putSerializable("bookDetailBean", bookDetailBean);
                    shuomingFragment.setArguments(data);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, shuomingFragment).commit();
                }
                break;
            case R.id.rl_bookDetail_plan:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_jihua", "导读详情-计划", 1);
                selectItem(1);
                selectItemNew(1);
                ll_new1.setVisibility(View.GONE);
                if (!respose.equals("") && !respose.equals(("{\"error\":-1}"))) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new PlanFragment()).commit();
                }
                break;
            case R.id.rl_bookDetail_teacher:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_mignshi", "导读详情-名师", 1);
                selectItem(2);
                selectItemNew(2);
                ll_new1.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new TeacherFragment()).commit();
                break;
            case R.id.rl_bookDetail_means:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_tuozhan", "导读详情-拓展", 1);
                selectItem(3);
                selectItemNew(3);
                ll_new1.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new FileFragment()).commit();
                break;
            // The sticky bar's tabs do the same as the in-page tabs and also hide the sticky bar,
            // since the page content under it is replaced.
            case R.id.rl_bookDetail_shuoming_new:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_shuoming", "导读详情-说明", 1);
                selectItemNew(0);
                selectItem(0);
                ll_new1.setVisibility(View.VISIBLE);
                ll_new.setVisibility(View.INVISIBLE);
                ShuomingFragment shuomingFragment1 = new ShuomingFragment();
                if (!respose.equals("") && !respose.equals(("{\"error\":-1}"))) {
                    Bundle data1 = new Bundle();
                    data1.putSerializable("bookDetailBean", bookDetailBean);
                    shuomingFragment1.setArguments(data1);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, shuomingFragment1).commit();
                }
                break;
            case R.id.rl_bookDetail_plan_new:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_jihua", "导读详情-计划", 1);
                selectItemNew(1);
                selectItem(1);
                ll_new1.setVisibility(View.GONE);
                ll_new.setVisibility(View.INVISIBLE);
                if (!respose.equals("") && !respose.equals(("{\"error\":-1}"))) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new PlanFragment()).commit();
                }
                break;
            case R.id.rl_bookDetail_teacher_new:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_mignshi", "导读详情-名师", 1);
                selectItemNew(2);
                selectItem(2);
                ll_new.setVisibility(View.INVISIBLE);
                ll_new1.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new TeacherFragment()).commit();
                break;
            case R.id.rl_bookDetail_means_new:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_tuozhan", "导读详情-拓展", 1);
                selectItemNew(3);
                selectItem(3);
                ll_new.setVisibility(View.INVISIBLE);
                ll_new1.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new FileFragment()).commit();
                break;
            //收藏时判断登陆状态，弹出提示框
            case R.id.ll_collect:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_shoucang", "导读详情-收藏", 1);
                // regNumber is the value cached in onCreate. When it is empty or null a toast asks
                // for login, and an already collected course only gets a toast instead of another
                // request.
                if ("".equals(regNumber) || regNumber == null) {
                    Toast.makeText(BookDetailActivityTwo.this, "登录后才能收藏,请先登录", Toast.LENGTH_LONG).show();
                } else {
                    if (bookDetailBean.getIsCollect() == 0) {
                        applyCollectServer();
                    } else {
                        Toast.makeText(BookDetailActivityTwo.this, "已加入收藏,可以到我的订单与收藏中查看", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_standard:
                if (bookDetailBean.getCourseHourList().size() == 0) {
                    LogUtil.e("sasasa", "sasas");
                } else {
                    applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                }
                break;
            //我要报名
            case R.id.btn_apply:
                StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_baoming", "导读详情-我要报名", 1);
                Boolean islogin = isLogin();
                if (!islogin) {
                    Intent intent2 = new Intent(BookDetailActivityTwo.this, LoginActivity.class);
                    intent2.putExtra("courseId", courseId);
                    intent2.putExtra("title", title);
                    intent2.putExtra("backBaoming", true);
                    startActivity(intent2);
                    finish();
                } else {
                    LogUtil.e("shreNum", shareNum + "");
                    if (bookDetailBean.getCourseProductState() == 2 && bookDetailBean.getShopPrice() == 0.0) {
                        LogUtil.e("sdfsfsdf", bookDetailBean.getStudentCourseNum() + "");
                        isCheckedBtn = true;
                        getApplyClass();
                    }
                    if (bookDetailBean.getCourseProductState() == 2 && bookDetailBean.getShopPrice() != 0.0) {
                        LogUtil.e("sddfdf", "00000");
                        // courseHoursId is 0 until a session with stock is picked in the popup, so
                        // the first tap opens the popup and a tap after a pick goes straight to
                        // the order.
                        if (courseHoursId == 0) {
                            if (bookDetailBean.getCourseHourList().size() == 0) {
                                LogUtil.e("sasasa", "sasas");
                            } else {
                                applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                            }
                        } else {
                            // The button is disabled for the length of the order request, and
                            // createDingdanRequest's postTask enables it again.
                            btn_apply.setEnabled(false);
                            createDingdanRequest();
                        }

                    }
                    if (bookDetailBean.getCourseProductState() == 0) {
                        LogUtil.e("sddfdf", "11111");
                        if (courseHoursId == 0) {
                            if (bookDetailBean.getCourseHourList().size() == 0) {
                                LogUtil.e("sasasa", "sasas");
                            } else {
                                applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                            }
                        } else {
                            btn_apply.setEnabled(false);
                            createDingdanRequest();
                        }

                    }
                    // States 5, 3 and 6 only explain with a toast why sign-up is not possible.
                    if (bookDetailBean.getCourseProductState() == 5) {
                        Toast.makeText(BookDetailActivityTwo.this, "已付款成功，等到处理", Toast.LENGTH_SHORT).show();
                    }
                    if (bookDetailBean.getCourseProductState() == 3) {
                        Toast.makeText(BookDetailActivityTwo.this, "已经报满，请关注一起导读", Toast.LENGTH_SHORT).show();
                    }
                    if (bookDetailBean.getCourseProductState() == 6) {
                        Toast.makeText(BookDetailActivityTwo.this, "导读已经开始，停止报名！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the free sign-up for the chosen session. Only two exact response bodies lead anywhere:
     * the success body and the already-signed-up body. Any other body closes the dialog without
     * further change.
     */
    private void applyData() {
        dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
        Toast.makeText(BookDetailActivityTwo.this, "正在报名.....", Toast.LENGTH_SHORT).show();
        String url = ServiceUtils.SERVICE_SERVICES_ADDR + "v2/productCourseInterface/signUpProductCourse.do?memberId=" + regNumber + "&productId=" + courseId + "&productCourseHoursId=" + courseHoursId;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                LogUtil.e("dsfsfewfsefsefeswf", responseInfo.result);
                // On success the apply button gives way to the success button, the "myBookDetail"
                // broadcast and AllBookFragment.updateData() refresh other screens, and
                // MyBookDetailsTwo opens after a 50 ms delay.
                if (responseInfo.result.equals("{\"state\":\"0\",\"msg\":\"报名成功\"}")) {
                    btn_apply_success.setVisibility(View.VISIBLE);
                    btn_apply.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent();
                    intent.setAction("myBookDetail");
                    sendBroadcast(intent);
                    AllBookFragment.updateData();
                    // The delayed task runs on the timer's own thread. It starts MyBookDetailsTwo
                    // with the course id, finishes this screen and cancels its timer so the thread
                    // ends.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(BookDetailActivityTwo.this, MyBookDetailsTwo.class);
                            intent.putExtra("courseId", courseId);
                            startActivity(intent);
                            finish();
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 50);
                }
                // For an already-signed-up member the broadcast and the delayed jump happen as
                // well, but btn_apply keeps its visibility.
                if (responseInfo.result.equals("{\"state\":\"0\",\"msg\":\"已报名，不能重复报名\"}")) {
                    Intent intent = new Intent();
                    intent.setAction("myBookDetail");
                    sendBroadcast(intent);
                    btn_apply_success.setVisibility(View.VISIBLE);

                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(BookDetailActivityTwo.this, MyBookDetailsTwo.class);
                            intent.putExtra("courseId", courseId);
                            startActivity(intent);
                            finish();
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 50);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                LogUtil.e("AASas", s);
                Toast.makeText(BookDetailActivityTwo.this, "请重新点击，网络有点问题哦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //判断登录
    public boolean isLogin() {
        return !TextUtils.isEmpty(StoreUtils.getProperty(
                this, "KEY_REG_NUMBER"));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the headset receiver restarts playback only while the screen is
        // in the foreground.
        resumed = true;
        StatService.onResume(BookDetailActivityTwo.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The position is saved before pausing, so the prepared-listener restore and the next
        // start resume from here.
        stopPosition = videoview.getCurrentPosition();
        videoview.pause();
        StatService.onPause(BookDetailActivityTwo.this);
    }

    /**
     * 添加新手引导
     */
    public void addGuideImage() {
        /**保证只添加一次新手引导图*/
        View view = getWindow().getDecorView().findViewById(R.id.ll_allbook_detail);
        if (view != null && StoreUtils.getIschecked(this, this.getClass().getName())) {
            ViewParent viewParent = view.getParent();
            // The overlay can only be stacked when that parent is a FrameLayout. For any other
            // parent the method does nothing.
            if (viewParent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewParent;
                if (guideResourceId != 0) {
                    /**开始添加*/
                    final ImageView guideImage = new ImageView(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                    );
                    guideImage.setLayoutParams(params);
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    guideImage.setImageResource(R.drawable.newbie_guide_xiaci_daodu);
                    guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            frameLayout.removeView(guideImage);
                            StoreUtils.setIschecked(getApplicationContext(), BookDetailActivityTwo.this.getClass().getName(), false);
                        }
                    });
                    frameLayout.addView(guideImage);
                }
            }
        }
    }

    /**
     * 判断是否可以报名
     */
    private void getApplyClass() {
        new MyAsyncTask() {
            private String canSignUp;
            @Override
            public void preTask() {
                dialogProgressHelper = AbDialogUtil.showProcessDialog(BookDetailActivityTwo.this, null);
            }

            @Override
            public void doInBack() {
                String url = ServiceUtils.SERVICE_SERVICES_ADDR + "v1/productCourseInterface/isCanSignUp.do?memberId=" + regNumber;
                canSignUp = HttpHelper.get(url);
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                if (canSignUp.equals("{\"error\":\"0\",\"msg\":\"可以报名\"}")) {
                    applyClass();
                    StoreUtils.setIschecked(BookDetailActivityTwo.this, "isapplyClass", true);
                }
                if (canSignUp.equals("{\"error\":\"1\",\"msg\":\"你已报名了免费的课程，不能再报名了\"}")) {
                    applyAlert();
                    StoreUtils.setIschecked(BookDetailActivityTwo.this, "isapplyClass", false);
                }
            }
        }.execute();
    }

    /**
     * Same eligibility query, run silently at start-up. Only the stored "isapplyClass" flag is
     * updated, and calling equals on the constant means a null body leaves the flag as it was.
     */
    private void getApplyClass1() {
        new MyAsyncTask() {
            private String canSignUp;
            @Override
            public void preTask() {

            }

            @Override
            public void doInBack() {
                String url = ServiceUtils.SERVICE_SERVICES_ADDR + "v1/productCourseInterface/isCanSignUp.do?memberId=" + regNumber;
                canSignUp = HttpHelper.get(url);
            }

            @Override
            public void postTask() {
                if ("{\"error\":\"0\",\"msg\":\"可以报名\"}".equals(canSignUp)) {
                    StoreUtils.setIschecked(BookDetailActivityTwo.this, "isapplyClass", true);
                }
                if ("{\"error\":\"1\",\"msg\":\"你已报名了免费的课程，不能再报名了\"}".equals(canSignUp)) {
                    StoreUtils.setIschecked(BookDetailActivityTwo.this, "isapplyClass", false);
                }
            }
        }.execute();
    }

    /**
     * Confirmation dialog for a free sign-up. Confirming opens the schedule popup when no session
     * is chosen yet, or calls applyData when one is, and either choice closes the dialog.
     */
    private void applyClass() {
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.sign_up_layout, null);
        exitDialog.setContentView(dialogView);
        Button bt_back = (Button) dialogView.findViewById(R.id.bt_back);
        Button bt_apply = (Button) dialogView.findViewById(R.id.bt_apply);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bt_apply:
                        if (exitDialog != null) {
                            if (courseHoursId == 0) {
                                if (bookDetailBean.getCourseHourList().size() == 0) {
                                    LogUtil.e("sasasa", "sasas");
                                } else {
                                    applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                                }
                            } else {
                                applyData();
                            }
                            exitDialog.dismiss();
                        }
                        break;
                    case R.id.bt_back:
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
        bt_back.setOnClickListener(clickListener);
        bt_apply.setOnClickListener(clickListener);
        exitDialog.show();
    }

    /**
     * Single-button notice shown when the server reports a free course already joined. Its only
     * button closes the dialog.
     */
    private void applyAlert() {
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_layout, null);
        exitDialog.setContentView(dialogView);
        TextView bt_apply = (TextView) dialogView.findViewById(R.id.bt_apply);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bt_apply:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        bt_apply.setOnClickListener(clickListener);
        exitDialog.show();
    }

    /**
     * Dialog offering to share. Its second button closes the dialog and opens the share panel,
     * whose callback records the result in shareNum: 1 for success, 2 for error, 3 for cancel.
     */
    private void showdialog() {
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        exitDialog.setContentView(dialogView);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button login = (Button) dialogView.findViewById(R.id.btn_login);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        if (exitDialog != null) {
                            exitDialog.dismiss();

                        }
                        break;
                    case R.id.btn_login:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                            ShareSDK.initSDK(BookDetailActivityTwo.this);
                            OnekeyShare oks = new OnekeyShare();
                            //关闭sso授权
                            oks.disableSSOWhenAuthorize();
                            // title标题
                            oks.setTitle(getString(R.string.share));
                            oks.setTitleUrl("http://share.readingapp.example/wap/mkhxsqbj/share.html");
                            oks.setText("我正在参加经典导读 邀您与我共度美好阅读时光。在这里，阅读经验丰富的高手带着孩子们一起阅读。在这里，与学霸们共同探究经典。在这里，展现每个孩子的闪光点，从此爱上阅读。快来加入我们吧！");
                            oks.setImageUrl("http://images.readingapp.example/phone/start_the_icon.png");
                            oks.setUrl("http://share.readingapp.example/wap/mkhxsqbj/share.html");
                            oks.setComment("我是测试评论文本");
                            oks.setSite(getString(R.string.app_name));
                            oks.setSiteUrl("http://share.readingapp.example/wap/mkhxsqbj/share.html");
                            oks.setCallback(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    Log.e("flfe;f", "我是分享成功了");
                                    shareNum = 1;
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    Toast.makeText(BookDetailActivityTwo.this, "分享失败", Toast.LENGTH_SHORT).show();
                                    Log.e("flfe;f", "我是分享失败了");
                                    shareNum = 2;
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    Log.e("flfe;f", "我是取消成功了");
                                    shareNum = 3;
                                }
                            });
                            oks.show(BookDetailActivityTwo.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        cancel.setOnClickListener(clickListener);
        login.setOnClickListener(clickListener);
        exitDialog.show();
    }

    /**
     * Called once the scroll has settled. It records the final offset and recomputes the sticky
     * bar's visibility.
     */
    private void handleStop(Object view) {
        ScrollView scroller = (ScrollView) view;
        scrollY = scroller.getScrollY();
        doOnBorderListener();
    }

    /**
     * Uses the same thresholds as the MOVE handling, 490 px on a pad and 670 px on a phone. A pad
     * that settles at 500 px shows the sticky bar, and one at 480 px hides it.
     */
    private void doOnBorderListener() {
        int sy;
        if (Utils.isPad(BookDetailActivityTwo.this)) {
            sy = 490;
        } else {
            sy = 670;
        }
        if (scrollview_test.getScrollY() > sy) {
            ll_new.setVisibility(View.VISIBLE);
        } else {
            ll_new.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Second settle hook. It records the offset and then runs doOnBorderListener11.
     */
    private void handleStop11(Object view) {
        ScrollView scroller = (ScrollView) view;
        scrollY = scroller.getScrollY();
        doOnBorderListener11();
    }

    /**
     * Resets the title, and within 20 px of the top shows the media controller again for courses
     * with a video. A settle at 15 px shows it, and one at 25 px leaves it hidden.
     */
    private void doOnBorderListener11() {
        tv_classname.setText(title);
        if (scrollview_test.getScrollY() <= 20) {
            if (!bookDetailBean.getVideoVid().equals("")) {
                mediaController.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns the video box into a full landscape frame. The portrait height h becomes the box width
     * and w its height, so a 1080 by 1920 screen gets a 1920 by 1080 box, and the sections around
     * the video are hidden.
     */
    public void changeToLandscape() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(h, w);
        fl_video.setLayoutParams(p);
        // The position is saved first because the forced orientation change may re-prepare the
        // player, and the prepared listener seeks back to it.
        stopPosition = videoview.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ll_new1.setVisibility(View.GONE);
        fl_new.setVisibility(View.GONE);
        rl_new.setVisibility(View.GONE);
        isLandscape = !isLandscape;
        videoview.setVideoLayout(2);
    }

    // 在竖屏下播放
    public void changeToPortrait() {
        // Returns the box to the screen width by adjusted_h, for example 1080 by 648, and brings
        // back the sections that landscape hid.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, adjusted_h);
        fl_video.setLayoutParams(p);
        stopPosition = videoview.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ll_new1.setVisibility(View.VISIBLE);
        fl_new.setVisibility(View.VISIBLE);
        rl_new.setVisibility(View.VISIBLE);
        isLandscape = !isLandscape;
        videoview.setVideoLayout(1);
    }

    //返回键：竖屏时关闭页面，横屏时切回竖屏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The check reads the device's current orientation, not the isLandscape toggle.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            } else {
                changeToPortrait();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Body of the order-creation HTTPS request. It is written on the background thread and parsed
     * in postTask.
     */
    String myResult = null;

    /**
     * 创建订单请求
     */
    private void createDingdanRequest() {
        final String url = ServiceUtils.SERVICE_PAYHTTPS_ADDR + "pay_mobile/pay/v1/create_order.do?memberId=" + regNumber +
                "&productId=" + courseId + "&clientIP=" + StringUtils.getLocalIpAddress(BookDetailActivityTwo.this) + "&mobileType=android&productCourseHoursId=" + courseHoursId;
        new MyAsyncTask() {
            @Override
            public void preTask() {
                dialogProgressHelper = AbDialogUtil.showProcessDialog(BookDetailActivityTwo.this, null);

            }

            @Override
            public void doInBack() {
                myResult = HttpsHelper.requestHTTPSPage(BookDetailActivityTwo.this, url, ServiceUtils.SERVICE_CERHTTPS_ADDR);
            }

            @Override
            public void postTask() {
                //取消进度条显示
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Callers disable btn_apply before starting this request, so it is enabled again
                // here whatever the outcome.
                btn_apply.setEnabled(true);
                dingdanB = JsonUtil.parseJsonToBean(
                        myResult, CreateDingdanBean.class);
                // requestHTTPSPage answers "" on a failure, and "" or a body that is not JSON
                // parses to null.
                if (dingdanB == null) {
                    btn_apply.setText("我要报名");
                    Toast.makeText(BookDetailActivityTwo.this, "网络不给力！请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                dingdanBean = dingdanB.getData();
                // A returnCode of 0 opens OrderAddress with the order number, state, amount and
                // address fields, plus the first course entry's fields. The course list must
                // therefore hold at least one entry.
                if (dingdanB.getReturnCode() == 0) {
                    //生成订单成功，跳到确认页面
                    Intent myIntent = new Intent(BookDetailActivityTwo.this, OrderAddress.class);
                    myIntent.putExtra("orderSn", "" + dingdanBean.getOrderSn());//          订单单号
                    myIntent.putExtra("orderState", dingdanBean.getOrderState());//          订单状态
                    myIntent.putExtra("orderAmount", dingdanBean.getOrderAmount());//          订单总金额
                    myIntent.putExtra("streetDetail", "" + dingdanBean.getStreetDetail());//        详细地址
                    myIntent.putExtra("addressee", "" + dingdanBean.getAddressee());//              收件人
                    myIntent.putExtra("mobile", "" + dingdanBean.getMobile());//                  手机号
                    myIntent.putExtra("startTime", "" + dingdanBean.getCourseBean().get(0).getStartTime());//课程开始时间
                    myIntent.putExtra("courseGradeGroup", "" + dingdanBean.getCourseBean().get(0).getCourseGradeGroup());//适应人群
                    myIntent.putExtra("shopPrice", "" + (dingdanBean.getCourseBean().get(0).getShopPrice()));//课程售价
                    myIntent.putExtra("productName", "" + dingdanBean.getCourseBean().get(0).getProductName());//课程名称
                    myIntent.putExtra("showImageUrl", "" + dingdanBean.getCourseBean().get(0).getShowImageUrl());//封面图片
                    myIntent.putExtra("courseId", "" + courseId);//课程id
                    myIntent.putExtra("courseTalkHours", "" + dingdanBean.getCourseBean().get(0).getCourseTalkHours());//课时数
                    startActivity(myIntent);
                    finish();
                } else {
                    // Any other return code restores the apply label and shows the server's
                    // returnMsg.
                    btn_apply.setText("我要报名");
                    Toast.makeText(BookDetailActivityTwo.this, dingdanB.getReturnMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        }.execute();
    }

    // 注册监听耳机状态的广播
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    // 监听耳机状态的广播接收类
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        private static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "state" extra are ignored. State 0 (unplugged) pauses at once,
            // and state 1 (plugged) restarts playback only while resumed is true, so plugging in
            // on a paused screen leaves the video stopped.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    videoview.pause();
                } else if (resumed && intent.getIntExtra("state", 0) == 1) {
                    videoview.start();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay matched with the registration in onCreate, because unregistering a receiver
        // that is not registered throws.
        unregisterReceiver(headsetPlugReceiver);
        timer.cancel();
    }

    /**
     * 选中第几个标签
     */
    private void selectItem(int num) {
        if (num == 0) {
            iv_shuoming.setImageResource(R.drawable.icon_shuoming_shuoming_press);
            iv_plan.setImageResource(R.drawable.icon_shuoming_plan);
            iv_teacher.setImageResource(R.drawable.icon_shuoming_teacher);
            iv_means.setImageResource(R.drawable.icon_shuoming_file);

            shuoming.setTextColor(0xff22CBDB);
            plan.setTextColor(0xff9C9C9C);
            teacher.setTextColor(0xff9C9C9C);
            means.setTextColor(0xff9C9C9C);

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

            shuoming.setTextColor(0xff9C9C9C);
            plan.setTextColor(0xff22CBDB);
            teacher.setTextColor(0xff9C9C9C);
            means.setTextColor(0xff9C9C9C);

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

            shuoming.setTextColor(0xff9C9C9C);
            plan.setTextColor(0xff9C9C9C);
            teacher.setTextColor(0xff22CBDB);
            means.setTextColor(0xff9C9C9C);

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

            shuoming.setTextColor(0xff9C9C9C);
            plan.setTextColor(0xff9C9C9C);
            teacher.setTextColor(0xff9C9C9C);
            means.setTextColor(0xff22CBDB);

            view_shuoming.setVisibility(View.INVISIBLE);
            view_plan.setVisibility(View.INVISIBLE);
            view_teacher.setVisibility(View.INVISIBLE);
            view_means.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does the same as selectItem for the sticky bar's views. Callers pass the same index to both
     * so the bars match.
     */
    private void selectItemNew(int num) {
        if (num == 0) {
            iv_shuoming_new.setImageResource(R.drawable.icon_shuoming_shuoming_press);
            iv_plan_new.setImageResource(R.drawable.icon_shuoming_plan);
            iv_teacher_new.setImageResource(R.drawable.icon_shuoming_teacher);
            iv_means_new.setImageResource(R.drawable.icon_shuoming_file);

            shuoming_new.setTextColor(0xff22CBDB);
            plan_new.setTextColor(0xff9C9C9C);
            teacher_new.setTextColor(0xff9C9C9C);
            means_new.setTextColor(0xff9C9C9C);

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

            shuoming_new.setTextColor(0xff9C9C9C);
            plan_new.setTextColor(0xff22CBDB);
            teacher_new.setTextColor(0xff9C9C9C);
            means_new.setTextColor(0xff9C9C9C);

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

            shuoming_new.setTextColor(0xff9C9C9C);
            plan_new.setTextColor(0xff9C9C9C);
            teacher_new.setTextColor(0xff22CBDB);
            means_new.setTextColor(0xff9C9C9C);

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

            shuoming_new.setTextColor(0xff9C9C9C);
            plan_new.setTextColor(0xff9C9C9C);
            teacher_new.setTextColor(0xff9C9C9C);
            means_new.setTextColor(0xff22CBDB);

            view_shuoming_new.setVisibility(View.INVISIBLE);
            view_plan_new.setVisibility(View.INVISIBLE);
            view_teacher_new.setVisibility(View.INVISIBLE);
            view_means_new.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaced by the parsed order response in createDingdanRequest. dingdanBean is the response's
     * data part, read only when the return code is 0.
     */
    private CreateDingdanBean dingdanB = new CreateDingdanBean();
    private CreateDingdanBean.DataEntity dingdanBean = new CreateDingdanBean.DataEntity();

    // 选择安排下拉框
    public void applyStandardDeate(View parent, final List<CourseHourListEntity> list) {
        View view = getLayoutInflater().inflate(R.layout.popupwind_bookdetail_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, h / 2);
        //设置popupwindow点击外面消失
        popupWindow.setOutsideTouchable(true);
        //设置获取焦点
        popupWindow.setFocusable(true);
        // On older platform versions a PopupWindow reacts to outside touches and the back key only
        // when it has a background drawable, so this setting is part of the dismissal behaviour.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
        // Clears every cell flag for the new popup. courseHoursId is left as it is, so a session
        // picked in an earlier popup is still sent unless a cell is tapped again.
        setFalse();

        iv_cacle = (ImageView) view.findViewById(R.id.iv_cacle);
        tv_one_one = (TextView) view.findViewById(R.id.tv_one_one);

        tv_one_two = (TextView) view.findViewById(R.id.tv_one_two);
        tv_one_three = (TextView) view.findViewById(R.id.tv_one_three);
        tv_two_one = (TextView) view.findViewById(R.id.tv_two_one);
        tv_two_two = (TextView) view.findViewById(R.id.tv_two_two);
        tv_two_three = (TextView) view.findViewById(R.id.tv_two_three);
        tv_three_one = (TextView) view.findViewById(R.id.tv_three_one);
        tv_three_two = (TextView) view.findViewById(R.id.tv_three_two);
        tv_three_three = (TextView) view.findViewById(R.id.tv_three_three);
        tv_four_one = (TextView) view.findViewById(R.id.tv_four_one);
        tv_four_two = (TextView) view.findViewById(R.id.tv_four_two);
        tv_four_three = (TextView) view.findViewById(R.id.tv_four_three);
        iv_one_one = (RelativeLayout) view.findViewById(R.id.iv_one_one);
        iv_one_two = (RelativeLayout) view.findViewById(R.id.iv_one_two);
        iv_one_three = (RelativeLayout) view.findViewById(R.id.iv_one_three);
        iv_two_one = (RelativeLayout) view.findViewById(R.id.iv_two_one);
        iv_two_two = (RelativeLayout) view.findViewById(R.id.iv_two_two);
        iv_two_three = (RelativeLayout) view.findViewById(R.id.iv_two_three);
        iv_three_one = (RelativeLayout) view.findViewById(R.id.iv_three_one);
        iv_three_two = (RelativeLayout) view.findViewById(R.id.iv_three_two);
        iv_three_three = (RelativeLayout) view.findViewById(R.id.iv_three_three);
        iv_four_one = (RelativeLayout) view.findViewById(R.id.iv_four_one);
        iv_four_two = (RelativeLayout) view.findViewById(R.id.iv_four_two);
        iv_four_three = (RelativeLayout) view.findViewById(R.id.iv_four_three);
        // Each size branch fills cells 0 to size-1 in row order and hides the remaining text
        // cells. An overlay becomes VISIBLE for a session whose quantity is zero or less. A size
        // of 0 or above 12 matches no branch, and the grid stays as inflated.
        if (list.size() == 1) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setVisibility(View.GONE);
            tv_one_three.setVisibility(View.GONE);
            tv_two_one.setVisibility(View.GONE);
            tv_two_two.setVisibility(View.GONE);
            tv_two_three.setVisibility(View.GONE);
            tv_three_one.setVisibility(View.GONE);
            tv_three_two.setVisibility(View.GONE);
            tv_three_three.setVisibility(View.GONE);
            tv_four_two.setVisibility(View.GONE);
            tv_four_one.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 2) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setVisibility(View.GONE);
            tv_two_one.setVisibility(View.GONE);
            tv_two_two.setVisibility(View.GONE);
            tv_two_three.setVisibility(View.GONE);
            tv_three_one.setVisibility(View.GONE);
            tv_three_two.setVisibility(View.GONE);
            tv_three_three.setVisibility(View.GONE);
            tv_four_one.setVisibility(View.GONE);
            tv_four_two.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 3) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setVisibility(View.GONE);
            tv_two_two.setVisibility(View.GONE);
            tv_two_three.setVisibility(View.GONE);
            tv_three_one.setVisibility(View.GONE);
            tv_three_two.setVisibility(View.GONE);
            tv_three_three.setVisibility(View.GONE);
            tv_four_one.setVisibility(View.GONE);
            tv_four_two.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 4) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setText(list.get(3).getCourseHour());
            if (list.get(3).getQuantity() <= 0) {
                iv_two_one.setVisibility(View.VISIBLE);
            } else {
                iv_two_one.setVisibility(View.GONE);
            }
            tv_two_two.setVisibility(View.GONE);
            tv_two_three.setVisibility(View.GONE);
            tv_three_one.setVisibility(View.GONE);
            tv_three_two.setVisibility(View.GONE);
            tv_three_three.setVisibility(View.GONE);
            tv_four_one.setVisibility(View.GONE);
            tv_four_two.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 5) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setText(list.get(3).getCourseHour());
            if (list.get(3).getQuantity() <= 0) {
                iv_two_one.setVisibility(View.VISIBLE);
            } else {
                iv_two_one.setVisibility(View.GONE);
            }
            tv_two_two.setText(list.get(4).getCourseHour());
            if (list.get(4).getQuantity() <= 0) {
                iv_two_two.setVisibility(View.VISIBLE);
            } else {
                iv_two_two.setVisibility(View.GONE);
            }
            tv_two_three.setVisibility(View.GONE);
            tv_three_one.setVisibility(View.GONE);
            tv_three_two.setVisibility(View.GONE);
            tv_three_three.setVisibility(View.GONE);
            tv_four_one.setVisibility(View.GONE);
            tv_four_two.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 6) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setText(list.get(3).getCourseHour());
            if (list.get(3).getQuantity() <= 0) {
                iv_two_one.setVisibility(View.VISIBLE);
            } else {
                iv_two_one.setVisibility(View.GONE);
            }
            tv_two_two.setText(list.get(4).getCourseHour());
            if (list.get(4).getQuantity() <= 0) {
                iv_two_two.setVisibility(View.VISIBLE);
            } else {
                iv_two_two.setVisibility(View.GONE);
            }
            tv_two_three.setText(list.get(5).getCourseHour());
            if (list.get(5).getQuantity() <= 0) {
                iv_two_three.setVisibility(View.VISIBLE);
            } else {
                iv_two_three.setVisibility(View.GONE);
            }
            tv_three_one.setVisibility(View.GONE);
            tv_three_two.setVisibility(View.GONE);
            tv_three_three.setVisibility(View.GONE);
            tv_four_one.setVisibility(View.GONE);
            tv_four_two.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 7) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setText(list.get(3).getCourseHour());
            if (list.get(3).getQuantity() <= 0) {
                iv_two_one.setVisibility(View.VISIBLE);
            } else {
                iv_two_one.setVisibility(View.GONE);
            }
            tv_two_two.setText(list.get(4).getCourseHour());
            if (list.get(4).getQuantity() <= 0) {
                iv_two_two.setVisibility(View.VISIBLE);
            } else {
                iv_two_two.setVisibility(View.GONE);
            }
            tv_two_three.setText(list.get(5).getCourseHour());
            if (list.get(5).getQuantity() <= 0) {
                iv_two_three.setVisibility(View.VISIBLE);
            } else {
                iv_two_three.setVisibility(View.GONE);
            }
            tv_three_one.setText(list.get(6).getCourseHour());
            if (list.get(6).getQuantity() <= 0) {
                iv_three_one.setVisibility(View.VISIBLE);
            } else {
                iv_three_one.setVisibility(View.GONE);
            }
            tv_three_two.setVisibility(View.GONE);
            tv_three_three.setVisibility(View.GONE);
            tv_four_one.setVisibility(View.GONE);
            tv_four_two.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 8) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setText(list.get(3).getCourseHour());
            if (list.get(3).getQuantity() <= 0) {
                iv_two_one.setVisibility(View.VISIBLE);
            } else {
                iv_two_one.setVisibility(View.GONE);
            }
            tv_two_two.setText(list.get(4).getCourseHour());
            if (list.get(4).getQuantity() <= 0) {
                iv_two_two.setVisibility(View.VISIBLE);
            } else {
                iv_two_two.setVisibility(View.GONE);
            }
            tv_two_three.setText(list.get(5).getCourseHour());
            if (list.get(5).getQuantity() <= 0) {
                iv_two_three.setVisibility(View.VISIBLE);
            } else {
                iv_two_three.setVisibility(View.GONE);
            }
            tv_three_one.setText(list.get(6).getCourseHour());
            if (list.get(6).getQuantity() <= 0) {
                iv_three_one.setVisibility(View.VISIBLE);
            } else {
                iv_three_one.setVisibility(View.GONE);
            }
            tv_three_two.setText(list.get(7).getCourseHour());
            if (list.get(7).getQuantity() <= 0) {
                iv_three_two.setVisibility(View.VISIBLE);
            } else {
                iv_three_two.setVisibility(View.GONE);
            }
            tv_three_three.setVisibility(View.GONE);
            tv_four_one.setVisibility(View.GONE);
            tv_four_two.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 9) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setText(list.get(3).getCourseHour());
            if (list.get(3).getQuantity() <= 0) {
                iv_two_one.setVisibility(View.VISIBLE);
            } else {
                iv_two_one.setVisibility(View.GONE);
            }
            tv_two_two.setText(list.get(4).getCourseHour());
            if (list.get(4).getQuantity() <= 0) {
                iv_two_two.setVisibility(View.VISIBLE);
            } else {
                iv_two_two.setVisibility(View.GONE);
            }
            tv_two_three.setText(list.get(5).getCourseHour());
            if (list.get(5).getQuantity() <= 0) {
                iv_two_three.setVisibility(View.VISIBLE);
            } else {
                iv_two_three.setVisibility(View.GONE);
            }
            tv_three_one.setText(list.get(6).getCourseHour());
            if (list.get(6).getQuantity() <= 0) {
                iv_three_one.setVisibility(View.VISIBLE);
            } else {
                iv_three_one.setVisibility(View.GONE);
            }
            tv_three_two.setText(list.get(7).getCourseHour());
            if (list.get(7).getQuantity() <= 0) {
                iv_three_two.setVisibility(View.VISIBLE);
            } else {
                iv_three_two.setVisibility(View.GONE);
            }
            tv_three_three.setText(list.get(8).getCourseHour());
            if (list.get(8).getQuantity() <= 0) {
                iv_three_three.setVisibility(View.VISIBLE);
            } else {
                iv_three_three.setVisibility(View.GONE);
            }
            tv_four_one.setVisibility(View.GONE);
            tv_four_two.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 10) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setText(list.get(3).getCourseHour());
            if (list.get(3).getQuantity() <= 0) {
                iv_two_one.setVisibility(View.VISIBLE);
            } else {
                iv_two_one.setVisibility(View.GONE);
            }
            tv_two_two.setText(list.get(4).getCourseHour());
            if (list.get(4).getQuantity() <= 0) {
                iv_two_two.setVisibility(View.VISIBLE);
            } else {
                iv_two_two.setVisibility(View.GONE);
            }
            tv_two_three.setText(list.get(5).getCourseHour());
            if (list.get(5).getQuantity() <= 0) {
                iv_two_three.setVisibility(View.VISIBLE);
            } else {
                iv_two_three.setVisibility(View.GONE);
            }
            tv_three_one.setText(list.get(6).getCourseHour());
            if (list.get(6).getQuantity() <= 0) {
                iv_three_one.setVisibility(View.VISIBLE);
            } else {
                iv_three_one.setVisibility(View.GONE);
            }
            tv_three_two.setText(list.get(7).getCourseHour());
            if (list.get(7).getQuantity() <= 0) {
                iv_three_two.setVisibility(View.VISIBLE);
            } else {
                iv_three_two.setVisibility(View.GONE);
            }
            tv_three_three.setText(list.get(8).getCourseHour());
            if (list.get(8).getQuantity() <= 0) {
                iv_three_three.setVisibility(View.VISIBLE);
            } else {
                iv_three_three.setVisibility(View.GONE);
            }
            tv_four_one.setText(list.get(9).getCourseHour());
            if (list.get(9).getQuantity() <= 0) {
                iv_four_one.setVisibility(View.VISIBLE);
            } else {
                iv_four_one.setVisibility(View.GONE);
            }
            tv_four_two.setVisibility(View.GONE);
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 11) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setText(list.get(3).getCourseHour());
            if (list.get(3).getQuantity() <= 0) {
                iv_two_one.setVisibility(View.VISIBLE);
            } else {
                iv_two_one.setVisibility(View.GONE);
            }
            tv_two_two.setText(list.get(4).getCourseHour());
            if (list.get(4).getQuantity() <= 0) {
                iv_two_two.setVisibility(View.VISIBLE);
            } else {
                iv_two_two.setVisibility(View.GONE);
            }
            tv_two_three.setText(list.get(5).getCourseHour());
            if (list.get(5).getQuantity() <= 0) {
                iv_two_three.setVisibility(View.VISIBLE);
            } else {
                iv_two_three.setVisibility(View.GONE);
            }
            tv_three_one.setText(list.get(6).getCourseHour());
            if (list.get(6).getQuantity() <= 0) {
                iv_three_one.setVisibility(View.VISIBLE);
            } else {
                iv_three_one.setVisibility(View.GONE);
            }
            tv_three_two.setText(list.get(7).getCourseHour());
            if (list.get(7).getQuantity() <= 0) {
                iv_three_two.setVisibility(View.VISIBLE);
            } else {
                iv_three_two.setVisibility(View.GONE);
            }
            tv_three_three.setText(list.get(8).getCourseHour());
            if (list.get(8).getQuantity() <= 0) {
                iv_three_three.setVisibility(View.VISIBLE);
            } else {
                iv_three_three.setVisibility(View.GONE);
            }
            tv_four_one.setText(list.get(9).getCourseHour());
            if (list.get(9).getQuantity() <= 0) {
                iv_four_one.setVisibility(View.VISIBLE);
            } else {
                iv_four_one.setVisibility(View.GONE);
            }
            tv_four_two.setText(list.get(10).getCourseHour());
            if (list.get(10).getQuantity() <= 0) {
                iv_four_two.setVisibility(View.VISIBLE);
            } else {
                iv_four_two.setVisibility(View.GONE);
            }
            tv_four_three.setVisibility(View.GONE);
        }
        if (list.size() == 12) {
            tv_one_one.setText(list.get(0).getCourseHour());
            if (list.get(0).getQuantity() <= 0) {
                iv_one_one.setVisibility(View.VISIBLE);
            } else {
                iv_one_one.setVisibility(View.GONE);
            }
            tv_one_two.setText(list.get(1).getCourseHour());
            if (list.get(1).getQuantity() <= 0) {
                iv_one_two.setVisibility(View.VISIBLE);
            } else {
                iv_one_two.setVisibility(View.GONE);
            }
            tv_one_three.setText(list.get(2).getCourseHour());
            if (list.get(2).getQuantity() <= 0) {
                iv_one_three.setVisibility(View.VISIBLE);
            } else {
                iv_one_three.setVisibility(View.GONE);
            }
            tv_two_one.setText(list.get(3).getCourseHour());
            if (list.get(3).getQuantity() <= 0) {
                iv_two_one.setVisibility(View.VISIBLE);
            } else {
                iv_two_one.setVisibility(View.GONE);
            }
            tv_two_two.setText(list.get(4).getCourseHour());
            if (list.get(4).getQuantity() <= 0) {
                iv_two_two.setVisibility(View.VISIBLE);
            } else {
                iv_two_two.setVisibility(View.GONE);
            }
            tv_two_three.setText(list.get(5).getCourseHour());
            if (list.get(5).getQuantity() <= 0) {
                iv_two_three.setVisibility(View.VISIBLE);
            } else {
                iv_two_three.setVisibility(View.GONE);
            }
            tv_three_one.setText(list.get(6).getCourseHour());
            if (list.get(6).getQuantity() <= 0) {
                iv_three_one.setVisibility(View.VISIBLE);
            } else {
                iv_three_one.setVisibility(View.GONE);
            }
            tv_three_two.setText(list.get(7).getCourseHour());
            if (list.get(7).getQuantity() <= 0) {
                iv_three_two.setVisibility(View.VISIBLE);
            } else {
                iv_three_two.setVisibility(View.GONE);
            }
            tv_three_three.setText(list.get(8).getCourseHour());
            if (list.get(8).getQuantity() <= 0) {
                iv_three_three.setVisibility(View.VISIBLE);
            } else {
                iv_three_three.setVisibility(View.GONE);
            }
            tv_four_one.setText(list.get(9).getCourseHour());
            if (list.get(9).getQuantity() <= 0) {
                iv_four_one.setVisibility(View.VISIBLE);
            } else {
                iv_four_one.setVisibility(View.GONE);
            }
            tv_four_two.setText(list.get(10).getCourseHour());
            if (list.get(10).getQuantity() <= 0) {
                iv_four_two.setVisibility(View.VISIBLE);
            } else {
                iv_four_two.setVisibility(View.GONE);
            }
            tv_four_three.setText(list.get(11).getCourseHour());
            if (list.get(11).getQuantity() <= 0) {
                iv_four_three.setVisibility(View.VISIBLE);
            } else {
                iv_four_three.setVisibility(View.GONE);
            }
        }
        lv_anpai = (MyListView) view.findViewById(R.id.lv_anpai);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        pop_iv_ll_collect = (ImageView) view.findViewById(R.id.pop_iv_ll_collect);
        pop_iv_select_time = (ImageView) view.findViewById(R.id.pop_iv_select_time);
        pop_daodu_renwu_price = (TextView) view.findViewById(R.id.pop_daodu_renwu_price);
        pop_btn_next = (Button) view.findViewById(R.id.pop_btn_next);

        //是否显示收藏
        if (bookDetailBean.getIsCollect() != 0) {
            pop_iv_ll_collect.setImageResource(R.drawable.icon_shuoming_collect);
        }
        if (bookDetailBean.getShopPrice() == 0.0) {
            pop_daodu_renwu_price.setText("免费");
        } else {
            pop_daodu_renwu_price.setText("费用：" + "¥" + bookDetailBean.getShopPrice());
        }
        // Cell taps toggle. A first tap selects the cell: it takes that session's courseHoursId,
        // or 0 when sold out, shows its week plan and labels both buttons "下一步" (next). A second
        // tap on the same cell clears the id, hides the plan and restores "我要报名" (sign up).
        View.OnClickListener popClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_cacle:
                        btn_apply.setText("我要报名");
                        popupWindow.dismiss();
                        break;
                    case R.id.tv_one_one:
                        if (!isSelected1) {
                            // setView with false calls setFalse, which clears every cell flag, and
                            // this case then sets its own flag. Tapping cell 1 and then cell 2
                            // therefore leaves only isSelected2 true.
                            setView(tv_one_one, false);
                            // A sold-out session still shows as selected but leaves courseHoursId
                            // at 0, so pop_btn_next answers with the choose-a-time toast.
                            if (list.get(0).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(0).getCourseHoursId();
                            }
                            // The week plan list is replaced only when the session has weeks.
                            // Otherwise lv_anpai keeps its previous adapter.
                            if (list.get(0).getCourseWeekList() != null && list.get(0).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(0).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();

                            }
                            ll.setVisibility(View.VISIBLE);
                            isSelected1 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected1 = false;
                            setView(tv_one_one, true);
                            ll.setVisibility(View.GONE);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_one_two:
                        if (!isSelected2) {
                            if (list.get(1).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(1).getCourseHoursId();
                            }
                            if (list.get(1).getCourseWeekList() != null && list.get(1).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(1).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_one_two, false);
                            isSelected2 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected2 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_one_two, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_one_three:
                        if (!isSelected3) {
                            if (list.get(2).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(2).getCourseHoursId();
                            }
                            if (list.get(2).getCourseWeekList() != null && list.get(2).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(2).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_one_three, false);
                            isSelected3 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected3 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_one_three, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_two_one:
                        if (!isSelected4) {
                            if (list.get(3).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(3).getCourseHoursId();
                            }
                            if (list.get(3).getCourseWeekList() != null && list.get(3).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(3).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_two_one, false);
                            isSelected4 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected4 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_two_one, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_two_two:
                        if (!isSelected5) {
                            if (list.get(4).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(4).getCourseHoursId();
                            }
                            if (list.get(4).getCourseWeekList() != null && list.get(4).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(4).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();

                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_two_two, false);
                            isSelected5 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected5 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_two_two, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_two_three:
                        if (!isSelected6) {
                            if (list.get(5).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(5).getCourseHoursId();
                            }
                            if (list.get(5).getCourseWeekList() != null && list.get(5).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(5).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();


                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_two_three, false);
                            isSelected6 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected6 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_two_three, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_three_one:
                        if (!isSelected7) {
                            if (list.get(6).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(6).getCourseHoursId();
                            }
                            if (list.get(6).getCourseWeekList() != null && list.get(6).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(6).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();


                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_three_one, false);
                            isSelected7 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected7 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_three_one, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_three_two:
                        if (!isSelected8) {
                            if (list.get(7).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(7).getCourseHoursId();
                            }
                            if (list.get(7).getCourseWeekList() != null && list.get(7).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(7).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();


                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_three_two, false);
                            isSelected8 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected8 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_three_two, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_three_three:
                        if (!isSelected9) {
                            if (list.get(8).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(8).getCourseHoursId();
                            }
                            if (list.get(8).getCourseWeekList() != null && list.get(8).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(8).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();


                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_three_three, false);
                            isSelected9 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected9 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_three_three, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_four_one:
                        if (!isSelected10) {
                            if (list.get(9).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(9).getCourseHoursId();
                            }
                            if (list.get(9).getCourseWeekList() != null && list.get(9).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(9).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();


                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_four_one, false);
                            isSelected10 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected10 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_four_one, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_four_two:
                        if (!isSelected11) {
                            if (list.get(10).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(10).getCourseHoursId();
                            }
                            if (list.get(10).getCourseWeekList() != null && list.get(10).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(10).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();


                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_four_two, false);
                            isSelected11 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected11 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_four_two, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.tv_four_three:
                        if (!isSelected12) {
                            if (list.get(11).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(11).getCourseHoursId();
                            }
                            if (list.get(11).getCourseWeekList() != null && list.get(11).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter courseWeekListEntity1Adapter = new BookDetailStandDetaAdapter(BookDetailActivityTwo.this, list.get(11).getCourseWeekList());
                                lv_anpai.setAdapter(courseWeekListEntity1Adapter);
                                courseWeekListEntity1Adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_four_three, false);
                            isSelected12 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        } else {
                            courseHoursId = 0;
                            isSelected12 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_four_three, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    case R.id.pop_iv_ll_collect:
                        StatService.onEvent(BookDetailActivityTwo.this, "bookdetail_shoucang", "导读详情-收藏", 1);
                        if ("".equals(regNumber) || regNumber == null) {
                            Toast.makeText(BookDetailActivityTwo.this, "登录后才能收藏,请先登录", Toast.LENGTH_LONG).show();
                        } else {
                            if (bookDetailBean.getIsCollect() == 0) {
                                applyCollectServer();
                            } else {
                                Toast.makeText(BookDetailActivityTwo.this, "已加入收藏,可以到我的订单与收藏中查看", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case R.id.pop_iv_select_time:
                        btn_apply.setText("我要报名");
                        popupWindow.dismiss();
                        break;
                    // Next requires a chosen session and a stored login. A free state 2 course
                    // uses the stored "isapplyClass" flag: true goes to applyData when the apply
                    // button started the check (isCheckedBtn), or to the applyClass dialog
                    // otherwise, and false shows applyAlert. All other cases create an order.
                    case R.id.pop_btn_next:
                        if (courseHoursId == 0) {
                            Toast.makeText(BookDetailActivityTwo.this, "请选择导读时间", Toast.LENGTH_SHORT).show();
                        } else {
                            Boolean islogin = isLogin();
                            if (!islogin) {
                                Intent intent2 = new Intent(BookDetailActivityTwo.this, LoginActivity.class);
                                intent2.putExtra("courseId", courseId);
                                intent2.putExtra("title", title);
                                intent2.putExtra("backBaoming", true);
                                startActivity(intent2);
                                finish();
                                popupWindow.dismiss();
                            } else {
                                popupWindow.dismiss();
                                if (bookDetailBean.getCourseProductState() == 2 && bookDetailBean.getShopPrice() == 0.0) {
                                    boolean ischecked = StoreUtils.getIschecked(BookDetailActivityTwo.this, "isapplyClass");
                                    if (ischecked) {
                                        if (isCheckedBtn) {
                                            applyData();
                                        } else {
                                            applyClass();
                                        }
                                    } else {
                                        applyAlert();
                                    }
                                } else {
                                    btn_apply.setEnabled(false);
                                    createDingdanRequest();
                                }

                            }
                        }
                        break;
                }
            }
        };

        iv_cacle.setOnClickListener(popClick);
        tv_one_one.setOnClickListener(popClick);
        tv_one_two.setOnClickListener(popClick);
        tv_one_three.setOnClickListener(popClick);
        tv_two_one.setOnClickListener(popClick);
        tv_two_two.setOnClickListener(popClick);
        tv_two_three.setOnClickListener(popClick);
        tv_three_one.setOnClickListener(popClick);
        tv_three_two.setOnClickListener(popClick);
        tv_three_three.setOnClickListener(popClick);
        tv_four_one.setOnClickListener(popClick);
        tv_four_two.setOnClickListener(popClick);
        tv_four_three.setOnClickListener(popClick);
        pop_iv_ll_collect.setOnClickListener(popClick);
        pop_btn_next.setOnClickListener(popClick);
        pop_iv_select_time.setOnClickListener(popClick);
    }

    //收藏功能
    private void applyCollectServer() {
        progressHelper = AbDialogUtil.showProcessDialog(this, null);
        String url = ServiceUtils.SERVICE_HOME_ADDR + "collect/mobile/collect.do?memberId=" + regNumber + "&collectMappingId=" + courseId;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AbDialogUtil.closeProcessDialog(progressHelper);
                iv_ll_collect.setImageResource(R.drawable.icon_shuoming_collect);
                Toast.makeText(BookDetailActivityTwo.this, "收藏成功", Toast.LENGTH_LONG).show();
                bookDetailBean.setIsCollect(1);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                AbDialogUtil.closeProcessDialog(progressHelper);
                Toast.makeText(BookDetailActivityTwo.this, "请重新点击，网络有点问题哦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resets all twelve cells to the normal text colour and unselected. isSelected true leaves tv
     * in that state, and false selects tv with white text and clears every cell flag, so the
     * caller must set its own flag afterwards.
     */
    private void setView(TextView tv, boolean isSelected) {
        tv_one_one.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_one_two.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_one_three.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_two_one.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_two_two.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_two_three.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_three_one.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_three_two.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_three_three.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_four_one.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_four_two.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_four_three.setTextColor(getResources().getColor(R.color.edt_text_color));
        tv_one_one.setSelected(false);
        tv_one_two.setSelected(false);
        tv_one_three.setSelected(false);
        tv_two_one.setSelected(false);
        tv_two_two.setSelected(false);
        tv_two_three.setSelected(false);
        tv_three_one.setSelected(false);
        tv_three_two.setSelected(false);
        tv_three_three.setSelected(false);
        tv_four_one.setSelected(false);
        tv_four_two.setSelected(false);
        tv_four_three.setSelected(false);
        if (isSelected) {
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(R.color.edt_text_color));
        } else {
            tv.setSelected(true);
            tv.setTextColor(getResources().getColor(R.color.white));
            setFalse();
        }
    }

    /**
     * Clears the twelve cell flags. applyStandardDeate calls it when the popup opens, and setView
     * calls it when a cell is selected.
     */
    private void setFalse() {
        isSelected1 = false;
        isSelected2 = false;
        isSelected3 = false;
        isSelected4 = false;
        isSelected5 = false;
        isSelected6 = false;
        isSelected7 = false;
        isSelected8 = false;
        isSelected9 = false;
        isSelected10 = false;
        isSelected11 = false;
        isSelected12 = false;
    }

    /**
     * Set to true when the apply button starts the free-course eligibility check. pop_btn_next
     * then calls applyData directly instead of showing the applyClass confirmation.
     */
    private Boolean isCheckedBtn = false;


    /**
     * One selection flag per popup cell. isSelectedN belongs to list index N - 1, so isSelected5
     * belongs to tv_two_two and list index 4.
     */
    private boolean isSelected1 = false;
    private boolean isSelected2 = false;
    private boolean isSelected3 = false;
    private boolean isSelected4 = false;
    private boolean isSelected5 = false;
    private boolean isSelected6 = false;
    private boolean isSelected7 = false;
    private boolean isSelected8 = false;
    private boolean isSelected9 = false;
    private boolean isSelected10 = false;
    private boolean isSelected11 = false;
    private boolean isSelected12 = false;

    /**
     * Id of the chosen session, sent as productCourseHoursId by applyData and
     * createDingdanRequest. A value of 0 means no session with stock has been chosen, which sends
     * the apply paths back to the schedule popup.
     */
    private int courseHoursId = 0;
}
