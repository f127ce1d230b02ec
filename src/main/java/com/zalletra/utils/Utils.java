/*
 * Mixed app helpers: a screen-size check, a network check, and dp conversion through DisplayUtils.
 * Local logout clears the stored session keys through StoreUtils and logs out of the community
 * SDK. Other helpers share an invite link, open a community topic and give today's date. The show
 * and hide helpers run one shared 300 ms translate animation.
 */
package com.zalletra.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.ui.activities.TopicDetailActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	/** 登录后保存的会话信息，退出登录时清除（记住的账号密码 "userId"、"password" 保留） */
	private static final String[] SESSION_KEYS = { "KEY_REG_NUMBER", "pwd", "tupianlujin", "user", "userphones",
			"hxacount", "hxPwd" };
	/**
	 * Milliseconds, used for both the show and the hide slides.
	 */
	private static final long ANIMATION_DURATION = 300;

	/** 平板（屏幕尺寸为 LARGE 或更大）时使用 *Pad 界面 */
	public static boolean isPad(Context context) {
		// The size values run small, normal, large, xlarge, so >= LARGE accepts large and xlarge
		// screens.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline; isConnected is false
		// while a network is still connecting.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dipToPx(Context context, int dp) {
		return DisplayUtils.dip2px(context, dp);
	}

	/** 本地退出登录：清除保存的会话信息，并退出社区 */
	public static void doLogOut(Context context) {
		for (String key : SESSION_KEYS) {
			// Null removes each key, so getProperty then reads it back as "".
			StoreUtils.setProperty(context, key, null);
		}
		// No callback is passed, so the community logout result is not reported back here.
		CommunityFactory.getCommSDK(context).logout(context, null);
	}

	/** 邀请同学，分享链接 */
	public static void share(Context context, String url) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("邀请你加入班级");
		// The same link is set as the title link, inside the text, and as the target and site URL.
		oks.setTitleUrl(url);
		oks.setText("邀请你加入班级，点击链接加入：" + url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.show(context);
	}

	/** 进入圆桌讨论的论坛（社区话题详情） */
	public static void gotoTopicDetailPage(Context context, Topic topic) {
		// A null topic shows a short toast instead of opening the detail page.
		if (topic == null) {
			Toast.makeText(context, "话题加载中，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(context, TopicDetailActivity.class);
		intent.putExtra(TopicDetailActivity.EXTRA_TOPIC_ID, topic.id);
		context.startActivity(intent);
	}

	/** 今天，格式 "yyyy-MM-dd" */
	public static String getNowData() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * 平移动画收起 view（参数是相对自身大小的比例），gone 为 true 时设为 GONE，否则 INVISIBLE。
	 */
	public static void animationHideView(View view, float fromX, float toX, float fromY, float toY, boolean gone) {
		view.startAnimation(translate(fromX, toX, fromY, toY));
		// Set right after starting the animation: a parent still draws a child that has an
		// animation attached, so the slide plays out. With GONE, however, the view's space
		// collapses at once.
		view.setVisibility(gone ? View.GONE : View.INVISIBLE);
	}

	/** 先显示 view，再平移进入 */
	public static void animationShowView(View view, float fromX, float toX, float fromY, float toY) {
		// Made visible first, so the entering slide is drawn from its first frame.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(translate(fromX, toX, fromY, toY));
	}

	private static Animation translate(float fromX, float toX, float fromY, float toY) {
		// RELATIVE_TO_SELF makes the values fractions of the view's own size; e.g. fromY 0 to toY
		// 1 slides the view down by its full height.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(ANIMATION_DURATION);
		return animation;
	}
}
