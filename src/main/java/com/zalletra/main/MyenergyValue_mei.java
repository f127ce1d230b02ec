/*
 * Shows a member's statistics screen: a profile header plus three charts of student, speech and
 * remark counts, each drawn into its own FrameLayout from lists returned by the server. On start
 * it sets a range from one month ago to today and loads a summary record whose three lists feed
 * all three charts at once. After that, per-chart buttons either reload that summary or fetch one
 * series for the chosen date range and replace only that chart. Every request runs through
 * MyAsyncTask, with the HTTP call and JSON parsing in doInBack and all view changes in postTask.
 * The member id read in init is used by every request, and the date strings only by the three
 * range requests, so init must run before any fetch.
 */
package com.zalletra.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.MyenergyValue_meiBean;
import com.zalletra.bean.RemarkNumListBean;
import com.zalletra.bean.RemarkNumListEntity;
import com.zalletra.bean.SpeechesNumListBean;
import com.zalletra.bean.SpeechesNumListEntity;
import com.zalletra.bean.StudentNumListBean;
import com.zalletra.bean.StudentNumListEntity;
import com.zalletra.bean.TaoLunBean;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.BarChart3D01View_mei;
import com.zalletra.view.BarChart3D01View_mei_mei;
import com.zalletra.view.SplineChart04_meiView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own click and date listener, so onClick and onDateSet receive every button press
 * from the views wired in init and every pick from the dialog opened in selectDate.
 */
public class MyenergyValue_mei extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	private DialogProgressHelper dialogProgressHelper;
	/**
	 * Raw body of the latest HTTP reply; each background step overwrites it, then compares it with
	 * the server's error object before parsing.
	 */
	private String respose;
	private ImageButton top_back;
	private TextView tv_tian, tv_yue, tv_time, tv_tian_tow, tv_yue_tow,
			tv_tian_san, tv_yue_san;
	private FrameLayout fl_layout, fl_layout_t, fl_layout_tt;
	/**
	 * Student series drawn in fl_layout_t, replaced by either the summary load or the ranged
	 * student load.
	 */
	private List<StudentNumListEntity> list = new ArrayList<StudentNumListEntity>();
	private List<SpeechesNumListEntity> listl = new ArrayList<SpeechesNumListEntity>();
	/**
	 * Remark series from the summary load; list22 holds the same kind of series from the ranged
	 * load.
	 */
	private List<RemarkNumListEntity> list2 = new ArrayList<RemarkNumListEntity>();
	private List<RemarkNumListEntity> list22 = new ArrayList<RemarkNumListEntity>();
	/**
	 * Speech series from the ranged load, kept apart from listl, which comes from the summary
	 * load.
	 */
	private List<SpeechesNumListEntity> list3 = new ArrayList<SpeechesNumListEntity>();

	private List<Integer> mylist = new ArrayList<Integer>();
	/**
	 * X-axis labels for the student chart, filled by insertion at index i, so it must be empty
	 * before a load fills it; onClick clears it first.
	 */
	private LinkedList<String> labels = new LinkedList<String>();
	/**
	 * Labels for the speech chart; chartLabelss serves the summary remark chart and chartLabelsss
	 * the ranged remark chart.
	 */
	private LinkedList<String> chartLabels = new LinkedList<String>();
	private LinkedList<String> chartLabelss = new LinkedList<String>();
	private LinkedList<String> chartLabelsss = new LinkedList<String>();
	private List<Double> newlist = new ArrayList<Double>();
	private List<Double> getMaxlist = new ArrayList<Double>();

	/**
	 * Member id read from stored properties and appended to every request URL.
	 */
	private String regNumber;

	private RemarkNumListBean remarkNumListBean;
	private SpeechesNumListBean speechesNumListBean;
	private StudentNumListBean listBean;
	private TaoLunBean taoLunBean;
	/**
	 * Range start and end in yyyy-MM-dd, set in onCreate to one month ago and today; onDateSet
	 * overwrites only the start.
	 */
	private String date, date2;
	SplineChart04_meiView splineChart04View;
	BarChart3D01View_mei_mei splineChartView;
	BarChart3D01View_mei barChart3D01View;
	private ImageView zhuansi,image_head;
	private RelativeLayout rl_layout,rl_layout_ll;
	private ImageView iv_apply_class;
	private TextView me_nick,me_school,me_school_text,tv_nengliang;
	/**
	 * Parsed summary reply; it is not reset before a new request, so an error reply leaves the
	 * earlier summary in place and postTask draws it again.
	 */
	private MyenergyValue_meiBean myenergBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myenergyvalue_mei);
		init();
		// Adding zero months leaves the calendar at today, so date2 is today's date.
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		ca.add(Calendar.MONTH, 0);
		Date readWordEnd = ca.getTime();
		SimpleDateFormat sDataFormat1 = new SimpleDateFormat("yyyy-MM-dd");
		date2 = sDataFormat1.format(readWordEnd);
		Calendar caa = Calendar.getInstance();
		caa.setTime(new Date());
		// Calendar.add clamps the day, so a 31st minus one month becomes the last day of the
		// shorter month before.
		caa.add(Calendar.MONTH, -1);
		Date readWordSta = caa.getTime();
		SimpleDateFormat sDataFormat = new SimpleDateFormat("yyyy-MM-dd");
		date = sDataFormat.format(readWordSta);
		// Fetch only after init, because the URL needs regNumber and postTask draws into the
		// layouts found there.
		getDataFromServer();
	}

	private void init() {
		
		tv_tian = (TextView) findViewById(R.id.tv_tian);
		tv_tian.setOnClickListener(this);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_yue.setOnClickListener(this);

		top_back = (ImageButton) findViewById(R.id.top_back);

		top_back.setOnClickListener(this);

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setOnClickListener(this);

		tv_tian_tow = (TextView) findViewById(R.id.tv_tian_tow);
		tv_tian_tow.setOnClickListener(this);
		tv_yue_tow = (TextView) findViewById(R.id.tv_yue_tow);
		tv_yue_tow.setOnClickListener(this);

		tv_tian_san = (TextView) findViewById(R.id.tv_tian_san);
		tv_tian_san.setOnClickListener(this);
		tv_yue_san = (TextView) findViewById(R.id.tv_yue_san);
		tv_yue_san.setOnClickListener(this);

		zhuansi = (ImageView) findViewById(R.id.zhuansi);

		// Read before any request is built; every URL embeds this value as memberId.
		regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setBackgroundColor(Color.parseColor("#27D0DF"));
		fl_layout = (FrameLayout) findViewById(R.id.fl_layout);
		iv_apply_class = (ImageView) findViewById(R.id.iv_apply_class);
		iv_apply_class.setVisibility(View.GONE);
		fl_layout_t = (FrameLayout) findViewById(R.id.fl_layout_t);
		fl_layout_tt = (FrameLayout) findViewById(R.id.fl_layout_tt);
		me_nick=(TextView) findViewById(R.id.me_nick);
		me_nick.setCompoundDrawables(null, null, null, null);
		image_head=(ImageView) findViewById(R.id.image_head);
		me_school=(TextView) findViewById(R.id.me_school);
		tv_nengliang=(TextView) findViewById(R.id.tv_nengliang);
		rl_layout_ll=(RelativeLayout) findViewById(R.id.rl_layout_ll);
		rl_layout_ll.setVisibility(View.GONE);
		me_school_text=(TextView) findViewById(R.id.me_school_text);
		me_school_text.setVisibility(View.VISIBLE);
		me_school_text.setText("人类被赋予了一种工作,那就是精神的成长.");
		LogUtil.e("debugtag", regNumber);

	}

	/**
	 * Loads the summary record and rebuilds the header and all three charts; the dialog shown here
	 * is closed at the start of postTask whether or not a bean was parsed.
	 */
	private void getDataFromServer() {
		dialogProgressHelper = AbDialogUtil.showProcessDialog(
				MyenergyValue_mei.this, null);

		String url = ServiceUtils.SERVICE_HOME_ADDR +"personalCenter/V1/getTeaMemberStatisticsByMemberId.do?memberId=" + regNumber;
		MyAsyncTask myAsyncTask = new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				respose = HttpHelper.get(url);
				LogUtil.e("debugtag", respose);
				// The server signals failure with this exact body; any other body is handed to
				// JsonUtil, and on the error body myenergBean keeps its earlier value.
				if (!respose.equals("{\"error\":-1}")){
					myenergBean = JsonUtil.parseJsonToBean(respose, MyenergyValue_meiBean.class);
				}
			}

			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				if (myenergBean != null) {
					// Clearing all three containers first keeps a reload from stacking a second
					// chart in each.
					fl_layout_t.removeAllViews();
					fl_layout_tt.removeAllViews();
					fl_layout.removeAllViews();
					if (myenergBean!= null) {
						me_nick.setText(myenergBean.getNickName());
						// An empty or null picture URL skips the loader, so image_head keeps
						// whatever image it already shows.
						if (myenergBean.getHeadPic() != null && !myenergBean.getHeadPic().equals("")) {
							ImageLoader.getInstance().displayImage(
									myenergBean.getHeadPic(), image_head);
			                }
						me_school.setText("所教学校班级数:" + myenergBean.getClassCount()+"个");
						// setCompoundDrawables draws using the drawable's bounds, so they are set
						// to its own minimum size first.
						Drawable drawable = getResources().getDrawable(R.drawable.icon_tongji_teacher);
			            drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			            me_school.setCompoundDrawables(drawable, null, null, null);
			            me_school.setCompoundDrawablePadding(5);
			            
						list = myenergBean.getStudentNumList();
						myenergBean.getStudentNumList();
						// Labels skip the last entry: seven days of data give six labels while the
						// chart still gets all seven points.
						for (int i = 0; i < myenergBean.getStudentNumList().size(); i++) {
							if (i != (myenergBean.getStudentNumList().size() - 1)) {
								labels.add(i, myenergBean.getStudentNumList().get(i).getDateDay());
							}
						}

						splineChart04View = new SplineChart04_meiView(MyenergyValue_mei.this, list, labels);
						ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						splineChart04View.setLayoutParams(params2);
						fl_layout_t.addView(splineChart04View);
				
						listl = myenergBean.getSpeechesNumList();
						myenergBean.getSpeechesNumList();
						// Cleared here because, unlike the student labels, this series gets a
						// label for every entry.
						chartLabels.clear();
						for (int i = 0; i < myenergBean.getSpeechesNumList().size(); i++) {
							chartLabels.add(i, myenergBean.getSpeechesNumList().get(i).getDateDay());
						}
						barChart3D01View = new BarChart3D01View_mei(MyenergyValue_mei.this, listl, chartLabels);
						ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						barChart3D01View.setLayoutParams(params3);
						fl_layout.addView(barChart3D01View);

						list2 = myenergBean.getRemarkNumList();
						chartLabelss.clear();
						for (int i = 0; i < myenergBean.getRemarkNumList().size(); i++) {
							chartLabelss.add(i, myenergBean.getRemarkNumList().get(i).getDateDay());
						}
						
						splineChartView = new BarChart3D01View_mei_mei(MyenergyValue_mei.this,list2, chartLabelss);
						ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						splineChartView.setLayoutParams(params1);
						fl_layout_tt.addView(splineChartView);
					}
					// Checked only after a summary was parsed; a stored flag of "0" opens
					// PerfectActivity05 over this screen, and this repeats on each summary reload
					// while the flag stays "0".
					if ("0".equals(StoreUtils.getProperty(MyenergyValue_mei.this, "weichatBindStatus"))) {
						startActivity(new Intent(MyenergyValue_mei.this, PerfectActivity05.class));
					}
				}
			}
		};
		myAsyncTask.execute();
	}

	// 学生人数
	private void xiangetDataFromServer() {
		// Loads the student series between date and date2 and replaces only the student chart;
		// unlike the summary load it shows no progress dialog.
		String urll = ServiceUtils.SERVICE_HOME_ADDR
				+ "personalCenter/V1/getTeaStudentNumByMemberIdWithDate.do?memberId="
				+ regNumber + "&studentNumEnd=" + date2 + "&studentNumSta="
				+ date;
		MyAsyncTask myAsyncTask = new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				respose = HttpHelper.get(urll);
				LogUtil.e("debugtag1", respose);
				if (!respose.equals("{\"error\":-1}")) {
					listBean = JsonUtil.parseJsonToBean(respose,
							StudentNumListBean.class);
				}

			}

			@Override
			public void postTask() {
				// listBean keeps the last parsed reply, so an error body redraws the earlier
				// series.
				if (listBean != null) {
					if (listBean != null) {
						fl_layout_t.removeAllViews();

						list = listBean.getStudentNumList();
						listBean.getStudentNumList();
						// Every entry gets a label here, one more than the summary load gives for
						// the same number of entries.
						labels.clear();
						for (int i = 0; i < listBean.getStudentNumList()
								.size(); i++) {
							labels.add(i, listBean.getStudentNumList().get(i)
									.getDateDay());
						}
						splineChart04View = new SplineChart04_meiView(
								MyenergyValue_mei.this, list, labels);
						ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						splineChart04View.setLayoutParams(params2);
						fl_layout_t.addView(splineChart04View);
					}

				}
			}

		};
		myAsyncTask.execute();
	}

	// 言语数
	private void yungetDataFromServer() {
		// Loads the speech series for the current range and replaces only the chart in fl_layout.
		String urll = ServiceUtils.SERVICE_HOME_ADDR
				+ "personalCenter/V1/getSpeechesNumByMemberIdWithDate.do?memberId="
				+ regNumber + "&speechesNumSta=" + date + "&speechesNumEnd="
				+ date2;
		MyAsyncTask myAsyncTask = new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				respose = HttpHelper.get(urll);
				if (!respose.equals("{\"error\":-1}")) {
					speechesNumListBean = JsonUtil.parseJsonToBean(respose,
							SpeechesNumListBean.class);
				}
			}

			@Override
			public void postTask() {
				if (speechesNumListBean != null) {
					if (speechesNumListBean != null) {
						fl_layout.removeAllViews();
						// Only the ranged list changes; listl still holds the speech series from
						// the last summary load.
						list3 = speechesNumListBean.getSpeechesNumList();
						speechesNumListBean.getSpeechesNumList();
						chartLabels.clear();
						for (int i = 0; i < speechesNumListBean
								.getSpeechesNumList().size(); i++) {
							chartLabels.add(i, speechesNumListBean
									.getSpeechesNumList().get(i).getDateDay());
						}
						barChart3D01View = new BarChart3D01View_mei(
								MyenergyValue_mei.this, list3, chartLabels);
						ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						barChart3D01View.setLayoutParams(params1);
						fl_layout.addView(barChart3D01View);
					}
				}
			}

		};
		myAsyncTask.execute();
	}

	// 点评
	private void zhuzigetDataFromServer() {
		// Loads the remark series for the current range and replaces only the chart in
		// fl_layout_tt.
		String urll = ServiceUtils.SERVICE_HOME_ADDR
				+ "personalCenter/V1/getTeaRemarkNumByMemberIdWithDate.do?memberId="
				+ regNumber + "&remarkNumSta=" + date + "&remarkNumEnd="
				+ date2;
		MyAsyncTask myAsyncTask = new MyAsyncTask() {

			@Override
			public void preTask() {
			}

			@Override
			public void doInBack() {
				respose = HttpHelper.get(urll);
				if (!respose.equals("{\"error\":-1}")) {
					remarkNumListBean = JsonUtil.parseJsonToBean(respose,
							RemarkNumListBean.class);
				}
			}

			@Override
			public void postTask() {
				if (remarkNumListBean != null) {
					if (remarkNumListBean != null) {
						fl_layout_tt.removeAllViews();
						// Kept in list22 and chartLabelsss so the summary's list2 and chartLabelss
						// stay as they were.
						list22 = remarkNumListBean.getRemarkNumList();
						chartLabelsss.clear();
						for (int i = 0; i < remarkNumListBean.getRemarkNumList().size(); i++) {
							chartLabelsss.add(i, remarkNumListBean
									.getRemarkNumList().get(i).getDateDay());
						}
						splineChartView = new BarChart3D01View_mei_mei(
								MyenergyValue_mei.this, list22, chartLabelsss);
						ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						splineChartView.setLayoutParams(params1);
						fl_layout_tt.addView(splineChartView);
					}
				}
			}

		};
		myAsyncTask.execute();
	}

	/**
	 * Opens a picker preset to today; the picked day reaches onDateSet because this activity is
	 * passed as the listener.
	 */
	public void selectDate(View view) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT, this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();

	}

	@Override
	public void onClick(View v) {
		// Each tian button reloads the full summary and so redraws all three charts, while each
		// yue button fetches the ranged series for its own chart only: tv_yue students, tv_yue_tow
		// speeches, tv_yue_san remarks. Backgrounds swap between pressed and normal to mark the
		// active mode.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_time:
			selectDate(v);
			break;

		case R.id.tv_tian:
			tv_yue.setBackgroundResource(R.drawable.btn_tongji_month_normal);
			tv_tian.setBackgroundResource(R.drawable.btn_tongji_week_press);
			// Cleared before the summary reload because getDataFromServer inserts into labels
			// without clearing it.
			labels.clear();
			getDataFromServer();
			break;
		case R.id.tv_yue:
			tv_yue.setBackgroundResource(R.drawable.btn_tongji_month_press);
			tv_tian.setBackgroundResource(R.drawable.btn_tongji_week_normal);
			// xiangetDataFromServer clears labels itself, so this clear only empties the list a
			// little earlier.
			labels.clear();
			xiangetDataFromServer();
			break;
		case R.id.tv_tian_tow:
			tv_yue_tow.setBackgroundResource(R.drawable.btn_tongji_month_normal);
			tv_tian_tow
					.setBackgroundResource(R.drawable.btn_tongji_week_press);
			labels.clear();
			getDataFromServer();
			break;
		case R.id.tv_yue_tow:
			tv_yue_tow.setBackgroundResource(R.drawable.btn_tongji_month_press);
			tv_tian_tow
					.setBackgroundResource(R.drawable.btn_tongji_week_normal);
			labels.clear();
			yungetDataFromServer();
			break;
		case R.id.tv_tian_san:
			tv_yue_san.setBackgroundResource(R.drawable.btn_tongji_month_normal);
			tv_tian_san.setBackgroundResource(R.drawable.btn_tongji_week_press);
			labels.clear();
			getDataFromServer();
			break;
		case R.id.tv_yue_san:
			tv_yue_san.setBackgroundResource(R.drawable.btn_tongji_month_press);
			tv_tian_san
					.setBackgroundResource(R.drawable.btn_tongji_week_normal);
			labels.clear();
			zhuzigetDataFromServer();
			break;
		default:
			break;
		}

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear counts from zero, hence the +1; parts are not zero-padded, so the third day
		// of the second month gives year-2-3 rather than the yyyy-MM-dd form set in onCreate. Only
		// the start changes, and no request runs until a range button is pressed.
		date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		tv_time.setText(date);
	}

}
