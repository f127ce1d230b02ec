/*
 * Shows a swipeable, zoomable gallery of one post's images, which arrive through the launching
 * Intent, with like and unlike, sharing, a link to the post's detail screen, and up to five voice
 * comments on the post. onCreate binds the views first. initData then fills the pager from the
 * Intent and, when at least one image exists, fetches the voice comments for the first image's
 * timeline id; setTheLaBaShow turns that list into speaker icons. Holding the record button runs a
 * MediaRecorder into an AMR file whose path is kept in pathPlayer, and releasing it opens a panel
 * to replay, re-record or upload that file. Every kind of playback shares one MediaPlayer, whose
 * position onPause saves and onResume restores.
 */
package com.zalletra.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.easemob.hx.adapter.VoicePlayClickListener;
import com.easemob.hx.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalletra.bean.FusionImgListEntity;
import com.zalletra.bean.FusionYuyinBean;
import com.zalletra.bean.FusionZanResBean;
import com.zalletra.lib.photoview.PhotoViewAttacher;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片缩放显示
 *
 */
@SuppressLint("SdCardPath")
public class ImageScalShowActivity extends Activity implements View.OnClickListener {

    public static final String IMAGE_PATH                      = "zalletra";
    /**
     * Recordings are stored on external storage under zalletra/voice/fusionvoice/amr.
     */
    public static final File   FILE_SDCARD                     = Environment.getExternalStorageDirectory();
    public static final File   FILE_LOCAL                      = new File(FILE_SDCARD, IMAGE_PATH);
    /**
     * Created on demand by startRec, which calls mkdirs before each recording when the folder is
     * missing.
     */
    public static final File   FILE_PIC_SCREENSHOT             = new File(FILE_LOCAL,"voice/fusionvoice/amr");
    // 进入页面传过来的值//需要处理
    private String             title                           = null, content = null,pinglunNum=null;
    /**
     * zanNum is the like count shown as the text of img_zan, and onClick and the request callbacks
     * change it; zanState is the incoming like state, where only 2 starts the button selected.
     */
    private int                zanNum                          = 0, zanState = 0;
    private int                type                            = 0;
    /**
     * Filled from the "imageUrlList" extra. The pager shows one page per entry, and entry 0's
     * timeline id keys both the voice-comment query and the voice upload.
     */
    private ArrayList<FusionImgListEntity> lists               = new ArrayList<FusionImgListEntity>();
    /**
     * Voice comments in the order the server returns them. The speaker icons index it from the
     * end, so icon k plays entry size minus k.
     */
    private List<FusionYuyinBean.DataEntity> yuyinList = new ArrayList<>();
    private FusionYuyinBean yuyinBean;
    /**
     * Page to open on, read from "currentItem" only when an image list was passed.
     */
    private int                            currentItem         = 0;// 点击的时页面显示的值

    private ImageButton                    main_top_left;
    private ViewPager                      viewPager;
    private TextView                       tv_titel, tv_content, tv_pinglunnum,tv_yuyin,tv_pinglun,tv_luyin_tishi,tv_postluyin,tv_quxiao,tv_play_luyin,tv_chonglu;
    DisplayImageOptions options;

    // 下面可以分享和点赞等
    private RelativeLayout                 rel_title,rel_post_play;
    private LinearLayout                   linear_cotent;
    private Button                         bt_share, img_zan;
    private ImageView                      im_luyin;
    private ImageView                      img_player1,img_player2,img_player3,img_player4,img_player5;
    private ImageView img_zhengdonghua;
    private RelativeLayout rel_luyin;
    private Chronometer chronometer;

    /**
     * When it equals "detail", the comment button only closes this screen instead of also opening
     * FusionDetailActivity.
     */
    private String gototype = null;
    private String authorMemberId;
    /**
     * Post identifier sent with like and unlike, and passed on as "timelineId" to the detail
     * screen.
     */
    private String commentEntityId;
    /**
     * Kept from showYYAnima until dismissAnima so the running recording animation can be stopped;
     * null while none runs.
     */
    private AnimationDrawable yuyinAnima;
    private ProgressBar pb_stu_jobs;
    /**
     * Member number read from local storage in onCreate; it goes into recording file names, the
     * upload's memberId and both like requests.
     */
    private String regNumber;
    /**
     * Raw body of the last voice-comment query, written in the background step and read in
     * postTask.
     */
    private String myResult = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scale_shownew);
        regNumber= StoreUtils.getProperty(ImageScalShowActivity.this, "KEY_REG_NUMBER");
        // Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
        // per pixel instead of four.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // initView must run first, because initData writes into the views it looks up and gives
        // the pager its adapter.
        initView();
        initData();
    }

    private void initData() {
        gototype=getIntent().getStringExtra("gototype");
        type = getIntent().getIntExtra("type", 0);
        zanState = getIntent().getIntExtra("zanState", 0);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        zanNum = getIntent().getIntExtra("zanNum", 0);
        pinglunNum=getIntent().getStringExtra("pinglunNum");
        authorMemberId=getIntent().getStringExtra("authorMemberId");
        commentEntityId=getIntent().getStringExtra("commentEntityId");
        // The list arrives as a serialized Object array and each element is cast to
        // FusionImgListEntity, so an element of another type throws ClassCastException.
        Object[] obj = (Object[]) getIntent().getSerializableExtra("imageUrlList");
        if (obj != null) {
            for (int i = 0; i < obj.length; i++) {
                FusionImgListEntity studentOpusList = (FusionImgListEntity) obj[i];
                lists.add(studentOpusList);
            }
            currentItem = getIntent().getIntExtra("currentItem", 0);
            // The adapter is set before setCurrentItem so the pages exist when the starting page
            // is chosen.
            viewPager.setAdapter(new ImageScaleAdapter());
            viewPager.setCurrentItem(currentItem);
        }

        // Without images there is no timeline id to query, so voice comments are not fetched.
        if (!lists.isEmpty()) {
            getLuyinServes();
        }

        // Types 0 and 1 hide the title, the text and the voice-comment button; any other value
        // shows all three and fills in title and content. INVISIBLE keeps the view's space while
        // GONE removes it.
        if (type == 0) {
            tv_titel.setVisibility(View.INVISIBLE);
            tv_content.setVisibility(View.INVISIBLE);
            tv_yuyin.setVisibility(View.GONE);
            tv_pinglun.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tv_titel.setVisibility(View.INVISIBLE);
            tv_content.setVisibility(View.INVISIBLE);
            tv_yuyin.setVisibility(View.GONE);
            tv_pinglun.setVisibility(View.VISIBLE);
        } else {
            tv_titel.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            tv_yuyin.setVisibility(View.VISIBLE);
            tv_pinglun.setVisibility(View.VISIBLE);
            tv_titel.setText(title);
            tv_content.setText(content);
        }
        // Appending "" turns the count into text; an int passed alone to setText would be read as
        // a string resource id.
        img_zan.setText(zanNum + "");
        tv_pinglunnum.setText(pinglunNum);
        // 点赞状态 1表示取消点赞 2表示点赞
        if(zanState==1){
            img_zan.setSelected(false);
        }else if(zanState==2){
            img_zan.setSelected(true);
        }else{
            img_zan.setSelected(false);
        }

    }


    // 设置喇叭显示及点击状态
    private void setTheLaBaShow() {
        Log.e(">>>?????",yuyinList.toString()+"/"+yuyinList.size());
        // Shows the first n of the five speaker icons for n comments; for example, three comments
        // show players 1 to 3 and hide 4 and 5. The size checks are separate ifs, so a list of
        // more than five matches none of them and leaves the icons as they were, while a null or
        // empty list hides them all.
        if (yuyinList != null && yuyinList.size()>0) {
            if (yuyinList.size()==1) {
                img_player1.setVisibility(View.VISIBLE);
                img_player2.setVisibility(View.GONE);
                img_player3.setVisibility(View.GONE);
                img_player4.setVisibility(View.GONE);
                img_player5.setVisibility(View.GONE);
            }if (yuyinList.size()==2) {
                img_player1.setVisibility(View.VISIBLE);
                img_player2.setVisibility(View.VISIBLE);
                img_player3.setVisibility(View.GONE);
                img_player4.setVisibility(View.GONE);
                img_player5.setVisibility(View.GONE);
            }if (yuyinList.size() ==3) {
                img_player1.setVisibility(View.VISIBLE);
                img_player2.setVisibility(View.VISIBLE);
                img_player3.setVisibility(View.VISIBLE);
                img_player4.setVisibility(View.GONE);
                img_player5.setVisibility(View.GONE);
            }if (yuyinList.size() ==4) {
                img_player1.setVisibility(View.VISIBLE);
                img_player2.setVisibility(View.VISIBLE);
                img_player3.setVisibility(View.VISIBLE);
                img_player4.setVisibility(View.VISIBLE);
                img_player5.setVisibility(View.GONE);
            }if (yuyinList.size() ==5) {
                img_player1.setVisibility(View.VISIBLE);
                img_player2.setVisibility(View.VISIBLE);
                img_player3.setVisibility(View.VISIBLE);
                img_player4.setVisibility(View.VISIBLE);
                img_player5.setVisibility(View.VISIBLE);
            }
        } else {
            img_player1.setVisibility(View.GONE);
            img_player2.setVisibility(View.GONE);
            img_player3.setVisibility(View.GONE);
            img_player4.setVisibility(View.GONE);
            img_player5.setVisibility(View.GONE);
        }


    }
        // 初始化View
    private void initView() {
        chronometer=(Chronometer) findViewById(R.id.chronometer);
        img_zhengdonghua=(ImageView) findViewById(R.id.img_zhengdonghua);

        tv_postluyin=(TextView) findViewById(R.id.tv_postluyin);
        tv_quxiao=(TextView) findViewById(R.id.tv_quxiao);
        tv_play_luyin=(TextView) findViewById(R.id.tv_play_luyin);
        tv_chonglu=(TextView) findViewById(R.id.tv_chonglu);
        tv_postluyin.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        tv_play_luyin.setOnClickListener(this);
        tv_chonglu.setOnClickListener(this);
        tv_luyin_tishi=(TextView) findViewById(R.id.tv_luyin_tishi);
        rel_luyin=(RelativeLayout) findViewById(R.id.rel_luyin);
        // The recording panel and the post-recording panel are both registered with the click
        // handler, which has no case for either of them.
        rel_luyin.setOnClickListener(this);
        rel_post_play=(RelativeLayout) findViewById(R.id.rel_post_play);
        rel_post_play.setOnClickListener(this);

        img_player1=(ImageView) findViewById(R.id.img_player1);
        img_player1.setOnClickListener(this);
        img_player2=(ImageView) findViewById(R.id.img_player2);
        img_player2.setOnClickListener(this);
        img_player3=(ImageView) findViewById(R.id.img_player3);
        img_player3.setOnClickListener(this);
        img_player4=(ImageView) findViewById(R.id.img_player4);
        img_player4.setOnClickListener(this);
        img_player5=(ImageView) findViewById(R.id.img_player5);
        img_player5.setOnClickListener(this);
        pb_stu_jobs = (ProgressBar) findViewById(R.id.pb_stu_jobs);
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        linear_cotent = (LinearLayout) findViewById(R.id.linear_cotent);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_titel = (TextView) findViewById(R.id.tv_titel);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_pinglunnum = (TextView) findViewById(R.id.tv_pinglunnum);
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        main_top_left.setOnClickListener(this);
        bt_share = (Button) findViewById(R.id.bt_share);
        bt_share.setOnClickListener(this);
        im_luyin = (ImageView) findViewById(R.id.im_luyin);
        // The record button takes a touch listener rather than a click listener, so recording can
        // start on press and end on release.
        im_luyin.setOnTouchListener(new PressToSpeakListen());
        img_zan = (Button) findViewById(R.id.img_zan);
        img_zan.setOnClickListener(this);

        tv_yuyin=(TextView) findViewById(R.id.tv_yuyin);
        tv_yuyin.setOnClickListener(this);
        tv_pinglun=(TextView) findViewById(R.id.tv_pinglun);
        tv_pinglun.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left:
                finish();
                break;
            case R.id.bt_share:
                OnekeyShare oks = new OnekeyShare();
                // The share sheet's title, text, links and image path are fixed, so the same
                // content goes out whichever page is shown.
                oks.disableSSOWhenAuthorize();
                oks.setTitle(getString(R.string.share));
                // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
                oks.setTitleUrl("http://share-host.example/wap/mkhxsqbj/share.html");
                // text是分享文本，所有平台都需要这个字段
                oks.setText("我正在参加经典导读 邀您与我共度美好阅读时光。在这里，阅读经验丰富的高手带着孩子们一起阅读。在这里，与学霸们共同探究经典。在这里，展现每个孩子的闪光点，从此爱上阅读。快来加入我们吧！");
                oks.setImagePath("/sdcard/icon.png");
                oks.setUrl("http://share-host.example/wap/mkhxsqbj/share.html");
                oks.setComment("我是测试评论文本");
                oks.setSite(getString(R.string.app_name));
                oks.setSiteUrl("http://share-host.example/wap/mkhxsqbj/share.html");
                // 启动分享GUI
                oks.show(ImageScalShowActivity.this);
                break;
            case R.id.img_zan:
                // 点赞/取消点赞
                if (img_zan.isSelected()) {
                    cancelZan();
                    zanNum--;
                } else {
                    zanGetServes();
                    zanNum++;
                }
                // Toggled after the branch, because the branch had to read the old selection.
                img_zan.setSelected(!img_zan.isSelected());
                img_zan.setText(zanNum + "");
                break;
            case R.id.tv_postluyin:
                //发布语音
                rel_post_play.setVisibility(View.GONE);
                // Uploads whatever file pathPlayer names, which is the most recent recording.
                postLuyinServes();
                break;
            case R.id.tv_quxiao:
                //取消
                rel_post_play.setVisibility(View.GONE);
                break;
            case R.id.tv_play_luyin:
                //播放录音
                startPlay(pathPlayer);
                break;
            case R.id.tv_chonglu:
                //重录
                rel_post_play.setVisibility(View.GONE);
                rel_luyin.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_yuyin:
                //评语
                if(yuyinList.size()<5) {
                    if (rel_luyin.getVisibility() == View.GONE && rel_post_play.getVisibility()==View.GONE) {
                        rel_luyin.setVisibility(View.VISIBLE);
                    }
                }else{
                    Toast.makeText(this,"每个作品最多添加5个语音评论",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_pinglun:
                // The screen closes in both cases. Only when it was not opened from the detail
                // screen does it first open the detail screen for this post.
                if(!"detail".equals(gototype)) {
                    Intent intent = new Intent(this, FusionDetailActivity.class);
                    intent.putExtra("authorMemberId", authorMemberId + "");
                    intent.putExtra("timelineId", commentEntityId + "");
                    startActivity(intent);
                }
                finish();

                break;
            case R.id.img_player1:
                // yuyinDJG remembers the tapped icon so onResume can replay the same comment. Icon
                // k plays entry size minus k; with 3 comments, icon 1 plays index 2 and icon 3
                // plays index 0.
                yuyinDJG=1;
                startPlay(yuyinList.get(yuyinList.size()-1).getSpeechUrl());
                break;
                case R.id.img_player2:
                    yuyinDJG=2;
                    startPlay(yuyinList.get(yuyinList.size()-2).getSpeechUrl());
                    break;
                case R.id.img_player3:
                    yuyinDJG=3;
                    startPlay(yuyinList.get(yuyinList.size()-3).getSpeechUrl());
                    break;
                case R.id.img_player4:
                    yuyinDJG=4;
                    startPlay(yuyinList.get(yuyinList.size()-4).getSpeechUrl());
                    break;
                case R.id.img_player5:
                    yuyinDJG=5;
                    startPlay(yuyinList.get(yuyinList.size()-5).getSpeechUrl());
                    break;
        }
    }
    //////////////////////////语音
    private MediaRecorder mMediaRecorder=null;
    /**
     * Records microphone audio as AMR narrowband into a new file in FILE_PIC_SCREENSHOT when
     * external storage is mounted, then stores the file path in pathPlayer for replay and upload.
     */
    private void startRec() {

        if(!FILE_PIC_SCREENSHOT.exists()){
            FILE_PIC_SCREENSHOT.mkdirs();
        }
        File mRecAudioFile=null;
        // Any earlier recorder is released first, so a new press never leaves two recorders
        // holding the microphone.
        releaseRec();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //创建音频文件,同时为mRecAudioFile赋值
            try{
                // The name starts with the member number, "001" and the current millisecond, and
                // createTempFile adds random characters before ".amr", so two recordings in the
                // same millisecond still get separate files.
                mRecAudioFile = File.createTempFile(regNumber+"001" + String.valueOf(new Date().getTime()),
                        ".amr", FILE_PIC_SCREENSHOT);
            }catch(IOException e){
                e.printStackTrace();
            }
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
            try{
                mMediaRecorder.prepare();
            }catch(IOException e){
                e.printStackTrace();
                releaseRec();
                // Rethrown so the catch in PressToSpeakListen resets the button, timer and
                // animation and ends the gesture.
                throw new IllegalStateException(e);
            }
            mMediaRecorder.start();
        }else{
            mMediaRecorder.stop();
        }
        // Kept after the recorder is gone, so the replay button and postLuyinServes use this file.
        pathPlayer=mRecAudioFile.getAbsolutePath();
    }
    /**
     * Calls stop before release so the recorder finishes writing the file, then clears the field
     * so later checks see no active recording.
     */
    private void stopRec(){
        if(mMediaRecorder!=null){
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder=null;
        }
    }
    /**
     * Frees the recorder without stop, so the file is not finished off; used before a new
     * recording and when a touch is cancelled.
     */
    private void releaseRec(){
        if(mMediaRecorder!=null){
            mMediaRecorder.release();
            mMediaRecorder=null;
        }
    }
    /**
     * One player shared by all playback. Each startPlay releases the previous one, so only one
     * source plays at a time.
     */
    private MediaPlayer mediaPlayer=null;
    private String pathPlayer=null;
    /**
     * Offset in milliseconds applied once the next source is prepared. startPlay resets it to 0,
     * and onResume sets it right after calling startPlay.
     */
    private int seekOnPrepared=0;
    /**
     * Takes either a local file path or a remote URL. prepareAsync keeps loading off the main
     * thread, and the prepared callback seeks, then starts.
     */
    private void startPlay(String player) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        seekOnPrepared = 0;
        try{
            //设置要播放的文件
            mediaPlayer.setDataSource(player);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The prepared callback runs on the main thread after onResume has returned,
                    // so the offset onResume set is already in place here.
                    if (seekOnPrepared > 0) {
                        mp.seekTo(seekOnPrepared);
                    }
                    //播放
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        }catch(IOException e){
            Log.e(">>>>>>>>player","播放失败");
        }
    }
    private void stopPlay(){
        mediaPlayer.release();
        mediaPlayer=null;
    }

    Handler handler=new Handler();
    /**
     * Fetches the voice comments for entry 0's timeline id in the background, then parses them on
     * the main thread. The list and icons change only when the return code is 0 and the data is
     * non-empty, so any other answer leaves the earlier list and icons as they were.
     */
    private void getLuyinServes() {

        final String url = ServiceUtils.SERVICE_SERVICES_ADDR+ "mobile/speechEvaluation/querySpeechEvaluationList.do?timelineId="+lists.get(0).getTimelineId();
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
                LogUtil.e("!!!!!!!getplayer!!!!!!!!!!!!", url);
                if(!myResult.equals("")){
                    yuyinBean=JsonUtil.parseJsonToBean(myResult.toString(), FusionYuyinBean.class);
                    if (yuyinBean.getReturnCode() == 0 && yuyinBean.getData()!= null &&yuyinBean.getData().size() > 0) {
                        yuyinList=yuyinBean.getData();
                        setTheLaBaShow();
                    }
                }
            }
        }.execute();
    }
    /**
     * Sends a multipart POST with the member number, the timeline id and, when one exists, the
     * recorded file.
     */
    private void postLuyinServes() {

        final String url = ServiceUtils.SERVICE_SERVICES_ADDR+ "mobile/speechEvaluation/uploadSpeechEvaluationForJob.do?";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", regNumber);
        params.addBodyParameter("timelineId ", lists.get(0).getTimelineId()+"");
        if(pathPlayer!=null){
            params.addBodyParameter("file", new File(pathPlayer), "multipart/form-data");
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                LogUtil.e("!!!!!!!player!!!!!!!!!!!!", result.result);
                // Success means the whole body equals this exact JSON text, so a success reply
                // formatted any other way counts as failure. On success the list is fetched again
                // so the new comment gets an icon.
                if("{\"returnCode\":0,\"data\":null,\"returnMsg\":\"操作成功\"}".equals(result.result)){
                    Toast.makeText(ImageScalShowActivity.this,"发表成功",Toast.LENGTH_SHORT).show();
                    //发表成功重新查询数据
                    getLuyinServes();
                }else{
                    Toast.makeText(ImageScalShowActivity.this,"发表失败,请重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(ImageScalShowActivity.this,"网络不给力",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Press-and-hold recorder. firClick and secClick hold the press and release times used to
     * reject recordings longer than 60 seconds.
     */
    class PressToSpeakListen implements View.OnTouchListener {
        long firClick, secClick;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false leaves the gesture unconsumed, so no later events of this
                    // touch reach the listener.
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(ImageScalShowActivity.this, "语音评论需要sdcard支持", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        firClick = System.currentTimeMillis();
                        secClick=firClick;
                        v.setPressed(true);
                        chronometer.setVisibility(View.VISIBLE);
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        chronometer.start();

                        showYYAnima();
                        // Any voice message playing through VoicePlayClickListener is stopped
                        // before the microphone opens.
                        if (VoicePlayClickListener.isPlaying) {
                            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                        }
                        tv_luyin_tishi.setText("手指上滑,取消录音");
                       startRec();
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        chronometer.stop();
                        chronometer.setVisibility(View.GONE);
                        dismissAnima();
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // A negative y means the finger has moved above the button's top edge, where
                    // releasing cancels the recording.
                    if (event.getY() < 0) {
                        tv_luyin_tishi.setText("松开手指,取消录音");
                    } else {
                        tv_luyin_tishi.setText("手指上滑,取消录音");
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    secClick = System.currentTimeMillis();
                    // Snapshot of this press's recorder. The delayed stop runs only if no newer
                    // recording has replaced it, so a quick new press is not cut off by the old
                    // timer.
                    final MediaRecorder rec = mMediaRecorder;
                    v.setPressed(false);
                    chronometer.getText().toString();
                    chronometer.stop();
                    chronometer.setVisibility(View.GONE);
                    dismissAnima();
                    tv_luyin_tishi.setText("");
                    if (event.getY() < 0) {
                        // The recorder keeps running for one second after release before stopRec
                        // finishes the file.
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                if (mMediaRecorder == rec) {
                                    stopRec();
                                }
                            }
                        }, 1000);
                        // discard the recorded audio.
                        rel_luyin.setVisibility(View.GONE);
                    } else {
                        // stop recording and save audio file
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                if (mMediaRecorder == rec) {
                                    stopRec();
                                }
                            }
                        }, 1000);
                        Log.e(">>>>>>>>>>",firClick+"//"+secClick);
                        // Length is measured from press to release. Pressed at 10000 ms and
                        // released at 75000 ms gives 65000, which is over 60000, so the post panel
                        // stays hidden and the record panel stays open.
                        if((secClick-firClick)>1000*60){
                            Toast.makeText(ImageScalShowActivity.this,"语音超过60秒,请重新录音",Toast.LENGTH_SHORT).show();
                        }else{
                            rel_luyin.setVisibility(View.GONE);
                            rel_post_play.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                // A cancelled gesture releases the recorder without stop and opens no post panel.
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    chronometer.stop();
                    chronometer.setVisibility(View.GONE);
                    dismissAnima();
                    tv_luyin_tishi.setText("");
                    releaseRec();
                    return true;
                default:
                    return false;
            }
        }
    }
    /**
     * One page per image. Each page's root view is also its key, which is why isViewFromObject
     * compares by identity.
     */
    private class ImageScaleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @SuppressLint("NewApi")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is inflated anew, and destroyItem removes it from the pager when it
            // scrolls out of range.
            View view = View.inflate(getApplicationContext(), R.layout.adapter_image_scale_new, null);
            TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            // A tap slides the top bar up and the bottom panel down out of view, or brings back
            // whichever is hidden.
            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (rel_title.getVisibility() == View.VISIBLE) {
                        Utils.animationHideView(rel_title, 0f, 0f, 0f, -1f, true);
                    } else {
                        Utils.animationShowView(rel_title, 0f, 0f, -1f, 0f);
                    }
                    if (linear_cotent.getVisibility() == View.VISIBLE) {
                        Utils.animationHideView(linear_cotent, 0f, 0f, 0f, 1f, true);
                    } else {
                        Utils.animationShowView(linear_cotent, 0f, 0f, 1f, 0f);
                    }
                }
            });
            tv_count.setVisibility(View.VISIBLE);
            // The counter is one-based; position 2 of 5 shows "3/5".
            tv_count.setText((position + 1) + "/" + lists.size());
            // 在这里加载url
            ImageLoader.getInstance().displayImage(lists.get(position).getTimelineImgUrl(), imageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View loadingView) {
                    // One progress bar serves every page, so when neighbouring pages load
                    // together, the first to finish hides it for the rest.
                    pb_stu_jobs.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
                    pb_stu_jobs.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
                    pb_stu_jobs.setVisibility(View.INVISIBLE);
                    // The attacher recomputes its zoom bounds for the newly loaded bitmap.
                    attacher.update();
                }
                @Override
                public void onLoadingCancelled(String imageUri, View loadingView) {
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
    ////////////////////////赞
    private void zanGetServes() {

        // The entity type is sent as literal text in the query. The toast shows only when both the
        // message and return code 0 match, and a network failure shows no message and undoes the
        // count and selection.
        String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/save_praise.do?commentEntityType=时光轴&memberId=" + regNumber + "&authorMemberId=" + authorMemberId + "&commentEntityId=" + commentEntityId;
        // The request is sent without waiting; the callbacks run later on the main thread, after
        // onClick has already changed the count.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // Only a toast follows a reply; the count and selection were already changed in
                // onClick.
                FusionZanResBean fusionZanResBean = JsonUtil.parseJsonToBean(responseInfo.result.toString(), FusionZanResBean.class);
                if ("操作成功".equals(fusionZanResBean.getReturnMsg()) && fusionZanResBean.getReturnCode() == 0) {
                    Toast.makeText(ImageScalShowActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure takes back the one onClick added and clears the selection.
                zanNum--;
                img_zan.setSelected(false);
                img_zan.setText(zanNum + "");
            }
        });
    }
    /**
     * Called from onClick while img_zan is still selected, just before the count drops.
     */
    private void cancelZan(){

        // Uses the same success rule as the like request, and a failure undoes the count and
        // selection.
        String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/delete_praise.do?memberId=" + regNumber + "&commentEntityId=" + commentEntityId + "&commentEntityType=时光轴";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                FusionZanResBean fusionZanResBean = JsonUtil.parseJsonToBean(responseInfo.result.toString(), FusionZanResBean.class);
                if ("操作成功".equals(fusionZanResBean.getReturnMsg()) && fusionZanResBean.getReturnCode() == 0) {
                    Toast.makeText(ImageScalShowActivity.this, "已取消点赞", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Failure adds back the one onClick took away; for example, 13 drops to 12 on the
                // tap and returns to 13 here.
                zanNum++;
                img_zan.setSelected(true);
                img_zan.setText(zanNum + "");
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the recording path and playback offset saved below, before onResume reads them.
        pathPlayer =savedInstanceState.getString("pathPlayer");
        playerPosition=savedInstanceState.getInt("playerPosition");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity can resume the same audio where it stopped.
        outState.putString("pathPlayer",pathPlayer);
        outState.putInt("playerPosition",playerPosition);
        super.onSaveInstanceState(outState);
    }
    /**
     * Milliseconds reached when onPause stopped playback; 0 means there is nothing to resume.
     */
    private int playerPosition;//记录语音播放的位置
    /**
     * 0 means no speaker icon has been tapped; 1 to 5 is the icon tapped last.
     */
    private int yuyinDJG=0;//判断点击了那一个喇叭
    @Override
    protected void onResume() {
        if (playerPosition > 0 && pathPlayer!=null ) {
            // 与点击喇叭时相同的下标;未点过喇叭时恢复本地录音
            if (yuyinDJG > 0) {
                startPlay(yuyinList.get(yuyinList.size()-yuyinDJG).getSpeechUrl());
            } else {
                startPlay(pathPlayer);
            }
            // startPlay begins at the start of the audio, so the seek once prepared moves playback
            // to where onPause stopped it.
            seekOnPrepared = playerPosition;
            // Cleared so a later resume without new playback does not start the audio again.
            playerPosition = 0;
        }
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        // Only audio that is still playing records a position; audio that has finished reports not
        // playing, so nothing is resumed.
        if (mediaPlayer!=null &&mediaPlayer.isPlaying()) {
            playerPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
        super.onPause();
        StatService.onPause(this);

    }

    @Override
    protected void onDestroy() {
        // Releases the recorder and the player so the microphone and decoder are freed when the
        // screen goes away.
        if(mMediaRecorder!=null){
            mMediaRecorder.release();
        }
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * The background of img_zhengdonghua must be an AnimationDrawable; any other drawable makes
     * this cast throw.
     */
    private void showYYAnima() {
        img_zhengdonghua.setVisibility(View.VISIBLE);
        yuyinAnima = (AnimationDrawable) img_zhengdonghua.getBackground();
        yuyinAnima.start();

    }

    /**
     * Can be called when no animation runs, and the animation view is hidden either way.
     */
    private void dismissAnima() {
        if (yuyinAnima != null) {
            yuyinAnima.stop();
            yuyinAnima = null;
        }
            img_zhengdonghua.setVisibility(View.GONE);
        }
}
