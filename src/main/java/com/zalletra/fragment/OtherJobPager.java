/*
 * Shows the same paged list of classmates' job submissions as a Pager drawn into fl_layout. The
 * request runs in a MyAsyncTask: doInBack fetches and parses the page off the UI thread, and
 * postTask updates list and the views. initData inflates the layout, swaps it into fl_layout,
 * builds the request prefix, replaces any earlier "zalletra" receiver, sets the row click handler
 * and loads the current page. A page-1 load or an {"error":"0"} reply replaces the rows, and any
 * other page is appended.
 */
package com.zalletra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zalletra.activity.Pager;
import com.zalletra.adapters.OtherJobAdapter;
import com.zalletra.bean.ImageList;
import com.zalletra.bean.JobListBean;
import com.zalletra.main.JobDetailAdComment;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.AbDateUtil;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class OtherJobPager extends Pager implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private int pageNum = 1;
    private String url;
    private ArrayList<JobListBean> list = new ArrayList<JobListBean>();
    private OtherJobAdapter jobAdapter;
    private ListView listView;
    private boolean refresh = false;
    /**
     * Read once, while the field initializers run during construction, and used later by initData
     * to build url.
     */
    String regNumber = StoreUtils
            .getProperty(context, "KEY_REG_NUMBER");
    private PullToRefreshView main_pull_refresh_view;
    private ArrayList<JobListBean> jobListBeans;
    private BroadcastReceiver broadcastReceiver;

    public OtherJobPager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void initData() {
        View view = View.inflate(context, R.layout.workcenter_detail_listview,
                null);

        // Clearing the container first means repeated initData calls show one copy of the layout
        // instead of stacking them.
        fl_layout.removeAllViews();
        fl_layout.addView(view);
        url = ServiceUtils.SERVICE_SERVICES_ADDR
                + "moocStudentJobInterface/getMyClassmateJobs.do?" + "memberId="
                + regNumber + "&pageSize=10&page=";
        initfind(view);
        initView1();
        // initData can run more than once, so the earlier receiver is unregistered before a new
        // one is made, keeping at most one registered.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A "zalletra" broadcast reloads from page 1. The page-1 task clears the rows
                // when it completes, so the reload replaces them instead of adding to them.
                pageNum = 1;
                getDataFromServer();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zalletra");
        context.registerReceiver(broadcastReceiver, intentFilter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, JobDetailAdComment.class);
                // list is reassigned in postTask; the handler reads the field at click time, which
                // matches the list behind the current adapter.
                JobListBean jobListBean = list.get(position);
                ArrayList<ImageList> imgList = jobListBean.getImgList();
                intent.putExtra("title", jobListBean.getTitle());
                LogUtil.e("title", jobListBean.getStudentName());
                intent.putExtra("name", jobListBean.getStudentName());
                intent.putExtra("studentJobId", jobListBean.getStudentJobId());
                intent.putExtra("time",
                        AbDateUtil.getStringByFormat(
                                jobListBean.getSubmitDate(), "yyyy-MM-dd"));
                intent.putExtra("type", 2);
                intent.putParcelableArrayListExtra("imageList", imgList);
                context.startActivity(intent);
            }
        });
        getDataFromServer();
    }

    private void initfind(View view) {
        main_pull_refresh_view = (PullToRefreshView) view
                .findViewById(R.id.main_pull_refresh_view1);
        listView = (ListView) view.findViewById(R.id.lv);
        listView.setEmptyView(view.findViewById(R.id.job_iv));
    }

    private void initView1() {
        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);
    }

    private void getDataFromServer() {
        new MyAsyncTask() {
            // Captured when the task is created on the calling thread, before doInBack runs. It is
            // true for the first load and for broadcast reloads, since both use pageNum 1.
            private final boolean reload = pageNum == 1;
            // Set by an {"error":"0"} reply; postTask then empties the rows.
            private boolean drop;
            // Rows parsed in doInBack and handed to postTask; it stays null on an empty, error or
            // unparsed reply.
            private ArrayList<JobListBean> page;

            @Override
            public void preTask() {
            }

            @Override
            public void doInBack() {
                // Runs off the UI thread, so this method only fills drop and page and touches no
                // views.
                String respose = HttpHelper.get(url + pageNum);
                LogUtil.e("weitijiaozuoye ", respose);
                if (!respose.equals("")) {
                    if (respose.equals("{\"error\":\"0\"}")) {
                        drop = true;
                    } else if (respose.equals("[{\"error\":\"1\"}]")
                            || respose.equals("[{\"error\":\"0\"}]")) {
                    } else {
                        // Also stored in the shared field, because onFooterRefresh reads its first
                        // element's page count.
                        jobListBeans = (ArrayList<JobListBean>) JsonUtil
                                .parseJsonToList(respose,
                                        new TypeToken<List<JobListBean>>() {
                                        }.getType());
                        if (jobListBeans != null && jobListBeans.size() > 0) {
                            page = jobListBeans;
                        }
                    }
                }
            }

            @Override
            public void postTask() {
                // For example, after pulling to page 2 the list holds 20 rows; a broadcast resets
                // pageNum to 1, reload is true, and the list is replaced by page 1's rows alone.
                if (drop || reload) {
                    list = new ArrayList<JobListBean>();
                }
                if (page != null) {
                    list.addAll(page);
                }
                // With no rows, the pull view's children are removed and black_ground_other is
                // inflated into it as the empty view.
                if (list.size() == 0) {
                    main_pull_refresh_view.onHeaderRefreshComplete();
                    main_pull_refresh_view.removeAllViews();
                    listView.setEmptyView(View.inflate(context,
                            R.layout.black_ground_other,
                            main_pull_refresh_view));
                } else {
                    jobAdapter = new OtherJobAdapter(context, list);
                    listView.setAdapter(jobAdapter);
                    // A new adapter resets the scroll position, so the list jumps to the newest
                    // page's first row; for example, pageNum 2 selects row 10.
                    listView.setSelection((pageNum - 1) * 10);
                    main_pull_refresh_view.onHeaderRefreshComplete();
                    main_pull_refresh_view.onFooterRefreshComplete();
                }
            }
        }.execute();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refresh = false;
        // Raised before the check. With a page count of 3, the pull to page 4 fails because (4 -
        // 1) < 3 is false, and the message is shown.
        pageNum++;
        if (jobListBeans != null && !jobListBeans.isEmpty()
                && (pageNum - 1) < jobListBeans.get(0).getPageCount()) {
            getDataFromServer();
        } else {
            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
            main_pull_refresh_view.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh = true;

        // A header pull only ends the refresh animation and sends no request.
        main_pull_refresh_view.onHeaderRefreshComplete();
    }

}
