/*
 * Hosts two swipeable pages, built by MyJobPager and OtherJobPager, with two buttons that select
 * them and an underline that follows the selected page. A broadcast receiver turns upload events
 * into messages sent from short worker threads to a Handler on the main thread, which shows or
 * hides the status text tv_zhangtai. The tabNum extra read at start decides what back does: 8 only
 * finishes, while any other value opens MainUI on that tab and then finishes.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zalletra.activity.Pager;
import com.zalletra.adapters.MyAdapter;
import com.zalletra.controller.UApplication;
import com.zalletra.fragment.MyJobPager;
import com.zalletra.fragment.OtherJobPager;

import java.util.ArrayList;
import java.util.List;

//我的作品   小伙伴的作品
public class MyWorkShowActivity extends Activity {
	private ImageButton main_top_left;
	private ViewPager workDetail_center_vp;
	private List<Pager> list;
	private Button btn_noSupport;
	private Button btn_support;
	private View view_support;
	private View view_noSupport;
	private Context context;
	private Handler handler;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Status code shared by the receiver threads and the handler: 100 shows the uploading text,
	 * and 101 and 200 hide the status line. It starts at 100 and keeps the last value set.
	 */
	private int code = 100;
	private TextView tv_zhangtai;
	private TextView main_top_title;
	private int tabNum = 2;//进入作品秀的来源页面，返回时作为MainUI的currentItem，默认值为2
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_workshow);
		context = this;
		UApplication.getInstance().addActivity(this);
		initView();
		initData();
		broadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("zalletra")) {
					// Each broadcast posts its message from a new thread, and the handler was
					// created on the main thread, so the view changes run there.
					new Thread(){public void run() {
						super.run();
						Message msg = new Message();
						code = 200;
						msg.what = code;
						handler.sendMessage(msg);										
					};}.start();
				}
				if (intent.getAction().equals("failure")) {
					tv_zhangtai.setVisibility(View.VISIBLE);
					tv_zhangtai.setText(" 上传作品失败了......");
					new Thread(){public void run() {
						super.run();
						Message msg = new Message();
						code = 101;
						msg.what = code;
						// The failure text is shown at once, and sleeping 6000 ms before sending
						// 101 keeps it visible for about six seconds before it is hidden.
						SystemClock.sleep(6000);
						handler.sendMessage(msg);										
					};}.start();
				}
				if (intent.getAction().equals("loading")) {
					new Thread(){public void run() {
						super.run();
						Message msg = new Message();
						// A loading broadcast resends whatever code was last set, so it shows the
						// uploading text only while code is still 100.
						msg.what = code;
						handler.sendMessage(msg);										
					};}.start();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("jobShow");
		intentFilter.addAction("zalletra");
		intentFilter.addAction("failure");
		intentFilter.addAction("loading");
		// Registered here and unregistered in onDestroy, so the receiver lasts for the activity's
		// lifetime.
		this.registerReceiver(broadcastReceiver, intentFilter);
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what==100) {
					tv_zhangtai.setVisibility(View.VISIBLE);
					tv_zhangtai.setText(" 正在上传作品......");
				}
				if (msg.what==101) {
					tv_zhangtai.setVisibility(View.GONE);
				}
				if (msg.what == 200) {
					tv_zhangtai.setVisibility(View.GONE);
					}
			};
		};
	}

	private void initView() {
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("tabNum+++++++>>>", ""+tabNum);
				if(tabNum == 8){//tabNum为8时，点击返回直接销毁当前页面
					finish();
				}else{	//否则点击返回跳转到MainUI，并将tab设置为tabNum
					Intent intent = new Intent(MyWorkShowActivity.this,MainUI.class);
					intent.putExtra("currentItem", tabNum);
					startActivity(intent);
					finish();
				}
			}
		});
		tv_zhangtai = (TextView) findViewById(R.id.tv_zhangtai);
		tv_zhangtai.setVisibility(View.GONE);
		
		btn_noSupport = (Button) findViewById(R.id.noSupport);
		btn_support = (Button) findViewById(R.id.support);
		view_support = findViewById(R.id.view_support);
		view_noSupport = findViewById(R.id.view_noSupport);
		workDetail_center_vp = (ViewPager) findViewById(R.id.workDetail_center_vp);

		btn_noSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button tap logs an analytics event through StatService before switching
				// page; a swipe switches without logging.
				StatService.onEvent(context, "zuopinxiu_myjob", "作品秀-我的作品秀", 1);
				workDetail_center_vp.setCurrentItem(0);
			}
		});

		btn_support.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "zuopinxiu_otherjob", "作品秀-小伙伴的作品秀", 1);
				workDetail_center_vp.setCurrentItem(1);
			}
		});
		workDetail_center_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Page 1 belongs to the second button, so only that index highlights btn_support.
				setTiltleTextState(pos == 1);
			}

			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	private void initData() {
		list = new ArrayList<Pager>();
		list.add(new MyJobPager(context));
		list.add(new OtherJobPager(context));
		//获取从哪个页面进入的作品秀
		tabNum = getIntent().getIntExtra("tabNum", 2);
		workDetail_center_vp.setAdapter(new MyAdapter(context, list));
		workDetail_center_vp.setCurrentItem(0);
	}

	protected void setTiltleTextState(boolean isSelectSupport) {
		if (isSelectSupport) {
			// Colors are ARGB: the selected label gets the opaque 0xFF22CCDB and the other a
			// half-transparent black. The unselected underline uses INVISIBLE, so the row keeps
			// its layout.
			btn_noSupport.setTextColor(0x88000000);
			btn_support.setTextColor(0xFF22CCDB);

			view_support.setVisibility(View.VISIBLE);
			view_noSupport.setVisibility(View.INVISIBLE);
		} else {
			btn_noSupport.setTextColor(0xFF22CCDB);
			btn_support.setTextColor(0x88000000);

			view_support.setVisibility(View.INVISIBLE);
			view_noSupport.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isDispmiss = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(tabNum == 8){//tabNum为8时，点击返回直接销毁当前页面
				finish();
			}else{	//否则点击返回跳转到MainUI，并将tab设置为tabNum
				Intent intent = new Intent(MyWorkShowActivity.this,MainUI.class);
				intent.putExtra("currentItem", tabNum);
				startActivity(intent);
				finish();
			}
			// Returning true consumes the back key, so the default back handling does not also run
			// after the custom navigation.
			isDispmiss = true;
		} else {
			isDispmiss = super.onKeyDown(keyCode, event);
		}
		return isDispmiss;
	}
}
