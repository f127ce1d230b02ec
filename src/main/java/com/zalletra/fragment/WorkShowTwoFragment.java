/*
 * Hosts two pages in a ViewPager: MyJobPager at index 0 and OtherJobPager at index 1. Two tab
 * buttons switch between them, and each also logs a StatService event. A page change calls
 * setTiltleTextState, which highlights the matching button and shows its underline. initView must
 * run before initData, because initData configures the pager that initView finds. The add icon
 * opens MyShowActivity.
 */
package com.zalletra.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalletra.activity.Pager;
import com.zalletra.adapters.MyAdapter;
import com.zalletra.main.MyShowActivity;
import com.zalletra.main.R;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品秀界面  有两个子界面的fragment版
 */
public class WorkShowTwoFragment extends Fragment implements OnClickListener {
	private View view;
	private ViewPager workDetail_center_vp;
	private ImageView iv_workshow_bar;
	private ImageView iv_workshow_bar_add;
	private Button btn_noSupport;
	private Button btn_support;
	private View view_support;
	private View view_noSupport;
	private List<Pager> list;
	DisplayImageOptions options;
	private String regNumber;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_work_show_two, null);
		regNumber = StoreUtils.getProperty(getActivity(), "KEY_REG_NUMBER");
		initView(view);
		initData();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.tu_zhanweitu).
				showImageForEmptyUri(R.drawable.tu_zhanweitu).showImageOnFail(R.drawable.tu_zhanweitu).
				cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		return view;
	}

	private void initView(View view) {
		iv_workshow_bar = (ImageView) view.findViewById(R.id.iv_workshow_bar);
		iv_workshow_bar.setOnClickListener(this);
		iv_workshow_bar_add = (ImageView) view.findViewById(R.id.iv_workshow_bar_add);
		iv_workshow_bar_add.setOnClickListener(this);
		btn_noSupport = (Button) view.findViewById(R.id.noSupport);
		btn_support = (Button) view.findViewById(R.id.support);
		view_support = view.findViewById(R.id.view_support);
		view_noSupport = view.findViewById(R.id.view_noSupport);
		// The tab listeners read workDetail_center_vp only when tapped, so assigning it at the end
		// of initView is early enough.
		btn_noSupport.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(getActivity(), "zuopinxiu_myjob", "作品秀-我的作品秀", 1);
				workDetail_center_vp.setCurrentItem(0);
			}
		});
		
		btn_support.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(getActivity(), "zuopinxiu_otherjob", "作品秀-小伙伴的作品秀", 1);
				workDetail_center_vp.setCurrentItem(1);
			}
		});
		workDetail_center_vp = (ViewPager) view.findViewById(R.id.workDetail_center_vp);
	}

	private void initData() {
		list = new ArrayList<Pager>();
		list.add(new MyJobPager(getActivity()));
		list.add(new OtherJobPager(getActivity()));
		// Pager positions follow the order of list, so index 0 is MyJobPager and index 1 is
		// OtherJobPager, matching the indices the buttons set.
		workDetail_center_vp.setAdapter(new MyAdapter(getActivity(), list));
		workDetail_center_vp.setCurrentItem(0);
		workDetail_center_vp.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only index 1 counts as the support tab; any other index highlights the noSupport
				// side.
				setTiltleTextState(position == 1);
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * Colors are ARGB ints: alpha 0x88 gives a dimmed black for the inactive button, and 0xff
	 * gives an opaque highlight for the active one. Exactly one of the two underline views is
	 * visible after each call.
	 */
	protected void setTiltleTextState(boolean isSelectSupport) {
		if (isSelectSupport) {
			
			btn_noSupport.setTextColor(0x88000000);
			btn_support.setTextColor(0xff22ccdb);
			view_support.setVisibility(View.VISIBLE);
			view_noSupport.setVisibility(View.INVISIBLE);
		} else {
			btn_noSupport.setTextColor(0xff22ccdb);
			btn_support.setTextColor(0x88000000);
			view_support.setVisibility(View.INVISIBLE);
			view_noSupport.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onClick(View v) {
		// Only the add icon is handled here; the tab buttons have their own listeners, and taps on
		// iv_workshow_bar reach the default branch and do nothing.
		switch (v.getId()) {
		case R.id.iv_workshow_bar_add:
			Intent intent = new Intent(getActivity(), MyShowActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}		
	}
}
