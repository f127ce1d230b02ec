/*
 * Shows one submitted work (its title, author, time, image count and first picture) in a list
 * header, with a paged list of comments from a server below it, a box for posting a new comment
 * and a share button. onCreate reads the work's details from the launching Intent, then initView
 * builds the header, wires the listeners and requests the first page. getCommentFromServer appends
 * each page to the shared list field, advances pageIndex and rebuilds MyCommentAdapter over list.
 * Pull-down refresh and a successful post both clear list and reset pageIndex to 0 before fetching
 * again.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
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
import com.zalletra.bean.CommentBean;
import com.zalletra.bean.ImageList;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.TimeUtils;
import com.zalletra.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * The activity is its own click listener and both refresh listeners of the PullToRefreshView, so
 * one onClick switch on view id handles the back, share, submit and header-image taps.
 */
public class JobDetailAdComment extends Activity implements View.OnClickListener ,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    private  EditText et_comment;
    private ImageButton main_top_left;
    private ListView lv_comment_detail;
    /**
     * The last parsed list response, replaced on every successful fetch and read by the scroll
     * listener for its page index and page count; it stays null until the first response arrives.
     */
    private CommentBean commentBean;
    private TextView ib_comment;
    /**
     * Id of the work whose comments are shown, sent as studentJobId when listing and as
     * moocStudentJobId when posting; it defaults to 0 when the Intent lacks it.
     */
    int studentJobId;
    private DialogProgressHelper dialogProgressHelper;
    private InputMethodManager imm;
    int type;
    String memberId;
    private Button tijiao_comment;
    String name;
    String time;
    String title;
    private TextView tv_hot;
    /**
     * Number of comment pages already loaded; a request asks for pageIndex + 1 and each successful
     * response adds one, so after two pages it is 2 and the next call asks for page 3.
     */
    private int pageIndex=0;
    private PullToRefreshView main_pull_refresh_view;
    /**
     * Big-image URLs copied in order from imageLists by initView; the first is shown in the header
     * and the whole list goes to ImageScaleActivity.
     */
    private ArrayList<String> urlList=new ArrayList<>();
    /**
     * Holds only the comments of the most recent response page, while list below accumulates every
     * page for the adapter.
     */
    private ArrayList<CommentBean.CommentListEntity> commentEntryList=new ArrayList<>();
    private ArrayList<ImageList> imageLists;
    private ArrayList<CommentBean.CommentListEntity> list=new ArrayList<>();
    private boolean refresh=false;
    private boolean  isPush=false;
    /**
     * True from the moment a list request is sent until its success or failure callback runs; only
     * the scroll listener checks it before fetching.
     */
    private boolean loading=false;
    private  int pageSize=0;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_comment);
        // The share SDK is set up here so the OnekeyShare panel built in onClick can be shown
        // later.
        ShareSDK.initSDK(this);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                Intent intent = getIntent();
         type = intent.getIntExtra("type", 1);
        memberId = StoreUtils.getProperty(this, "KEY_REG_NUMBER");
        LogUtil.e("memberId",memberId);
        LogUtil.e("mereeee",type+"");
         name = intent.getStringExtra("name");
        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        time = String.valueOf(intent.getStringExtra("time"));
         title = intent.getStringExtra("title");
         studentJobId = intent.getIntExtra("studentJobId", 0);
         LogUtil.e("mereeeewwww",studentJobId+"");
        // Falls back to an empty list so that the size checks and loops in initView and
        // JobPhotoAdapter work on a list object.
        if(intent.<ImageList>getParcelableArrayListExtra("imageList")==null)
        {
            imageLists=new ArrayList<>();
        }else {
            imageLists = intent.getParcelableArrayListExtra("imageList");
        }
        // Options shared by the header image, the comment avatars and JobPhotoAdapter: one
        // placeholder drawable while loading, for empty URLs and on failure, caching in memory and
        // on disk, and RGB_565 decoding to use two bytes per pixel.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.tu_zhanweitu).showImageForEmptyUri(R.drawable.tu_zhanweitu).showImageOnFail(R.drawable.tu_zhanweitu).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // initView reads type, title, name, time, imageLists and options, so it must run after
        // they are set above.
        initView();
    }

    /**
     * Builds the header from include_job_header and adds it to the list, so list position 0 is
     * always the header and comment rows follow, then starts the first fetch and attaches the
     * scroll, text and submit listeners.
     */
    private void initView() {
         main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);
        // Inflated with no parent, so its child views are looked up through view rather than
        // through the activity.
        View view = View.inflate(this, R.layout.include_job_header, null);
        ib_comment = (TextView) findViewById(R.id.ib_comment);
        ib_comment.setOnClickListener(this);
        TextView main_top_title = (TextView) findViewById(R.id.main_top_title);
        if(type==1){
            main_top_title.setText("作品展示");
        }
        if(type==2){
            main_top_title.setText("作品展示");
        }
        TextView title_comment = (TextView) view.findViewById(R.id.title_comment);
        title_comment.setText(title);
        TextView tv_count_image = (TextView) view.findViewById(R.id.tv_count_image);
        // Shows the count with a unit, for example "3张" for three images, or a bare "0" when there
        // are none.
        if(imageLists.size()!=0&&imageLists!=null) {
            tv_count_image.setText(String.valueOf(imageLists.size()) + "张");
        }else {
            tv_count_image.setText(String.valueOf(0));
        }
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("作者:" + name);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time_comment);
        tv_time.setText(time);
        tv_hot=(TextView)view.findViewById(R.id.tv_hot);
        // Only when images exist are their URLs collected and the first one loaded into
        // image_show, so with no images the header picture has no click listener.
        if(imageLists.size()!=0){
            for (int i = 0; i <imageLists.size() ; i++) {
                urlList.add(imageLists.get(i).getBigImgUrl());
            }
              ImageView image_show = (ImageView) view.findViewById(R.id.image_show);
              ImageLoader.getInstance().displayImage(urlList.get(0), image_show, options);
                image_show.setOnClickListener(this);
        }
         main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view1);
         lv_comment_detail = (ListView) findViewById(R.id.lv_comment_detail);
        // The header is added before any adapter is set, which ListView requires on Android
        // versions before 4.4.
        lv_comment_detail.addHeaderView(view);

        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);
        // pageIndex is still 0 here, so this first request asks for page 1.
        getCommentFromServer();
        lv_comment_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当停止滚动并且处于底部的时候
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1){
                    LogUtil.e("dfjgfdg",commentBean.getPageCount()+"");
                    LogUtil.e("dfjgfdg",commentBean.getPageIndex()+"");
                    // Fetches only when no request is pending and the server reports more pages;
                    // after page 2 of 3 it loads page 3, and after page 3 it stops.
                    if(!loading&&commentBean.getPageIndex()<commentBean.getPageCount()) {
                            getCommentFromServer();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text as it was just before the latest edit; the submit handler
                // measures this value against the 200 limit, not the current text.
                temp= s;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_comment.getSelectionStart();
                editEnd = et_comment.getSelectionEnd();

            }
        });
         tijiao_comment = (Button) findViewById(R.id.tijiao_comment);
        tijiao_comment.setOnClickListener(this);
    }

    /**
     * 刷新还有加载更多
     * */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up only closes the footer indicator; further pages are loaded by the scroll
        // listener in initView.
        refresh=false;
        main_pull_refresh_view.onFooterRefreshComplete();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh=true;
        // Empties the loaded comments and page count and swaps in a fresh adapter over the empty
        // list so old rows disappear at once; the refresh indicator is closed in the fetch
        // callbacks.
        list.clear();
        pageIndex=0;
        // The adapter is only replaced when one is already set, that is after at least one
        // successful fetch.
        if(lv_comment_detail.getAdapter()!=null) lv_comment_detail.setAdapter(new MyCommentAdapter());
        getCommentFromServer();

    }
        /**
         * 点击事件
         * */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_top_left:
                finish();
                break;
            case R.id.ib_comment:
                // Builds the one-key share panel with a fixed title, text, links and local image
                // path, then shows it over this activity.
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // title标题
                oks.setTitle(getString(R.string.share));
                // titleUrl跳转链接
                oks.setTitleUrl("http://services.example/wap/mkhxsqbj/share.html");
                // text是分享文本
                oks.setText("我正在参加经典导读 邀您与我共度美好阅读时光。在这里，阅读经验丰富的高手带着孩子们一起阅读。在这里，与学霸们共同探究经典。在这里，展现每个孩子的闪光点，从此爱上阅读。快来加入我们吧！");
                // imagePath是图片的本地路径
                oks.setImagePath("/sdcard/icon.png");//确保SDcard下面存在此张图片
                // url分享链接
                oks.setUrl("http://services.example/wap/mkhxsqbj/share.html");
                // comment是我对这条分享的评论
                oks.setComment("我是测试评论文本");
                // site是分享此内容的网站名称
                oks.setSite(getString(R.string.app_name));
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl("http://services.example/wap/mkhxsqbj/share.html");

                // 启动分享GUI
                oks.show(this);
                break;
            case R.id.tijiao_comment:
                // A trimmed empty comment or a length over 200 only shows the limit toast and
                // leaves the text box as it was.
                String comment = et_comment.getText().toString().trim();
                if(TextUtils.isEmpty(comment)||temp.length()>200){
                    Toast.makeText(this, "字数在200字以内", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The box is cleared before the request is sent; the failure callback puts the
                // comment back so it can be retried.
                et_comment.setText("");
                tijiaoComment(comment);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.image_show:
                /**
                 * 跳到九宫格
                 * */
                Intent intent = new Intent(JobDetailAdComment.this, ImageScaleActivity.class);
                // Hands over all collected big-image URLs under the key imageUrl1.
                intent.putStringArrayListExtra("imageUrl1",urlList);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private int editStart;
    private int editEnd;
    private CharSequence temp;
    /**
     * 提交内容
     * */
    private void tijiaoComment(final String comment) {
        // The dialog is created lazily; both callbacks dismiss it and set it to null, so the next
        // submit creates a new one.
        if(dialogProgressHelper==null){
            dialogProgressHelper = DialogProgressHelper.show(this,"",true,false,false,null);
        }
        dialogProgressHelper.show();
        String basePath = ServiceUtils.SERVICE_SERVICES_ADDR + "MoocStudentJobCommentInterface/add.htm";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", memberId);
        params.addBodyParameter("moocStudentJobId", String.valueOf(studentJobId));
        params.addBodyParameter("submitContent", comment);
        http.send(HttpRequest.HttpMethod.POST, basePath, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialogProgressHelper.dismiss();
                dialogProgressHelper=null;
                LogUtil.e("提交评论", responseInfo.result);
                // Matches only the exact text {"error":0}; a reply with different spacing or extra
                // fields matches none of the four cases and shows no toast.
                if(responseInfo.result.equals("{\"error\":"+0+"}")){
                    Toast.makeText(JobDetailAdComment.this, "评论失败", Toast.LENGTH_SHORT).show();
                }
                if(responseInfo.result.equals("{\"error\":" + 1 + "}")) {
                    Toast.makeText(JobDetailAdComment.this, "评论成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // This broadcasts the "zalletra" action so other screens listening for it can
                    // react to a new comment.
                    intent.setAction("zalletra");
                    sendBroadcast(intent);
                    // Resets the paging the same way pull-down refresh does, so the list is
                    // reloaded from page 1.
                    pageIndex = 0;
                    list.clear();
                    if(lv_comment_detail.getAdapter()!=null) lv_comment_detail.setAdapter(new MyCommentAdapter());
                    getCommentFromServer();
                }
                // These two checks form a separate if/else chain from the 0 and 1 checks, but the
                // four strings differ, so at most one case matches.
                if(responseInfo.result.equals("{\"error\":" + 2 + "}")){
                    Toast.makeText(JobDetailAdComment.this, "同一天内两次评论间隔时间不到10秒", Toast.LENGTH_SHORT).show();
                }else if(responseInfo.result.equals("{\"error\":" + 3 + "}")){
                    Toast.makeText(JobDetailAdComment.this, "同一天评论个数已超出上限", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                dialogProgressHelper.dismiss();
                dialogProgressHelper=null;
                LogUtil.e("评论", s);
                et_comment.setText(comment);
                Toast.makeText(JobDetailAdComment.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Requests page pageIndex + 1 with 10 comments per page. On success it parses the JSON into
     * CommentBean, appends that page's entries to list, advances pageIndex, updates the total
     * shown in the header and sets a new adapter.
     */
    private void getCommentFromServer(){
        String basePath = ServiceUtils.SERVICE_SERVICES_ADDR + "MoocStudentJobCommentInterface/list.htm";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", memberId);
        params.addBodyParameter("studentJobId", String.valueOf(studentJobId));
        params.addBodyParameter("pageSize", String.valueOf(10));
        params.addBodyParameter("pageIndex", String.valueOf(pageIndex + 1));
        LogUtil.e("当前页码",String.valueOf(pageIndex + 1));
        // Set before the request goes out, so scrolling to the bottom while it is pending starts
        // no second request.
        loading=true;
        http.send(HttpRequest.HttpMethod.POST, basePath, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("!!!!!!!mereeee!!!!!!!!!!!!",responseInfo.result);
                loading=false;
                commentBean = JsonUtil.parseJsonToBean(responseInfo.result, CommentBean.class);
                commentEntryList = (ArrayList<CommentBean.CommentListEntity>) commentBean.getCommentList();
              // An empty or missing page leaves list unchanged, but pageIndex below still
              // advances.
              if(commentEntryList!=null&&commentEntryList.size()>0) {
                  list.addAll(commentEntryList);
              }
                pageIndex++;
                tv_hot.setText("评论："+String.valueOf(commentBean.getTotal()));
                // A new adapter resets the scroll position, so the next line moves the list back
                // to where the new rows begin.
                lv_comment_detail.setAdapter(new MyCommentAdapter());
                // After page 3 loads, pageIndex is 3 and the list jumps to position 20; because
                // the header takes position 0, that is the last comment of page 2, just above the
                // new rows.
                lv_comment_detail.setSelection((pageIndex - 1) * 10);
                // Called after every successful fetch, whether or not a pull-down started it, so
                // the header indicator never stays open.
                main_pull_refresh_view.onHeaderRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loading=false;
                LogUtil.e("shibai", s);
                main_pull_refresh_view.onHeaderRefreshComplete();
            }
        });
    }
    /**
     * 评论ListView
     * */
    class MyCommentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = View.inflate(JobDetailAdComment.this, R.layout.item_comment_activity, null);
            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            TextView tv_author_comment = (TextView) view.findViewById(R.id.tv_author_comment);
            TextView tv_comment_detail=(TextView)view.findViewById(R.id.tv_comment_detail);
            TextView tv_comment_time = (TextView)view.findViewById(R.id.tv_comment_time);

            CommentBean.CommentListEntity commentListEntity = list.get(position);
            ImageLoader.getInstance().displayImage(commentListEntity.getHeadPicBig(), iv_photo, options);
            tv_author_comment.setText(commentListEntity.getTrueName());
            tv_comment_detail.setText(commentListEntity.getContent());
            // submitTime is a number that TimeUtils.longToData turns into display text.
            tv_comment_time.setText(TimeUtils.longToData(commentListEntity.getSubmitTime()));
            return view;
        }
    }
    /**
     * 评论九宫格
     * */
    private class JobPhotoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return imageLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are created with the application context rather than the activity.
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setMaxHeight(200);
            imageView.setMaxWidth(250);
            ImageList imageList = imageLists.get(position);
            ImageLoader.getInstance().displayImage(imageList.getBigImgUrl(), imageView, options);

            return imageView;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatService from the statistics library is called in both onResume and onPause so it can
        // record when this page is shown and left.
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    /**
     * 点击EditText以外区域时隐藏软键盘
     * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
    /**
     * 判断EditText 是否应该隐藏
     * */

    public  boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the EditText's bounds in window coordinates, using strict
        // inequalities so that a touch on an edge counts as outside. For a box at top 1000 and
        // height 100, a touch at y 1050 keeps the keyboard and one at y 900 hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

}
