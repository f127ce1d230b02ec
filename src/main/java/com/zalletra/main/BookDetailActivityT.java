/*
 * Shows one reading-course product: a background request loads the course detail into
 * bookDetailBean, and the reply sets the price, the state-dependent buttons, the cover image or
 * video player, and the first ShuomingFragment. There are two tab bars: an inline one and a sticky
 * copy in ll_new that appears once the scroll view passes a threshold. selectItem and
 * selectItemNew keep them in step, and each tab click swaps a fragment into fl_conter. Signing up
 * goes through a popup grid of up to twelve course sessions, and the chosen one is kept in
 * courseHoursId. A free course then passes an eligibility check and a sign-up request, while a
 * paid one creates an order over HTTPS and moves on to OrderAddress. The activity also handles
 * collecting, the chat screen, switching the video between orientations, and pausing the video
 * when headphones are unplugged.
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

public class BookDetailActivityT extends FragmentActivity implements View.OnClickListener {
    /**
     * Raw body of the course-detail request. It is written on the background thread in doInBack
     * and read on the main thread in postTask. The tab click handlers also compare it against the
     * empty string and the {"error":-1} body before they swap in a fragment that needs the bean.
     */
    private String respose;
    private ImageButton ib_back;
    private TextView tv_classname;
    private ImageView viewpagerId;
    private TextView daodu_renwu_time;
    private TextView daodu_renwu_price;
    /**
     * Course title from the intent. It is shown in the title bar and passed to MyBookDetailsTwo,
     * LoginActivity and the media controller.
     */
    private String title;
    /**
     * Product id from the intent, used in every request URL on this page and passed on to each
     * screen it opens.
     */
    private String courseId;
    private String regNumber;
    /**
     * Holds whichever dialog applyClass, applyAlert or showdialog built last. Their button
     * handlers dismiss it through this field, so only the most recent dialog can be closed through
     * it.
     */
    private Dialog exitDialog;
    /**
     * Start time taken from the detail reply and shown in daodu_renwu_time with a time prefix.
     */
    private String courseStartTime;
    /**
     * Starts as an empty bean, so the click handlers that read it have an object before the detail
     * reply arrives. postTask replaces it with the parsed reply. Later code changes it in place;
     * for example, applyCollectServer sets its collect flag to 1.
     */
    private BookDetailBean1 bookDetailBean = new BookDetailBean1();
    //radioGroup
    private View view_shuoming;
    private View view_plan;
    private View view_teacher;
    private View view_means;
    private RelativeLayout rl_bookDetail_shuoming;
    private TextView shuoming;
    private ImageView iv_shuoming;
    private RelativeLayout rl_bookDetail_plan;
    private TextView plan;
    private ImageView iv_plan;
    private RelativeLayout rl_bookDetail_teacher;
    private TextView teacher;
    private ImageView iv_teacher;
    private RelativeLayout rl_bookDetail_means;
    private TextView means;
    private ImageView iv_means;
    private LinearLayout ll_collect;
    private Button btn_apply;
    private ImageView video_frequency;
    private TextView btn_share;
    private Button btn_apply_success;
    private String courseCover;
    private FrameLayout fl_video;
    private LinearLayout ll;

    //new
    private RelativeLayout rl_bookDetail_shuoming_new;
    private TextView shuoming_new;
    private ImageView iv_shuoming_new;

    private RelativeLayout rl_bookDetail_plan_new;
    private TextView plan_new;
    private ImageView iv_plan_new;

    private RelativeLayout rl_bookDetail_teacher_new;
    private TextView teacher_new;
    private ImageView iv_teacher_new;

    private RelativeLayout rl_bookDetail_means_new;
    private TextView means_new;
    private ImageView iv_means_new;

    private View view_shuoming_new;
    private View view_plan_new;
    private View view_teacher_new;
    private View view_means_new;
    private LinearLayout ll_new;
    private RelativeLayout rl_new;
    private RelativeLayout fl_new;
    private WindowManager wm;
    /**
     * Counter that handler writes to btn_apply_success. Each message with what 1 shows the current
     * value and then increments it, so the first message shows 0, the next 1, and so on.
     */
    private int i = 0;
    private int TIME = 1000;
    /**
     * addGuideImage only tests this for being nonzero. The guide image itself is set from the same
     * drawable by its resource id directly.
     */
    private int guideResourceId = R.drawable.newbie_guide_xiaci_daodu;
    /**
     * Screen width and height in pixels, read once in onCreate. changeToLandscape sizes the video
     * frame as h by w, and changeToPortrait sizes it as w by adjusted_h.
     */
    int w;
    int h;
    private boolean isShare = false;
    ProgressBar progressBar;
    /**
     * Scroll offset of the scroll view recorded when scrolling settles, written by both handleStop
     * and handleStop11.
     */
    private int scrollY = 0;
    private ImageView use_vedio;
    IjkVideoView videoview;
    MediaController mediaController;
    private ScrollView scrollview_test;
    /**
     * Checked once in initView. When it equals 1, the apply button reads as started.
     */
    private int isStart;
    /**
     * Playback position saved in onStop, in onPause and in both orientation changes. When the
     * player is next prepared, a value above 0 makes onPrepared seek there and pause, so the user
     * picks up where they left off instead of at the start.
     */
    private int stopPosition = 0;
    private TextView ib_comment_ceping;
    private LinearLayout ll_new1;
    /**
     * Created and registered in onCreate through registerHeadsetPlugReceiver, and unregistered in
     * onDestroy. The two calls must stay paired, because unregisterReceiver throws for a receiver
     * that was never registered.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * Each of changeToLandscape and changeToPortrait flips this rather than setting it. It
     * therefore matches the orientation only while those two calls alternate.
     */
    private boolean isLandscape = false;
    /**
     * True between onResume and onPause. The headset receiver restarts playback on plug-in only
     * while this is true, so a plug-in while the page is in the background does not start the
     * video.
     */
    private boolean resumed = false;
    private TextView pop_btn_next;
    private TextView tv_one_one;
    private TextView tv_one_two;
    private TextView tv_one_three;
    private TextView tv_two_one;
    private TextView tv_two_two;
    private TextView tv_two_three;
    private TextView tv_three_one;
    private TextView tv_three_two;
    private TextView tv_three_three;
    private TextView tv_four_one;
    private TextView tv_four_two;
    private TextView tv_four_three;
    private MyListView lv_anpai;
    private ImageView iv_cacle;
    private RelativeLayout iv_one_one;
    private RelativeLayout iv_two_one;
    private RelativeLayout iv_three_one;
    private RelativeLayout iv_four_one;
    private RelativeLayout iv_one_two;
    private RelativeLayout iv_two_two;
    private RelativeLayout iv_three_two;
    private RelativeLayout iv_four_two;
    private RelativeLayout iv_one_three;
    private RelativeLayout iv_two_three;
    private RelativeLayout iv_three_three;
    private RelativeLayout iv_four_three;
    /**
     * Id of the course session picked in the popup; 0 means none is picked. A cell sets it to the
     * session's id only when that session's quantity is above 0. btn_apply, applyClass and
     * pop_btn_next all branch on whether it is 0 (open the popup or show a toast) or not (go on to
     * applyData or createDingdanRequest). It is sent as productCourseHoursId in both the sign-up
     * URL and the order URL.
     */
    private int courseHoursId = 0;
    /**
     * Set true when btn_apply starts the free sign-up path. After that, pop_btn_next calls
     * applyData directly instead of showing the applyClass confirmation again. No code here sets
     * it back to false.
     */
    private Boolean isCheckedBtn=false;
    /**
     * Progress dialog shared by the detail load, getApplyClass, applyData and
     * createDingdanRequest. Each of them except the detail load assigns a new dialog here before
     * showing it, so the field holds only the latest one.
     */
    private DialogProgressHelper dialogProgressHelper;
    /**
     * A separate progress dialog for applyCollectServer, so a collect request does not overwrite
     * the dialog that another running request will close.
     */
    private DialogProgressHelper progressHelper;
    private ImageView pop_iv_ll_collect;
    private ImageView pop_iv_select_time;
    private TextView pop_daodu_renwu_price;
    private PopupWindow popupWindow;
    private ImageView iv_ll_collect;
    private LinearLayout ll_standard;
    /**
     * Bound to the main thread's looper because the field is built during construction on that
     * thread. That is why the timer task posts a message instead of touching btn_apply_success
     * itself.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                btn_apply_success.setText(Integer.toString(i++));
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Cancelled in onDestroy, which drops any task scheduled on it and lets its thread end.
     */
    Timer timer = new Timer();
    /**
     * Runs on the timer's own thread, so it only builds a message with what 1 and hands it to
     * handler, which updates the view on the main thread.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * Parsed reply of the order-creation request, replaced on each createDingdanRequest.
     * dingdanBean holds its data part, which supplies the extras for OrderAddress.
     */
    private CreateDingdanBean dingdanB=new CreateDingdanBean();
    private  CreateDingdanBean.DataEntity dingdanBean=new CreateDingdanBean.DataEntity();
    /**
     * Raw body of the order request, written in doInBack and parsed in postTask.
     */
    String myResult = null;
    /**
     * One toggle per popup cell, in row order: 1 to 3 for the first row, 4 to 6 for the second, 7
     * to 9 for the third, and 10 to 12 for the fourth. A cell whose flag is false is selected on
     * its next tap and deselected when the flag is true. setFalse clears all twelve, and setView
     * calls it on every selection, so at most one flag is true.
     */
    private boolean isSelected1=false;
    private boolean isSelected2=false;
    private boolean isSelected3=false;
    private boolean isSelected4=false;
    private boolean isSelected5=false;
    private boolean isSelected6=false;
    private boolean isSelected7=false;
    private boolean isSelected8=false;
    private boolean isSelected9=false;
    private boolean isSelected10=false;
    private boolean isSelected11=false;
    private boolean isSelected12=false;
    /**
     * Set true after a successful collect request. The popup reads it together with the bean's
     * collect flag to decide whether to show the collected icon.
     */
    private boolean isCollectState = false;
    /**
     * Reads the intent extras and the stored member number, measures the screen, binds the views,
     * then starts two background requests behind a progress dialog. initfind must run before
     * initView, because initView attaches listeners to ib_back, video_frequency and btn_share,
     * which only initfind looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_two_detail);

        // Initialises the share SDK with this context; showdialog initialises it again before it
        // opens the share panel.
        ShareSDK.initSDK(this);
        // Adds this activity to the application's own list of open activities.
        UApplication.getInstance().addActivity(this);
        title = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("courseId");
        courseCover = getIntent().getStringExtra("courseCover");
        // Member number saved at login; an empty or missing value means the user is not logged in.
        // It is read only once here. isLogin reads the store again and so sees a later login, but
        // the request URLs built from this field do not.
        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        // Copies courseId into this activity's own intent under the key productId, so anything
        // that reads getIntent() afterwards also finds the id under that name.
        getIntent().putExtra("productId", courseId);
        wm = this.getWindowManager();
        w = wm.getDefaultDisplay().getWidth();
        h = wm.getDefaultDisplay().getHeight();
        // The portrait video frame height is the width divided by 5/3, rounded up. For w = 720,
        // 720 / 1.6666666 comes out as 432.0, so adjusted_h is 432; w = 1080 gives 648.
        ratio = (float) (5.0 / 3.0);
        adjusted_h = (int) Math.ceil(w/ratio);
        // The receiver is registered before any view exists, but it touches videoview only when a
        // broadcast is delivered on the main thread, which happens after onCreate returns.
        registerHeadsetPlugReceiver();
        initfind();
        initView();
        // dialogProgressHelper is still null at this point, so this always creates it.
        // getDataFromServer's preTask shows it and postTask dismisses it.
        if (dialogProgressHelper == null) {
            dialogProgressHelper = DialogProgressHelper.show(this, "", true, false, false, null);
        }
        // Both run in the background. This start-up sign-up check (getApplyClass1) keeps its own
        // reply, so the detail reply in respose is the one the tab click handlers later test
        // against the error bodies, until a free sign-up's getApplyClass writes its reply there.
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
        // Saves the playback position so onPrepared can seek back to it if the player is prepared
        // again.
        stopPosition = videoview.getCurrentPosition();
    }

    /**
     * Looks up the views of activity_book_two_detail and wires the click listeners that need only
     * the layout. btn_apply gets its listener later, in getDataFromServer's postTask, after a
     * reply has been parsed.
     */
    private void initfind() {
        ll_collect= (LinearLayout) findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
        iv_ll_collect = (ImageView) findViewById(R.id.iv_ll_collect);
        ll_standard= (LinearLayout) findViewById(R.id.ll_standard);
        ll_standard.setOnClickListener(this);
        // Inline tab bar with four tabs: shuoming, plan, teacher and means. Each tab has a
        // clickable layout, an icon, a label and an underline view, and onClick handles them by
        // id.
        rl_bookDetail_shuoming = (RelativeLayout) findViewById(R.id.rl_bookDetail_shuoming);
        rl_bookDetail_shuoming.setOnClickListener(this);
        rl_bookDetail_plan = (RelativeLayout) findViewById(R.id.rl_bookDetail_plan);
        rl_bookDetail_plan.setOnClickListener(this);
        rl_bookDetail_teacher = (RelativeLayout) findViewById(R.id.rl_bookDetail_teacher);
        rl_bookDetail_teacher.setOnClickListener(this);
        rl_bookDetail_means = (RelativeLayout) findViewById(R.id.rl_bookDetail_means);
        rl_bookDetail_means.setOnClickListener(this);

        // Sticky copy of the same four tabs inside ll_new, shown over the content once the scroll
        // offset passes the threshold. Clicks on either bar update both bars through selectItem
        // and selectItemNew.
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

        // The field named btn_share holds the ib_comment view; its click in onClick opens the
        // login or chat screen.
        btn_share = (TextView) findViewById(R.id.ib_comment);
        ib_comment_ceping = (TextView) findViewById(R.id.ib_comment_ceping);
        ib_comment_ceping.setOnClickListener(this);
        ib_back = (ImageButton) findViewById(R.id.main_top_left);
        viewpagerId = (ImageView) findViewById(R.id.viewpagerId);
        // The cover image height is 0.56 of the screen width, truncated to an int. A width of 1080
        // gives 604 (from 604.8). This ratio differs from the 5/3 that onCreate uses for the video
        // frame.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        FrameLayout.LayoutParams iParams = (FrameLayout.LayoutParams) viewpagerId.getLayoutParams();
        iParams.height = (int) (width * 0.56);
        viewpagerId.setLayoutParams(iParams);

        video_frequency = (ImageView) findViewById(R.id.video_frequency);

        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply_success = (Button) findViewById(R.id.btn_apply_success);
        btn_apply_success.setOnClickListener(this);
        tv_classname = (TextView) findViewById(R.id.main_top_title);
        tv_classname.setVisibility(View.VISIBLE);
        tv_classname.setText(title);
    }

    /**
     * Configures the video view, which getDataFromServer later gives a media controller, and
     * attaches the remaining click listeners. It runs before the detail reply arrives, so the
     * isStart check sees that field's initial value.
     */
    private void initView() {
        if (isStart == 1) {
            btn_apply.setText("已开始");
        }
        videoview= (IjkVideoView) findViewById(R.id.videoview);
        progressBar = (ProgressBar) findViewById(R.id.loadingprogress11);
        progressBar.setVisibility(View.INVISIBLE);
        // The player shows this bar while buffering. It starts invisible, and onClick makes it
        // visible when the user starts the video.
        videoview.setMediaBufferingIndicator(progressBar);
        videoview.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Applies layout 1, the value changeToPortrait also uses; changeToLandscape uses
                // 2.
                videoview.setVideoLayout(1);
                // A saved position above 0 means playback was interrupted. Seeking there and
                // pausing lets the user resume it, rather than the video restarting from the
                // beginning on its own.
                if (stopPosition > 0) {
                    videoview.seekTo(stopPosition);
                    videoview.pause();
                }
            }
        });
        videoview.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {

            @Override
            public void onStatus(int status) {
                Log.e("VEDIOTAG", " video status ->" + status);
            }
        });
        ib_back.setOnClickListener(this);
        video_frequency.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        scrollview_test = (ScrollView) findViewById(R.id.scrollview_test);
    }

    /**
     * Loads the course detail for regNumber and courseId in the background. Then, on the main
     * thread, it parses the reply into bookDetailBean and drives the page from it: the evaluation
     * button, start time, collect icon, first fragment, scroll listener, state-dependent buttons
     * and price, and the cover or video area.
     */
    private void getDataFromServer() {
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR +"v2/productCourseInterface/getProductCourseDetail.htm?memberId=" + regNumber+"&productId="+courseId;
        new MyAsyncTask() {
            @Override
            public void preTask() {
                dialogProgressHelper.show();
            }
            @Override
            public void doInBack() {
                // Runs off the main thread; postTask reads respose only after this method has
                // finished.
                respose = HttpHelper.get(url);
                LogUtil.e("bookDetai", url);
                if (respose.equals("") || respose.equals("{\"error\":\"0\"}") || respose.equals("{\"error\":-1}") || respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}") || !respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100020,\"isSignUp\":0}")) {
                }

            }

            @Override
            public void postTask() {
                // The dialog is dismissed before the error check, so it closes on every outcome.
                // On one of these bodies the method returns early: bookDetailBean keeps its
                // previous value, btn_apply gets no click listener, and the scroll listener is not
                // installed.
                dialogProgressHelper.dismiss();
                if (respose.equals("") || respose.equals("{\"error\":\"0\"}") || respose.equals("{\"error\":-1}") || respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}")) {
                    return;
                }
                // From here on the reply is treated as a course detail, and every view below is
                // set from this bean.
                bookDetailBean = JsonUtil.parseJsonToBean(respose, BookDetailBean1.class);
                // The literal is written first, so a null evaluation flag hides the button instead
                // of throwing.
                if("Y".equals(bookDetailBean.getIsEvaluation())) {
                    ib_comment_ceping.setVisibility(View.VISIBLE);
                }else{
                    ib_comment_ceping.setVisibility(View.GONE);
                }
                courseStartTime = bookDetailBean.getCourseStartTime();
                daodu_renwu_time.setText("时间:" + courseStartTime);
                // Only switches to the collected icon; a flag of 0 leaves the layout's own icon in
                // place.
                if(bookDetailBean.getIsCollect() != 0) {
                    iv_ll_collect.setImageResource(R.drawable.icon_shuoming_collect);
                }
                ShuomingFragment shuomingFragment = new ShuomingFragment();
                Bundle data = new Bundle();
                data.putSerializable("bookDetailBean", bookDetailBean);
                shuomingFragment.setArguments(data);
                // Uses commitAllowingStateLoss because postTask can run after the activity has
                // saved its state, when a plain commit would throw IllegalStateException. The tab
                // handlers run only from clicks and use commit.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter,shuomingFragment).commitAllowingStateLoss();
                // While the finger moves, the sticky tab bar ll_new is shown once the scroll
                // offset passes a device-dependent threshold. When the finger lifts, the handler
                // below polls every 10 ms until the offset stops changing, which covers the fling
                // that continues after the finger is gone.
                scrollview_test.setOnTouchListener(new View.OnTouchListener() {
                    private int lastY = 0;
                    // Message code that marks the polling messages, so the handler below ignores
                    // any other message.
                    private int touchEventId = -9983761;
                    private int startY;
                    private int media=1000;
                    private int height;

                    // Polls the scroll position until it stops changing
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            View scroller = (View) msg.obj;
                                // A poll whose offset equals the previous one means scrolling has
                                // stopped. For example, with offsets 300, 420, 500, 500 on
                                // successive polls, the fourth matches lastY and calls handleStop
                                // and handleStop11. The earlier polls post another poll and record
                                // the new offset. Since lastY starts at 0, a page at the top stops
                                // on the first poll.
                                if (msg.what == touchEventId) {
                                    if (lastY == scroller.getScrollY()) {
                                        handleStop(scroller);
                                        handleStop11(scroller);
                                    } else {
                                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 10);
                                        lastY = scroller.getScrollY();
                                    }
                                }
                        }
                    };

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE: {
                                startY = scrollview_test.getScrollY();
                                // Threshold in pixels of scroll offset: 490 on a pad and 750
                                // otherwise. These are the same values doOnBorderListener uses
                                // once scrolling stops.
                                if (Utils.isPad(BookDetailActivityT.this)) {
                                    height = 490;
                                } else {
                                    height = 750;
                                }
                                // mediaController is created only when the video id is non-empty,
                                // so this check guards it. The controller is hidden while
                                // scrolling, and doOnBorderListener11 shows it again near the top.
                                if (!TextUtils.isEmpty(bookDetailBean.getVideoVid())) {
                                    mediaController.setVisibility(View.INVISIBLE);
                                }
                                if (startY > height) {
                                    ll_new.setVisibility(View.VISIBLE);
                                } else {
                                    ll_new.setVisibility(View.INVISIBLE);
                                }
                        }
                            break;
                            case MotionEvent.ACTION_UP:
                                // Starts polling with the touched view as the message object;
                                // handleStop and handleStop11 later cast it to ScrollView.
                                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 10);
                                break;
                            default:
                                break;
                        }
                        // Returning false leaves the event to the ScrollView, so it still scrolls.
                        return false;
                    }
                });
                // The course product state picks the button text and the price. State 2 shows the
                // sign-up label, plus a free label when the price is 0 and the price otherwise.
                // State 0 always shows the price, and state 1 shows an off-shelf label. States 3
                // and 6 replace btn_apply with btn_apply_success and hide the price. States 4 and
                // 5 move to MyBookDetailsTwo. Any other value leaves the layout text.
                if (bookDetailBean.getCourseProductState() == 2) {
                    btn_apply.setText("我要报名");
                    if(bookDetailBean.getShopPrice() == 0) {
                        daodu_renwu_price.setText("免费");
                    }else{
                        daodu_renwu_price.setText("费用：¥"+bookDetailBean.getShopPrice());
                    }
                }
                if(bookDetailBean.getCourseProductState() == 0) {
                    btn_apply.setText("我要报名");
                    daodu_renwu_price.setText("费用：¥"+bookDetailBean.getShopPrice());
                }
                if (bookDetailBean.getCourseProductState() == 4) {
                    // State 4 opens MyBookDetailsTwo with the title, courseId and cover (as url)
                    // and finishes this activity. The statements after finish still run, because
                    // finish only schedules the close.
                    Intent intent2 = new Intent(BookDetailActivityT.this, MyBookDetailsTwo.class);
                    intent2.putExtra("title", title);
                    intent2.putExtra("courseId", courseId);
                    intent2.putExtra("url", courseCover);
                    startActivity(intent2);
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
                    // State 5 takes the same route to MyBookDetailsTwo as state 4.
                    Intent intent2 = new Intent(BookDetailActivityT.this, MyBookDetailsTwo.class);
                    intent2.putExtra("title", title);
                    intent2.putExtra("courseId", courseId);
                    intent2.putExtra("url", courseCover);
                    startActivity(intent2);
                    finish();
                    btn_apply.setText("订单处理中");
                }
                if(bookDetailBean.getCourseProductState() == 1) {
                    btn_apply.setText("已下架！");
                }
                if(bookDetailBean.getCourseProductState() == 6) {
                    btn_apply_success.setVisibility(View.VISIBLE);
                    btn_apply_success.setText("导读已开始");
                    btn_apply.setVisibility(View.GONE);
                    daodu_renwu_price.setVisibility(View.GONE);
                }
                // The listener is attached only here, after a detail reply was parsed, so
                // btn_apply does nothing before then.
                btn_apply.setOnClickListener(BookDetailActivityT.this);
                if (!respose.equals("")) {
                    // With no video id, the cover and video area keep their layout defaults.
                    if (bookDetailBean == null || bookDetailBean.getVideoVid() == null) {

                    } else {
                        // An empty id means no video: the play icon and the player are hidden, and
                        // only the cover image is loaded.
                        if (bookDetailBean.getVideoVid().equals("")) {
                            video_frequency.setVisibility(View.GONE);
                            use_vedio.setVisibility(View.INVISIBLE);
                            videoview.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(bookDetailBean.getDetailCover(), viewpagerId);
                        } else {
                            use_vedio.setVisibility(View.VISIBLE);
                            video_frequency.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(bookDetailBean.getDetailCover(), viewpagerId);
                            // The controller gets the video id, cover and title, and is anchored
                            // to the player so it overlays it. It exists only on this branch,
                            // which is why later uses check the video id first.
                            mediaController = new MediaController(BookDetailActivityT.this, false, bookDetailBean.getVideoVid(), bookDetailBean.getDetailCover(), title, "", "1");
                            mediaController.setAnchorView(videoview);
                            videoview.setMediaController(mediaController);
                            // onPortrait calls changeToLandscape and onLandscape calls
                            // changeToPortrait, so each callback switches to the other
                            // orientation.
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
                                public void onVideoChange(int layout) {
                                    videoview.setVideoLayout(layout);
                                }
                            });
                        }
                    }
                    // A stored type of -1 opens PerfectActivity07 on top of this page, which stays
                    // open beneath it.
                    String type = StoreUtils.getProperty(BookDetailActivityT.this, "type");
                    if (type.equals("-1")) {
                        startActivity(new Intent(BookDetailActivityT.this, PerfectActivity07.class));
                    }
                }
            }
        }.execute();
    }

    /**
     * Dispatches clicks on the views wired in initfind, initView and getDataFromServer. Several
     * cases read bookDetailBean directly, so before the detail reply they see its initial empty
     * bean.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_frequency:
                StatService.onEvent(this, "bookdetail_shipin", "导读详情-视频", 1);
                // A video id of NoAuthorize only shows a toast. Any other id is loaded into the
                // player with the buffering bar shown, and the cover and play icon are hidden so
                // the video takes their place.
                if (bookDetailBean.getVideoVid().equals("NoAuthorize")) {
                    Toast.makeText(this, "没有授权", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    videoview.setVid(bookDetailBean.getVideoVid(),1);
                    videoview.setVisibility(View.VISIBLE);
                    viewpagerId.setVisibility(View.INVISIBLE);
                    video_frequency.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_apply_success:
                // States 3 and 6 only explain by toast why sign-up is closed. Any other state
                // opens MyBookDetailsTwo without finishing this activity.
                if (bookDetailBean.getCourseProductState() == 3) {
                    Toast.makeText(this, "已经报满，请关注经典导读", Toast.LENGTH_SHORT).show();
                } else if (bookDetailBean.getCourseProductState() == 6) {
                    Toast.makeText(this, "导读已经开始，停止报名！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent(BookDetailActivityT.this, MyBookDetailsTwo.class);
                    intent2.putExtra("title", title);
                    intent2.putExtra("courseId", courseId);
                    intent2.putExtra("url", courseCover);
                    startActivity(intent2);
                }
                break;
            case R.id.main_top_left:
                finish();
                break;
            // Opening the chat needs a login. Without one, LoginActivity is started with the
            // course id, the title and backBaoming true, and this page finishes. With one, the
            // ib_comment view is shown or hidden to match the chat SDK's login state, and then
            // ChatActivity starts.
            case R.id.ib_comment:
                Boolean islogin1 = isLogin();
                StatService.onEvent(this, "bookdetail_zixun", "导读详情-咨询", 1);
                if (!islogin1) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("courseId", courseId);
                    intent1.putExtra("title", title);
                    intent1.putExtra("backBaoming", true);
                    startActivity(intent1);
                    finish();
                } else {
                    if (!EMChat.getInstance().isLoggedIn()) {
                        btn_share.setVisibility(View.GONE);
                    } else {
                        btn_share.setVisibility(View.VISIBLE);
                    }
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("云舒写移动客服", "supportAgent1");
                    startActivity(intent);
                }
                break;
            case R.id.ib_comment_ceping:
                // The toast appears on every tap; the popup then opens only when the course has at
                // least one session.
                Toast.makeText(BookDetailActivityT.this, "报名后才能进入测评", Toast.LENGTH_SHORT).show();
                // An empty session list only logs and returns, because the popup would have no
                // cell to fill.
                if (bookDetailBean.getCourseHourList().size() == 0) {
                    LogUtil.e("sasasa", "sasas");
                    return;
                }
                applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                break;
            // Both bar updates run on every tab click, so the inline and sticky bars always agree.
            // ll_new1 is visible only on the shuoming tab.
            case R.id.rl_bookDetail_shuoming:
                StatService.onEvent(this, "bookdetail_shuoming", "导读详情-说明", 1);
                selectItem(0);
                selectItemNew(0);
                ll_new1.setVisibility(View.VISIBLE);
                ShuomingFragment shuomingFragment = new ShuomingFragment();
                // The description fragment is only replaced when respose is neither empty nor
                // {"error":-1}.
                if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
                    Bundle data = new Bundle();
                    data.putSerializable("bookDetailBean", bookDetailBean);
                    shuomingFragment.setArguments(data);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, shuomingFragment).commit();
                }
                break;
            case R.id.rl_bookDetail_plan:
                StatService.onEvent(this, "bookdetail_jihua", "导读详情-计划", 1);
                selectItem(1);
                selectItemNew(1);
                ll_new1.setVisibility(View.GONE);
                // PlanFragment gets no arguments. It is swapped in under the same reply check as
                // the shuoming tab.
                if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new PlanFragment()).commit();
                }
                break;
            case R.id.rl_bookDetail_teacher:
                StatService.onEvent(this, "bookdetail_mignshi", "导读详情-名师", 1);
                selectItem(2);
                selectItemNew(2);
                ll_new1.setVisibility(View.GONE);
                // The teacher and means tabs replace the fragment without checking respose.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new TeacherFragment()).commit();
                break;
            case R.id.rl_bookDetail_means:
                StatService.onEvent(this, "bookdetail_tuozhan", "导读详情-拓展", 1);
                selectItem(3);
                selectItemNew(3);
                ll_new1.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new FileFragment()).commit();
                break;
            // Sticky-bar version of the shuoming tab. It also hides ll_new, so the sticky bar
            // stays hidden until the next scroll past the threshold.
            case R.id.rl_bookDetail_shuoming_new:
                StatService.onEvent(this, "bookdetail_shuoming", "导读详情-说明", 1);
                selectItemNew(0);
                selectItem(0);
                ll_new.setVisibility(View.INVISIBLE);
                ll_new1.setVisibility(View.VISIBLE);
                ShuomingFragment shuomingFragment1 = new ShuomingFragment();
                if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
                    Bundle data = new Bundle();
                    data.putSerializable("bookDetailBean", bookDetailBean);
                    shuomingFragment1.setArguments(data);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, shuomingFragment1).commit();
                }
                break;
            case R.id.rl_bookDetail_plan_new:
                StatService.onEvent(this, "bookdetail_jihua", "导读详情-计划", 1);
                selectItemNew(1);
                selectItem(1);
                ll_new1.setVisibility(View.GONE);
                ll_new.setVisibility(View.INVISIBLE);
                if (!respose.equals("") && !respose.equals("{\"error\":-1}")) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new PlanFragment()).commit();
                }
                break;
            case R.id.rl_bookDetail_teacher_new:
                StatService.onEvent(this, "bookdetail_mignshi", "导读详情-名师", 1);
                selectItemNew(2);
                selectItem(2);
                ll_new1.setVisibility(View.GONE);
                ll_new.setVisibility(View.INVISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new TeacherFragment()).commit();
                break;
            case R.id.rl_bookDetail_means_new:
                StatService.onEvent(this, "bookdetail_tuozhan", "导读详情-拓展", 1);
                selectItemNew(3);
                selectItem(3);
                ll_new1.setVisibility(View.GONE);
                ll_new.setVisibility(View.INVISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new FileFragment()).commit();
                break;
            // Collecting needs a stored member number. The request runs only while the bean's
            // collect flag is 0; otherwise a toast says the course is already collected.
            case R.id.ll_collect:
                StatService.onEvent(this, "bookdetail_shoucang", "导读详情-收藏", 1);
                if(!"".equals(regNumber) && regNumber != null){
                    if(bookDetailBean.getIsCollect() == 0) {
                        applyCollectServer();
                    }else{
                        Toast.makeText(this, "已加入收藏,可以到我的订单与收藏中查看", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(this, "登录后才能收藏,请先登录", Toast.LENGTH_LONG).show();
                }
                break;
            // Opens the session popup anchored at fl_new, provided the course has sessions.
            case R.id.ll_standard:
                if (bookDetailBean.getCourseHourList().size() == 0) {
                    LogUtil.e("sasasa", "sasas");
                    return;
                }
                applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                break;
            // Signing up needs a login; without one, LoginActivity opens with backBaoming and this
            // page finishes. With a login, the product state decides. State 2 with price 0 starts
            // the free path through getApplyClass. State 2 with a price, or state 0, opens the
            // session popup while courseHoursId is 0 and creates an order otherwise. States 5, 3
            // and 6 show toasts, and other states do nothing.
            case R.id.btn_apply:
                StatService.onEvent(this, "bookdetail_baoming", "导读详情-我要报名", 1);
                Boolean islogin = isLogin();
                if (!islogin) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("courseId", courseId);
                    intent1.putExtra("title", title);
                    intent1.putExtra("backBaoming", true);
                    startActivity(intent1);
                    finish();
                } else {
                    LogUtil.e("shreNum",""+shareNum);
                    if (bookDetailBean.getCourseProductState() == 2 && bookDetailBean.getShopPrice() == 0) {
                        LogUtil.e("sdfsfsdf",""+ bookDetailBean.getStudentCourseNum());
                        // Remembered so that pop_btn_next, reached after this check, goes straight
                        // to applyData.
                        isCheckedBtn=true;
                        getApplyClass();
                    }
                    if (bookDetailBean.getCourseProductState() == 2 && bookDetailBean.getShopPrice() != 0) {
                        LogUtil.e("courseHoursId","courseHoursId");
                        if(courseHoursId==0){
                            if (bookDetailBean.getCourseHourList().size() == 0){
                                LogUtil.e("sasasa", "sasas");
                                return;
                            }
                            applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                        }else {
                            // Disabled so a second tap cannot start a second order request while
                            // this one runs.
                            btn_apply.setEnabled(false);
                            createDingdanRequest();
                        }
                    }
                    if(bookDetailBean.getCourseProductState() == 0) {
                        LogUtil.e("courseHoursId","courseHoursId");
                        if(courseHoursId==0){
                            if (bookDetailBean.getCourseHourList().size() == 0){
                                LogUtil.e("sasasa", "sasas");
                                return;
                            }
                            applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                        }else {
                            btn_apply.setEnabled(false);
                            createDingdanRequest();
                        }
                    }
                    //已支付
                    if(bookDetailBean.getCourseProductState() == 5) {
                        Toast.makeText(BookDetailActivityT.this, "已付款成功，等到处理", Toast.LENGTH_SHORT).show();
                    }
                    if(bookDetailBean.getCourseProductState() == 3) {
                        Toast.makeText(BookDetailActivityT.this, "已经报满，请关注一起导读", Toast.LENGTH_SHORT).show();
                    }
                    if(bookDetailBean.getCourseProductState() == 6) {
                        Toast.makeText(BookDetailActivityT.this, "导读已经开始，停止报名！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    /**
     * Width-to-height ratio and the portrait video frame height derived from it. Both are set in
     * onCreate, before changeToPortrait reads adjusted_h.
     */
    float ratio;
    int adjusted_h;

    /**
     * Sends the free sign-up request for the chosen session. Only two exact reply bodies lead
     * anywhere. Success shows btn_apply_success, hides btn_apply, broadcasts myBookDetail,
     * refreshes AllBookFragment and opens MyBookDetailsTwo. Already-signed-up does the same,
     * except that it leaves btn_apply visible and does not refresh. Any other body only closes the
     * progress dialog.
     */
    private void applyData() {
        dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
        Toast.makeText(this, "正在报名.....", Toast.LENGTH_SHORT).show();
        // courseHoursId is sent as it is. Both callers, applyClass and pop_btn_next, reach this
        // method only when it is non-zero.
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "v2/productCourseInterface/signUpProductCourse.do?memberId=" + regNumber + "&productId=" + courseId +"&productCourseHoursId="+courseHoursId;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                LogUtil.e("dsfsfewfsefsefeswf", responseInfo.result);
                if (responseInfo.result.equals("{\"state\":\"0\",\"msg\":\"报名成功\"}")) {
                    btn_apply_success.setVisibility(View.VISIBLE);
                    btn_apply.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent();
                    intent.setAction("myBookDetail");
                    sendBroadcast(intent);
                    AllBookFragment.updateData();

                    // A one-shot timer delays the screen switch by 50 ms. The task cancels its
                    // timer after starting MyBookDetailsTwo and finishing, so the timer thread
                    // ends after that single run. The task runs on the timer thread, not the main
                    // thread.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent2 = new Intent(BookDetailActivityT.this, MyBookDetailsTwo.class);
                            intent2.putExtra("courseId", courseId);
                            startActivity(intent2);
                            finish();
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 50);

                }
                if (responseInfo.result.equals("{\"state\":\"0\",\"msg\":\"已报名，不能重复报名\"}")) {
                    Intent intent = new Intent();
                    intent.setAction("myBookDetail");
                    sendBroadcast(intent);
                    btn_apply_success.setVisibility(View.VISIBLE);
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent2 = new Intent(BookDetailActivityT.this, MyBookDetailsTwo.class);
                            intent2.putExtra("courseId", courseId);
                            startActivity(intent2);
                            finish();
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 50);


                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                LogUtil.e("AASas", msg);
                Toast.makeText(BookDetailActivityT.this, "请重新点击，网络有点问题哦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //判断是否登陆过
    public boolean isLogin() {
        // Reads the store again instead of using regNumber, so a login that happened after
        // onCreate counts.
        return !TextUtils.isEmpty(StoreUtils.getProperty(this, "KEY_REG_NUMBER"));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the page as visible for the headset receiver before the stat call.
        resumed = true;
        StatService.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The position is saved before pausing, so a later prepare can seek back to it.
        stopPosition = videoview.getCurrentPosition();
        videoview.pause();
        StatService.onPause(this);

    }

    /**
     * Lays a full-screen guide image over the FrameLayout that contains ll_allbook_detail, but
     * only when the stored flag for this class name is true. Tapping the image removes it and
     * stores false, so it does not show again until the flag is set once more. Nothing happens if
     * the view is missing or its parent is not a FrameLayout.
     */
    public void addGuideImage() {

        View view = getWindow().getDecorView().findViewById(R.id.ll_allbook_detail);
        if (view != null && StoreUtils.getIschecked(this, getClass().getName())) {

            ViewParent viewParent = view.getParent();
            if (viewParent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewParent;


                if (guideResourceId != 0) {
                    final ImageView guideImage = new ImageView(this);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                    guideImage.setLayoutParams(params);
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    guideImage.setImageResource(R.drawable.newbie_guide_xiaci_daodu);
                    guideImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            frameLayout.removeView(guideImage);
                            StoreUtils.setIschecked(getApplicationContext(),
                                    BookDetailActivityT.this.getClass().getName(), false);
                        }
                    });

                    frameLayout.addView(guideImage);
                }

            }

        }
    }
    /**
     * Asks the server, behind a progress dialog, whether this member may sign up for a free
     * course. The exact can-sign-up body stores isapplyClass true and opens the applyClass dialog.
     * The exact already-signed-up-for-a-free-course body opens applyAlert and stores false. Any
     * other body only closes the dialog and leaves the stored flag unchanged.
     */
    private void getApplyClass(){
        new MyAsyncTask() {
            private String canSignUp;
            @Override
            public void preTask() {
                dialogProgressHelper = AbDialogUtil.showProcessDialog(BookDetailActivityT.this, null);
            }
            @Override
            public void doInBack() {
                String url = ServiceUtils.SERVICE_SERVICES_ADDR + "v1/productCourseInterface/isCanSignUp.do?memberId="+ regNumber;
                canSignUp = HttpHelper.get(url);

            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Stored under isapplyClass, which pop_btn_next reads later to choose between
                // signing up and showing the alert.
                if (canSignUp.equals("{\"error\":\"0\",\"msg\":\"可以报名\"}")){
                    StoreUtils.setIschecked(BookDetailActivityT.this,"isapplyClass",true);
                    applyClass();
                }
                if (canSignUp.equals("{\"error\":\"1\",\"msg\":\"你已报名了免费的课程，不能再报名了\"}")){
                    applyAlert();
                    StoreUtils.setIschecked(BookDetailActivityT.this,"isapplyClass",false);
                }
            }
        }.execute();
    }
    /**
     * Same check as getApplyClass, run once from onCreate without a dialog. It only refreshes the
     * stored isapplyClass flag, so pop_btn_next has an answer even before the user taps btn_apply.
     */
    private void getApplyClass1(){
        new MyAsyncTask() {
            private String canSignUp;
            @Override
            public void preTask() {

            }
            @Override
            public void doInBack() {
                String url = ServiceUtils.SERVICE_SERVICES_ADDR + "v1/productCourseInterface/isCanSignUp.do?memberId="+ regNumber;
                canSignUp = HttpHelper.get(url);

            }

            @Override
            public void postTask() {

                if (canSignUp.equals("{\"error\":\"0\",\"msg\":\"可以报名\"}")){
                    StoreUtils.setIschecked(BookDetailActivityT.this,"isapplyClass",true);
                }
                if (canSignUp.equals("{\"error\":\"1\",\"msg\":\"你已报名了免费的课程，不能再报名了\"}")){
                    StoreUtils.setIschecked(BookDetailActivityT.this,"isapplyClass",false);
                }
            }
        }.execute();
    }
    /**
     * Confirmation dialog for a free sign-up. bt_back closes it. bt_apply opens the session popup
     * while no session is picked (or only logs when the course has none) and calls applyData
     * otherwise; the dialog closes either way.
     */
    private void applyClass(){
        exitDialog = new Dialog(BookDetailActivityT.this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(BookDetailActivityT.this).inflate(R.layout.sign_up_layout, null);
        exitDialog.setContentView(dialogView);
        Button bt_back = (Button) dialogView.findViewById(R.id.bt_back);
        Button bt_apply = (Button) dialogView.findViewById(R.id.bt_apply);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bt_back:
                        if (exitDialog != null) {
                            exitDialog.dismiss();

                        }
                        break;
                    case R.id.bt_apply:
                        if (exitDialog != null) {
                            if(courseHoursId==0){
                                if (bookDetailBean.getCourseHourList().size() == 0){
                                    LogUtil.e("sasasa", "sasas");
                                } else {
                                    applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                                }
                            }else {
                                applyData();
                            }
                            exitDialog.dismiss();
                        }
                        break;
                    default:
                        // Any other view id also closes the dialog.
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
     * Notice dialog shown when the member may not sign up for another free course; its single
     * button only closes it.
     */
    private void applyAlert(){
        exitDialog = new Dialog(BookDetailActivityT.this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(BookDetailActivityT.this).inflate(R.layout.alert_layout, null);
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
     * Share dialog. The cancel button closes it. The other button closes it and opens the one-key
     * share panel with fixed title, text, image and page addresses; the panel's callback records
     * the result in shareNum.
     */
    private void showdialog(){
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
                          ShareSDK.initSDK(BookDetailActivityT.this);
                          OnekeyShare oks = new OnekeyShare();
                          oks.disableSSOWhenAuthorize();
                          oks.setTitle(getString(R.string.share));
                          oks.setTitleUrl("http://services.app.example/wap/mkhxsqbj/share.html");
                          oks.setText("我正在参加经典导读 邀您与我共度美好阅读时光。在这里，阅读经验丰富的高手带着孩子们一起阅读。在这里，与学霸们共同探究经典。在这里，展现每个孩子的闪光点，从此爱上阅读。快来加入我们吧！");
                          oks.setImageUrl("http://pic.app.example/phone/start_the_icon.png");
                          oks.setUrl("http://services.app.example/wap/mkhxsqbj/share.html");
                          oks.setComment("我是测试评论文本");
                          oks.setSite(getString(R.string.app_name));
                          oks.setSiteUrl("http://services.app.example/wap/mkhxsqbj/share.html");
                          oks.setCallback(new PlatformActionListener() {
                              @Override
                              public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                  Log.e("flfe;f","我是分享成功了");
                                  // The callbacks store 1 for complete, 2 for error and 3 for
                                  // cancel; 0 means no share has finished yet.
                                  shareNum = 1;
                              }

                              @Override
                              public void onError(Platform platform, int i, Throwable throwable) {
                                  Toast.makeText(BookDetailActivityT.this,"分享失败",Toast.LENGTH_SHORT).show();
                                  Log.e("flfe;f","我是分享失败了");
                                  shareNum = 2;
                              }

                              @Override
                              public void onCancel(Platform platform, int i) {
                                  Log.e("flfe;f","我是取消成功了");
                                  shareNum = 3;
                              }
                          });

                          // 启动分享GUI
                          oks.show(BookDetailActivityT.this);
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
     * Static, so the last share result is shared by every instance of this activity and outlives
     * any one of them. btn_apply only logs it.
     */
    private static  int shareNum = 0;
    /**
     * Called from the scroll poll once the offset settles. The cast holds because the poll is
     * always started with the touched ScrollView.
     */
    private void handleStop(Object view) {
        ScrollView scroller = (ScrollView) view;
        scrollY = scroller.getScrollY();
        doOnBorderListener();
    }
    /* Detecting the state of scroller */
    private void doOnBorderListener() {
        // Same thresholds as the move handler, so the sticky bar ends in the right state after a
        // fling. On a phone, a settled offset of 800 is above 750 and shows ll_new, while 700
        // hides it. On a pad, both values are above 490 and show it.
        int sy;
        if (Utils.isPad(this)) {
            sy = 490;
        } else {
            sy = 750;
        }
        if (scrollview_test.getScrollY() > sy) {
            ll_new.setVisibility(View.VISIBLE);
        } else {
            ll_new.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Second settle handler, run right after handleStop with the same view.
     */
    private void handleStop11(Object view) {
        ScrollView scroller = (ScrollView) view;
        scrollY = scroller.getScrollY();
        doOnBorderListener11();
    }
    /* Detecting the state of scroller */
    private void doOnBorderListener11() {
        // Re-applies the title. Once the page is back within 20 px of the top, it shows the media
        // controller that the move handler hid; the video-id check matches the condition under
        // which the controller was created.
        tv_classname.setText(title);
        if(scrollview_test.getScrollY()<=20){
            if (!TextUtils.isEmpty(bookDetailBean.getVideoVid())) {
                mediaController.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Rotates to landscape for full-screen video. The frame gets w and h swapped: with w = 720 and
     * h = 1280 measured in portrait, it becomes 1280 wide and 720 tall. The tab bar and the two
     * surrounding layouts are hidden, and the player uses layout 2. The position is saved first so
     * onPrepared can resume from it.
     */
    public void changeToLandscape() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(h,w);
        fl_video.setLayoutParams(p);
        stopPosition = videoview.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ll_new1.setVisibility(View.GONE);
        fl_new.setVisibility(View.GONE);
        rl_new.setVisibility(View.GONE);
        isLandscape = !isLandscape;
        videoview.setVideoLayout(2);
    }

    /**
     * Returns to portrait. The frame becomes w by adjusted_h, for example 720 by 432; the views
     * hidden by changeToLandscape are shown again, and the player goes back to layout 1.
     */
    public void changeToPortrait() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w,adjusted_h);
        fl_video.setLayoutParams(p);
        stopPosition = videoview.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ll_new1.setVisibility(View.VISIBLE);
        fl_new.setVisibility(View.VISIBLE);
        rl_new.setVisibility(View.VISIBLE);
        isLandscape = !isLandscape;
        videoview.setVideoLayout(1);
    }

    /**
     * Back in portrait finishes the page; in any other orientation it only returns to portrait.
     * Back is consumed either way by returning true, and every other key gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            } else {
                changeToPortrait();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    /**
     * Creates a paid order over HTTPS for the member, product, device IP and chosen session. A
     * return code of 0 opens OrderAddress with the order number, state, amount, address fields and
     * the first course entry's details, then finishes this page. Any other code restores the
     * sign-up label and shows the server's message.
     */
    private void createDingdanRequest() {
        final String url = ServiceUtils.SERVICE_PAYHTTPS_ADDR + "pay_mobile/pay/v1/create_order.do?memberId="+regNumber+"&productId="+courseId+"&clientIP="+ StringUtils.getLocalIpAddress(this)+"&mobileType=android&productCourseHoursId="+courseHoursId;
        new MyAsyncTask() {
            @Override
            public void preTask() {
                dialogProgressHelper = AbDialogUtil.showProcessDialog(BookDetailActivityT.this, null);

            }

            @Override
            public void doInBack() {
                myResult = HttpsHelper.requestHTTPSPage(BookDetailActivityT.this, url,
                        ServiceUtils.SERVICE_CERHTTPS_ADDR);

            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Re-enabled before parsing, so every outcome, including a failed parse, leaves
                // the button usable.
                btn_apply.setEnabled(true);
                //解析json
                dingdanB = JsonUtil.parseJsonToBean(myResult, CreateDingdanBean.class);
                // requestHTTPSPage answers "" on a failure, and "" or a body that is not JSON
                // parses to null.
                if (dingdanB == null) {
                    btn_apply.setText("我要报名");
                    Toast.makeText(BookDetailActivityT.this, "网络不给力！请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                dingdanBean=dingdanB.getData();
                // Return code 0 is the only success. The extras below read getCourseBean().get(0),
                // so they expect the reply to hold at least one course entry.
                if(dingdanB.getReturnCode()==0){
                    Intent myIntent=new Intent(BookDetailActivityT.this,OrderAddress.class);
                    myIntent.putExtra("orderSn",""+dingdanBean.getOrderSn());
                    myIntent.putExtra("orderState",dingdanBean.getOrderState());
                    myIntent.putExtra("orderAmount",dingdanBean.getOrderAmount());
                    myIntent.putExtra("streetDetail",""+dingdanBean.getStreetDetail());
                    myIntent.putExtra("addressee",""+dingdanBean.getAddressee());
                    myIntent.putExtra("mobile",""+dingdanBean.getMobile());
                    // Only the first entry of the course list is passed on. The extras are strings
                    // built by concatenation, so a null field arrives as the text null.
                    myIntent.putExtra("startTime",""+dingdanBean.getCourseBean().get(0).getStartTime());
                    myIntent.putExtra("courseGradeGroup",""+dingdanBean.getCourseBean().get(0).getCourseGradeGroup());
                    myIntent.putExtra("shopPrice",""+dingdanBean.getCourseBean().get(0).getShopPrice());
                    myIntent.putExtra("productName",""+dingdanBean.getCourseBean().get(0).getProductName());
                    myIntent.putExtra("showImageUrl",""+dingdanBean.getCourseBean().get(0).getShowImageUrl());
                    myIntent.putExtra("courseId",""+courseId);
                    myIntent.putExtra("courseTalkHours",""+dingdanBean.getCourseBean().get(0).getCourseTalkHours());
                    startActivity(myIntent);
                    finish();
                }else{
                    btn_apply.setText("我要报名");
                    Toast.makeText(BookDetailActivityT.this, dingdanB.getReturnMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        }.execute();
    }
    @Override
    protected void onDestroy() {
        // Cancels the counter timer and unregisters the headset receiver that onCreate registered.
        super.onDestroy();
        timer.cancel();
        unregisterReceiver(headsetPlugReceiver);
    }
    /**
     * Reacts to headset plug broadcasts. State 0 (unplugged) pauses the video at once. State 1
     * (plugged) restarts it only while the page is resumed.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a state extra are ignored.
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
        // Register BroadcastReceiver
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver also gets the current headset
        // state right after registering.
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }
    /**
     * Highlights inline tab i: it gets the pressed icon, colour 0xff22cbdb and a visible
     * underline, while the other three get the normal icon, grey 0xff9c9c9c and a hidden
     * underline. Values outside 0 to 3 change nothing.
     */
    private void selectItem(int i) {
        if (i == 0) {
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
        if (i == 1) {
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
        if (i == 2) {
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
        if (i == 3) {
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

    /**
     * Same as selectItem, but for the sticky bar's views; onClick always calls both so the two
     * bars match.
     */
    private void selectItemNew(int i) {
        if (i == 0) {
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
        if (i == 1) {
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
        if (i == 2) {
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
        if (i == 3) {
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
     * Shows the session popup at the screen position of parent and fills a grid of 12 cells, 4
     * rows of 3, from list in order. The entry at index k goes to row k / 3 + 1, column k % 3 + 1,
     * so index 4 lands in the second row, second column. A cell whose quantity is 0 or less shows
     * its overlay layout. Tapping a cell toggles its selection and sets courseHoursId;
     * pop_btn_next then signs up or creates the order.
     */
    public void applyStandardDeate(View parent, final List<CourseHourListEntity> list) {
        View view = getLayoutInflater().inflate(R.layout.popupwind_bookdetail_layout, null);
        // The popup spans the full width and half the screen height from
        // onCreate. For example, h = 1280 gives a 640 px tall popup, placed at the screen position
        // of the given parent view.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, h / 2);
        // Focus lets the popup take the back key. With outside touch enabled and a background
        // drawable set, a tap outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
        // Clears the twelve toggles for the new popup. courseHoursId is not reset, so a session
        // picked in an earlier popup still counts until a cell is deselected.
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


        // Each size branch fills the first n cells and hides the remaining text cells; for size 1,
        // only the first cell keeps text. A list with 0 or more than 12 entries matches no branch,
        // and every cell keeps its layout text.
        if(list.size()==1){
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
        if(list.size()==2){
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
        if(list.size()==3){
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
        // Size 4 spills into the second row: index 3 goes to tv_two_one, and every cell from
        // tv_two_two on is hidden.
        if(list.size()==4){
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
        if(list.size()==5){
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
        if(list.size()==6){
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
        if(list.size()==7){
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
        if(list.size()==8){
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
        if(list.size()==9){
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
        // Size 10 fills three rows plus the first cell of the fourth, leaving tv_four_two and
        // tv_four_three hidden.
        if(list.size()==10){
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
        if(list.size()==11){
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
        // Size 12 fills every cell, so no cell is hidden.
        if(list.size()==12){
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
        // These views are looked up after the grid is filled but before any listener can run, so
        // the click handler below finds them set.
        lv_anpai= (MyListView) view.findViewById(R.id.lv_anpai);
        ll= (LinearLayout) view.findViewById(R.id.ll);
        pop_iv_ll_collect= (ImageView) view.findViewById(R.id.pop_iv_ll_collect);
        pop_iv_select_time= (ImageView) view.findViewById(R.id.pop_iv_select_time);
        pop_daodu_renwu_price= (TextView) view.findViewById(R.id.pop_daodu_renwu_price);
        pop_btn_next= (Button) view.findViewById(R.id.pop_btn_next);
        // The popup shows the collected icon when the bean's collect flag is nonzero, or when the
        // flag is 0 but a collect request succeeded during this page's life.
        if(bookDetailBean.getIsCollect() == 0) {
            if(isCollectState){
                pop_iv_ll_collect.setImageResource(R.drawable.icon_shuoming_collect);
            }
        }else{
            pop_iv_ll_collect.setImageResource(R.drawable.icon_shuoming_collect);
        }
       // Same price rule as the main page for state 2: a free label for 0, otherwise the amount.
       if(bookDetailBean.getShopPrice() == 0){
           pop_daodu_renwu_price.setText("免费");
       }else{
           pop_daodu_renwu_price.setText("费用：¥"+bookDetailBean.getShopPrice());
       }
        // One listener for every popup view. The cell cases capture list, so their indices refer
        // to the list this popup was opened with.
        View.OnClickListener popClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()){
                    // Closing restores the main button's sign-up label, which a cell selection may
                    // have changed to the next-step label.
                    case R.id.iv_cacle:
                        btn_apply.setText("我要报名");
                        popupWindow.dismiss();
                        break;
                    case R.id.tv_one_one:
                        // A first tap selects the cell. setView clears every toggle and then this
                        // one is set true, so selecting tv_one_one after tv_two_two moves the
                        // single selection. courseHoursId becomes the session id only if its
                        // quantity is above 0. A full session is highlighted but leaves
                        // courseHoursId at 0, so pop_btn_next asks the user to pick a time.
                        if(isSelected1==false){
                            setView(tv_one_one,false);
                            if (list.get(0).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(0).getCourseHoursId();
                            }
                            // The adapter is replaced only when the session has weeks. Otherwise
                            // lv_anpai keeps the previous session's list while ll is still shown.
                            if (list.get(0).getCourseWeekList() != null && list.get(0).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(0).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            isSelected1 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            // A second tap deselects: no session is picked, the schedule area is
                            // hidden, and both buttons return to the sign-up label.
                            courseHoursId = 0;
                            isSelected1 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_one_one,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    // Same toggle for the first row's second cell, which uses list index 1.
                    case R.id.tv_one_two:
                        if(isSelected2==false){
                            if (list.get(1).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(1).getCourseHoursId();
                            }
                            if (list.get(1).getCourseWeekList() != null && list.get(1).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(1).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_one_two,false);
                            isSelected2 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected2 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_one_two,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    // Third cell of the first row, list index 2.
                    case R.id.tv_one_three:
                        if(isSelected3==false){
                            if (list.get(2).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(2).getCourseHoursId();
                            }
                            if (list.get(2).getCourseWeekList() != null && list.get(2).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(2).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_one_three,false);
                            isSelected3 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected3 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_one_three,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    // The second row starts at list index 3.
                    case R.id.tv_two_one:
                        if(isSelected4==false){
                            if (list.get(3).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(3).getCourseHoursId();
                            }
                            if (list.get(3).getCourseWeekList() != null && list.get(3).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(3).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_two_one,false);
                            isSelected4 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected4 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_two_one,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;

                    // Middle cell of the second row, list index 4.
                    case R.id.tv_two_two:
                         if(isSelected5==false){
                             if (list.get(4).getQuantity() <= 0) {
                                 courseHoursId = 0;
                             } else {
                                 courseHoursId = list.get(4).getCourseHoursId();
                             }
                             if (list.get(4).getCourseWeekList() != null && list.get(4).getCourseWeekList().size() != 0) {
                                 BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(4).getCourseWeekList());
                                 lv_anpai.setAdapter(adapter);
                                 adapter.notifyDataSetChanged();
                             }
                             ll.setVisibility(View.VISIBLE);
                             setView(tv_two_two,false);
                             isSelected5 =true;
                             pop_btn_next.setText("下一步");
                             btn_apply.setText("下一步");
                         }else{
                             courseHoursId = 0;
                             isSelected5 =false;
                             setView(tv_two_two,true);
                             ll.setVisibility(View.GONE);
                             pop_btn_next.setText("我要报名");
                             btn_apply.setText("我要报名");
                         }
                        break;
                    // Last cell of the second row, list index 5.
                    case R.id.tv_two_three:
                        if(isSelected6==false){
                            if (list.get(5).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(5).getCourseHoursId();
                            }
                            if (list.get(5).getCourseWeekList() != null && list.get(5).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(5).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_two_three,false);
                            isSelected6 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected6 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_two_three,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    // The third row starts at list index 6.
                    case R.id.tv_three_one:
                        if(isSelected7==false){
                            if (list.get(6).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(6).getCourseHoursId();
                            }
                            if (list.get(6).getCourseWeekList() != null && list.get(6).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(6).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_three_one,false);
                            isSelected7 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected7 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_three_one,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;

                    // Middle cell of the third row, list index 7.
                    case R.id.tv_three_two:
                        if(isSelected8==false){
                            if (list.get(7).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(7).getCourseHoursId();
                            }
                            if (list.get(7).getCourseWeekList() != null && list.get(7).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(7).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_three_two,false);
                            isSelected8 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected8 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_three_two,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    // Last cell of the third row, list index 8.
                    case R.id.tv_three_three:
                        if(isSelected9==false){
                            if (list.get(8).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(8).getCourseHoursId();
                            }
                            if (list.get(8).getCourseWeekList() != null && list.get(8).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(8).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_three_three,false);
                            isSelected9 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected9 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_three_three,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    // The fourth row starts at list index 9.
                    case R.id.tv_four_one:
                        if(isSelected10==false){
                            if (list.get(9).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(9).getCourseHoursId();
                            }
                            if (list.get(9).getCourseWeekList() != null && list.get(9).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(9).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_four_one,false);
                            isSelected10 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected10 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_four_one,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;

                    // Middle cell of the fourth row, list index 10.
                    case R.id.tv_four_two:
                        if(isSelected11==false){
                            if (list.get(10).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(10).getCourseHoursId();
                            }
                            if (list.get(10).getCourseWeekList() != null && list.get(10).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(10).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_four_two,false);
                            isSelected11 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected11 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_four_two,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    // Last cell of the grid, list index 11, the final entry of a 12-session list.
                    case R.id.tv_four_three:
                        if(isSelected12==false){
                            if (list.get(11).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(11).getCourseHoursId();
                            }
                            if (list.get(11).getCourseWeekList() != null && list.get(11).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter = new BookDetailStandDetaAdapter(BookDetailActivityT.this, list.get(11).getCourseWeekList());
                                lv_anpai.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_four_three,false);
                            isSelected12 =true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }else{
                            courseHoursId = 0;
                            isSelected12 =false;
                            ll.setVisibility(View.GONE);
                            setView(tv_four_three,true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        }
                        break;
                    // Same collect rules as ll_collect on the main page.
                    case R.id.pop_iv_ll_collect:
                        StatService.onEvent(BookDetailActivityT.this, "bookdetail_shoucang", "导读详情-收藏", 1);
                        if(!"".equals(regNumber) && regNumber != null){
                            if(bookDetailBean.getIsCollect() == 0) {
                                applyCollectServer();
                            }else{
                                Toast.makeText(BookDetailActivityT.this, "已加入收藏,可以到我的订单与收藏中查看", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(BookDetailActivityT.this, "登录后才能收藏,请先登录", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Closes the popup the same way as iv_cacle.
                    case R.id.pop_iv_select_time:
                        btn_apply.setText("我要报名");
                        popupWindow.dismiss();
                        break;
                    case R.id.pop_btn_next:
                        // Nothing proceeds until a session with quantity above 0 is picked.
                        if(courseHoursId==0){
                            Toast.makeText(BookDetailActivityT.this, "请选择导读时间", Toast.LENGTH_SHORT).show();
                        }else{
                            // Login is checked again here, because the popup can be opened from
                            // ll_standard or the evaluation button without logging in.
                            Boolean islogin = isLogin();
                            if (!islogin) {
                                Intent intent1 = new Intent(BookDetailActivityT.this, LoginActivity.class);
                                intent1.putExtra("courseId", courseId);
                                intent1.putExtra("title", title);
                                intent1.putExtra("backBaoming", true);
                                startActivity(intent1);
                                finish();
                                popupWindow.dismiss();
                            } else {
                                // The button is disabled only before order creation, and
                                // createDingdanRequest re-enables it.
                                popupWindow.dismiss();
                                // Free courses in state 2 go through the stored eligibility flag.
                                // If it is true and isCheckedBtn is set, applyData signs up at
                                // once; if it is true without isCheckedBtn, the applyClass
                                // confirmation appears; if it is false, applyAlert appears. Every
                                // other case creates an order.
                                if(bookDetailBean.getCourseProductState() == 2&&bookDetailBean.getShopPrice() == 0) {
                                    if(StoreUtils.getIschecked(BookDetailActivityT.this,"isapplyClass")){
                                        if (isCheckedBtn){

                                            applyData();
                                        }else {

                                            applyClass();
                                        }
                                    }else {
                                        applyAlert();
                                    }

                                }else{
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
    /**
     * Marks the course collected on any HTTP success, without reading the reply body. The icon
     * switches, a toast confirms, and the bean's flag becomes 1, so later taps show the
     * already-collected toast.
     */
    private void applyCollectServer() {
        progressHelper = AbDialogUtil.showProcessDialog(this, null);
        final String url = ServiceUtils.SERVICE_HOME_ADDR + "collect/mobile/collect.do?memberId=" + regNumber + "&collectMappingId=" + courseId;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AbDialogUtil.closeProcessDialog(progressHelper);
                isCollectState = true;
                iv_ll_collect.setImageResource(R.drawable.icon_shuoming_collect);
                Toast.makeText(BookDetailActivityT.this, "收藏成功", Toast.LENGTH_LONG).show();
                bookDetailBean.setIsCollect(1); //1代表收藏
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                AbDialogUtil.closeProcessDialog(progressHelper);
                Toast.makeText(BookDetailActivityT.this, "请重新点击，网络有点问题哦", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Resets all twelve cells to the normal colour and unselected. It then either leaves tv that
     * way when isSelected is true (a deselect), or selects tv in white and clears every toggle
     * through setFalse. Callers set their own toggle after a selecting call, so the cleared flags
     * never erase the new selection.
     */
    private void setView(TextView tv,boolean isSelected){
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
        if(isSelected){
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(R.color.edt_text_color));
        }else{
            tv.setSelected(true);
            tv.setTextColor(getResources().getColor(R.color.white));
            setFalse();
        }

    }

    /**
     * Clears every cell toggle. It is called when a popup opens and from setView on each
     * selection.
     */
    private void setFalse() {
        isSelected1=false;
        isSelected2=false;
        isSelected3=false;
        isSelected4=false;
        isSelected5=false;
        isSelected6=false;
        isSelected7=false;
        isSelected8=false;
        isSelected9=false;
        isSelected10=false;
        isSelected11=false;
        isSelected12=false;
    }
}
