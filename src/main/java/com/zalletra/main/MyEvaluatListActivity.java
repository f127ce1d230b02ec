/*
 * Shows two evaluation lists in a ViewPager, page 0 built by NoReadBEvaluatList and page 1 by
 * ReadBEvaluatList, with two buttons above it that switch pages. onCreate registers the activity
 * with UApplication, initView wires the buttons and the page listener, and inData fills the pager.
 * Whenever a page is selected, setTiltleTextState recolors the buttons and swaps their indicator
 * views. onDestroy passes destruction on to each Pager.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zalletra.activity.NoReadBEvaluatList;
import com.zalletra.activity.Pager;
import com.zalletra.activity.ReadBEvaluatList;
import com.zalletra.adapters.MyAdapter;
import com.zalletra.controller.UApplication;
import com.zalletra.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

//个人中心-我的作品-查看评价
public class MyEvaluatListActivity extends Activity{

	private TextView tv_zuopinji;

	private ImageButton main_top_left;
	private ViewPager workDetail_center_vp;
	private List<Pager> list;
	private Button btn_noSupport;
	private Button btn_support;
	private TextView main_top_title;
	private View view_support;
	private View view_noSupport;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluat_list);
		// Kept so the anonymous click listeners can pass it to StatService.onEvent.
		context = this;
		UApplication.getInstance().addActivity(this);
		// initView has to run before inData, because inData sets the adapter on the pager that
		// initView looks up.
		initView();
		inData();
	}


	private void initView() {
		tv_zuopinji = (TextView) findViewById(R.id.tv_zuopinji);
		tv_zuopinji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyEvaluatListActivity.this, MyWorkShowActivity.class);
				startActivity(intent);
				// Finishing here replaces this screen with the works screen instead of stacking
				// the works screen on top of it.
				finish();
			}
		});
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_noSupport = (Button) findViewById(R.id.noSupport);
		btn_support = (Button) findViewById(R.id.support);
		view_support = findViewById(R.id.view_support);
		view_noSupport = findViewById(R.id.view_noSupport);
		workDetail_center_vp = (ViewPager) findViewById(R.id.workDetail_center_vp);
		btn_noSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context,"daodu_zhengzaidu", "导读-正在读", 1);
				// Page 0 holds the NoReadBEvaluatList page added first in inData; the styling
				// follows through onPageSelected.
				workDetail_center_vp.setCurrentItem(0);
			}
		});

		btn_support.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(context,"daodu_haverade", "导读-我读过", 1);
				workDetail_center_vp.setCurrentItem(1);
			}
		});
		workDetail_center_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Page 1 counts as the support tab; any other index, including 0, applies the
				// other styling.
				setTiltleTextState(arg0 == 1 ? true : false);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}


	private void inData() {
		list = new ArrayList<Pager>();
		list.add(new NoReadBEvaluatList(this));
		list.add(new ReadBEvaluatList(this));

		workDetail_center_vp.setAdapter(new MyAdapter(this, list));
	}

	/**
	 * Only colors and indicator visibility change here; the pager position is set elsewhere. The
	 * active button gets 0xFF22CBDB and the other 0xFFA2A2A2, and only the active button's
	 * indicator view is visible.
	 */
	protected void setTiltleTextState(boolean isSelectSupport) {
		if (isSelectSupport) {
			btn_noSupport.setTextColor(0xFFA2A2A2);
			btn_support.setTextColor(0xFF22CBDB);
			view_support.setVisibility(View.VISIBLE);
			view_noSupport.setVisibility(View.INVISIBLE);
		} else {
			btn_noSupport.setTextColor(0xFF22CBDB);
			btn_support.setTextColor(0xFFA2A2A2);
			view_support.setVisibility(View.INVISIBLE);
			view_noSupport.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("sdsdsda", "daDdwddWD");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// list is built in inData during onCreate, so it is filled by the time onDestroy runs;
		// each page is given the chance to release its own resources.
		for (Pager pager : list) {
			pager.onDestroy();
		}
	}
}
