/*
 * Shows the chat tab as collapsible lists: two fixed customer-service conversations, the member's
 * in-progress and ended class group chats, recent one-to-one conversations, and self-named
 * broadcast groups. On creation it logs in to the chat SDK if needed, or else syncs SDK groups and
 * fetches the member's class groups from the server. getMyGroupFromServer hands the parsed groups
 * to initializeData, which pairs each server group with a local SDK group and splits them into two
 * conversation lists by state. SDK events and onResume call refresh, which rebuilds the one-to-one
 * and broadcast lists from local conversations and redraws the adapters. A menu popup starts three
 * flows: naming a broadcast group over chosen classes, sharing an invite link, and joining a class
 * by password.
 */
package com.zalletra.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.hx.activity.ChatActivity;
import com.easemob.hx.activity.ChatActivity2;
import com.easemob.hx.activity.MainActivity;
import com.easemob.hx.adapter.ChatAllHistoryAdapter;
import com.easemob.hx.adapter.GroupAdapter;
import com.easemob.hx.db.UserDao;
import com.easemob.hx.domain.GroupUser;
import com.easemob.hx.domain.RobotUser;
import com.easemob.hx.domain.User;
import com.easemob.hx.utils.CommonUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.SelGroupAdapter;
import com.zalletra.bean.JoinClassRspBean;
import com.zalletra.bean.MygroupBean;
import com.zalletra.controller.UApplication;
import com.zalletra.main.MainUI;
import com.zalletra.main.MyMessageActivity;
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
import com.zalletra.utils.Utils;
import com.zalletra.view.MyListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 群组页面。
 */
public class TalkFragment extends Fragment implements EMEventListener, View.OnClickListener {
    public static final String TAG = "GroupsActivity";

    /**
     * Adapter for the broadcast picker, recreated each time the picker opens; its getIsSelected
     * map records the checked state of each row by index.
     */
    private GroupAdapter groupAdapter;
    private SelGroupAdapter selGroupAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * SDK group list, reloaded on successful login, at start when a session already exists, and
     * again at the top of initializeData.
     */
    protected List<EMGroup> grouplist;
    private List<RobotUser> grouplist2;
    private ArrayList<GroupUser> userListAll;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These list views and the adapters and lists below are static, so they are shared by every
     * instance and reassigned each time onActivityCreated runs.
     */
    private static ListView groupListView;
    private static ListView listchatgrouping;
    private static ListView listchatgroupend;
    private static MyListView lv_linshi;
    private static MyListView lv_selgroup;
    private EditText query;
    private ImageView iv_header;
    private android.view.View progressBar;
    private SyncListener syncListener;
    private ImageView personal_groupitem_icon;
    private ImageView personal_groupitem_icon_end;
    private ImageView personal_groupitem_icon_linshi;
    private ImageView personal_groupitem_icon_selgroup;
    private RelativeLayout rl_listchatgrouping;
    private RelativeLayout rl_listchatgroupend;
    private RelativeLayout rl_linshi;
    private RelativeLayout rl_selgroup;
    private DialogProgressHelper dialogProgressHelper;
    /**
     * All class groups the server reports for this member; replaced as a whole by each successful
     * getMyGroupFromServer and read by initializeData.
     */
    private List<MygroupBean.DataEntity.GroupListEntity> groupBeans = new ArrayList<>();
    /**
     * Server groups not in the "end" state that also exist in the SDK group list, in the same
     * order as conversationList, so index i of both describes the same group.
     */
    private List<MygroupBean.DataEntity.GroupListEntity> groupBeansIn = new ArrayList<>();
    /**
     * Server groups in the "end" state that also exist in the SDK, index-aligned with
     * conversationListEnd.
     */
    private List<MygroupBean.DataEntity.GroupListEntity> groupBeansEnd = new ArrayList<>();
    /**
     * Adapter over the two fixed customer-service conversations shown in groupListView.
     */
    private static ChatAllHistoryAdapter adapter;
    /**
     * Adapter for in-progress class chats, rebuilt by initializeData; null until the first
     * successful server fetch, which is why refresh checks it.
     */
    private static ChatAllHistoryAdapter adapter1;
    /**
     * Adapter for ended class chats, rebuilt together with adapter1.
     */
    private static ChatAllHistoryAdapter adapter2;
    /**
     * Adapter over conversationListLinshi, created once in onActivityCreated and only notified
     * afterwards.
     */
    private static ChatAllHistoryAdapter adapterLinshi;
    /**
     * Adapter over conversationListGroup, the broadcast-group conversations.
     */
    private static ChatAllHistoryAdapter adapterSelGroup;
    /**
     * Used as a scratch variable: set to a customer-service conversation in onActivityCreated,
     * then overwritten for each matched group in initializeData.
     */
    private EMConversation conversation;
    private EMConversation conversation1;
    /**
     * Expansion flags for the four collapsible sections, flipped in onClick. begin starts true
     * because the in-progress list is left visible, while the ended, temporary and broadcast lists
     * are set GONE in onActivityCreated.
     */
    private Boolean begin = true;
    private Boolean end = false;
    private Boolean linshi = false;
    private Boolean selgrp = false;
    private String respose;
    /**
     * Read from storage in onCreateView and appended to both server requests; static, so the last
     * created instance's value wins.
     */
    private static String memberId;
    private static Context context;
    private TextView tv_groupchatId;
    /**
     * In-progress group conversations rebuilt by initializeData; its click handler reads the group
     * id from it by row position.
     */
    private static List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * Always holds the two customer-service conversations, in a fixed order the click handler
     * depends on.
     */
    private static List<EMConversation> conversationChatList = new ArrayList<EMConversation>();
    private static List<EMConversation> conversationListEnd = new ArrayList<EMConversation>();
    /**
     * One-to-one conversations that have messages, newest first; cleared and refilled by refresh.
     */
    private static List<EMConversation> conversationListLinshi = new ArrayList<EMConversation>();
    /**
     * Conversations whose username starts with a Chinese character, which are the broadcast groups
     * named in showDialogDeate; filled as a side effect of loadConversationsWithRecentChat.
     */
    private static List<EMConversation> conversationListGroup = new ArrayList<>();
    /**
     * Body shared by getMyGroupFromServer and applyJionClass: each task writes it in doInBack and
     * reads it in postTask.
     */
    private static String response;
    /**
     * Re-fetches the class groups on each "myBookDetail" broadcast; registered in onCreateView and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
    private ImageView imb_talk_more;//顶部更多
    private PopupWindow popupWindow;
    private Dialog exitDialog;//对话框
    private PopupWindow popupWindowSelGroup;
    String hxName=null;
    String hxPass=null;
    /**
     * Counts failed chat logins; loginHuanXin retries while it is below 10, and nothing in this
     * class resets it.
     */
    private int errorNum=0;
    private String talkAdurl=null;
    /**
     * Names of ended classes, filled by getMyGroupFromServer.
     */
    private ArrayList<String> listEnd=new ArrayList<>();
    /**
     * listIn holds the names and listGroupId the ids of the non-ended groups, appended together,
     * so picker row i maps to listGroupId.get(i).
     */
    private ArrayList<String> listIn=new ArrayList<>();
    private ArrayList<String> listGroupId=new ArrayList<>();
    /**
     * Both selection lists are kept in step: each row click or select-all adds or removes one
     * entry from each.
     */
    private ArrayList<String> selectConList=new ArrayList<>();//选择的群组
    private ArrayList<String> selectConNameList=new ArrayList<>();//选择的群组的名字
    private LinearLayout ll_fragment_talk;
    private EditText edt_qun_name;
    /**
     * Checked for non-zero in addGuideImage before the overlay is built.
     */
    private int guideResourceId= R.drawable.newbie_guide_taolun;
    View view;
    /**
     * Static handle to the live fragment, set in onActivityCreated and cleared at the end of
     * onDestroy.
     */
    public static TalkFragment instance;
    /**
     * Built in onCreateView; avatar images are cached in memory and on disk and decoded as
     * RGB_565.
     */
    DisplayImageOptions options;
    /**
     * Used by SyncListener to delay closing the progress UI by one second.
     */
    Handler handler = new Handler();

    /**
     * Reads the member id and chat credentials from storage before returning the view, because
     * onActivityCreated uses hxName and hxPass to log in.
     */
    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_talk,null);
        context = getActivity();
        memberId = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
        hxName = StoreUtils.getProperty(getActivity(), "hxacount");
        hxPass = StoreUtils.getProperty(getActivity(), "hxPwd");
        options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)//是否缓存在内存
        .cacheOnDisc(true)//是否缓存在硬盘
        .bitmapConfig(Bitmap.Config.RGB_565)//设置位图色位类型
        .build();
        // Unregistering an earlier receiver first keeps a single registration per fragment when
        // the view is created again.
        if (broadcastReceiver!=null){
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getMyGroupFromServer();
            }
        };

        // Listens only for the "myBookDetail" action; any such broadcast triggers a full group
        // re-fetch.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("myBookDetail");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        talkAdurl=StoreUtils.getProperty(context,"talkAdurl");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance=this;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no SDK session this path only starts the login; it does not call
        // getMyGroupFromServer itself, so the class lists stay empty until a later fetch runs.
        if (!EMChat.getInstance().isLoggedIn()) {
            LogUtil.e("dsdsds","wefefef");
            loginHuanXin(hxName,hxPass);
        }else {
            //没有退出登录
            //获取群聊列表
            MainActivity.asyncFetchGroupsFromServer();
            // Read right after asyncFetchGroupsFromServer is started; initializeData reads the SDK
            // groups again when the server result arrives.
            grouplist = EMGroupManager.getInstance().getAllGroups();
            //获取服务器发过来的群信息，为了获取班级名称
            getMyGroupFromServer();

        }
        //从本地初始化临时回话的数据
        conversationListLinshi.addAll(loadConversationsWithRecentChat());
        //初始化控件
        //初始化头像
        iv_header = (ImageView)getView().findViewById(R.id.iv_header);
        iv_header.setOnClickListener(this);
        //初始化头像加号
        imb_talk_more = (ImageView)getView().findViewById(R.id.imb_talk_more);
        imb_talk_more.setOnClickListener(this);
        //设置头像
        String path = StoreUtils.getProperty(getActivity(), "tupianlujin");
        // Falls back to the gray placeholder when no avatar path is stored.
        if (path.equals("") || path==null || path == ""){
            iv_header.setImageResource(R.drawable.tu_zhanweitu_houzi_gray);
        }else {
            ImageLoader.getInstance().displayImage(path,iv_header,options);
        }

        groupListView = (ListView)getView().findViewById(R.id.listchat);
        listchatgrouping = (ListView)getView().findViewById(R.id.listchatgrouping);
        listchatgroupend = (ListView)getView().findViewById(R.id.listchatgroupend);
        // The ended-class list starts collapsed, matching end == false.
        listchatgroupend.setVisibility(View.GONE);
        //临时会话的listview
        lv_linshi = (MyListView)getView().findViewById(R.id.lv_linshi);
        lv_linshi.setVisibility(View.GONE);
        // Type 2 adapters without group beans serve the temporary and broadcast sections; the
        // customer-service and class lists use type 1.
        adapterLinshi =new ChatAllHistoryAdapter(getActivity(),2, conversationListLinshi,null);
        lv_linshi.setAdapter(adapterLinshi);

        //选择群组
        lv_selgroup = (MyListView)getView().findViewById(R.id.lv_selgroup);
        lv_selgroup.setVisibility(View.GONE);
        // conversationListGroup is static and refilled in place by refresh, so this adapter only
        // needs notifying later.
        adapterSelGroup = new ChatAllHistoryAdapter(getActivity(),2, conversationListGroup,null);
        lv_selgroup.setAdapter(adapterSelGroup);

        tv_groupchatId = (TextView)view.findViewById(R.id.tv_groupchatId);

        rl_listchatgrouping = (RelativeLayout) getView().findViewById(R.id.rl_listchatgrouping);
        rl_listchatgrouping.setOnClickListener(this);
        rl_listchatgroupend = (RelativeLayout) getView().findViewById(R.id.rl_listchatgroupend);
        rl_listchatgroupend.setOnClickListener(this);
        rl_linshi = (RelativeLayout) getView().findViewById(R.id.rl_linshi);
        rl_linshi.setOnClickListener(this);
        rl_selgroup = (RelativeLayout) getView().findViewById(R.id.rl_selgroup);
        rl_selgroup.setOnClickListener(this);
        // A stored "isReadingGuide" of "N" hides both the broadcast-group section and the more
        // button; any other value shows them.
        if (StoreUtils.getProperty(context,"isReadingGuide").equals("N")) {
            rl_selgroup.setVisibility(View.GONE);
            imb_talk_more.setVisibility(View.GONE);
        }else {
            rl_selgroup.setVisibility(View.VISIBLE);
            imb_talk_more.setVisibility(View.VISIBLE);
        }

        personal_groupitem_icon = (ImageView) getView().findViewById(R.id.personal_groupitem_icon);
        personal_groupitem_icon_end = (ImageView) getView().findViewById(R.id.personal_groupitem_icon_end);
        personal_groupitem_icon_linshi = (ImageView) getView().findViewById(R.id.personal_groupitem_icon_linshi);
        personal_groupitem_icon_selgroup = (ImageView) getView().findViewById(R.id.personal_groupitem_icon_selgroup);
        ll_fragment_talk = (LinearLayout) view.findViewById(R.id.ll_fragment_talk);
        // Cleared before adding so running this method again does not stack duplicate
        // customer-service rows.
        conversationChatList.clear();
        //两个客服会话
        conversation = EMChatManager.getInstance().getConversationByType("customerServiceAdmin3", EMConversation.EMConversationType.Chat);
        // The list ends up as customerServiceAdmin3 at row 0 and customerServiceAdmin1 at row 1.
        conversation1 =EMChatManager.getInstance().getConversationByType("customerServiceAdmin1", EMConversation.EMConversationType.Chat);
        conversationChatList.add(conversation);
        conversationChatList.add(conversation1);
        adapter =new ChatAllHistoryAdapter(getActivity(),1, conversationChatList,null);
        groupListView.setAdapter(adapter);
        // Sets the list height to the sum of its rows so every row shows without the list
        // scrolling on its own.
        setListViewHeightBasedOnChildren(groupListView);
        adapter.notifyDataSetChanged();
        //groupListView的点击事件
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,android.view.View view, int position, long id) {
                // Row 0 (the customerServiceAdmin3 conversation) opens the message screen, not a
                // chat; any other row opens a private chat with customerServiceAdmin1.
                if (position==0){
                    StatService.onEvent(getContext(), "me_my_message", "我_我的消息", 1);
                    Intent i = new Intent(getActivity(),MyMessageActivity.class);
                    startActivity(i);
                }else {
                    StatService.onEvent(context, "talk_zhushou", "共读_导读小助手", 1);
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatType", 1);//私聊
                    // The peer username travels under this extra key; every private chat opened
                    // from this fragment uses the same key.
                    intent.putExtra("云舒写移动客服", "customerServiceAdmin1");
                    startActivityForResult(intent, 0);
                }
            }
        });
        listchatgrouping.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // 进入群聊
                    intent.putExtra("chatType", 2);
                    // The position indexes conversationList directly because adapter1 is built
                    // over that same list; the conversation username is the group id.
                    intent.putExtra("groupId", conversationList.get(i).getUserName());
                    Log.e("sdkdlj","sjdalkd");
                    startActivityForResult(intent, 0);
            }
        });
        listchatgroupend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // 进入群聊
                    intent.putExtra("chatType", 2);
                // Same pattern as the in-progress list, indexing conversationListEnd, which
                // adapter2 displays.
                intent.putExtra("groupId", conversationListEnd.get(i).getUserName());
                Log.e("sdkdlj","sjdalkd");
                startActivityForResult(intent, 0);
            }
        });

        groupListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard when the fixed list is touched; returning false lets the
                // list still handle the touch for scrolling and clicks.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity()
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        //加载临时回话
        lv_linshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // 进入单聊
                    intent.putExtra("chatType", 1);
                    // Opens a private chat with whichever user the temporary row shows.
                    intent.putExtra("云舒写移动客服", conversationListLinshi.get(i).getUserName());
                    startActivityForResult(intent, 0);
            }
        });
        lv_selgroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                // The conversation username is the broadcast group's name, which is also the
                // storage key for its group ids; name+"ysx" holds its comma-joined class names,
                // both written by showDialogDeate.
                String name = conversationListGroup.get(i).getUserName();
                Intent intent = new Intent(getActivity(),ChatActivity2.class);
                intent.putExtra("chatType", 1);
                intent.putExtra("云舒写移动客服", name);
                intent.putStringArrayListExtra("selgroups",StoreUtils.getListProperty(context,name));
                intent.putExtra("selgroupnames",StoreUtils.getProperty(context,name+"ysx"));
                startActivityForResult(intent, 0);
            }
        });
        progressBar = view.findViewById(R.id.progress_bar);
        //注册一个监听从环信服务器同步完群组列表的监听器
        if (syncListener != null) {
            // Removes a listener left by an earlier call before adding a new one, so one listener
            // stays registered per fragment until onDestroy.
            HXSDKHelper.getInstance().removeSyncGroupListener(syncListener);
        }
        syncListener = new SyncListener();
        HXSDKHelper.getInstance().addSyncGroupListener(syncListener);

        if (!HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
            progressBar.setVisibility(android.view.View.GONE);//gone隐藏，VISIBLE显示
        } else {
            progressBar.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Each handled event ends in refresh; only a new message also passes through the SDK
        // notifier first. Any other event is ignored.
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息 由SDK回调
            {
                EMMessage message = (EMMessage) event.getData();
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                refresh();
                break;
            }
            case EventOfflineMessage: //  离线消息 由SDK回调
            {
                refresh();
                break;
            }
            case EventConversationListChanged: // 对话列表发生改变 由SDK回调
            {
                refresh();
                break;
            }
            default:
                break;

        }
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()){
            case R.id.iv_header:
                // Assumes the host activity is MainUI; under any other host this cast throws.
                MainUI mainUI = (MainUI) getActivity();
                mainUI.getSlidingMenu().toggle();
                break;
            case R.id.rl_listchatgrouping:
                //点击进行中班级点击事件
                StatService.onEvent(context, "talk_jinxingzhong", "共读_进行中班级", 1);
                // Each section row toggles its list between GONE and VISIBLE, flips its flag and
                // swaps the arrow icon between the normal and spread drawables.
                if (begin){
                    listchatgrouping.setVisibility(View.GONE);
                    personal_groupitem_icon.setBackgroundResource(R.drawable.icon_gongdu_sanjiao_normal);
                    begin = false;
                }else {
                    listchatgrouping.setVisibility(View.VISIBLE);
                    personal_groupitem_icon.setBackgroundResource(R.drawable.icon_gongdu_sanjiao_spread);
                    begin = true;
                }
                break;
            case R.id.rl_listchatgroupend:
                //点击结束班级点击事件
                StatService.onEvent(context, "talk_yijieshu", "共读_结束的班级", 1);
                if (end){
                    personal_groupitem_icon_end.setBackgroundResource(R.drawable.icon_gongdu_sanjiao_normal);
                    listchatgroupend.setVisibility(View.GONE);
                    end = false;
                }else {
                    personal_groupitem_icon_end.setBackgroundResource(R.drawable.icon_gongdu_sanjiao_spread);
                    listchatgroupend.setVisibility(View.VISIBLE);
                    end = true;
                }
                break;
            case R.id.rl_linshi:
                //临时回话收缩
                StatService.onEvent(context, "talk_linshi", "共读_临时会话", 1);
                if (linshi){
                    personal_groupitem_icon_linshi.setBackgroundResource(R.drawable.icon_gongdu_sanjiao_normal);
                    lv_linshi.setVisibility(View.GONE);
                    linshi = false;
                }else {
                    personal_groupitem_icon_linshi.setBackgroundResource(R.drawable.icon_gongdu_sanjiao_spread);
                    lv_linshi.setVisibility(View.VISIBLE);
                    linshi = true;
                }
                break;
            case R.id.imb_talk_more:
                // Builds a new popup anchored under the more button on every tap.
                initPopWindow(imb_talk_more);
                break;
            case R.id.rl_selgroup://点击小组收缩列表
                StatService.onEvent(context, "talk_linshi", "共读_临时会话", 1);
                if (selgrp){
                    personal_groupitem_icon_selgroup.setBackgroundResource(R.drawable.icon_gongdu_sanjiao_normal);
                    lv_selgroup.setVisibility(View.GONE);
                    selgrp = false;
                }else {
                    personal_groupitem_icon_selgroup.setBackgroundResource(R.drawable.icon_gongdu_sanjiao_spread);
                    lv_selgroup.setVisibility(View.VISIBLE);
                    selgrp = true;
                }
                break;
        }
    }

    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first by last message time. For times 200 and 100, compare returns -1, so
        // 200 comes before 100. Comparing the longs directly avoids the int overflow a subtraction
        // could cause.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void addGuideImage() {
        // Looks for the content layout in the whole window; if it is not on screen yet, nothing is
        // shown.
        android.view.View view = getActivity().getWindow().getDecorView().findViewById(R.id.ll_fragment_talk);
        if (view == null) {
            return;
        }
        
        // The guide appears only while the flag stored under the host activity's class name plus
        // "a" is set; tapping the overlay clears it, so it shows once.
        if (!StoreUtils.getIschecked(getActivity(), getActivity().getClass().getName()+"a")) {
            return;
        }

        ViewParent viewParent = view.getParent();
        // Only a FrameLayout parent lets the full-size image stack on top of the content; with any
        // other parent nothing is added.
        if ((viewParent instanceof FrameLayout)) {
            final FrameLayout frameLayout = (FrameLayout)viewParent;

            if (guideResourceId != 0) {
                final ImageView guideImage = new ImageView(getActivity());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                guideImage.setLayoutParams(params);
                guideImage.setScaleType(ImageView.ScaleType.FIT_XY);

                guideImage.setImageResource(R.drawable.newbie_guide_taolun);
                guideImage.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Removing the overlay and clearing the flag in the same tap keeps it from
                        // returning on the next call.
                        frameLayout.removeView(guideImage);
                        StoreUtils.setIschecked(getActivity(), getActivity().getClass().getName()+"a", false);
                    }
                });

                frameLayout.addView(guideImage);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume updates the lists after returning from a chat screen.
        refresh();
        // Paired with StatService.onPause in onPause to track this page.
        StatService.onResume(getActivity());
    }

    private void initializeData(){
        //加载从服务器获取的群组信息
        grouplist = EMGroupManager.getInstance().getAllGroups();//获取所有群组,groupId
        // All four lists are cleared before matching so repeated server fetches rebuild them
        // instead of appending.
        conversationListEnd.clear();
        conversationList.clear();
        groupBeansIn.clear();
        groupBeansEnd.clear();
        // With no SDK groups nothing is rebuilt and adapter1 and adapter2 are not recreated.
        if (grouplist.size() == 0){
            Log.e("sdada","sddasd");
        }else {
            // Keeps only groups known to both the SDK and the server. Example: SDK groups A and B,
            // server groups B (in progress) and C (ended) give conversationList = [B] and an empty
            // conversationListEnd. A server group listed twice would be added twice.
            for (int i = 0;i<grouplist.size();i++){
                for (int j=0;j<groupBeans.size();j++){
                    Log.e("sdada","sddasd11");
                    if (grouplist.get(i).getGroupId().equals(groupBeans.get(j).getGroupId())){
                        // Any moocState other than "end" counts as in progress.
                        if (groupBeans.get(j).getMoocState().equals("end")){
                            groupBeansEnd.add(groupBeans.get(j));
                            // Each matched group's conversation is fetched by group id as a
                            // GroupChat conversation.
                            conversation = EMChatManager.getInstance().getConversationByType(grouplist.get(i).getGroupId(), EMConversation.EMConversationType.GroupChat);
                            conversationListEnd.add(conversation);
                        }else {
                            groupBeansIn.add(groupBeans.get(j));
                            conversation = EMChatManager.getInstance().getConversationByType(grouplist.get(i).getGroupId(), EMConversation.EMConversationType.GroupChat);
                            conversationList.add(conversation);
                        }
                    }
                }

            }
            LogUtil.e("groupBeansIn",""+groupBeansIn.size());
            LogUtil.e("groupBeansIn",""+groupBeansEnd.size());
            // New adapters pair each conversation list with its bean list, then each list's height
            // is recomputed after its data is set.
            adapter1 =new ChatAllHistoryAdapter(context,1, conversationList,groupBeansIn);
            adapter2 = new ChatAllHistoryAdapter(context,1,conversationListEnd,groupBeansEnd);
            listchatgrouping.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(listchatgrouping);
            listchatgroupend.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(listchatgroupend);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page statistics started in onResume.
        StatService.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        // Removes the sync listener and receiver registered earlier; getActivity() must still be
        // non-null here for the unregister call.
        if (syncListener != null) {
            HXSDKHelper.getInstance().removeSyncGroupListener(syncListener);
            syncListener = null;
        }
        if (broadcastReceiver!=null){
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
        // Cleared after super.onDestroy so the static handle does not point at a destroyed
        // fragment.
        instance=null;
    }

    // 刷新ui
    public void refresh() {
        // 获取所有的会话
        conversationListLinshi.clear();
        // Both lists are cleared first because loadConversationsWithRecentChat appends to
        // conversationListGroup itself and returns a fresh list for the temporary section; without
        // clearing, rows would repeat on each refresh.
        conversationListGroup.clear();
        conversationListLinshi.addAll(loadConversationsWithRecentChat());
        if (adapterLinshi != null){
            adapterLinshi.notifyDataSetChanged();
        }
        if (adapterSelGroup != null){
            adapterSelGroup.notifyDataSetChanged();
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        // adapter1 and adapter2 stay null until the first server fetch reaches initializeData, and
        // refresh can run from onResume or an SDK event before that.
        if (adapter1 != null){
            adapter1.notifyDataSetChanged();
        }
        if (adapter2 != null){
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * 获取所有会话
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages seize为0的conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the Hashtable's own lock while iterating, so its synchronized mutators cannot
        // change it during the loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Skips conversations with no messages, group chats, and the customerServiceAdmin1
                // and customerServiceAdmin2 conversations.
                if (conversation.getAllMessages().size() != 0) {
                    // 不显示群聊消息
                    if (conversation.getType() != EMConversation.EMConversationType.GroupChat) {
                            if (!conversation.getUserName().equals("customerServiceAdmin1") && !conversation.getUserName().equals("customerServiceAdmin2")) {
                                // 以汉字开头的是自建的群发小组
                                if (Pattern.compile("^[一-龥]").matcher(conversation.getUserName()).find()) {
                                    conversationListGroup.add(conversation);
                                } else {
                                    // Keyed by last message time for sorting; every conversation
                                    // reaching here has at least one message.
                                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                                }
                            }
                        }
                }
            }
        }

        try {
            // If sorting throws, the trace is printed and the list is returned in the Hashtable's
            // iteration order.
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    class SyncListener implements HXSDKHelper.HXSyncListener{

        @Override
        public void onSyncSucess(final boolean success) {
            // The callback touches views, so its work is posted to the UI thread; getActivity()
            // must be non-null when the callback arrives.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // On success the progress bar and dialog close after a one-second delay;
                        // on failure they close at once, unless the activity is finishing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(android.view.View.GONE);
                                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                            }
                        }, 1000);
                    } else {
                        if (!getActivity().isFinishing()) {
                            String s1 = getResources().getString(R.string.Failed_to_get_group_chat_information);

                            progressBar.setVisibility(android.view.View.GONE);
                            AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                        }
                    }

                }
            });
        }
    }

    /**
     * 从服务器获取自己加入的群
     */
    private void getMyGroupFromServer() {
        new MyAsyncTask(){
            @Override
            public void preTask() {
                // Shows a progress dialog before the request; postTask closes it whatever the
                // response.
                dialogProgressHelper = AbDialogUtil.showProcessDialog11(context,null);
            }

            @Override
            public void doInBack() {
                // memberId is appended as-is, without URL encoding.
                String url = ServiceUtils.SERVICE_MSG_ADDR+"msgV2/getGroupInfoByMemberId.do?memberId="+ memberId;
                response = HttpHelper.get(url);
                LogUtil.e("xunxinqun",response);
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Stops on an empty body or this exact error body; any other body goes to Gson as
                // a MygroupBean, so the comparison is literal down to each character.
                if (response.equals("{\"code\":\"-1\",\"msg\":\"query groupsInfo error\"}") || (response.equals(""))){
                    return;
                }else {
                    Gson gson = new Gson();
                    MygroupBean myGroupBean = gson.fromJson(response, MygroupBean.class);
                    groupBeans = myGroupBean.getData().getGroupList();
                    // initializeData must run after groupBeans is replaced, because it matches SDK
                    // groups against that list.
                    initializeData();
                    listEnd.clear();
                    listGroupId.clear();
                    listIn.clear();
                    // listGroupId and listIn are appended in the same branch, so they always share
                    // indexes for the picker; both are cleared first so repeat fetches do not
                    // duplicate entries.
                    for (int i = 0;i<groupBeans.size();i++){
                        if (groupBeans.get(i).getMoocState().equals("end")){
                            listEnd.add(groupBeans.get(i).getClassName());
                        }else {
                            listGroupId.add(groupBeans.get(i).getGroupId());
                            listIn.add(groupBeans.get(i).getClassName());
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 动态设置listview的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built without a recycled view and measured with unspecified width and
            // height, so the total is the sum of the rows' natural heights.
            android.view.View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // Adds one divider between each pair of rows. Example: 3 rows of 60 px with 2 px dividers
        // give 180 + 2 × 2 = 184 px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public void loginHuanXin(final String id, final String pd) {
        // Without a network connection nothing happens, and no retry is scheduled.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            EMChatManager.getInstance().login(id, pd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // On success the group list is read before loadAllGroups runs; initializeData
                    // reads it again later.
                    grouplist = EMGroupManager.getInstance().getAllGroups();
                    Log.e("wei","环信登录成功");
                    UApplication.getInstance().setUserName(id);
                    UApplication.getInstance().setPassword(pd);
                    // 加载所有本地群和回话
                    try {
                        // If loading local groups, conversations or contacts throws, the method
                        // returns and the nick update is skipped.
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        // 处理好友和群组
                        initializeContacts();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // 更新当前用户的nickname
                    boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick("".trim());

                    // A failed nick update is only logged.
                    if (!updatenick) {
                        Log.e("ParentRegActivity", "update current user nick fail");
                    }
                }

                /**
                 * 好友等管理
                 */
                private void initializeContacts() {
                    // Builds four placeholder entries keyed by username, stores the map in the
                    // application and then saves the same users to the database; it calls
                    // getResources and getActivity, so the fragment must still be attached.
                    Map<String, User> userlist = new HashMap<String, User>();
                    // 添加user"申请与通知"
                    User newFriends = new User();
                    newFriends.setUsername("item_new_friends");
                    String strChat = getResources().getString(
                            R.string.Application_and_notify);
                    newFriends.setNick(strChat);

                    userlist.put("item_new_friends", newFriends);
                    // 添加"群聊"
                    User groupUser = new User();
                    String strGroup = getResources().getString(R.string.Group_List_item);
                    groupUser.setUsername("item_groups");
                    groupUser.setNick(strGroup);
                    userlist.put("item_groups", groupUser);

                    // 添加"黑名单好友"
                    User blist_list = new User();
                    String strBlistList = getResources().getString(R.string.Blick_list_item);
                    blist_list.setUsername("black_item");
                    blist_list.setNick(strBlistList);
                    userlist.put("black_item", blist_list);

                    // 添加"联系人"
                    User contact_list = new User();
                    String strContactList = getResources().getString(R.string.Linkman_list_item);
                    contact_list.setUsername("contact_list");
                    contact_list.setNick(strContactList);
                    userlist.put("contact_list", contact_list);
                    // 存入内存
                    UApplication.getInstance().setContactList(userlist);
                    // 存入db
                    UserDao dao = new UserDao(getActivity());
                    List<User> users = new ArrayList<User>(userlist.values());
                    dao.saveContactList(users);
                }

                @Override
                public void onProgress(int progress, String status) { }

                @Override
                public void onError(int code, String message) {
                    Log.e("wei","环信登录失败");
                    // errorNum is incremented before the check, so failures 1 to 9 each start a
                    // new login and the tenth stops; that allows at most ten attempts for the
                    // fragment's lifetime, each using the hxName and hxPass fields.
                    errorNum +=1;
                    if (errorNum<10){
                        loginHuanXin(hxName,hxPass);
                    }else {
                        return;
                    }
                }
            });

        }
    }

    private void initPopWindow(android.view.View parent){
        android.view.View view = View.inflate(getActivity(),R.layout.popupwindow_talk_layout,null);
        // Fixed 320 by 100 pixel popup; setting a background drawable lets outside touches and the
        // back key dismiss it.
        popupWindow = new PopupWindow(view, 320, 100,true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimTop_PopWindow);
        popupWindow.showAsDropDown(parent,0,4);
        popupWindow.showAtLocation(view, Gravity.BOTTOM,0,-90);
        popupWindow.update();
        // Each menu entry starts its flow and then dismisses the menu popup.
        view.findViewById(R.id.rl_talk_pop_qunfa).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                showSelectGroups();
                popupWindow.dismiss();
            }
        });
        //邀请同学，分享链接
        view.findViewById(R.id.rl_talk_pop_yaoqing).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Shares a fixed invite link through Utils.share.
                String shareUrl="http://services.app.example/wap/invite/publicClassShare.html?className=null&cp=123456";
                Utils.share(context,shareUrl);
                popupWindow.dismiss();
            }
        });
        //加入兴趣班
        view.findViewById(R.id.rl_talk_pop_joinclass).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // 弹出口令框
                showExitPsdPop();
                popupWindow.dismiss();
            }
        });
    }

    private void showSelectGroups() {
        android.view.View view = View.inflate(getActivity(),R.layout.popupwindow_talk_selectgroup_layout,null);
        // Full-screen picker listing the in-progress class names from listIn.
        popupWindowSelGroup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
        popupWindowSelGroup.setOutsideTouchable(true);
        popupWindowSelGroup.setFocusable(true);
        popupWindowSelGroup.setBackgroundDrawable(new BitmapDrawable());
        popupWindowSelGroup.setTouchable(true);
        popupWindowSelGroup.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindowSelGroup.showAtLocation(view, Gravity.NO_GRAVITY,0,0);
        popupWindowSelGroup.update();
        //关闭群发
        view.findViewById(R.id.btn_exit).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
               popupWindowSelGroup.dismiss();
            }
        });
        // Selections reset each time the picker opens, but the select-all box starts in its layout
        // state.
        selectConList.clear();
        selectConNameList.clear();
        //改变item中选择框的状态
        ListView lv_content = (ListView)view.findViewById(R.id.lv_content);
        final TextView tv_num = (TextView)view.findViewById(R.id.tv_num);
        selGroupAdapter = new SelGroupAdapter(listIn,context);
        lv_content.setAdapter(selGroupAdapter);
        final CheckBox cb_gongneng_good = (CheckBox)view.findViewById(R.id.cb_gongneng_good);
        // When checked, every row is marked and every id and name added after clearing, so with 3
        // classes the counter ends at "(3)"; when unchecked, every row is unmarked, each entry
        // removed and the counter hidden.
        cb_gongneng_good.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectConList.clear();
                selectConNameList.clear();
                for (int i = 0;i < listIn.size();i++){
                    if (cb_gongneng_good.isChecked()) {
                        selGroupAdapter.getIsSelected().put(i,true);
                        selectConList.add(listGroupId.get(i));
                        selectConNameList.add(listIn.get(i));
                        tv_num.setVisibility(android.view.View.VISIBLE);
                        tv_num.setText("("+selectConList.size()+")");
                    } else {
                        selGroupAdapter.getIsSelected().put(i,false);
                        selectConList.remove(listGroupId.get(i));
                        selectConNameList.remove(listIn.get(i));
                        tv_num.setVisibility(android.view.View.INVISIBLE);
                    }
                    selGroupAdapter.notifyDataSetChanged();
                }
            }
        });

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {//选择群组
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                // Toggles the row's own CheckBox and records the new state in getIsSelected, so
                // the adapter shows the right state when rows are rebound.
                SelGroupAdapter.ViewHolder holder = (SelGroupAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                selGroupAdapter.getIsSelected().put(i,holder.cb.isChecked());

                if (holder.cb.isChecked()) {
                    // 将CheckBox的选中状况记录下来

                    selectConList.add(listGroupId.get(i));
                    selectConNameList.add(listIn.get(i));
                    // 调整选定条目
                    tv_num.setVisibility(android.view.View.VISIBLE);
                    tv_num.setText("("+selectConList.size()+")");
                } else {
                    // ArrayList.remove(Object) drops the first equal entry; the counter is hidden
                    // once no group is selected.
                    selectConList.remove(listGroupId.get(i));
                    selectConNameList.remove(listIn.get(i));
                    if (selectConList.size() == 0){
                        tv_num.setVisibility(android.view.View.INVISIBLE);
                    }else {
                        tv_num.setVisibility(android.view.View.VISIBLE);
                        tv_num.setText("("+selectConList.size()+")");
                    }
                }
            }
        });

        view.findViewById(R.id.btn_yes).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // At least one group must be chosen before the naming dialog opens.
                if (selectConList.size() == 0 || selectConList == null){
                    Toast.makeText(context,"请先选择群组",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    showDialogDeate(selectConList,selectConNameList);
                    LogUtil.e("选的数量",""+selectConList.size());
                }
            }
        });
    }

    private void showDialogDeate( final ArrayList<String> selectConList,final ArrayList<String> selectConNameList) {
        // Reuses exitDialog, which showExitPsdPop also assigns; only one of these dialogs is
        // tracked at a time.
        exitDialog = new Dialog(context, R.style.dlg_priority);
        android.view.View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_write_qunzhushou_name,null);
        exitDialog.setContentView(dialogView);
        edt_qun_name = (EditText)dialogView.findViewById(R.id._edt_qun_name);
        TextView tv_jianqu_exit = (TextView)dialogView.findViewById(R.id.tv_jianqu_exit);
        TextView tv_jianqun_yes = (TextView)dialogView.findViewById(R.id.tv_jianqun_yes);
        android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                switch (view.getId()){
                    case R.id.tv_jianqu_exit:
                        if (exitDialog != null){
                            yincang();
                            exitDialog.dismiss();
                        }
                        break;
                    case R.id.tv_jianqun_yes:
                        // The name is trimmed before both checks, so a name of only spaces counts
                        // as empty.
                        final String s = edt_qun_name.getText().toString().trim();
                        if (TextUtils.isEmpty(s)){
                            Toast.makeText(context,"请输入群名称",Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            // The name must start with a Chinese character so
                            // loadConversationsWithRecentChat later files this conversation under
                            // the broadcast section instead of temporary chats.
                            if (!Pattern.compile("^[一-龥]").matcher(s).find()){
                                Toast.makeText(context,"群名称应以汉字开头",Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                yincang();
                                // Stores the group ids under the name and the joined class names
                                // under name+"ysx", the keys lv_selgroup's click handler reads
                                // back.
                                StoreUtils.setListProperty(context,s,selectConList);
                                StoreUtils.setProperty(context,s+"ysx",sbToString(selectConNameList));
                                popupWindowSelGroup.dismiss();
                                Intent intent = new Intent(getActivity(),ChatActivity2.class);
                                intent.putExtra("chatType", 1);
                                intent.putExtra("云舒写移动客服", s);
                                intent.putStringArrayListExtra("selgroups",selectConList);
                                intent.putExtra("selgroupnames",sbToString(selectConNameList));
                                // Started with context.startActivity, unlike the list clicks,
                                // which use startActivityForResult.
                                context.startActivity(intent);
                                exitDialog.dismiss();
                            }
                        }
                        break;
                }
            }
        };
        tv_jianqu_exit.setOnClickListener(clickListener);
        tv_jianqun_yes.setOnClickListener(clickListener);
        exitDialog.show();
    }

    private void yincang(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Relies on edt_qun_name having been set by showDialogDeate.
        imm.hideSoftInputFromWindow(edt_qun_name.getWindowToken(), 0);
    }

    private String sbToString(ArrayList<String> selectConNameList){
        StringBuffer sb = new StringBuffer();
        // Joins with commas and no trailing comma: ["A", "B", "C"] gives "A,B,C", one name gives
        // just that name, and an empty list gives "".
        for (int i = 0; i < selectConNameList.size(); i++){
            if (i != selectConNameList.size()-1){
                sb.append(selectConNameList.get(i)+",");
            }else {
                sb.append(selectConNameList.get(i));
            }
        }
        return sb.toString();
    }
    // 加入班级的口令对话框
    private void showExitPsdPop(){
        exitDialog = new Dialog(context, R.style.dlg_priority);
        android.view.View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_write_class_psd,null);
        exitDialog.setContentView(dialogView);
        TextView tv_jianqu_exit = (TextView)dialogView.findViewById(R.id.tv_jianqu_exit);
        TextView tv_jianqun_yes = (TextView)dialogView.findViewById(R.id.tv_jianqun_yes);
        final EditText _edt_class_pad = (EditText)dialogView.findViewById(R.id._edt_class_pad);
        android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                switch (view.getId()){
                    case R.id.tv_jianqu_exit:
                        if (exitDialog != null){
                            exitDialog.dismiss();
                        }
                        break;
                    case R.id.tv_jianqun_yes:
                        String s = _edt_class_pad.getText().toString().trim();
                        // An empty password only shows a hint; the dialog is dismissed in both
                        // branches.
                        if (TextUtils.isEmpty(s)){
                            Toast.makeText(context,"请输入口令",Toast.LENGTH_SHORT).show();
                        }else {
                            // 服务器验证口令
                            applyJionClass(s);
                        }
                        exitDialog.dismiss();
                        break;
                }
            }
        };
        tv_jianqu_exit.setOnClickListener(clickListener);
        tv_jianqun_yes.setOnClickListener(clickListener);
        exitDialog.show();
    }

    private void applyJionClass(final String joinPsd) {
        new MyAsyncTask(){
            @Override
            public void preTask() {
                dialogProgressHelper = AbDialogUtil.showProcessDialog11(context,null);
            }

            @Override
            public void doInBack() {
                String classPwd;
                try {
                    // URL-encodes the password as UTF-8 so characters such as spaces or "&" do not
                    // break the query; the raw password is the fallback if the encoding is
                    // refused.
                    classPwd = URLEncoder.encode(joinPsd, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    classPwd = joinPsd;
                }
                String url = ServiceUtils.SERVICE_ADDR+"class/V2/joinPublicClassGroup.do?memberId="+ memberId+"&classPwd="+classPwd;
                // Sends the join request over HTTPS with the account certificate address; the body
                // lands in the shared response field.
                response = HttpsHelper.requestHTTPSPage(context,url,ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
                LogUtil.e("xunxinqun",response);
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Return code "0" means the class was joined: groups are re-fetched and the server
                // message shown. Codes "-1", "-2" and "-3" show the server message; any other code
                // shows a generic network message. A null bean from parsing would throw here.
                JoinClassRspBean joinClassRspBean = JsonUtil.parseJsonToBean(response, JoinClassRspBean.class);
                if (joinClassRspBean.getReturnCode().equals("0")){
                    //添加成功
                    getMyGroupFromServer();
                    Toast.makeText(context,joinClassRspBean.getReturnMsg(),Toast.LENGTH_SHORT).show();
                }else if (joinClassRspBean.getReturnCode().equals("-3")){
                    Toast.makeText(context,joinClassRspBean.getReturnMsg(),Toast.LENGTH_SHORT).show();
                }else if (joinClassRspBean.getReturnCode().equals("-1")){
                    Toast.makeText(context,joinClassRspBean.getReturnMsg(),Toast.LENGTH_SHORT).show();
                }else if (joinClassRspBean.getReturnCode().equals("-2")){
                    Toast.makeText(context,joinClassRspBean.getReturnMsg(),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context,"网络出现问题",Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

}
