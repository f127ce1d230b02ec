/*
 * Shows a paged ranking list fetched over HTTP and lets the user pull up for more pages. onCreate
 * binds the views and reads the stored member number, then requests page 1. Each successful
 * response is parsed into a MyTimeBean, and its rows are appended to list1, which the inner
 * adapter draws under an inflated header. Pulling the footer raises pageNum and requests the next
 * page until the bean's page count is reached, and a failed request steps pageNum back. The three
 * labels at the top only change the background and the icon beside tv_beijin.
 */
package com.zalletra.main;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.MyTimeBean;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

//荣耀
public class MyTimeActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView main_pull_refresh_view;
    private TextView main_top_title;
    private ImageButton main_top_left;
    private String regNumber;
    private TextView banji;
    private TextView xuexiao;
    private TextView chengshi;
    private ListView listview;
    private LinearLayout headView;
    private TextView tv_beijin;
    private String respose;
    /**
     * Dialog for the request in flight; each call to getDataFromServer replaces it, and both
     * callbacks close it.
     */
    private DialogProgressHelper dialogProgressHelper;
    /**
     * Last parsed response, null until the first success; onFooterRefresh uses its page count to
     * decide whether more pages exist.
     */
    MyTimeBean myTimeBean;
    /**
     * Rows of the most recent response only; onSuccess uses its size to find where the new page
     * starts in list1.
     */
    private List<MyTimeBean.RankingListEntity> list;
    /**
     * Every row loaded so far, in page order; the adapter reads only this list, so pages are
     * appended and never replaced.
     */
    private List<MyTimeBean.RankingListEntity> list1 = new ArrayList<>();
    /**
     * Page to put in the next request URL; starts at 1, is raised by onFooterRefresh and is
     * lowered again on failure.
     */
    private int pageNum = 1;
    private boolean refresh = false;
    private FrameLayout fl_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_activity);
        // initView must run first, because it reads regNumber, which the request URL uses, and
        // binds the views the callbacks update.
        initView();
        initData();
    }

    private void initView() {
        main_top_title = (TextView) findViewById(R.id.main_top_title);
        main_top_title.setText("榜");
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);
        // Read once here, and the same member number goes into every request URL this screen
        // builds.
        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        banji = (TextView) findViewById(R.id.banji);
        banji.setOnClickListener(this);
        xuexiao = (TextView) findViewById(R.id.xuexiao);
        xuexiao.setOnClickListener(this);
        chengshi = (TextView) findViewById(R.id.chengshi);
        chengshi.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        // The header is inflated without a parent and added to the list, so list positions sit one
        // ahead of the data rows.
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.time_headview, null);
        listview.addHeaderView(headView);
        tv_beijin = (TextView) findViewById(R.id.tv_beijin);
        fl_layout = (FrameLayout) findViewById(R.id.fl_layout);
        main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view1);
        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);
    }

    public void initData() {
        // 从服务器获取数据
        getDataFromServer();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refresh = false;
        // Before the first successful response there is no page count, so the footer indicator is
        // closed without a request.
        if (myTimeBean == null) {
            main_pull_refresh_view.onFooterRefreshComplete();
            return;
        }
        // With a page count of 3: after page 1, pageNum becomes 2 and 1 < 3 fetches page 2; after
        // page 3, pageNum becomes 4 and 3 < 3 is false, so the toast shows instead. pageNum stays
        // at 4 there, and later pulls keep raising it, which still fails the test.
        pageNum++;
        if (pageNum - 1 < myTimeBean.getPageCount()) {
            getDataFromServer();
        } else {
            Toast.makeText(MyTimeActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
            main_pull_refresh_view.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling the header only sets the flag and closes the header indicator; it sends no
        // request and leaves list1 as it is.
        refresh = true;
        main_pull_refresh_view.onHeaderRefreshComplete();
    }

    private void getDataFromServer() {
        dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
        // The page comes from pageNum as it stands at call time, so callers change pageNum before
        // calling this method.
        String url = ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V2/getHonorRankingByClass.do?memberId=" + regNumber + "&page=" + pageNum;
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("wwww", responseInfo.result);
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                myTimeBean = JsonUtil.parseJsonToBean(responseInfo.result, MyTimeBean.class);
                list = myTimeBean.getRankingList();
                // The new page is appended to what is already loaded, so a page fetched twice
                // would show its rows twice.
                list1.addAll(list);
                // A new adapter is set on each response, which redraws the whole list from list1
                // before setSelection moves the view.
                TimeAdapter timeAdapter = new TimeAdapter();
                listview.setAdapter(timeAdapter);
                // From the second page on, scrolls to the first row of the new page: the rows
                // loaded before it plus the header views, since list positions include them. The
                // first page stays at the top, header included.
                if (pageNum > 1) {
                    // With 20 earlier rows, a 20-row new page and one header, 40 - 20 + 1 gives
                    // position 21, the first new row.
                    listview.setSelection(list1.size() - list.size() + listview.getHeaderViewsCount());
                }
                // 关闭刷新
                main_pull_refresh_view.onHeaderRefreshComplete();
                // The same method serves onCreate and footer pulls, so both indicators are closed
                // whichever one started the request.
                main_pull_refresh_view.onFooterRefreshComplete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                LogUtil.e("wwww", msg);
                // Stepping back makes the next footer pull ask for the same page again; page 1 is
                // never lowered, so pageNum stays at least 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                main_pull_refresh_view.onHeaderRefreshComplete();
                main_pull_refresh_view.onFooterRefreshComplete();
            }
        });
    }

    private class TimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            LogUtil.e("eeee", list1.size() + "");
            return list1.size();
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MyTimeActivity.this, R.layout.time_item, null);
                holder.image_head = (ImageView) convertView.findViewById(R.id.image_head);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.text_name = (TextView) convertView.findViewById(R.id.text_name_tt);
                holder.xuexiao = (TextView) convertView.findViewById(R.id.xuexiao);
                holder.code_fenshu = (TextView) convertView.findViewById(R.id.code_fenshu);
                holder.my_progress = (ProgressBar) convertView.findViewById(R.id.my_progress);
                holder.view_lei = (View) convertView.findViewById(R.id.view_lei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The image loader is called only when the row has a non-empty small head picture URL.
            if (!list1.get(position).getHeadPicSmall().equals("")) {
                ImageLoader.getInstance().displayImage(list1.get(position).getHeadPicSmall(), holder.image_head);
            }
            holder.text_name.setText(list1.get(position).getNickName());
            holder.code_fenshu.setText(list1.get(position).getCommentCount() + "");
            // The bar shows the same count as the text; its scale depends on the bar's maximum set
            // in the layout.
            holder.my_progress.setProgress(list1.get(position).getCommentCount());
            // position is the row's index in list1, not counting the header, so the first loaded
            // row shows rank 1.
            holder.num.setText(position + 1 + "");
            // An empty school field shows a placeholder text instead of the school.
            if (list1.get(position).getSchool().equals("")) {
                holder.xuexiao.setText("获取信息中");
            } else {
                holder.xuexiao.setText(list1.get(position).getSchool());
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView image_head;
            TextView num;
            TextView text_name;
            TextView xuexiao;
            TextView code_fenshu;
            ProgressBar my_progress;
            View view_lei;
        }

    }

    @Override
    public void onClick(View v) {
        // Each of the three labels only swaps the frame background and the left icon of tv_beijin;
        // none of them changes the request or the list.
        switch (v.getId()) {
            case R.id.main_top_left:
                finish();
                break;
            case R.id.banji:
                fl_layout.setBackgroundResource(R.drawable.bang3);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_paihangbang_banji);
                // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_beijin.setCompoundDrawables(drawable, null, null, null);
                tv_beijin.setCompoundDrawablePadding(15);
                break;
            case R.id.xuexiao:
                fl_layout.setBackgroundResource(R.drawable.bang2);
                Drawable drawable1 = getResources().getDrawable(R.drawable.icon_paihangbang_xuexiao);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tv_beijin.setCompoundDrawables(drawable1, null, null, null);
                tv_beijin.setCompoundDrawablePadding(15);
                break;
            case R.id.chengshi:
                fl_layout.setBackgroundResource(R.drawable.bang);
                Drawable drawable2 = getResources().getDrawable(R.drawable.icon_paihangbang_chengshi);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tv_beijin.setCompoundDrawables(drawable2, null, null, null);
                tv_beijin.setCompoundDrawablePadding(15);
                break;
        }
    }
}
