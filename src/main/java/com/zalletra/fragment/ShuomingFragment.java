/*
 * Shows a book guide's details from a serialized BookDetailBean1 passed in the fragment arguments:
 * cover, grade, author, publisher, reading reason, a schedule list, a preview of student works and
 * a grid of related courses. onCreateView reads the bean, binds views in initView, fills them in
 * initDate, then asks the community SDK for the discussion topic whose id is the bean's
 * communityId. That topic is stored in a field and is only read later, when the discussion icon is
 * clicked. Clicks go through onClick by view id, and most of them log a StatService event before
 * opening another activity.
 */
package com.zalletra.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.zalletra.adapters.BookRecommendationAdapter;
import com.zalletra.bean.BookDetailBean1;
import com.zalletra.bean.RecommendCoursesListEntity;
import com.zalletra.bean.StudentOpusListEntity;
import com.zalletra.main.AutoTitleActivity;
import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.BookDetailActivityTwo;
import com.zalletra.main.ImageScaleActivity;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.Utils;
import com.zalletra.view.MyListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明 简介  介绍的Fragment
 *
 */
public class ShuomingFragment extends Fragment implements View.OnClickListener {
	private View view;
	private MyListView lv_schedule;
	private ImageView iv_book_pic;
	private TextView tv_book_class,tv_book_autor,tv_book_hourse,tv_why,tv_book_detail;
	private BookDetailBean1 bookDetailBean;
	private MyBaseAdapter myBaseAdapter;
	private RelativeLayout rl_book_cankao,rel_zuopintuijian;
	private LinearLayout ll_student_showcase_img;
	private ImageView student_showcase_img;
	private String imageUrl;
	/**
	 * Copy of the student works handed to the zoom page; onClick reads it for two view ids, and an
	 * empty list means those clicks do nothing.
	 */
	private ArrayList<StudentOpusListEntity> studentlist = new ArrayList<StudentOpusListEntity>();
	/**
	 * Written by the task's doInBack and read by its postTask, so the two steps share the
	 * downloaded image through this field.
	 */
	private Bitmap bitmap;
	
	private ImageView img_goto_luntan ;
	/**
	 * Null until getUmengTopic's onComplete runs; the discussion icon click passes whatever it
	 * holds at that moment.
	 */
	Topic topic;
	private TextView text_neirong,tv_count_image;
	private ImageView image_bt;
	private GridView gridView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=View.inflate(getActivity(), R.layout.fragment_shuoming_new, null);
		
		// The arguments must carry a BookDetailBean1 under "bookDetailBean"; initDate checks it
		// for null, but the call to getCommunityId after it does not.
		bookDetailBean = (BookDetailBean1) getArguments().getSerializable("bookDetailBean");
		// initView must run first because initDate writes into the views it looks up.
		initView(view);
		initDate();
		getUmengTopic(bookDetailBean.getCommunityId());
		return view;
	}

	private void initView(View view) {
		lv_schedule = (MyListView) view.findViewById(R.id.lv_schedule);
		//数据绑定
		iv_book_pic = (ImageView) view.findViewById(R.id.iv_book_pic);
		tv_book_class = (TextView) view.findViewById(R.id.tv_book_class);
		tv_book_autor = (TextView) view.findViewById(R.id.tv_book_autor);
		tv_book_hourse = (TextView) view.findViewById(R.id.tv_book_hourse);
		tv_why = (TextView) view.findViewById(R.id.tv_why);
		
		rl_book_cankao = (RelativeLayout) view.findViewById(R.id.rl_book_cankao);
		rl_book_cankao.setOnClickListener(this);
		tv_book_detail = (TextView) view.findViewById(R.id.tv_book_detail);
		tv_book_detail.setOnClickListener(this);
		
		rel_zuopintuijian = (RelativeLayout) view.findViewById(R.id.rel_zuopintuijian);
		ll_student_showcase_img = (LinearLayout) view.findViewById(R.id.ll_student_showcase_img);
		ll_student_showcase_img.setOnClickListener(this);
		student_showcase_img = (ImageView) view.findViewById(R.id.student_showcase_img);
		image_bt = (ImageView) view.findViewById(R.id.image_bt);//孩子作品小图标

		tv_count_image = (TextView) view.findViewById(R.id.tv_count_image);//显示有几张孩子作品的数字
		text_neirong = (TextView) view.findViewById(R.id.text_neirong);//圆桌讨论内容
		text_neirong.setOnClickListener(this);
		img_goto_luntan = (ImageView)view .findViewById(R.id.img_goto_luntan);
		img_goto_luntan.setOnClickListener(this);//黄色的圆桌讨论小图标
		gridView = (GridView) view.findViewById(R.id.gridView_file);//相关推荐
		// Each tap opens the other of the two detail activities and finishes the current one, so
		// moving between recommended courses replaces the page instead of stacking new ones.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//相关推荐统计
				StatService.onEvent(getActivity(), "bookdetail_xiangguantuijian", "导读详情-相关推荐", 1);
				
				// The activity's default toString() looks like
				// "com.zalletra.main.BookDetailActivityT@1a2b3c". Cutting at "@" leaves just the
				// fully qualified class name, which is compared below.
				String string = getActivity().toString();
				int indexOf = string.indexOf("@");
				String substring = string.substring(0, indexOf);
				LogUtil.e("SSASASA", substring);

				// position indexes the same list that is given to BookRecommendationAdapter in
				// initDate, so the grid order and this list must stay the same.
				String title = bookDetailBean.getRecommendCoursesList().get(position).getCourseTitle();
				// Appending "" turns the product id into the String extra, e.g. 42 becomes "42".
				String courseId = bookDetailBean.getRecommendCoursesList().get(position).getProductId()+"";
				String courseCover = bookDetailBean.getRecommendCoursesList().get(position).getSmallPicUrl();

				// Example: a host of BookDetailActivityT opens BookDetailActivityTwo; any other
				// host, including BookDetailActivityTwo, opens BookDetailActivityT.
				if("com.zalletra.main.BookDetailActivityT".equals(substring)){
					Intent intent = new Intent(getActivity(),BookDetailActivityTwo.class);
					intent.putExtra("title",title);
					intent.putExtra("courseId",courseId);//导读id
					intent.putExtra("courseCover",courseCover);
					getActivity().startActivity(intent);
					getActivity().finish();
				}else {
					Intent intent = new Intent(getActivity(),BookDetailActivityT.class);
					intent.putExtra("title",title);
					intent.putExtra("courseId",courseId);//导读id
					intent.putExtra("courseCover",courseCover);
					getActivity().startActivity(intent);
					getActivity().finish();
				}


			}
		});

	
		

	}

	private void initDate() {
		if(bookDetailBean!=null){
			// Each schedule string becomes one row of lv_schedule through MyBaseAdapter.
			myBaseAdapter = new MyBaseAdapter(bookDetailBean.getSchedule());
			lv_schedule.setAdapter(myBaseAdapter);
			
			//数据绑定
			if("".equals(bookDetailBean.getBookCoverSmall())){
				if(bookDetailBean.getDetailCover().equals("")){//全没有的 ，显示占位图
					iv_book_pic.setImageResource(R.drawable.tu_zhanweitu);
				}else{
					ImageLoader.getInstance().displayImage(bookDetailBean.getDetailCover(),iv_book_pic);
				}
			}else{
				ImageLoader.getInstance().displayImage(bookDetailBean.getBookCoverSmall(),iv_book_pic);
			}
			tv_book_class.setText("适用年级:"+bookDetailBean.getBookPeopleGroup());
			tv_book_autor.setText("作者:"+bookDetailBean.getBookAuthor());
			tv_book_hourse.setText(bookDetailBean.getBookPublish());
			tv_why.setText(bookDetailBean.getWhyRead());
		
			
			// A null or empty list hides both the section header and the image row; otherwise the
			// count is shown, e.g. 3 works give "3张".
			if(bookDetailBean.getStudentOpusList()!= null && bookDetailBean.getStudentOpusList().size()>0){//如果学生作品有值
				tv_count_image.setVisibility(View.VISIBLE);
				tv_count_image.setText(bookDetailBean.getStudentOpusList().size()+"张");//设置张数

				// preTask takes the first work's small cover URL, doInBack downloads it with
				// returnBitMap, and postTask shows the result; a failed download yields null,
				// which leaves the image empty.
				new MyAsyncTask() {
					
					@Override
					public void preTask() {
						imageUrl = bookDetailBean.getStudentOpusList().get(0).getMoocCoverImageSmall();
					}
					
					@Override
					public void doInBack() {
						bitmap = returnBitMap(imageUrl);
					}
					
					@Override
					public void postTask() {
						student_showcase_img.setImageBitmap(bitmap);
					}
				}.execute();
				
				
				//保存孩子作品列表，供放大页使用
				 studentlist.clear();
				for(int i=0;i<bookDetailBean.getStudentOpusList().size();i++){
					studentlist.add(bookDetailBean.getStudentOpusList().get(i)) ;
				}
				
			}else{//孩子作品没内容，隐藏
				rel_zuopintuijian.setVisibility(View.GONE);
				ll_student_showcase_img.setVisibility(View.GONE);
				
			}
			
		// 相关推荐布局绑定
			BookRecommendationAdapter bookRecommendationAdapter = new BookRecommendationAdapter(getActivity(), bookDetailBean.getRecommendCoursesList());
			gridView.setAdapter(bookRecommendationAdapter);
			
		}
	}
	
	/**
	 * Turns a list of schedule strings into rows. getView builds a new TextView for every call and
	 * does not reuse convertView.
	 */
	class MyBaseAdapter extends BaseAdapter{
		
		
		private List<String> list;

		public MyBaseAdapter(List<String> schedule) {
			
			list =  schedule;
		}
		
		@Override
		public int getCount() {
			return list .size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(getActivity());
			// The padding is 5 px on the left and top only.
			textView.setTextColor(getResources().getColor(R.color.comference_black_text2));
			textView.setText(list.get(position));
			textView.setPadding(5, 5, 0, 0);
			return textView;
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case and the next both open directlink in AutoTitleActivity and log the same event
		// id; only this one also passes a title. When directlink is "" the event is still logged
		// but nothing opens.
		case R.id.tv_book_detail://图书选购 的下面那个
			StatService.onEvent(getActivity(), "bookdetail_buybook", "导读详情-图书选购", 1);

			if(!bookDetailBean.getDirectlink().equals("")){
				Intent intent = new Intent(getActivity(),AutoTitleActivity.class);
				intent.putExtra("url", bookDetailBean.getDirectlink());
				intent.putExtra("title", "参考版本");
				startActivity(intent);
			}
			break;
		case R.id.rl_book_cankao://参考版本
			StatService.onEvent(getActivity(), "bookdetail_buybook", "导读详情-图书选购", 1);

			if(!bookDetailBean.getDirectlink().equals("")){
				Intent intent = new Intent(getActivity(),AutoTitleActivity.class);
				intent.putExtra("url", bookDetailBean.getDirectlink());
				startActivity(intent);
			}
			
			break;
		// The zoom page receives the whole work list as an Object[] under "imageUrl".
		case R.id.ll_student_showcase_img://孩子作品列表
			StatService.onEvent(getActivity(), "bookdetail_haizizuopin", "导读详情-孩子作品", 1);

			if(studentlist.size()!=0){//如果有数据
				Intent intent = new Intent(getActivity(),ImageScaleActivity.class);
				intent.putExtra("imageUrl",studentlist.toArray());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.text_neirong://圆桌讨论的内容
			// Opens the same zoom page as the showcase row, without logging a stats event.
			if(studentlist.size()!=0){//如果有数据
				Intent intent = new Intent(getActivity(),ImageScaleActivity.class);
				intent.putExtra("imageUrl",studentlist.toArray());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.img_goto_luntan://进入圆桌讨论的论坛
			StatService.onEvent(getActivity(), "bookdetail_luntan", "导读详情-逛逛论坛", 1);
			// topic is still null here if the fetch started in onCreateView has not completed.
			Utils.gotoTopicDetailPage(getActivity(), topic);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Downloads and decodes an image from a URL and blocks until done, which is why it is called
	 * from the task's doInBack. A malformed URL or any IOException is printed and gives null. The
	 * stream and connection are released in finally whether or not decoding succeeds.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (myFileUrl != null) {
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				// decodeStream returns null when the bytes are not a decodable image, so null also
				// comes back on a successful connection.
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 获取圆桌讨论的话题  topicId 是话题Id
	 */
	private void getUmengTopic(String topicId) {
		// Only onComplete is handled, and it stores response.result into topic.
		CommunitySDK mCommSDK = CommunityFactory.getCommSDK(getActivity());
		mCommSDK.fetchTopicWithId(topicId, new Listeners.FetchListener<TopicItemResponse>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(TopicItemResponse response) {
				topic = response.result;
			}
		});
	}
}
