/*
 * Shows a teacher profile for the productId taken from the host activity's intent. onCreateView
 * reads that id, binds views and starts getDataFromServer, whose task shows a progress dialog,
 * fetches the teacher info as JSON, closes the dialog and fills the views from the first teacher
 * in the list. The teacher's HTML synopsis is then converted in a second task whose image getter
 * downloads each embedded image before the styled text is shown. The fields response, html and sp
 * carry data between the steps of these tasks.
 */
package com.zalletra.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.FamousTeacherListBean;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * 介绍 的Fragment
 *
 */
public class TeacherFragment extends Fragment {
	
	/**
	 * Read from the host activity's intent, not from fragment arguments.
	 */
	private String productId;
	private View view;
	private ImageView image_head ;
	private TextView tv_teacher_name ,tv_teacher_school_type ,tv_nengliang,tv_class_num;
	private TextView tv_stu_num,tv_comment_num ,tv_teacher_post,tv_teacher_age,tv_teacher_age1;
	private TextView tv_teacher_school_type1;
	private TextView tv_teacher_city,tv_teacher_city1,tv_teacher_city2,tv_teacher_synopsis;
	private  DialogProgressHelper dialogProgressHelper;
	private ImageView zhuansi;
	/**
	 * Written in doInBack and read in postTask of the first task.
	 */
	private String response;
	private int width;
	/**
	 * Written by the nested task's doInBack and shown by its postTask.
	 */
	private Spanned sp = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_teacher, null);
		// The id is appended to the request URL without encoding, e.g. "123" gives
		// "...getFamousTeacherInfo.do?productId=123".
		productId = getActivity().getIntent().getStringExtra("productId");
		LogUtil.e("productId", productId);
		width = getActivity().getWindowManager().getDefaultDisplay().getWidth();//屏幕宽
		initView(view);
		initDate();
		
		return view;
	}

	private void initView(View view) {
		image_head = (ImageView) view.findViewById(R.id.image_head);
		tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
		tv_teacher_school_type = (TextView) view.findViewById(R.id.tv_teacher_school_type);
		
		zhuansi  = (ImageView) view.findViewById(R.id.zhuansi);
		tv_nengliang = (TextView) view.findViewById(R.id.tv_nengliang);
		tv_class_num = (TextView) view.findViewById(R.id.tv_class_num);
		tv_stu_num = (TextView) view.findViewById(R.id.tv_stu_num);
		tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
		tv_teacher_post = (TextView) view.findViewById(R.id.tv_teacher_post);
		tv_teacher_age = (TextView) view.findViewById(R.id.tv_teacher_age);
		tv_teacher_age1 = (TextView) view.findViewById(R.id.tv_teacher_age1);
		
		tv_teacher_city = (TextView) view.findViewById(R.id.tv_teacher_city);
		tv_teacher_city1 = (TextView) view.findViewById(R.id.tv_teacher_city1);
		tv_teacher_city2 = (TextView) view.findViewById(R.id.tv_teacher_city2);
		tv_teacher_school_type1 = (TextView) view.findViewById(R.id.tv_teacher_school_type1);
		
		
		tv_teacher_synopsis = (TextView) view.findViewById(R.id.tv_teacher_synopsis);
		
	}

	private void initDate() {
		getDataFromServer();
		
	}

	
	/**
	 * Holds the synopsis so the nested task can read it from its own callbacks.
	 */
	private String html;
	/**
	 * 获取名师信息
	 */
	private void getDataFromServer() {
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR+"v1/productCourseInterface/getFamousTeacherInfo.do?productId="+productId;

		new MyAsyncTask() {
			
			@Override
			public void preTask() {
				// The dialog is shown before the request and closed first in postTask, whatever
				// the response turns out to be.
				dialogProgressHelper = AbDialogUtil.showProcessDialog(getActivity(), null);
			}
			
			@Override
			public void doInBack() {
				response = HttpHelper.get(url);
				LogUtil.e("response", response);
			}
			
			@Override
			public void postTask() {
				AbDialogUtil.closeProcessDialog(dialogProgressHelper);
				// Three exact responses count as no data: an empty string, an empty
				// famousTeacherList and error -1. The comparisons are exact string matches, so the
				// same JSON with other spacing goes on to parsing.
				if(response.equals("")||response.equals("{\"famousTeacherList\":[]}")||response.equals("{\"error\":-1}")){
					//出错
				}else{
					FamousTeacherListBean famousTeacherListBean = JsonUtil.parseJsonToBean(response, FamousTeacherListBean.class);
					// Only the first teacher in the list is shown.
					FamousTeacherListBean.TeacherDateBean teacherDateBean = famousTeacherListBean.getFamousTeacherList().get(0);
							// An empty head picture URL shows the placeholder drawable instead of
							// loading an image.
							if(teacherDateBean.getTeacherHeadPicSmall().equals("")){//如果图片url没有内容
								image_head.setImageResource(R.drawable.tu_zhanweitu);
							}else{
								ImageLoader.getInstance().displayImage(teacherDateBean.getTeacherHeadPicSmall(), image_head);
							}
							tv_teacher_name.setText(teacherDateBean.getTeacherName());//第一老师名字
							tv_teacher_school_type.setText(teacherDateBean.getTeacherQualifications());
							
							tv_class_num.setText(teacherDateBean.getTeacherCourseTotal());//教了多少课程
							tv_stu_num.setText(teacherDateBean.getTeacherStudentTotal());//教了多少学生
							tv_comment_num.setText(teacherDateBean.getTeacherGoodReview());//好评率
							// Labels map by count: one sets the post, two set post and years, and
							// more than two set post and years and show the third label in tv_teacher_age1.
							if(teacherDateBean.getTeacherLabel().size()==1){//如果只有一个数据
								tv_teacher_post.setText(teacherDateBean.getTeacherLabel().get(0));//如果有岗位，就显示岗位
							}
							if(teacherDateBean.getTeacherLabel().size()==2){//如果有两个数据
								tv_teacher_post.setText(teacherDateBean.getTeacherLabel().get(0));//如果有岗位，就显示岗位
								tv_teacher_age.setText(teacherDateBean.getTeacherLabel().get(1));//显示任教年限
							}
							if(teacherDateBean.getTeacherLabel().size()>2){//如果有大于两个数据
								tv_teacher_post.setText(teacherDateBean.getTeacherLabel().get(0));//如果有岗位，就显示岗位
								tv_teacher_age.setText(teacherDateBean.getTeacherLabel().get(1));//显示任教年限
								tv_teacher_age1.setVisibility(View.VISIBLE);
								tv_teacher_age1.setText(teacherDateBean.getTeacherLabel().get(2));//显示第二任教年限
							}
							
							// The first place is shown when the list is not empty, the second when
							// it has two or more entries, and the third when it has more than two.
							if(teacherDateBean.getTeacherTeachPlace().size()>0){
								tv_teacher_city.setText(teacherDateBean.getTeacherTeachPlace().get(0));//显示第一任教地方
							}
							if(teacherDateBean.getTeacherTeachPlace().size()>1){
								tv_teacher_city1.setVisibility(View.VISIBLE);
								tv_teacher_city1.setText(teacherDateBean.getTeacherTeachPlace().get(1));
							}
							if(teacherDateBean.getTeacherTeachPlace().size()>2){//如果有地方2
								tv_teacher_city2.setVisibility(View.VISIBLE);
								tv_teacher_city2.setText(teacherDateBean.getTeacherTeachPlace().get(2));//显示任教地方2
							}
							
							// Receives the same qualifications value as tv_teacher_school_type.
							tv_teacher_school_type1.setText(teacherDateBean.getTeacherQualifications());//显示第二老师学位
							
							// Levels "1" to "4" each select one of four icons; any other value
							// leaves the icon from the layout unchanged.
							if(teacherDateBean.getTeacherPowerLevel().equals("1")){//有选择算法 ，判断显示图片
								zhuansi.setImageResource(R.drawable.icon_statistical_tong);
							}
							if(teacherDateBean.getTeacherPowerLevel().equals("2")){//有选择算法 ，判断显示图片
								zhuansi.setImageResource(R.drawable.icon_statistical_yin);
							}
							if(teacherDateBean.getTeacherPowerLevel().equals("3")){//有选择算法 ，判断显示图片
								zhuansi.setImageResource(R.drawable.icon_statistical_jin);
							}
							if(teacherDateBean.getTeacherPowerLevel().equals("4")){//有选择算法 ，判断显示图片
								zhuansi.setImageResource(R.drawable.icon_statistical_zuan);
							}
							tv_nengliang.setText(teacherDateBean.getTeacherPowerValue());//专业能力分数
							
							// Kept in a field because the anonymous task below reads it in
							// doInBack.
							html = teacherDateBean.getTeacherSynopsis();//展示html格式 文本
				
							// The conversion runs in its own task because the image getter fetches
							// every image over the network while fromHtml runs.
							new MyAsyncTask() {
								
								@Override
								public void preTask() {
								}
								
								@Override
								public void doInBack() {
									
									// fromHtml calls the getter once for each img tag in the HTML,
									// and no tag handler is given.
									sp = Html.fromHtml(html, new Html.ImageGetter() {  
							            
							            @Override  
							            public Drawable getDrawable(String source) {  
							                Drawable drawable = null;  
							                URL url;  
							                try {  
							                    url = new URL(source);  
							                    InputStream is = (InputStream) url.getContent();  
							                    try {
							                    LogUtil.e("fdsfdd", is.toString());
							                    drawable = Drawable.createFromStream(is, "");              
							                    // Bounds are set to the image's own size; a drawable
							                    // with the default empty bounds would take no space
							                    // in the text.
							                    drawable.setBounds(0, 0, 
							                    			drawable.getIntrinsicWidth(),
							                    			drawable.getIntrinsicHeight());  
							                    } finally {
							                    	// Closing in finally releases the stream even when
							                    	// decoding throws.
							                    	is.close();  
							                    }
							                } catch (Exception e) {  
							                    return null;  
							                }  
							                return drawable;  
							            }  
							        }, null);
								}
								
								@Override
								public void postTask() {
									// Shows the converted text, including any images the getter
									// managed to load.
									tv_teacher_synopsis.setText(sp);
								}
							}.execute();
					
				}
				
			}
		}.execute();
	}
	
	
	
	
	
}
