/*
 * Shows a group's chat history, fetched page by page from the message server. onCreate reads the
 * group id from the intent and the stored account, builds the views, then requests page 1. Each
 * pull-to-refresh with the list at the top waits one second and requests the next page. Every
 * successful page is inserted at the front of one shared message list, and a new adapter is bound
 * over it. Voice playback started from the list is stopped when the activity pauses.
 */
package com.easemob.hx.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.hx.adapter.CheckHostiryMessageAdapter;
import com.easemob.hx.adapter.VoicePlayClickListenerThree;
import com.easemob.hx.domain.CheckHositiryMsgBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.main.R;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckAllHistoryActivity extends Activity implements View.OnClickListener{
    private Context context;
    private String groupId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private RelativeLayout recording_container;
    private ImageButton main_top_left;
    private CheckHostiryMessageAdapter adapter;
    /**
     * Set to false once the last parsed response has getPageSize() equal to getPageCount(); after
     * that, every pull only shows the no-more-messages toast.
     */
    private boolean haveMoreData = true;
    private boolean isloading;
    /**
     * Despite the name, this is the page number sent as the page parameter; it starts at 1 and is
     * incremented before each refresh request.
     */
    private int pageSize=1;
    private static DialogProgressHelper dialogProgressHelper;
    /**
     * Accumulates every loaded message; each newly fetched page is inserted at index 0, so
     * later-fetched pages sit above earlier ones.
     */
    private List<CheckHositiryMsgBean.HstyEMMessage> list=new ArrayList<>();
    public String playMsgId;
    private String hxAccount;
    /**
     * Most recently parsed response; the refresh handler reads it to decide whether more pages
     * remain.
     */
    private CheckHositiryMsgBean checkHositiryMsgBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_allhsy);
        groupId = getIntent().getStringExtra("groupId");
        LogUtil.e("历史", groupId);
        context=this;
        hxAccount = StoreUtils.getProperty(context, "hxacount");
        initView();
        initData(pageSize);

    }


    private void initView(){
        recording_container = (RelativeLayout) findViewById(R.id.recording_container);
        main_top_left= (ImageButton)findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.name);
        // The title is the group name looked up in the chat SDK's group manager by the groupId
        // from the intent.
        title.setText(EMGroupManager.getInstance().getGroup(groupId).getGroupName());
        listView= (ListView) findViewById(R.id.list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Defers the load check by one second, posting it through a handler on the thread
                // that received the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Loads more only when the first row is visible, no load is flagged and
                        // more pages are expected; for example, after page 3 a pull requests page
                        // 4.
                        if (listView.getFirstVisiblePosition() == 0 && !isloading  && haveMoreData) {
                            try {
                                pageSize++;
                                initData(pageSize);
                            } catch (Exception e1) {
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }

                            // This reads the response held from an earlier request, because
                            // initData only starts the request and returns before its own response
                            // arrives.
                            if(checkHositiryMsgBean!=null && checkHositiryMsgBean.getPageSize()==checkHositiryMsgBean.getPageCount()){
                                haveMoreData=false;
                            }
                            isloading = false;

                        } else {
                            Toast.makeText(CheckAllHistoryActivity.this, getResources().getString(R.string.no_more_messages),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Stops the spinner after either branch; the exception path stops it
                        // itself before returning.
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }, 1000);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_top_left:
                finish();
                break;
        }
    }


    /**
     * Requests one page of this group's history and shows a progress dialog until the request
     * ends; on success, the page is merged into the shared list.
     */
    private void initData(final int num){
        HttpUtils http = new HttpUtils();
        LogUtil.e("www",num+"");
        // The dialog handle is kept in a static field, so both callbacks close whichever dialog
        // was opened most recently.
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        String url=ServiceUtils.SERVICE_MSG_ADDR+"msg/mobile/V2/queryChatHistoryByGroupId.do.do?groupId="+groupId+"&page="+num;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("www", responseInfo.result);
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                String respose = responseInfo.result;
                LogUtil.e("历史", respose);
                checkHositiryMsgBean=JsonUtil.parseJsonToBean(respose,CheckHositiryMsgBean.class);

                // Code "0" means success; any other code shows recording_container and leaves the
                // list unchanged.
                if (checkHositiryMsgBean.getCode().equals("0")) {
                    recording_container.setVisibility(View.GONE);
                    List<CheckHositiryMsgBean.HstyEMMessage> messages = checkHositiryMsgBean.getList();
                    // An empty page leaves the list and the current adapter as they are.
                    if(messages.size()>0){
                        // Puts the fetched page ahead of everything loaded before; a fresh adapter
                        // is built each time over the same list.
                        list.addAll(0,messages);
                        adapter =new CheckHostiryMessageAdapter(CheckAllHistoryActivity.this,groupId,2,list,hxAccount);
                        listView.setAdapter(adapter);
                    }
                } else {
                    recording_container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure only the dialog is closed; the page counter keeps its incremented
                // value, so the next pull asks for the page after it.
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                LogUtil.e("www", s);

            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // 停止语音播放
        if (VoicePlayClickListenerThree.isPlaying && VoicePlayClickListenerThree.currentPlayListener != null)
            VoicePlayClickListenerThree.currentPlayListener.stopPlayVoice();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
