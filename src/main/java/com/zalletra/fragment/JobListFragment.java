/*
 * Shows two pages, MyJobPager and OtherJobPager, in a ViewPager with two tab buttons, and keeps
 * the tab highlight in step with the selected page. A receiver registered on the host activity
 * listens for upload broadcasts. For each one it starts a short worker thread that posts a status
 * code to the handler, and the handler shows or hides the tv_zhangtai label on the handler's
 * thread. The receiver, the worker threads and the handler share the field code, so what a
 * "loading" broadcast shows depends on the last success or failure seen.
 */
package com.zalletra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zalletra.activity.Pager;
import com.zalletra.adapters.MyAdapter;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.ImageList;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;

import java.util.ArrayList;
import java.util.List;

/** 作品秀：我的作品秀和小伙伴的作品秀
 * JobListFragment 页面
 *
 */
public class JobListFragment extends Fragment {
	private View view;
	private List<Pager> list;
	private ViewPager workDetail_center_vp;
	private Button btn_noSupport;
	private Button btn_support;
	private Button bt_button;
	private View view_noSupport;
	private View view_support;
	private ProgressBar pb_job;
	private TextView tv_zhangtai;
	private ArrayList<ImageList> imageLists;
	private BroadcastReceiver broadcastReceiver;
	private int chaptersid;
	private String urll;
	private String courseId;
	/**
	 * Starts at 100, which means uploading. A success broadcast sets it to 200 and a failure
	 * broadcast sets it to 101. A "loading" broadcast resends whatever it holds, so after a
	 * success or a failure, loading hides the label instead of showing the uploading text.
	 */
	private int code = 100;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		UApplication.getInstance().addActivity(getActivity());
		// Inflated with no parent, so the root's layout parameters are not resolved against
		// container.
		view = View.inflate(getActivity(), R.layout.fragment_job_list, null);
		tv_zhangtai = (TextView) view.findViewById(R.id.tv_zhangtai);
		tv_zhangtai.setVisibility(View.GONE);
		Intent intent = getActivity().getIntent();
		// Falls back to 0 when the extra is absent; the string and list extras below come back
		// null in that case.
		chaptersid = intent.getIntExtra("chaptersid", 0);// 关联章节ID
		urll = intent.getStringExtra("url");
		courseId = intent.getStringExtra("courseId");// 关联课程ID
		imageLists = intent.getParcelableArrayListExtra("imageList");// 照片地址
		// Only non-null when onCreateView runs again on the same instance; unregistering the old
		// receiver first keeps the activity from holding two receivers for this fragment.
		if (broadcastReceiver != null) {
			getActivity().unregisterReceiver(broadcastReceiver);
		}
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// 上传作品成功
				if (intent.getAction().equals("zalletra")) {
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

				// The failure text is set at once on the receiving thread. The worker then sleeps
				// 6000 ms before posting 101, so the message stays visible for about six seconds
				// before the handler hides it.
				if (intent.getAction().equals("failure")) {
					tv_zhangtai.setVisibility(View.VISIBLE);
					tv_zhangtai.setText(" 上传作品失败了......");
					new Thread() {
						public void run() {
							super.run();
							Message msg = new Message();
							code = 101;
							msg.what = code;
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
		// Registered on the host activity. onDestroy, or the next onCreateView, unregisters it,
		// and the calls must stay paired.
		getActivity().registerReceiver(broadcastReceiver, intentFilter);

		// The list order fixes the page indices: 0 is MyJobPager and 1 is OtherJobPager. The two
		// tab buttons and the index check in onPageSelected depend on this order.
		list = new ArrayList<Pager>();
		list.add(new MyJobPager(getActivity()));
		list.add(new OtherJobPager(getActivity()));

		// Must run before the listeners below, because it is what assigns workDetail_center_vp.
		initData();

		btn_noSupport = (Button) view.findViewById(R.id.noSupport);
		btn_support = (Button) view.findViewById(R.id.support);
		view_support = view.findViewById(R.id.view_support);
		view_noSupport = view.findViewById(R.id.view_noSupport);
		bt_button = (Button) view.findViewById(R.id.bt_button);
		bt_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MainUI.class);
				intent.putExtra("currentItem", 3);
				startActivity(intent);
			}
		});

		btn_noSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(getActivity(), "zuopinxiu_myjob", "作品秀-我的作品秀", 1);
				workDetail_center_vp.setCurrentItem(0);

			}
		});
		btn_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StatService.onEvent(getActivity(), "zuopinxiu_otherjob", "作品秀-小伙伴的作品秀", 1);
				workDetail_center_vp.setCurrentItem(1);

			}
		});

		workDetail_center_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Index 1 highlights the second tab and any other index highlights the first.
				// Button taps reach this too, since setCurrentItem fires onPageSelected when the
				// page actually changes.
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

	private void initData() {
		workDetail_center_vp = (ViewPager) view.findViewById(R.id.workDetail_center_vp);
		workDetail_center_vp.setAdapter(new MyAdapter(getActivity(), list));
		workDetail_center_vp.setCurrentItem(0);// 默认显示第一页

	}

	/**
	 * Passing true gives the second button the opaque accent colour and shows its indicator. The
	 * first button gets 0x88000000, which is black at about half alpha, and its indicator is
	 * hidden but keeps its space.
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

	/**
	 * Bound to the looper of the thread that constructs the fragment, so the worker threads never
	 * touch views directly. The message codes are: 100 shows the uploading text, and 101 and 200
	 * hide the label.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				tv_zhangtai.setVisibility(View.VISIBLE);
				tv_zhangtai.setText(" 正在上传作品......");
			}
			if (msg.what == 101) {
				tv_zhangtai.setVisibility(View.GONE);
			}

			if (msg.what == 200) {
				tv_zhangtai.setVisibility(View.GONE);
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		getActivity().unregisterReceiver(broadcastReceiver);
	}
}
