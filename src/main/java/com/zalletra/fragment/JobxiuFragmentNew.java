/*
 * Hosts three child fragments (MyJobFragment, FusionFragment and XiuchangFragment) in a ViewPager,
 * with a RadioGroup whose checked button follows the page in both directions. The header image,
 * its display options and the context are static, so the static updateTImg can redraw the header
 * from outside while a view exists. onDestroyView clears the static image view and context only
 * when they still belong to this instance. A receiver registered for the life of the view turns
 * upload broadcasts into handler messages through worker threads. On success it also re-broadcasts
 * "fusionpinglun".
 */
package com.zalletra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.SelcectPagerAdapter;
import com.zalletra.main.MainUI;
import com.zalletra.main.MyShowActivity;
import com.zalletra.main.R;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PrototypeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 作品秀：作品秀、融合秀、才艺秀场
 * 
 * 
 */
public class JobxiuFragmentNew extends Fragment implements View.OnClickListener {

	private View view;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private SelcectPagerAdapter frAdapter;
	private List<Fragment> listFragment;
	String regNumber = null;
	private BroadcastReceiver broadcastReceiver;

	/**
	 * Static so updateTImg can reach it without an instance; it is null before the first initView
	 * and after this fragment's view is destroyed.
	 */
	private static PrototypeImageView iv_header;
	
	static DisplayImageOptions options;

	private static Context context;
	private TextView tv_zhangtai;
	/**
	 * Shared between the receiver's threads and the "loading" action: 100 at first, then 200 after
	 * a success or 101 after a failure. Loading replays whatever it last held.
	 */
	private int code = 100;
	private ImageButton main_img_myxiu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_zuopinxiu_new, container, false);
		context = getActivity();
		regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
		// Options are built here before initView assigns iv_header, so updateTImg never sees a
		// header without options. RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		initView();

		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context contex, Intent intent) {

				if (intent.getAction().equals("zalletra")) {
					LogUtil.e("ssss", "上传作品成功了");
					Intent intent1 = new Intent();
					intent1.setAction("fusionpinglun");
					// Sent through the static context, which stays set until onDestroyView, where
					// the receiver is also unregistered.
					context.sendBroadcast(intent1);
					new Thread() {
						public void run() {
							super.run();
							Message msg = new Message();
							code = 200;
							msg.what = code;
							handler.sendMessage(msg);
						}
					}.start();
				}
				if (intent.getAction().equals("failure")) {
					LogUtil.e("ssss", "上传作品失败了");
					new Thread() {
						public void run() {
							super.run();
							Message msg = new Message();
							code = 101;
							msg.what = code;
							// code is switched to 101 before the sleep, so a "loading" broadcast
							// during these 6000 ms already replays 101.
							SystemClock.sleep(6000);
							handler.sendMessage(msg);
						}
					}.start();

				}
				if (intent.getAction().equals("loading")) {
					new Thread() {
						public void run() {
							super.run();
							Message msg = new Message();
							msg.what = code;
							handler.sendMessage(msg);
						}
					}.start();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("jobShow");
		intentFilter.addAction("zalletra");
		intentFilter.addAction("failure");
		intentFilter.addAction("loading");
		// Paired with the unregister in onDestroyView, so each view lifetime owns exactly one
		// registration.
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
		return view;
	}

	
	/**
	 * Does nothing while no view is live, because onDestroyView nulls iv_header.
	 */
	public static void updateTImg(String path)
	{
		if(iv_header != null)
		{
			ImageLoader.getInstance().displayImage(path, iv_header, options);
		}
	}

	private void initView() {
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		listFragment = new ArrayList<Fragment>();
		Fragment fg1 = new MyJobFragment();
		listFragment.add(fg1);
		Fragment fg2 = new FusionFragment();
		listFragment.add(fg2);
		Fragment fg3 = new XiuchangFragment();
		listFragment.add(fg3);
		frAdapter = new SelcectPagerAdapter(getChildFragmentManager(), listFragment);

		tv_zhangtai = (TextView) view.findViewById(R.id.tv_zhangtai);
		tv_zhangtai.setVisibility(View.GONE);

		main_img_myxiu = (ImageButton) view.findViewById(R.id.main_img_myxiu);
		iv_header = (PrototypeImageView) view.findViewById(R.id.iv_header);
		main_img_myxiu.setOnClickListener(this);
		iv_header.setOnClickListener(this);
		String path = StoreUtils.getProperty(getActivity(), "tupianlujin");
		// A null or empty stored path shows the grey placeholder; any other value is loaded with
		// the shared options.
		if(path == null || path.equals("") || path == "")
		{
			iv_header.setImageResource(R.drawable.tu_zhanweitu_houzi_gray);
		}else
		{
			ImageLoader.getInstance().displayImage(path, iv_header,options);
		}
		viewPager.setAdapter(frAdapter);
		// Opens on page 1, FusionFragment. The page listener is attached later, so this first
		// selection does not go through onPageSelected.
		viewPager.setCurrentItem(1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_zuopinxiu:
					viewPager.setCurrentItem(0);
					break;
				case R.id.rb_fusion:
					viewPager.setCurrentItem(1);
					break;
				case R.id.rb_xiuchang:
					StatService.onEvent(context, "zuopinxiu_caiyixiuchang", "作品秀_才艺秀场", 1);
					viewPager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(broadcastReceiver);
		// Compared by identity, so a newer instance that has already stored its own header is left
		// alone.
		if (iv_header == view.findViewById(R.id.iv_header)) {
			iv_header = null;
		}
		if (context == getActivity()) {
			context = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header:
			// The cast requires the host activity to be MainUI.
			MainUI mainUI = (MainUI) getActivity();
			mainUI.getSlidingMenu().toggle();// 切换左菜单
			break;
		case R.id.main_img_myxiu:
			StatService.onEvent(context, "zuopinxiu_myxiu", "作品秀_我秀", 1);
			Intent intent = new Intent(context, MyShowActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Code 100 jumps to page 0 and shows the uploading text. Codes 101 and 200 both end with the
	 * label hidden in the same message.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 100) {
				viewPager.setCurrentItem(0);
				tv_zhangtai.setVisibility(View.VISIBLE);
				tv_zhangtai.setText(" 正在上传作品......");
			}

			if (msg.what == 101) {
				tv_zhangtai.setVisibility(View.VISIBLE);
				tv_zhangtai.setText(" 上传作品失败了......");
				tv_zhangtai.setVisibility(View.GONE);
			}

			if (msg.what == 200) {
				tv_zhangtai.setVisibility(View.VISIBLE);
				tv_zhangtai.setText(" 上传作品成功了......");
				tv_zhangtai.setVisibility(View.GONE);
				LogUtil.e("ssss", "上传作品成功了");
			}
		}
	};

}
