/*
 * Shows the detail screen of a reading course: a header with a cover image or an embedded video
 * player, four tabs that swap child fragments into fl_conter, and buttons for consulting,
 * evaluation, the schedule popup and joining. init shows a progress dialog and calls
 * getDataFromServer, which fetches the course detail, parses it into readinBean and then fills the
 * title, time, default tab and video controls. The same step checks a local feedback record and,
 * when none exists, asks the server whether a teacher-feedback screen should open. The raw body
 * kept in respose gates most click handlers, so data-driven tabs and the schedule popup do nothing
 * until a usable response arrives. Playback state spans lifecycle calls: onPause saves the
 * position, onPrepared seeks back to it, and a headset receiver registered in onCreateView and
 * removed in onDestroy pauses or resumes the player.
 */
package com.zalletra.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.BookDetailStandDetaAdapter;
import com.zalletra.bean.CourseFeedBackBean;
import com.zalletra.bean.CourseFeedStateB;
import com.zalletra.bean.CourseHourListEntity;
import com.zalletra.bean.MyBookDetailBean;
import com.zalletra.db.CourseFeedDb;
import com.zalletra.main.CourseFeedbackActivity;
import com.zalletra.main.EvaluatResultActivity;
import com.zalletra.main.EvaluatingActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.MyListView;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/****
 * 导读详情
 */
public class MyBookDetailAllFragment extends Fragment implements OnClickListener {

    private RelativeLayout ly_out;
    private TextView ib_comment;
    private TextView ib_comment_ceping;
    private FrameLayout fl_conter;
    private RelativeLayout rl_bookDetail_shuoming;
    private RelativeLayout rl_bookDetail_plan;
    private RelativeLayout rl_bookDetail_teacher;
    private RelativeLayout rl_bookDetail_means;
    private ImageView iv_shuoming;
    private ImageView iv_plan;
    private ImageView iv_teacher;
    private ImageView iv_means;
    private TextView shuoming;
    private TextView plan;
    private TextView teacher;
    private TextView means;
    private View view_shuoming;
    private View view_plan;
    private View view_teacher;
    private View view_means;
    private ImageView use_vedio, iv_stand;
    private TextView daodu_renwu_time;
    private ScrollView scrollview_test;
    private RelativeLayout rl_btn;
    private Button btn_gongdu;
    /**
     * Host activity cached in onCreate; used as the Context for inflating, dialogs, intents and
     * statistics events.
     */
    private Context mActivity;

    private ImageButton main_top_left;
    private TextView main_top_title;

    private PopupWindow popupWindow;
    private TextView tv_one_one;
    private ImageView iv_cacle;
    private MyListView lv_anpai;
    private ImageView pop_iv_select_time;
    private Button pop_btn_next;
    private ImageView viewpagerId;
    DisplayImageOptions options;
    private ImageView video_frequency;
    private CourseFeedDb courseFeedDb;

    /**
     * Created only after a detail response with a non-empty video vid; the scroll listener shows
     * and hides it while the page scrolls.
     */
    MediaController mediaController;

    /**
     * Raw body of the last detail request. Handlers treat the empty string and {"error":-1} as no
     * data.
     */
    private String respose;
    private DialogProgressHelper dialogProgressHelper;
    /**
     * Holds the "productId" argument. It goes out as productId in the detail request and as
     * productCourseId in the feedback request.
     */
    private String courseId;
    /**
     * Passed unchanged to the evaluation screens.
     */
    private String productCourseId;
    /**
     * Member number read from local storage. Together with courseId, it keys the local feedback
     * record.
     */
    private String memberId;
    IjkVideoView videoview;
    private String vid;
    private ProgressBar progressBar;
    private WindowManager wm;
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached here because onCreateView inflates its layout with this context.
        mActivity = getActivity();

    }

    @SuppressWarnings("static-access")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = View.inflate(mActivity, R.layout.fragment_my_book_detail_center, null);

        initView(view);
        // Must exist before init runs, because postTask reads the feedback state from it.
        courseFeedDb = new CourseFeedDb(getActivity());
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Expects the keys productId, productCourseId and moocClassId. A missing key leaves the
        // field null, and a null moocClassId only drops that parameter from the request.
        Bundle bundle = this.getArguments();
        courseId = bundle.getString("productId");
        productCourseId = bundle.getString("productCourseId");
        moocClassId = bundle.getString("moocClassId");
        memberId = StoreUtils.getProperty(mActivity, "KEY_REG_NUMBER");
        // Copies the product id onto the host activity's intent, so anything reading that intent
        // sees the same value.
        getActivity().getIntent().putExtra("productId", courseId);
        wm = (WindowManager) getActivity().getWindowManager();
        // Screen width and height are kept for sizing the schedule popup.
        w = wm.getDefaultDisplay().getWidth();
        h = wm.getDefaultDisplay().getHeight();
        ratio = 1.6666666f;//宽高比,保留7位小数
        // Rounds up the height of a 5:3 box for the screen width. For example, w = 720 gives 720 /
        // 1.6666666 = 432.0, so adjusted_h is 432.
        adjusted_h = (int) Math.ceil(w / ratio);
        // Registered before the first fetch so that headset events can control the player from the
        // start.
        registerHeadsetPlugReceiver();
        // Runs after initView, because postTask writes to the views found there.
        init();
        return view;

    }

    private void initView(View view) {
        rl_bookDetail_shuoming = (RelativeLayout) view.findViewById(R.id.rl_bookDetail_shuoming);//说明
        rl_bookDetail_shuoming.setOnClickListener(this);
        rl_bookDetail_plan = (RelativeLayout) view.findViewById(R.id.rl_bookDetail_plan);//计划
        rl_bookDetail_plan.setOnClickListener(this);
        rl_bookDetail_teacher = (RelativeLayout) view.findViewById(R.id.rl_bookDetail_teacher);//名师
        rl_bookDetail_teacher.setOnClickListener(this);
        rl_bookDetail_means = (RelativeLayout) view.findViewById(R.id.rl_bookDetail_means);//拓展
        rl_bookDetail_means.setOnClickListener(this);

        iv_shuoming = (ImageView) view.findViewById(R.id.iv_shuoming);
        iv_plan = (ImageView) view.findViewById(R.id.iv_plan);
        iv_teacher = (ImageView) view.findViewById(R.id.iv_teacher);
        iv_means = (ImageView) view.findViewById(R.id.iv_means);

        shuoming = (TextView) view.findViewById(R.id.shuoming);
        plan = (TextView) view.findViewById(R.id.plan);
        teacher = (TextView) view.findViewById(R.id.teacher);
        means = (TextView) view.findViewById(R.id.means);

        view_shuoming = (View) view.findViewById(R.id.view_shuoming);
        view_plan = (View) view.findViewById(R.id.view_plan);
        view_teacher = (View) view.findViewById(R.id.view_teacher);
        view_means = (View) view.findViewById(R.id.view_means);

        use_vedio = (ImageView) view.findViewById(R.id.use_vedio);//视频试听
        scrollview_test = (ScrollView) view.findViewById(R.id.scrollview_test);

        daodu_renwu_time = (TextView) view.findViewById(R.id.daodu_renwu_time);//时间

        rl_btn = (RelativeLayout) view.findViewById(R.id.rl_btn);
        btn_gongdu = (Button) view.findViewById(R.id.btn_gongdu);
        btn_gongdu.setOnClickListener(this);
        iv_stand = (ImageView) view.findViewById(R.id.iv_standard);//点击导读时间
        iv_stand.setOnClickListener(this);

        main_top_title = (TextView) view.findViewById(R.id.main_top_title);
        ib_comment = (TextView) view.findViewById(R.id.ib_comment);//咨询
        ib_comment.setOnClickListener(this);
        ib_comment_ceping = (TextView) view.findViewById(R.id.ib_comment_ceping);//评测
        ib_comment_ceping.setOnClickListener(this);
        fl_conter = (FrameLayout) view.findViewById(R.id.fl_conter);
        viewpagerId = (ImageView) view.findViewById(R.id.viewpagerId);//封面
        main_top_left = (ImageButton) view.findViewById(R.id.main_top_left);//返回
        main_top_left.setOnClickListener(this);
        // Sizes the cover to 56% of the screen width. A 1080-pixel-wide screen gives (int)(1080 *
        // 0.56) = 604 pixels of height.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        FrameLayout.LayoutParams iParams = (FrameLayout.LayoutParams) viewpagerId.getLayoutParams();
        iParams.height = (int) (width * 0.56);
        viewpagerId.setLayoutParams(iParams);
        //视频控制
        video_frequency = (ImageView) view.findViewById(R.id.video_frequency);
        video_frequency.setOnClickListener(this);
        ly_out = (RelativeLayout) view.findViewById(R.id.ly_out);
        video_frequency = (ImageView) view.findViewById(R.id.video_frequency);
        videoview = (IjkVideoView) view.findViewById(R.id.videoview);
        progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress11);
        progressBar.setVisibility(View.INVISIBLE);
        // The loading bar is hidden until the video button is pressed; from then on, the player
        // drives it while buffering.
        videoview.setMediaBufferingIndicator(progressBar);
        videoview.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
            	// Applies layout 1 on every prepare. If onPause saved a position, the player jumps
            	// there and stays paused, so the user resumes by hand. With stopPosition 0,
            	// playback is left as the player started it.
            	videoview.setVideoLayout(1);
                if (stopPosition > 0) {
                    videoview.seekTo(stopPosition);
                    videoview.pause();
                }
            }
        });
        videoview.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
            @Override
            public void onStatus(int statusInfo) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The tab cases also move the highlight through
        // selectItem.
        switch (v.getId()) {
        
            case R.id.video_frequency:
                // Logs a statistics event, swaps the cover and play icon for the player, and loads
                // the vid from readinBean. The video therefore depends on a detail response having
                // been parsed.
                StatService.onEvent(mActivity, "radingbook_detail_video", "正在读-视频", 1);
                progressBar.setVisibility(View.VISIBLE);
                videoview.setVisibility(View.VISIBLE);
                viewpagerId.setVisibility(View.INVISIBLE);
                videoview.setVid(readinBean.getVideoVid(), 1);
                video_frequency.setVisibility(View.INVISIBLE);
                break;
            case R.id.main_top_left:
                getActivity().finish();
                break;
            case R.id.ib_comment://咨询
                // Opens the chat screen with a fixed customer-service extra.
                Intent intent3 = new Intent(mActivity, ChatActivity.class);
                intent3.putExtra("云舒写移动客服", "customerServiceAdmin" + 1);
                startActivity(intent3);
                break;
            case R.id.ib_comment_ceping://评测
                // Only the state "notanswer" opens the quiz. Any other value, including null,
                // opens the result screen with type "2".
                if ("notanswer".equals(readinBean.getEvaluationState())) {
                    Intent intentv = new Intent(mActivity, EvaluatingActivity.class);
                    intentv.putExtra("productCourseId", productCourseId);
                    intentv.putExtra("title", readinBean.getCourseTitle());
                    startActivity(intentv);
                } else {
                    Intent intentr = new Intent(mActivity, EvaluatResultActivity.class);
                    intentr.putExtra("productCourseId", productCourseId);
                    intentr.putExtra("type", "2");
                    intentr.putExtra("title", readinBean.getCourseTitle());
                    startActivity(intentr);
                }
                break;
            case R.id.rl_bookDetail_shuoming:// 说明
                StatService.onEvent(mActivity, "bookdetail_shuoming", "导读详情-说明", 1);
                // The highlight moves even without data, but the fragment is replaced only when
                // respose holds a usable body.
                selectItem(0);
                if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
                    ReadingFragmentNew readingFragment = new ReadingFragmentNew();
                    Bundle data = new Bundle();
                    data.putSerializable("bookDetailBean", readinBean);
                    readingFragment.setArguments(data);
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_conter, readingFragment).commit();
                }
                break;
            case R.id.rl_bookDetail_plan:// 计划
                StatService.onEvent(mActivity, "bookdetail_jihua", "导读详情-计划", 1);
                // Same gate as the description tab. The plan fragment gets the bean under
                // "bookDetailBean".
                selectItem(1);
                if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
                    MyBookDetailFragment myBookDetailFragment = new MyBookDetailFragment();
                    Bundle data = new Bundle();
                    data.putSerializable("bookDetailBean", readinBean);
                    myBookDetailFragment.setArguments(data);
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_conter, myBookDetailFragment).commit();
                }
                break;
            case R.id.rl_bookDetail_teacher:// 名师
                StatService.onEvent(mActivity, "bookdetail_mignshi", "导读详情-名师", 1);
                // The teacher and extension tabs need no detail data, so they always replace the
                // content.
                selectItem(2);
                getChildFragmentManager().beginTransaction().replace(R.id.fl_conter, new TeacherFragment()).commit();
                break;
            case R.id.rl_bookDetail_means:// 拓展
                StatService.onEvent(mActivity, "bookdetail_tuozhan", "导读详情-拓展", 1);
                selectItem(3);
                getChildFragmentManager().beginTransaction().replace(R.id.fl_conter, new FileFragment()).commit();
                break;
            case R.id.iv_standard:// 查看时间表
                // Needs a usable body and a non-empty hour list. Only the first hour entry decides
                // whether the popup opens.
                if (!respose.equals("") && !respose.equals("{\"error\":-1}") && readinBean.getCourseHourList() != null && readinBean.getCourseHourList().size() > 0) {
                    LogUtil.e("wwwwwww", readinBean.getCourseHourList().get(0).toString());
                    if (readinBean.getCourseHourList().get(0).getCourseHour() != null) {
                        selectedTimePopwin(rl_btn, readinBean.getCourseHourList());
                    } else {
                        // Shown when the first hour entry has no hour text.
                        Toast.makeText(mActivity, "没有导读时间", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_gongdu:// 参加导读
                StatService.onEvent(mActivity, "radingbook_detail_canjiadaodu", "正在读-参加导读", 1);
                // Opens the main screen on page 1. The popup's next button does the same.
                Intent intent = new Intent(mActivity, MainUI.class);
                intent.putExtra("currentItem", 1);
                startActivity(intent);
                break;
        }

    }

    /**
     * Starts as an empty bean so handlers have an object before any response. A successful parse
     * replaces it whole, and each tab fragment receives it through the "bookDetailBean" argument.
     */
    private MyBookDetailBean readinBean = new MyBookDetailBean();

    /**
     * Builds the detail URL, then calls doInBack to fetch and parse and postTask to update the
     * views.
     */
    private void getDataFromServer() {
        String path;
        // moocClassId is added only when it is neither null, empty nor the text "null". For
        // example, "null" produces a URL with just memberId and productId.
        if (moocClassId != null && !"".equals(moocClassId) && !"null".equals(moocClassId)) {
            path = ServiceUtils.SERVICE_SERVICES_ADDR + "v2/productCourseInterface/getProductCourseDetail.htm?memberId=" + StoreUtils.getProperty(mActivity, "KEY_REG_NUMBER") + "&productId=" + courseId + "&moocClassId=" + moocClassId;
        } else {
            path = ServiceUtils.SERVICE_SERVICES_ADDR + "v2/productCourseInterface/getProductCourseDetail.htm?memberId=" + StoreUtils.getProperty(mActivity, "KEY_REG_NUMBER") + "&productId=" + courseId;
        }
        // Final copy so the anonymous task can read the path.
        final String s1 = path;
        new MyAsyncTask() {
            @Override
            public void preTask() {

            }

            @Override
            public void doInBack() {
                // The body is stored before any check, so click handlers later see even error
                // bodies.
                respose = HttpHelper.get(s1);
                // Parses only when the body is not empty and is none of three error bodies.
                // Otherwise readinBean keeps its previous value.
                if (!respose.equals("") && !respose.equals("{\"error\":\"0\"}") && !respose.equals("{\"error\":\"1\"}") && !respose.equals("{\"error\":-1}")) {
                    LogUtil.e("respodsddd", s1);
                    readinBean = new Gson().fromJson(respose, MyBookDetailBean.class);
                }

            }

            @SuppressWarnings("deprecation")
            @Override
            public void postTask() {
                // Runs on every completion, whether the detail request succeeded or not.
                CourseFeedStateB courseFeedStateB = courseFeedDb.getCourseFeedState(memberId, courseId);
                if (courseFeedStateB == null) {// 本地无反馈状态时向服务端查询
                    getServecData();
                } else {
                    // The dialog is closed here only when a local record exists. Otherwise,
                    // getServecData's callbacks close it.
                    dialogProgressHelper.dismiss();
                }
                // Only the empty body and {"error":-1} are excluded here. The bodies {"error":"0"}
                // and {"error":"1"} reach this block with whatever readinBean already holds.
                if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
                    LogUtil.e("respodsddd", respose);

                    // The evaluation entry appears only for the flag "Y".
                    if ("Y".equals(readinBean.getIsEvaluation())) {
                        ib_comment_ceping.setVisibility(View.VISIBLE);
                    } else {
                        ib_comment_ceping.setVisibility(View.GONE);
                    }

                    if (readinBean != null) {
                        main_top_title.setText(readinBean.getCourseTitle());
                        daodu_renwu_time.setText("时间:" + readinBean.getCourseStartTime());
                        // 滑动监听事件
                        scrollview_test.setOnTouchListener(new OnTouchListener() {
                            private int lastY = 0;
                            // Tags this listener's polling messages, so handleMessage can ignore
                            // any other message.
                            private int touchEventId = -9983761;

                            @SuppressLint("HandlerLeak")
                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    View scroller = (View) msg.obj;
                                    if (msg.what == touchEventId) {
                                        // Polls every 10 ms until two reads of scrollY agree. For
                                        // example, the reads 300, 310, 310 stop on the third read
                                        // and then run both stop handlers.
                                        if (lastY == scroller.getScrollY()) {
                                            handleStop(scroller);
                                            handleStop11(scroller);
                                        } else {
                                            // Reschedules first and then records the new offset,
                                            // which the next message compares against.
                                            handler.sendMessageDelayed(handler.obtainMessage(
                                                    touchEventId, scroller), 10);
                                            lastY = scroller.getScrollY();
                                        }
                                    }
                                }

                            };
                            private int startY;
                            private int height;

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:

                                        // 抬起后轮询，直到滚动停止
                                        handler.sendMessageDelayed(
                                                handler.obtainMessage(touchEventId, v), 10);

                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        //先获取ScrollView滚动的Y坐标高度
                                        startY = scrollview_test.getScrollY();
                                        height = 570;
                                        // While dragging a page that has a video, the controller
                                        // is hidden. doOnBorderListener11 shows it again when
                                        // scrolling stops near the top.
                                        if (!readinBean.getVideoVid().equals("")) {
                                            mediaController.setVisibility(View.INVISIBLE);
                                        }
                                        break;
                                }

                                // Returning false leaves the event to the ScrollView, so normal
                                // scrolling still works.
                                return false;
                            }
                        });
                        // Fills the content area with the plan tab, which matches the
                        // selectItem(1) call in onResume.
                        MyBookDetailFragment myBookDetailFragment = new MyBookDetailFragment();
                        Bundle data = new Bundle();
                        data.putSerializable("bookDetailBean", readinBean);
                        myBookDetailFragment.setArguments(data);
                        // Allows the commit even after the activity has saved its state, which a
                        // plain commit would reject when the response arrives late.
                        getChildFragmentManager().beginTransaction().replace(R.id.fl_conter, myBookDetailFragment).commitAllowingStateLoss();
                        // An empty vid hides all video controls and shows only the cover. Both
                        // branches load the same cover image.
                        if (readinBean.getVideoVid().equals("")) {
                            use_vedio.setVisibility(View.INVISIBLE);
                            video_frequency.setVisibility(View.GONE);
                            videoview.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(readinBean.getDetailCover(), viewpagerId);
                        } else {
                            use_vedio.setVisibility(View.VISIBLE);
                            video_frequency.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(readinBean.getDetailCover(), viewpagerId);
                            // A new controller is built on each load from the vid, cover and
                            // title, then anchored to the player.
                            mediaController = new MediaController(mActivity, false, readinBean.getVideoVid(), readinBean.getDetailCover(), readinBean.getCourseTitle(), "", "1");
                            mediaController.setAnchorView(videoview);
                            videoview.setMediaController(mediaController);
                            mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
                                @Override
                                public void onPortrait() {
                                }

                                @Override
                                public void onLandscape() {
                                }
                            });
                            mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {

                                @Override
                                public void onVideoChange(int id) {
                                    // Forwards the layout id chosen in the controller straight to
                                    // the player.
                                    videoview.setVideoLayout(id);
                                    switch (id) {
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Screen size captured in onCreateView. w and h size the schedule popup.
     */
    int h;
    int w;
    float ratio;
    int adjusted_h;

    /**
     * 停止方法
     */
    private void handleStop(Object view) {
        // Records the stopped offset in scrollY, then calls the border hook.
        ScrollView scroller = (ScrollView) view;

        scrollY = scroller.getScrollY();
        doOnBorderListener();
    }

    int scrollY = 0;

    private void doOnBorderListener() {
    }

    /**
     * 停止方法
     */
    private void handleStop11(Object view) {
        // Records the offset the same way, then runs the near-top check.
        ScrollView scroller = (ScrollView) view;

        scrollY = scroller.getScrollY();
        doOnBorderListener11();
    }

    private void doOnBorderListener11() {
        // Within 20 pixels of the top on a page with a video, this restores the title and shows
        // the controller. An offset of 15 shows it; 21 leaves it hidden.
        if (scrollview_test.getScrollY() <= 20 && !readinBean.getVideoVid().equals("")) {
            //判断main标题
            main_top_title.setText(readinBean.getCourseTitle());
            mediaController.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // The dialog is created once and reused. Each call shows it and starts a new detail
        // request.
        if (dialogProgressHelper == null) {
            dialogProgressHelper = DialogProgressHelper.show(mActivity, "", true,
                    false, false, null);
        }
        dialogProgressHelper.show();
        getDataFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the highlight to the plan tab and reloads the detail on every resume. Together
        // with the call in onCreateView, a first display starts two detail requests.
        this.selectItem(1);
        init();
        // Lets the headset receiver restart playback only while the fragment is in the foreground.
        resumed = true;

        StatService.onResume(mActivity);
    }

    /**
     * Defaults to empty, so the detail URL omits moocClassId when no argument replaced it.
     */
    private String moocClassId = "";
    /**
     * Saved in onPause; onPrepared reads it to seek to that position.
     */
    private int stopPosition = 0;
    private boolean resumed = false;

    @Override
    public void onPause() {
        super.onPause();
        // Cleared first, so plugging in headphones while paused does not start playback.
        resumed = false;
        // Position in milliseconds, read back by onPrepared.
        stopPosition = videoview.getCurrentPosition();
        StatService.onPause(mActivity);
    }

    private boolean isLandscape = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses the player and unregisters the receiver from the activity it was registered on in
        // onCreateView.
        videoview.pause();
        getActivity().unregisterReceiver(headsetPlugReceiver);
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The headset broadcast carries "state": 0 when unplugged and 1 when plugged in.
            // Unplugging always pauses; plugging in starts playback only while resumed is true.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    videoview.pause();
                } else if (resumed && intent.getIntExtra("state", 0) == 1) {
                    videoview.start();
                }
            }
        }
    }

    private void registerHeadsetPlugReceiver() {
        // Registered through the activity, so it receives broadcasts until onDestroy unregisters
        // it.
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        getActivity().registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /**
     * Highlights one of the four tabs (0 description, 1 plan, 2 teacher, 3 extension) and resets
     * the others. Values outside 0 to 3 change nothing.
     */
    private void selectItem(int num) {
        if (num == 0) {
            iv_shuoming.setImageResource(R.drawable.icon_shuoming_shuoming_press);
            iv_plan.setImageResource(R.drawable.icon_shuoming_plan);
            iv_teacher.setImageResource(R.drawable.icon_shuoming_teacher);
            iv_means.setImageResource(R.drawable.icon_shuoming_file);

            // The selected tab gets the pressed icon, colour 0xff22cbdb and a visible underline.
            // The others get the plain icon, colour 0xff9c9c9c and a hidden underline.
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

    /*
   *
   * 时间弹出
   * */
    private void selectedTimePopwin(View parent,
                                    final List<CourseHourListEntity> courseHourList) {
        // Builds the schedule popup from the first hour entry only: its hour text goes in the
        // header and its week list fills the adapter.
        View view = View
                .inflate(getActivity(), R.layout.popupwind_mybookdetail_layout, null);
        // The popup takes two fifths of the screen width and half its height. On a 1080 by 1920
        // screen, that is 432 by 960.
        popupWindow = new PopupWindow(view, w * 2 / 5, h / 2);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The background drawable, together with outside-touchable and focusable, lets touches
        // outside the popup and the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        int[] location = new int[2];
        // Places the popup's top-left corner at rl_btn's on-screen position.
        parent.getLocationOnScreen(location);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
                location[0], location[1]);

        tv_one_one = (TextView) view.findViewById(R.id.tv_one_one);
        tv_one_one.setText(courseHourList.get(0).getCourseHour());
        iv_cacle = (ImageView) view.findViewById(R.id.iv_cacle);
        iv_cacle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lv_anpai = (MyListView) view.findViewById(R.id.lv_anpai);
        pop_iv_select_time = (ImageView) view.findViewById(R.id.pop_iv_select_time);
        pop_iv_select_time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        pop_btn_next = (Button) view.findViewById(R.id.pop_btn_next);
        // Opens the main screen on page 1, then closes the popup.
        pop_btn_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MainUI.class);
                intent.putExtra("currentItem", 1);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        // The list shows the first hour entry's week list; other entries in courseHourList are not
        // displayed.
        BookDetailStandDetaAdapter standDetaAdapter = new BookDetailStandDetaAdapter(mActivity, courseHourList.get(0).getCourseWeekList());
        lv_anpai.setAdapter(standDetaAdapter);
        standDetaAdapter.notifyDataSetChanged();
    }

    /*
    * 服务端获取数据
    * */
    private CourseFeedBackBean data;

    /**
     * Asks the server for the teacher-feedback state. It is called from postTask only when no
     * local record exists for memberId and courseId.
     */
    public void getServecData() {
        // Sends courseId, which holds the product id, as the productCourseId parameter.
        String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/evaluate/goto_teacher_evaluate.do?memberId=" + memberId + "&productCourseId=" + courseId;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        // Closes the dialog that init opened, since postTask left it open on this
                        // path.
                        dialogProgressHelper.dismiss();
                        data = JsonUtil.parseJsonToBean(responseInfo.result.toString(), CourseFeedBackBean.class);
                        // Any return code other than 2 opens the feedback screen, filled with the
                        // course and teacher fields from the response.
                        if (data.getReturnCode() != 2) {
                            Intent intent = new Intent(mActivity, CourseFeedbackActivity.class);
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
                    public void onFailure(HttpException e, String s) {
                        // On failure, the null-checked dialog is closed and no feedback screen
                        // opens.
                        if (dialogProgressHelper != null) {
                            dialogProgressHelper.dismiss();
                        }

                    }
                });

    }


}
