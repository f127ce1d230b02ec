/*
 * Shows a member's statistics screen: profile details, an energy value with a level badge, a line
 * chart of reading word counts, a bar chart of speech counts and a pie chart of job counts.
 * onCreate binds the views, computes a one-month window (start in date, end in date2), then
 * getDataFromServer loads every section in one request. Three pairs of toggle buttons switch the
 * charts between that full load and per-chart requests limited to the window. All requests share
 * the respose field and the chart data fields, and each rebuilds its chart by emptying a
 * FrameLayout and adding a new chart view.
 */
package com.zalletra.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.zalletra.bean.MyenergBean;
import com.zalletra.bean.ReadWordNumListEntity;
import com.zalletra.bean.SpeechesNumListEntityBean;
import com.zalletra.bean.TaoLunBean;
import com.zalletra.bean.WorksBean;
import com.zalletra.bean.readWordNumListBean;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.BarChart3D01View;
import com.zalletra.view.PieChart01View;
import com.zalletra.view.SplineChart04View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own click listener for every toggle button and its own date-set listener for
 * the picker that selectDate opens.
 */
public class MyenergyValue  extends Activity implements View.OnClickListener,DatePickerDialog.OnDateSetListener{
	private TextView me_sign;
	private TextView me_nick;
	private TextView me_school;
	private ImageView iv_apply_class;
	private TextView tv_nengliang;
	private ImageView image_head;
	/**
	 * Raw body of the most recent request; each of the four fetch methods overwrites it on its
	 * background thread.
	 */
	private String respose;
	/**
	 * Member id read in init and appended to every request URL, so init must run before any fetch.
	 */
	private String regNumber;
	private readWordNumListBean listBean;
	private WorksBean worksBean;
    private TaoLunBean taoLunBean;
	private MyenergBean myenergBean;
	 private DialogProgressHelper dialogProgressHelper;
	 /**
	  * Data handed to the chart views: list feeds the line chart, listl the bar chart and mylist
	  * the pie chart's three values.
	  */
	 private List<ReadWordNumListEntity> list=new ArrayList<ReadWordNumListEntity>();
	 private List<SpeechesNumListEntityBean> listl=new ArrayList<SpeechesNumListEntityBean>();
	 private List<Integer> mylist=new ArrayList<Integer>();
	private TextView tv_tian;
	private TextView tv_yue;
	private TextView tv_time;
	private ImageButton top_back;
	private TextView tv_tian_tow;
	private TextView tv_yue_tow;
	private	TextView tv_tian_san;
	private TextView tv_yue_san;
	SplineChart04View splineChart04View;
	BarChart3D01View barChart3D01View;
	PieChart01View radialGradientView;
	private FrameLayout fl_layout;
	private FrameLayout fl_layout_t;
	private FrameLayout fl_layout_tt;
	/**
	 * Window sent by the date-limited requests: date is the start and date2 the end, both
	 * yyyy-MM-dd when set in onCreate; onDateSet later replaces only date.
	 */
	private String date,date2;
	private RelativeLayout rl_layout;
	/**
	 * X-axis labels for the line chart; getDataFromServer appends to it without clearing, so every
	 * caller clears it first.
	 */
	private LinkedList<String> labels = new LinkedList<String>();
	/**
	 * X-axis labels for the bar chart; each fill clears it first.
	 */
	private List<String> chartLabels = new LinkedList<String>();
	private List<Double> newlist=new ArrayList<Double>();
	private List<Double> getMaxlist=new ArrayList<Double>();
	private ImageView zhuansi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The layout must be set before init, since init looks up every view by id.
		setContentView(R.layout.myenergyvalue);
		init();
		  Calendar ca =  Calendar.getInstance();//得到一个Calendar的实例  
		     ca.setTime(new Date());  //设置时间为当前时间  
		     ca.add(Calendar.MONTH, 0);
		     // Window end is the current moment, formatted below as today's day.
		     Date readWordEnd = ca.getTime(); 
		     SimpleDateFormat sDataFormat1=new  SimpleDateFormat("yyyy-MM-dd");
		     date2=sDataFormat1.format(readWordEnd);
		     
		     Calendar caa =  Calendar.getInstance();//得到一个Calendar的实例  
		     caa.setTime(new Date());  //设置时间为当前时间  
		     // Window start is the same day one month back; Calendar clamps a day-of-month the
		     // previous month lacks to that month's last day.
		     caa.add(Calendar.MONTH, -1);  //月份减1  
		     Date readWordSta = caa.getTime(); 
		     SimpleDateFormat sDataFormat=new  SimpleDateFormat("yyyy-MM-dd");
		     date=sDataFormat.format(readWordSta);
		// Runs after both dates are set; the full statistics request itself does not use them.
		getDataFromServer();
	}
	/**
	 * Looks up the views, registers this activity on the back, date and six toggle controls, and
	 * reads the stored member id.
	 */
	private void init() {
		tv_tian=(TextView)findViewById(R.id.tv_tian);
		tv_tian.setOnClickListener(this);
		tv_yue=(TextView)findViewById(R.id.tv_yue);
		tv_yue.setOnClickListener(this);
		top_back=(ImageButton)findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_time.setOnClickListener(this);
		tv_tian_tow=(TextView)findViewById(R.id.tv_tian_tow);
		tv_tian_tow.setOnClickListener(this);
		tv_yue_tow=(TextView)findViewById(R.id.tv_yue_tow);
		tv_yue_tow.setOnClickListener(this);
		tv_tian_san=(TextView)findViewById(R.id.tv_tian_san);
		tv_tian_san.setOnClickListener(this);
		tv_yue_san=(TextView)findViewById(R.id.tv_yue_san);
		tv_yue_san.setOnClickListener(this);
		
		zhuansi=(ImageView)findViewById(R.id.zhuansi);
		// The stored KEY_REG_NUMBER value becomes the memberId query parameter of every request.
		regNumber=StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		rl_layout=(RelativeLayout)findViewById(R.id.rl_layout);
		rl_layout.setBackgroundColor(Color.parseColor("#FF5748"));
		fl_layout=(FrameLayout)findViewById(R.id.fl_layout);
		iv_apply_class=(ImageView)findViewById(R.id.iv_apply_class);
        iv_apply_class.setVisibility(View.GONE);
        fl_layout_t=(FrameLayout)findViewById(R.id.fl_layout_t);
        fl_layout_tt=(FrameLayout)findViewById(R.id.fl_layout_tt);
     //个人信息
     	me_nick = (TextView) findViewById(R.id.me_nick);
		me_nick.setCompoundDrawables(null, null, null,
					null);
		image_head=(ImageView)findViewById(R.id.image_head);
		me_school=(TextView)findViewById(R.id.me_school);
		tv_nengliang=(TextView)findViewById(R.id.tv_nengliang);
		LogUtil.e("wanglei", regNumber);
	}
	private void getDataFromServer() {
		// Only the full statistics load shows a progress dialog; the three date-limited loads run
		// without one.
		dialogProgressHelper=AbDialogUtil.showProcessDialog(this, null);
		String url = ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V1/getStuMemberStatisticsByMemberId.do?memberId="+ regNumber;
		new MyAsyncTask() {
			public void preTask() {
			}

			// Runs off the UI thread. When the body is exactly the error object, parsing is
			// skipped and myenergBean keeps its previous value, null before the first success.
			public void doInBack() {
				respose = HttpHelper.get(url);
				LogUtil.e("wanglei", respose);
				if (!respose.equals("{\"error\":-1}")) {
					myenergBean = JsonUtil.parseJsonToBean(respose, MyenergBean.class);
				}
			}

			public void postTask() {
				// The progress dialog is closed whenever the request finishes, whatever the body.
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// All three chart frames are emptied before new views are added, so repeated loads
				// replace the charts instead of stacking them.
				if(myenergBean!=null){
					fl_layout_t.removeAllViews();
					fl_layout_tt.removeAllViews();
					fl_layout.removeAllViews();
				if(myenergBean!=null){
					me_nick.setText(myenergBean.getNickName());
					if(myenergBean.getHeadPic()!=null && !myenergBean.getHeadPic().equals("")){
						ImageLoader.getInstance().displayImage(myenergBean.getHeadPic(), image_head);
					}
					
					me_school.setText(myenergBean.getClassName());
					tv_nengliang.setText(myenergBean.getPowerValue()+"");
					//流水图
					list=myenergBean.getReadWordNumList();
					List<ReadWordNumListEntity> j=myenergBean.getReadWordNumList();
					for(int i=0;i<myenergBean.getReadWordNumList().size();i++){
						if(i!=myenergBean.getReadWordNumList().size()-1){
							labels.add(i, myenergBean.getReadWordNumList().get(i).getDateDay());
						}
						
					 }
					// The line chart view is built from the reading entries and their labels, then
					// sized to fill its frame.
					splineChart04View=new SplineChart04View(MyenergyValue.this,list,labels);
					ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);   
					splineChart04View.setLayoutParams(params2);
					fl_layout_t.addView(splineChart04View);
					//柱状图
					listl=myenergBean.getSpeechesNumList();
					List<SpeechesNumListEntityBean> k=myenergBean.getSpeechesNumList();
					chartLabels.clear();
					for(int i=0;i<myenergBean.getSpeechesNumList().size();i++){
						 chartLabels.add(i, myenergBean.getSpeechesNumList().get(i).getDateDay());
					 }
					// The bar chart gets the speech entries with one label per entry, in the same
					// order.
					barChart3D01View=new BarChart3D01View(MyenergyValue.this,listl,chartLabels);
					ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);   
					barChart3D01View.setLayoutParams(params3);
					fl_layout_tt.addView(barChart3D01View);
					//饼状图
					mylist.clear();
					// Pie values are total jobs, submitted jobs and their difference; for example,
					// 10 total and 7 submitted give 10, 7 and 3.
					mylist.add(0,myenergBean.getJobCount());
					mylist.add(1,myenergBean.getJobSubCount());
					mylist.add(2,myenergBean.getJobCount()-myenergBean.getJobSubCount()) ;
					LogUtil.e("wanglei",myenergBean.getJobCount()+"");
					LogUtil.e("wanglei",myenergBean.getJobSubCount()+"");
					radialGradientView=new PieChart01View(MyenergyValue.this,mylist);
					ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);   
					radialGradientView.setLayoutParams(params1);
					fl_layout.addView(radialGradientView);
					
					
					// The level is turned into text by concatenation; "1" to "4" each pick a
					// different badge drawable, and any other text leaves the current image
					// unchanged.
					String mypowerLevel=myenergBean.getPowerLevel()+"";
					LogUtil.e("dasdasd", mypowerLevel);
					if(mypowerLevel.equals("") || mypowerLevel.equals("") || mypowerLevel==null){
						zhuansi.setImageResource(R.drawable.icon_statistical_tong);
					}else{
						if(mypowerLevel.equals("1")){
							zhuansi.setImageResource(R.drawable.icon_statistical_tong);
						}
						if(mypowerLevel.equals("2")){
							zhuansi.setImageResource(R.drawable.icon_statistical_yin);
						}
						if(mypowerLevel.equals("3")){
							zhuansi.setImageResource(R.drawable.icon_statistical_jin);
						}
						if(mypowerLevel.equals("4")){
							zhuansi.setImageResource(R.drawable.icon_statistical_zuan);
						}
					}
					
					
				  }
					// After the screen is filled, a stored weichatBindStatus of "0" opens
					// PerfectActivity05. Putting the literal first keeps a missing property from
					// throwing.
					if("0".equals(StoreUtils.getProperty(MyenergyValue.this, "weichatBindStatus"))) {
			               startActivity(new Intent(MyenergyValue.this,PerfectActivity05.class));
			            }
				}
			};
		}.execute();
    
	}

	
	/**
	 * Requests reading word counts between date and date2 and rebuilds only the line chart.
	 * Whatever date holds when the request is sent is the start.
	 */
	private void xiangetDataFromServer() {
		String urll=ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V1/getReadWordNumByMemberIdWithDate.do?memberId="+regNumber+"&readWordEnd="+date2+"&readWordSta="+date;
		new MyAsyncTask() {
			public void preTask() {
			}

			public void doInBack() {
				respose = HttpHelper.get(urll);
				LogUtil.e("wanglei1", respose);
				// An error body leaves listBean as it was, so the line chart is redrawn from the
				// last successful window or not at all.
				if (!respose.equals("{\"error\":-1}")) {
					listBean = JsonUtil.parseJsonToBean(respose, readWordNumListBean.class);
				}
			}

			public void postTask() {
				if(listBean!=null){
					
				if(listBean!=null){
				fl_layout_t.removeAllViews();
					//流水图
					list=listBean.getReadWordNumList();
					List<ReadWordNumListEntity> j=listBean.getReadWordNumList();
				   // Labels are refilled with one entry per reading entry.
				   labels.clear();
					for(int i=0;i<listBean.getReadWordNumList().size();i++){
						labels.add(i, listBean.getReadWordNumList().get(i).getDateDay());
					 }
					splineChart04View=new SplineChart04View(MyenergyValue.this,list,labels);
					ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);   
					splineChart04View.setLayoutParams(params2);
					fl_layout_t.addView(splineChart04View);
					}
			  }
			};
		}.execute();
    
	}
	/**
	 * Requests job counts between date and date2 and rebuilds only the pie chart with the same
	 * three values as the full load: total, submitted and their difference.
	 */
	private void yungetDataFromServer() {
		String urll=ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V1/getJobAccountByMemberIdWithDate.do?memberId="+regNumber+"&jobAccountSta="+date+"&jobAccountEnd="+date2;
		new MyAsyncTask() {
			public void preTask() {
			}

			public void doInBack() {
				respose = HttpHelper.get(urll);
				if (!respose.equals("{\"error\":-1}")) {
					LogUtil.e("wanglei11", respose);
					worksBean = JsonUtil.parseJsonToBean(respose, WorksBean.class);
				}
			}

			public void postTask() {
				if(worksBean!=null){
					
				if(worksBean!=null){
				
                	fl_layout.removeAllViews();
					//饼状图
					mylist.clear();
					mylist.add(0,worksBean.getJobCount());
					mylist.add(1,worksBean.getJobSubCount());
					mylist.add(2,worksBean.getJobCount()-worksBean.getJobSubCount()) ;
					LogUtil.e("wanglei",worksBean.getJobCount()+"");
					LogUtil.e("wanglei",worksBean.getJobSubCount()+"");
					radialGradientView=new PieChart01View(MyenergyValue.this,mylist);
					ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);   
					radialGradientView.setLayoutParams(params1);
					fl_layout.addView(radialGradientView);

				  }
				 }
			};
		}.execute();
    
	}
	/**
	 * Requests speech counts between date and date2 and rebuilds only the bar chart, relabelling
	 * it from each entry's day.
	 */
	private void zhuzigetDataFromServer() {
		String urll=ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V1/getSpeechesNumByMemberIdWithDate.do?memberId="+regNumber+"&speechesNumSta="+date+"&speechesNumEnd="+date2;
		new MyAsyncTask() {
			public void preTask() {
			}

			public void doInBack() {
				respose = HttpHelper.get(urll);
				if (!respose.equals("{\"error\":-1}")) {
					LogUtil.e("wanglei11", respose);
					taoLunBean = JsonUtil.parseJsonToBean(respose, TaoLunBean.class);
				}
			}

			public void postTask() {
				if(taoLunBean!=null){
					
				if(taoLunBean!=null){
				
                	fl_layout_tt.removeAllViews();
                	listl=taoLunBean.getSpeechesNumList();
					List<SpeechesNumListEntityBean> k=taoLunBean.getSpeechesNumList();
					chartLabels.clear();
					for(int i=0;i<taoLunBean.getSpeechesNumList().size();i++){
						 chartLabels.add(i, taoLunBean.getSpeechesNumList().get(i).getDateDay());
					 }
					barChart3D01View=new BarChart3D01View(MyenergyValue.this,listl,chartLabels);
					ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);   
					barChart3D01View.setLayoutParams(params3);
					fl_layout_tt.addView(barChart3D01View);

				  }
				 }
			};
		}.execute();
    
	}
	 /**
	  * Opens a light-themed picker preset to today; the chosen day comes back through onDateSet
	  * because this activity is the listener.
	  */
	 public void selectDate(View v) {
	        Calendar calendar = Calendar.getInstance();
	       
	        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
	                AlertDialog.THEME_HOLO_LIGHT, this,
	                calendar.get(Calendar.YEAR),
	                calendar.get(Calendar.MONTH),
	                calendar.get(Calendar.DAY_OF_MONTH));
	        datePickerDialog.show();
	    }
	/**
	 * Each pair has a day-style button and a month-style button whose backgrounds swap to mark the
	 * selection. Every day-style button reloads the full statistics and rebuilds all three charts,
	 * while each month-style button reloads only its own chart for the date window.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_time:
			selectDate(v);
			break;
		case R.id.tv_tian:
			tv_yue.setBackgroundResource(R.drawable.btn_tongji_month_normal);
			tv_tian.setBackgroundResource(R.drawable.btn_tongji_week_press);
			labels.clear();
			// labels was cleared just above because this call appends to it.
			getDataFromServer();
			break;
		case R.id.tv_yue:
			tv_yue.setBackgroundResource(R.drawable.btn_tongji_month_press);
			tv_tian.setBackgroundResource(R.drawable.btn_tongji_week_normal);
			labels.clear();
			// Month view of the line chart: reading counts limited to the window.
			xiangetDataFromServer();
			break;
		case R.id.tv_tian_tow:
			tv_yue_tow.setBackgroundResource(R.drawable.btn_tongji_month_normal);
			tv_tian_tow.setBackgroundResource(R.drawable.btn_tongji_week_press);
			labels.clear();
			getDataFromServer();
			break;
		case R.id.tv_yue_tow:
			tv_yue_tow.setBackgroundResource(R.drawable.btn_tongji_month_press);
			tv_tian_tow.setBackgroundResource(R.drawable.btn_tongji_week_normal);
			labels.clear();
			// Month view of the pie chart: job counts limited to the window.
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
			tv_tian_san.setBackgroundResource(R.drawable.btn_tongji_week_normal);
			labels.clear();
			// Month view of the bar chart: speech counts limited to the window.
			zhuzigetDataFromServer();
			break;
		   
	
		}
	}
	/**
	 * Only the window start changes; the new value is used by the next month-style request and is
	 * not fetched here.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months start at 0, hence the +1; month index 2 and day 5 give year-3-5,
		// without the zero padding that SimpleDateFormat adds.
		date=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
		tv_time.setText(date);
		
	}
}
