/*
 * Pad screen that shows a list of timeline entries and a detail fragment for the chosen entry in
 * the R.id.fragment container. onCreate takes the author id, timeline id, base URL and the initial
 * list from the launching Intent, shows that entry's detail, and listens for a fusionpinglun
 * broadcast that reloads the list. Pulling down reloads from padUrl and pulling up appends the
 * next page; both go through getYSDataFromServer, which fetches on a background task and rebuilds
 * the adapter in postTask. A static context lets showJianpan toggle the soft keyboard from other
 * code.
 */
package com.zalletra.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalletra.adapters.JobAdapterDPad;
import com.zalletra.bean.FusionlistBean;
import com.zalletra.fragment.FusDetFragmentPad;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyJobDetailActivityPad extends FragmentActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

    private ImageButton main_img_left;
    private RelativeLayout rela_nodate;
    private PullToRefreshView main_pull_refresh;
    private ListView listView;

    /**
     * Static so that showJianpan can reach it; it holds whichever instance ran onCreate most
     * recently.
     */
    private static Context context;
    private JobAdapterDPad jobAdapter;
    /**
     * Replaced in onCreate by the list passed in the Intent, then replaced or appended to by
     * getYSDataFromServer; item clicks index into whatever list it currently holds.
     */
    private List<FusionlistBean.DataEntity.ResultListEntity> jobListBeans=new ArrayList<>(); ;
    private List<FusionlistBean.DataEntity.ResultListEntity> responseJoblist=new ArrayList<>();
    private FusionlistBean fusionlistBean;
    private String myResult=null;
    private String regNumber;

    /**
     * Assigned when a pull starts and closed in postTask.
     */
    private DialogProgressHelper dialogProgressHelper;
    /**
     * Row to scroll to after a load: 0 for a reload, or the old list size for an append.
     */
    private int selItem=0;
    private String authorMemberIdPad;
    private String timelineIdPad;
    private String url;
    private String urlDate=null;
    private String padUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myjob_detail_pad);
        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        context=this;
        authorMemberIdPad=getIntent().getStringExtra("authorMemberId");
        timelineIdPad=getIntent().getStringExtra("timelineId");
        padUrl=getIntent().getStringExtra("padUrl");
        // The Intent has to carry a serialized List under this key; the adapter made at the end of
        // onCreate is built directly on it.
        jobListBeans= (List<FusionlistBean.DataEntity.ResultListEntity>) getIntent().getSerializableExtra("jobListBeans");

        FusDetFragmentPad fusDetFragmentPad=new FusDetFragmentPad();
        Bundle bundle=new Bundle();
        bundle.putString("authorMemberId",""+authorMemberIdPad);
        bundle.putString("timelineId",""+timelineIdPad);
        fusDetFragmentPad.setArguments(bundle);
        // Shows the entry the screen was opened for before any list row is tapped.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment,fusDetFragmentPad).commit();

        initView();
        // Any broadcast with action fusionpinglun reloads the full list from padUrl, the same path
        // as a pull-down.
        BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.e("fesfef","dwaddawad");
                getYSDataFromServer(0);
            }
        };
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("fusionpinglun");
        context.registerReceiver(broadcastReceiver,intentFilter);

        jobAdapter = new JobAdapterDPad(context, jobListBeans);
        listView.setAdapter(jobAdapter);
        listView.setSelection(0);
        jobAdapter.notifyDataSetChanged();
    }

    private void initView() {
        main_img_left = (ImageButton)findViewById(R.id.main_img_left);
        main_img_left.setOnClickListener(this);

        listView=(ListView)findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap builds a new fragment and replaces the current one, so the container
                // holds one detail view at a time.
                FusDetFragmentPad fusDetFragmentPad=new FusDetFragmentPad();
                Bundle bundle=new Bundle();
                bundle.putString("authorMemberId",""+jobListBeans.get(position).getMemberId());
                bundle.putString("timelineId",""+jobListBeans.get(position).getTimelineId());
                fusDetFragmentPad.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment,fusDetFragmentPad).commit();
            }
        });
        main_pull_refresh = (PullToRefreshView)findViewById(R.id.main_pull_refresh);
        main_pull_refresh.setOnHeaderRefreshListener(this);
        main_pull_refresh.setOnFooterRefreshListener(this);

    }
    /**
     * upORdown picks the request: 0 fetches padUrl as is, and 2 asks for entries after the last
     * loaded row. The result handling in postTask also treats 1 like 0 and has its own
     * empty-result toast for it.
     */
    public void getYSDataFromServer(final int upORdown) {
        urlDate="";
        if (upORdown==0) {
            urlDate=padUrl;
        }
        else if (upORdown==2) {
            // jobListBeans must be non-empty here, or get throws. Example: if the last row's
            // createDate is 'a b', the added parameter becomes timeSortDate=a%20b after the
            // replace below, followed by timelineSort=2.
            urlDate=padUrl+"&timeSortDate="+jobListBeans.get(jobListBeans.size() - 1).getCreateDate()+"&timelineSort=2";
            urlDate=urlDate.replace(" ", "%20");
        }

        new MyAsyncTask() {
            @Override
            public void preTask() {

            }

            @Override
            public void doInBack() {
                // Runs off the main thread; myResult is read only in postTask.
                myResult = HttpHelper.get(urlDate);
            }

            @Override
            public void postTask() {
                LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!",urlDate);
                // Closes the dialog shown by onHeaderRefresh or onFooterRefresh before the result
                // is examined.
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // An empty body ends both refresh animations and leaves the list and adapter
                // unchanged.
                if (myResult.equals("")) {
                    main_pull_refresh.onHeaderRefreshComplete();
                    main_pull_refresh.onFooterRefreshComplete();
                } else {
                    fusionlistBean = JsonUtil.parseJsonToBean(myResult.toString(), FusionlistBean.class);
                    if (fusionlistBean.getReturnCode() == 0) {
                        responseJoblist = fusionlistBean.getData().getResultList();
                        if (responseJoblist != null && responseJoblist.size() > 0) {
                            if (upORdown == 0) {
                                selItem = 0;
                                jobListBeans = responseJoblist;
                            }
                            else if (upORdown == 2) {
                                // Example: with 10 rows loaded and 5 returned, selItem becomes 10,
                                // so the list lands on the first new row.
                                selItem = jobListBeans.size();
                                jobListBeans.addAll(responseJoblist);
                            }
                            else if (upORdown == 1) {
                                selItem = 0;
                                jobListBeans = responseJoblist;
                            }
                            // A new adapter is made each time because a reload swaps in a
                            // different list object.
                            jobAdapter = new JobAdapterDPad(context, jobListBeans);
                            listView.setAdapter(jobAdapter);
                            listView.setSelection(selItem);
                            jobAdapter.notifyDataSetChanged();
                            main_pull_refresh.onHeaderRefreshComplete();
                            main_pull_refresh.onFooterRefreshComplete();
                        }
                    } else {
                        // A non-zero return code is read as no data: a footer pull tells the user
                        // there is no more data, a value of 1 says nothing is new, and 0 shows no
                        // message.
                        if (upORdown == 2) {
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else if (upORdown == 1) {
                            Toast.makeText(context, "没有新的数据了", Toast.LENGTH_SHORT).show();
                        }
                        main_pull_refresh.onHeaderRefreshComplete();
                        main_pull_refresh.onFooterRefreshComplete();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        getYSDataFromServer(2);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The header animation is ended at once; the progress dialog shown next stands for the
        // load until postTask closes it.
        main_pull_refresh.onHeaderRefreshComplete();
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        getYSDataFromServer(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_img_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 切换软键盘的显示状态
     */
    public static void showJianpan() {
        // Does nothing until an instance has run onCreate; toggleSoftInput hides the keyboard if
        // it is shown and shows it if it is hidden.
        if(context!=null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
