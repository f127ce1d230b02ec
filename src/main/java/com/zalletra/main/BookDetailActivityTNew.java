/*
 * Shows a course detail screen. The courseId, title and cover from the intent become arguments of
 * a BookDetailFragment placed in fl_left_conter, while a background request for the same course
 * fills the related-recommendations list. Tapping a recommendation swaps in a new fragment built
 * from that list entry and leaves the list as it is. The list and the click handler both use
 * bookDetailBean, which starts as an empty BookDetailBean1 and is replaced only when a reply is
 * parsed.
 */
package com.zalletra.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalletra.adapters.BookRecommendationAdapterNew;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.BookDetailBean1;
import com.zalletra.fragment.BookDetailFragment;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

/**
 * 书籍详情
 */
public class BookDetailActivityTNew extends FragmentActivity {
    private ListView lv_xiangguantuijian;
    private String respose;

    /**
     * Given a value at once so the click listener has an object before the reply arrives; it is
     * replaced by the parsed reply in postTask.
     */
    private BookDetailBean1 bookDetailBean = new BookDetailBean1();


    private String regNumber;

    private FrameLayout fl_left_conter;
    private String title;
    private String courseCover;
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_two_detail_new);
        UApplication.getInstance().addActivity(this);

        title = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("courseId");
        courseCover = getIntent().getStringExtra("courseCover");

        // The member number that the login screens store under KEY_REG_NUMBER, sent as memberId in
        // the detail request.
        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");

        BookDetailFragment bookDetailFragment = new BookDetailFragment();
        Bundle data = new Bundle();
        data.putString("productId", courseId);
        data.putString("title", title);
        data.putString("courseCover", courseCover);
        bookDetailFragment.setArguments(data);
        // replace keeps only one detail fragment in the container; commit schedules the swap
        // rather than running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_left_conter, bookDetailFragment).commit();


        initfind();
        getDataFromServer();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initfind() {

        fl_left_conter = (FrameLayout) findViewById(R.id.fl_left_conter);
        lv_xiangguantuijian = (ListView) findViewById(R.id.lv_xiangguantuijian);
        // position indexes getRecommendCoursesList directly, which is the same list handed to the
        // adapter, so list rows and entries line up.
        lv_xiangguantuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                String title = bookDetailBean.getRecommendCoursesList().get(position).getCourseTitle();
                String productId = bookDetailBean.getRecommendCoursesList().get(position).getProductId() + "";
                String courseCover = bookDetailBean.getRecommendCoursesList().get(position).getSmallPicUrl();

                BookDetailFragment bookDetailFragment = new BookDetailFragment();
                Bundle data = new Bundle();
                data.putString("productId", productId);
                data.putString("title", title);
                data.putString("courseCover", courseCover);
                bookDetailFragment.setArguments(data);
                // addToBackStack is not called, so each tap replaces the shown course and Back
                // leaves the activity rather than returning to the previous course.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_left_conter, bookDetailFragment).commit();
            }
        });
    }

    /**
     * 从服务器获取课程详情数据
     */
    private void getDataFromServer() {

        final String url = ServiceUtils.SERVICE_SERVICES_ADDR
                + "v2/productCourseInterface/getProductCourseDetail.htm?memberId="
                + regNumber + "&productId=" + courseId;

        new MyAsyncTask() {

            @Override
            public void preTask() {
            }

            @Override
            public void doInBack() {

                respose = HttpHelper.get(url);
                LogUtil.e("bookDetai", url);
                // These branches are empty, so doInBack only stores the reply; all decisions are
                // made in postTask.
                if (respose.equals("")) {
                } else if (respose.equals("{\"error\":\"0\"}")) {
                } else if (respose.equals("{\"error\":-1}")) {
                } else if (respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}")) {
                }else if (respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100020,\"isSignUp\":0}")) {
                }
            }

            @Override
            public void postTask() {


                // Only the empty string and the three exact bodies listed here skip parsing. Every
                // other reply, including other error bodies, is parsed into BookDetailBean1 and
                // its recommendation list is shown.
                if (respose.equals("")) {
                } else if (respose.equals("{\"error\":\"0\"}")) {
                } else if (respose.equals("{\"error\":-1}")) {
                } else if (respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}")) {
                }else {
                    bookDetailBean = JsonUtil.parseJsonToBean(respose,
                            BookDetailBean1.class);

                    BookRecommendationAdapterNew bookRecommendationAdapter = new BookRecommendationAdapterNew(BookDetailActivityTNew.this, bookDetailBean.getRecommendCoursesList());
                    lv_xiangguantuijian.setAdapter(bookRecommendationAdapter);
                    bookRecommendationAdapter.notifyDataSetChanged();
                }
            }

        }.execute();

    }

}
