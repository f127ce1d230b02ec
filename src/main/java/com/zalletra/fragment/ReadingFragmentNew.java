/*
 * Shows one book's reading details from a MyBookDetailBean in the fragment arguments under
 * "bookDetailBean": schedule, cover, grade, author, publisher, reading reason, student works and a
 * grid of recommended courses. It also holds a forum topic. onCreateView starts a CommunitySDK
 * fetch for the topic by the bean's community id, then runs initView to find views and set
 * listeners, and initDate to fill them. The first work's thumbnail is downloaded through
 * MyAsyncTask and returnBitMap using the shared imageUrl and bitmap fields. Without works, the
 * works section is hidden. onClick opens the purchase link, the image viewer, or the topic page
 * through Utils with whatever topic the fetch has stored so far.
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
import com.zalletra.bean.MyBookDetailBean;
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
 * description：说明fragment
 */
public class ReadingFragmentNew extends Fragment implements View.OnClickListener {
    private View view;
    private MyListView lv_schedule;
    private ImageView iv_book_pic;
    private TextView tv_book_class;
    private TextView tv_book_autor;
    private RelativeLayout rl_book_cankao;
    private TextView tv_book_hourse;
    private TextView tv_why;
    private MyBookDetailBean bookDetailBean;
    private MyBaseAdapter myBaseAdapter;
    private TextView tv_book_detail;
    /**
     * Set in preTask from the first student work and read in doInBack to start the download.
     */
    private String imageUrl;
    /**
     * Written by doInBack and shown by postTask; it is null if the download or decode fails.
     */
    private Bitmap bitmap;
    private ImageView student_showcase_img;
    private TextView tv_count_image;
    private ImageView image_bt;
    private LinearLayout ll_student_showcase_img;
    private TextView text_neirong;
    private GridView gridView;
    private ImageView img_goto_luntan;
    private RelativeLayout rel_zuopintuijian;
    /**
     * Filled only by getUmengTopic's onComplete; until then it is null, and that null is what a
     * forum-icon tap passes on.
     */
    Topic topic;
    /**
     * Copy of the bean's works for ImageScaleActivity; while it is empty, work clicks only send
     * the stat event.
     */
    private ArrayList<StudentOpusListEntity> studentlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the layout alone.
        view = View.inflate(getActivity(), R.layout.fragment_shuoming_new, null);
        // The bean is dereferenced by the log line and the topic fetch right after this, so a
        // missing argument fails here, before initDate's null check.
        bookDetailBean = (MyBookDetailBean) getArguments().getSerializable("bookDetailBean");
        LogUtil.e("bookDetailBean", bookDetailBean.toString());
        // The topic fetch starts before the views exist; its callback only writes the topic field,
        // so it does not depend on initView.
        getUmengTopic(bookDetailBean.getCommunityId());
        // initView has to come before initDate, since initDate writes into the views found here.
        initView(view);
        initDate();
        return view;
    }
    private void initView(View view) {
        // 进度安排
        lv_schedule = (MyListView) view.findViewById(R.id.lv_schedule);
        // 书本图片
        iv_book_pic = (ImageView) view.findViewById(R.id.iv_book_pic);
        // 适用年级
        tv_book_class = (TextView)view. findViewById(R.id.tv_book_class);
        // 书本作者
        tv_book_autor = (TextView) view.findViewById(R.id.tv_book_autor);
        // 出版社
        tv_book_hourse = (TextView) view.findViewById(R.id.tv_book_hourse);
        // 推荐理由
        tv_why = (TextView) view.findViewById(R.id.tv_why);
        // 相关书籍
        rl_book_cankao = (RelativeLayout) view.findViewById(R.id.rl_book_cankao);
        // 图书选购
        tv_book_detail = (TextView) view.findViewById(R.id.tv_book_detail);
        // The related-book row and the purchase text run identical onClick cases, opening the same
        // direct link.
        rl_book_cankao.setOnClickListener(this);
        tv_book_detail.setOnClickListener(this);
        // 孩子作品父布局
        rel_zuopintuijian=(RelativeLayout)view.findViewById(R.id.rel_zuopintuijian);
        ll_student_showcase_img =(LinearLayout)view. findViewById(R.id.ll_student_showcase_img);
        ll_student_showcase_img.setOnClickListener(this);
        img_goto_luntan=(ImageView)view.findViewById(R.id.img_goto_luntan);
        // The forum icon's click is the only path that uses the topic field.
        img_goto_luntan.setOnClickListener(this);
        // 孩子作品图片
        student_showcase_img = (ImageView)view. findViewById(R.id.student_showcase_img);
        // 无图片时候的占位图
        image_bt = (ImageView) view.findViewById(R.id.image_bt);
        // 展示几张图片的标示
        tv_count_image = (TextView) view.findViewById(R.id.tv_count_image);
        // 无图片时候的文字
        text_neirong = (TextView) view.findViewById(R.id.text_neirong);
        // The empty-state text opens the same image-viewer case as the works block.
        text_neirong.setOnClickListener(this);
        // 导读详情书籍
        gridView = (GridView) view.findViewById(R.id.gridView_file);
        //推荐课程
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 当前Activity的类名（toString中"@"之前的部分）
                String str = getActivity().toString();
                // For example, "com.zalletra.main.BookDetailActivityT@1a2b3c" yields newStr
                // "com.zalletra.main.BookDetailActivityT"; this relies on the default
                // Object.toString form, class name then '@'.
                int s = str.indexOf("@");
                String newStr = str.substring(0, s);
                LogUtil.e("SSASASA", newStr);
                // position indexes the recommend-courses list that initDate also hands to the grid
                // adapter, so both must keep the same order.
                String title = bookDetailBean.getRecommendCoursesList().get(position).getCourseTitle();
                String courseId = bookDetailBean.getRecommendCoursesList().get(position).getProductId() + "";
                String courseCover = bookDetailBean.getRecommendCoursesList().get(position).getSmallPicUrl();
                // Hosted in BookDetailActivityT, this opens BookDetailActivityTwo; in any other
                // host it opens BookDetailActivityT. finish() closes the current page, so each tap
                // replaces the detail page instead of stacking it.
                if ("com.zalletra.main.BookDetailActivityT".equals(newStr)) {
                    Intent intent = new Intent(getActivity(), BookDetailActivityTwo.class);
                    intent.putExtra("title", title);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("courseCover", courseCover);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }else {
                    Intent intent = new Intent(getActivity(), BookDetailActivityT.class);
                    intent.putExtra("title", title);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("courseCover", courseCover);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
        });
    }


    /**
     * A null bean leaves every view as inflated and sets no grid adapter.
     */
    private void initDate() {
        if(bookDetailBean!=null){
            // 学习安排
            myBaseAdapter = new MyBaseAdapter(bookDetailBean.getSchedule());
            lv_schedule.setAdapter(myBaseAdapter);
            // 图书图片
            if (bookDetailBean.getDetailCover().equals("")) {
                iv_book_pic.setImageResource(R.drawable.tu_zhanweitu);
            } else {
                ImageLoader.getInstance().displayImage(bookDetailBean.getDetailCover(), iv_book_pic);
            }
            // 适用年级
            tv_book_class.setText("适用年级:"+bookDetailBean.getBookPeopleGroup());
            // 图书作者
            tv_book_autor.setText("作者:"+bookDetailBean.getBookAuthor());
            // 出版社
            tv_book_hourse.setText(bookDetailBean.getBookPublish());
            // 推荐理由
            tv_why.setText(bookDetailBean.getWhyRead());
            // 孩子作品
            if(bookDetailBean.getStudentOpusList()!=null&&bookDetailBean.getStudentOpusList().size()>0){
                tv_count_image.setVisibility(View.VISIBLE);
                tv_count_image.setText(bookDetailBean.getStudentOpusList().size()+"张");
                // 孩子作品小图标的图片转换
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
                // Cleared first, so repeated initDate calls do not pile up duplicate works.
                studentlist.clear();
                for (int i=0;i<bookDetailBean.getStudentOpusList().size();i++){
                    studentlist.add(bookDetailBean.getStudentOpusList().get(i));
                }
            }else {
                rel_zuopintuijian.setVisibility(View.GONE);
                ll_student_showcase_img.setVisibility(View.GONE);
            }
            // 推荐课程
            BookRecommendationAdapter bookRecommendationAdapter=new BookRecommendationAdapter(getActivity(),bookDetailBean.getRecommendCoursesList());
            gridView.setAdapter(bookRecommendationAdapter);
        }
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (v.getId()){
            // 图书选购
            case R.id.tv_book_detail:
                // The stat event is logged before the empty-link check, so a tap counts even when
                // nothing opens.
                StatService.onEvent(getActivity(), "bookdetail_buybook", "导读详情-图书选购", 1);
                if (!bookDetailBean.getDirectlink().equals("")){
                    Intent intent = new Intent(getActivity(), AutoTitleActivity.class);
                    intent.putExtra("url",bookDetailBean.getDirectlink() );
                    startActivity(intent);
                }
                break;
            case R.id.rl_book_cankao:
                StatService.onEvent(getActivity(), "bookdetail_buybook", "导读详情-图书选购", 1);
                if (!bookDetailBean.getDirectlink().equals("")){
                    Intent intent = new Intent(getActivity(), AutoTitleActivity.class);
                    intent.putExtra("url",bookDetailBean.getDirectlink() );
                    startActivity(intent);
                }
                break;
            // 孩子作品
            case R.id.ll_student_showcase_img:
                StatService.onEvent(getActivity(), "bookdetail_haizizuopin", "导读详情-孩子作品", 1);
                if(studentlist.size()!=0){
                    Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
                    // The extra is named "imageUrl" but holds the entity objects as an Object[]
                    // passed as a Serializable.
                    intent.putExtra("imageUrl", studentlist.toArray());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.text_neirong:
                StatService.onEvent(getActivity(), "bookdetail_haizizuopin", "导读详情-孩子作品", 1);
                if(studentlist.size()!=0){
                    Intent intent = new Intent(getActivity(), ImageScaleActivity.class);
                    intent.putExtra("imageUrl", studentlist.toArray());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.img_goto_luntan:
                // topic is null if the fetch has not completed, so the target page receives
                // whatever the field holds at tap time.
                Utils.gotoTopicDetailPage(getActivity(),topic);
                break;

        }
    }
    /**
     * Adapter for the schedule list that turns each string into a plain TextView row.
     */
    class MyBaseAdapter extends BaseAdapter {
        private List<String> list;

        public MyBaseAdapter(List list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null schedule list would throw here when the list view asks for its size.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed: getItem returns null and getItemId returns 0 for
            // every position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new TextView and ignores convertView; text and color come from
            // list.get(position) and the color resource.
            TextView textView = new TextView(getActivity());
            textView.setTextColor(getResources().getColor(R.color.comference_black_text2));
            textView.setText(list.get(position));
            textView.setPadding(5, 5, 0, 0);
            return textView;
        }
    }
    /**
     * Blocking download of one image. It yields null when the URL is malformed, when connecting or
     * reading throws IOException, or when BitmapFactory cannot decode the data; exceptions are
     * only printed.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL leaves myFileUrl null, which skips the network step so the method
        // returns null.
        if (myFileUrl != null) {
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs after success or failure alike: it closes the stream first, then
                // disconnects the connection.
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
     * s is the bean's community id. onStart does nothing, and onComplete overwrites the topic
     * field with the response's result each time a fetch completes.
     */
    private void getUmengTopic(String s) {
        CommunitySDK mCommSDK = CommunityFactory.getCommSDK(getActivity());
        mCommSDK.fetchTopicWithId(s, new Listeners.FetchListener<TopicItemResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(TopicItemResponse topicItemResponse) {
                topic=topicItemResponse.result;
            }
        });
    }
}
