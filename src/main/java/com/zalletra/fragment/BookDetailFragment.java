/*
 * Shows the detail page of one course product and drives its collecting, video preview, session
 * picking, free sign-up and paid ordering. onCreateView binds the views, reads the product id from
 * the fragment arguments, starts a silent sign-up eligibility check and the detail request, and
 * the detail reply fills bookDetailBean, which most later clicks read. The course state in that
 * bean decides the labels and visible buttons, and two states forward at once to MyBookDetailsTwo.
 * Signing up goes through a session popup that sets courseHoursId; free courses then call the
 * sign-up endpoint through applyData, while other courses create a payment order through
 * createDingdanRequest and open OrderAddress. A headset receiver registered in onCreateView and
 * removed in onDestroy pauses or resumes the embedded player.
 */
package com.zalletra.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.video.IjkVideoActicity;
import com.easefun.polyvsdk.video.MediaController;
import com.easemob.chat.EMChat;
import com.easemob.hx.activity.ChatActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.main.LoginActivity;
import com.zalletra.adapters.BookDetailStandDetaAdapter;
import com.zalletra.bean.BookDetailBean1;
import com.zalletra.bean.CourseHourListEntity;
import com.zalletra.bean.CreateDingdanBean;
import com.zalletra.main.MyBookDetailsTwo;
import com.zalletra.main.OrderAddress;
import com.zalletra.main.R;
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
import com.zalletra.view.MyListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the click listener for the main page views that initView and the detail reply wire to
 * it; the back arrow, the session popup and the two dialogs use their own anonymous listeners
 * instead.
 */
public class BookDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Counter that handler writes into btn_apply_success; each message with what 1 shows the
     * current value and then increments it, so three messages in a row show 0, 1 and 2.
     */
    private int i = 0;
    // 测评按钮
    private TextView ib_comment_ceping;
    // 顶部标题
    private TextView tv_classname;
    // 导入要用到的activity
    protected Activity mActivity;
    // 导入开课时间
    private TextView daodu_renwu_time;
    // 导入价格
    private TextView daodu_renwu_price;
    // 导入报名按钮
    private Button btn_apply;
    // 热门课程报名按钮
    private Button btn_apply_success;
    // 咨询按钮
    private TextView btn_share;
    // 返回按钮
    private ImageButton ib_back;
    // 导入收藏类型定一个变量
    private LinearLayout ll_collect;
    // 导入收藏类型定一个变量
    private ImageView iv_ll_collect;
    // 导入标准类型定一个变量
    private LinearLayout ll_standard;
    // 导入说明类型定一个变量
    private RelativeLayout rl_bookDetail_shuoming;
    // 导入计划类型定一个变量
    private RelativeLayout rl_bookDetail_plan;
    // 导入教师类型定一个变量
    private RelativeLayout rl_bookDetail_teacher;
    // 导入资料类型定一个变量
    private RelativeLayout rl_bookDetail_means;
    // 导入说明类型定一个图标
    private ImageView iv_shuoming;
    // 导入计划类型定一个图标
    private ImageView iv_plan;
    // 导入教师类型定一个图标
    private ImageView iv_teacher;
    // 导入资料类型定一个图标
    private ImageView iv_means;
    // 导入说明类型
    private TextView shuoming;
    // 导入计划类型
    private TextView plan;
    // 导入教师类型
    private TextView teacher;
    // 导入资料类型
    private TextView means;
    // 导入说明类型下划线
    private View view_shuoming;
    // 导入计划类型下划线
    private View view_plan;
    // 导入教师类型下划线
    private View view_teacher;
    // 导入资料类型下划线
    private View view_means;
    // 标题
    private String title;
    // 产品ID
    private String courseId;
    //导入课程的图片路径
    private String courseCover;
    //用于存储上课时间
    private String courseStartTime;
    // 用户的注册ID
    private String regNumber;
    // 服务器返回的值
    private String respose;
    // 服务器返回的值解析后的实体
    private BookDetailBean1 bookDetailBean = new BookDetailBean1();
    //课次编号
    private int courseHoursId = 0;
    /**
     * Content block shown with the description tab and hidden for the plan, teacher and file tabs;
     * changeToLandscape hides it and changeToPortrait shows it again.
     */
    private LinearLayout ll_new1;//说明
    /**
     * Anchor handed to applyStandardDeate by every caller in this class; the session popup is
     * placed at this view's screen position. The orientation methods hide and show it along with
     * the other page blocks.
     */
    private RelativeLayout fl_new;//弹出框
    /**
     * Views of the session popup. They are looked up again each time applyStandardDeate inflates a
     * new popup, so they always refer to the most recent popup rather than to the main layout.
     */
    private ImageView iv_cacle;
    /**
     * Twelve session cells laid out as four rows of three; the name gives row then column, so list
     * index k lands in row k / 3 and column k % 3, e.g. index 4 goes to tv_two_two and index 9 to
     * tv_four_one.
     */
    private TextView tv_one_one;
    private TextView tv_one_two;
    private TextView tv_one_three;
    /**
     * List inside the popup that shows the weekly schedule of the picked session through
     * BookDetailStandDetaAdapter; it is refilled only when the picked session has weeks.
     */
    private MyListView lv_anpai;
    /**
     * Wrapper around the schedule list, made visible when a cell is selected and hidden again when
     * that cell is deselected.
     */
    private LinearLayout ll;
    /**
     * Popup footer: the price line, the next-step button that continues to sign-up or ordering,
     * and two icons, one for collecting and one that closes the popup.
     */
    private TextView pop_daodu_renwu_price;
    private TextView pop_btn_next;
    private ImageView pop_iv_ll_collect;
    private ImageView pop_iv_select_time;
    private TextView tv_two_one;
    private TextView tv_two_two;
    private TextView tv_two_three;
    private TextView tv_three_one;
    private TextView tv_three_two;
    private TextView tv_three_three;
    private TextView tv_four_one;
    private TextView tv_four_two;
    private TextView tv_four_three;
    /**
     * Markers over the matching cells, one per cell in the same row and column order; a marker is
     * shown when that session's quantity is zero or less and hidden otherwise.
     */
    private ImageView iv_one_one;
    private ImageView iv_one_two;
    private ImageView iv_one_three;
    private ImageView iv_two_one;
    private ImageView iv_two_two;
    private ImageView iv_two_three;
    private ImageView iv_three_one;
    private ImageView iv_three_two;
    private ImageView iv_three_three;
    private ImageView iv_four_one;
    private ImageView iv_four_two;
    private ImageView iv_four_three;

    /**
     * Current session popup; replaced each time applyStandardDeate runs and dismissed by the close
     * icon, the time icon or the next-step button.
     */
    private PopupWindow popupWindow;
    private WindowManager wm;
    /**
     * Screen width and height in pixels, read once in onCreateView; the popup takes two fifths of
     * the width and half the height, so 1080 by 1920 gives a 432 by 960 popup.
     */
    int w;
    int h;
    /**
     * Width-to-height ratio used only to derive adjusted_h.
     */
    float ratio;
    /**
     * Height that fits the full width at that ratio, rounded up; a 720-pixel width gives about
     * 432.
     */
    int adjusted_h;
    //视频
    private FrameLayout fl_video;
    /**
     * Embedded player; its position is saved in onStop, restored when it becomes prepared, and the
     * headset receiver pauses or starts it.
     */
    IjkVideoView videoview;
    MediaController mediaController;
    /**
     * Loading indicator for the embedded player, hidden in initView and set to GONE again when the
     * full-screen player is launched from the video button.
     */
    ProgressBar progressBar;
    private int isStart;

    /**
     * Receiver for headset plug events; created and registered in onCreateView, unregistered in
     * onDestroy.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * Last playback position read from the player, written by onStop and by both orientation
     * methods and read when the player becomes prepared; a value of 0 means there is nothing to
     * seek back to.
     */
    private int stopPosition = 0;//定义进度条停留的位置
    /**
     * Inverted by each orientation method instead of being assigned a fixed value, so its value
     * depends on how many of those calls have run.
     */
    private boolean isLandscape = false;//定义横竖屏
    /**
     * Third page block that the orientation methods hide for full-screen video and show again
     * afterwards.
     */
    private RelativeLayout rl_new;

    /**
     * Caches the host activity once; every later step, including callbacks that run after network
     * replies and timer tasks, goes through mActivity rather than calling getActivity again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    /**
     * Raised when the main button starts the free-course eligibility check; pop_btn_next then
     * signs up directly through applyData instead of showing the confirmation dialog a second
     * time.
     */
    private Boolean isCheckedBtn = false;
    /**
     * Handles messages posted by task; only what 1 is acted on, and any other value falls through
     * to the superclass without touching views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Integer.toString of the current count goes on the button before the
                    // post-increment takes effect, so the first message shows 0.
                    btn_apply_success.setText(Integer.toString(i++));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Timer cancelled in onDestroy. Its task only posts message 1 to handler, so the button text
     * changes on the handler's thread rather than on the timer thread.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // A fresh Message is built on each run because a Message that has been sent belongs to
            // the queue until it is handled.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * Builds the page and starts both network requests. getArguments must carry title, productId
     * and courseCover; with no argument bundle the first getString call throws a
     * NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // the container the fragment is placed in.
        View view = View.inflate(mActivity, R.layout.fragment_book_detail_center, null);
        // 导入控件
        initView(view);
        //创建DisplayImageOptions对象
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // 接收Course的activity存入进来的值
        Bundle bundle = getArguments();
        // The keys read here must match those the caller puts in the arguments; productId becomes
        // courseId, which every request URL, intent and collect call below uses.
        title = bundle.getString("title");
        courseId = bundle.getString("productId");
        courseCover = bundle.getString("courseCover");

        // 用于获取app中是否保存的有用户的注册Id used to obtain app storage user is
        // registered ID
        regNumber = StoreUtils.getProperty(mActivity, "KEY_REG_NUMBER");
        //传过去商品id传过去
        mActivity.getIntent().putExtra("productId", courseId);
        //  get the width and height of the screen
        wm = mActivity.getWindowManager();
        // Screen size is read from the default display once; rotating later does not update w and
        // h, so popups opened after a rotation still use the first size.
        w = wm.getDefaultDisplay().getWidth();
        h = wm.getDefaultDisplay().getHeight();
        //height scaling factor
        ratio = 1.6666666F;
        // ratio is a float, so w / ratio is float division before Math.ceil rounds up and the cast
        // truncates to int.
        adjusted_h = (int) Math.ceil(w / ratio);

        /**再onCreateView中注册一个监听耳机状态的广播*/
        registerHeadsetPlugReceiver();

        // Created only the first time the view is built; later requests replace this field with
        // dialogs from AbDialogUtil, and getDataFromServer shows and dismisses whatever the field
        // holds at that moment.
        if (dialogProgressHelper == null) {
            dialogProgressHelper = DialogProgressHelper.show(mActivity, "",
                    true, false, false, null);
        }

        // This primes the stored isapplyClass flag. It runs beside the detail request and keeps
        // its own reply, so either of the two may finish first.
        getApplyClass1();
        // 获取服务器数据
        getDataFromServer();
        return view;
    }

    /**
     * initialization controls
     */
    private void initView(View view) {

        // The back arrow finishes the host activity from its own listener, so it does not pass
        // through onClick.
        ib_back = (ImageButton) view.findViewById(R.id.main_top_left);
        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // collection
        ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
        // ll_collect and the other main views set to this fragment end in onClick, which switches
        // on the clicked view's id.
        ll_collect.setOnClickListener(this);
        iv_ll_collect = (ImageView) view.findViewById(R.id.iv_ll_collect);
        // 标准
        ll_standard = (LinearLayout) view.findViewById(R.id.ll_standard);
        ll_standard.setOnClickListener(this);
        // 说明类型
        rl_bookDetail_shuoming = (RelativeLayout) view.findViewById(R.id.rl_bookDetail_shuoming);
        rl_bookDetail_shuoming.setOnClickListener(this);
        // 计划类型
        rl_bookDetail_plan = (RelativeLayout) view.findViewById(R.id.rl_bookDetail_plan);
        rl_bookDetail_plan.setOnClickListener(this);
        // 教师类型
        rl_bookDetail_teacher = (RelativeLayout) view.findViewById(R.id.rl_bookDetail_teacher);
        rl_bookDetail_teacher.setOnClickListener(this);
        // 资料类型
        rl_bookDetail_means = (RelativeLayout) view.findViewById(R.id.rl_bookDetail_means);
        rl_bookDetail_means.setOnClickListener(this);
        // 说明类型图标
        iv_shuoming = (ImageView) view.findViewById(R.id.iv_shuoming);
        // 计划类型图标
        iv_plan = (ImageView) view.findViewById(R.id.iv_plan);
        // 教师类型图标
        iv_teacher = (ImageView) view.findViewById(R.id.iv_teacher);
        // 资料类型图标
        iv_means = (ImageView) view.findViewById(R.id.iv_means);
        // Tab labels whose text colors selectItem switches between the highlight color and gray.
        shuoming = (TextView) view.findViewById(R.id.shuoming);
        plan = (TextView) view.findViewById(R.id.plan);
        teacher = (TextView) view.findViewById(R.id.teacher);
        means = (TextView) view.findViewById(R.id.means);
        // 说明类型下划线
        view_shuoming = view.findViewById(R.id.view_shuoming);
        // 计划类型下划线
        view_plan = view.findViewById(R.id.view_plan);
        // 教师类型下划线
        view_teacher = view.findViewById(R.id.view_teacher);
        // 资料类型下划线
        view_means = view.findViewById(R.id.view_means);
        // 说明类型下划线
        view_shuoming = view.findViewById(R.id.view_shuoming);
        // 计划类型下划线
        view_plan = view.findViewById(R.id.view_plan);
        // 教师类型下划线
        view_teacher = view.findViewById(R.id.view_teacher);
        // 资料类型下划线
        view_means = view.findViewById(R.id.view_means);

        // Video frame and the page blocks around it; the orientation methods resize fl_video and
        // hide or show ll_new1, fl_new and rl_new.
        fl_video = (FrameLayout) view.findViewById(R.id.fl_video);
        ll_new1 = (LinearLayout) view.findViewById(R.id.ll_new1);
        fl_new = (RelativeLayout) view.findViewById(R.id.fl_new);
        rl_new = (RelativeLayout) view.findViewById(R.id.rl_new);
        // use_vedio, viewpagerId and video_frequency are declared further down in the class; their
        // visibility is set once the detail reply arrives.
        use_vedio = (ImageView) view.findViewById(R.id.use_vedio);
        // 开课时间
        daodu_renwu_time = (TextView) view.findViewById(R.id.daodu_renwu_time);
        // 报名价格
        daodu_renwu_price = (TextView) view.findViewById(R.id.daodu_renwu_price);
        // 咨询按钮控件
        btn_share = (TextView) view.findViewById(R.id.ib_comment);

        // Evaluation entry, made visible only when the detail reply marks its evaluation flag as
        // Y; its click opens the session popup when sessions exist.
        ib_comment_ceping = (TextView) view.findViewById(R.id.ib_comment_ceping);
        ib_comment_ceping.setOnClickListener(this);

        viewpagerId = (ImageView) view.findViewById(R.id.viewpagerId);
        video_frequency = (ImageView) view.findViewById(R.id.video_frequency);
        // 报名
        btn_apply = (Button) view.findViewById(R.id.btn_apply);
        // Second action button, shown in place of btn_apply when the course is full, has started,
        // or a sign-up succeeded.
        btn_apply_success = (Button) view.findViewById(R.id.btn_apply_success);
        btn_apply_success.setOnClickListener(this);
        // 顶部标题
        tv_classname = (TextView) view.findViewById(R.id.main_top_title);
        if (isStart == 1) {
            btn_apply.setText("已开始");
        }
        // The player and its loading indicator are bound here so the prepared listener below can
        // reach them.
        videoview = (IjkVideoView) view.findViewById(R.id.videoview);
        progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress11);
        progressBar.setVisibility(View.INVISIBLE);

        // When the player becomes prepared, the page returns to its normal layout and any saved
        // position is restored.
        videoview.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                LogUtil.e("ssssssss", "wo  ou  le");
                // changeToPortrait overwrites stopPosition with the player's current position, so
                // the saved value is copied before that call.
                int savedPosition = stopPosition;
                changeToPortrait();
                // A saved position above 0 is restored by seeking and then pausing, so playback
                // waits for the user after coming back; e.g. a position saved as 42000 seeks there
                // and pauses.
                if (savedPosition > 0) {
                    //继续播放
                    videoview.seekTo(savedPosition);
                    videoview.pause();
                }
            }
        });

        // Status changes from the player are received but not acted on.
        videoview.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
            @Override
            public void onStatus(int state) {
            }
        });

        // The video trigger and the consult button route to onClick with the other main views.
        video_frequency.setOnClickListener(this);

        btn_share.setOnClickListener(this);

    }

    /**
     * Saves the player position when the fragment stops, so the prepared listener can seek back to
     * it when the player prepares again.
     */
    @Override
    public void onStop() {
        super.onStop();
        //onStop的时候保存位置
        stopPosition = videoview.getCurrentPosition();
    }

    // 获取服务器数据
    private void getDataFromServer() {
        // 利用拼接的方式获取服务器携带的数据
        String url = ServiceUtils.SERVICE_SERVICES_ADDR
                + "v2/productCourseInterface/getProductCourseDetail.htm"
                + "?memberId=" + regNumber + "&productId=" + courseId;
        // preTask shows the shared progress dialog, doInBack fetches the reply into respose, and
        // postTask dismisses the dialog and applies the reply to the views.
        new MyAsyncTask() {
            @Override
            public void preTask() {
                // Shows whichever dialog dialogProgressHelper holds; on the first request that is
                // the one created in onCreateView.
                dialogProgressHelper.show();
            }

            @Override
            public void doInBack() {
                // The raw reply is kept in the shared field respose; the description and plan tab
                // clicks test it later, and getApplyClass also writes into it.
                respose = HttpHelper.get(url);
                LogUtil.e("bookDetai", url);
                if (respose.equals("")
                        || respose.equals("{\"error\":\"0\"}")
                        || respose
                        .equals("{\"error\":-1}")
                        || respose
                        .equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}")) {

                } else if (respose
                        .equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100020,\"isSignUp\":0}")) {
                }
            }

            @Override
            public void postTask() {
                dialogProgressHelper.dismiss();
                // Only replies other than the empty string and three fixed error bodies are
                // parsed; for any of those four the page keeps its initial state and btn_apply
                // gets no click listener.
                if (!respose.equals("")
                        && !respose
                        .equals("{\"error\":\"0\"}")
                        && !respose
                        .equals("{\"error\":-1}")
                        && !respose
                        .equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}")) {
                    // Replaces the default bean created when the field was initialized; until this
                    // line runs, click handlers read that empty default.
                    bookDetailBean = JsonUtil
                            .parseJsonToBean(
                                    respose,
                                    BookDetailBean1.class);
                    // The flag is compared as "Y".equals, so a null flag hides the evaluation
                    // entry instead of throwing.
                    if ("Y".equals(bookDetailBean.getIsEvaluation())) {
                        ib_comment_ceping.setVisibility(View.VISIBLE);
                    } else {
                        ib_comment_ceping.setVisibility(View.GONE);
                    }
                    // 开课时间
                    courseStartTime = bookDetailBean.getCourseStartTime();
                    daodu_renwu_time.setText("时间:" + courseStartTime);
                    // Any non-zero collect flag shows the collected icon; zero leaves the icon the
                    // layout defines.
                    if (bookDetailBean.getIsCollect() != 0) {
                        iv_ll_collect
                                .setImageResource(R.drawable.icon_shuoming_collect);
                    }
                    tv_classname.setText(title);
                    // The description tab is loaded first, with the bean passed as a serializable
                    // argument under the key bookDetailBean.
                    ShuomingFragment shuomingFragment = new ShuomingFragment();
                    Bundle data = new Bundle();
                    data.putSerializable("bookDetailBean",
                            bookDetailBean);
                    shuomingFragment.setArguments(data);
                    // commitAllowingStateLoss lets the replace go through even if the reply
                    // arrives after the fragment's state was saved, where a plain commit would
                    // throw.
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fl_conter,
                                    shuomingFragment)
                            .commitAllowingStateLoss();

                    //报名价格
                    if (bookDetailBean.getCourseProductState() == 2) {
                        // State 2: sign-up label, and a price of 0 shows the free text instead of
                        // an amount; e.g. price 99 shows the fee text followed by 99.
                        btn_apply.setText("我要报名");
                        if (bookDetailBean.getShopPrice() == 0) {
                            daodu_renwu_price.setText("免费");
                        } else {
                            daodu_renwu_price.setText("费用：¥" + bookDetailBean.getShopPrice());
                        }
                    }
                    // State 0 also shows the sign-up label, but prints the amount even when it is
                    // 0.
                    if (bookDetailBean.getCourseProductState() == 0) {
                        btn_apply.setText("我要报名");
                        daodu_renwu_price.setText("费用：¥" + bookDetailBean.getShopPrice());
                    }
                    // State 4 forwards to MyBookDetailsTwo with title, courseId and the cover as
                    // url, then finishes the host activity; the label set after that only changes
                    // a view that is closing.
                    if (bookDetailBean.getCourseProductState() == 4) {
                        Intent intent = new Intent(mActivity,
                                MyBookDetailsTwo.class);
                        intent.putExtra("title", title);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("url", courseCover);
                        startActivity(intent);
                        mActivity.finish();
                        btn_apply.setText("已报名");
                    }
                    // State 3 swaps btn_apply for btn_apply_success with the full message and
                    // hides collect, session picker and price.
                    if (bookDetailBean.getCourseProductState() == 3) {
                        btn_apply_success.setVisibility(View.VISIBLE);
                        btn_apply_success.setText("导读已报满");
                        ll_collect.setVisibility(View.INVISIBLE);
                        ll_standard.setVisibility(View.INVISIBLE);
                        btn_apply.setVisibility(View.GONE);
                        daodu_renwu_price.setVisibility(View.GONE);
                    }
                    // State 5 forwards in the same way as state 4.
                    if (bookDetailBean.getCourseProductState() == 5) {
                        Intent intent = new Intent(mActivity,
                                MyBookDetailsTwo.class);
                        intent.putExtra("title", title);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("url", courseCover);
                        startActivity(intent);
                        mActivity.finish();
                        btn_apply.setText("订单处理中");
                    }
                    // State 1 hides collect and the session picker but keeps btn_apply visible;
                    // clicking it in this state does nothing.
                    if (bookDetailBean.getCourseProductState() == 1) {
                        ll_collect.setVisibility(View.INVISIBLE);
                        ll_standard.setVisibility(View.INVISIBLE);
                        btn_apply.setText("已下架！");
                    }
                    // State 6 hides the same views as state 3 and shows the started message on
                    // btn_apply_success.
                    if (bookDetailBean.getCourseProductState() == 6) {
                        btn_apply_success.setVisibility(View.VISIBLE);
                        btn_apply_success.setText("导读已开始");
                        ll_collect.setVisibility(View.INVISIBLE);
                        ll_standard.setVisibility(View.INVISIBLE);
                        btn_apply.setVisibility(View.GONE);
                        daodu_renwu_price.setVisibility(View.GONE);
                    }
                    // btn_apply becomes clickable only after a parsed reply, so a press before the
                    // reply or after an error body has no effect.
                    btn_apply.setOnClickListener(BookDetailFragment.this);
                    if (!respose.equals("")) {
                        // An empty video id hides the video trigger, overlay and player; any other
                        // id shows the trigger and overlay. The detail cover is loaded into
                        // viewpagerId in both cases.
                        if (bookDetailBean.getVideoVid().equals("")) {
                            video_frequency.setVisibility(View.GONE);
                            use_vedio.setVisibility(View.INVISIBLE);
                            videoview.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(bookDetailBean.getDetailCover(), viewpagerId);
                        } else {
                            use_vedio.setVisibility(View.VISIBLE);
                            video_frequency.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(bookDetailBean.getDetailCover(), viewpagerId);
                        }
                    }

                }

            }
        }.execute();

    }

    // 给点击的控件添加方法
    @Override
    public void onClick(View v) {
        Boolean islogin = null;
        Intent intent;
        // Switches on the clicked view's id; most cases read bookDetailBean, which is still the
        // empty default until the detail reply has been parsed.
        switch (v.getId()) {
            // 视频
            case R.id.video_frequency:
                // Records the video event with the statistics library before checking the id.
                StatService.onEvent(mActivity, "bookdetail_shipin", "导读详情-视频", 1);
                // A video id of NoAuthorize only shows a toast; any other id starts
                // IjkVideoActicity with the id as the vid extra.
                if (bookDetailBean.getVideoVid().equals("NoAuthorize")) {
                    Toast.makeText(mActivity, "没有授权", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Intent playLocal = new Intent(mActivity, IjkVideoActicity.class);
                    playLocal.putExtra("vid", bookDetailBean.getVideoVid());
                    mActivity.startActivity(playLocal);
                    viewpagerId.setVisibility(View.VISIBLE);
                    video_frequency.setVisibility(View.VISIBLE);
                }
                break;
            // The full and started states only show toasts; any other state opens MyBookDetailsTwo
            // without finishing this page.
            case R.id.btn_apply_success:
                if (bookDetailBean.getCourseProductState() == 3) {
                    Toast.makeText(mActivity, "已经报满，请关注经典导读", Toast.LENGTH_SHORT).show();
                } else if (bookDetailBean.getCourseProductState() == 6) {
                    Toast.makeText(mActivity, "导读已经开始，停止报名！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent(mActivity,
                            MyBookDetailsTwo.class);
                    intent2.putExtra("title", title);
                    intent2.putExtra("courseId", courseId);
                    intent2.putExtra("url", courseCover);
                    startActivity(intent2);
                }
                break;
            // 返回键
            case R.id.main_top_left:
                mActivity.finish();
                break;
            // Consult: records the event, then requires a stored member id before opening the
            // chat.
            case R.id.ib_comment:
                islogin = isLogin();
                StatService.onEvent(mActivity, "bookdetail_zixun", "导读详情-咨询", 1);
                if (!islogin) {
                    // Not logged in: opens LoginActivity with courseId, title and backBaoming set
                    // to true, then finishes this page.
                    Intent intent1 = new Intent(mActivity,
                            LoginActivity.class);
                    intent1.putExtra("courseId", courseId);
                    intent1.putExtra("title", title);
                    intent1.putExtra("backBaoming", true);
                    startActivity(intent1);
                    mActivity.finish();
                } else {
                    // The consult button's visibility follows the chat library's login state at
                    // the moment of the click.
                    if (!EMChat.getInstance().isLoggedIn()) {
                        btn_share.setVisibility(View.GONE);
                    } else {
                        btn_share.setVisibility(View.VISIBLE);
                    }
                    // Opens the chat screen with an extra naming the customer-service account.
                    intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("云舒写移动客服", "customerServiceAdmin1");
                    startActivity(intent);
                }
                break;
            // The toast appears on every press; when the bean has sessions the session popup opens
            // as well, and with none only a log line is written.
            case R.id.ib_comment_ceping:
                Toast.makeText(mActivity,"报名后才能进入测评", Toast.LENGTH_SHORT).show();
                if (bookDetailBean.getCourseHourList().size() == 0) {
                    LogUtil.e("sasasa", "sasas");
                } else {
                    applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                }
                break;
            // 说明
            case R.id.rl_bookDetail_shuoming:
                // selectItem restyles the four tabs, then the shared content area fl_conter is
                // replaced with the tab's fragment.
                selectItem(0);
                ll_new1.setVisibility(View.VISIBLE);
                ShuomingFragment shuomingFragment = new ShuomingFragment();
                // Loading is skipped when respose is empty or the -1 error body; respose may hold
                // the eligibility reply instead if getApplyClass ran after the detail request.
                if (respose.equals("") || respose.equals("{\"error\":-1}")) {

                } else {
                    Bundle data = new Bundle();
                    data.putSerializable("bookDetailBean", bookDetailBean);
                    shuomingFragment.setArguments(data);
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_conter, shuomingFragment).commit();
                }
                break;
            // 计划
            case R.id.rl_bookDetail_plan:

                selectItem(1);
                ll_new1.setVisibility(View.GONE);
                if (respose.equals("") || respose.equals("{\"error\":-1}")) {

                } else {
                    // The plan fragment is created without arguments, under the same respose check
                    // as the description tab.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_conter, new PlanFragment()).commit();
                }
                break;
            // 教师
            case R.id.rl_bookDetail_teacher:
                selectItem(2);
                ll_new1.setVisibility(View.GONE);
                // The teacher and file tabs load without checking respose.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_conter, new TeacherFragment()).commit();
                break;
            // 资料
            case R.id.rl_bookDetail_means:
                selectItem(3);
                ll_new1.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_conter, new FileFragment()).commit();
                break;
            // 收藏
            case R.id.ll_collect:
                // An empty or null member id blocks collecting with a toast; with an id, a collect
                // flag of 0 sends the request and any other value only shows a toast.
                if ("".equals(regNumber) || regNumber == null) {
                    Toast.makeText(mActivity, "登录后才能收藏,请先登录", Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (bookDetailBean.getIsCollect() == 0) {
                        applyCollectServer();
                    } else {
                        Toast.makeText(mActivity, "已加入收藏,可以到我的订单与收藏中查看",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // Opens the session popup when the bean has sessions; with none only a log line is
            // written.
            case R.id.ll_standard:
                if (bookDetailBean.getCourseHourList().size() == 0) {
                    LogUtil.e("sasasa", "sasas");
                } else {
                    applyStandardDeate(fl_new, bookDetailBean.getCourseHourList());
                }

                break;
            case R.id.btn_apply:
                // Records the sign-up event, then requires a stored member id; without one it goes
                // to LoginActivity and finishes this page.
                StatService.onEvent(mActivity, "bookdetail_baoming", "导读详情-我要报名", 1);
                islogin = isLogin();
                if (!islogin) {
                    Intent intent1 = new Intent(mActivity,
                            LoginActivity.class);
                    intent1.putExtra("courseId", courseId);
                    intent1.putExtra("title", title);
                    intent1.putExtra("backBaoming", true);
                    startActivity(intent1);
                    mActivity.finish();
                } else {
                    // State 2 with price 0 is the free path: isCheckedBtn is raised and the
                    // eligibility check runs, which may lead to the confirmation dialog or the
                    // alert.
                    if (bookDetailBean.getCourseProductState() == 2 && bookDetailBean.getShopPrice() == 0) {
                        LogUtil.e("sdfsfsdf", bookDetailBean.getStudentCourseNum() + "");
                        isCheckedBtn = true;
                        getApplyClass();
                    }
                    // State 2 with a price, and state 0 below, share one rule: with courseHoursId
                    // 0 the session popup opens; with a picked session the button is disabled and
                    // an order is created.
                    if (bookDetailBean.getCourseProductState() == 2 && bookDetailBean.getShopPrice() != 0) {
                        LogUtil.e("courseHoursId", "courseHoursId");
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

                    if (bookDetailBean.getCourseProductState() == 0) {
                        LogUtil.e("courseHoursId", "courseHoursId");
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
                    // The remaining checks only show toasts for states 5, 3 and 6; state 1 does
                    // nothing, and states 0 and 2 pass through the innermost check without effect.
                    if (bookDetailBean.getCourseProductState() == 5) {
                        Toast.makeText(mActivity, "已付款成功，等到处理", Toast.LENGTH_SHORT).show();
                    } else {
                        if (bookDetailBean.getCourseProductState() == 1) {

                        } else {
                            if (bookDetailBean.getCourseProductState() == 3) {
                                Toast.makeText(mActivity, "已经报满，请关注一起导读", Toast.LENGTH_SHORT).show();
                            } else {
                                if (bookDetailBean.getCourseProductState() == 6) {
                                    Toast.makeText(mActivity, "导读已经开始，停止报名！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Free sign-up: sends memberId, productId and courseHoursId with a GET. Both callers in this
     * class check that courseHoursId is not 0 before calling.
     */
    private void applyData() {
        // Replaces the shared progress dialog handle with a new dialog, which the callbacks below
        // close.
        dialogProgressHelper = AbDialogUtil.showProcessDialog(BookDetailFragment.this.mActivity, null);
        Toast.makeText(mActivity, "正在报名.....", Toast.LENGTH_SHORT).show();

        String url = ServiceUtils.SERVICE_SERVICES_ADDR + "v2/productCourseInterface/signUpProductCourse.do?" +
                "memberId=" + regNumber + "&productId=" + courseId + "&productCourseHoursId=" + courseHoursId;
        HttpUtils http = new HttpUtils();
        // The request runs through xUtils HttpUtils; the reply arrives in onSuccess, or onFailure
        // for network errors.
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                LogUtil.e("dsfsfewfsefsefeswf", responseInfo.result);
                // Only the exact success body and the exact already-signed-up body below change
                // the page; any other body just closes the progress dialog.
                if (responseInfo.result.equals("{\"state\":\"0\",\"msg\":\"报名成功\"}")) {
                    btn_apply_success.setVisibility(View.VISIBLE);
                    btn_apply.setVisibility(View.GONE);
                    // Announces the sign-up with a broadcast of action myBookDetail for any
                    // receiver registered for it.
                    Intent intent = new Intent();
                    //设置action
                    intent.setAction("myBookDetail");
                    //发送广播
                    mActivity.sendBroadcast(intent);
                    // After 50 ms the timer thread opens MyBookDetailsTwo with courseId and
                    // finishes the host activity; the task cancels its own timer first so the
                    // timer's thread ends.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            Intent intent = new Intent(BookDetailFragment.this.mActivity,
                                    MyBookDetailsTwo.class);
                            intent.putExtra("courseId", courseId);
                            BookDetailFragment.this.startActivity(intent);
                            BookDetailFragment.this.mActivity.finish();
                        }
                    };
                    timer.schedule(task, 50);
                }

                // Already signed up: sends the same broadcast and redirect, but only shows
                // btn_apply_success without hiding btn_apply.
                if (responseInfo.result.equals("{\"state\":\"0\",\"msg\":\"已报名，不能重复报名\"}")) {
                    Intent intent = new Intent();
                    //设置action
                    intent.setAction("myBookDetail");
                    //发送广播
                    mActivity.sendBroadcast(intent);

                    btn_apply_success.setVisibility(View.VISIBLE);
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            Intent intent = new Intent(BookDetailFragment.this.mActivity,
                                    MyBookDetailsTwo.class);
                            intent.putExtra("courseId", courseId);
                            BookDetailFragment.this.startActivity(intent);
                            BookDetailFragment.this.mActivity.finish();
                        }
                    };
                    timer.schedule(task, 50);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure closes the dialog and asks the user to press again; no state is
                // changed, so the same press repeats the request.
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                LogUtil.e("AASas", s);
                Toast.makeText(BookDetailFragment.this.mActivity, "请重新点击，网络有点问题哦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 检查SharedPreferences中是否有用户信息
     *
     * @return true 已登录 false 未登录
     */
    public boolean isLogin() {
        // Reads the stored id on every call, unlike regNumber, which is captured once in
        // onCreateView; an empty or null value counts as logged out.
        String phoneNumber = StoreUtils.getProperty(mActivity,
                "KEY_REG_NUMBER");
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed gates the headset receiver: a plug-in event starts playback only while this
        // fragment is resumed.
        resumed = true;
        // Page statistics are paired: onResume starts the page visit and onPause ends it.
        StatService.onResume(mActivity);

    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        StatService.onPause(mActivity);
    }

    /**
     * True between onResume and onPause; read only by the headset receiver.
     */
    private boolean resumed = false;

    /**
     * Eligibility check run from the sign-up button on the free path; unlike getApplyClass1 it
     * shows a progress dialog, stores the reply in respose and acts on it.
     */
    private void getApplyClass() {
        new MyAsyncTask(){

            @Override
            public void preTask() {
                dialogProgressHelper = AbDialogUtil.showProcessDialog(BookDetailFragment.this.mActivity, null);
            }

            @Override
            public void doInBack() {
                // The check sends only the member id, so it applies to the user as a whole, not to
                // this course.
                String	url = ServiceUtils.SERVICE_SERVICES_ADDR + "v1/productCourseInterface/isCanSignUp.do?memberId=" + regNumber;
                respose = HttpHelper.get(url);
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // The can-sign-up body stores isapplyClass as true and opens the confirmation
                // dialog; the already-signed-up body opens the alert and stores false; any other
                // body only closes the progress dialog.
                if (respose.equals("{\"error\":\"0\",\"msg\":\"可以报名\"}")) {
                    StoreUtils.setIschecked(mActivity, "isapplyClass", true);
                    applyClass();
                }
                if (respose.equals("{\"error\":\"1\",\"msg\":\"你已报名了免费的课程，不能再报名了\"}")) {
                    applyAlert();
                    StoreUtils.setIschecked(mActivity, "isapplyClass", false);
                }
            }
        }.execute();
    }

    /**
     * Silent variant used at page start: no dialog and no follow-up view, only the stored
     * isapplyClass flag that pop_btn_next reads on the free path.
     */
    private void getApplyClass1() {
        new MyAsyncTask(){
            // Holds the reply inside this task, so the detail request's respose field is not
            // touched.
            private String canSignUp;

            @Override
            public void preTask() {
            }

            @Override
            public void doInBack() {
                String	url = ServiceUtils.SERVICE_SERVICES_ADDR + "v1/productCourseInterface/isCanSignUp.do?memberId=" + regNumber;
                canSignUp = HttpHelper.get(url);
            }

            @Override
            public void postTask() {
                // Any reply other than the two fixed bodies leaves the stored flag as it was.
                if (canSignUp.equals("{\"error\":\"0\",\"msg\":\"可以报名\"}")) {
                    StoreUtils.setIschecked(mActivity, "isapplyClass", true);
                }
                if (canSignUp.equals("{\"error\":\"1\",\"msg\":\"你已报名了免费的课程，不能再报名了\"}")) {
                    StoreUtils.setIschecked(mActivity, "isapplyClass", false);
                }
            }
        }.execute();
    }

    /**
     * Confirmation dialog for the free path; it replaces exitDialog, and both buttons share one
     * listener that switches on the view id.
     */
    private void applyClass() {
        exitDialog = new Dialog(mActivity, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(mActivity) .inflate(R.layout.sign_up_layout, null);
        exitDialog.setContentView(dialogView);

        Button bt_back = (Button) dialogView.findViewById(R.id.bt_back);
        Button bt_apply = (Button) dialogView.findViewById(R.id.bt_apply);

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.bt_apply:
                        if (exitDialog != null) {
                            // Without a picked session the popup opens instead of signing up; with
                            // one, applyData sends the sign-up. The dialog closes in both cases.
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
                    // Any other id only closes the dialog.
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
     * Single-button alert shown when the user already used a free sign-up or the stored flag says
     * so; the button only closes it.
     */
    private void applyAlert() {
        exitDialog = new Dialog(mActivity, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(mActivity) .inflate(R.layout.alert_layout, null);
        exitDialog.setContentView(dialogView);

        TextView bt_apply = (TextView) dialogView.findViewById(R.id.bt_apply);
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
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

    //设置全屏播放模式
    public void changeToLandscape() {
        // fl_video gets fixed 500 by 200 pixel LinearLayout parameters, so its parent is expected
        // to be a LinearLayout.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(500, 200);
        fl_video.setLayoutParams(p);   //使设置好的布局参数应用到控件

        // The position is saved before the orientation request because a rotation can recreate the
        // activity and its player.
        stopPosition = videoview.getCurrentPosition();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置屏幕方向为横屏
        // The page blocks around the video are hidden so the player can take the screen.
        ll_new1.setVisibility(View.GONE);
        fl_new.setVisibility(View.GONE);
        rl_new.setVisibility(View.GONE);
        isLandscape = !isLandscape;
        // The player is given layout mode 2 here and layout mode 1 in portrait.
        videoview.setVideoLayout(2);
    }

    //设置部分屏模式
    public void changeToPortrait() {
        // Uses the same fixed size as landscape and brings the page blocks back; the prepared
        // listener calls it, so each prepared video resets these blocks to visible.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(500, 200);
        fl_video.setLayoutParams(p);   //使设置好的布局参数应用到控件

        stopPosition = videoview.getCurrentPosition();
        ll_new1.setVisibility(View.VISIBLE);
        fl_new.setVisibility(View.VISIBLE);
        rl_new.setVisibility(View.VISIBLE);
        isLandscape = !isLandscape;
        videoview.setVideoLayout(1);
    }

    /**
     * Cover image area filled from the detail cover URL; video_frequency is the play trigger and
     * use_vedio an overlay, both shown only when the reply has a video id.
     */
    private ImageView viewpagerId;
    private ImageView video_frequency;
    private ImageView use_vedio;

    /**
     * Built in onCreateView with memory and disk caching and RGB_565 bitmaps, which use two bytes
     * per pixel instead of four.
     */
    DisplayImageOptions options;//创建DisplayImageOptions对象
    /**
     * Raw HTTPS reply of the order request, parsed in postTask.
     */
    String myResult = null;//接收返回的值
    /**
     * Parsed order reply, replaced on each order request; dingdanBean holds its data part once the
     * reply parses.
     */
    private CreateDingdanBean dingdanB = new CreateDingdanBean();//创建订单的实体
    private CreateDingdanBean.DataEntity dingdanBean = new CreateDingdanBean.DataEntity();//创建订单的实体

    /**
     * Creates a payment order over HTTPS with member id, product id, device IP, the fixed android
     * type and the picked session id; every caller disables btn_apply first.
     */
    private void createDingdanRequest() {
        String url = ServiceUtils.SERVICE_PAYHTTPS_ADDR + "pay_mobile/pay/v1/create_order.do?memberId=" + regNumber
                + "&productId=" + courseId + "&clientIP=" + StringUtils.getLocalIpAddress(mActivity) + "&mobileType=android" + "&productCourseHoursId=" + courseHoursId;
        new MyAsyncTask() {

            @Override
            public void preTask() {
                // The order request takes over the shared progress dialog handle, which postTask
                // closes.
                dialogProgressHelper = AbDialogUtil.showProcessDialog(BookDetailFragment.this.mActivity, null);
            }

            @Override
            public void doInBack() {
                // requestHTTPSPage receives the context and a certificate address from
                // ServiceUtils along with the URL.
                myResult = HttpsHelper.requestHTTPSPage(mActivity,
                        url, ServiceUtils.SERVICE_CERHTTPS_ADDR);
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // The button is re-enabled before the reply is checked, so each outcome leaves it
                // usable.
                btn_apply.setEnabled(true);
                dingdanB = JsonUtil.parseJsonToBean(myResult, CreateDingdanBean.class);
                // A null parse result resets the label and stops without opening any page.
                if (dingdanB == null) {
                    btn_apply.setText("我要报名");
                    Toast.makeText(mActivity, "网络不给力！请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                dingdanBean = dingdanB.getData();
                // Return code 0 opens OrderAddress and finishes this page; the course fields come
                // from the first entry of the order data's course list, so a success reply needs
                // at least one entry.
                if (dingdanB.getReturnCode() == 0) {
                    Intent myIntent = new Intent(BookDetailFragment.this.mActivity, OrderAddress.class);
                    // String extras are built as an empty string plus the value, so a null value
                    // arrives as the text null rather than as a missing extra.
                    myIntent.putExtra("orderSn", "" + dingdanBean.getOrderSn());//订单编号
                    // Order state and amount are passed in their own types, without the string
                    // conversion.
                    myIntent.putExtra("orderState", dingdanBean.getOrderState());//订单状态
                    myIntent.putExtra("orderAmount", dingdanBean.getOrderAmount());//订单接口的合计
                    myIntent.putExtra("streetDetail", "" + dingdanBean.getStreetDetail());//地址详情
                    myIntent.putExtra("addressee", "" + dingdanBean.getAddressee());//收件人
                    myIntent.putExtra("mobile", "" + dingdanBean.getMobile());//手机
                    myIntent.putExtra("startTime", "" + dingdanBean.getCourseBean().get(0).getStartTime());//时间
                    myIntent.putExtra("courseGradeGroup", "" + dingdanBean.getCourseBean().get(0).getCourseGradeGroup());
                    myIntent.putExtra("shopPrice", "" + dingdanBean.getCourseBean().get(0).getShopPrice());//价格
                    myIntent.putExtra("productName", "" + dingdanBean.getCourseBean().get(0).getProductName());
                    myIntent.putExtra("showImageUrl", "" + dingdanBean.getCourseBean().get(0).getShowImageUrl());
                    myIntent.putExtra("courseId", "" + courseId);
                    myIntent.putExtra("courseTalkHours", "" + dingdanBean.getCourseBean().get(0).getCourseTalkHours());
                    startActivity(myIntent);
                    BookDetailFragment.this.mActivity.finish();
                } else if (dingdanB.getReturnCode() != 0) {
                    btn_apply.setText("我要报名");
                    Toast.makeText(mActivity, dingdanB.getReturnMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * 各课次选项的选中状态
     */
    private boolean isSelected1;
    /**
     * isSelected1 to isSelected12 follow the cell order of the popup grid; setFalse clears all
     * twelve whenever a cell becomes selected, so at most one stays true after a selection. They
     * are fields, so they carry over into the next popup.
     */
    private boolean isSelected2;
    private boolean isSelected3;
    private boolean isSelected4;
    private boolean isSelected5;
    private boolean isSelected6;
    private boolean isSelected7;
    private boolean isSelected8;
    private boolean isSelected9;
    private boolean isSelected10;
    private boolean isSelected11;
    private boolean isSelected12;

    /**
     * Registers for headset plug broadcasts on the host activity; onDestroy unregisters the same
     * receiver, so the two calls must stay paired.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mActivity.registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /**
     * 监听耳机状态改变的广播
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        /**
         * Log tag for this receiver.
         */
        private static final String TAG = "HeadsetPlugReceiver";

        /**
         * The platform's headset plug broadcast carries a state extra of 0 for unplugged and 1 for
         * plugged; intents without it are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断是否包含key
            if (intent.hasExtra("state")) {
                // Unplugging pauses regardless of lifecycle; plugging in starts playback only when
                // resumed is true.
                if (intent.getIntExtra("state", 0) == 0)
                    //返回0，表示未插入耳机
                    videoview.pause();
                else if (resumed && intent.getIntExtra("state", 0) == 1)
                    //返回1，表示耳机已插入
                    videoview.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        mActivity.unregisterReceiver(headsetPlugReceiver);
        // Cancelling the timer stops any scheduled task and lets its thread end.
        timer.cancel();
    }

    /**
     * 切换选中的标签，同时更新所有标签的图标、文字颜色和下划线。
     *
     * @param num
     */
    private void selectItem(int num) {
        // Each branch sets the chosen tab's pressed icon, highlight color and underline and resets
        // the other three; a value outside 0 to 3 changes nothing.
        if (num == 0) {
            iv_shuoming.setImageResource(R.drawable.icon_shuoming_shuoming_press);
            iv_plan.setImageResource(R.drawable.icon_shuoming_plan);
            iv_teacher.setImageResource(R.drawable.icon_shuoming_teacher);
            iv_means.setImageResource(R.drawable.icon_shuoming_file);

            // Colors are opaque ARGB: 0xff22cbdb for the chosen tab and 0xff9c9c9c for the others.
            shuoming.setTextColor(0xff22cbdb);
            plan.setTextColor(0xff9c9c9c);
            teacher.setTextColor(0xff9c9c9c);
            means.setTextColor(0xff9c9c9c);

            view_shuoming.setVisibility(View.VISIBLE);
            view_plan.setVisibility(View.INVISIBLE);
            view_teacher.setVisibility(View.INVISIBLE);
            view_means.setVisibility(View.INVISIBLE);
        }
        // Plan tab chosen.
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
        // Teacher tab chosen.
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
        // File tab chosen.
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

    /**
     * Shows the session picker anchored at parent and fills its grid from list; the listener built
     * at the end writes courseHoursId, which the sign-up and order paths read. Every caller in
     * this class passes a non-empty list.
     */
    public void applyStandardDeate(View parent, final List<CourseHourListEntity> list) {
        // A new popup layout is inflated on each call, so no selection survives in the views
        // themselves.
        View view = View.inflate(mActivity, R.layout.popupwind_bookdetail_layout_new, null);
        //创建popupwindow
        //第一个参数是弹出窗口显示的内容，第二个参数是弹出窗口的宽，第三个参数是弹出窗口的高
        popupWindow = new PopupWindow(view, w * 2 / 5, h / 2);
        //点击窗口外部可关闭
        popupWindow.setOutsideTouchable(true);
        //获取焦点
        popupWindow.setFocusable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The empty BitmapDrawable set as background just before lets outside touches and the back
        // key dismiss the popup on older platform versions.
        popupWindow.setTouchable(true);
        // Receives the anchor's screen x and y.
        int[] location = new int[2];
        popupWindow.showAsDropDown(parent, 0, 0);
        // The anchor's screen coordinates place the popup's top-left corner at the anchor's
        // top-left corner.
        parent.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
        // Binds the views of this popup; the fields are overwritten on every call, so views of an
        // earlier popup are no longer referenced here.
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
        iv_one_one = (ImageView) view.findViewById(R.id.iv_one_one);
        iv_one_two = (ImageView) view.findViewById(R.id.iv_one_two);
        iv_one_three = (ImageView) view.findViewById(R.id.iv_one_three);
        iv_two_one = (ImageView) view.findViewById(R.id.iv_two_one);
        iv_two_two = (ImageView) view.findViewById(R.id.iv_two_two);
        iv_two_three = (ImageView) view.findViewById(R.id.iv_two_three);
        iv_three_one = (ImageView) view.findViewById(R.id.iv_three_one);
        iv_three_two = (ImageView) view.findViewById(R.id.iv_three_two);
        iv_three_three = (ImageView) view.findViewById(R.id.iv_three_three);
        iv_four_one = (ImageView) view.findViewById(R.id.iv_four_one);
        iv_four_two = (ImageView) view.findViewById(R.id.iv_four_two);
        iv_four_three = (ImageView) view.findViewById(R.id.iv_four_three);
        // One branch per list size from 1 to 12; each fills cells 0 to size minus 1 and hides the
        // rest. A size above 12 matches no branch and leaves every cell as the layout defines it.
        if (list.size() == 1) {
            tv_one_one.setText(list.get(0).getCourseHour());
            // Quantity 0 or less shows the marker over the cell; e.g. quantity 3 hides it. Markers
            // of hidden cells are left as the layout sets them.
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

        // Two sessions fill the first two cells of row one; the rest of row one and rows two to
        // four are hidden.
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
        // Three sessions fill row one exactly; rows two to four are hidden.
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

        // Four sessions: index 3 starts row two in tv_two_one, and the remaining eight cells are
        // hidden.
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

        // Five sessions: indexes 3 and 4 go to the first two cells of row two.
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

        // Six sessions fill rows one and two; rows three and four are hidden.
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

        // Seven sessions: index 6 starts row three in tv_three_one.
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

        // Eight sessions: indexes 6 and 7 fill the first two cells of row three; tv_three_three
        // and row four are hidden.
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

        // Nine sessions fill rows one to three; row four is hidden.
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

        // Ten sessions: index 9 starts row four in tv_four_one; its other two cells are hidden.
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

        // Eleven sessions: indexes 9 and 10 fill the first two cells of row four; only
        // tv_four_three is hidden.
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

        // Twelve sessions fill the whole grid and nothing is hidden.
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


        // Popup footer views, bound after the grid is filled.
        lv_anpai = (MyListView) view.findViewById(R.id.lv_anpai);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        pop_iv_ll_collect = (ImageView) view.findViewById(R.id.pop_iv_ll_collect);
        pop_iv_select_time = (ImageView) view.findViewById(R.id.pop_iv_select_time);
        pop_daodu_renwu_price = (TextView) view.findViewById(R.id.pop_daodu_renwu_price);
        pop_btn_next = (Button) view.findViewById(R.id.pop_btn_next);
        // The popup's collect icon mirrors the bean's flag in the same way as the main page icon.
        if (bookDetailBean.getIsCollect() != 0) {
            pop_iv_ll_collect
                    .setImageResource(R.drawable.icon_shuoming_collect);
        }
        // Same price rule as state 2 on the main page: 0 shows the free text, anything else the
        // amount.
        if (bookDetailBean.getShopPrice() == 0) {
            pop_daodu_renwu_price.setText("免费");
        } else {
            pop_daodu_renwu_price.setText("费用：¥" + bookDetailBean.getShopPrice());
        }


        // One listener for all popup controls, switching on the view id; the cell cases toggle a
        // selection, the others close the popup, collect or continue.
        View.OnClickListener popClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_cacle:
                        // Closing resets btn_apply's label but keeps courseHoursId, so a later
                        // press of btn_apply on a paid course goes straight to order creation.
                        btn_apply.setText("我要报名");
                        popupWindow.dismiss();
                        break;
                    case R.id.tv_one_one:
                        // Clicking a selected cell deselects it: courseHoursId goes back to 0, the
                        // schedule is hidden and both labels return to sign-up.
                        if (isSelected1) {
                            courseHoursId = 0;
                            isSelected1 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_one_one, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            // setView marks this cell and clears every flag, so it must run before
                            // isSelected1 is set, or the flag would be cleared again.
                            setView(tv_one_one, false);
                            // A session with quantity 0 or less can be highlighted but leaves
                            // courseHoursId at 0, so the next-step button still asks for a time;
                            // quantity 5 stores that session's id instead.
                            if (list.get(0).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(0).getCourseHoursId();
                            }
                            // The schedule list is refilled only when the session has weeks;
                            // otherwise the previous adapter, if any, stays in place.
                            if (list.get(0).getCourseWeekList() != null && list.get(0).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(0).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            isSelected1 = true;
                            // Both the popup button and the main button switch to the next-step
                            // label while a session is selected.
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_one_two:
                        // Same toggle as the first cell for list index 1; setView comes after the
                        // schedule update but still before the flag is raised.
                        if (isSelected2) {
                            courseHoursId = 0;
                            isSelected2 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_one_two, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(1).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(1).getCourseHoursId();
                            }
                            if (list.get(1).getCourseWeekList() != null && list.get(1).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(1).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_one_two, false);
                            isSelected2 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_one_three:
                        // Toggle for list index 2, the last cell of row one.
                        if (isSelected3) {
                            courseHoursId = 0;
                            isSelected3 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_one_three, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(2).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(2).getCourseHoursId();
                            }
                            if (list.get(2).getCourseWeekList() != null && list.get(2).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(2).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_one_three, false);
                            isSelected3 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_two_one:
                        // Toggle for list index 3, the first cell of row two.
                        if (isSelected4) {
                            courseHoursId = 0;
                            isSelected4 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_two_one, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(3).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(3).getCourseHoursId();
                            }
                            if (list.get(3).getCourseWeekList() != null && list.get(3).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(3).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_two_one, false);
                            isSelected4 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_two_two:
                        // Toggle for list index 4; here setView runs before hiding the schedule,
                        // which gives the same result as the other cells.
                        if (isSelected5) {
                            courseHoursId = 0;
                            isSelected5 = false;
                            setView(tv_two_two, true);
                            ll.setVisibility(View.GONE);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(4).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(4).getCourseHoursId();
                            }
                            if (list.get(4).getCourseWeekList() != null && list.get(4).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(4).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_two_two, false);
                            isSelected5 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_two_three:
                        // Toggle for list index 5.
                        if (isSelected6) {
                            courseHoursId = 0;
                            isSelected6 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_two_three, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(5).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(5).getCourseHoursId();
                            }
                            if (list.get(5).getCourseWeekList() != null && list.get(5).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(5).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_two_three, false);
                            isSelected6 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_three_one:
                        // Toggle for list index 6, the first cell of row three.
                        if (isSelected7) {
                            courseHoursId = 0;
                            isSelected7 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_three_one, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(6).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(6).getCourseHoursId();
                            }
                            if (list.get(6).getCourseWeekList() != null && list.get(6).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(6).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_three_one, false);
                            isSelected7 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_three_two:
                        // Toggle for list index 7.
                        if (isSelected8) {
                            courseHoursId = 0;
                            isSelected8 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_three_two, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(7).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(7).getCourseHoursId();
                            }
                            if (list.get(7).getCourseWeekList() != null && list.get(7).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(7).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_three_two, false);
                            isSelected8 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_three_three:
                        // Toggle for list index 8.
                        if (isSelected9) {
                            courseHoursId = 0;
                            isSelected9 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_three_three, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(8).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(8).getCourseHoursId();
                            }
                            if (list.get(8).getCourseWeekList() != null && list.get(8).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(8).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_three_three, false);
                            isSelected9 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_four_one:
                        // Toggle for list index 9, the first cell of row four.
                        if (isSelected10) {
                            courseHoursId = 0;
                            isSelected10 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_four_one, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(9).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(9).getCourseHoursId();
                            }
                            if (list.get(9).getCourseWeekList() != null && list.get(9).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(9).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_four_one, false);
                            isSelected10 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.tv_four_two:
                        // Toggle for list index 10.
                        if (isSelected11) {
                            courseHoursId = 0;
                            isSelected11 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_four_two, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(10).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(10).getCourseHoursId();
                            }
                            if (list.get(10).getCourseWeekList() != null && list.get(10).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(10).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_four_two, false);
                            isSelected11 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");

                        }
                        break;
                    case R.id.tv_four_three:
                        // Toggle for list index 11, the last cell of the grid.
                        if (isSelected12) {
                            courseHoursId = 0;
                            isSelected12 = false;
                            ll.setVisibility(View.GONE);
                            setView(tv_four_three, true);
                            pop_btn_next.setText("我要报名");
                            btn_apply.setText("我要报名");
                        } else {
                            if (list.get(11).getQuantity() <= 0) {
                                courseHoursId = 0;
                            } else {
                                courseHoursId = list.get(11).getCourseHoursId();
                            }
                            if (list.get(11).getCourseWeekList() != null && list.get(11).getCourseWeekList().size() != 0) {
                                BookDetailStandDetaAdapter adapter2 = new BookDetailStandDetaAdapter(mActivity, list.get(11).getCourseWeekList());
                                lv_anpai.setAdapter(adapter2);
                                adapter2.notifyDataSetChanged();
                            }
                            ll.setVisibility(View.VISIBLE);
                            setView(tv_four_three, false);
                            isSelected12 = true;
                            pop_btn_next.setText("下一步");
                            btn_apply.setText("下一步");
                        }
                        break;
                    case R.id.pop_iv_ll_collect:
                        // Same collect rule as the main page: an empty or null member id blocks
                        // it, and only a collect flag of 0 sends the request.
                        if ("".equals(regNumber) || regNumber == null) {
                            Toast.makeText(mActivity, "登录后才能收藏,请先登录", Toast.LENGTH_LONG).show();
                        } else {
                            if (bookDetailBean.getIsCollect() == 0) {
                                applyCollectServer();
                            } else {
                                Toast.makeText(mActivity, "已加入收藏,可以到我的订单与收藏中查看", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                        break;
                    case R.id.pop_iv_select_time:
                        // The time icon closes the popup exactly like the close icon, keeping
                        // courseHoursId.
                        btn_apply.setText("我要报名");
                        popupWindow.dismiss();
                        break;
                    case R.id.pop_btn_next:
                        // courseHoursId 0 means no session with quantity above 0 is picked; a
                        // toast asks for a time and the popup stays open.
                        if (courseHoursId == 0) {
                            Toast.makeText(mActivity, "请选择导读时间", Toast.LENGTH_SHORT).show();
                        } else {
                            // Not logged in: goes to LoginActivity with the same extras as the
                            // main page, finishes this page and closes the popup.
                            Boolean islogin = isLogin();
                            if (!islogin) {
                                Intent intent1 = new Intent(mActivity,
                                        LoginActivity.class);
                                intent1.putExtra("courseId", courseId);
                                intent1.putExtra("title", title);
                                intent1.putExtra("backBaoming", true);
                                startActivity(intent1);
                                mActivity.finish();
                                popupWindow.dismiss();
                            } else {
                                // btn_apply is disabled only before order creation. Only
                                // createDingdanRequest re-enables it in this class.
                                popupWindow.dismiss();
                                // Free path: the stored isapplyClass flag decides; true with
                                // isCheckedBtn signs up at once, true without it shows the
                                // confirmation dialog first, false shows the alert. Any other
                                // state or price creates an order.
                                if (bookDetailBean.getCourseProductState() == 2 && bookDetailBean.getShopPrice() == 0) {
                                	if(StoreUtils.getIschecked(mActivity, "isapplyClass")){
                                		if(isCheckedBtn){
                                			applyData();
                                		}else{
                                			applyClass();
                                		}
                                	}else{
                                		applyAlert();
                                	}

                                } else {
                                    btn_apply.setEnabled(false);
                                    createDingdanRequest();
                                }
                                break;
                            }
                        }
                }
            }
        };
        // Every grid cell and footer control shares popClick.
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
     * Progress dialog shared by the detail request, the eligibility check, sign-up and order
     * creation; each of the last three replaces it with a new dialog before closing it.
     */
    private DialogProgressHelper dialogProgressHelper;
    /**
     * Separate handle for the collect request, so collecting does not replace the dialog another
     * request will close.
     */
    private DialogProgressHelper progressHelper;
    /**
     * Sends the member id and the course as collectMappingId; any successful HTTP reply sets the
     * collected icon and shows the toast without reading the body.
     */
    private void applyCollectServer() {
        progressHelper = AbDialogUtil.showProcessDialog(BookDetailFragment.this.mActivity, null);
        String url = ServiceUtils.SERVICE_HOME_ADDR + "collect/mobile/collect.do?memberId=" + regNumber + "&collectMappingId=" + courseId;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AbDialogUtil.closeProcessDialog(progressHelper);
                iv_ll_collect.setImageResource(R.drawable.icon_shuoming_collect);
                Toast.makeText(BookDetailFragment.this.mActivity, "已加入收藏,可以到我的订单与收藏中查看", Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure only closes the dialog and shows a toast; the icon stays as it was.
                AbDialogUtil.closeProcessDialog(progressHelper);
                Toast.makeText(BookDetailFragment.this.mActivity, "网络不给力！请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dialog field shared by applyClass and applyAlert; each call replaces it, so the listeners
     * dismiss whichever dialog was created last.
     */
    private Dialog exitDialog;

    /**
     * 清空 controls selected state
     *
     * @param tv         Control components
     * @param isSelected selected state
     */
    private void setView(TextView tv, boolean isSelected) {
        // First resets all twelve cells to unselected with the normal text color, then handles tv:
        // true means tv was selected and stays cleared, false selects it in white and clears every
        // isSelected flag.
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
        // The parameter gives the cell's state before the click, so true leads to deselection and
        // false to selection.
        if (isSelected) {
            tv.setSelected(false);
            tv.setTextColor(getResources().getColor(R.color.edt_text_color));
        } else {
            tv.setSelected(true);
            tv.setTextColor(getResources().getColor(R.color.white));
            // setFalse runs only on selection; callers raise their own flag after this returns.
            setFalse();
        }


    }

    /**
     * All of the intermediate state to false
     */
    private void setFalse() {
        // Clears all twelve cell flags; called only from setView when a cell becomes selected.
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
}
