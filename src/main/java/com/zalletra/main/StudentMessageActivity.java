/*
 * Shows the student's message list. onCreate reads the person status and two stored numbers, picks
 * one of the numbers as studentId and builds the request URL. It then loads the list with a
 * MyAsyncTask: preTask shows the progress bar, doInBack fetches and parses the data into the
 * shared list field, and postTask binds that list to the ListView.
 */
package com.zalletra.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.zalletra.adapters.StudentMsgAdapter;
import com.zalletra.bean.HomeWorkWeiBean;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentMessageActivity extends Activity implements OnClickListener{

	private ImageButton main_top_left;
	private TextView main_top_title;
	private ProgressBar pb_stu_msg;
	private ListView lv_stu_msg;
	
	private String regStatus;
	private String regNumber;
	private String bindNum;
	private ArrayList<HomeWorkWeiBean> list=new ArrayList<HomeWorkWeiBean>();
	private StudentMsgAdapter studentMsgAdapter;
	
	String id="";
	String url="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stu_message);
		regStatus = StoreUtils.getProperty(this, "KEY_PERSON_STATUS");
		regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		LogUtil.e("reffff", regNumber);
		bindNum = StoreUtils.getProperty(this, "KEY_BIND_NUMBER"); 
		// Status "0" selects the stored registration number and status "2" the bound number. Any
		// other status leaves id empty, so the URL ends in "studentId=".
		if (regStatus.equals(String.valueOf(0))) {
			id=regNumber;
		}
		if (regStatus.equals(String.valueOf(2))){
			id=bindNum;
		}
		// The URL is built once here and read later by doInBack.
		url=ServiceUtils.SERVICE_SERVICES_ADDR+"messageList.do?studentId="+id;
		initView();
		getDataFromServer();
	}

	private void initView() {
		main_top_left=(ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		main_top_title=(TextView) findViewById(R.id.main_top_title);
		main_top_title.setText("我的消息");
		pb_stu_msg=(ProgressBar) findViewById(R.id.pb_stu_msg);
		lv_stu_msg=(ListView) findViewById(R.id.lv_stu_msg);
	}

	@Override
	public void onClick(View v) {
		// Only the top-left button is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;

		default:
			break;
		}
	}

	private void getDataFromServer() {
		new MyAsyncTask() {
			
			@Override
			public void preTask() {
				pb_stu_msg.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void doInBack() {
				// An empty response leaves list as it was, which on the first load is the empty
				// list from the field initializer. The exact text {"error":"0"} produces a fresh
				// empty list. Any other response is parsed as JSON.
				String respose=HttpHelper.get(url);
				LogUtil.e("heheh", respose);
				if (!respose.equals("")) {
					if (respose.equals("{\"error\":\"0\"}")) {
						list=new ArrayList<HomeWorkWeiBean>();
					}else {
						// The anonymous TypeToken subclass keeps the generic List<HomeWorkWeiBean>
						// type, which type erasure would otherwise drop before Gson sees it.
						list= (ArrayList<HomeWorkWeiBean>) JsonUtil.parseJsonToList(respose, new TypeToken<List<HomeWorkWeiBean>>() {
						}.getType());
						LogUtil.e("shuliang", list.size()+"");
					}
				}
			}
			
			@Override
			public void postTask() {
				// Each load builds a new adapter over whatever list holds, even when it is empty.
				studentMsgAdapter=new StudentMsgAdapter(StudentMessageActivity.this, list);
				lv_stu_msg.setAdapter(studentMsgAdapter);
				// INVISIBLE hides the bar but keeps its layout space, whereas GONE would not.
				pb_stu_msg.setVisibility(View.INVISIBLE);
			}
		}.execute();
		
	}
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	
	
	/****************************** 使用百度统计 ******************************/
	@Override
	protected void onResume() {
		// Calls StatService.onResume here, paired with StatService.onPause in onPause.
		super.onResume();
		StatService.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
