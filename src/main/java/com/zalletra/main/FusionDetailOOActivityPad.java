/*
 * Shows one member's timeline as a list, with a detail fragment beside it for the selected entry.
 * When the "typepad" extra is 1, the list and the first entry's ids come from the intent.
 * Otherwise pages of ten are fetched over HTTP through getYSDataFromServer, and the first
 * successful load also opens item 0. Pulling the header reloads the first page, while pulling the
 * footer appends older entries, using the last loaded item's createDate as the cursor. The list,
 * the request URL and the response string are fields shared between the UI thread and the
 * background task.
 */
package com.zalletra.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.FusionAdapterSon;
import com.zalletra.bean.FusionlistBean;
import com.zalletra.fragment.FusDetFragmentPad;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for its own back button and for both pull-to-refresh directions, which drive reloads and
 * appends.
 */
public class FusionDetailOOActivityPad extends FragmentActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    private ListView listView;
    private String regNumber;
    private static Context context;
    private View view;
    private int pageNum = 1;
    /**
     * Backs the adapter; a list position minus one (for the header) indexes into it. First-page
     * loads replace it with the response list, and footer loads append to it.
     */
    private List<FusionlistBean.DataEntity.ResultListEntity> jobListBeans = new ArrayList<>();
    /**
     * Holds only the latest page; after a first-page load, jobListBeans refers to this same list
     * object.
     */
    private List<FusionlistBean.DataEntity.ResultListEntity> responseJoblist = new ArrayList<>();
    private boolean isAllData = true;
    private FusionAdapterSon adapter;

    private TextView main_tv_title;
    private ImageButton main_img_left;

    private RelativeLayout rel_type;//选类别界面

    private ListView listview_class;

    private ArrayList<ArrayList<HashMap<String, Object>>> mArrayList;

    private boolean refresh;//是否下拉
    private PullToRefreshView main_pull_refresh;
    private String authorMemberId;

    private static String nickName;
    private DialogProgressHelper dialogProgressHelper;
    private int type = 0;
    /**
     * Lets the first item's detail open automatically once; the type 1 path clears it because it
     * opens its own fragment.
     */
    private boolean isFistOpen = true;

//平板时的参数
    private String authorMemberIdPad;
    private String timelineIdPad;
    private String padUrl;

    /**
     * Set on the background thread in doInBack and read in postTask.
     */
    private String myResult = null;
    /**
     * Row to scroll to after a load; appending to 10 loaded items sets 10, so the first new row is
     * shown.
     */
    private int selItem = 0;
    private LinearLayout headView;

    private String url;
    private String urlDate = null;
    private static TextView title_name;
    private static ImageView img_title;
    private FusionlistBean fusionlistBean;
    static DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fusion_detail_pad);

        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        context = this;
        nickName = StoreUtils.getProperty(context, "user");

        authorMemberId = getIntent().getStringExtra("memberId");
        type = getIntent().getIntExtra("typepad", 0);

        // Inflated before initView, which looks up the title views inside it and adds it as the
        // list header.
        headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fusion_list_head_pad, null);
        // Caches avatars in memory and on disc, using RGB_565 to halve bitmap memory.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();

        // Base first-page query for this member, ten items per page; footer loads extend it with a
        // date cursor.
        url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/get_timeline_list_by_memberid.do?commentEntityType=时光轴&authorMemberId=" + authorMemberId + "&pageSize=10";

        BroadcastReceiver Receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }

        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fusionpinglun");
        context.registerReceiver(Receiver, intentFilter);
        // The type 1 path uses data passed by the caller instead of fetching, and later footer
        // loads page from padUrl.
        if (type == 1) {
            isFistOpen = false;
            authorMemberIdPad = getIntent().getStringExtra("authorMemberId");
            timelineIdPad = getIntent().getStringExtra("timelineId");
            padUrl = getIntent().getStringExtra("padUrl");
            url = padUrl;
            // Replaces the initial empty list, so footer appends go onto the caller's list.
            jobListBeans = (List<FusionlistBean.DataEntity.ResultListEntity>) getIntent().getSerializableExtra("jobListBeans");
            adapter = new FusionAdapterSon(jobListBeans, context, regNumber);
            listView.setAdapter(adapter);
            listView.setSelection(0);
            adapter.notifyDataSetChanged();

            FusDetFragmentPad fusDetFragmentPad = new FusDetFragmentPad();
            Bundle bundle = new Bundle();
            bundle.putString("authorMemberId", "" + authorMemberIdPad);
            bundle.putString("timelineId", "" + timelineIdPad);
            fusDetFragmentPad.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fusDetFragmentPad).commit();
        } else if (type == 0) {
            initData();

        }
    }

    /**
     * 初始化网络数据
     */
    private void initData() {
        // The dialog shown here is closed in postTask once the request finishes.
        jobListBeans.clear();
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        getYSDataFromServer(0);
    }

    /**
     * 初始化布局
     */
    private void initView() {

        main_img_left = (ImageButton) findViewById(R.id.main_img_left);
        main_tv_title = (TextView) findViewById(R.id.main_tv_title);
        main_img_left.setOnClickListener(FusionDetailOOActivityPad.this);
        rel_type = (RelativeLayout) findViewById(R.id.rel_type);
        rel_type.setVisibility(View.GONE);

        title_name = (TextView) headView.findViewById(R.id.title_name);
        title_name.setText("" + nickName);
        img_title = (ImageView) headView.findViewById(R.id.img_title);
        // On the user's own timeline, the header uses the locally stored avatar path and user
        // name; for other members, postTask fills them in from the first loaded entry.
        if (authorMemberId.equals("" + regNumber)) {
            String path = StoreUtils.getProperty(this, "tupianlujin");
            if (path != null && !path.equals("") && path != "") {
                ImageLoader.getInstance().displayImage(path, img_title, options);
            }
            title_name.setText("" + StoreUtils.getProperty(this, "user"));
            main_tv_title.setText(StoreUtils.getProperty(this, "user")+"的时光轴");
        }

        listView = (ListView) findViewById(R.id.listView);
        // Added before any setAdapter call, which older ListView versions require for header
        // views.
        listView.addHeaderView(headView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the header view
                if (position > 0) {
                    showDetailFragment(position - 1);
                }

            }
        });
        main_pull_refresh = (PullToRefreshView)findViewById(R.id.main_pull_refresh);
        main_pull_refresh.setOnHeaderRefreshListener(this);
        main_pull_refresh.setOnFooterRefreshListener(this);

    }

    /**
     * Replaces whatever fragment is in R.id.fragment, so only one detail pane exists at a time;
     * position is an index into jobListBeans.
     */
    private void showDetailFragment(int position) {
        FusDetFragmentPad fusDetFragmentPad = new FusDetFragmentPad();
        Bundle bundle = new Bundle();
        bundle.putString("authorMemberId", "" + jobListBeans.get(position).getMemberId());
        bundle.putString("timelineId", "" + jobListBeans.get(position).getTimelineId());
        fusDetFragmentPad.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fusDetFragmentPad).commit();
    }

    /**
     * Mode 0 requests the first page from url and mode 2 requests the page after the last loaded
     * item; this class itself calls it only with 0 and 2.
     */
    public void getYSDataFromServer(final int upORdown){
        urlDate = "";
        if (upORdown == 0) {
            urlDate = url;
        }else if (upORdown == 2){
            // An empty list has no last item to use as a date cursor, so the footer spinner is
            // stopped and no request is sent.
            if (jobListBeans.isEmpty()) {
                main_pull_refresh.onFooterRefreshComplete();
                return;
            }
            // Appending pages by date: the cursor is the createDate of the last loaded item.
            // Spaces in that date are encoded as %20 so the query string stays valid.
            urlDate = url+"&timeSortDate="+jobListBeans.get(jobListBeans.size()-1).getCreateDate()+"&timelineSort=2";
            urlDate = urlDate.replace(" ", "%20");
        }

        new MyAsyncTask() {
            @Override
            public void preTask() {
            }
            @Override
            public void doInBack() {
                myResult = HttpHelper.get(urlDate);
            }
            @Override
            public void postTask() {
                LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!", urlDate);
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // An empty response keeps the current list unchanged and only stops both spinners.
                if (myResult.equals("")) {
                    main_pull_refresh.onHeaderRefreshComplete();
                    main_pull_refresh.onFooterRefreshComplete();

                } else {
                    fusionlistBean = JsonUtil.parseJsonToBean(myResult.toString(), FusionlistBean.class);
                    // A return code of 0 means success; a page with no results still ends both
                    // spinners but leaves the list as it was.
                    if (fusionlistBean.getReturnCode() == 0) {
                        responseJoblist = fusionlistBean.getData().getResultList();
                        if (responseJoblist != null && responseJoblist.size() > 0) {
                            if (upORdown == 0) {
                                selItem = 0;
                                jobListBeans = responseJoblist;
                            } else if (upORdown == 2) {
                                // Taken before addAll, so it points at the first appended row.
                                selItem = jobListBeans.size();
                                jobListBeans.addAll(responseJoblist);
                            } else if (upORdown == 1) {
                                selItem = 0;
                                jobListBeans = responseJoblist;
                            }
                            // For other members, the header avatar, name and page title are taken
                            // from the first entry in the list.
                            if (!authorMemberId.equals("" + regNumber)) {
                                if (!"".equals(jobListBeans.get(0).getHeadPicSmall()) && jobListBeans.get(0).getHeadPicSmall() != null && jobListBeans.get(0).getHeadPicSmall() != "") {
                                    ImageLoader.getInstance().displayImage(jobListBeans.get(0).getHeadPicSmall(), img_title, options);
                                }
                                title_name.setText(jobListBeans.get(0).getNickName());
                                main_tv_title.setText(jobListBeans.get(0).getNickName()+"的时光轴");
                            }
                            // A new adapter is built on every successful load rather than reusing
                            // the old one, and setSelection then restores the intended row.
                            adapter = new FusionAdapterSon(jobListBeans, context, regNumber);
                            listView.setAdapter(adapter);
                            listView.setSelection(selItem);
                            adapter.notifyDataSetChanged();

                            // Only the first successful load opens item 0; later reloads keep the
                            // current detail.
                            if (isFistOpen) {
                                isFistOpen = false;
                                showDetailFragment(0);
                            }
                        }
                        // Both completions are called whichever pull started the request, so no
                        // spinner is left running.
                        main_pull_refresh.onHeaderRefreshComplete();
                        main_pull_refresh.onFooterRefreshComplete();
                    }else {
                        // A nonzero return code shows "no more data" for a footer pull, or "no new
                        // data" for mode 1; mode 0 fails silently.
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
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refresh = false;
        getYSDataFromServer(2);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh = true;
        // The header indicator is ended at once and the modal progress dialog is shown instead
        // while the first page reloads.
        main_pull_refresh.onHeaderRefreshComplete();
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        getYSDataFromServer(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_img_left:
                finish();

                break;
            default:
                break;
        }
    }

    /**
     * Uses the static context set in onCreate and does nothing before any instance has been
     * created; toggles the soft keyboard from code outside the activity.
     */
    public static void showJianpan () {
        if (context != null) {
            InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
