/*
 * Shows the current member's saved courses in a pull-to-refresh list, and opens a course's detail
 * screen when a row is tapped. onCreateView reads the member number from local storage, wires the
 * views in initView, and then fetches once through getDataFromServer. The xUtils callback closes
 * the progress dialog. Only a non-empty body that matches none of the listed literal bodies is
 * parsed into collectBean and copied into list. Header and footer pulls only end their animations,
 * and the footer also shows a toast, so neither fetches again.
 */
package com.zalletra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.adapters.CollectAdapter;
import com.zalletra.bean.CollectBean;
import com.zalletra.main.BookDetailActivityT;
import com.zalletra.main.R;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public class CollectFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private View view;

    /**
     * Held per instance; each onCreateView replaces it with the current
     * activity.
     */
    private Context context;

    private static int pageSize = 10;//默认一页是10 条
    /**
     * Sent as the "page" body parameter; nothing in this class changes it from 1.
     */
    private int pageNum = 1;

    private ListView listView;
    /**
     * Backs CollectAdapter; it is cleared at the start of each fetch and refilled from
     * collectBean.getCollectList().
     */
    private List<CollectBean.CollectListEntity> list = new ArrayList<>();
    private PullToRefreshView main_pull_refresh;
    private boolean refresh = false;//是否刷新
    private CollectAdapter adapter;
    private TextView tv_no_msg;

    /**
     * Last parsed response; the row-click handler indexes its collect list by the clicked
     * position, so it must be set before any row can be tapped.
     */
    private CollectBean collectBean;
    private DialogProgressHelper dialogProgressHelper;
    private RelativeLayout rela_nodate;

    private String url;
    // 本地用户数据
    String regNumber = null;
    String myResult = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_my_dingdan, container, false);
        context = getActivity();
        // The stored member number goes into both the URL query and the request body as memberId.
        regNumber = StoreUtils.getProperty(context, "KEY_REG_NUMBER");
        initView();
        getDataFromServer();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_no_msg = (TextView) view.findViewById(R.id.tv_no_msg);
        tv_no_msg.setText("好孤独，还没有收藏课程!");
        rela_nodate = (RelativeLayout) view.findViewById(R.id.rela_nodate);
        listView = (ListView) view.findViewById(R.id.listView);
        // While the adapter is unset or empty, the ListView shows the no-data layout in its place.
        listView.setEmptyView(rela_nodate);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context,
                        BookDetailActivityT.class);
                // The position lines up with list because list was cleared and then filled by
                // addAll from this same collection, in the same order.
                intent.putExtra("title", collectBean.getCollectList().get(position).getProductName());
                intent.putExtra("courseId", "" + collectBean.getCollectList().get(position).getProductId());
                intent.putExtra("courseCover", collectBean.getCollectList().get(position).getShowImageUrl());
                intent.putExtra("courseStartTime", collectBean.getCollectList().get(position).getStartTime());
                intent.putExtra("createDate", collectBean.getCollectList().get(position).getStartTime());
                intent.putExtra("courseGradeGroup",collectBean.getCollectList().get(position).getCourseGradeGroup());
                startActivity(intent);

            }
        });
        main_pull_refresh = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh);
        main_pull_refresh.setOnHeaderRefreshListener(this);
        main_pull_refresh.setOnFooterRefreshListener(this);
    }

    /**
     * 从网络获取收藏数据
     */
    private void getDataFromServer() {
        // Empties the backing list before the request so a later success shows only the new
        // response's items.
        list.clear();//先清空
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);

        // memberId is put in the query string here as well as in the body parameters below.
        String url = ServiceUtils.SERVICE_COLHTTPS_ADDR + "collect/mobile/queryCollectList.do?memberId=" + regNumber;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", regNumber);
        params.addBodyParameter("page", pageNum + "");
        params.addBodyParameter("pageSize", "10");
        //发送请求
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // An empty body leaves the screen as it is; only the progress dialog has been
                // closed.
                if (!responseInfo.result.equals("")) {
                    // Responses are matched as exact literal strings, so a body with extra
                    // whitespace falls through to JSON parsing.
                    if (responseInfo.result.equals("[{\"error\":0}]")) {
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    } else if (responseInfo.result.equals("[{\"error\":1}]") || responseInfo.result.equals("[]") || responseInfo.result.equals("[{\"error\":10}]") || responseInfo.result.equals("[{\"error\":11}]")) {
                        // 无数据或出错时不做处理
                    } else {
                        // If parsing yields null, the no-data layout stays and no adapter is set.
                        collectBean = JsonUtil.parseJsonToBean(responseInfo.result, CollectBean.class);
                        Log.e(">>>>>>>", String.valueOf(collectBean));
                        if (collectBean != null) {
                            rela_nodate.setVisibility(View.GONE);
                            list.addAll(collectBean.getCollectList());//添加收藏集合

                            // The cast holds because list is created as an ArrayList at its
                            // declaration.
                            adapter = new CollectAdapter(context, (ArrayList<CollectBean.CollectListEntity>) list, regNumber);
                            listView.setAdapter(adapter);
                            // Ends any header or footer pull animation once the data is shown.
                            main_pull_refresh.onFooterRefreshComplete();
                            main_pull_refresh.onHeaderRefreshComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure only logs and closes the dialog; the user sees no message.
                Log.e("address", "错误======" + s);
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refresh = false;
        // Paging is not done, so every footer pull gives this toast and stops the animation.
        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
        main_pull_refresh.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh = true;
        // A header pull ends at once without calling getDataFromServer.
        main_pull_refresh.onHeaderRefreshComplete();
    }


}
