/*
 * Lets the registered member pick a role. Each of the three images sends bindRole.do with its role
 * type (student, parent or teacher) and the fixed interests value. The screen closes only when the
 * server body is exactly {"code":"0"}.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletra.controller.UApplication;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

public class PerfectActivity07 extends Activity implements View.OnClickListener{
	private Context mContext;
	private TextView tv_back;
	private ImageView student;
	private ImageView teacher;
	private ImageView parent;
	private String memberId;
	private String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_activity07);
		UApplication.getInstance().addActivity(this);	
		// memberId comes from the same KEY_REG_NUMBER property as the binding screens and stays
		// fixed for this instance.
		memberId = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		mContext =this;
		initView();
	}
	public void initView(){
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(PerfectActivity07.this);
		student= (ImageView) findViewById(R.id.student);
		student.setOnClickListener(PerfectActivity07.this);
		parent = (ImageView)findViewById(R.id.parent);
		parent.setOnClickListener(PerfectActivity07.this);
		teacher = (ImageView)findViewById(R.id.teacher);
		teacher.setOnClickListener(PerfectActivity07.this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student:				
			gotoServer("student");
			break;
		case R.id.parent:
			gotoServer("parent");
			break;
		case R.id.teacher:
			gotoServer("teacher");
			break;
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}	
	/**
	 * Builds the URL from memberId and the role string as given, then runs the request in a
	 * MyAsyncTask whose doInBack fills result for postTask.
	 */
	private void gotoServer(String str) {
		final String url = ServiceUtils.SERVICE_ADDR+"bindRole.do?memberId="+memberId+"&roleType="+str+"&interests=作文";
		new MyAsyncTask() {
			
			@Override
			public void preTask() {
			}
			
			@Override
			public void postTask() {
				// An empty body and any body other than {"code":"0"} both leave the screen open
				// with no message; for example, {"code":"1"} shows nothing.
				if (result.equals("")) {
				}else {			
					if (result.equals("{\"code\":\"0\"}")) {
						Toast.makeText(mContext, "身份选择成功", Toast.LENGTH_SHORT).show();
						finish();
					} 
				}
			}
			
			@Override
			public void doInBack() {
				result = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
			}
		}.execute();
		
	}
}
