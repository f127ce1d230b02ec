/*
 * Shows the member's submitted jobs in a pull-to-refresh list inside a Pager, loaded ten per page
 * by page number. initData inflates the layout into fl_layout and builds the base URL ending in
 * "&page=". It then re-registers a receiver for the "zalletra" broadcast, sets the item click and
 * loads the current page. getDataFromServer collects a page in its background step and merges it
 * into list on the UI thread. onFooterRefresh advances pageNum and loads only while the page count
 * reported in the last response allows it.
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
import com.zalletra.adapters.JobAdapter;
import com.zalletra.adapters.OtherJobAdapter;
import com.zalletra.bean.ImageList;
import com.zalletra.bean.JobListBean;
import com.zalletra.main.JobDetailAdComment;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.AbDateUtil;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyJobPager  extends Pager implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


    private PullToRefreshView main_pull_refresh_view;
    private boolean refresh;
    private DialogProgressHelper dialogProgressHelper;
    private String url;
    private ListView listView;
    private int pageNum =1;
    /**
     * All items of the pages loaded so far; the adapter and item clicks both read it.
     */
    private ArrayList<JobListBean> list = new ArrayList();
    private JobAdapter jobAdapter;
    /**
     * Items parsed from the latest successful response; onFooterRefresh reads the page count from
     * its first entry.
     */
    private ArrayList<JobListBean> jobListBeans;
    private BroadcastReceiver mRefreshBroadcastReceiver;
    String regNumber = StoreUtils.getProperty(context,"KEY_REG_NUMBER");

    public MyJobPager(Context context) {
        super(context);
        this.context =context;
    }

    @Override
    public void initData() {
        View view = View.inflate(context,R.layout.workcenter_detail_listview,null);
        fl_layout.removeAllViews();
        fl_layout.addView(view);
        // pageNum is appended to this URL on each request, so page 2 fetches "...&page=2".
        url = ServiceUtils.SERVICE_SERVICES_ADDR+"moocStudentJobInterface/getStudentJobSet.do?memberId="+
                regNumber+"&pageSize=10&page=";
        initfind(view);
        initView1();

        // A "zalletra" broadcast resets to page 1 and empties the list before reloading. Without
        // the clear, the first page would be added after the old items.
        if (mRefreshBroadcastReceiver != null) {
            // If initData runs again, the earlier receiver is removed first so one broadcast
            // doesn't start two loads.
            context.unregisterReceiver(mRefreshBroadcastReceiver);
        }
        mRefreshBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.e("fesfef","dwaddawad");
                pageNum = 1;
                list = new ArrayList<JobListBean>();
                getDataFromServer();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zalletra");
        context.registerReceiver(mRefreshBroadcastReceiver, intentFilter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, JobDetailAdComment.class);
                // Positions index into list, which holds every loaded page in display order.
                JobListBean jobListBean = list.get(position);
                ArrayList<ImageList> imgList = jobListBean.getImgList();
                intent.putExtra("title",jobListBean.getTitle());
                intent.putExtra("name",jobListBean.getStudentName());
                intent.putExtra("studentJobId",jobListBean.getStudentJobId());
                // The submit date is passed as a yyyy-MM-dd string.
                String time =  AbDateUtil.getStringByFormat(jobListBean.getSubmitDate(),"yyyy-MM-dd");
                intent.putExtra("time",time);
                intent.putExtra("type",1);
                intent.putParcelableArrayListExtra("imageList",imgList);

                context.startActivity(intent);
            }
        });
        getDataFromServer();
    }
    private void initfind(View view) {

        main_pull_refresh_view = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view1);
        listView = (ListView) view.findViewById(R.id.lv);
        // job_iv is shown in place of the list whenever the adapter is empty.
        listView.setEmptyView(view.findViewById(R.id.job_iv));

    }
    private void initView1() {

        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);

    }
    private void getDataFromServer() {

        new MyAsyncTask() {
            private ArrayList<JobListBean> loaded = new ArrayList<JobListBean>();
            private boolean failed;

            @Override
            public void preTask() {
                // The progress dialog opens before the request and closes in postTask.
                dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
            }

            @Override
            public void doInBack() {
                String respose = HttpHelper.get(url+pageNum);
                LogUtil.e("wotijiaozuoye ",respose);
                // A null or empty response leaves loaded empty and failed false, so postTask only
                // redraws.
                if (respose != null && !respose.equals("")) {
                    // Either error body marks the load failed, and postTask then empties the list.
                    if (respose.equals("{\"error\":\"0\"}")) {
                        failed = true;
                    } else if (respose.equals("[{\"error\":\"1\"}]")) {
                        failed = true;
                    } else {
                        // Parsed items also go to the shared jobListBeans field, which keeps the
                        // page count for the next footer pull.
                        jobListBeans = (ArrayList) JsonUtil.parseJsonToList(respose, new TypeToken<List<JobListBean>>() {
                        }.getType());

                        if (jobListBeans!=null&&jobListBeans.size()>0){

                        // Items are gathered in the task's own list and reach list only on the UI
                        // thread in postTask.
                        loaded.addAll(jobListBeans);
                        }
                    }

                }
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                if (failed) {
                    list = new ArrayList<JobListBean>();
                } else {
                    list.addAll(loaded);
                }
                // The top row's position and offset are read before setAdapter resets the scroll,
                // and they are restored only for pages after the first. For example, item 7
                // sitting 20 px above the top comes back as item 7 with top -20.
                int first = listView.getFirstVisiblePosition();
                View top = listView.getChildAt(0);
                listView.setAdapter(new OtherJobAdapter(context, list));
                if (pageNum > 1) {
                    listView.setSelectionFromTop(first, top == null ? 0 : top.getTop());
                }
                main_pull_refresh_view.onFooterRefreshComplete();
                Intent intent = new Intent();
                intent.setAction("jobShow");
                // A "jobShow" broadcast goes out after every load, failed or not.
                context.sendBroadcast(intent);

            }
        }.execute();
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refresh = false;
        // pageNum rises before the check. With a page count of 3 and pageNum going from 2 to 3, 2
        // < 3 holds and page 3 loads; the next pull makes it 4, 3 < 3 fails and the toast shows.
        pageNum++;
        if (jobListBeans != null && !jobListBeans.isEmpty() && pageNum-1 < jobListBeans.get(0).getPageCount()) {
            getDataFromServer();
        } else {
            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
            main_pull_refresh_view.onFooterRefreshComplete();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh = true;
        // Pull-down only ends the header animation; a reload from page 1 comes through the
        // "zalletra" broadcast.
        main_pull_refresh_view.onHeaderRefreshComplete();
    }


}
