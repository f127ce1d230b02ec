/*
 * Shows the signed-in member's timeline feed as a paged list, with a header row holding their name
 * and avatar, and a popup for filtering by class and by source type. Data is fetched with
 * HttpHelper inside MyAsyncTask, parsed into FusionlistBean and shown through a new FusionAdapter.
 * getDataFromServer loads the unfiltered feed, and getShaiXuanFromServer loads a filtered one. The
 * isAllData flag, which the popup clears, decides which of the two the pull-to-refresh callbacks
 * use. jobListBeans, classList and the filter fields are shared by the loaders, the popup
 * listeners and the list click handler. A broadcast with action "fusionpinglun" reloads the first
 * page.
 */
package com.zalletra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.FusionAdapter;
import com.zalletra.adapters.FusionSelClassAdapter;
import com.zalletra.bean.FusionlistBean;
import com.zalletra.bean.FusionlistBean.DataEntity.ClassListEntity;
import com.zalletra.bean.FusionlistBean.DataEntity.ResultListEntity;
import com.zalletra.main.FusionDetailActivity;
import com.zalletra.main.FusionDetailActivityPad;
import com.zalletra.main.FusionListActivity;
import com.zalletra.main.FusionPostActivity;
import com.zalletra.main.MyBookActivity;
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

/**
 * Fragment for the timeline list; it is also the click listener for the bar buttons, the avatar
 * and the header and footer pull-to-refresh callbacks.
 */
public class FusionFragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private View view;
    private ListView listView;
    private Button btn_class, btn_type, btn_time, btn_class_pop, btn_type_pop, btn_time_pop;
    private RelativeLayout rl_phone, rl_phone_pop, rl_zhuangtai, rl_works, rl_close, rel_alltype, rela_nodate, rel_type, rel_other, rel_dushu;
    private PullToRefreshView main_pull_refresh;
    /**
     * Set back to 1 when the reload broadcast arrives; paging itself uses the last loaded entry's
     * createDate rather than a page number.
     */
    private int pageNum = 1;
    /**
     * Rows shown in the list, in the same order as the adapter rows after the header. A first-page
     * load replaces it with the server's list object, and a next-page load appends to it.
     */
    private List<ResultListEntity> jobListBeans = new ArrayList<ResultListEntity>();
    /**
     * The most recent page returned by the server, before it is merged into jobListBeans.
     */
    private List<ResultListEntity> responseJoblist = new ArrayList<ResultListEntity>();

    private LinearLayout headView;

    private PopupWindow myPopWindow;
    /**
     * These four fields are static so that updateNameImg and updateName can reach the header views
     * of the most recently created view without holding a fragment instance.
     */
    private static TextView title_name;
    private static ImageView img_title;
    private static String nickName;
    private static Context context;
    private ListView listview_class;
    private LinearLayout linear_phone, linear_class, linear_type, linear_time, popHeadView;
    private TextView popAll, tv_dushuzuopin, tv_other, tv_alltype;
    private View viewall, view_pace;
    private RadioGroup radioGroup;
    private RadioButton rb_all, rb_jinxing, rb_jieshu;
    /**
     * Every class the server returned with the last successful unfiltered load;
     * getMyClassTypeListDate splits it into classListNow and classListOver.
     */
    private List<ClassListEntity> classList = new ArrayList<ClassListEntity>();
    private List<ClassListEntity> classListNow = new ArrayList<ClassListEntity>();
    private List<ClassListEntity> classListOver = new ArrayList<ClassListEntity>();
    private ImageView img_dushu, img_other, img_alltype;
    private DialogProgressHelper dialogProgressHelper;
    private FusionAdapter adapter;
    private FusionSelClassAdapter classAdapter;
    private boolean isAllData = true;//是否是全部分页
    private boolean refresh;//是否为下拉刷新
    private int classType = 1;// 1正在进行，2已结束 ，3    全部 
    /**
     * Holds the popup list position, and position 0 is the "全部" header row, so a real class sits
     * at position 1 or above.
     */
    private long classPosition = -1;//-1未选中，否则为班级列表中选中的位置
    private int typeSet = 0;//type 选择状态  0未选中1读书/作品2动态3全部
    private int selNum = 0;//0 未设置  1班级 2类型
    private String moocClassId = null;//班级ID（请求时用此参数-传入）
    private String typeType = null;//列表分类类型  ——作品/动态（请求时用此参数-传入）
    private String classTypeString = null;//class类型（正在进行/已结束）（请求时用此参数-传入）
    /**
     * myResult is written on the background thread by doInBack and read in postTask, and both
     * loaders share it.
     */
    private String url, myResult = null;
    static DisplayImageOptions options;
    private String regNumber;
    /**
     * ListView position to scroll to after a load; the list header takes position 0.
     */
    private int selItem = 0;
    private String urlDate = null;
    /**
     * The request URL without paging parameters, handed to the pad detail screen.
     */
    private String padUrl;
    /**
     * Filtered request URL, including paging parameters when loading the next page.
     */
    private String finalUrlNew = null;
    private FusionlistBean fusionlistBean;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Inflates the layout and the two detached header views, reads the stored member data, binds
     * the views, registers the reload receiver and then starts the first load. initView must run
     * before the receiver or initData, because both end up using listView and main_pull_refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fusion_list, container, false);
        // Stored in a static field that the loaders, adapters and toasts use as their Context.
        context = getActivity();
        nickName = StoreUtils.getProperty(getActivity(), "user");
        regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
        headView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.fusion_list_head, null);
        popHeadView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.fusion_sel_class_list_item, null);
        // Shared image options that cache in memory and on disk and decode as RGB_565, which uses
        // two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initView();
        // Base URL for every request, filtered or not. It carries the member id and a page size of
        // 6, so each response holds at most six entries, and the loaders append their own filter
        // and paging parameters to it.
        url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/get_timeline_list.do?memberId=" + regNumber + "&commentEntityType=时光轴&pageSize=6";
        //注册广播接收器
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pageNum = 1;
                classList.clear();
                jobListBeans.clear();
                getDataFromServer(0);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fusionpinglun");
        // Registered on the activity here and unregistered in onDestroyView, so each created view
        // keeps one receiver for as long as it exists.
        context.registerReceiver(broadcastReceiver, intentFilter);
        initData();
        return view;
    }

    /**
     * Opens the progress dialog that the postTask of getDataFromServer closes, then loads the
     * unfiltered first page.
     */
    private void initData() {
        classList.clear();
        jobListBeans.clear();
        dialogProgressHelper = AbDialogUtil.showProcessDialog(getActivity(), null);
        getDataFromServer(0);
    }

    //更新头像
    public static void updateNameImg(String path) {
        if (img_title != null) {
            ImageLoader.getInstance().displayImage(path, img_title, options);
        }
    }
    //更新姓名
    public static void updateName(String name) {
        if (title_name != null) {
            title_name.setText("" + name);
        }
    }

    /**
     * Binds the views of the fragment layout and the list header and hooks up the click and
     * refresh listeners. The empty view starts out visible and the list header carries the name
     * and avatar.
     */
    private void initView() {
        popAll = (TextView)popHeadView.findViewById(R.id.tv);
        rela_nodate = (RelativeLayout)view.findViewById(R.id.rela_nodate);
        rela_nodate.setVisibility(View.VISIBLE);
        rel_type = (RelativeLayout)view.findViewById(R.id.rel_type);
        viewall = (View)view.findViewById(R.id.viewall);
        title_name = (TextView)headView.findViewById(R.id.title_name);
        title_name.setText("" + nickName);
        img_title = (ImageView)headView.findViewById(R.id.img_title);
        // Avatar path saved under the "tupianlujin" key; it is only loaded when it is non-empty.
        String path = StoreUtils.getProperty(getActivity(), "tupianlujin");
        if (!path.equals("") && path != null && path != "") {
            ImageLoader.getInstance().displayImage(path, img_title, options);
        }
        img_title.setOnClickListener(this);
        btn_class = (Button)view.findViewById(R.id.btn_class);
        btn_class.setOnClickListener(this);

        btn_type = (Button)view.findViewById(R.id.btn_type);
        btn_type.setOnClickListener(this);
        btn_time = (Button)view.findViewById(R.id.btn_time);
        btn_time.setOnClickListener(this);
        rl_phone = (RelativeLayout)view.findViewById(R.id.rl_phone);
        rl_phone.setOnClickListener(this);
        listView = (ListView)view.findViewById(R.id.listView);
        // The header takes ListView position 0, so data row i is at position i + 1 in both the
        // click handler and setSelection.
        listView.addHeaderView(headView);
        // The list shows rela_nodate while it has no adapter or the adapter is empty.
        listView.setEmptyView(rela_nodate);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so it opens nothing, and position p maps to
                // jobListBeans index p - 1. For example, tapping position 3 opens entry index 2.
                if (position > 0) {
                    // Tablets get the detail screen with the whole loaded list, the class list and
                    // the unpaged URL, so it can show and page the same feed. Phones get only the
                    // author id and timeline id.
                    if (Utils.isPad(context)) {
                        Intent intent = new Intent(context, FusionDetailActivityPad.class);
                        intent.putExtra("authorMemberId", "" + jobListBeans.get(position - 1).getMemberId());
                        intent.putExtra("timelineId", "" + jobListBeans.get(position - 1).getTimelineId());
                        intent.putExtra("jobListBeans", (Serializable)jobListBeans);
                        intent.putExtra("classList",(Serializable)classList);
                        intent.putExtra("padUrl",padUrl);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, FusionDetailActivity.class);
                        intent.putExtra("authorMemberId", "" + jobListBeans.get(position - 1).getMemberId());
                        intent.putExtra("timelineId", "" + jobListBeans.get(position - 1).getTimelineId());
                        startActivity(intent);
                    }
                }
            }
        });
        main_pull_refresh = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh);
        main_pull_refresh.setOnHeaderRefreshListener(this);
        main_pull_refresh.setOnFooterRefreshListener(this);
    }

    /**
     * Loads the unfiltered feed. upORdown 0 builds the first-page URL, and 2 builds the next-page
     * URL from the oldest loaded entry. The response either replaces or extends jobListBeans,
     * rebuilds the adapter, and stops both refresh spinners in every outcome. Callers in this
     * class pass 0 or 2.
     */
    public void getDataFromServer(final int upORdown) {
        urlDate = "";
        if (upORdown == 0) {
            urlDate = url;
        } else if (upORdown == 2) {
            // With nothing loaded there is no createDate to page from, so the dialog and the
            // footer spinner are closed and nothing is requested.
            if (jobListBeans.isEmpty()) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                main_pull_refresh.onFooterRefreshComplete();
                return;
            }
            // Asks for entries older than the last one shown, using its createDate as timeSortDate
            // with timelineSort=2. Spaces in the date are encoded as %20 so that the query string
            // stays a single URL token.
            urlDate = url + "&timeSortDate=" + jobListBeans.get(jobListBeans.size() - 1).getCreateDate() + "&timelineSort=2";
            urlDate = urlDate.replace(" ", "%20");
        }
        padUrl = url;
        new MyAsyncTask() {
            @Override
            public void preTask() {}

            @Override
            public void doInBack() {
                myResult = HttpHelper.get(urlDate);
            }

            @Override
            public void postTask() {
                // Logs the request URL at error level.
                LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!", urlDate);
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // With no response or an empty one, the spinners are stopped and the list and
                // classList are left as they were.
                if (myResult == null || myResult.equals("")) {
                    main_pull_refresh.onHeaderRefreshComplete();
                    main_pull_refresh.onFooterRefreshComplete();
                } else {
                    fusionlistBean = JsonUtil.parseJsonToBean(myResult.toString(), FusionlistBean.class);
                    // Return code 0 means success, and only then are resultList and classList
                    // read.
                    if (fusionlistBean.getReturnCode() == 0) {
                        responseJoblist = fusionlistBean.getData().getResultList();
                        // Every successful unfiltered load replaces the class list used by the
                        // popup, even when the feed page is empty.
                        classList = fusionlistBean.getData().getClassList();
                        if (responseJoblist.size() > 0 && responseJoblist != null) {
                            // Example: with 6 rows loaded and 6 more arriving, selItem becomes 6.
                            // Because the header is at position 0, setSelection(6) keeps the last
                            // previously loaded row in view instead of jumping back to the top.
                            if (upORdown == 0) {
                                selItem = 0;
                                // jobListBeans now refers to the same list object as
                                // responseJoblist, so a later append changes both.
                                jobListBeans = responseJoblist;
                            } else if (upORdown == 2) {
                                selItem = jobListBeans.size();
                                jobListBeans.addAll(responseJoblist);
                            } else if (upORdown == 1) {
                                selItem = 0;
                                jobListBeans = responseJoblist;
                            }
                            // A new adapter is created on every load, which also resets the list's
                            // scroll, so setSelection restores the position just computed.
                            adapter = new FusionAdapter(jobListBeans, context, regNumber);
                            listView.setAdapter(adapter);
                            listView.setSelection(selItem);
                            adapter.notifyDataSetChanged();
                            main_pull_refresh.onHeaderRefreshComplete();
                            main_pull_refresh.onFooterRefreshComplete();
                        } else {
                            main_pull_refresh.onHeaderRefreshComplete();
                            main_pull_refresh.onFooterRefreshComplete();
                        }
                        // Splits the newly received classList by course state for the popup's
                        // ongoing and ended tabs.
                        getMyClassTypeListDate();
                    } else {
                        // A non-zero code is reported as "no more data" on a next-page load and as
                        // "no new data" for upORdown 1. On a first-page load, it only stops the
                        // spinners.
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

    /**
     * Loads the feed with the current filters. moocClassId and sourceType come from the arguments,
     * but the course state comes from the classTypeString field. It pages like getDataFromServer,
     * opens its own progress dialog, and does not touch classList.
     */
    public void getShaiXuanFromServer(int typePosition, String moocClassId, String sourceType, final int upORdown) {
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        String urlNew = url;
        // Each filter is added to the query only when it is non-null and non-empty. For example,
        // class id 12 with type "作品" and state "已结束" adds
        // &moocClassId=12&sourceType=作品&productCourseState=已结束.
        if (!"".equals(moocClassId) && moocClassId != null) {
            urlNew = urlNew + "&moocClassId=" + moocClassId;
        }
        if (!"".equals(sourceType) && sourceType != null) {
            urlNew = urlNew + "&sourceType=" + sourceType;
        }
        if (classTypeString != null && !"".equals(classTypeString)) {
            urlNew = urlNew + "&productCourseState=" + classTypeString;
        }
        if (upORdown == 0) {
            finalUrlNew = urlNew;
        } else if (upORdown == 2) {
            // As in getDataFromServer, paging needs an oldest loaded entry, so an empty list just
            // closes the dialog and the footer spinner.
            if (jobListBeans.isEmpty()) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                main_pull_refresh.onFooterRefreshComplete();
                return;
            }
            finalUrlNew = urlNew + "&timeSortDate=" + jobListBeans.get(jobListBeans.size() - 1).getCreateDate() + "&timelineSort=2";
            finalUrlNew = finalUrlNew.replace(" ", "%20");
        }
        // The filtered URL without paging is what the pad detail screen receives.
        padUrl = urlNew;
        new MyAsyncTask() {
            @Override
            public void preTask() {}

            @Override
            public void doInBack() {
                myResult = HttpHelper.get(finalUrlNew);
            }

            @Override
            public void postTask() {
                LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!", finalUrlNew);
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                if (myResult != null && !myResult.equals("")) {
                    fusionlistBean = JsonUtil.parseJsonToBean(myResult.toString(), FusionlistBean.class);
                    if (fusionlistBean.getReturnCode() == 0) {
                        responseJoblist = fusionlistBean.getData().getResultList();
                        if (responseJoblist.size() > 0 && responseJoblist != null) {
                            if (responseJoblist.size() > 0 && responseJoblist != null) {
                                // Merges the page into jobListBeans and works out the scroll
                                // target in the same way as the unfiltered loader, counting the
                                // header at position 0.
                                if (upORdown == 0) {
                                    selItem = 0;
                                    jobListBeans = responseJoblist;
                                } else if (upORdown == 2) {
                                    selItem = jobListBeans.size();
                                    jobListBeans.addAll(responseJoblist);
                                } else if (upORdown == 1) {
                                    selItem = 0;
                                    jobListBeans = responseJoblist;
                                }
                                adapter = new FusionAdapter(jobListBeans, context, regNumber);
                                listView.setAdapter(adapter);
                                listView.setSelection(selItem);
                                adapter.notifyDataSetChanged();
                                main_pull_refresh.onHeaderRefreshComplete();
                                main_pull_refresh.onFooterRefreshComplete();
                            } else {
                                listView.setAdapter(null);
                            }
                        } else {
                            main_pull_refresh.onHeaderRefreshComplete();
                            main_pull_refresh.onFooterRefreshComplete();
                        }
                    } else {
                        // On a first-page load, a failing code shows the server's returnMsg;
                        // next-page and upORdown 1 loads show fixed "no more" or "no new data"
                        // messages.
                        if (upORdown == 2) {
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else if (upORdown == 1) {
                            Toast.makeText(context, "没有新的数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "" + fusionlistBean.getReturnMsg(), Toast.LENGTH_SHORT).show();
                        }
                        main_pull_refresh.onHeaderRefreshComplete();
                        main_pull_refresh.onFooterRefreshComplete();
                    }
                } else {
                    // The "network" toast appears only when HttpHelper returned null; an empty
                    // body just stops the spinners.
                    if (myResult == null) {
                        Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    main_pull_refresh.onHeaderRefreshComplete();
                    main_pull_refresh.onFooterRefreshComplete();
                }
            }
        }.execute();
    }

    /**
     * Balances the registerReceiver call in onCreateView so that the receiver is not kept after
     * the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pull-up loads the next older page with whichever loader matches the current mode. Only the
     * unfiltered path needs a dialog opened here, because getShaiXuanFromServer opens its own.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refresh = false;
        if (isAllData) {
            dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
            getDataFromServer(2);
        } else {
            getShaiXuanFromServer(selNum, moocClassId, typeType, 2);
        }
    }

    /**
     * Pull-down in unfiltered mode resets every filter field to its default and restores the class
     * button label before reloading page one. In filtered mode, it re-runs the current filter from
     * the first page.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh = true;
        if (isAllData) {
            dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
            //加载默认值
            classPosition = -1;
            classType = 1;
            typeSet = 0;
            selNum = 0;
            moocClassId = null;
            typeType = null;
            btn_class.setText("班级");
            getDataFromServer(0);
        } else {
            getShaiXuanFromServer(selNum, moocClassId, typeType, 0);
        }
    }

    /**
     * Each bar button opens the popup on its own tab: 1 class, 2 type, 3 time, 4 the camera
     * actions. The avatar opens the member's own timeline list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_class:
                // selNum records the tab last opened from the bar, and the class and type choices
                // pass it to the filtered load on later pulls.
                if (selNum == 2) {
                }
                selNum = 1;
                showMyPopWidow(1);
                break;
            case R.id.btn_type:
                if (selNum == 1) {
                }
                selNum = 2;
                showMyPopWidow(2);
                break;

            case R.id.btn_time:
                showMyPopWidow(3);
                break;
            case R.id.rl_phone:
                // Records an analytics event for the camera button before opening the popup on its
                // camera tab.
                StatService.onEvent(context, "fusionlist_xiangji", "时光轴_相机按钮", 1);
                showMyPopWidow(4);
                break;

            case R.id.img_title:
                Intent intent = new Intent(getActivity(), FusionListActivity.class);
                intent.putExtra("memberId", regNumber);
                startActivity(intent);
                break;
        }
    }

    /**
     * Rebuilds the two per-state class lists from classList, matching each class's courseState
     * against the ongoing and ended labels. Classes with any other state appear only under the
     * all-classes tab. Both lists are cleared first, so repeated calls do not add duplicates.
     */
    public void getMyClassTypeListDate() {
        classListNow.clear();
        classListOver.clear();
        for (int i = 0; i < classList.size(); i++) {
            if ("正在进行".equals(classList.get(i).getCourseState())) {
                classListNow.add(classList.get(i));
            } else if ("已结束".equals(classList.get(i).getCourseState())) {
                classListOver.add(classList.get(i));
            }
        }
    }

    /**
     * Builds a new full-screen popup every time it is called and re-binds all popup view fields to
     * it, so those fields always point at the popup opened last. selPosition (1 to 4) picks the
     * tab and panel shown first. Choices made in the class and type panels set the filter fields
     * and start a filtered first-page load.
     */
    private void showMyPopWidow(int selPosition) {
        View view = View.inflate(getActivity(), R.layout.fusion_popwindow_my, null);
        myPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        myPopWindow.setOutsideTouchable(true);
        myPopWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup and the back key can
        // dismiss it.
        myPopWindow.setBackgroundDrawable(new BitmapDrawable());
        myPopWindow.setTouchable(true);
        myPopWindow.setAnimationStyle(R.style.AnimTop_PopWindow_FusionSel);
        myPopWindow.showAsDropDown(viewall, 0, 0);
        myPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, -90);// 设置菜单在底部显示
        myPopWindow.update();

        // Tab switching inside the popup: tapping the tab that is already selected closes the
        // popup, and tapping another tab selects it and shows only its panel. Only the class and
        // type tabs update selNum.
        View.OnClickListener popOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_class_pop:
                        if (btn_class_pop.isSelected()) {
                            myPopWindow.dismiss();
                        } else {
                            selNum = 1;
                            btn_class_pop.setSelected(true);
                            btn_type_pop.setSelected(false);
                            btn_time_pop.setSelected(false);
                            rl_phone_pop.setSelected(false);
                            linear_class.setVisibility(View.VISIBLE);
                            linear_type.setVisibility(View.GONE);
                            linear_time.setVisibility(View.GONE);
                            linear_phone.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.btn_type_pop:
                        if (btn_type_pop.isSelected()) {
                            myPopWindow.dismiss();
                        } else {
                            selNum = 2;
                            btn_class_pop.setSelected(false);
                            btn_type_pop.setSelected(true);
                            btn_time_pop.setSelected(false);
                            rl_phone_pop.setSelected(false);
                            linear_class.setVisibility(View.GONE);
                            linear_type.setVisibility(View.VISIBLE);
                            linear_time.setVisibility(View.GONE);
                            linear_phone.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.btn_time_pop:
                        if (btn_time_pop.isSelected()) {
                            myPopWindow.dismiss();
                        } else {
                            btn_class_pop.setSelected(false);
                            btn_type_pop.setSelected(false);
                            btn_time_pop.setSelected(true);
                            rl_phone_pop.setSelected(false);

                            linear_class.setVisibility(View.GONE);
                            linear_type.setVisibility(View.GONE);
                            linear_time.setVisibility(View.VISIBLE);
                            linear_phone.setVisibility(View.GONE);
                        }
                        break;

                    // view_pace is the area of the popup outside the panels; tapping it closes the
                    // popup.
                    case R.id.view_pace:
                        myPopWindow.dismiss();
                        break;

                    case R.id.rl_phone_pop:
                        if (rl_phone_pop.isSelected()) {
                            myPopWindow.dismiss();
                        } else {
                            btn_class_pop.setSelected(false);
                            btn_type_pop.setSelected(false);
                            btn_time_pop.setSelected(false);
                            rl_phone_pop.setSelected(true);
                            linear_class.setVisibility(View.GONE);
                            linear_type.setVisibility(View.GONE);
                            linear_time.setVisibility(View.GONE);
                            linear_phone.setVisibility(View.VISIBLE);

                        }
                        break;
                    default:
                        break;
                }
            }
        };

        view_pace = (View)view.findViewById(R.id.view_pace);
        view_pace.setOnClickListener(popOnclick);

        rl_phone_pop = (RelativeLayout)view.findViewById(R.id.rl_phone_pop);
        btn_class_pop = (Button)view.findViewById(R.id.btn_class_pop);
        btn_type_pop = (Button)view.findViewById(R.id.btn_type_pop);
        btn_time_pop = (Button)view.findViewById(R.id.btn_time_pop);

        rl_phone_pop.setOnClickListener(popOnclick);
        btn_class_pop.setOnClickListener(popOnclick);
        btn_type_pop.setOnClickListener(popOnclick);
        btn_time_pop.setOnClickListener(popOnclick);

        linear_phone = (LinearLayout)view.findViewById(R.id.linear_phone);
        linear_class = (LinearLayout)view.findViewById(R.id.linear_class);
        linear_type = (LinearLayout)view.findViewById(R.id.linear_type);
        linear_time = (LinearLayout)view.findViewById(R.id.linear_time);

        // All panels start hidden, and the branch below shows exactly one of them for selPosition
        // 1 to 4; any other value leaves every panel hidden.
        linear_phone.setVisibility(View.GONE);
        linear_class.setVisibility(View.GONE);
        linear_type.setVisibility(View.GONE);
        linear_time.setVisibility(View.GONE);

        if (selPosition == 1) {
            btn_class_pop.setSelected(true);
            btn_type_pop.setSelected(false);
            btn_time_pop.setSelected(false);
            rl_phone_pop.setSelected(false);
            linear_class.setVisibility(View.VISIBLE);
        } else if (selPosition == 2) {
            btn_class_pop.setSelected(false);
            btn_type_pop.setSelected(true);
            btn_time_pop.setSelected(false);
            rl_phone_pop.setSelected(false);
            linear_type.setVisibility(View.VISIBLE);
        } else if (selPosition == 3) {
            btn_class_pop.setSelected(false);
            btn_type_pop.setSelected(false);
            btn_time_pop.setSelected(true);
            rl_phone_pop.setSelected(false);
            linear_time.setVisibility(View.VISIBLE);
        } else if (selPosition == 4) {
            btn_class_pop.setSelected(false);
            btn_type_pop.setSelected(false);
            btn_time_pop.setSelected(false);
            rl_phone_pop.setSelected(true);
            linear_phone.setVisibility(View.VISIBLE);
        }

        // Camera panel: post a status, upload a work, or close. Each choice records an analytics
        // event and then closes the popup.
        View.OnClickListener phoneOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_zhuangtai:
                        StatService.onEvent(context, "fusionlist_xiangji_zhuangtai", "时光轴_相机_发表状态", 1);
                        Intent intent1 = new Intent(getActivity(), FusionPostActivity.class);
                        startActivity(intent1);
                        myPopWindow.dismiss();
                        break;
                    case R.id.rl_works:
                        StatService.onEvent(context, "fusionlist_xiangji_zuopin", "时光轴_相机_上传作品", 1);
                        Intent intent = new Intent(getActivity(), MyBookActivity.class);
                        startActivity(intent);
                        myPopWindow.dismiss();
                        break;
                    case R.id.rl_close:
                        myPopWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        rl_zhuangtai = (RelativeLayout)view.findViewById(R.id.rl_zhuangtai);
        rl_works = (RelativeLayout)view.findViewById(R.id.rl_works);
        rl_close = (RelativeLayout)view.findViewById(R.id.rl_close);

        rl_zhuangtai.setOnClickListener(phoneOnclick);
        rl_works.setOnClickListener(phoneOnclick);
        rl_close.setOnClickListener(phoneOnclick);
        // The "全部" row is inflated again for each popup, because a header view belongs to one
        // ListView and the previous list went away with the old popup. It is highlighted when the
        // last pick was that row, i.e. classPosition 0.
        popHeadView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.fusion_sel_class_list_item, null);
        popAll = (TextView)popHeadView.findViewById(R.id.tv);
        popAll.setText("全部");
        if (classPosition == 0) {
            popAll.setTextColor(Color.parseColor("#22ccdb"));
        } else {
            popAll.setTextColor(Color.parseColor("#9c9c9c"));
        }
        listview_class = (ListView)view.findViewById(R.id.listview_class);
        listview_class.addHeaderView(popHeadView);
        // Choosing a class switches to filtered mode and remembers the position. Position 0 means
        // every class within the current state tab. Position p picks class index p - 1 from the
        // list that matches classType: classListNow, classListOver or the full classList. The load
        // then runs with the current type filter.
        listview_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isAllData = false;
                classPosition = position;
                if (position == 0) {
                    moocClassId = null;
                    if (classType == 1) {
                        classTypeString = "正在进行";
                    } else if (classType == 2) {
                        classTypeString = "已结束";
                    } else if (classType == 3) {
                        classTypeString = null;
                    }
                    moocClassId = null;
                    getShaiXuanFromServer(1, null, typeType, 0);
                } else if (classType == 1) {
                    classTypeString = "进行中";
                    moocClassId = "" + classListNow.get(position - 1).getMoocClassId();
                    getShaiXuanFromServer(1, moocClassId, typeType, 0);
                } else if (classType == 2) {
                    classTypeString = "已结束";
                    moocClassId = "" + classListOver.get(position - 1).getMoocClassId();
                    getShaiXuanFromServer(1, moocClassId, typeType, 0);
                } else if (classType == 3) {
                    classTypeString = null;
                    moocClassId = "" + classList.get(position - 1).getMoocClassId();
                    getShaiXuanFromServer(1, moocClassId, typeType, 0);
                }
                myPopWindow.dismiss();
            }
        });

        // The state tabs re-bind the class list. Moving to a different state clears the chosen
        // class, because its position and id belong to the other list. Re-selecting the current
        // state keeps them, so the adapter can still mark the chosen row.
        rb_all = (RadioButton)view.findViewById(R.id.rb_all);
        rb_jinxing = (RadioButton)view.findViewById(R.id.rb_jinxing);
        rb_jieshu = (RadioButton)view.findViewById(R.id.rb_jieshu);
        radioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all:
                        if (classType != 3) {
                            classPosition = -1;
                            moocClassId = null;
                        }
                        classType = 3;
                        setCommDateListView(classList, classPosition);
                        break;
                    case R.id.rb_jinxing:
                        if (classType != 1) {
                            classPosition = -1;
                            moocClassId = null;
                        }
                        classType = 1;
                        setCommDateListView(classListNow, classPosition);
                        break;
                    case R.id.rb_jieshu:
                        if (classType != 2) {
                            classPosition = -1;
                            moocClassId = null;
                        }
                        classType = 2;
                        setCommDateListView(classListOver, classPosition);
                        break;
                }
            }
        });
        // Fills the class list for the state last used. The ongoing list is set directly; for
        // ended or all, checking the radio button calls the listener above, which fills the list
        // without clearing the choice because classType does not change.
        if (classType == 1) {
            setCommDateListView(classListNow, classPosition);
        } else if (classType == 2 && classPosition != -1) {
            rb_jieshu.setChecked(true);
        } else if (classType == 3 && classPosition != -1) {
            rb_all.setChecked(true);
        }

        // Type panel: "作品", "动态" or all types. Each one stores typeSet and typeType for the next
        // popup and later pulls, and then runs a filtered first-page load that keeps the chosen
        // class id.
        View.OnClickListener typeOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rel_dushu:
                        isAllData = false;
                        typeSet = 1;
                        typeType = "作品";
                        tv_dushuzuopin.setSelected(true);
                        getShaiXuanFromServer(2, moocClassId, "作品", 0);
                        myPopWindow.dismiss();
                        break;
                    case R.id.rel_other:
                        isAllData = false;
                        typeSet = 2;
                        typeType = "动态";
                        tv_other.setSelected(true);
                        getShaiXuanFromServer(2, moocClassId, "动态", 0);
                        myPopWindow.dismiss();
                        break;
                    case R.id.rel_alltype:
                        isAllData = false;
                        typeSet = 3;
                        tv_alltype.setSelected(true);
                        typeType = null;
                        getShaiXuanFromServer(2, moocClassId, null, 0);
                        myPopWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        tv_dushuzuopin = (TextView)view.findViewById(R.id.tv_dushuzuopin);
        tv_other = (TextView)view.findViewById(R.id.tv_other);
        tv_alltype = (TextView)view.findViewById(R.id.tv_alltype);

        rel_dushu = (RelativeLayout)view.findViewById(R.id.rel_dushu);
        rel_other = (RelativeLayout)view.findViewById(R.id.rel_other);
        rel_alltype = (RelativeLayout)view.findViewById(R.id.rel_alltype);

        rel_dushu.setOnClickListener(typeOnclick);
        rel_other.setOnClickListener(typeOnclick);
        rel_alltype.setOnClickListener(typeOnclick);

        img_dushu = (ImageView)view.findViewById(R.id.img_dushu);
        img_other = (ImageView)view.findViewById(R.id.img_other);
        img_alltype = (ImageView)view.findViewById(R.id.img_alltype);

        // Marks the type chosen last (typeSet 1 to 3) with its check icon and the highlight color,
        // and shows all three in the grey color when typeSet is 0.
        if (typeSet == 1) {
            img_dushu.setVisibility(View.VISIBLE);
            img_other.setVisibility(View.GONE);
            img_alltype.setVisibility(View.GONE);
            tv_dushuzuopin.setTextColor(Color.parseColor("#22ccdb"));
            tv_other.setTextColor(Color.parseColor("#9c9c9c"));
            tv_alltype.setTextColor(Color.parseColor("#9c9c9c"));
        } else if (typeSet == 2) {
            img_dushu.setVisibility(View.GONE);
            img_other.setVisibility(View.VISIBLE);
            img_alltype.setVisibility(View.GONE);
            tv_dushuzuopin.setTextColor(Color.parseColor("#9c9c9c"));
            tv_other.setTextColor(Color.parseColor("#22ccdb"));
            tv_alltype.setTextColor(Color.parseColor("#9c9c9c"));
        } else if (typeSet == 3) {
            img_dushu.setVisibility(View.GONE);
            img_other.setVisibility(View.GONE);
            img_alltype.setVisibility(View.VISIBLE);
            tv_dushuzuopin.setTextColor(Color.parseColor("#9c9c9c"));
            tv_other.setTextColor(Color.parseColor("#9c9c9c"));
            tv_alltype.setTextColor(Color.parseColor("#22ccdb"));
        } else {
            img_dushu.setVisibility(View.GONE);
            img_other.setVisibility(View.GONE);
            img_alltype.setVisibility(View.GONE);
            tv_dushuzuopin.setTextColor(Color.parseColor("#9c9c9c"));
            tv_other.setTextColor(Color.parseColor("#9c9c9c"));
            tv_alltype.setTextColor(Color.parseColor("#9c9c9c"));
        }
    }

    /**
     * Writes the same label on the bar's class button and on the popup's class tab; btn_class_pop
     * is only bound once a popup has been built.
     */
    private void setClassName(String cName) {
        btn_class.setText("" + cName);
        btn_class_pop.setText("" + cName);
    }

    /**
     * Fills the popup class list with the given list and the selected position, so the adapter can
     * mark the chosen row. It clears the adapter when the full classList is empty, whichever list
     * is passed.
     */
    private void setCommDateListView(List<ClassListEntity> list, long position) {
        if (list != null && classList.size() > 0) {
            classAdapter = new FusionSelClassAdapter(context, list, position);
            listview_class.setAdapter(classAdapter);
            classAdapter.notifyDataSetChanged();
        } else {
            listview_class.setAdapter(null);
        }
    }
}
