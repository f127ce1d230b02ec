/*
 * Lets a member rate a course's teacher on four criteria and leave a text comment, then posts the
 * result. onCreate reads the teacher and course details from the launching Intent and stores an
 * "isOpen" state under "teacher" for this member and course through CourseFeedDb. initView then
 * wires the views, and initDate fills the header from those extras. The four rating bars write
 * truncated values into vQhl, vYybd, vDyfw and vCxnl; pingjiaServce sends these together with the
 * trimmed comment when the submit view is tapped. A TextWatcher caps the comment at 200
 * characters.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.CourseFeedBackBean;
import com.zalletra.db.CourseFeedDb;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

/**
 * 点评老师
 *
 */
public class CourseFeedbackActivity extends Activity implements View.OnClickListener{
	private ImageView main_img_left;
	private TextView main_tv_more;
	private ImageView img_teacher;
	private ImageView img_home;
	private TextView tv_teacher_name;
	private TextView tv_school_name;
	private TextView tv_daodu_num;
	private TextView tv_tijiao;
	private EditText et_user_freeback_content;
    private RatingBar ratingbar;
	private RatingBar ratingbar_qhl;
	private RatingBar ratingbar_yybd;
	private RatingBar ratingbar_dyfw;
	private RatingBar ratingbar_cxnl;
	/**
	 * These four sub-scores are set only by the rating listeners and stay at Java's default of 0
	 * unless the matching listener fires.
	 */
	private int vQhl;
	private int vYybd;
	private int vDyfw;
	private int vCxnl;
	/**
	 * Header values taken from the Intent; missing numeric extras default to 0.
	 */
	private int readCount;
	private double score;
	private String degree;
	private String headPicSmall;
	private int teacherId;
	private String teacherName;
	private int productCourseId;
	private String productCourseName;

	private String memberId;
	private CourseFeedBackBean data;
	private String feedContent;
	private CourseFeedDb courseFeedDb;

	DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_feedback);
		// Created before the state save below, which needs it.
		courseFeedDb=new CourseFeedDb(this);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		 memberId= StoreUtils.getProperty(this, "KEY_REG_NUMBER");
		 // Missing extras read as 0 for ints and 0.0 for score; missing string extras come back as
		 // null.
		 productCourseId=getIntent().getIntExtra("productCourseId",0);
		 productCourseName=getIntent().getStringExtra("productCourseName");
		 teacherId=getIntent().getIntExtra("teacherId",0);
		 teacherName=getIntent().getStringExtra("teacherName");

		 headPicSmall=getIntent().getStringExtra("headPicSmall");
		 degree=getIntent().getStringExtra("degree");
		 score=getIntent().getDoubleExtra("score", 0.0);
		 readCount=getIntent().getIntExtra("readCount",0);

		 // Saved as soon as the screen opens, before any rating is submitted.
		 courseFeedDb.saveCourseFeedState(memberId, productCourseId+"", "teacher", "isOpen");	 
		initView();
		initDate();

	}

	private void initView() {
		main_img_left = (ImageView) findViewById(R.id.main_img_left);
		main_img_left.setOnClickListener(this);
		img_teacher = (ImageView) findViewById(R.id.img_teacher);
		img_home = (ImageView) findViewById(R.id.img_home);
		img_home.setOnClickListener(this);
		tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
		tv_school_name = (TextView) findViewById(R.id.tv_school_name);
		tv_daodu_num = (TextView) findViewById(R.id.tv_daodu_num);
		tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
		tv_tijiao.setOnClickListener(this);
		main_tv_more = (TextView) findViewById(R.id.main_tv_more);
		main_tv_more.setOnClickListener(this);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		// The overall score bar is display-only; the four bars below take the user's input.
		ratingbar.setIsIndicator(true);

		ratingbar_qhl=(RatingBar) findViewById(R.id.ratingbar_qhl);	
		ratingbar_yybd=(RatingBar) findViewById(R.id.ratingbar_yybd);	
		ratingbar_dyfw=(RatingBar) findViewById(R.id.ratingbar_dyfw);	
		ratingbar_cxnl=(RatingBar) findViewById(R.id.ratingbar_cxnl);
		ratingbar_qhl.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The cast drops the fraction, so a rating of 3.5 is stored as 3.
				vQhl=(int)rating;

			}
		});

		ratingbar_yybd.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				vYybd=(int)rating;

			}
		});
		ratingbar_dyfw.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				vDyfw=(int)rating;

			}
		});

		ratingbar_cxnl.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				vCxnl=(int)rating;

			}
		});
		et_user_freeback_content = (EditText) findViewById(R.id.et_user_freeback_content);
		et_user_freeback_content.addTextChangedListener(contentWatcher);
	}

	private void initDate() {
		// score arrives as a double and is narrowed to float for the bar.
		ratingbar.setRating((float)score);
		tv_teacher_name.setText(teacherName);
		tv_school_name.setText(degree);
		// The count is followed by a label; for example, 12 is shown as "12次导读".
		tv_daodu_num.setText(readCount+"次导读");
		ImageLoader.getInstance().displayImage(headPicSmall, img_teacher, options);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_img_left:
			//返回
			finish();
			break;
		case R.id.main_tv_more:
			//用户反馈
			Intent feedIntent=new Intent(CourseFeedbackActivity.this,UserFeedbackActivity.class);
			startActivity(feedIntent);
			break;
		case R.id.img_home:
			//首页MainUI
			Intent inHome=new Intent(CourseFeedbackActivity.this,MainUI.class);
			startActivity(inHome);
			break;
		case R.id.tv_tijiao:
			//提交
			pingjiaServce();
			break;
		default:
			break;
		}

	}




	/**
	 * Created when the field is initialized, so it already exists when initView attaches it.
	 */
	TextWatcher contentWatcher = new TextWatcher() {

        // Set in beforeTextChanged and read in afterTextChanged to decide whether the
        // 200-character limit was crossed.
        private CharSequence temp;// 监听前的文本   
        private int editStart;  
        private int editEnd;  

		public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            temp = s;  
        }  
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
            	String editable = s.toString();  
        }
        // Once the text passes 200 characters, the extra characters before the cursor and any selection
        // are deleted. The text is then set again and the cursor is put where the deletion began.
        public void afterTextChanged(Editable s) {
            editStart = et_user_freeback_content.getSelectionStart();  
            editEnd = et_user_freeback_content.getSelectionEnd();  

            // 超过200字时删除光标前的字符
            if (temp.length() > 200) {  
                Toast.makeText(CourseFeedbackActivity.this, "最多输入200字！",  
                        Toast.LENGTH_SHORT).show();  
                // Example: the text is 200 characters and 5 are pasted at the end, so s is 205
                // long with the cursor at 205; excess is 5, from is 200, and s.delete(200, 205)
                // removes the pasted part.
                int excess = s.length() - 200;
                // Clamped at 0 so that an edit near the start never yields a negative index.
                int from = Math.max(0, editStart - excess);
                s.delete(from, editEnd);
                // A second cut keeps the hard limit when the first deletion was shorter than the
                // excess, for instance when the cursor sat closer to the start than the excess.
                if (s.length() > 200) {
                    s.delete(200, s.length());
                }
                int tempSelection = from;  
                // setText fires the watcher again, but by then the text is at most 200 long, so
                // this branch is skipped.
                et_user_freeback_content.setText(s);  
                et_user_freeback_content.setSelection(tempSelection);  
            }  
        }  
    };

	

	//课程反馈
	public void getServecData(){
		String url=ServiceUtils.SERVICE_SERVICES_ADDR+"mobile/evaluate/goto_teacher_evaluate.do?"+"memberId=10012374&productCourseId=100030";

		// GET request whose response body is parsed into CourseFeedBackBean in onSuccess.
		HttpUtils httpUtils=new HttpUtils();
		// 发送请求
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				Log.e("课程反馈>>>>>>>>>", url);
				Log.e("课程反馈>>>>>>>>>", responseInfo.result.toString());
				data=JsonUtil.parseJsonToBean(responseInfo.result.toString(), CourseFeedBackBean.class);                       

				// A returnCode of 2 only shows a toast; any other code fills the header from the
				// returned data, replacing the Intent values set in initDate.
				if(data.getReturnCode()==2){
					Toast.makeText(CourseFeedbackActivity.this, "参数格式错误", Toast.LENGTH_SHORT).show();
				}else{
					ratingbar.setRating((float)data.getData().getScore());
					tv_teacher_name.setText(data.getData().getTeacherName());
					tv_school_name.setText(data.getData().getDegree());
					tv_daodu_num.setText(data.getData().getReadCount()+"次导读");
					ImageLoader.getInstance().displayImage(data.getData().getHeadPicSmall(), img_teacher, options);

				}

			}
			public void onFailure(HttpException error, String msg) {
				Log.e("课程反馈>>>>>>>>>", msg);
			}
		});

	}
	//提交老师评价
	public void pingjiaServce(){
		String url=ServiceUtils.SERVICE_SERVICES_ADDR+"mobile/evaluate/save_teacher_evaluate.do?";
		HttpUtils httpUtils=new HttpUtils();
		// The values go in the POST body rather than the URL, so the query string ends with a bare
		// '?'.
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("productCourseId", ""+productCourseId);
		params.addBodyParameter("productCourseName", ""+productCourseName);
		params.addBodyParameter("teacherId", ""+teacherId);

		// Each sub-score is sent as a string, so a rating of 4 becomes "4" and a field that was
		// never set sends "0".
		params.addBodyParameter("appetency", ""+vQhl);
		params.addBodyParameter("languageExpression", ""+vYybd);
		params.addBodyParameter("answeringQuestion", ""+vDyfw);
		params.addBodyParameter("innovationAbility", ""+vCxnl);
		// The comment is trimmed before sending, so input made only of whitespace goes out empty.
		params.addBodyParameter("evaluateContent", ""+et_user_freeback_content.getText().toString().trim());
		// 发送请求
		httpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<Object>() {
			public void onSuccess(ResponseInfo<Object> responseInfo) {

				// The body is compared as an exact string, so a reply with different spacing or
				// field order matches neither branch and shows no toast.
				if("{\"returnCode\":0,\"data\":null,\"returnMsg\":\"操作成功\"}".equals(responseInfo.result)){
					Toast.makeText(CourseFeedbackActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				}else if("{\"returnCode\":1,\"data\":null,\"returnMsg\":\"参数不能为空\"}".equals(responseInfo.result)){
					Toast.makeText(CourseFeedbackActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}

			}
			// Network failures are only logged; the user gets no message.
			public void onFailure(HttpException error, String msg) {
				Log.e("课程反馈>>>>>>>>>", msg);
			}
		});

	}

}
