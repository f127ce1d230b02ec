/*
 * Shows a book or course detail screen. onCreate reads course fields from the launching Intent and
 * a stored registration number, puts a detail fragment into the left container, sets up the
 * recommendation list, then starts the fetch. The background task keeps the server response in a
 * shared field; postTask parses it into bookDetailBean and fills the list from its
 * recommendations. Tapping a recommendation swaps in a fresh detail fragment for that item.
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
import com.zalletra.fragment.MyBookDetailAllFragment;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

public class MyBookDetailActivityNew extends FragmentActivity{
    private String courseCover;
    private String moocClassId;
    private String title;
    private String productCourseId;
    private String courseId;
    private String regNumber;
    /**
     * Starts as an empty bean so it is non-null before the fetch finishes; postTask replaces it,
     * and its recommendation list then backs both the ListView and the click handler.
     */
    private BookDetailBean1 bookDetailBean=new BookDetailBean1();
    private FrameLayout fl_left_conter;
    private ListView lv_xiangguantuijian;
    /**
     * Carries the raw response from doInBack to postTask, since neither method takes or returns a
     * value.
     */
    private String respose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_two_detail_new);
        UApplication.getInstance().addActivity(MyBookDetailActivityNew.this);
        title=getIntent().getStringExtra("title");
        courseId=getIntent().getStringExtra("courseId");
        courseCover=getIntent().getStringExtra("courseCover");
        moocClassId=getIntent().getStringExtra("moocClassId");
        productCourseId=getIntent().getStringExtra("productCourseId");

        // Sent as memberId in the detail request URL.
        regNumber= StoreUtils.getProperty(this,"KEY_REG_NUMBER");
        MyBookDetailAllFragment bookDetailFragment=new MyBookDetailAllFragment();
        Bundle bundle=new Bundle();
        // The Intent's courseId goes to the fragment under the key "productId", the same value
        // sent as productId in the request.
        bundle.putString("productId",courseId);
        bundle.putString("title",title);
        bundle.putString("courseCover",courseCover);
        bundle.putString("productCourseId",productCourseId);
        bundle.putString("moocClassId",moocClassId);
        bookDetailFragment.setArguments(bundle);
        // replace keeps one detail fragment in the container, the same way a recommendation click
        // swaps it later.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_left_conter, bookDetailFragment).commit();
        // initfind runs before getDataFromServer so lv_xiangguantuijian is already assigned when
        // postTask sets its adapter.
        initfind();
        getDataFromServer();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * @Title: initfind
     * @Description: 初始化控件
     */
    private void initfind() {
        fl_left_conter= (FrameLayout) findViewById(R.id.fl_left_conter);
        lv_xiangguantuijian= (ListView) findViewById(R.id.lv_xiangguantuijian);
        lv_xiangguantuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the recommendation list directly; this works because postTask
                // builds the adapter from that same list.
                String courseTitle=bookDetailBean.getRecommendCoursesList().get(position).getCourseTitle();
                // Appending "" turns the product id into a String for the bundle.
                String courseId=bookDetailBean.getRecommendCoursesList().get(position).getProductId()+"";
                String courseCover=bookDetailBean.getRecommendCoursesList().get(position).getSmallPicUrl();
                MyBookDetailAllFragment bookDetailFragment=new MyBookDetailAllFragment();
                Bundle bundle=new Bundle();
                bundle.putString("productId",courseId);
                bundle.putString("title",courseTitle);
                bundle.putString("courseCover",courseCover);
                // productCourseId and moocClassId stay those of the original Intent; only product
                // id, title and cover follow the tapped item.
                bundle.putString("productCourseId",productCourseId);
                bundle.putString("moocClassId",moocClassId);
                bookDetailFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_left_conter, bookDetailFragment).commit();
            }
        });
    }

    /**
     * @Title: getDataFromServer
     * @Description: 从服务器拿图书详情
     */
    private void getDataFromServer() {
        // GET URL made from the service base address, with regNumber as memberId and courseId as
        // productId.
        String url= ServiceUtils.SERVICE_SERVICES_ADDR+"v2/productCourseInterface/getProductCourseDetail.htm?memberId="+regNumber+"&productId="+courseId;
        new MyAsyncTask() {


            @Override
            public void preTask() {
            }

            @Override
            public void doInBack() {
                respose=HttpHelper.get(url);

                LogUtil.e("bookDetai",url);

                if(respose.equals("")||respose.equals(("{\"error\":\"0\"}"))||respose.equals(("{\"error\":-1}"))||respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}")){
                }else if(respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100020,\"isSignUp\":0}")){
                }
            }

            @Override
            public void postTask() {
                // An empty response or one of the listed fixed error bodies leaves the list
                // untouched; any other body is parsed as detail JSON.
                if(respose.equals("")||respose.equals(("{\"error\":\"0\"}"))||respose.equals(("{\"error\":-1}"))||respose.equals("{\"error\":\"1-网络或查询异常\",\"courseId\":100006,\"moocBookName\":\"C_测试书籍\"}")){
                }else{
                    bookDetailBean=JsonUtil.parseJsonToBean(respose, BookDetailBean1.class);
                    // The adapter shows the new bean's recommendation list, the same list the
                    // click handler reads by position.
                    BookRecommendationAdapterNew bookRecommendationAdapter=new BookRecommendationAdapterNew(MyBookDetailActivityNew.this,bookDetailBean.getRecommendCoursesList());
                    lv_xiangguantuijian.setAdapter(bookRecommendationAdapter);
                    bookRecommendationAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }
}
