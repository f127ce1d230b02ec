/*
 * Shows WeiTiJiaoBook and YiTiJiaoBook pagers in a ViewPager under two tab buttons, and recolours
 * the buttons and their indicators on each page change. addGuideImage lays a full-size guide image
 * over the parent FrameLayout of ll_my_book_detail while a stored flag is true; tapping the image
 * removes it and clears the flag. Baidu statistics are started in onResume and stopped in onPause,
 * and each pager's onDestroy runs when the fragment is destroyed.
 */
package com.zalletra.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.zalletra.activity.Pager;
import com.zalletra.activity.WeiTiJiaoBook;
import com.zalletra.activity.YiTiJiaoBook;
import com.zalletra.adapters.MyAdapter;
import com.zalletra.controller.UApplication;
import com.zalletra.main.R;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 未提交的书籍列表和已提交的书籍列表
 * 
 */
@SuppressLint("ValidFragment")
public class MyBookFragment extends Fragment {
	private View view;
	private List<Pager> list;
	private ViewPager workDetail_center_vp;
	private ProgressBar pb_my_book;
	private Button btn_noSupport;
	private Button btn_support;
	private View view_noSupport;
	private View view_support;
	private DialogProgressHelper dialogProgressHelper;
	private LinearLayout ll_my_book_detail;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * A non-zero resource id is required for the guide overlay to be added.
	 */
	private int guideResourceId = R.drawable.newbie_guide_wode;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		UApplication.getInstance().addActivity(getActivity());
		view = View.inflate(getActivity(), R.layout.booklist, null);
		// Page 0 is WeiTiJiaoBook and page 1 is YiTiJiaoBook, matching the two buttons'
		// setCurrentItem calls.
		list = new ArrayList<Pager>();
		list.add(new WeiTiJiaoBook(getActivity()));
		list.add(new YiTiJiaoBook(getActivity()));
		// Must precede the listeners because it assigns workDetail_center_vp.
		initData();

		btn_noSupport = (Button) view.findViewById(R.id.noSupport);
		btn_support = (Button) view.findViewById(R.id.support);
		view_support = view.findViewById(R.id.view_support);
		view_noSupport = view.findViewById(R.id.view_noSupport);
		btn_noSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(getActivity(), "daodu_zhengzaidu", "导读-正在读", 1);
				workDetail_center_vp.setCurrentItem(0);

			}
		});
		btn_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(getActivity(), "daodu_haverade", "导读-我读过", 1);
				workDetail_center_vp.setCurrentItem(1);

			}
		});

		workDetail_center_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				setTiltleTextState(arg0 == 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	private void initData() {
		workDetail_center_vp = (ViewPager) view.findViewById(R.id.workDetail_center_vp);
		// No page is set here, so the pager starts on index 0.
		workDetail_center_vp.setAdapter(new MyAdapter(getActivity(), list));
	}

	/**
	 * Passing true marks the second tab with opaque 0xff22cbdb and greys the first with opaque
	 * 0xffa2a2a2; passing false swaps them. Indicators are made INVISIBLE rather than GONE, so the
	 * layout does not shift.
	 */
	protected void setTiltleTextState(boolean isSelectSupport) {

		if (isSelectSupport) {
			btn_noSupport.setTextColor(0xffa2a2a2);
			btn_support.setTextColor(0xff22cbdb);

			view_support.setVisibility(View.VISIBLE);
			view_noSupport.setVisibility(View.INVISIBLE);
		} else {
			btn_noSupport.setTextColor(0xff22cbdb);
			btn_support.setTextColor(0xffa2a2a2);

			view_support.setVisibility(View.INVISIBLE);
			view_noSupport.setVisibility(View.VISIBLE);
		}
	}
	
	public void addGuideImage() {
		
		// Searched in the whole window rather than this fragment's view, so it returns early
		// unless that view is already attached.
		View targetView =  getActivity().getWindow().getDecorView().findViewById(R.id.ll_my_book_detail);
		if (targetView == null) {
			return;
		}

		// The flag key is the activity's class name plus "b", so each host activity class keeps
		// its own shown state.
		if (!StoreUtils.getIschecked(getActivity(), getActivity().getClass().getName()+"b")) {
			return;
		}

		
		ViewParent parent = targetView.getParent();
		
		// The overlay is only added when the parent can stack children; any other parent type
		// skips it silently.
		if (parent instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout) parent;
			if (guideResourceId != 0) {
				final ImageView guideImage = new ImageView(getActivity());
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				guideImage.setLayoutParams(layoutParams);
				// 设置拉伸
				guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
				guideImage.setImageResource(guideResourceId);
				guideImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						frameLayout.removeView(guideImage);
						// Storing false makes the check above return early on later calls, so the
						// guide appears once until the flag is set again.
						StoreUtils.setIschecked(getActivity(), getActivity().getClass().getName()+"b", false);
					}
				});
				frameLayout.addView(guideImage);
			}
		}

	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("sdsdsda", "daDdwddWD");
		
		//开启应用内统计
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
		// list is created in onCreateView, and each pager gets its onDestroy when the fragment is
		// destroyed.
		for (Pager pager : list) {
			pager.onDestroy();
		}
	}

}
