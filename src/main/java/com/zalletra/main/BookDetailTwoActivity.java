/*
 * Shows a book detail screen: after wiring its views it fetches the detail JSON in a MyAsyncTask,
 * parses it into BookDetailBean1 and puts a ShuomingFragment into fl_conter. Four tab controls,
 * plus a second set with the _new suffix, each swap the fragment in fl_conter and call selectItem
 * to restyle the tab row. A touch listener on scrollview_test shows ll_new once the scroll offset
 * passes 670 px. After the finger lifts, it polls every 10 ms until scrolling stops and then
 * settles that visibility. The bookDetailBean field links the load and the description tab, so
 * that tab gets whatever the load has parsed by the time it is clicked.
 */
package com.zalletra.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easemob.hx.activity.ChatActivity;
import com.zalletra.bean.BookDetailBean1;
import com.zalletra.fragment.FileFragment;
import com.zalletra.fragment.PlanFragment;
import com.zalletra.fragment.ShuomingFragment;
import com.zalletra.fragment.TeacherFragment;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StoreUtils;

/**
 * 书的详情页面2
 */
public class BookDetailTwoActivity extends FragmentActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RelativeLayout rl_bookDetail_shuoming, rl_bookDetail_plan, rl_bookDetail_teacher, rl_bookDetail_means;
    private RelativeLayout rl_bookDetail_shuoming_new, rl_bookDetail_plan_new, rl_bookDetail_teacher_new, rl_bookDetail_means_new;
    /**
     * ll_new is shown or hidden by scroll position in onTouch and doOnBorderListener, and hidden
     * again by every _new tab click.
     */
    private LinearLayout ll_collect, ll_standard, ll_new;
    private ImageView iv_shuoming, iv_plan, iv_teacher, iv_means;
    private TextView shuoming, plan, teacher, means;
    private View view_shuoming, view_plan, view_teacher, view_means;
    private TextView btn_share;
    private ScrollView scrollview_test;
    /**
     * Written by handleStop with the offset at which scrolling came to rest.
     */
    private int scrollY = 0;
    private Dialog exitDialog;
    /**
     * Set in postTask from the parsed response and stays null until that succeeds; every
     * ShuomingFragment created here receives this reference as its argument.
     */
    private BookDetailBean1 bookDetailBean;
    private DialogProgressHelper dialogProgressHelper;
    /**
     * Filled by doInBack and read by postTask, so the two callbacks pass data through this field
     * rather than through return values.
     */
    private String response;
    /**
     * The query string carries fixed member and product ids, so the request is identical on every
     * launch.
     */
    private String url = "http://services.bookapp" +
            ".example:8002/v2/productCourseInterface/getProductCourseDetail.do?memberId=10009&productId=76";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because the findViewById calls there need these
        // views to exist.
        setContentView(R.layout.activity_book_two_detail);
        initView();
        initData();
    }

    private void initView() {
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
        ll_standard = (LinearLayout) findViewById(R.id.ll_standard);
        ll_standard.setOnClickListener(this);
        ib_back = (ImageButton) findViewById(R.id.main_top_left);
        ib_back.setOnClickListener(this);
        btn_share = (TextView) findViewById(R.id.ib_comment);
        btn_share.setOnClickListener(this);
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
        scrollview_test = (ScrollView) findViewById(R.id.scrollview_test);
        // Toggles ll_new live while dragging; after the finger lifts it waits for any remaining
        // scroll to finish before the final toggle.
        scrollview_test.setOnTouchListener(new View.OnTouchListener() {
            // Offset seen at the previous poll; starting at 0 means a scroller already resting at
            // 0 counts as stopped on the first check.
            private int lastY = 0;
            // Message code used to tag the polling messages, so handleMessage ignores any other
            // message.
            private int touchEventId = -9983761;
            // 每10毫秒检查一次，滚动停止后再处理
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // obj is the view passed to obtainMessage in the ACTION_UP branch, so it is
                    // always scrollview_test here.
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Two polls 10 ms apart reading the same offset mean the scroll has
                        // stopped. For example, a fling read at 800 and then 800 again calls
                        // handleStop, while 800 followed by 760 schedules another poll.
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            // The next poll is queued first, then lastY records the current
                            // offset, so the next delivery compares against this reading.
                            this.sendMessageDelayed(this.obtainMessage(touchEventId, scroller), 10);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        this.startY = scrollview_test.getScrollY(); // 起始位置
                        // The threshold is 670 px. A startY of 700 shows ll_new and 600 hides it;
                        // doOnBorderListener uses the same value, so keep the two in step.
                        this.height = 1340 / 2; // scrollview的高度
                        if (startY > this.height) {
                            ll_new.setVisibility(View.VISIBLE);
                        } else {
                            ll_new.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP: // 判断手指抬起的时候，scrollview有没有滑动
                        // The view may keep scrolling after the finger lifts, so the final
                        // visibility check is left to the polling handler instead of being done
                        // here.
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 10);
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still performs
                // its own scrolling.
                return false;
            }

            // Fields of the anonymous listener that are rewritten on every move event; they hold
            // no state between gestures.
            private int startY, height;
        });
    }

    private void handleStop(Object view) {
        // Only scrollview_test is ever passed in, so the cast to ScrollView holds.
        ScrollView scroller = (ScrollView) view;
        scrollY = scroller.getScrollY();
        doOnBorderListener();
    }

    /**
     * Reads scrollview_test directly and applies the same 670 px rule as the move handler, so the
     * state after scrolling stops matches what dragging would show.
     */
    private void doOnBorderListener() {
        if (scrollview_test.getScrollY() > 1340 / 2) {
            ll_new.setVisibility(View.VISIBLE);
        } else {
            ll_new.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        getDateFromServer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left:
                finish();
                break;
            case R.id.ib_comment:
                // Login is decided by isLogin, that is, by whether a stored member number is
                // present.
                Boolean islogin = isLogin();
                // The StatService event is recorded before the login check, so every tap is
                // counted whether or not the user is logged in.
                StatService.onEvent(this, "bookdetail_zixun", "导读详情-咨询", 1);
                if (!islogin) {
                    Intent intent = new Intent(BookDetailTwoActivity.this, LoginActivity.class);
                    intent.putExtra("backBaoming", true);
                    startActivity(intent);
                    // This screen finishes after starting the login screen, so returning from
                    // login does not come back to it.
                    finish();
                } else {
                    // A logged-in user goes straight to ChatActivity with a single extra naming
                    // the chat target.
                    Intent intent3 = new Intent(BookDetailTwoActivity.this, ChatActivity.class);
                    intent3.putExtra("云舒写移动客服", "customerServiceAdmin1");
                    startActivity(intent3);
                }
                break;
            case R.id.rl_bookDetail_shuoming:
                // Only the description tab receives bookDetailBean as an argument; the other three
                // tabs are created without arguments.
                selectItem(0);
                ShuomingFragment shuomingFragment = new ShuomingFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookDetailBean", bookDetailBean);
                shuomingFragment.setArguments(bundle);
                // replace removes whatever fragment fl_conter held, so each tap builds a new
                // fragment instead of reusing an earlier one.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, shuomingFragment).commit();
                break;
            case R.id.rl_bookDetail_plan:
                selectItem(1);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new PlanFragment()).commit();
                break;
            case R.id.rl_bookDetail_teacher:
                selectItem(2);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new TeacherFragment()).commit();
                break;
            case R.id.rl_bookDetail_means:
                selectItem(3);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new FileFragment()).commit();
                break;
            // The _new handlers do the same tab switch as the plain ones and also hide ll_new.
            case R.id.rl_bookDetail_shuoming_new:
                selectItem(0);
                ll_new.setVisibility(View.INVISIBLE);
                ShuomingFragment shuomingFragmentNew = new ShuomingFragment();
                Bundle bundleNew = new Bundle();
                bundleNew.putSerializable("bookDetailBean", bookDetailBean);
                shuomingFragmentNew.setArguments(bundleNew);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, shuomingFragmentNew).commit();
                break;
            case R.id.rl_bookDetail_plan_new:
                selectItem(1);
                ll_new.setVisibility(View.INVISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new PlanFragment()).commit();
                break;
            case R.id.rl_bookDetail_teacher_new:
                selectItem(2);
                ll_new.setVisibility(View.INVISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new TeacherFragment()).commit();
                break;
            case R.id.rl_bookDetail_means_new:
                selectItem(3);
                ll_new.setVisibility(View.INVISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, new FileFragment()).commit();
                break;

            case R.id.ll_standard:
                // Only opens the dialog; no other state on this screen changes.
                applyStandardDeate();
                break;
        }
    }

    /**
     * Valid values are 0 to 3, matching the tab order used in onClick. The chosen tab gets its
     * pressed icon, colour 0xFF22CBDB and a visible indicator view, and the other three get the
     * normal icon, 0xFF9C9C9C and a hidden indicator. Any other number leaves the row as it was.
     */
    private void selectItem(int num) {
        if (num == 0) {
            iv_shuoming.setImageResource(R.drawable.icon_shuoming_shuoming_press);
            iv_plan.setImageResource(R.drawable.icon_shuoming_plan);
            iv_teacher.setImageResource(R.drawable.icon_shuoming_teacher);
            iv_means.setImageResource(R.drawable.icon_shuoming_file);
            shuoming.setTextColor(0xFF22CBDB);
            plan.setTextColor(0xFF9C9C9C);
            teacher.setTextColor(0xFF9C9C9C);
            means.setTextColor(0xFF9C9C9C);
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
            shuoming.setTextColor(0xFF9C9C9C);
            plan.setTextColor(0xFF22CBDB);
            teacher.setTextColor(0xFF9C9C9C);
            means.setTextColor(0xFF9C9C9C);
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
            shuoming.setTextColor(0xFF9C9C9C);
            plan.setTextColor(0xFF9C9C9C);
            teacher.setTextColor(0xFF22CBDB);
            means.setTextColor(0xFF9C9C9C);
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
            shuoming.setTextColor(0xFF9C9C9C);
            plan.setTextColor(0xFF9C9C9C);
            teacher.setTextColor(0xFF9C9C9C);
            means.setTextColor(0xFF22CBDB);
            view_shuoming.setVisibility(View.INVISIBLE);
            view_plan.setVisibility(View.INVISIBLE);
            view_teacher.setVisibility(View.INVISIBLE);
            view_means.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否登陆
     */
    public boolean isLogin() {
        // TextUtils.isEmpty is true for both null and an empty string, so a missing stored value
        // counts as logged out.
        String memberId = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        return !TextUtils.isEmpty(memberId);
    }

    private void applyStandardDeate() {
        // A new dialog is built on each call and replaces the one held in exitDialog, which the
        // button listener dismisses.
        exitDialog = new Dialog(this, R.style.dlg_priority);
        View localView = LayoutInflater.from(this).inflate(R.layout.apply_standard_layout, null);
        exitDialog.setContentView(localView);
        Button btn_tm1 = (Button) localView.findViewById(R.id.btn_tm1);
        Button btn_tm2 = (Button) localView.findViewById(R.id.btn_tm2);
        Button btn_tm3 = (Button) localView.findViewById(R.id.btn_tm3);
        Button btn_tm4 = (Button) localView.findViewById(R.id.btn_tm4);
        // The listener is attached to exactly four buttons, and each of them just dismisses the
        // dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_tm1:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                    case R.id.btn_tm2:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                    case R.id.btn_tm3:
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                    case R.id.btn_tm4:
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
        btn_tm1.setOnClickListener(listener);
        btn_tm2.setOnClickListener(listener);
        btn_tm3.setOnClickListener(listener);
        btn_tm4.setOnClickListener(listener);
        // The dialog appears only after all four listeners are attached.
        exitDialog.show();
    }

    /**
     * preTask keeps the progress helper in dialogProgressHelper so that postTask can close it.
     * postTask then relies on doInBack having filled response.
     */
    private void getDateFromServer() {
        new MyAsyncTask() {

            @Override
            public void preTask() {
                dialogProgressHelper = AbDialogUtil.showProcessDialog(BookDetailTwoActivity.this, null);
            }

            @Override
            public void doInBack() {
                // The raw body is stored in the shared field and is not parsed until postTask
                // runs.
                response = HttpHelper.get(url);
                LogUtil.e("responsedsd", response);
            }

            @Override
            public void postTask() {
                // The progress dialog is closed before the early return below, so it closes even
                // when no data arrives.
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);

                // An empty body or the exact error object ends the load here; bookDetailBean then
                // stays as it was and fl_conter is left unchanged.
                if (response.equals("") || response.equals("{\"error\":-1}")) {
                    return;
                }
                // The parsed bean is kept in a field so that later taps on the description tab can
                // pass it on.
                bookDetailBean = JsonUtil.parseJsonToBean(response, BookDetailBean1.class);
                LogUtil.e("bookDetailBean", bookDetailBean.toString());
                ShuomingFragment shuomingFragment = new ShuomingFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookDetailBean", bookDetailBean);
                shuomingFragment.setArguments(bundle);
                // Shows the description tab content once the data has loaded, without calling
                // selectItem.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_conter, shuomingFragment).commit();
            }
        }.execute();
    }

}
