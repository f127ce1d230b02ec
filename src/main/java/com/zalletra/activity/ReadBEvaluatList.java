/*
 * Shows the signed-in member's finished courses in a ListView placed in the pager's fl_layout
 * container, and sends taps to either the evaluating screen or the evaluation-result screen.
 * initData builds the list view, registers a receiver for the "evaluating" broadcast and starts
 * the first fetch. getALLBookDataFromServer replaces the shared list field with the parsed server
 * response, then either sets a fresh adapter or shows a centered empty-state image. The receiver
 * reruns the same fetch. Both initData and onDestroy unregister any existing receiver, so calling
 * initData again leaves only one registered.
 */
package com.zalletra.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zalletra.adapters.MyEvaluatListAdapter;
import com.zalletra.bean.MyBookbean;
import com.zalletra.main.EvaluatResultActivity;
import com.zalletra.main.EvaluatingActivity;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在已完成的-点击跳转评一评页面 ListView
 */
public class ReadBEvaluatList extends Pager {
    /**
     * Shared by the click handler, the receiver and the fetch task. The fetch replaces the object
     * itself, and the handlers read the field at event time, so they see the most recently parsed
     * list.
     */
    private List<MyBookbean> list;
    private ListView listView;
    private BroadcastReceiver broadcastReceiver;

    public ReadBEvaluatList(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void initData() {
        // Unregistering first means a repeated initData call replaces the old receiver instead of
        // adding a second one, which would start two fetches per broadcast.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        listView = new ListView(context);
        listView.setDivider(null);
        list = new ArrayList<>();
        fl_layout.removeAllViews();
        fl_layout.addView(listView);
        /*** 接收广播，刷新本activity的数据*/
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.e("fesfef", "dwaddawad");
                list.clear();
                if (listView.getAdapter() != null) {
                    ((MyEvaluatListAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
                getALLBookDataFromServer();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("evaluating");
        context.registerReceiver(broadcastReceiver, intentFilter);

        getALLBookDataFromServer();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on rows whose isEvaluation is not "Y" are ignored. For "Y" rows,
                // evaluationState "notanswer" opens EvaluatingActivity, and any other state opens
                // EvaluatResultActivity with type "2". Both screens receive the row's
                // productCourseId and courseTitle.
                if ("Y".equals(list.get(position).getIsEvaluation())){
                    if ("notanswer".equals(list.get(position).getEvaluationState())) {
                        Intent intent = new Intent(context, EvaluatingActivity.class);
                        intent.putExtra("productCourseId", list.get(position).getProductCourseId());
                        intent.putExtra("title", list.get(position).getCourseTitle());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, EvaluatResultActivity.class);
                        intent.putExtra("productCourseId", list.get(position).getProductCourseId());
                        intent.putExtra("title", list.get(position).getCourseTitle());
                        intent.putExtra("type", "2");
                        context.startActivity(intent);
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Shows the no-more-data toast only when scrolling settles with the final row on
                // screen; no further page is requested.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /***从服务器获得已完成的评一评数据*/
    private void getALLBookDataFromServer() {
        // The progress dialog opens before the request and is closed first thing in postTask,
        // whether or not rows came back.
        final DialogProgressHelper dialog = AbDialogUtil.showProcessDialog(context, null);
        // memberId comes from the stored KEY_REG_NUMBER property, and type=finished limits the
        // query to completed courses.
        final String url = ServiceUtils.SERVICE_HOME_ADDR + "personalCenter/V1/queryCoursesByMemberId.do?memberId=" + StoreUtils.getProperty(context, "KEY_REG_NUMBER") + "&type=finished";
        /**异步请求*/
        new MyAsyncTask() {
            private String respose;

            @Override
            public void preTask() {

            }

            @Override
            public void doInBack() {
                respose = HttpHelper.get(url);
                // An empty body or one of the three listed error payloads leaves list untouched.
                // After a broadcast-triggered clear it therefore stays empty, and postTask shows
                // the empty image.
                if (!respose.equals("") && !respose.equals("{\"error\":\"0\"}") && !respose.equals("{\"error\":\"1\"}") && !respose.equals("[{\"error\":\"2\"}]")) {
                    LogUtil.e("YiTiJiao", url);
                    list = (ArrayList<MyBookbean>) JsonUtil.parseJsonToList(respose, new TypeToken<List<MyBookbean>>() {
                    }.getType());
                }
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialog);
                // In the empty branch, any empty view set earlier is removed from the parent
                // before the new one is added, so repeated empty results leave a single image.
                // setEmptyView lets the ListView hide itself while its adapter has no rows.
                if (list.size() == 0) {
                    ImageView emptyView = new ImageView(context);
                    emptyView.setImageResource(R.drawable.mebook_blank_page_done);
                    FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lytp.gravity = Gravity.CENTER;
                    emptyView.setLayoutParams(lytp);
                    emptyView.setVisibility(View.VISIBLE);
                    if (listView.getEmptyView() != null) {
                        ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
                    }
                    ((ViewGroup) listView.getParent()).addView(emptyView);
                    listView.setEmptyView(emptyView);
                } else {
                    // A new adapter is built around the freshly parsed list on each non-empty
                    // result, because the list object changed and an older adapter still holds the
                    // previous one.
                    MyEvaluatListAdapter mybookbean = new MyEvaluatListAdapter(context, list);
                    listView.setAdapter(mybookbean);
                    mybookbean.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initData; without it the receiver stays registered on
        // the context after the pager is gone.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }
}
