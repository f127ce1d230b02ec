/*
 * Runs the app's main screen: a five-button bottom bar that swaps fragments into
 * main_content_frame, a left sliding menu holding LeftFragment, and the hooks into the chat SDK,
 * the community SDK and StatService. onCreate builds the views, the sliding menu and the first
 * fragment. onResume, when a KEY_REG_NUMBER is stored, asks the server which talk page to use,
 * refreshes the unread badge and checks the clipboard for a group password; onDestroy removes the
 * receiver and listeners added earlier. currentTabIndex is shared by onCreate, onTabClicked and
 * refreshUI as the index of the highlighted button in mTabs. A lost chat connection, or an intent
 * flagged conflict or account_removed, clears the stored login and leads to LoginActivity through
 * a dialog that cannot be cancelled.
 */
package com.zalletra.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.hx.DemoHXSDKHelper;
import com.easemob.hx.activity.ChatAllHistoryFragment;
import com.easemob.util.EMLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.zalletra.activity.LoginActivity_one;
import com.zalletra.activity.LoginActivity_three;
import com.zalletra.activity.LoginActivity_two;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.JoinClassRspBean;
import com.zalletra.bean.MyHxStateBean;
import com.zalletra.fragment.AliYWTalkFragment;
import com.zalletra.fragment.AllBookFragment;
import com.zalletra.fragment.JobxiuFragmentNew;
import com.zalletra.fragment.LeftFragment;
import com.zalletra.fragment.MeFragment;
import com.zalletra.fragment.TalkFragment;
import com.zalletra.receiver.ConnectionReceiver;
import com.zalletra.receiver.TimeService;
import com.zalletra.service.AlermService;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Implements EMEventListener so that onEvent receives the chat events registered in onResume; the
 * registration is removed only in onDestroy.
 */
public class MainUI extends SlidingFragmentActivity implements OnClickListener ,EMEventListener{
    private static final String TAG = MainUI.class.getSimpleName();
    /**
     * Tab to show first, read from the launching intent's currentItem extra; it indexes both
     * fragments and mTabs, so it must lie in 0..4.
     */
    private int currentItem = 0;
    private int quanbuguideResourceId = R.drawable.newbie_guide_allbook;
    private Boolean isFisrtSelType = false;
    /**
     * Loaded from the stored isSet flag in onCreate; when it is false, onResume starts
     * AlermService on every resume.
     */
    private Boolean isSet = true;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
     * destroying an older instance does not clear a newer one.
     */
    public static MainUI mInstace = null;
    public static Context applicationContext; // 记录这个应用的Context
    /**
     * Static so other code can reach the badge; it is cleared together with mInstace, which is why
     * updateUnreadLabel checks it for null.
     */
    private static TextView unreadLabel;    // 未读消息textview
    private AllBookFragment allBookFragment;//平板书籍列表酒
    private ChatAllHistoryFragment chatHistoryFragment;//聊天页面
    private CommunityMainFragment myBookFragment;// 社区页面
    private JobxiuFragmentNew jobListFragment;// 作品秀列表页面
    private TalkFragment talkFragment;//沟通交流页面
    private MeFragment applyClassFragment;//我的页面
    /**
     * Static handle to the menu returned by getSlidingMenu in onCreate.
     */
    public static SlidingMenu slidingMenu;// 书架栏箭头展开的侧面板
    // --------------1. 定义UI对象-----------------
    private FrameLayout main_content_frame;// 内容载体的父节点
    private ImageView iv_header;
    private TextView textView;
    /**
     * Index-to-button map: 0 btn_scriptures, 1 btn_common, 2 btn_homework, 3 btn_introduction, 4
     * btn_apply_class, matching the order of fragments.
     */
    private Button[] mTabs;
    // ----------------2.定义变量-----------------

    /**
     * 当前索引号
     */
    private int index;
    /**
     * 上一个Fragment索引号
     */
    private int currentTabIndex;
    /**
     * UI相应的五个Fragment
     */
    private Fragment[] fragments;
    /**
     * 底部tabs的文字数组
     */
    private String[] tabs;
    private String[] grade_studentList;
    private Menu menu;// 全局menu
    private DialogProgressHelper progressHelper;// 登陆对话框方式
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * shows the toast.
     */
    private long mExitTime;
    /**
     * Registered for CONNECTIVITY_ACTION in onCreate and unregistered in onDestroy.
     */
    private ConnectionReceiver connectionReceiver;// 监听设备的网络状态
    DisplayImageOptions options;// 展示图片接收的参数

    /**
     * Dialog that asks the user to confirm a group password taken from the clipboard.
     */
    private Dialog exitDialog;
    /**
     * Dialog built by applyClassDeate that leads to ApplyClassActivity.
     */
    private Dialog exitDialogg;

    private AnimationDrawable mAnimationDrawable;
    private AlertDialog.Builder conflictBuilder;//创建环信提示码重复，是否从新登陆的对话框
    private AlertDialog.Builder accountRemovedBuilder;//创建环信被移除掉，是否从新登陆的对话框
    /**
     * Set before the conflict dialog is built, so onNewIntent does not open a second one.
     */
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    /**
     * Becomes true only after the conflict dialog is shown, and is written to the saved state in
     * onSaveInstanceState.
     */
    public boolean isConflict = false;//登陆环信是否冲突
    private MyConnectionListener connectionListener = null;//登陆环信
    /**
     * The android.text variant of ClipboardManager, read by getClip.
     */
    private ClipboardManager clipboard;

    /**
     * Builds the activity in a fixed order: window and sliding menu, stored settings, views,
     * receivers and listeners, then the fragment array and the first tab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstace = this;
        applicationContext = getApplicationContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        setContentView(R.layout.mainui);// 必须优于侧拉菜单
        setBehindContentView(R.layout.left);//侧拉菜单
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // The behind offset is a quarter of the display width; on a 1080-pixel-wide display, (int)
        // (1080 * 0.25) gives 270.
        slidingMenu.setBehindOffset((int) (width * 0.25));// 划出来占全屏幕的比例
        UApplication.getInstance().addActivity(this);// Activity的集合管理，可在退出程序时使用
        // ------------3.获取数据-------------------
        mContext = this;
        // The stored registration number serves as the member id in server URLs; an empty value
        // means not logged in (see isLogin).
        regNumber = StoreUtils.getProperty(MainUI.this, "KEY_REG_NUMBER");

        // 首先要注册应用
        CommunityFactory.getCommSDK(this);
        currentItem = getIntent().getIntExtra("currentItem", 0);

        isSet = StoreUtils.getIschecked(mContext, "isSet");
        chatHistoryFragment = new ChatAllHistoryFragment();

        //设置百度统计渠道信息
        StatService.setAppChannel(mContext, "安卓市场", true);
        StatService.setAppChannel(mContext, "91助手", true);
        StatService.setAppChannel(mContext, "百度市场", true);
        StatService.setAppChannel(mContext, "小米市场", true);
        StatService.setSessionTimeOut(30);
        StatService.setOn(MainUI.this, 1);
        StatService.setLogSenderDelayed(5);//启动后5秒上传数据

        // ------------4.初始化UI会用到的对象-------------------
        initView();

        //获取系统剪切板
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        connectionReceiver = new ConnectionReceiver();
        // Unregistered in onDestroy; a second registration of the same object would need a
        // matching second unregister.
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // ------------5.初始化粘贴到侧拉菜单的Fragment-------------------
        FragmentManager fragmentManger = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManger.beginTransaction();
        // fl_left sits in the layout set by setBehindContentView, so the sliding menu's content
        // comes from LeftFragment.
        transaction.replace(R.id.fl_left, new LeftFragment(), null);
        transaction.commit();
        // -----------------------环信-------------------------
        connectionListener = new MyConnectionListener();
        // Connection drops reach MyConnectionListener.onDisconnected; the listener is removed in
        // onDestroy.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        initWithApiKey();

        currentItem = getIntent().getIntExtra("currentItem", 0);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // 属于书秀
        allBookFragment = new AllBookFragment();
        myBookFragment = new CommunityMainFragment();
        myBookFragment.setBackButtonVisibility(View.INVISIBLE);

        jobListFragment = new JobxiuFragmentNew();
        talkFragment = new TalkFragment();
        applyClassFragment = new MeFragment();

        // A stored isUseAliYW of false puts AliYWTalkFragment in slot 1, and true puts
        // TalkFragment there; isUseYunW later writes this flag from the server's answer.
        if(! StoreUtils.getIschecked(this,"isUseAliYW")) {
            fragments = new Fragment[]{allBookFragment, new AliYWTalkFragment(), jobListFragment, myBookFragment, applyClassFragment};
        }else{
            fragments = new Fragment[]{allBookFragment, talkFragment, jobListFragment, myBookFragment, applyClassFragment};
        }
        tabs = new String[]{"陪你阅读 陪你写作", "讨论交流", "作品秀",  "社区", "我"};
        // 添加显示第一个fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragments[currentItem])
                .commit();
        // 底部按钮选中 0
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[currentItem].setSelected(true);
        // Records the shown tab so that onTabClicked knows which button to unselect and skips
        // clicks on the tab already shown.
        currentTabIndex = currentItem;
    }

    private void initWithApiKey() {

    }

    // -------------------------------6. 自定义方法--------------

    protected void onStart() {
        super.onStart();
    }

    /**
     * Login-only work runs first; the chat listener, TimeService and the statistics call run on
     * every resume.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (isLogin()) {
            isUseYunW();
            refreshUI();
            // The clipboard check waits 2000 ms after the resume and runs only for a logged-in
            // user, since joining a group needs regNumber.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getClip();
                }
            }, 2000);
        }

        if (!isSet) {
            startService(new Intent(mContext, AlermService.class));// 开启获取通知栏消息服务
        }

        DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        // Hands this activity to the chat helper on every resume.
        sdkHelper.pushActivity(this);

        //register the event listener when enter the foreground
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged });

        // Started on every resume, whether or not the user is logged in.
        startService(new Intent(this, TimeService.class));
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Must run before the tab selection at the end of onCreate, because it creates mTabs; the
     * array slots do not follow the order of the findViewById calls.
     */
    private void initView() {
        unreadLabel = (TextView) findViewById(R.id.together_number);//未读消息数
        main_content_frame = (FrameLayout) findViewById(R.id.main_content_frame);
        mTabs = new Button[5];
        mTabs[0] = (Button) findViewById(R.id.btn_scriptures);// 经典
        mTabs[3] = (Button) findViewById(R.id.btn_introduction);// 社区
        mTabs[1] = (Button) findViewById(R.id.btn_common);//共读
        mTabs[2] = (Button) findViewById(R.id.btn_homework);// 作品秀
        mTabs[4] = (Button) findViewById(R.id.btn_apply_class);// 我

        mTabs[0].setSelected(true);// 经典外观

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * 选择加入我的课堂
     */
    private void applyClassDeate() {
        exitDialogg = new Dialog(MainUI.this, R.style.dlg_priority);
        View dialogView = LayoutInflater.from(MainUI.this).inflate(R.layout.apply_class_layout, null);
        exitDialogg.setContentView(dialogView);

        ImageView iv_apply = (ImageView) dialogView.findViewById(R.id.iv_apply);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_apply:
                        if (exitDialogg != null) {
                            MainUI.this.startActivity(new Intent(MainUI.this, ApplyClassActivity.class));
                            exitDialogg.dismiss();
                        }
                        break;
                    default:
                        exitDialogg.dismiss();
                        break;
                }

            }
        };

        iv_apply.setOnClickListener(clickListener);
        exitDialogg.show();

    }

    /**
     * Posts to the UI thread so that it can also be called from chat event callbacks such as
     * onEvent.
     */
    private void refreshUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 刷新bottom bar消息未读数
                updateUnreadLabel();
                // Only slot 1 has a list to refresh, and only when the fragment in the frame is a
                // TalkFragment; an AliYWTalkFragment or a login page there is left alone.
                if (currentTabIndex == 1) {
                    // 当前页面如果为聊天历史页面，刷新此页面
                    Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
                    if (shown instanceof TalkFragment) {
                        ((TalkFragment) shown).refresh();
                    }
                }
            }
        });

    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        // Shows the count when it is above zero and hides the badge otherwise; with zero the view
        // stays INVISIBLE, keeping its space in the layout.
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            if (unreadLabel != null) {
                unreadLabel.setText(String.valueOf(count));
                unreadLabel.setVisibility(View.VISIBLE);
            }
        } else {
            if (unreadLabel != null) {
                unreadLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() == EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }

        // Example: 7 unread in total, with chat rooms holding 2 and 1, returns 7 - 3 = 4.
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
            // (1500 ms later) goes home, while one at 12500 (2500 ms later) shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("    再按一次退出程序    ");
                mExitTime = System.currentTimeMillis();
            } else {
                // Sends the user to the home screen instead of finishing, so the activity stays in
                // its task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the back press as handled, so the default back action that would
        // finish the activity does not run.
        return true;

    }

    /**
     * Inflates my_toast and shows it near the bottom, raised by 200 pixels, instead of using the
     * standard toast view.
     */
    private void showToast(String str) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.my_toast, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(layout);
        toast.setGravity(Gravity.BOTTOM, 0, 200);
        toast.setDuration(Toast.LENGTH_SHORT);

        TextView tv = (TextView) layout.findViewById(R.id.TextViewInfo);
        tv.setText(str);
        toast.show();

    }

    /**
     * Login state is just whether KEY_REG_NUMBER holds a non-empty value; the conflict and
     * account-removed dialogs clear it.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(StoreUtils.getProperty(this, "KEY_REG_NUMBER"));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate and onResume.
        super.onDestroy();

        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
        EMChatManager.getInstance().unregisterEventListener(this);
        if (mInstace == this) {
            mInstace = null;
            unreadLabel = null;
        }
    }

    /**
     * 底部不约按钮点击事件处理
     *
     * @param view
     */
    public void onTabClicked(View view) {
        // Tabs 1, 2 and 4 need a login; without one they show a login fragment, move the highlight
        // and return early. Tabs 0 and 3 need no login. A new fragment instance is created on each
        // switch.
        Boolean islogin = isLogin();

        switch (view.getId()) {
            case R.id.btn_scriptures:// 经典
                StatService.onEvent(MainUI.this, "tab_jingdan", "tab_经典", 1);

                index = 0;
                // 没有点中自己
                if (currentTabIndex != index) {
                    // Replaces the frame only when another tab was active, so tapping the shown
                    // tab does nothing.
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame,
                            new AllBookFragment()).commit();
                }
                break;
            case R.id.btn_common://共读
                StatService.onEvent(MainUI.this, "tab_gongdu", "tab_共读", 1);

                // Login pages replace the frame even when this tab is already highlighted, and the
                // highlight update is repeated here because of the early return.
                if (!islogin) {// 如果未登录进入相对应的登陆页面
                    index = 1;
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_content_frame, new LoginActivity_three()).commit();
                    mTabs[currentTabIndex].setSelected(false);
                    // 把当前tab设为选中状态
                    mTabs[index].setSelected(true);
                    currentTabIndex = index;
                    return ;
                }
                index = 1;
                if (currentTabIndex != index) {
                    // Slot 1 follows the isUseAliYW field set by isUseYunW rather than the
                    // fragments array, so a newer server answer takes effect on the next switch to
                    // this tab.
                    if(isUseAliYW){
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, new AliYWTalkFragment())
                                .commit();
                    }else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, new TalkFragment())
                                    .commit();
                    }
                }
                break;
            case R.id.btn_homework:// 作品秀
                StatService.onEvent(MainUI.this, "tab_zuopinxiu", "tab_作品秀", 1);

                if (!islogin) {
                    index = 2;
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_content_frame, new LoginActivity_two()).commit();
                    mTabs[currentTabIndex].setSelected(false);
                    // 把当前tab设为选中状态
                    mTabs[index].setSelected(true);
                    currentTabIndex = index;
                    return ;
                }
                index = 2;
                if (currentTabIndex != index) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, new JobxiuFragmentNew())
                            .commit();
                }
                break;
            case R.id.btn_introduction:// 社区
                StatService.onEvent(MainUI.this, "tab_daodu", "tab_社区", 1);

                index = 3;
                // The community fragment shows as a top-level tab, so its back button is hidden,
                // as in onCreate.
                if (currentTabIndex != index) {
                    CommunityMainFragment fragment = new CommunityMainFragment();
                    fragment.setBackButtonVisibility(View.INVISIBLE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment)
                            .commit();

                }
                break;
            case R.id.btn_apply_class:// 我
                StatService.onEvent(MainUI.this, "tab_jianban", "tab_我", 1);

                if (!islogin) {
                    index = 4;
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_content_frame, new LoginActivity_one()).commit();
                    mTabs[currentTabIndex].setSelected(false);
                    // 把当前tab设为选中状态
                    mTabs[index].setSelected(true);
                    currentTabIndex = index;
                    return ;
                }
                index = 4;
                if (currentTabIndex != index) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, new  MeFragment())
                            .commit();
                }

                break;
        }


        // Shared by tabs that do not return early: unselect the old button, select the new one,
        // then remember the new index.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the conflict and account-removed flags across recreation of the activity.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * 判断用户是否在异地异地登陆过,获取当前用户是否在其他设备登陆过
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A conflict flag takes precedence; the account-removed dialog is considered only when no
        // conflict is flagged, and each is skipped if its dialog is already showing.
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
    }

    /**
     * 内部类
     */
    public class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            LogUtil.e("huanxin","环信连接了");
        }

        /**
         * 连接断开
         */
        @Override
        public void onDisconnected(final int error) {
            // The callback's thread is not the UI thread, so the dialogs are built through
            // runOnUiThread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only these two codes open a dialog; other disconnect codes are ignored.
                    if (error == -1023) {// 帐号被移除
                        showAccountRemovedDialog();
                    } else if (error == -1014) {// 帐号在别处登录
                        showConflictDialog();
                    }
                }

            });
        }
    }

    /**
     * Lets other code read whether the account-removed dialog has been shown.
     */
    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    // ------------------------8.自定义方法
    private boolean isCurrentAccountRemoved = false;

    /**
     * 显示帐号在别处登录dialog
     */
    private void showConflictDialog() {
        // Logs out and clears the stored registration number and password before showing the
        // dialog, so isLogin is false from this point even if the dialog fails.
        Utils.doLogOut(MainUI.this);

        isConflictDialogShow = true;

        StoreUtils.setProperty(MainUI.this, "KEY_REG_NUMBER", "");
        StoreUtils.setProperty(MainUI.this, "pwd", "");
        DemoHXSDKHelper.getInstance().logout(false, null);
        String st = getResources().getString(R.string.Logoff_notification);
        // A finishing activity cannot host a new dialog, so nothing is shown then.
        if (!isFinishing()) {
            try {
                // The builder is kept in a field and reused until OK sets it back to null.
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(this);
                conflictBuilder.setTitle(st);
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Clearing the builder lets a later conflict build a fresh one before the
                        // activity closes and LoginActivity opens.
                        conflictBuilder = null;
                        finish();
                        Intent intent = new Intent(MainUI.this, LoginActivity.class);// 回到登陆页面
                        startActivity(intent);
                    }
                });
                // Non-cancelable, so the only way out is the OK button, which closes this screen.
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                // Set only after show() returns, so a failure caught below leaves isConflict
                // false.
                isConflict = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
            }

        }

    }

    /**
     * 帐号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        // Same sequence as showConflictDialog, except that the logout call passes true and a
        // different text and flag are used.
        Utils.doLogOut(MainUI.this);
        isAccountRemovedDialogShow = true;

        StoreUtils.setProperty(MainUI.this, "KEY_REG_NUMBER", "");
        StoreUtils.setProperty(MainUI.this, "pwd", "");
        DemoHXSDKHelper.getInstance().logout(true, null);
        String st5 = getResources().getString(R.string.Remove_the_notification);
        if (!isFinishing()) {
            try {
                if (accountRemovedBuilder == null)
                    accountRemovedBuilder = new AlertDialog.Builder(this);
                accountRemovedBuilder.setTitle(st5);
                accountRemovedBuilder.setMessage(R.string.em_user_remove);
                accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        accountRemovedBuilder = null;
                        finish();
                        startActivity(new Intent(MainUI.this, LoginActivity.class));
                    }
                });
                accountRemovedBuilder.setCancelable(false);
                accountRemovedBuilder.create().show();
                // Set only after the dialog is shown; saved as account_removed in
                // onSaveInstanceState.
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
            }

        }

    }

    /**
     * Every handled event refreshes the badge; only a new message also goes to the SDK notifier
     * first.
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: {
                EMMessage message = (EMMessage) event.getData();
                //提示新消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                refreshUI();
                break;
            }
            case EventOfflineMessage: {
                refreshUI();
                break;
            }
            case EventConversationListChanged: {
                refreshUI();
                break;
            }
            default:
                break;
        }

    }
    /**
     * 监听社区用户登陆状态
     *
     * @param pUserId
     * @param nickname
     */
    private void loginCommunity(final String pUserId, final String nickname, String icon_url) {
        // Opens a progress dialog, then logs the given user in to the community server; on status
        // 0 it closes the dialog and shows the community page.
        progressHelper = AbDialogUtil.showProcessDialog(this, null);
        final CommunitySDK mCommSDK = CommunityFactory.getCommSDK(MainUI.this);
        //登陆
        final CommUser user = new CommUser();
        user.source = Source.SELF_ACCOUNT;
        // Example: nickname "reader" and id "42" give the name "reader_42".
        user.name = nickname + "_" + pUserId + "";// 把pUserId当作昵称来用
        user.id = pUserId;
        user.iconUrl = icon_url;// 写头像地址

        mCommSDK.loginToUmengServer(MainUI.this, user, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                Log.e("tag", "login result is" + stCode);
                // Only status 0 closes the progress dialog and swaps in the community fragment.
                if (stCode == 0) {
                    AbDialogUtil.closeProcessDialog(progressHelper);
                    CommunityMainFragment fragment = new CommunityMainFragment();
                    fragment.setBackButtonVisibility(View.INVISIBLE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).commit();
                }
            }
        });
    }


    /**
     * 环信使用哪个禁忌话
     *
     * @return
     */
    private MyHxStateBean myHxSatateBean;
    /**
     * Member id used in the join-group URL; set in onCreate and refreshed in isUseYunW.
     */
    private String regNumber;

    /**
     * Sends an async GET and returns false at once; the answer is written later to the stored
     * flag, the isUseAliYW field and the fragments array inside onSuccess.
     */
    public boolean isUseYunW() {
        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        // The member id goes into the query string without encoding.
        String url = ServiceUtils.SERVICE_HOME_ADDR + "Ad/mobile/IM/getStateAd.do?memberId=" + regNumber;
        com.lidroid.xutils.HttpUtils httputils = new com.lidroid.xutils.HttpUtils();
        httputils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                // Parses the response into MyHxStateBean and stores its ad URL under talkAdurl;
                // the + "" turns a null URL into the text "null".
                String response = objectResponseInfo.result.toString();
                myHxSatateBean = JsonUtil.parseJsonToBean(response, MyHxStateBean.class);
                String hxs = myHxSatateBean.getPayload().getHxState();
                StoreUtils.setProperty(MainUI.this, "talkAdurl", myHxSatateBean.getPayload().getAdurl() + "");
                // Mapping kept here: hxState "ok" stores isUseAliYW as true, sets the field to
                // false and picks TalkFragment; any other value stores false, sets the field to
                // true and picks AliYWTalkFragment.
                if ("ok".equals(hxs)) {//使用环信
                    StoreUtils.setIschecked(MainUI.this,"isUseAliYW",true);
                    isUseAliYW = false;
                    fragments = new Fragment[]{allBookFragment, talkFragment, jobListFragment, myBookFragment, applyClassFragment};
                } else {//禁忌话
                    StoreUtils.setIschecked(MainUI.this,"isUseAliYW",false);
                    isUseAliYW = true;
                    fragments = new Fragment[]{allBookFragment, new AliYWTalkFragment(), jobListFragment, myBookFragment, applyClassFragment};
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
        // The return value never reflects the server answer.
        return false;
    }

    /**
     * Set to this in onCreate; used as the context for dialogs, toasts and requests.
     */
    private Context mContext;
    /**
     * Written in doInBack on the worker thread and read in postTask after the request ends.
     */
    private String response;
    private DialogProgressHelper dialogProgressHelper;

    /**
     * Acts only when the clipboard text contains the marker 群组口令; it takes the part after the
     * first colon, half-width or full-width, and writes it back to the clipboard.
     */
    private void getClip() {

        // 剪切板中含有群组口令时，截取口令并弹框
        if (clipboard.getText() != null) {
            String tx = clipboard.getText().toString();

            if (!tx.contains("群组口令")) {
                return;
            }

            // 在这进行截取加班口令并且去显示弹框ui
            String clipNote = null;
            // Example: "群组口令:ABC123" splits into two parts and gives "ABC123"; "群组口令:ab:cd" gives
            // only "ab".
            String[] clipArray = tx.split(":");
            if (clipArray.length == 1) {
                // No half-width colon means one part, so the full-width colon is tried next; if
                // that also fails, clipNote stays null.
                clipArray = tx.split("：");
                if (clipArray.length > 1) {
                    clipNote = clipArray[1].trim();
                }
            } else {
                clipNote = tx.split(":")[1].trim();
            }
            // Writing back only the password removes the marker, so the next resume does not show
            // the dialog again.
            clipboard.setText(clipNote);
            showExitPsdPop(clipNote);
        }
    }



    /**
     * 显示选择
     */
    private void showExitPsdPop(final String clibNote) {
        //*******************************************弹出设置框***********************-
        exitDialog = new Dialog(mContext, R.style.dlg_priority);
        // The password from the clipboard is prefilled and can be edited before confirming.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_write_class_psd, null);
        exitDialog.setContentView(dialogView);

        TextView tv_jianqu_exit = (TextView) dialogView.findViewById(R.id.tv_jianqu_exit);
        TextView tv_jianqun_yes = (TextView) dialogView.findViewById(R.id.tv_jianqun_yes);

        final EditText _edt_class_pad = (EditText) dialogView.findViewById(R.id._edt_class_pad);
        _edt_class_pad.setText(clibNote);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_jianqu_exit://取消
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        break;
                    case R.id.tv_jianqun_yes://确定
                        // The edited text is trimmed and sent to applyJionClass before the dialog
                        // closes.
                        String editNote = _edt_class_pad.getText().toString().trim();
                        applyJionClass(editNote);
                        exitDialog.dismiss();
                        break;
                }
            }
        };

        tv_jianqu_exit.setOnClickListener(clickListener);
        tv_jianqun_yes.setOnClickListener(clickListener);
        exitDialog.show();
    }

    //------------------------申请加班
    private  void  applyJionClass(final String joinPsd){
        // preTask shows a progress dialog, doInBack sends the join request, and postTask closes
        // the dialog and shows a toast based on the return code.
        new MyAsyncTask() {
            @Override
            public void preTask() {
                dialogProgressHelper = AbDialogUtil.showProcessDialog11(mContext, null);
            }

            @Override
            public void doInBack() {
                String pwdParam = joinPsd;
                try {
                    // URL-encodes the password so characters such as spaces or & do not split the
                    // query; if encoding fails, the raw text is used.
                    pwdParam = URLEncoder.encode(joinPsd, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 总是可用，保留原文
                }
                // The URL carries the stored member id and the encoded password.
                String url = ServiceUtils.SERVICE_ADDR + "class/V2/joinPublicClassGroup.do?memberId=" + regNumber +"&" + "classPwd=" + pwdParam;
                response = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Codes "0", "-3", "-1" and "-2" show the server's own message; any other code
                // shows a fixed network-problem text.
                JoinClassRspBean joinClassRspBean = JsonUtil.parseJsonToBean(response, JoinClassRspBean.class);
                if (joinClassRspBean.getReturnCode().equals("0")) {
                    Toast.makeText(mContext, joinClassRspBean.getReturnMsg(), Toast.LENGTH_SHORT).show();
                } else if (joinClassRspBean.getReturnCode().equals("-3")) {
                    Toast.makeText(mContext, joinClassRspBean.getReturnMsg(), Toast.LENGTH_SHORT).show();
                } else if (joinClassRspBean.getReturnCode().equals("-1")) {
                    Toast.makeText(mContext, joinClassRspBean.getReturnMsg(), Toast.LENGTH_SHORT).show();
                } else if (joinClassRspBean.getReturnCode().equals("-2")) {
                    Toast.makeText(mContext, joinClassRspBean.getReturnMsg(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,"网络出现问题",Toast.LENGTH_SHORT).show();
                }

            }
        }.execute();
    }

    //用阿里悠悠禁忌话
    private boolean isUseAliYW =false;
}
