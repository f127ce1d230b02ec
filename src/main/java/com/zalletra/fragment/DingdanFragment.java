/*
 * Lists the member's orders, refetching them each time the fragment resumes, and lets an order be
 * cancelled after a confirmation dialog raised by a "quxiao" broadcast. initView registers
 * MyTetReceiver on the activity context and onDestroyView unregisters it, so these two calls must
 * stay paired whenever the view is recreated. Fetching and cancelling both go through MyAsyncTask.
 * In each, doInBack stores the HTTPS response in the shared myResult field and postTask reads it
 * from there. A cancel sends orderState=9 for the order at the broadcast's position; on the exact
 * success body, it sets that local item's state to 9 and redraws.
 */
package com.zalletra.fragment;

import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.zalletra.adapters.DingdanAdapter;
import com.zalletra.bean.Dingdan;
import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogDoubleHelper;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class DingdanFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private View view;

    /**
     * Set by each onCreateView to the current activity.
     */
    private Context context;

    private static int pageSize = 10;//默认一页是10 条
    private int pageNum = 1;

    private ListView listView;
    /**
     * Backs DingdanAdapter; it is cleared and refilled on each fetch, and the positions carried by
     * cancel broadcasts index into it.
     */
    private ArrayList<Dingdan> list = new ArrayList<>();
    private PullToRefreshView main_pull_refresh;
    private boolean refresh = false;//是否刷新
    private DingdanAdapter adapter;
    private DialogDoubleHelper dialog;

    private DialogProgressHelper dialogProgressHelper;
    private RelativeLayout rela_nodate;

    /**
     * Each onCreateView creates and registers a new receiver, replacing this reference, which
     * onDestroyView then unregisters.
     */
    private MyTetReceiver myReceiver2;
    private String url;
    // 本地用户数据
    String regNumber = null;
    String myResult = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_my_dingdan, container, false);
        context = getActivity();
        regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
        // No fetch happens here; onResume loads the orders, which also covers the first display.
        initView();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rela_nodate = (RelativeLayout) view.findViewById(R.id.rela_nodate);

        //注册广播
        myReceiver2 = new MyTetReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("quxiao");
        // Registered on the activity, so it outlives the view unless onDestroyView unregisters it.
        context.registerReceiver(myReceiver2, filter2);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setEmptyView(rela_nodate);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,
                        BookDetailActivityT.class);
                // Reads list directly; only the first course bean of each order is used, so
                // getCourseBean() must not be empty.
                Dingdan dingdan = list.get(position);
                intent.putExtra("title", dingdan.getCourseBean().get(0).getProductName());
                intent.putExtra("courseId", "" + dingdan.getCourseBean().get(0).getProductId());
                intent.putExtra("courseCover", dingdan.getCourseBean().get(0).getShowImageUrl());
                intent.putExtra("courseStartTime", dingdan.getCourseBean().get(0).getStartTime());
                intent.putExtra("courseGradeGroup", dingdan.getCourseBean().get(0).getCourseGradeGroup());
                intent.putExtra("productCourseId", "" + dingdan.getProductCourseId());
                // Only state 0 maps to isStart 0; any other state maps to 1, so an order set to 9
                // by a cancel opens with 1.
                if (dingdan.getOrderState() == 0) {
                    intent.putExtra("isStart", 0);
                } else {
                    intent.putExtra("isStart", 1);
                }
                // Records an analytics event whose label includes the book name, with a count of
                // 1.
                StatService.onEvent(context, "my_dingdan_item",
                        "我的订单书名" + dingdan.getCourseBean().get(0).getProductName(), 1);
                startActivity(intent);

            }
        });
        main_pull_refresh = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh);
        main_pull_refresh.setOnHeaderRefreshListener(this);
        main_pull_refresh.setOnFooterRefreshListener(this);
    }

    /**
     * 从网络获取订单数据
     */
    private void getDataFromServer() {
        // Cleared so postTask cannot read a body left over from an earlier task.
        myResult = null;
        // The no-data layout stays visible until a non-empty parsed list hides it.
        rela_nodate.setVisibility(View.VISIBLE);
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        list.clear();//先清空
        // Notifying after the clear removes the old rows while the new request runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        final String url = ServiceUtils.SERVICE_PAYHTTPS_ADDR + "pay_mobile/pay_query_mobile/v1/get_orderInfo_list.do?memberId=" + regNumber;

        new MyAsyncTask() {
            @Override
            public void preTask() {

            }

            @Override
            public void doInBack() {
                // The third argument is the certificate address passed to the HTTPS helper.
                myResult = HttpsHelper.requestHTTPSPage(context, url, ServiceUtils.SERVICE_CERHTTPS_ADDR);
                if (myResult != null) {
                    Log.e("paysuccess>>>>>>", url + "");
                    Log.e("success", myResult + ">>>>>>");
                }
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                Log.e("wei", "onSuccess" + url + "++++" + myResult);
                // myResult is null when the helper returned null, and that case is skipped here.
                if (myResult != null && !myResult.equals("")) {
                    if (myResult.equals("[{\"error\":0}]")) {
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    } else if (myResult.equals("[{\"error\":1}]") || myResult.equals("[]") || myResult.equals("[{\"error\":10}]") || myResult.equals("[{\"error\":11}]")) {
                        // 无数据或出错时不做处理
                    } else {
                        List<Dingdan> item = JsonUtil.parseJsonToList(myResult, new TypeToken<List<Dingdan>>() {
                        }.getType());
                        // An empty or unparsable list leaves the no-data layout showing and the
                        // old adapter in place.
                        if (item != null && item.size() > 0) {
                            rela_nodate.setVisibility(View.GONE);
                            list.clear();
                            list.addAll(item);
                            // A new adapter is built over the same list object on each successful
                            // fetch.
                            adapter = new DingdanAdapter(context, list, regNumber);
                            adapter.notifyDataSetChanged();
                            listView.setAdapter(adapter);
                        }
                    }
                }
            }
        }.execute();




    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the detail screen reloads the list with updated
        // order states.
        getDataFromServer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(myReceiver2);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refresh = false;
        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
        main_pull_refresh.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh = true;
        main_pull_refresh.onHeaderRefreshComplete();
    }

    //向服务器修改为取消状态
    private void closeDingdanServer(final int position) {
        // Out-of-range positions are ignored without any message.
        if (position < 0 || position >= list.size()) {
            return;
        }
        myResult = null;

        // Stored in the field so doInBack can read it. For example, orderSn A1 and member 42 give
        // "...update_orderInfo.do?orderSn=A1&memberId=42&orderState=9".
        url = ServiceUtils.SERVICE_PAYHTTPS_ADDR + "pay_mobile/pay/update_orderInfo.do?orderSn=" + list.get(position).getOrderSn() + "&memberId=" + regNumber + "&orderState=9";
        new MyAsyncTask() {
            @Override
            public void preTask() {

            }

            @Override
            public void doInBack() {
                myResult = HttpsHelper.requestHTTPSPage(context, url, ServiceUtils.SERVICE_CERHTTPS_ADDR);
                if (myResult != null) {
                    Log.e("success", myResult + ">>>>>>");
                }
            }

            @Override
            public void postTask() {
                Log.e("wei", "上传onSuccess" + list.get(position).getOrderSn());
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Only the exact body {"success":"3"} changes anything; null, empty and the other
                // listed bodies do nothing. Here the bodies are compared without the surrounding
                // brackets used when fetching.
                if (myResult == null || myResult.equals("") || myResult.equals("{\"error\":0}")) {
                } else if (myResult.equals("[]") || myResult.equals("[{\"error\":\"2\"}]")) {
                } else if (myResult.equals("{\"success\":\"3\"}")) {
                    Toast.makeText(context, "订单已取消", Toast.LENGTH_SHORT).show();
                    // Updates the local copy instead of refetching; for example, the order at
                    // position 2 becomes state 9, and the adapter redraws that row.
                    list.get(position).setOrderState(9);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();


    }

    /**
     * 取消订单接受器
     */
    public class MyTetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("quxiao".equals(action)) {
                // A missing extra yields -1, which the range check below rejects.
                final int position = intent.getIntExtra("position", -1);
                if (position < 0 || position >= list.size()) {
                    return;
                }
                // The dialog is built on the receiver's Context argument, and the field keeps the
                // latest one.
                dialog = new DialogDoubleHelper(context);
                dialog.setLeftTxt("确定");
                dialog.setRightTxt("取消");
                dialog.setMsgTxt("确定取消订单吗？");
                dialog.setDialogOnclickListener(new DialogDoubleHelper.DialogDoubleHelperOnclickListener() {
                    @Override
                    public void setLeftOnClickListener(Dialog dialog) {
                        // The left button ("确定") sends the cancel request for the captured
                        // position; the right button only closes the dialog.
                        closeDingdanServer(position);
                        dialog.dismiss();
                    }

                    @Override
                    public void setRightOnClickListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }
}
