/*
 * Shows a paged course list under an auto-rotating banner carousel and a row of shortcut tiles,
 * with a popup for filtering by grade, tag and search text. onCreateView binds the views,
 * registers a receiver for connectivity and carousel-pause broadcasts, and loads page 1 through
 * getALLBookDataFromServer. That loader strips a leading page-count object from the JSON body,
 * stores the count in listInfo, appends the courses to the static list and sets a new
 * AllBookAdapter on the list view. Pulling up at the footer moves page forward until it reaches
 * that count. The feed state (list, page, listView, the dialog handle, context) is static, so the
 * static updateData can reload the feed from outside this instance. A touch listener polls the
 * scroll offset until it stops changing, then doOnBorderListener shows or hides the back-to-top
 * button and the floating title bar.
 */
package com.zalletra.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easemob.EMGroupChangeListener;
import com.easemob.applib.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.hx.activity.GroupsActivity;
import com.easemob.hx.domain.InviteMessage;
import com.easemob.hx.utils.CommonUtils;
import com.easemob.util.EMLog;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.AllBookAdapter;
import com.zalletra.adapters.ViewPagerAdpter;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.AllBookListInfo;
import com.zalletra.bean.AllClassbean;
import com.zalletra.bean.BannerListBean;
import com.zalletra.bean.BannerTopBean;
import com.zalletra.bean.SchoolCustomBean;
import com.zalletra.db.SelBookHistoryDb;
import com.zalletra.main.ApplyClassActivity;
import com.zalletra.main.AutoTitleActivity;
import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.BookDetailActivityTNew;
import com.zalletra.main.LoginActivity;
import com.zalletra.main.MainUI;
import com.zalletra.main.MyBookActivity;
import com.zalletra.main.MySchool;
import com.zalletra.main.MySchool_ll;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.BottomScrollView;
import com.zalletra.view.BottomScrollView.OnScrollToBottomListener;
import com.zalletra.view.MListView;
import com.zalletra.view.PullToRefreshView;
import com.zalletra.view.PullToRefreshView.OnFooterRefreshListener;
import com.zalletra.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 经典导读页面
 */
@SuppressLint("ValidFragment")
public class AllBookFragment extends Fragment implements OnHeaderRefreshListener, OnFooterRefreshListener, OnClickListener {
	/**
	 * Static so the static loader can build adapters with it; set in onCreateView and set back to
	 * null in onDestroy.
	 */
	private static Context context;
	/**
	 * First child of the scroll view, captured once in initfind; doOnBorderListener compares its
	 * measured height with the scroll position to detect the bottom.
	 */
	private View contentView;
	// 顶部右边筛选按钮
	private TextView tv_top_right;
	/**
	 * Created by the static loader on every non-empty feed page and notified again when a later
	 * page parses to nothing; selectList uses its own local adapter and leaves this one alone.
	 */
	static AllBookAdapter allBookAdapter;
	// 存放课本列表的集合
	private static ArrayList<AllClassbean> list = new ArrayList<AllClassbean>();
	// 存放接口解析完成后的数据
	private static AllBookListInfo listInfo = new AllBookListInfo();
	/**
	 * Header icon; a click toggles the host MainUI's sliding menu, and its image comes from a
	 * stored path or a placeholder.
	 */
	private ImageView iv_header;
	// 筛选框
	private PopupWindow popupWindow;
	/**
	 * Image options for the header icon: memory and disk caching, decoded as RGB_565; assigned in
	 * onCreateView right after initfind.
	 */
	DisplayImageOptions options;
	// 返回请求到的学校数据
	private SchoolCustomBean schoolCustomBean;
	/**
	 * Body of the school-custom request, written by the background step of getDataFromServer and
	 * read in its postTask.
	 */
	private String response;

	// 是否有网络
	private TextView no_network;
	/**
	 * Offline banner, shown together with no_network whenever a received broadcast finds no usable
	 * network.
	 */
	private RelativeLayout rel_duanwang;

	/**
	 * Page views of the carousel; initViewPager clears and refills it before wrapping it in a new
	 * adapter.
	 */
	private List<View> views = new ArrayList<View>();

	// =============================查询分页参数======================
	private int pageCount = 0;
	private boolean refresh = false;
	/**
	 * One-based page of the course feed, static so updateData can reset it; onFooterRefresh
	 * increments it, while onCreateView, updateData and an unfiltered selectList set it back to 1.
	 */
	private static int page = 1;
	private int pageSize = 10;

	/**
	 * Shared progress-dialog handle; every show call replaces it, and the loaders close whichever
	 * dialog it holds at that moment.
	 */
	private static DialogProgressHelper dialogProgressHelper;
	/**
	 * Static list view whose position 0 is the banner header; courses start at position 1.
	 */
	private static MListView listView;
	// 提示数据不存在的图片
	private static ImageView iv_black;
	// 顶部标题布局
	private RelativeLayout rl_layout;
	// 回到顶部按钮
	private Button toTopBtn;
	// 下拉刷新控件
	private static PullToRefreshView main_pull_refresh_view;

	// ==============viewPager==============
	private ViewPager viewPager;
	private LayoutInflater minflater;// 用于生成radiobutton点
	private RadioGroup mPointIndicator;// 轮显点
	// 显示顶部标题布局的滚动阈值
	private int height;
	// 屏幕的宽度
	private static int width;
	// 筛选的数据
	private TextView tv_allbook_class, tv_allbook_class_tt;
	/**
	 * Grade cells of the filter popup; textView1 to textView12 stand for grade codes 1 to 12 in
	 * order, rebound each time the popup is built.
	 */
	private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12;
	/**
	 * Tag cells of the filter popup; textView13 to textView24 stand for grade1 codes 13 to 24 and
	 * each sets its own label as keyTag.
	 */
	private TextView textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20,
			textView21, textView22, textView23, textView24;
	// 搜索框：==================
	private EditText ed_text;

	/**
	 * Static store for course titles of the feed, created in onCreateView and written by the
	 * static loader.
	 */
	static private SelBookHistoryDb selBookHistoryDb;
	/**
	 * Raw body of the latest feed request, written in the background step and parsed in postTask.
	 */
	private static String allResponse;
	/**
	 * Stored registration number, sent as memberId by every course request; selectList reads it
	 * again before posting.
	 */
	private static String regNumber;

	/**
	 * Tile row whose clicks open the book list, class view, team page or school page; login is
	 * required for all but the team tile.
	 */
	private LinearLayout ll_allbook_mybook, ll_allbook_myclass, ll_allbook_review_team, ll_allbook_hotclass;
	/**
	 * Second tile row handled like the first, except that its class tile opens ApplyClassActivity
	 * without a login check, while the other row's class tile needs login and opens MainUI on tab
	 * 1.
	 */
	private LinearLayout ll_allbook_mybook_gg,ll_allbook_myclass_gg,ll_allbook_review_team_gg,ll_allbook_hotclass_gg;
	/**
	 * Scroll view wrapping the page; its offset drives the back-to-top button and the title bar.
	 */
	private BottomScrollView scrollView;

	/**
	 * Inflated carousel layout added as the list header, which shifts every course position in the
	 * list by one.
	 */
	private LinearLayout headView;
	/**
	 * Parsed banner response; besides the carousel, the first entry of its tag list supplies the
	 * link opened by the team tile.
	 */
	private BannerListBean bannerListBean;
	private String bannerResponse;

	private AlertDialog.Builder conflictBuilder;
	/**
	 * One receiver for both the system connectivity change and the app's own viewPagerMove action;
	 * unregistered before a new one is made and again in onDestroy.
	 */
	private BroadcastReceiver connectionReceiver;
	/**
	 * Dialog built by applyClassDeate and dismissed by its own click listener.
	 */
	private Dialog exitDialog;

	private final String TAG = "test";
	/**
	 * Last scroll offset sampled by the scroll-stop poll; two equal samples 10 ms apart mean
	 * scrolling has stopped.
	 */
	private int lastY = 0;
	/**
	 * Message code that marks the scroll-poll messages handled by the touch listener's own
	 * handler.
	 */
	private int touchEventId = -9983761;
	// 轮播图是否暂停自动切换
	private boolean auto = false;

	/**
	 * Order matters here: initfind must bind no_network, rel_duanwang and listView before the
	 * receiver or initData can use them, and page and list are reset before initData so a
	 * recreated view loads page 1 into an empty list instead of appending to the previous
	 * contents.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UApplication.getInstance().addActivity(getActivity());
		context = getActivity();
		minflater = getActivity().getLayoutInflater();
		View viewAllBook = inflater.inflate(R.layout.allbook_listview, container, false);
		// Login data read once per view creation; regNumber is static and later shared by the
		// static loader.
		regNumber = StoreUtils.getProperty(getActivity(), "KEY_REG_NUMBER");
		hxName = StoreUtils.getProperty(getActivity(), "hxacount");
		hxPass = StoreUtils.getProperty(getActivity(), "hxPwd");
		selBookHistoryDb = new SelBookHistoryDb(context);

		// When logged in with the stored flag set, this branch writes only a log line.
		if (isLogin()) {
			if (StoreUtils.getIschecked(getActivity(), "isHuanXin")) {
				LogUtil.e("wdwdqawd", "dawdaw2de2wde");
			}
		}
		initfind(viewAllBook);

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// A second onCreateView on the same instance would otherwise leave the earlier receiver
		// registered next to the new one.
		if (connectionReceiver != null) {
			getActivity().unregisterReceiver(connectionReceiver);
		}
		// Every broadcast, including viewPagerMove, first re-checks connectivity and shows or
		// hides the offline banner accordingly.
		connectionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!isNetworkConnected(context)) {
					// =================没有网络的时候执行的方法
					no_network.setVisibility(View.VISIBLE);
					rel_duanwang.setVisibility(View.VISIBLE);
				} else {
					no_network.setVisibility(View.INVISIBLE);
					rel_duanwang.setVisibility(View.GONE);
				}

				//接收广播的后的逻辑
				if(intent.getAction().equals("viewPagerMove")){
					// With auto true the queue is emptied, which drops the pending step, and
					// message 2 has no branch in handler, so the carousel stays put; with auto
					// false message 1 is sent at once, advancing one page and restarting the
					// 4-second cycle.
					auto=intent.getBooleanExtra("auto", false);
					if(auto){
						// 清除所有待处理的消息之后再发送暂停轮播的消息
						handler.removeCallbacksAndMessages(null);
						handler.sendEmptyMessage(2);
					}else {
						// 清除所有待处理的消息之后重新开始轮播
						handler.removeCallbacksAndMessages(null);
						handler.sendEmptyMessage(1);
					}
				}
			}
		};
		// One filter carries both the connectivity action and the custom viewPagerMove action, so
		// one registration serves both.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("viewPagerMove");
		getActivity().registerReceiver(connectionReceiver, intentFilter);
		// Registers the group listener; onDestroy removes the same instance.
		init();

		page = 1;
		list.clear();
		initData();
		return viewAllBook;
	}

	/**
	 * Coming back to the fragment resets the tracked scroll offset and hides the floating title
	 * bar, matching a page shown from the top.
	 */
	@Override
	public void onStart() {
		super.onStart();
		scrollY = 0;
		rl_layout.setVisibility(View.INVISIBLE);

	}

	/**
	 * Requests banner data; initfind requests it too, so the carousel can be built twice, with the
	 * later response replacing the earlier pages.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//异步获取轮播图数据
		getTestData();

	}

	/**
	 * Banner list from the last response whose code was "0"; read by the autoplay handler and by
	 * each banner's click listener, and kept when a later response has another code.
	 */
	List<BannerTopBean> models;
	// 轮播图自动切换
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 with at least one banner advances: with 4 banners on page 3, (3 + 1)
			// % 4 = 0 wraps to the first. The queue is then cleared and one step rescheduled 4000
			// ms later, so at most one pending step exists.
			if (msg.what == 1 && models != null && models.size() > 0) {
				// 取余实现循环轮播
				int index = (viewPager.getCurrentItem() + 1) % models.size();
				viewPager.setCurrentItem(index);
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(1, 4000);
			}
		}
	};

	/**
	 * Created in init and registered with EMGroupManager; the same reference is removed in
	 * onDestroy.
	 */
	private MyGroupChangeListener groupChangeListener = null;

	private void init() {
		groupChangeListener = new MyGroupChangeListener();

		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);

	}

	private int scrollY = 0;
	
	/**
	 * Reacts to chat-group events: invitations and accepted applications become locally saved text
	 * messages with vibration and tone, while removal and destruction only check whether
	 * GroupsActivity is on top.
	 */
	public class MyGroupChangeListener implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

			// An invitation is ignored unless its group already appears in the local group list.
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup)
				return;

			String st3 = getResources().getString(R.string.Invite_you_to_join_a_group_chat);
			// Builds a received text message as if the inviter sent it into the group; a random
			// UUID gives each saved invitation its own id.
			EMMessage msg = EMMessage.createReceiveMessage(Type.TXT);
			msg.setChatType(ChatType.GroupChat);
			msg.setFrom(inviter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(inviter + " " + st3));
			// 保存邀请消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

			runOnUiThread(new Runnable() {
				public void run() {
					if (CommonUtils.getTopActivity(getActivity()).equals(GroupsActivity.class.getName())) {
						GroupsActivity.instance.onResume();
					}
				}
			});
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter, String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			runOnUiThread(new Runnable() {
				public void run() {
					try {

						if (CommonUtils.getTopActivity(getActivity()).equals(GroupsActivity.class.getName())) {
							GroupsActivity.instance.onResume();
						}
					} catch (Exception e) {
						EMLog.e("test", "refresh exception " + e.getMessage());
					}
				}
			});
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			// 群被解散
			runOnUiThread(new Runnable() {
				public void run() {

					if (CommonUtils.getTopActivity(getActivity()).equals(GroupsActivity.class.getName())) {
						GroupsActivity.instance.onResume();
					}

				}
			});

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
			// 用户申请加入群聊
			InviteMessage msg = new InviteMessage();
			// Fills an InviteMessage with the applicant, time, group and reason and the BEAPPLYED
			// status.
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
			String st4 = getResources().getString(R.string.Agreed_to_your_group_chat_application);
			// Same message pattern as an invitation, with the accepter as sender, but without the
			// group-membership check.
			EMMessage msg = EMMessage.createReceiveMessage(Type.TXT);
			msg.setChatType(ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + " " + st4));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

			runOnUiThread(new Runnable() {
				public void run() {
					if (CommonUtils.getTopActivity(getActivity()).equals(GroupsActivity.class.getName())) {
						GroupsActivity.instance.onResume();
					}

				}
			});

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

		}
	}

	private void runOnUiThread(Runnable runnable) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_header:
			// The host activity must be MainUI, since the cast fails for any other activity.
			MainUI mainUI = (MainUI) getActivity();
			mainUI.getSlidingMenu().toggle();
			break;
		case R.id.tv_top_right:
			// A tap while the popup is showing closes it; otherwise a brand-new popup is inflated,
			// so its cells are rebound each time.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				StatService.onEvent(context, "allbook_shaixuan", "经典_筛选", 1);
				initPopupWidow(tv_top_right);
			}
			break;
		case R.id.toTopBtn:
			// The scroll is posted so it runs after pending layout; the button, tracked offset and
			// title bar are reset right away because the page is about to sit at the top.
			scrollView.post(new Runnable() {
				public void run() {
					// 改变滚动条的位置
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			toTopBtn.setVisibility(View.GONE);
			scrollY = 0;
			rl_layout.setVisibility(View.INVISIBLE);
			break;
		case R.id.img_chongshi:
			Handler mhandler = new Handler();
			mhandler.postDelayed(new Runnable() {
				public void run() {
				}
			}, 4000);

			// Reloads the current page; page and list are not reset, so a successful retry appends
			// that page to whatever the list already holds.
			dialogProgressHelper=AbDialogUtil.showProcessDialog(context, null);
			getALLBookDataFromServer();
			break;
		case R.id.ll_allbook_mybook_gg://经典导读页面导航点击事件
			StatService.onEvent(context, "allbook_mybook_gg", "经典_我的导读娃娃", 1);
			// Not logged in means no stored registration number; see isLogin.
			if (!isLogin()) {
				Intent intent = new Intent(this.getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this.getActivity(), MyBookActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_allbook_myclass_gg://经典导读页面广告点击事件
			StatService.onEvent(context, "allbook_myclass_gg", "经典_我的班级娃娃", 1);
			startActivity(new Intent(getActivity(),ApplyClassActivity.class));
			break;
		case R.id.ll_allbook_review_team_gg://经典导读页面广告点击事件
			StatService.onEvent(context, "allbook_review_team_gg", "经典_导读团队娃娃", 1);
			// Nothing happens until banner data has arrived and its tag list has at least one
			// entry; only the first entry's link is used.
			if (bannerListBean != null && bannerListBean.getTagList().size() != 0) {
				Intent intent = new Intent(context, AutoTitleActivity.class);
				intent.putExtra("url", bannerListBean.getTagList().get(0).getLinkUrl());
				intent.putExtra("title", "导读团队");
				startActivity(intent);
			}
			break;
		case R.id.ll_allbook_hotclass_gg://经典导读页面广告点击事件
			StatService.onEvent(context, "allbook_hotclass_gg", "经典_学校定制娃娃", 1);
			//首先判断有没有登录
			if (!isLogin()) {
				Intent intent = new Intent(this.getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				//看看本地是否有学校信息
				String school = StoreUtils.getProperty(getActivity(), "school");

				// An empty stored school opens the school picker; any other value asks the server
				// which school page to open.
				if (school.equals("") || school == "" || school == null) {//本地没有学校信息,进入学校页面
						Intent intent=new Intent(context, MySchool_ll.class);
						startActivity(intent);
				} else {
					//获取接口请求数据
					getDataFromServer();

				}

			}
			break;
		case R.id.ll_allbook_mybook://经典导读页面导航点击事件
			StatService.onEvent(context, "allbook_mybook_gg", "经典_我的导读娃娃", 1);
			if (!isLogin()) {
				Intent intent = new Intent(this.getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this.getActivity(), MyBookActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_allbook_myclass://经典导读页面导航点击事件
			StatService.onEvent(context, "allbook_myclass_gg", "经典_我的班级娃娃", 1);
			if (!isLogin()) {
				Intent intent = new Intent(this.getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this.getActivity(), MainUI.class);
				// Extra read by MainUI to pick its tab; 1 selects the class tab.
				intent.putExtra("currentItem", 1);
				startActivity(intent);
			}
			break;
		case R.id.ll_allbook_review_team://经典导读页面广告点击事件
			StatService.onEvent(context, "allbook_review_team_gg", "经典_导读团队娃娃", 1);
			if (bannerListBean != null && bannerListBean.getTagList().size() != 0) {
				Intent intent = new Intent(context, AutoTitleActivity.class);
				intent.putExtra("url", bannerListBean.getTagList().get(0).getLinkUrl());
				intent.putExtra("title", "导读团队");
				startActivity(intent);
			}
			break;
		case R.id.ll_allbook_hotclass://经典导读页面广告点击事件
			StatService.onEvent(context, "allbook_hotclass_gg", "经典_学校定制娃娃", 1);
			//首先判断有没有登录
			if (!isLogin()) {
				Intent intent = new Intent(this.getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				//看看本地是否有学校信息
				String school = StoreUtils.getProperty(getActivity(), "school");

				if (school.equals("") || school == "" || school == null) {//本地没有学校信息,进入学校页面
					Intent intent=new Intent(context, MySchool_ll.class);
					startActivity(intent);
				} else {
					//获取接口请求数据
					getDataFromServer();

				}

			}
			break;

		default:
			break;
		}
	}


	/**
	 * Sends a GET with the stored regNumber and moocClassId, then opens MySchool when the parsed
	 * returnCode is 0 and MySchool_ll for any other code.
	 */
	private void getDataFromServer() {
		//利用moocClassId和memberId发送请求
		String gradeId = StoreUtils.getProperty(getActivity(), "moocClassId");

		dialogProgressHelper=AbDialogUtil.showProcessDialog(getActivity(), null);
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "/mobile/school_custom/get_school_custom.do?memberId=" + regNumber + "&classId=" + gradeId;
		LogUtil.e("response567", url);
		new MyAsyncTask() {

			@Override
			public void preTask() {

			}

			@Override
			public void doInBack() {

				response = HttpHelper.get(url);
				LogUtil.e("response567", response);
			}

			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);

				// An empty body or the {"error":-1} body closes the dialog and opens nothing.
				if (response.equals("") || response == null || response.equals("{\"error\":-1}")) {

				} else {

					schoolCustomBean = JsonUtil.parseJsonToBean(response, SchoolCustomBean.class);

					if (schoolCustomBean.getReturnCode() == 0) {
						//判断要使用的是操作方式是什么
						Intent intent = new Intent(context, MySchool.class);
						startActivity(intent);

					} else {
						Intent intent = new Intent(context, MySchool_ll.class);
						startActivity(intent);
					}
				}
			}
		}.execute();

	}

	/**
	 * 判断是否滑动到底部或顶部
	 */

	private void doOnBorderListener() {
		// 滑动ScrollView到达底部的判断触发方式,此判断是只要滑动到底部就会触发
		if (contentView != null && contentView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
			// Bottom means the content's measured height is no more than offset plus viewport
			// height, e.g. 3000 <= 1200 + 1800.
			toTopBtn.setVisibility(View.VISIBLE);
			Log.i("test", "bottom");
		} else if (scrollView.getScrollY() == 0) {
			// =====================当滑动到顶部的是否的话隐藏toTop按钮
			toTopBtn.setVisibility(View.INVISIBLE);
			// At offset 0 both the button and the floating title bar are hidden.
			rl_layout.setVisibility(View.INVISIBLE);
			Log.i("test", "top");
		} else if (scrollView.getScrollY() > 30) {
			// Offsets between 1 and 30 px leave the button as it was; above 30 it is shown.
			toTopBtn.setVisibility(View.VISIBLE);
			Log.i("test", "test");
		}

		// The 565 px threshold is also hard-coded in the touch listener's move branch; both must
		// change together. At 600 the title bar shows, at 565 it hides.
		if (scrollView.getScrollY() > 565) {
			rl_layout.setVisibility(View.VISIBLE);
		} else {
			rl_layout.setVisibility(View.INVISIBLE);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initfind(View view) {
		iv_header = (ImageView) view.findViewById(R.id.iv_header);
		iv_header.setOnClickListener(this);

		// A stored image path loads the header icon; an empty path falls back to the gray
		// placeholder.
		String path = StoreUtils.getProperty(getActivity(), "tupianlujin");
		if (!path.equals("") && path != null && path != "") {
			ImageLoader.getInstance().displayImage(path, iv_header, options);
		} else {
			iv_header.setImageResource(R.drawable.tu_zhanweitu_houzi_gray);
		}
		iv_black = (ImageView) view.findViewById(R.id.iv_black);
		img_chongshi = (Button) view.findViewById(R.id.img_chongshi);
		img_chongshi.setOnClickListener(this);
		// 是否有网络
		rel_duanwang = (RelativeLayout) view.findViewById(R.id.rel_duanwang);
		tv_top_right = (TextView) view.findViewById(R.id.tv_top_right);
		tv_top_right.setOnClickListener(this);
		no_network = (TextView) view.findViewById(R.id.no_network);
		no_network.setOnClickListener(this);

		main_pull_refresh_view = (PullToRefreshView) view.findViewById(R.id.main_pulltorefresh);
		listView = (MListView) view.findViewById(R.id.lv_allbook);
		scrollView = (BottomScrollView) view.findViewById(R.id.hScrollView);
		scrollView.setVerticalScrollBarEnabled(false); // 隐藏滚动条
		// Captured only while contentView is null, so the first child seen stays in use for later
		// bottom checks.
		if (contentView == null) {
			contentView = scrollView.getChildAt(0);
		}
		toTopBtn = (Button) view.findViewById(R.id.toTopBtn);
		toTopBtn.setOnClickListener(this);
		// Returning false lets the scroll view keep handling every touch; this listener only
		// observes.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 手指抬起的时候
				case MotionEvent.ACTION_UP:

					// Polling starts 10 ms after the finger lifts because a fling can keep
					// scrolling after release.
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 10);
					break;
				case MotionEvent.ACTION_MOVE:
					// While dragging, the title bar follows the offset live; height is set to 565
					// here and is the same threshold doOnBorderListener uses.
					startY = scrollView.getScrollY();
					height = 565;
					if (startY > height) {
						rl_layout.setVisibility(View.VISIBLE);
					} else {
						rl_layout.setVisibility(View.INVISIBLE);
					}

					break;
				default:
					break;
				}
				return false;
			}

			// Handler 用于获取消息
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						// Samples 800, 950, 950 taken 10 ms apart: the third matches lastY, so
						// handleStop runs; otherwise the poll reschedules itself and records the
						// new offset.
						if (lastY == scroller.getScrollY()) {
							// 滚动已经停止
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 10);
							lastY = scroller.getScrollY();
						}
					}
				}
			};

			/**
			 * 滚动停止时处理
			 */

			private void handleStop(Object view) {
				Log.i("test", "handleStop");
				ScrollView scroller = (ScrollView) view;

				// Stores the settled offset before applying the border rules.
				scrollY = scroller.getScrollY();

				doOnBorderListener();
			}
		});

		// ===================动态添加viewPager头视图进去
		headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.allbookheadview, null);
		mPointIndicator = (RadioGroup) headView.findViewById(R.id.radio_group_indicator);
		viewPager = (ViewPager) headView.findViewById(R.id.viewpagerId);
		// Registered as ignored by the static sliding menu so horizontal swipes on the carousel
		// reach the pager instead of opening the menu.
		MainUI.slidingMenu.addIgnoredView(viewPager);
		// The cast requires the pager's parent layout to be a FrameLayout.
		FrameLayout.LayoutParams iParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();

		width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

		// Carousel height is 47% of the screen width, e.g. 1080 px wide gives (int) 507.6 = 507
		// px.
		iParams.height = (int) (width * 0.47);// 按屏幕宽度设置轮播图的高度
		viewPager.setLayoutParams(iParams);
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);

		// The header is added before any adapter is set, as older ListView versions require; from
		// here on course positions are offset by one.
		listView.addHeaderView(headView);

		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
		ll_allbook_mybook_gg = (LinearLayout) view.findViewById(R.id.ll_allbook_mybook_gg);
		ll_allbook_mybook_gg.setOnClickListener(this);
		ll_allbook_myclass_gg = (LinearLayout) view.findViewById(R.id.ll_allbook_myclass_gg);
		ll_allbook_myclass_gg.setOnClickListener(this);
		ll_allbook_review_team_gg = (LinearLayout) view.findViewById(R.id.ll_allbook_review_team_gg);
		ll_allbook_review_team_gg.setOnClickListener(this);
		ll_allbook_hotclass_gg = (LinearLayout) view.findViewById(R.id.ll_allbook_hotclass_gg);
		ll_allbook_hotclass_gg.setOnClickListener(this);
		ll_allbook_mybook = (LinearLayout) view.findViewById(R.id.ll_allbook_mybook);
		ll_allbook_mybook.setOnClickListener(this);
		ll_allbook_myclass = (LinearLayout) view.findViewById(R.id.ll_allbook_myclass);
		ll_allbook_myclass.setOnClickListener(this);
		ll_allbook_review_team = (LinearLayout) view.findViewById(R.id.ll_allbook_review_team);
		ll_allbook_review_team.setOnClickListener(this);
		ll_allbook_hotclass = (LinearLayout) view.findViewById(R.id.ll_allbook_hotclass);
		ll_allbook_hotclass.setOnClickListener(this);
		scrollView.setOnScrollToBottomLintener(new OnScrollToBottomListener() {
			@Override
			public void onScrollBottomListener(boolean isBottom) {
			}
		});
		// Starts a banner request; see onActivityCreated for the second one.
		getTestData();
	}

	/**
	 * Static reload usable without an instance: clears the shared list and fetches page 1 again,
	 * without showing a progress dialog.
	 */
	public static void updateData() {
		page = 1;
		list.clear();
		getALLBookDataFromServer();
	}
	
	/**
	 * Offset read on each move event and compared with the 565 px threshold.
	 */
	private int startY; // 滑动时ScrollView的滚动位置

	private void initData() {
		// Shows the dialog the loader closes, then starts page 1; the click listener is attached
		// right after, without waiting for the response.
		dialogProgressHelper=AbDialogUtil.showProcessDialog(context, null);
		getALLBookDataFromServer();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				// Tablets open BookDetailActivityTNew and phones BookDetailActivityT, with the
				// same extras.
				if (Utils.isPad(getActivity())) {
					LogUtil.e("wooooo", "我是pad");
					intent = new Intent(getActivity(), BookDetailActivityTNew.class);
				} else {
					LogUtil.e("wooooo", "我是phone");
					intent = new Intent(getActivity(), BookDetailActivityT.class);
				}
				// Position 0 is the banner header, so clicks there are ignored; position 3 maps to
				// list.get(2).
				if (position > 0) {
					AllClassbean allClassbean = list.get(position - 1);
					intent.putExtra("title", allClassbean.getCourseTitle());
					intent.putExtra("courseId", allClassbean.getProductId());
					intent.putExtra("courseCover", allClassbean.getCourseCover());
					intent.putExtra("courseStartTime", allClassbean.getCourseStartTime());
					intent.putExtra("courseGradeGroup", allClassbean.getCourseGradeGroup());
					intent.putExtra("isStart", allClassbean.getIsStart());
					StatService.onEvent(context, "jingdandaodu_item", "经典导读-书名-" + allClassbean.getCourseTitle(), 1);

					// Scroll state is reset before leaving so the page comes back from the top.
					scrollY = 0;
					rl_layout.setVisibility(View.INVISIBLE);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 根据筛选条件查询课程列表
	 */
	public void selectList(int grade, String keyTag, String keySearch) {

		// Empties the list, then with grade 0 and empty keyTag and keySearch falls back to the
		// paged feed from page 1; otherwise posts the filter to the same course endpoint and
		// replaces the list with the result. keyTag and keySearch must not be null.
		scrollY = 0;

		LogUtil.e("select", grade + "");
		LogUtil.e("select", keyTag + "");

		rl_layout.setVisibility(View.INVISIBLE);
		// list can be null here after a filtered response that failed to parse.
		if (list != null) {

			list.clear();
		}
		if (grade == 0 && keyTag.equals("") && keySearch.equals("")) {
			page = 1;
			
			dialogProgressHelper=AbDialogUtil.showProcessDialog(context, null);
			getALLBookDataFromServer();
		} else {
			// Read again so the request uses the current login even if it changed since
			// onCreateView.
			regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
			String url = ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V2/queryCourseList.do";
			Log.e("sdkla", url);
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", regNumber);
			// Grade 0 is sent as an empty value and any other grade with a leading comma, e.g. 7
			// becomes ",7".
			if (grade == 0) {
				params.addBodyParameter("grade", "");
			} else {
				params.addBodyParameter("grade", "," + grade);
			}

			params.addBodyParameter("keyTag", keyTag);
			params.addBodyParameter("keySearch", keySearch);
			
			dialogProgressHelper=AbDialogUtil.showProcessDialog(context, null);
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtil.e("www", responseInfo.result);
					AbDialogUtil.closeProcessDialog(dialogProgressHelper);
					String respose = responseInfo.result;
					// A response with a zero page count means no matching course. The list is
					// emptied, the empty-state image is shown and the footer has no page to load.
					if (respose.equals("[{\"pageCount\":\"0\"}]")) {
						listInfo.pageCount = 0;
						listView.setAdapter(null);
						iv_black.setVisibility(View.VISIBLE);
					} else {
						if (!TextUtils.isEmpty(respose)) {
							// Chars 2 to 16 of [{"pageCount":"5"} are "pageCount":"5"; from index
							// 12 of that slice comes "5", and removing quotes leaves 5. A count of
							// 12 gives "12" the same way.
							String s = respose.substring(2, 17).substring(12).replace("\"", "");
							if (TextUtils.isEmpty(s)) {
								listInfo.pageCount = 0;
							} else {
								int pageCount = Integer.parseInt(s);
								listInfo.pageCount = pageCount;
							}
							// Strips the count object and its comma after the opening bracket
							// before parsing the rest as a course list. For
							// [{"pageCount":"5"},{...}] that leaves [{...}].
							String subString = respose.replace(respose.substring(1, respose.indexOf('}') + 2), "");
							// The result replaces list rather than being appended, so later feed
							// pages append to this filtered list; a null result leaves the old
							// adapter on screen.
							list = (ArrayList<AllClassbean>) JsonUtil.parseJsonToList(subString, new TypeToken<List<AllClassbean>>() {
							}.getType());

							if (list != null) {
								// A local adapter is used here, so the static allBookAdapter still
								// refers to the last feed adapter.
								AllBookAdapter allBookAdapter = new AllBookAdapter(context, list, width);
								listView.setAdapter(allBookAdapter);
								allBookAdapter.notifyDataSetChanged();
								iv_black.setVisibility(View.INVISIBLE);
							}
						}
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// A failed request only closes the dialog and logs; list was already cleared
					// above, while the list view keeps its old adapter.
					AbDialogUtil.closeProcessDialog(dialogProgressHelper);
					LogUtil.e("www", s);
				}
			});
		}
	}

	/**
	 * Static so updateData can call it: fetches one page for regNumber and page, stores up to five
	 * titles in the history store, appends the courses to the shared list and sets a fresh
	 * adapter. The caller shows the progress dialog it closes.
	 */
	private static void getALLBookDataFromServer() {
		new MyAsyncTask() {
			@Override
			public void preTask() {

			}

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void doInBack() {
				// The request asks for 8 courses per page.
				String url = ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V2/queryCourseList.do?memberId=" + regNumber + "&pageSize=" + "8" + "&page="
						+ page;
				allResponse = HttpHelper.get(url);
				// Recognizes the empty body and the known error bodies; postTask closes the dialog
				// again whichever body arrived.
				if (allResponse.equals("")) {
					AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				} else if (allResponse.equals("{\"error\":\"0\"}")) {
					AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				} else if (allResponse.equals("{\"error\":\"1\"}")) {
					AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				} else if (allResponse.equals("[{\"pageCount\":\"0\"}]")) {
				} else {
					LogUtil.e("respodsddd", url);
					if (allResponse.equals("[]")) {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
					} else if(allResponse.equals("[{\"error\":\"2\"}]")) {
						AbDialogUtil.closeProcessDialog(dialogProgressHelper);
					}
				}
			}

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void postTask() {
				// Closed first, so every outcome below ends with the dialog gone.
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				if (allResponse.equals("[]")) {
					AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				} else if (allResponse.equals("[{\"pageCount\":\"0\"}]")) {
					listView.setAdapter(null);
					iv_black.setVisibility(View.VISIBLE);
				} else {
					// Parsing goes ahead only for a non-empty body that is none of the three error
					// bodies.
					if (!TextUtils.isEmpty(allResponse) && !allResponse.equals("{\"error\":\"0\"}") && !allResponse.equals("{\"error\":\"1\"}") && !allResponse.equals("[{\"error\":\"2\"}]")) {
						String s = allResponse.substring(2, 17).substring(12).replace("\"", "");
						if (TextUtils.isEmpty(s)) {
							listInfo.pageCount = 0;
						} else {
							int pageCount = Integer.parseInt(s);
							listInfo.pageCount = pageCount;
						}
						// Removes the count object and its comma after the opening bracket. For
						// [{"pageCount":"5"},{...}] that is the count object plus its comma, so
						// the remainder parses as a plain course array.
						String subString = allResponse.replace(allResponse.substring(1, allResponse.indexOf('}') + 2), "");
						List<AllClassbean> templist = (ArrayList<AllClassbean>) JsonUtil.parseJsonToList(subString, new TypeToken<List<AllClassbean>>() {
						}.getType());
						if (templist != null && templist.size() > 0) {
							// History keeps the first titles of the latest page under one fixed
							// key: earlier entries are deleted, then min(5, size) titles saved,
							// e.g. 8 courses save 5 and 3 courses save 3; later pages overwrite it
							// too.
							if (templist.size() >= 5) {
								//存储经典导读的信息
								if (selBookHistoryDb.getAllCollect("ysx001001").size() > 0) {
									selBookHistoryDb.deleteOneMember("ysx001001");
								}
								for (int i = 0; i < 5; i++) {
									selBookHistoryDb.saveCourseFeedState("ysx001001", templist.get(i).getCourseTitle());
								}
							} else {
								if (selBookHistoryDb.getAllCollect("ysx001001").size() > 0) {
									selBookHistoryDb.deleteOneMember("ysx001001");
								}
								for (int i = 0; i < templist.size(); i++) {
									selBookHistoryDb.saveCourseFeedState("ysx001001", templist.get(i).getCourseTitle());
								}
							}
							// New courses go to the end of the shared list and a new adapter wraps
							// the whole list, so every page re-creates the adapter.
							list.addAll(templist);
							allBookAdapter = new AllBookAdapter(context, list, width);
							listView.setAdapter(allBookAdapter);
							allBookAdapter.notifyDataSetChanged();
							iv_black.setVisibility(View.INVISIBLE);
							listView.setSelection(8);
							// 刷新完成设置
							main_pull_refresh_view.onHeaderRefreshComplete();
							main_pull_refresh_view.onFooterRefreshComplete();
						} else if (allBookAdapter != null) {
							allBookAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}.execute();

	}

	/**
	 * Fetches the upper banner list, parses it in the background step and, when the code is "0",
	 * hands the banners to initViewPager.
	 */
	private void getTestData() {
		new MyAsyncTask() {

			@Override
			public void preTask() {

			}

			@Override
			public void doInBack() {
				bannerResponse = HttpHelper.get(testUrl);
				if (bannerResponse.equals("")) {

				} else {
					bannerListBean = JsonUtil.parseJsonToBean(bannerResponse, BannerListBean.class);
				}

			}

			@Override
			public void postTask() {
				// An empty body or an unparsable one leaves the carousel as it is.
				if (bannerResponse.equals("")||bannerListBean==null) {

				} else {
					if (bannerListBean != null) {
						// Any other code keeps the previous models, and the carousel is rebuilt
						// from them if they exist.
						if ((bannerListBean.getCode()).equals("0")) {
							models = bannerListBean.getBannerList();
						}
						if (models != null) {
							initViewPager(models);
						}
					}

				}

			}
		}.execute();
	}

	/**
	 * Built at construction, so ServiceUtils.SERVICE_HOME_ADDR must hold its value before the
	 * fragment is created.
	 */
	private String testUrl = ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V1/getIndexAdList.do?position=up";
	private ViewPagerAdpter viewPagerAdpter;

	/**
	 * Rebuilds the carousel pages and restarts autoplay; pages are made only for two or more
	 * banners, and none while the fragment is detached.
	 */
	private void initViewPager(List<BannerTopBean> models) {
		views.clear();

		if (models != null && models.size() > 1) {
			for (int i = 0; i < models.size(); i++) {
				// A banner response that arrives after detaching adds no pages.
				if (getActivity() != null) {
					View view = View.inflate(getActivity(), R.layout.layout_viewpager, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_image);
					TextView tv_vp_message = (TextView) view.findViewById(R.id.tv_vp_message);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

					// Image loading runs through ImageLoader asynchronously; the caption is the
					// banner's name.
					ImageLoader.getInstance().displayImage(models.get(i).getUrl(), imageView);
					tv_vp_message.setText(models.get(i).getName());
					// The loop index is copied into a final local so each click listener reads its
					// own banner from models.
					final int finalI = i;
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							StatService.onEvent(context, "banner", "banner点击" + finalI, 1);
							String url = models.get(finalI).getLinkUrl();
							// A banner with an empty or null link is counted in statistics but
							// opens nothing.
							if (!"".equals(url) && url != null) {
								Intent intent = new Intent(context, AutoTitleActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
							}
						}
					});
					views.add(view);
				}
			}
		}

		// A new adapter wraps the freshly built page views each time the carousel is rebuilt.
		viewPagerAdpter = new ViewPagerAdpter(views, getActivity());
		viewPager.setAdapter(viewPagerAdpter);
		// Clearing the queue first keeps a single autoplay chain; message 1 sent without delay
		// moves one page at once, e.g. from 0 to 1.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessage(1);
		if (models != null) {
			setPagerIndicator(viewPager, models, mPointIndicator, minflater);

		}

	}

	/**
	 * Leaves the group with one radio dot per banner, ids 0 to n - 1 equal to page indexes so
	 * group.check(position) selects the matching dot; dots are 20 x 20 px with a 10 px left margin
	 * and 20 px on the other sides.
	 */
	private void setPagerIndicator(ViewPager pager, List<BannerTopBean> models, final RadioGroup group, final LayoutInflater minflater) {

		if (group != null) {
			group.removeAllViews();
			for (int i = 0; i < models.size(); i++) {
				// Without an inflater the method returns before adding any dot or page listener.
				if(minflater == null) return;
				if (minflater != null) {
					final RadioButton btn = (RadioButton) minflater.inflate(R.layout.radio_btn_indicator, null);
					btn.setId(i);
					int dimenSize = 20;

					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dimenSize, dimenSize);
					params.setMargins(10, dimenSize, dimenSize, dimenSize);
					group.addView(btn, params);
					if (i == 0) {
						btn.setChecked(true);
					}

				}

			}
		}

		// The group is emptied again before the second loop adds the final set of dots.
		if (group.getChildCount() != 0) {
			group.removeAllViews();
		}
		for (int i = 0; i < models.size(); i++) {
			if (minflater != null) {
				if (minflater != null) {
					RadioButton btn = (RadioButton) minflater.inflate(R.layout.radio_btn_indicator, null);
					int dimenSize = 20;
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dimenSize, dimenSize);

					// 注意，这里必须setId() 否则下面 group.check() 语句不会发生作用
					btn.setId(i);

					btn.setChecked(false);
					params.setMargins(10, dimenSize, dimenSize, dimenSize);
					// 把生成的所有radiobutton全部添加到group radiogroup容器中
					group.addView(btn, params);
					//初始绘制的时候确定第一条为默认选中状态
					if (btn.getId() == 0) {
						btn.setChecked(true);
					}
				}
			}
		}
		// setOnPageChangeListener holds a single listener, so rebuilding the carousel replaces the
		// old one instead of stacking listeners.
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// ---在这里使当前按钮选中
				group.check(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Pull-down finishes immediately; the feed is not reloaded here.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新操作
		refresh = false;
		view.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// 上拉加载操作
		refresh = false;
		// With page 2 and a parsed count of 3, page 3 is fetched and the loader finishes the
		// footer; at page 3 the toast shows and the footer is finished here.
		if (page < listInfo.getPageCount()) {
			++page;
			getALLBookDataFromServer();
		} else {
			Toast.makeText(getActivity(), "亲,没有更多数据了", Toast.LENGTH_SHORT).show();
			view.onFooterRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page statistics are tied to the fragment's resume and pause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Logged in means a non-empty stored registration number; both null and "" count as logged
	 * out.
	 */
	public boolean isLogin() {
		String regnumber = StoreUtils.getProperty(getActivity(), "KEY_REG_NUMBER");
		if (TextUtils.isEmpty(regnumber)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the queue stops the autoplay chain from touching the pager after destruction.
		handler.removeCallbacksAndMessages(null);
		EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		// Static fields are cleared so they stop referring to this fragment's activity and dialog.
		dialogProgressHelper = null;
		context = null;
		if (connectionReceiver != null) {
			getActivity().unregisterReceiver(connectionReceiver);
		}
		if (conflictBuilder != null) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
	}

	/**
	 * Retry button in the offline layout; a click reloads the current feed page.
	 */
	private Button img_chongshi;
	/**
	 * Chat account name and password read in onCreateView.
	 */
	String hxName = null;
	String hxPass = null;

	/**
	 * 判断是否有网络连接
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNetworkConnected(Context context) {
		// A null context or no active network gives false; otherwise the active network's
		// availability is returned.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Shows a dialog with the apply_class_layout; only the image gets the click listener, and a
	 * tap on it dismisses the dialog.
	 */
	private void applyClassDeate() {

		exitDialog = new Dialog(getActivity(), R.style.dlg_priority);
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.apply_class_layout, null);
		exitDialog.setContentView(dialogView);
		final ImageView iv_apply = (ImageView) dialogView.findViewById(R.id.iv_apply);

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.iv_apply:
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
		iv_apply.setOnClickListener(clickListener);
		// 显示对话框
		exitDialog.show();

	}
	
	/**
	 * Resets the "all" cell and the twelve grade cells to plain; with selected true the tapped
	 * cell stays plain, otherwise it turns white and selected and setFalse clears every toggle
	 * flag, after which the caller sets its own flag.
	 */
	private void setView(String text, TextView tv, boolean selected) {
		tv_allbook_class.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView1.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView2.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView3.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView4.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView5.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView6.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView7.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView8.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView9.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView10.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView11.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView12.setTextColor(getResources().getColor(R.color.edt_text_color));

		tv_allbook_class.setSelected(false);
		textView1.setSelected(false);
		textView2.setSelected(false);
		textView3.setSelected(false);
		textView4.setSelected(false);
		textView5.setSelected(false);
		textView6.setSelected(false);
		textView7.setSelected(false);
		textView8.setSelected(false);
		textView9.setSelected(false);
		textView10.setSelected(false);
		textView11.setSelected(false);
		textView12.setSelected(false);
		if (selected) {
			tv.setSelected(false);
			tv.setTextColor(getResources().getColor(R.color.edt_text_color));
		} else {
			tv.setSelected(true);
			tv.setTextColor(getResources().getColor(R.color.white));
			setFalse();
		}
	}

	/**
	 * Same reset and highlight as setView, for the tag section's "all" cell and twelve tag cells.
	 */
	private void setView1(String text, TextView tv, boolean selected) {
		tv_allbook_class_tt.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView13.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView14.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView15.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView16.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView17.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView18.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView19.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView20.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView21.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView22.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView23.setTextColor(getResources().getColor(R.color.edt_text_color));
		textView24.setTextColor(getResources().getColor(R.color.edt_text_color));

		tv_allbook_class_tt.setSelected(false);
		textView13.setSelected(false);
		textView14.setSelected(false);
		textView15.setSelected(false);
		textView16.setSelected(false);
		textView17.setSelected(false);
		textView18.setSelected(false);
		textView19.setSelected(false);
		textView20.setSelected(false);
		textView21.setSelected(false);
		textView22.setSelected(false);
		textView23.setSelected(false);
		textView24.setSelected(false);

		if (selected) {
			tv.setSelected(false);
			tv.setTextColor(getResources().getColor(R.color.edt_text_color));
		} else {
			tv.setSelected(true);
			tv.setTextColor(getResources().getColor(R.color.white));
			setFalse();
		}
	}

	// 重置所有的选中状态
	private void setFalse() {
		// Both "all" flags become true, so the next tap on either "all" cell takes its highlight
		// branch.
		isSelectedAll = true;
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

		isSelectedAll_tt = true;
		isSelected13 = false;
		isSelected14 = false;
		isSelected15 = false;
		isSelected16 = false;
		isSelected17 = false;
		isSelected18 = false;
		isSelected19 = false;
		isSelected20 = false;
		isSelected21 = false;
		isSelected22 = false;
		isSelected23 = false;
		isSelected24 = false;

	}
	/**
	 * Label of the chosen tag sent as keyTag; empty means no tag, and the value survives closing
	 * and reopening the popup.
	 */
	private String keyTag = "";
	private String keySearch = "";

	public void initPopupWidow(View parent) {
		// Each call inflates a new popup and rebinds every cell field, so those fields refer to
		// the latest popup only; grade, grade1 and keyTag keep the filter between popups.
		View view = View.inflate(getActivity(), R.layout.popupwindow_layout, null);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable is set so that touches outside the window can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimTop_PopWindow);

		// 设置window的显示位置（设置window的父控件，对齐方式，x,y的偏移量）
		popupWindow.showAsDropDown(parent, 0, 4);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, -90);

		popupWindow.update();

		tv_allbook_class = (TextView) view.findViewById(R.id.tv_allbook_class);
		textView1 = (TextView) view.findViewById(R.id.tv_xiao_one);
		textView2 = (TextView) view.findViewById(R.id.tv_xiao_two);
		textView3 = (TextView) view.findViewById(R.id.tv_xiao_three);
		textView4 = (TextView) view.findViewById(R.id.tv_xiao_four);
		textView5 = (TextView) view.findViewById(R.id.tv_xiao_five);
		textView6 = (TextView) view.findViewById(R.id.tv_xiao_six);
		textView7 = (TextView) view.findViewById(R.id.tv_junior_one);
		textView8 = (TextView) view.findViewById(R.id.tv_junior_two);
		textView9 = (TextView) view.findViewById(R.id.tv_junior_three);
		textView10 = (TextView) view.findViewById(R.id.tv_high_one);
		textView11 = (TextView) view.findViewById(R.id.tv_high_two);
		textView12 = (TextView) view.findViewById(R.id.tv_high_three);
		ed_text = (EditText) view.findViewById(R.id.ed_text);

		tv_allbook_class_tt = (TextView) view.findViewById(R.id.tv_allbook_class_tt);
		textView13 = (TextView) view.findViewById(R.id.tv_wenxue);
		textView14 = (TextView) view.findViewById(R.id.tv_kepu);
		textView15 = (TextView) view.findViewById(R.id.tv_lizhi);
		textView16 = (TextView) view.findViewById(R.id.tv_guoxue);
		textView17 = (TextView) view.findViewById(R.id.tv_huiben);
		textView18 = (TextView) view.findViewById(R.id.tv_lishi);
		textView19 = (TextView) view.findViewById(R.id.tv_xiaoshuo);
		textView20 = (TextView) view.findViewById(R.id.tv_shige);
		textView21 = (TextView) view.findViewById(R.id.tv_xuanyi);
		textView22 = (TextView) view.findViewById(R.id.tv_xiju);
		textView23 = (TextView) view.findViewById(R.id.tv_kehuan);
		textView24 = (TextView) view.findViewById(R.id.tv_hongse);

		view.findViewById(R.id.btn_transparent).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		// grade is -1 only before the first popup: it becomes 0 and both "all" cells are
		// highlighted.
		if (grade == -1 && keyTag.equals("")) {
			grade = 0;
			keyTag = "";
			setView("全部", tv_allbook_class, false);
			setView1("全部", tv_allbook_class_tt, false);
		} else {
			// On later opens the stored grade and grade1 re-highlight their cells; grade1 25
			// highlights the tag "all" cell and -1 leaves the new tag cells untouched.
			switch (grade) {
			case 0:
				setView("全部", tv_allbook_class, false);
				break;
			case 1:
				setView("小一", textView1, false);
				break;
			case 2:
				setView("小二", textView2, false);
				break;
			case 3:
				setView("小三", textView3, false);
				break;
			case 4:
				setView("小四", textView4, false);
				break;
			case 5:
				setView("小五", textView5, false);
				break;
			case 6:
				setView("小六", textView6, false);
				break;
			case 7:
				setView("初一", textView7, false);
				break;
			case 8:
				setView("初二", textView8, false);
				break;
			case 9:
				setView("初三", textView9, false);
				break;
			case 10:
				setView("高一", textView10, false);
				break;
			case 11:
				setView("高二", textView11, false);
				break;
			case 12:
				setView("高三", textView12, false);
				break;

			default:
				break;
			}

			switch (grade1) {
			case 13:
				setView1("文学", textView13, false);
				break;
			case 14:
				setView1("科普", textView14, false);
				break;
			case 15:
				setView1("国学", textView15, false);
				break;
			case 16:
				setView1("历史", textView16, false);
				break;
			case 17:
				setView1("哲学", textView17, false);
				break;

			case 18:
				setView1("文化", textView18, false);
				break;
			case 19:
				setView1("政治", textView19, false);
				break;
			case 20:
				setView1("社会", textView20, false);
				break;
			case 21:
				setView1("教育", textView21, false);
				break;
			case 22:
				setView1("艺术", textView22, false);
				break;
			case 23:
				setView1("热门", textView23, false);
				break;
			case 24:
				setView1("其他", textView24, false);
				break;

			case 25:
				setView1("全部", tv_allbook_class_tt, false);
				break;
			default:
				break;
			}

		}

		// Each cell toggles: a tap while its flag is false highlights it and stores its code or
		// label, and a tap while the flag is true clears the highlight and returns grade to 0 or
		// keyTag to "" with grade1 25.
		OnClickListener popClick = new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.tv_allbook_class:
					StatService.onEvent(getActivity(), "shaixuan_all", "筛选-全部", 1);
					// setFalse leaves isSelectedAll true, so after any choice a tap on "all" takes
					// the else branch, highlighting it and setting grade to 0.
					if (!isSelectedAll) {
						setView("年级", tv_allbook_class, true);
						isSelectedAll = false;

					} else {
						setView("全部", tv_allbook_class, false);
						isSelectedAll = true;
						grade = 0;
					}
					break;
				case R.id.tv_xiao_one:
					StatService.onEvent(getActivity(), "shaixuan_xiaoyi", "筛选-小一", 1);
					if (!isSelected1) {
						// Trace: first tap on 小一 highlights it, setFalse clears the flags, then
						// grade = 1 and isSelected1 = true; a second tap un-highlights it and sets
						// grade back to 0.
						setView("小一", textView1, false);
						grade = 1;
						isSelected1 = true;
					} else {
						setView("年级", textView1, true);
						isSelected1 = false;
						grade = 0;
					}
					break;
				case R.id.tv_xiao_two:
					StatService.onEvent(getActivity(), "shaixuan_xiaoer", "筛选-小二", 1);
					if (!isSelected2) {
						setView("小二", textView2, false);
						grade = 2;
						isSelected2 = true;
					} else {
						setView("年级", textView2, true);
						isSelected2 = false;
						grade = 0;
					}
					break;
				case R.id.tv_xiao_three:
					StatService.onEvent(getActivity(), "shaixuan_xiaosan", "筛选-小三", 1);
					if (!isSelected3) {
						setView("小三", textView3, false);
						grade = 3;
						isSelected3 = true;
					} else {
						setView("年级", textView3, true);
						isSelected3 = false;
						grade = 0;
					}
					break;
				case R.id.tv_xiao_four:
					StatService.onEvent(getActivity(), "shaixuan_xioasi", "筛选-小四", 1);
					if (!isSelected4) {
						setView("小四", textView4, false);
						grade = 4;
						isSelected4 = true;
					} else {
						setView("年级", textView4, true);
						isSelected4 = false;
						grade = 0;
					}
					break;
				case R.id.tv_xiao_five:
					StatService.onEvent(getActivity(), "shaixuan_xiaowu", "筛选-小五", 1);
					if (!isSelected5) {
						setView("小五", textView5, false);
						grade = 5;
						isSelected5 = true;
					} else {
						setView("年级", textView5, true);
						isSelected5 = false;
						grade = 0;
					}
					break;
				case R.id.tv_xiao_six:
					StatService.onEvent(getActivity(), "shaixuan_xiaoliu", "筛选-小六", 1);
					if (!isSelected6) {
						setView("小六", textView6, false);
						grade = 6;
						isSelected6 = true;
					} else {
						isSelected6 = false;
						grade = 0;
						setView("年级", textView6, true);
					}

					break;
				case R.id.tv_junior_one:
					StatService.onEvent(getActivity(), "shaixuan_chuyi", "筛选-初一", 1);
					if (!isSelected7) {
						setView("初一", textView7, false);
						grade = 7;
						isSelected7 = true;
					} else {
						setView("年级", textView7, true);
						isSelected7 = false;
						grade = 0;
					}

					break;
				case R.id.tv_junior_two:
					StatService.onEvent(getActivity(), "shaixuan_chuer", "筛选-初二", 1);
					if (!isSelected8) {
						setView("初二", textView8, false);
						grade = 8;
						isSelected8 = true;
					} else {
						setView("年级", textView8, true);
						isSelected8 = false;
						grade = 0;
					}

					break;
				case R.id.tv_junior_three:
					StatService.onEvent(getActivity(), "shaixuan_chusan", "筛选-初三", 1);
					if (!isSelected9) {
						setView("初三", textView9, false);
						grade = 9;
						isSelected9 = true;
					} else {
						setView("年级", textView9, true);
						isSelected9 = false;
						grade = 0;
					}

					break;
				case R.id.tv_high_one:
					StatService.onEvent(getActivity(), "shaixuan_gaoyi", "筛选-高一", 1);
					if (!isSelected10) {
						setView("高一", textView10, false);
						grade = 10;
						isSelected10 = true;
					} else {
						setView("年级", textView10, true);
						isSelected10 = false;
						grade = 0;
					}

					break;
				case R.id.tv_high_two:
					StatService.onEvent(getActivity(), "shaixuan_gaoer", "筛选-高二", 1);
					if (!isSelected11) {
						setView("高二", textView11, false);
						grade = 11;
						isSelected11 = true;
					} else {
						setView("年级", textView11, true);
						isSelected11 = false;
						grade = 0;
					}

					break;
				case R.id.tv_high_three:
					StatService.onEvent(getActivity(), "shaixuan_gaosan", "筛选-高三", 1);
					if (!isSelected12) {
						setView("高三", textView12, false);
						grade = 12;
						isSelected12 = true;
					} else {
						setView("年级", textView12, true);
						isSelected12 = false;
						grade = 0;
					}
					break;

				case R.id.tv_allbook_class_tt:
					// The tag "all" cell mirrors the grade one: the flag left true by setFalse
					// leads to highlighting, keyTag "" and grade1 25.
					if (!isSelectedAll_tt) {
						setView1("爱好", tv_allbook_class_tt, true);
						isSelectedAll_tt = false;

					} else {
						setView1("全部", tv_allbook_class_tt, false);
						isSelectedAll_tt = true;
						keyTag = "";
						grade1 = 25;
					}
					break;
				case R.id.tv_wenxue:

					// Tag cells send no statistics event; the label passed as keyTag is the one
					// set in each branch, not the view's id name.
					if (!isSelected13) {
						setView1("文学", textView13, false);
						keyTag = "文学";
						grade1 = 13;
						isSelected13 = true;
					} else {
						setView1("年级", textView13, true);
						isSelected13 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;

				case R.id.tv_kepu:

					if (!isSelected14) {
						setView1("科普", textView14, false);
						keyTag = "科普";
						grade1 = 14;
						isSelected14 = true;
					} else {
						setView1("年级", textView14, true);
						isSelected14 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;

				case R.id.tv_lizhi:

					if (!isSelected15) {
						setView1("国学", textView15, false);
						keyTag = "国学";
						grade1 = 15;
						isSelected15 = true;
					} else {
						setView1("年级", textView15, true);
						isSelected15 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;

				case R.id.tv_guoxue:

					if (!isSelected16) {
						setView1("历史", textView16, false);
						keyTag = "历史";
						grade1 = 16;
						isSelected16 = true;
					} else {
						setView1("年级", textView16, true);
						isSelected16 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;
				case R.id.tv_huiben:

					if (!isSelected17) {
						setView1("哲学", textView17, false);
						keyTag = "哲学";
						grade1 = 17;
						isSelected17 = true;
					} else {
						setView1("年级", textView17, true);
						isSelected17 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;
				case R.id.tv_lishi:

					if (!isSelected18) {
						setView1("文化", textView18, false);
						keyTag = "文化";
						grade1 = 18;
						isSelected18 = true;
					} else {
						isSelected18 = false;
						setView1("年级", textView18, true);
						keyTag = "";
						grade1 = 25;
					}
					break;
				case R.id.tv_xiaoshuo:

					if (!isSelected19) {
						setView1("政治", textView19, false);
						keyTag = "政治";
						grade1 = 19;
						isSelected19 = true;
					} else {
						setView1("年级", textView19, true);
						isSelected19 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;
				case R.id.tv_shige:

					if (!isSelected20) {
						setView1("社会", textView20, false);
						keyTag = "社会";
						grade1 = 20;
						isSelected20 = true;
					} else {
						setView1("年级", textView20, true);
						isSelected20 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;
				case R.id.tv_xuanyi:

					if (!isSelected21) {
						setView1("教育", textView21, false);
						keyTag = "教育";
						grade1 = 21;
						isSelected21 = true;
					} else {
						setView1("年级", textView21, true);
						isSelected21 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;
				case R.id.tv_xiju:

					if (!isSelected22) {
						setView1("艺术", textView22, false);
						keyTag = "艺术";
						grade1 = 22;
						isSelected22 = true;
					} else {
						setView1("年级", textView22, true);
						isSelected22 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;
				case R.id.tv_kehuan:

					if (!isSelected23) {
						setView1("热门", textView23, false);
						keyTag = "热门";
						grade1 = 23;
						isSelected23 = true;
					} else {
						setView1("年级", textView23, true);
						isSelected23 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;
				case R.id.tv_hongse:

					if (!isSelected24) {
						setView1("其他", textView24, false);
						keyTag = "其他";
						grade1 = 24;
						isSelected24 = true;
					} else {
						setView1("年级", textView24, true);
						isSelected24 = false;
						keyTag = "";
						grade1 = 25;
					}
					break;

				default:
					break;
				}
			}
		};

		tv_allbook_class.setOnClickListener(popClick);
		textView1.setOnClickListener(popClick);
		textView2.setOnClickListener(popClick);
		textView3.setOnClickListener(popClick);
		textView4.setOnClickListener(popClick);
		textView5.setOnClickListener(popClick);
		textView6.setOnClickListener(popClick);
		textView7.setOnClickListener(popClick);
		textView8.setOnClickListener(popClick);
		textView9.setOnClickListener(popClick);
		textView10.setOnClickListener(popClick);

		textView11.setOnClickListener(popClick);
		textView12.setOnClickListener(popClick);

		tv_allbook_class_tt.setOnClickListener(popClick);
		textView13.setOnClickListener(popClick);
		textView14.setOnClickListener(popClick);
		textView15.setOnClickListener(popClick);
		textView16.setOnClickListener(popClick);
		textView17.setOnClickListener(popClick);
		textView18.setOnClickListener(popClick);
		textView19.setOnClickListener(popClick);
		textView20.setOnClickListener(popClick);
		textView21.setOnClickListener(popClick);
		textView22.setOnClickListener(popClick);
		textView23.setOnClickListener(popClick);
		textView24.setOnClickListener(popClick);

		Button button = (Button) view.findViewById(R.id.pop_btn);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Search text is trimmed, so input of only spaces counts as no search in
				// selectList.
				keySearch = ed_text.getText().toString().trim();

				// The current grade and keyTag go to selectList; grade1 only restores highlights
				// and is not sent.
				selectList(grade, keyTag, keySearch);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Toggle flag of the grade "all" cell; setFalse sets it true.
	 */
	private boolean isSelectedAll;

	/**
	 * Per-cell toggle flags, true while that cell is the current choice; setFalse clears them all
	 * at once.
	 */
	private boolean isSelected1;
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
	 * Toggle flag of the tag "all" cell; setFalse sets it true.
	 */
	private boolean isSelectedAll_tt;

	private boolean isSelected13;
	private boolean isSelected14;
	private boolean isSelected15;
	private boolean isSelected16;
	private boolean isSelected17;
	private boolean isSelected18;
	private boolean isSelected19;
	private boolean isSelected20;
	private boolean isSelected21;
	private boolean isSelected22;
	private boolean isSelected23;
	private boolean isSelected24;
	/**
	 * -1 before the first popup, 0 for all grades, 1 to 12 for the grade cells.
	 */
	private int grade = -1;
	/**
	 * Tag cell code 13 to 24, 25 for all tags, -1 before any tag choice; used only to restore
	 * highlights.
	 */
	private int grade1 = -1;

	private boolean isShowPopupWindow = true;

}
