/*
 * Shows the total score and per-question results of an evaluation in a list, under a header that
 * holds the title and the score. When the "type" extra is "1", the questions come from a JSON bean
 * in the intent and the score is summed locally from the answers passed with it. Any other type
 * fetches the results for productCourseId and memberId from the server. In both paths, a stored
 * qqBindStatus of "0" then starts PerfectActivity06. The share button opens a one-key share panel
 * and ignores quick repeat taps.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalletra.adapters.EvalResultAdapter;
import com.zalletra.adapters.EvalResultAdapterNew;
import com.zalletra.bean.EvaluatResultBean;
import com.zalletra.bean.EvaluatingBean;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluatResultActivity extends Activity implements View.OnClickListener {
    private EvalResultAdapter adapter;
    private EvalResultAdapterNew adapterS;
    private TextView tv_close;
    private Button tv_share;
    private LinearLayout headerView;
    private ListView listView;
    private String memberId = null;
    /**
     * Questions taken from the intent bean; entry i pairs with entry i of userAnsList.
     */
    private List<EvaluatingBean.DataEntity> list = new ArrayList<>();
    private List<EvaluatResultBean.DataEntity.EvaluationQuestionsListEntity> listS = new ArrayList<>();


    private List<String> userAnsList = new ArrayList<>();
    private List<String> rightAnsList = new ArrayList<>();
    private String title;
    private TextView tv_option_title;
    /**
     * Running total for the local path; it starts at 0 and is added to only once, by initDate.
     */
    private int allScore = 0;


    private EvaluatingBean evaluatingBean;
    private EvaluatResultBean evaluatingBeanS;
    private String type;
    private ImageButton main_img_left;
    private TextView main_tv_title;
    private String beanString;
    private DialogProgressHelper dialogProgressHelper;
    private TextView tv_score;
    private String url;
    private String productCourseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluating_result);
        memberId = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        productCourseId = getIntent().getStringExtra("productCourseId");
        // initView must come first, because both branches below write to tv_score and listView.
        initView();
        if ("1".equals(type)) {
            userAnsList = getIntent().getStringArrayListExtra("userans");
            beanString = getIntent().getStringExtra("bean");
            // The bean extra is parsed into EvaluatingBean, and its data list becomes the question
            // list scored in initDate.
            evaluatingBean = JsonUtil.parseJsonToBean(beanString, EvaluatingBean.class);
            list = evaluatingBean.getData();
            initDate();
        } else {
            getServecData();
        }


    }

    private void initView() {
        main_img_left = (ImageButton) findViewById(R.id.main_img_left);
        main_img_left.setOnClickListener(this);
        main_tv_title = (TextView) findViewById(R.id.main_tv_title);
        main_tv_title.setText("测评结果");
        tv_share = (Button) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_evaluating_result, null);
        tv_option_title = (TextView) headerView.findViewById(R.id.tv_option_title);
        tv_score = (TextView) headerView.findViewById(R.id.tv_score);
        tv_option_title.setText(title + "");
        listView = (ListView) findViewById(R.id.listView);
        // The header is added before any adapter is set, which older ListView versions require; it
        // then scrolls together with the rows.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initDate() {

        // Loops over the question list, so userAnsList needs at least as many entries. Example:
        // scores 5, 5 and 10 with correct answers A, B, C and user answers A, C, C give 5 + 10 =
        // 15, shown as 15分.
        for (int i = 0; i < list.size(); i++) {
            if (userAnsList.get(i).equals(list.get(i).getAnswer())) {

                allScore = allScore + list.get(i).getScore();
            }
        }
        tv_score.setText(allScore + "分");
        adapter = new EvalResultAdapter(this, list, userAnsList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Checked after the adapter is set, so PerfectActivity06 opens on top of the results just
        // shown.
        if ("0".equals(StoreUtils.getProperty(this, "qqBindStatus"))) {
            startActivity(new Intent(EvaluatResultActivity.this, PerfectActivity06.class));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //添加百度统计相关代码(统计用户使用时间)
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //添加百度统计相关代码(统计用户使用时间)
        StatService.onPause(this);
    }

    public void getServecData() {
        dialogProgressHelper = AbDialogUtil.showProcessDialog(this, null);
        // The query carries productCourseId from the intent and memberId from stored properties.
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/evaluation/get_evaluation_results.do?productCourseId=" + productCourseId
                + "&memberId=" + memberId;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // The dialog is closed first, so it goes away whatever return code the server
                // sends.
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                evaluatingBeanS = JsonUtil.parseJsonToBean(responseInfo.result.toString(), EvaluatResultBean.class);
                // Only return code 0 fills the screen; the total comes from the server instead of
                // being summed here, and the server's question list gets its own adapter type.
                if (evaluatingBeanS.getReturnCode() == 0) {
                    tv_score.setText(evaluatingBeanS.getData().getTotalScore() + "分");
                    listS =evaluatingBeanS.getData().getEvaluationQuestionsList();
                    adapterS = new EvalResultAdapterNew(EvaluatResultActivity.this, listS);
                    listView.setAdapter(adapterS);
                    adapterS.notifyDataSetChanged();
                }
                // Runs whatever the return code is, unlike the list update above.
                if ("0".equals(StoreUtils.getProperty(EvaluatResultActivity.this, "qqBindStatus"))) {
                    startActivity(new Intent(EvaluatResultActivity.this, PerfectActivity06.class));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the dialog closes and a short message is shown.
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                Toast.makeText(EvaluatResultActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_img_left:
                finish();
                break;
            case R.id.tv_close:
                finish();
                break;

            case R.id.tv_share:
                // Taps within 1300 ms of the last accepted one are dropped. After a tap at 10000
                // ms, one at 10800 (800 apart) is ignored and one at 11400 (1400 apart) opens the
                // panel. lastClick starts at 0, so the first tap always passes.
                if (System.currentTimeMillis() - lastClick <= 1300) {
                    return;
                }
                lastClick = System.currentTimeMillis();
                onekeyShare();
                /***一键分享功能（分享好友）*/
                break;
        }
    }

    long lastClick;

    /***
     * 一键分享
     */
    private void onekeyShare() {
        // Builds the share content with SSO authorization turned off, a title from the share
        // string resource, one link used for the title, page and site, a local image path and the
        // app name as site; show then opens the panel over this activity.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.share));
        //标题的超链接
        oks.setTitleUrl("http://services.readclub.example/wap/mkhxsqbj/share.html");
        oks.setText("我正在参加经典导读 邀您与我共度美好阅读时光。在这里，阅读经验丰富的高手带着孩子们一起阅读。在这里，与学霸们共同探究经典。在这里，展现每个孩子的闪光点，从此爱上阅读。快来加入我们吧！");
        oks.setImagePath("/sdcard/icon.png");//确保SDcard下面存在此张图片
        oks.setUrl("http://services.readclub.example/wap/mkhxsqbj/share.html");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://services.readclub.example/wap/mkhxsqbj/share.html");
        //启动分享入口
        oks.show(this);
    }
}
