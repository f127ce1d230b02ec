/*
 * Shows the member's works as a pull-to-refresh list, fetched from a timeline service ten at a
 * time. onCreateView builds the base URL from the stored registration number, wires the views,
 * registers a receiver for the "fusionpinglun" broadcast and starts the first load; onDestroyView
 * unregisters that receiver. Every fetch goes through getDataFromServer. Its background task
 * downloads the JSON, and its UI step either replaces the list (refresh) or appends to it (load
 * more), then rebuilds the adapter and ends the pull animations. Load more pages by the creation
 * date of the last item shown rather than by a page number.
 */
package com.zalletra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalletra.adapters.JobAdapter;
import com.zalletra.bean.FusionlistBean;
import com.zalletra.main.FusionDetailActivity;
import com.zalletra.main.MyBookActivity;
import com.zalletra.main.MyJobDetailActivityPad;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyJobFragment extends Fragment implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private View view;
    private ListView listView;
    /**
     * Items currently backing the list and adapter; the last entry's creation date is the cursor
     * for the next page, and item clicks index into it by position.
     */
    private List<FusionlistBean.DataEntity.ResultListEntity> jobListBeans = new ArrayList<FusionlistBean.DataEntity.ResultListEntity>();
    private Context context;
    private DialogProgressHelper dialogProgressHelper;
    private JobAdapter jobAdapter;
    /**
     * Holds the items parsed from the latest response before they replace or extend jobListBeans.
     */
    private List<FusionlistBean.DataEntity.ResultListEntity> responseJoblist = new ArrayList<FusionlistBean.DataEntity.ResultListEntity>();
    private PullToRefreshView main_pull_refresh;
    private boolean refresh;
    private int pageNum=1;
    private String myResult =null;
    /**
     * List position to scroll to after the adapter is rebuilt: 0 after a refresh, the previous
     * item count after a load more.
     */
    private int  selItem = 0;
    private String regNumber,urlDate = null;
    private ImageView img_check_task;
    private RelativeLayout rela_nodate;
    private String url;
    private BroadcastReceiver mRefreshBroadcastReceiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myjob_list,container,false);

        context =getActivity();
        regNumber = StoreUtils.getProperty(context,"KEY_REG_NUMBER");
        // Base query for the member's works with pageSize=10; getDataFromServer uses it unchanged
        // for a refresh and adds a date cursor for load more.
        url = ServiceUtils.SERVICE_SERVICES_ADDR+"mobile/timelime/get_timeline_list_by_memberid.do?commentEntityType=时光轴&authorMemberId="+
                regNumber+"&sourceType=作品&pageSize=10";

        initView();
        // Any "fusionpinglun" broadcast reloads the first page without opening a new progress
        // dialog.
        mRefreshBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.e("fesfef","dwaddawad");
                getDataFromServer(0);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fusionpinglun");
        // Registered on the activity context, so onDestroyView must unregister it; each
        // onCreateView registers a fresh receiver.
        context.registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        // The dialog shown here is closed in postTask of the load started below.
        dialogProgressHelper = AbDialogUtil.showProcessDialog(getActivity(), null);
        getDataFromServer(0);
        return view;
    }

    private void initView() {

        img_check_task = (ImageView) view.findViewById(R.id.img_check_task);
        img_check_task.setOnClickListener(this);

        rela_nodate = (RelativeLayout) view.findViewById(R.id.rela_nodate);
        // The empty-state layout starts visible and is hidden only once a load returns items.
        rela_nodate.setVisibility(View.VISIBLE);


            listView = (ListView) view.findViewById(R.id.listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent;
                    // Tablets open a detail screen that also receives the whole list and the base
                    // URL; phones get only the member and timeline ids of the tapped item.
                    if (Utils.isPad(context)){
                        intent = new Intent(context, MyJobDetailActivityPad.class);
                        intent.putExtra("authorMemberId",jobListBeans.get(position).getMemberId()+"");
                        intent.putExtra("timelineId",jobListBeans.get(position).getTimelineId()+"");
                        intent.putExtra("jobListBeans",(Serializable)jobListBeans);
                        intent.putExtra("padUrl",url);
                    }else {
                        intent = new Intent(context, FusionDetailActivity.class);
                        intent.putExtra("authorMemberId", jobListBeans.get(position).getMemberId() + "");
                        intent.putExtra("timelineId", jobListBeans.get(position).getTimelineId() + "");
                    }
                    startActivity(intent);
                }
            });

        // The fragment listens for both pull directions: the header pull refreshes and the footer
        // pull loads more.
        main_pull_refresh = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh);
        main_pull_refresh.setOnHeaderRefreshListener(this);
        main_pull_refresh.setOnFooterRefreshListener(this);
    }

    /**
     * 从服务器获取作品列表
     * @param upORdown 0 刷新，2 加载更多
     */
    private void getDataFromServer(int upORdown) {
        // Mode 0 requests the base URL, and mode 2 adds the last item's creation date as
        // timeSortDate with timelineSort=2 as a cursor. Any other mode leaves urlDate empty.
        urlDate="";
        if (upORdown == 0) {
            urlDate = url;
        } else if (upORdown == 2) {
            urlDate = url + "&timeSortDate=" + jobListBeans.get(jobListBeans.size() - 1).getCreateDate()+"&timelineSort=2";
            // Spaces in the date text are encoded as %20 so the URL stays valid, e.g. a value "a
            // b" becomes "a%20b".
            urlDate =urlDate.replace(" ", "%20");
        }

            new MyAsyncTask() {
                // Copies the outer urlDate when the task is created, so a later call that rewrites
                // the field can't change the address this task fetches or logs.
                private final String urlDate = MyJobFragment.this.urlDate;
                private String myResult;

                @Override
                public void preTask() {

                }

                @Override
                public void doInBack() {
                    // Runs off the UI thread; the result stays in this task's own field and is
                    // read only in postTask.
                    myResult = HttpHelper.get(urlDate);
                }

                @Override
                public void postTask() {
                    Log.e("myjobdata>>>>>>>>2", urlDate);
                    AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                    // A null result means the request failed and shows a network toast; an empty
                    // string just ends the pull animations.
                    if(myResult == null || "".equals(myResult.toString())){
                        if (myResult == null) {
                            Toast.makeText(context,"网络不给力",Toast.LENGTH_SHORT).show();
                        }
                        main_pull_refresh.onHeaderRefreshComplete();
                        main_pull_refresh.onFooterRefreshComplete();
                    }else {
                    // The parsed bean is stored in the fragment field, replacing the previous
                    // response.
                    fusionlistBean = JsonUtil.parseJsonToBean(myResult.toString(), FusionlistBean.class);

                    // Return code 0 means success; any other code ends the animations, with a
                    // toast only for modes 2 and 1.
                    if(fusionlistBean.getReturnCode()==0){
                        responseJoblist = fusionlistBean.getData().getResultList();
                        if (responseJoblist != null && responseJoblist.size() > 0) {

                            if (upORdown == 0) {
                                selItem = 0;
                                jobListBeans = responseJoblist;

                            } else if (upORdown == 2) {
                                // Selection goes to the first appended item: with 10 items shown
                                // and 10 more loaded, selItem is 10 and the list scrolls to the
                                // 11th row.
                                selItem = jobListBeans.size();
                                jobListBeans.addAll(responseJoblist);

                            } else if (upORdown == 1) {
                                selItem = 0;
                                jobListBeans = responseJoblist;

                            }


                            Intent intent = new Intent();
                            intent.setAction("jobShow");
                            // A "jobShow" broadcast goes out after every non-empty result.
                            context.sendBroadcast(intent);

                            if (jobListBeans.size()!=0){
                                img_check_task.setVisibility(View.VISIBLE);
                                rela_nodate.setVisibility(View.GONE);
                            }

                            // A new adapter is built on each load and setSelection restores the
                            // position, since setAdapter starts the list at the top.
                            jobAdapter = new JobAdapter(context, jobListBeans);
                            listView.setAdapter(jobAdapter);
                            listView.setSelection(selItem);
                            jobAdapter.notifyDataSetChanged();
                            main_pull_refresh.onHeaderRefreshComplete();
                            main_pull_refresh.onFooterRefreshComplete();
                        } else {
                            // On a refresh jobListBeans keeps its earlier items even though the
                            // view is cleared.
                            if (upORdown != 2) {
                                // A refresh that returns no items clears the visible list; a load
                                // more with no items keeps what is shown.
                                listView.setAdapter(null);
                            }
                            main_pull_refresh.onHeaderRefreshComplete();
                            main_pull_refresh.onFooterRefreshComplete();
                        }

                    }else {
                        if (upORdown == 2) {
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }else if (upORdown == 1) {
                            Toast.makeText(context, "没有新的数据了", Toast.LENGTH_SHORT).show();
                        }
                        main_pull_refresh.onHeaderRefreshComplete();
                        main_pull_refresh.onFooterRefreshComplete();
                    }
                    }

                }
            }.execute();
    }


    /**
     * Last parsed response, written in postTask.
     */
    private FusionlistBean fusionlistBean;
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; unregistering a receiver that is not
        // registered throws, so each registration needs exactly one call here.
        context.unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refresh = false;
        // With no items there is no last creation date to page from, so the footer animation ends
        // without a request.
        if (jobListBeans.isEmpty()) {
            main_pull_refresh.onFooterRefreshComplete();
            return;
        }
            dialogProgressHelper = AbDialogUtil.showProcessDialog(getActivity(), null);
            getDataFromServer(2);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh = true;
        // The header animation ends at once; the progress dialog shows the reload instead.
        main_pull_refresh.onHeaderRefreshComplete();
        dialogProgressHelper = AbDialogUtil.showProcessDialog(getActivity(), null);
       getDataFromServer(0);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_check_task:
                // Records a statistics event before opening MyBookActivity.
                StatService.onEvent(context, "myjob_check_task", "作品集_查任务", 1);

                Intent intent = new Intent(getActivity(), MyBookActivity.class);
                startActivity(intent);

                break;
        }
    }
}
