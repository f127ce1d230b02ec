/*
 * Shows the detail of one timeline post and its comments, and lets the viewer comment, reply,
 * praise or share it. onCreate reads the viewer's stored registration number and the post and
 * author ids from the intent, then getDetailConFromServer fetches the post in the background and
 * setDataView fills the header and the comment list. Comment, reply and praise requests go out
 * through xUtils HttpUtils, and a success reloads the whole detail or just the comment list. The
 * request methods share dialogProgressHelper, dataEntity, commList and the static position and
 * isReply that showMyKeyBoard sets. Praise, sharing aside, needs a finished detail load, because
 * those click paths read dataEntity.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.FusionMyGridViewAdapter;
import com.zalletra.adapters.FusionPinglunAdapter;
import com.zalletra.bean.FusionComDetailBean;
import com.zalletra.bean.FusionCommListEntity;
import com.zalletra.bean.FusionDetailBean;
import com.zalletra.bean.FusionImgListEntity;
import com.zalletra.bean.FusionResPingBean;
import com.zalletra.bean.FusionZanResBean;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.MyGridView;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every header and toolbar view, and as both pull-to-refresh
 * listeners for main_pull_refresh.
 */
public class FusionDetailActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {



    private PullToRefreshView main_pull_refresh;
    private ImageView img_only_one;
    private Button img_zan, tijiao_comment;
    private ImageView main_tv_right, main_img_left;
    /**
     * Static, so it can be set from the static showMyKeyBoard without an instance. It holds an
     * index into commList that replyComment reads, and -1 means no comment has been picked yet.
     */
    private static int position=-1;
    private ImageView img_zan_two;
    private TextView tv_name, tv_class, tv_title, tv_detail, tv_zan_men, tv_zan_men_num;
    private DialogProgressHelper dialogProgressHelper;
    private ListView listView;
    /**
     * Post id from the launching intent; it goes into the detail, comment-list and new-comment
     * URLs.
     */
    private String timelineId;

    /**
     * Replaced by the post's image list in gotoImgShow just before that list is passed to the
     * viewer.
     */
    private List<FusionImgListEntity> imgList = new ArrayList<FusionImgListEntity>();
    /**
     * Replaced by the server's comment list on each successful load. The old list is cleared first
     * in getDetailConFromServer, and it is the list the comment adapter is built on.
     */
    private List<FusionCommListEntity> commList = new ArrayList<FusionCommListEntity>();
    private FusionResPingBean fusionResPingBean;
    /**
     * Header layout inflated in onCreate. Header widgets are looked up on it, while the input bar,
     * toolbar and list come from the activity layout.
     */
    private View view;
    private EditText et_comment;
    private FusionDetailBean fusionDetailBean;
    /**
     * Last parsed response of get_comment_list, kept only as a field; the comment list is read out
     * of it straight away.
     */
    private FusionComDetailBean comDetailBean;
    private FusionMyGridViewAdapter gridViewAdapter;
    private MyGridView mygridview;


    private Context context;
    /**
     * Recreated on every call to setCommDateListView rather than refilled.
     */
    private FusionPinglunAdapter adapter;
    /**
     * Image URLs copied from the post. It is cleared and refilled only when the new image list is
     * non-empty, so an empty list leaves the previous URLs in place.
     */
    private ArrayList<String> urlList = new ArrayList<String>();
    /**
     * Author id from the intent; it goes into the request URLs and is passed on when the name or
     * the "more" area is tapped.
     */
    private String authorMemberId;
    /**
     * Static for the same reason as position. Set by showMyKeyBoard and cleared once a reply has
     * been sent or another post opens, so only the next submit on this post is treated as a reply.
     */
    private static boolean isReply = false;
    /**
     * List position restored after a reload. It is set to the comment count before the list is
     * replaced.
     */
    int selPosition;
    private ImageView img_more;
    private RelativeLayout rl_more;
    /**
     * Cursor range read in afterTextChanged. The deletion point in the length check is based on
     * editStart.
     */
    private int editStart;
    private int editEnd;
    /**
     * Text captured in beforeTextChanged. Both the watcher and the submit button test its length
     * against 1000.
     */
    private CharSequence temp;
    private RelativeLayout rela_nodate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fusion_detail_comment);
        // Read before any request is built, because every URL that needs the viewer's id takes it
        // from regNumber.
        regNumber = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        context = this;
        // The header is inflated before initView, since initView looks up the header widgets on
        // this view.
        view = View.inflate(this, R.layout.fusion_detail_head, null);
        authorMemberId = getIntent().getStringExtra("authorMemberId");
        timelineId = getIntent().getStringExtra("timelineId");
        // Resets the static flag, so a reply chosen on an earlier post does not carry over to this
        // one.
        isReply = false;
        initView();
        initData();
    }

    private void initView() {

        img_zan = (Button) view.findViewById(R.id.img_zan);
        img_zan.setOnClickListener(this);


        img_zan_two = (ImageView) view.findViewById(R.id.img_zan_two);
        tv_name = (TextView) view.findViewById(R.id.tv_name);

        tv_name.setOnClickListener(this);

        tv_class = (TextView) view.findViewById(R.id.tv_class);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        tv_zan_men = (TextView) view.findViewById(R.id.tv_zan_men);
        tv_zan_men_num = (TextView) view.findViewById(R.id.tv_zan_men_num);
        img_more = (ImageView) view.findViewById(R.id.img_more);
        img_more.setOnClickListener(this);
        rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
        rl_more.setOnClickListener(this);

        img_only_one = (ImageView) view.findViewById(R.id.img_only_one);
        img_only_one.setOnClickListener(this);
        mygridview = (MyGridView) view.findViewById(R.id.mygridview);

        // Hidden until setDataView knows how many images the post has.
        mygridview.setVisibility(View.GONE);
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoImgShow(position);
            }
        });
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                 temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_comment.getSelectionStart();
                editEnd = et_comment.getSelectionEnd();
                // temp holds the text seen in beforeTextChanged. Above 1000 characters, the
                // characters beyond 1000 just before the cursor are removed. Example: typing at
                // position 1001 deletes the range 1000 to 1001. The cursor goes where they were.
                if (temp.length() > 1000) {
                    Toast.makeText(FusionDetailActivity.this, "字数在1000字以内", Toast.LENGTH_SHORT).show();
                    // Example: if the text reaches 1003 characters with the cursor at the end,
                    // excess is 3 and delStart is 1000, so characters 1000 to 1003 go. If the text
                    // has 1002 characters and the cursor is at 500, delStart is 498, so the two
                    // characters typed just before the cursor are removed instead.
                    int excess = s.length() - 1000;
                    int delStart = Math.max(0, Math.min(editStart, s.length()) - excess);
                    s.delete(delStart, delStart + excess);
                    int tempSelection = delStart;
                    // setText runs this watcher again, but the text is now 1000 characters and the
                    // check fails, so it does not loop. setSelection then puts the cursor back at
                    // the point of deletion.
                    et_comment.setText(s);
                    et_comment.setSelection(tempSelection);
                }
            }
        });
        tijiao_comment = (Button) findViewById(R.id.tijiao_comment);
        tijiao_comment.setOnClickListener(this);
        main_tv_right = (ImageView) findViewById(R.id.main_tv_right);
        main_tv_right.setOnClickListener(this);
        main_img_left = (ImageView) findViewById(R.id.main_img_left);
        main_img_left.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_comment_detail);
        // The header goes in before any adapter is set, which older Android versions require. The
        // header takes list row 0, so comment i sits at row i+1.
        listView.addHeaderView(view);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The same placeholder covers loading, an empty URI and a failed load. RGB_565 stores 2
        // bytes per pixel instead of 4, and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tu_zhanweitu)
                .showImageForEmptyUri(R.drawable.tu_zhanweitu)
                .showImageOnFail(R.drawable.tu_zhanweitu) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 构建完成
        // Pulling down reloads the whole detail. Pulling up only shows a toast, because comments
        // are not paged.
        main_pull_refresh = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view1);
        main_pull_refresh.setOnHeaderRefreshListener(this);
        main_pull_refresh.setOnFooterRefreshListener(this);
    }

    private void initData() {
        getDetailConFromServer();

    }

    /**
     * Null until the first successful detail load. The praise button and the image viewer
     * dereference it, so those taps assume a load has finished.
     */
    private FusionDetailBean.DataEntity dataEntity;
    String regNumber = null;

    private void setDataView() {
        // "N" means the viewer has not praised the post, and any other value, null included, shows
        // the button as selected.
        if ("N".equals(dataEntity.getIsPraise())) {
            img_zan.setSelected(false);
        } else {
            img_zan.setSelected(true);
        }
        img_zan.setText(dataEntity.getPraiseNum() + "");
        tv_name.setText(dataEntity.getNickName() + "");
        tv_title.setText(dataEntity.getTitle() + "");
        // With no class name the view turns INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (dataEntity.getClassName() != null) {
            tv_class.setText(dataEntity.getClassName() + "");
        } else {
            tv_class.setVisibility(View.INVISIBLE);
        }
        tv_detail.setText(dataEntity.getContent() + "");
        if (dataEntity.getImgList() != null && dataEntity.getImgList().size() > 0) {
            urlList.clear();
            for (int i = 0; i < dataEntity.getImgList().size(); i++) {
                urlList.add(dataEntity.getImgList().get(i).getTimelineImgUrl());
            }
        }

        // More than one image uses the grid, exactly one uses the single image view loaded through
        // ImageLoader, and none hides both.
        if (dataEntity.getImgList() != null && dataEntity.getImgList().size() > 1) {
            img_only_one.setVisibility(View.GONE);
            mygridview.setVisibility(View.VISIBLE);
            gridViewAdapter = new FusionMyGridViewAdapter(context, dataEntity.getImgList());
            mygridview.setAdapter(gridViewAdapter);
        } else if (dataEntity.getImgList() != null && dataEntity.getImgList().size() == 1) {
            img_only_one.setVisibility(View.VISIBLE);
            mygridview.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(dataEntity.getImgList().get(0).getTimelineImgUrl(), img_only_one, options);
        } else {
            img_only_one.setVisibility(View.GONE);
            mygridview.setVisibility(View.GONE);
        }

        if (dataEntity.getPraiseList() != null && dataEntity.getPraiseList().size() > 0) {
            img_zan_two.setVisibility(View.VISIBLE);

            // Joins the praisers' nicknames with commas and no trailing comma: the names A, B and
            // C give "A,B,C". The count beside them shows getPraiseNum, not the size of this list.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < dataEntity.getPraiseList().size(); i++) {
                if (i != dataEntity.getPraiseList().size() - 1) {
                    sb.append(dataEntity.getPraiseList().get(i).getNickName() + ",");

                } else {
                    sb.append(dataEntity.getPraiseList().get(i).getNickName());

                }
            }
            tv_zan_men.setText(sb);
            tv_zan_men_num.setText("共" + dataEntity.getPraiseNum() + "人");
        } else {
            tv_zan_men.setText("");
            tv_zan_men_num.setText("");
            img_zan_two.setVisibility(View.GONE);
        }
        // An empty or null comment list clears the adapter, so only the header row stays.
        if (commList != null && commList.size() > 0) {
            setCommDateListView();

        } else {
            listView.setAdapter(null);

        }
    }

    private void setCommDateListView() {
        adapter = new FusionPinglunAdapter(context, commList);
        listView.setAdapter(adapter);
        // selPosition is a row index that counts the header. Example: with 5 comments before a
        // reload, selPosition is 5, which selects the row of the fifth old comment and keeps the
        // place the user had reached.
        listView.setSelection(selPosition);
        adapter.notifyDataSetChanged();
        // Stops the pull-down indicator here too, in case this runs after a header refresh.
        main_pull_refresh.onHeaderRefreshComplete();

    }

    private void gotoImgShow(int pos) {
        // Passes the images and the praise and comment state to ImageScalShowActivity, and
        // currentItem picks the page to open first. The title, content and type 2 are added only
        // when the post type equals the fixed type string checked here.
        imgList = dataEntity.getImgList();
        Intent intent = new Intent(context, ImageScalShowActivity.class);
        intent.putExtra("imageUrlList", imgList.toArray());
        if ("作品".equals(dataEntity.getType())) {
            intent.putExtra("type", 2);// "作品"是2
            intent.putExtra("title", dataEntity.getTitle() + "");
            intent.putExtra("content", dataEntity.getContent() + "");

        }
        // zanState 1 means not praised and 2 means praised, following the same "N" test as
        // setDataView.
        if ("N".equals(dataEntity.getIsPraise())) {
            intent.putExtra("zanState", 1);

        } else {
            intent.putExtra("zanState", 2);

        }
        intent.putExtra("zanNum", dataEntity.getPraiseNum());// 点赞数量
        intent.putExtra("pinglunNum", dataEntity.getCommentNum() + "");// 评论数量
        intent.putExtra("currentItem", pos);
        intent.putExtra("authorMemberId", dataEntity.getMemberId() + "");// 作者的id
        intent.putExtra("commentEntityId", dataEntity.getTimelineId() + "");// 时光轴的id
        intent.putExtra("gototype", "detail");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_img_left:
                // Dismisses any open progress dialog before finish, so the dialog is not left
                // attached to a finishing window.
                if (dialogProgressHelper != null && dialogProgressHelper.isShowing()) {
                    dialogProgressHelper.dismiss();
                    dialogProgressHelper = null;
                }
                finish();
                break;
            case R.id.main_tv_right:
                // Records a named share event with the stats SDK before the share sheet opens.
                StatService.onEvent(context, "myjobdetail_share", "作品展示_分享", 1);
                OnekeyShare oks = new OnekeyShare();
                // 关闭sso授权
                oks.disableSSOWhenAuthorize();

                oks.setTitle(getString(R.string.share));

                oks.setTitleUrl("http://services.example/wap/mkhxsqbj/share.html");
                // 分享文本
                oks.setText("我正在参加经典导读 邀您与我共度美好阅读时光。在这里，阅读经验丰富的高手带着孩子们一起阅读。在这里，与学霸们共同探究经典。在这里，展现每个孩子的闪光点，从此爱上阅读。快来加入我们吧！");
                // 图片的本地路径
                oks.setImagePath("/sdcard/icon.png");
                oks.setUrl("http://services.example/wap/mkhxsqbj/share.html");
                oks.setComment("我是测试评论文本");
                oks.setSite(getString(R.string.app_name));
                oks.setSiteUrl("http://services.example/wap/mkhxsqbj/share.html");
// 启动分享GUI
                oks.show(this);
                break;
            case R.id.tijiao_comment:
                // Trims the comment and then turns every remaining space into a carriage return
                // before sending.
                String comment = et_comment.getText().toString().trim().replace(" ", "\r");
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(this, "说点什么吧...", Toast.LENGTH_SHORT).show();
                } else if (temp.length() > 1000) {
                    Toast.makeText(this, "字数在1000字以内", Toast.LENGTH_SHORT).show();
                } else {
                    // A reply is sent only when showMyKeyBoard has set the flag. The flag is
                    // cleared right after, so the next submit posts a normal comment.
                    if (isReply) {
                        replyComment(comment);// 评论回复
                        isReply = false;
                    } else {
                        tijiaoComment(comment);// 提交评论
                    }
                    // 隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                }
                break;
            case R.id.img_zan:// 点赞
                // The request goes out first and the button updates at once, without waiting for
                // the reply. The count comes from the server's last state: with praiseNum 7 and
                // isPraise "N", praising shows 8 and cancelling goes back to 7. With isPraise set
                // and praiseNum 7, cancelling shows 6.
                if (img_zan.isSelected()) {
                    // 取消点赞
                    cancelZan();
                    img_zan.setSelected(false);
                    if ("N".equals(dataEntity.getIsPraise())) {
                        img_zan.setText(dataEntity.getPraiseNum() + "");

                    } else {
                        img_zan.setText((dataEntity.getPraiseNum() - 1) + "");

                    }
                } else {
                    // 点赞
                    zanGetServes(position);
                    img_zan.setSelected(true);
                    if ("N".equals(dataEntity.getIsPraise())) {
                        img_zan.setText((dataEntity.getPraiseNum() + 1) + "");

                    } else {
                        img_zan.setText(dataEntity.getPraiseNum() + "");
                    }
                }

                break;
            case R.id.tv_name:
            // The name and the "more" area open the same author list. Both check for a loaded
            // dataEntity, but they pass the author id from the intent.
            if (dataEntity != null) {
                Intent intent = new Intent(this, FusionListActivity.class);
                intent.putExtra("memberId",authorMemberId+"");
                startActivity(intent);
            }
                break;
            case R.id.rl_more:
                if (dataEntity != null) {
                    Intent intent = new Intent(this, FusionListActivity.class);
                    intent.putExtra("memberId",authorMemberId+"");
                    startActivity(intent);
                }
                break;
            case R.id.img_only_one:
                gotoImgShow(0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with StatService.onPause below, so the stats SDK can measure time spent on this
        // page.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No more pages exist, so the footer only shows the toast and stops its indicator.
        refresh = false;
        Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
        main_pull_refresh.onFooterRefreshComplete();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The indicator stops before the request starts; the progress dialog from
        // getDetailConFromServer shows the load instead.
        refresh = true;
        main_pull_refresh.onHeaderRefreshComplete();
        getDetailConFromServer();
    }

    private boolean refresh = false;// 是否刷新

    DisplayImageOptions options;

    /**
     * 获取详情信息
     */
    private void getDetailConFromServer() {
        // Starts nothing once the activity is finishing, so no dialog is shown for a closing
        // window.
        if (this != null && !isFinishing()) {
            // The dialog is stored in the shared field, so a later request's dialog replaces this
            // reference.
            dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
            // Sends the post id, the author id, the fixed entity type and the viewer's
            // registration number as memberId; the response includes whether this viewer has
            // praised the post.
            final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/get_timeline_details.do?" +
                    "commentEntityType=" + "时光轴" +
                    "&authorMemberId=" + authorMemberId +
                    "&timelineId=" + timelineId +
                    "&memberId=" + regNumber;

            new MyAsyncTask() {
                @Override
                public void preTask() {

                }

                @Override
                public void doInBack() {
                    // A failed request ("" from HttpHelper) only shows a toast in postTask, which
                    // then skips parsing.
                    myResult = HttpHelper.get(url);
                }

                @Override
                public void postTask() {
                    // The request may finish after the user has left, so the UI is only touched
                    // while the activity is still alive.
                    if (FusionDetailActivity.this != null && !FusionDetailActivity.this.isFinishing()) {
                        AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                        LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!", url);
                        // Taken from the old list before it is replaced, so the reloaded list
                        // returns to where the earlier one ended.
                        selPosition = commList == null ? 0 : commList.size();// 切换位置
                        if (myResult == null || myResult.equals("")) {
                            Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                        } else {
                            fusionDetailBean = JsonUtil.parseJsonToBean(myResult.toString(), FusionDetailBean.class);

                            // Only return code 0 refreshes the screen; any other code keeps the
                            // previous content without a message.
                            if (fusionDetailBean.getReturnCode() == 0) {
                                if (commList != null) {
                                    // Clears the old list in place before the reference is
                                    // switched to the new list.
                                    commList.clear();
                                }
                                dataEntity = fusionDetailBean.getData();
                                commList = dataEntity.getCommentList();
                                setDataView();
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * 提交评论
     */
    private void tijiaoComment(String s) {
        // Identifiers travel in the query string and the comment text in the POST body.
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/save_comment.do?" +
                "memberId=" + regNumber
                + "&commentEntityType=" + "时光轴"
                + "&authorMemberId=" + authorMemberId
                + "&commentEntityId=" + timelineId;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", s);
        http.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                        LogUtil.e("提交评论", url);
                        if (responseInfo.result.toString() != null) {
                            fusionResPingBean = JsonUtil.parseJsonToBean(responseInfo.result, FusionResPingBean.class);

                            // Success needs both the fixed success message and return code 0;
                            // anything else shows the failure toast.
                            if ("操作成功".equals(fusionResPingBean.getReturnMsg()) && fusionResPingBean.getReturnCode() == 0) {
                                Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                                et_comment.setText("");
                                // 发送刷新广播
                                Intent intent = new Intent();
                                // Broadcasts the "fusionpinglun" action so receivers registered
                                // for it can refresh, then reloads this detail to show the new
                                // comment.
                                intent.setAction("fusionpinglun");
                                sendBroadcast(intent);
                                getDetailConFromServer();
                            } else {
                                Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                        Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 回复评论
     */
    private void replyComment(String s) {
        // Reads the picked comment's author as the receiver and its comment id. position must be a
        // valid index into commList, as set by showMyKeyBoard.
        long reciveId = commList.get(position).getCommentMemberId();
        long memberId = commList.get(position).getCommentId();
        dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/save_comment_reply.do?" +
                "reciveId=" + reciveId +
                "&memberId=" + regNumber +
                "&commentId=" + memberId;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", s);
        http.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                        LogUtil.e("提交评论", url);
                        LogUtil.e("提交评论", responseInfo.result);
                        if (responseInfo.result.toString() != null) {
                            fusionResPingBean = JsonUtil.parseJsonToBean(responseInfo.result, FusionResPingBean.class);
                            if ("操作成功".equals(fusionResPingBean.getReturnMsg()) && fusionResPingBean.getReturnCode() == 0) {
                                et_comment.setText("");
                                Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
                                // After a reply only the comment list is fetched again, not the
                                // whole post.
                                getComListFromServer();
                            } else {
                                Toast.makeText(context, "回复失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                        Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取评论列表
     */
    public void getComListFromServer() {
        // Public and callable from outside. A returned empty list clears the adapter, while a
        // network failure only shows a toast and keeps the current list.
        if (context != null) {
            dialogProgressHelper = AbDialogUtil.showProcessDialog(context, null);
        }
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/get_comment_list.do?" +
                "commentEntityType=" + "时光轴" +
                "&authorMemberId=" + authorMemberId +
                "&timelineId=" + timelineId;
        new MyAsyncTask() {
            @Override
            public void preTask() {

            }

            @Override
            public void doInBack() {
                myResult = HttpHelper.get(url);
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                if (myResult == null || myResult.equals("")) {
                    Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                } else {
                    comDetailBean = JsonUtil.parseJsonToBean(myResult.toString(), FusionComDetailBean.class);
                    // The list replaces commList only on code 0 with at least one comment;
                    // otherwise the list view is emptied.
                    if (comDetailBean.getReturnCode() == 0 && comDetailBean.getData().getCommentList().size() > 0) {
                        commList = comDetailBean.getData().getCommentList();
                        setCommDateListView();
                    } else {
                        listView.setAdapter(null);
                    }
                }
            }
        }.execute();
    }

    /**
     * 点赞
     */
    private void zanGetServes(int position) {
        // Uses the author and timeline ids from the loaded post, not the intent fields used by the
        // other requests.
        long memberId = dataEntity.getMemberId();
        long commentId = dataEntity.getTimelineId();
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/save_praise.do?" +
                "commentEntityType=" + "时光轴" +
                "&memberId=" + regNumber +
                "&authorMemberId=" + memberId +
                "&commentEntityId=" + commentId;
        HttpUtils httpUtils = new HttpUtils();
        // Sent as a GET with no body. onFailure does nothing, so the button keeps the state
        // onClick gave it.
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        Log.e(">>>>>>>>>>>>>>>>", responseInfo.result.toString());
                        Log.e(">>>>>>>>>>>>>>>>", url);
                        FusionZanResBean zanResBean = JsonUtil.parseJsonToBean(responseInfo.result.toString(), FusionZanResBean.class);
                        if (("操作成功").equals(zanResBean.getReturnMsg()) && zanResBean.getReturnCode() == 0) {
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            // 发送刷新广播
                            Intent intent = new Intent();
                            intent.setAction("fusionpinglun");
                            sendBroadcast(intent);
                            // A successful praise reloads the detail, so the praiser list and
                            // isPraise match the server.
                            getDetailConFromServer();
                        } else {
                            Toast.makeText(context, "点赞失败,请重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void cancelZan() {
        // Cancelling needs only the viewer, the timeline id and the fixed entity type; no author
        // id is sent.
        long commentId = dataEntity.getTimelineId();
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/delete_praise.do?" +
                "memberId=" + regNumber +
                "&commentEntityId=" + commentId +
                "&commentEntityType=" + "时光轴";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        Log.e(">>>>>>>>>>>>>>>>", responseInfo.result.toString());
                        Log.e(">>>>>>>>>>>>>>>>", url);

                        FusionZanResBean zanResBean = JsonUtil.parseJsonToBean(responseInfo.result.toString(), FusionZanResBean.class);
                        if (("操作成功").equals(zanResBean.getReturnMsg()) && zanResBean.getReturnCode() == 0) {
                            Toast.makeText(context, "已取消点赞", Toast.LENGTH_SHORT).show();
                            // 发送刷新广播
                            Intent intent = new Intent();
                            intent.setAction("fusionpinglun");
                            sendBroadcast(intent);
                            getDetailConFromServer();
                        } else {
                            Toast.makeText(context, "取消点赞失败,请重试!", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Static, so any code holding a comment index and a Context can start a reply. It stores the
     * index, marks the next submit as a reply and toggles the soft keyboard.
     */
    public static void showMyKeyBoard(int pos, Context context) {
        position = pos;
        isReply = true;
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Written by doInBack on the background thread and read in postTask. The detail and
     * comment-list tasks share this one field.
     */
    private String myResult = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press the keyboard is hidden if the focused view is an EditText and the touch lands
        // outside it. The event is still passed on, so the tapped view gets its click.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch with the EditText's window bounds, using strict inequalities so a
        // touch on the exact edge counts as outside. Example: a box at left 0, top 1800, 1080 wide
        // and 120 tall keeps the keyboard for y between 1800 and 1920 only.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // Returns false for no focus or a focus that is not an EditText, so the keyboard is left
        // alone.
        return false;
    }

}
