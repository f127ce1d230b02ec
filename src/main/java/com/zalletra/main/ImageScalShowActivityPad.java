/*
 * Shows a swipeable pager of images passed in the launching intent, and lets the user like the
 * item, record and upload a voice comment by pressing and holding, and play back up to five voice
 * comments fetched from the server. onCreate runs initView and then initData, which reads the
 * intent extras, attaches the pager adapter and calls getLuyinServes; that request fills yuyinList
 * and setTheLaBaShow shows one player icon per entry. A recording goes from PressToSpeakListen
 * through startRec and stopRec into pathPlayer, and the post panel sends it with postLuyinServes,
 * which fetches the list again on success. startPlay, onPause and onResume share mediaPlayer,
 * playerPosition, seekOnPrepared and yuyinDJG so that playback stopped by a pause restarts at the
 * same offset.
 */
package com.zalletra.main;

import android.app.Activity;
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
 * Implements View.OnClickListener so that the single onClick method handles every clickable view
 * registered in initView, choosing the action by view id.
 */
public class ImageScalShowActivityPad extends Activity implements
		View.OnClickListener {
	public static final String IMAGE_PATH = "zalletra";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Recordings are written under <external storage>/zalletra/voice/fusionvoice/amr.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"voice/fusionvoice/amr");
	/**
	 * Filled once in initData from the intent. The timeline id of element 0 is the key for both
	 * fetching and uploading voice comments.
	 */
	private ArrayList<FusionImgListEntity> lists = new ArrayList<>();
	private ImageButton main_top_left;
	private Button bt_share,img_zan;
	private ViewPager viewPager;
	/**
	 * zanNum is the like count shown on img_zan. It is changed locally before the server answers,
	 * and the request callbacks undo the change on network failure.
	 */
	private int type = 0,zanState=0,zanNum=0;
	private TextView tv_content, tv_titel,tv_pinglunnum,tv_quxiao,tv_postluyin,tv_chonglu,tv_play_luyin,tv_luyin_tishi,tv_yuyin,tv_pinglun;
    private ImageView im_luyin,img_zhengdonghua,img_player1,img_player2,img_player3,img_player4,img_player5;
	private RelativeLayout rel_title,rel_luyin,rel_post_play;
	private LinearLayout linear_cotent;
	private ProgressBar pb_stu_jobs;
	private int currentItem = 0 ;
	/**
	 * regNumber is read from the store in onCreate. It is sent as memberId in every request and
	 * also starts the recording file name.
	 */
	private String  content,title,authorMemberId,commentEntityId,pinglunNum,regNumber,gototype;
	private MediaPlayer mediaPlayer=null;
	/**
	 * Absolute path of the latest recording. startRec sets it, the play button plays it,
	 * postLuyinServes uploads it, and it is kept across saved instance state.
	 */
	private String pathPlayer=null;
	/**
	 * Replaced as a whole by getLuyinServes when the server returns a non-empty list. The player
	 * icons index it from its end.
	 */
	private List<FusionYuyinBean.DataEntity> yuyinList = new ArrayList<>();
	private Chronometer chronometer;
	private AnimationDrawable yuyinAnima;
	/**
	 * Number of the player icon tapped last, 1 to 5, or 0 if none has been tapped. onResume uses
	 * it to choose which URL to restart.
	 */
	private int yuyinDJG = 0;
	/**
	 * 初始化imageLoader下载显示图片配置
	 */
	DisplayImageOptions options;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views. initView must run before
		// initData, because initData writes to those views and attaches the pager adapter.
		setContentView(R.layout.activity_image_scale_shownew_pad);
		regNumber = StoreUtils.getProperty(ImageScalShowActivityPad.this, "KEY_REG_NUMBER");
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
		// Decoded images are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		initView();
		initData();
	}

	private void initData() {
		gototype = getIntent().getStringExtra("gototype");
		type = getIntent().getIntExtra("type", 0);
		zanState = getIntent().getIntExtra("zanState",0);
		title =  getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		zanNum = getIntent().getIntExtra("zanNum",0);
		pinglunNum = getIntent().getStringExtra("pinglunNum");
		authorMemberId = getIntent().getStringExtra("authorMemberId");
		commentEntityId = getIntent().getStringExtra("commentEntityId");

		// The images arrive as an Object[] extra, and each element is cast to FusionImgListEntity.
		// If the extra is absent, the pager gets no adapter and lists stays empty, so
		// getLuyinServes returns without a request.
		Object[] cobjs = (Object[]) getIntent().getSerializableExtra(
				"imageUrlList");
		if (cobjs != null){
			for (int i = 0; i < cobjs.length; i++) {
				FusionImgListEntity studentOpusList = (FusionImgListEntity) cobjs[i];
				lists.add(studentOpusList);
			}
			currentItem = getIntent().getIntExtra("currentItem", 0);
			viewPager.setAdapter(new ImageScaleAdapter());
			viewPager.setCurrentItem(currentItem);
		}
		getLuyinServes();
		// Types 0 and 1 give the same layout. Only other values show the title, the content and
		// the voice button, and fill in their text.
		if (type == 0){
			tv_titel.setVisibility(View.INVISIBLE);
			tv_content.setVisibility(View.INVISIBLE);
			tv_yuyin.setVisibility(View.GONE);
			tv_pinglun.setVisibility(View.VISIBLE);
		}else if (type == 1){
			tv_titel.setVisibility(View.INVISIBLE);
			tv_content.setVisibility(View.INVISIBLE);
			tv_yuyin.setVisibility(View.GONE);
			tv_pinglun.setVisibility(View.VISIBLE);
		}else{
			tv_titel.setVisibility(View.VISIBLE);
			tv_content.setVisibility(View.VISIBLE);
			tv_yuyin.setVisibility(View.VISIBLE);
			tv_pinglun.setVisibility(View.VISIBLE);
			tv_titel.setText(title);
			tv_content.setText(content);
		}
		// Concatenating with "" turns the count into text. setText(int) would treat the number as
		// a resource id.
		img_zan.setText(""+zanNum);
		tv_pinglunnum.setText(pinglunNum);
		// Only zanState 2 marks the item as already liked. The value 1 and any other value leave
		// the button unselected.
		if (zanState ==1 ){
			img_zan.setSelected(false);
		}else if (zanState == 2){
			img_zan.setSelected(true);
		}else {
			img_zan.setSelected(false);
		}
	}

    /**
     * Shows the first N player icons, where N is the list size, and hides the rest. For example,
     * size 3 shows icons 1 to 3 and hides 4 and 5. A size above 5 matches no branch, so the icons
     * keep their previous visibility. An empty list hides all five.
     */
    private void setTheLaBaShow(){
		Log.e(">>>?????",yuyinList.toString()+"/"+yuyinList.size());
        if (yuyinList != null && yuyinList.size()>0){
            if (yuyinList.size()==1){
				img_player1.setVisibility(View.VISIBLE);
				img_player2.setVisibility(View.GONE);
				img_player3.setVisibility(View.GONE);
				img_player4.setVisibility(View.GONE);
				img_player5.setVisibility(View.GONE);
            }
			if (yuyinList.size()==2){
				img_player1.setVisibility(View.VISIBLE);
				img_player2.setVisibility(View.VISIBLE);
				img_player3.setVisibility(View.GONE);
				img_player4.setVisibility(View.GONE);
				img_player5.setVisibility(View.GONE);
			}
			if (yuyinList.size()==3){
				img_player1.setVisibility(View.VISIBLE);
				img_player2.setVisibility(View.VISIBLE);
				img_player3.setVisibility(View.VISIBLE);
				img_player4.setVisibility(View.GONE);
				img_player5.setVisibility(View.GONE);
			}
			if (yuyinList.size()==4){
				img_player1.setVisibility(View.VISIBLE);
				img_player2.setVisibility(View.VISIBLE);
				img_player3.setVisibility(View.VISIBLE);
				img_player4.setVisibility(View.VISIBLE);
				img_player5.setVisibility(View.GONE);
			}
			if (yuyinList.size()==5){
				img_player1.setVisibility(View.VISIBLE);
				img_player2.setVisibility(View.VISIBLE);
				img_player3.setVisibility(View.VISIBLE);
				img_player4.setVisibility(View.VISIBLE);
				img_player5.setVisibility(View.VISIBLE);
			}
        }else{
			img_player1.setVisibility(View.GONE);
			img_player2.setVisibility(View.GONE);
			img_player3.setVisibility(View.GONE);
			img_player4.setVisibility(View.GONE);
			img_player5.setVisibility(View.GONE);
        }
    }

	private void initView() {
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		img_zhengdonghua = (ImageView) findViewById(R.id.img_zhengdonghua);
		tv_postluyin = (TextView) findViewById(R.id.tv_postluyin);
		tv_quxiao =   (TextView) findViewById(R.id.tv_quxiao);
		tv_play_luyin = (TextView) findViewById(R.id.tv_play_luyin);
		tv_chonglu = (TextView) findViewById(R.id.tv_chonglu);

		tv_postluyin.setOnClickListener(this);
		tv_quxiao.setOnClickListener(this);
		tv_play_luyin.setOnClickListener(this);
		tv_chonglu.setOnClickListener(this);

		tv_luyin_tishi = (TextView) findViewById(R.id.tv_luyin_tishi);

		rel_luyin = (RelativeLayout) findViewById(R.id.rel_luyin);
		rel_luyin.setOnClickListener(this);
		rel_post_play = (RelativeLayout) findViewById(R.id.rel_post_play);
		rel_post_play.setOnClickListener(this);

        img_player1 = (ImageView) findViewById(R.id.img_player1);
        img_player1.setOnClickListener(this);
        img_player2 = (ImageView) findViewById(R.id.img_player2);
        img_player2.setOnClickListener(this);
        img_player3 = (ImageView) findViewById(R.id.img_player3);
        img_player3.setOnClickListener(this);
        img_player4 = (ImageView) findViewById(R.id.img_player4);
        img_player4.setOnClickListener(this);
        img_player5 = (ImageView) findViewById(R.id.img_player5);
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
		im_luyin.setOnTouchListener(new PressToSpeakListen());
		img_zan = (Button) findViewById(R.id.img_zan);
        img_zan.setOnClickListener(this);
		tv_yuyin = (TextView) findViewById(R.id.tv_yuyin);
		tv_yuyin.setOnClickListener(this);
		tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
		tv_pinglun.setOnClickListener(this);
	}

	/**
	 * Handles press-and-hold recording. firClick is stamped on ACTION_DOWN and secClick on
	 * ACTION_UP, and their difference is the recording length in milliseconds.
	 */
	class PressToSpeakListen implements View.OnTouchListener {
		long firClick,secClick;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Returning false from ACTION_DOWN means this view does not receive the rest
					// of the gesture, so no recording starts.
					if (!CommonUtils.isExitsSdcard()) {
						Toast.makeText(
								ImageScalShowActivityPad.this,
								"语音评论需要sdcard支持", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
					firClick = System.currentTimeMillis();
					secClick = firClick;
					try {
						v.setPressed(true);
						chronometer.setVisibility(View.VISIBLE);
						chronometer.setBase(SystemClock.elapsedRealtime());
						chronometer.start();
						showYYAnima();
						// Stops any chat voice that is already playing before the microphone
						// starts recording.
						if (VoicePlayClickListener.isPlaying)
							VoicePlayClickListener.currentPlayListener.stopPlayVoice();
						tv_luyin_tishi.setText("手指上滑,取消录音");
						startRec();
					} catch (Exception e) {
						e.printStackTrace();
						v.setPressed(false);
						chronometer.stop();
						chronometer.setVisibility(View.GONE);
						dismissAnima();
						stopRec();
						return false;
					}
					return true;
				case MotionEvent.ACTION_MOVE:
					// A negative y means the finger has moved above the top edge of the button,
					// which is the cancel zone. The hint text follows the finger in both
					// directions.
					if (event.getY() < 0) {
						tv_luyin_tishi.setText("松开手指,取消录音");
					} else {
						tv_luyin_tishi.setText("手指上滑,取消录音");
					}
					return true;
				case MotionEvent.ACTION_UP:
					secClick = System.currentTimeMillis();
					v.setPressed(false);
					chronometer.getText().toString();
					chronometer.stop();
					chronometer.setVisibility(View.GONE);
					dismissAnima();
					tv_luyin_tishi.setText("");
					// Lifting the finger in the cancel zone discards the gesture. The recorder is
					// released 1000 ms later, but only if mMediaRecorder is still the same
					// instance, so a new recording started within that second is not released.
					if (event.getY() < 0) {
						Handler handler = new Handler();
						final MediaRecorder recorder = mMediaRecorder;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mMediaRecorder == recorder) stopRec();
							}
						},1000);
						// cancelled: hide the recording panel
						rel_luyin.setVisibility(View.GONE);
					} else {
						// A normal release uses the same delayed, identity-checked release as the
						// cancel path.
						Handler handler = new Handler();
						final MediaRecorder recorder = mMediaRecorder;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mMediaRecorder == recorder) stopRec();
							}
						},1000);

						Log.e(">>>>>>>>>>",firClick+"//"+secClick);
						// The limit is 60 * 1000 = 60000 ms. For example, pressing at t and
						// releasing at t + 61000 gives 61000 > 60000, so a toast appears and the
						// recording panel stays open for another try instead of the post panel.
						if (secClick-firClick > 60*1000){
							Toast.makeText(ImageScalShowActivityPad.this, "语音超过60秒,请重新录音", Toast.LENGTH_SHORT).show();
						}else{
							// show the post/play panel for the recording
							rel_luyin.setVisibility(View.GONE);
							rel_post_play.setVisibility(View.VISIBLE);
						}
					}
					return true;
				// A cancelled gesture releases the recorder at once, without the delay, and leaves
				// both panels as they were.
				case MotionEvent.ACTION_CANCEL:
					v.setPressed(false);
					chronometer.stop();
					chronometer.setVisibility(View.GONE);
					dismissAnima();
					tv_luyin_tishi.setText("");
					stopRec();
					return true;
				default:
					return false;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_top_left:
				finish();
                break;
			case R.id.bt_share:
				OnekeyShare oks = new OnekeyShare();
				//关闭sso授权
				oks.disableSSOWhenAuthorize();
				// title标题
				oks.setTitle( getString(R.string.share));
				// titleUrl是标题的网络链接
				oks.setTitleUrl("http://share.example/wap/mkhxsqbj/share.html");
				// text是分享文本
				oks.setText("我正在参加经典导读 邀您与我共度美好阅读时光。在这里，阅读经验丰富的高手带着孩子们一起阅读。在这里，与学霸们共同探究经典。在这里，展现每个孩子的闪光点，从此爱上阅读。快来加入我们吧！");
				// imagePath是图片的本地路径
				oks.setImagePath("/sdcard/icon.png");
				oks.setUrl("http://share.example/wap/mkhxsqbj/share.html");
				// comment是我对这条分享的评论
				oks.setComment("我是测试评论文本");
				// site是分享此内容的网站名称
				oks.setSite(getString(R.string.app_name));
				// siteUrl是分享此内容的网站地址
				oks.setSiteUrl("http://share.example/wap/mkhxsqbj/share.html");

				// 启动分享GUI
				oks.show(this);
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
				img_zan.setSelected(!img_zan.isSelected());
				img_zan.setText(""+zanNum);
				break;
			case R.id.tv_postluyin:
				rel_post_play.setVisibility(View.GONE);
				postLuyinServes();
				break;
			case R.id.tv_quxiao:
				rel_post_play.setVisibility(View.GONE);

				break;
			case R.id.tv_play_luyin:
				startPlay(pathPlayer);
				break;
			case R.id.tv_chonglu:
				rel_post_play.setVisibility(View.GONE);
				rel_luyin.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_yuyin:
				// The limit of 5 matches the five player icons. The recording panel opens only
				// when both the recording panel and the post panel are hidden; otherwise nothing
				// happens.
				if (yuyinList.size()<5) {
					if (!(rel_luyin.getVisibility() == View.GONE && rel_post_play.getVisibility() == View.GONE)) {
					}else{
						rel_luyin.setVisibility(View.VISIBLE);
					}
				}else{
					Toast.makeText(ImageScalShowActivityPad.this, "每个作品最多添加5个语音评论", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_pinglun:
				finish();
				break;
			// player buttons map to the list from its end
			case R.id.img_player1:
				yuyinDJG = 1;
				startPlay(yuyinList.get(yuyinList.size()-1).getSpeechUrl());
				break;
			case R.id.img_player2:
				yuyinDJG = 2;
				startPlay(yuyinList.get(yuyinList.size()-2).getSpeechUrl());
				break;
			case R.id.img_player3:
				yuyinDJG = 3;
				startPlay(yuyinList.get(yuyinList.size()-3).getSpeechUrl());
				break;
			case R.id.img_player4:
				yuyinDJG = 4;
				startPlay(yuyinList.get(yuyinList.size()-4).getSpeechUrl());
				break;
			case R.id.img_player5:
				yuyinDJG = 5;
				startPlay(yuyinList.get(yuyinList.size()-5).getSpeechUrl());
				break;
		}
	}

	/**
	 * The recorder that is running, or null when there is none. The delayed release in
	 * PressToSpeakListen compares against this reference.
	 */
	private MediaRecorder mMediaRecorder = null;
	/**
	 * Creates the output directory if needed, releases any previous recorder, then makes a unique
	 * .amr temp file named from regNumber, "001" and the current milliseconds. MediaRecorder must
	 * be set up in this order: source, then format, then encoder, then output, then prepare, then
	 * start; calling them out of order throws IllegalStateException.
	 */
	private void startRec(){
		File mRecAudioPath = FILE_PIC_SCREENSHOT;
		if (!mRecAudioPath.exists()) {
			mRecAudioPath.mkdirs();
		}
		File mRecAudioFile = null ;
		stopRec();
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			try {
				mRecAudioFile = File.createTempFile(regNumber
						+ "001" + String.valueOf(new Date().getTime()), ".amr",
						mRecAudioPath);
			} catch (IOException ex) {
				ex.printStackTrace();
				// Rethrown as unchecked so the catch block in ACTION_DOWN can reset the UI.
				throw new RuntimeException(ex);
			}
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource( MediaRecorder.AudioSource.MIC);//从麦克风采集声音数据
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置保存文件格式为AMR_NB
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置音频编码为AMR_NB
			mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());//设置录音文件的保存位置
			try {
				mMediaRecorder.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mMediaRecorder.start();
		}else{
			mMediaRecorder.stop();
		}
		// The path is stored only after the recorder has started with the new file.
		pathPlayer = mRecAudioFile.getAbsolutePath();
	}
	/**
	 * Releases the recorder's native resources. Setting the field to null means "no recording", so
	 * a second call does nothing.
	 */
	private void stopRec(){
		if (mMediaRecorder!=null){
			mMediaRecorder.release();
			mMediaRecorder=null;
		}
	}

	/**
	 * Accepts a local file path or a remote URL. The source is prepared in the background and
	 * plays once ready, and an IOException is only logged.
	 */
	private int seekOnPrepared = 0;
	/**
	 * Any existing player is released first, so only one plays at a time. seekOnPrepared is reset
	 * here, so a caller that wants a resume offset must set it after this call, as onResume does.
	 * onPrepared is delivered later on the main thread, so it still sees that value.
	 */
	private void startPlay(String path) {
		if (mediaPlayer != null) stopPlay();
		mediaPlayer = new MediaPlayer();
		seekOnPrepared = 0;
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (seekOnPrepared > 0) {
						mp.seekTo(seekOnPrepared);
					}
					mp.start();
				}
			});
			// prepareAsync returns at once. Playback starts in onPrepared, so a remote URL does
			// not block the UI thread.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e(">>>>>>>>player","播放失败");
		}
	}
	/**
	 * mediaPlayer must be non-null here. startPlay checks this before calling.
	 */
	private void stopPlay() {
		mediaPlayer.release();
		mediaPlayer = null;
	}

	/**
	 * Written by doInBack on the background thread and read by postTask after the request
	 * completes.
	 */
	private String myResult=null;
	private FusionYuyinBean yuyinBean;
	/**
	 * Fetches the voice comments for the first image's timeline id. Only a returnCode of 0 with
	 * non-empty data replaces yuyinList and refreshes the icons. Any other response leaves the old
	 * list and icons in place.
	 */
	private void getLuyinServes(){
		if (lists.isEmpty()) return;
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/speechEvaluation/querySpeechEvaluationList.do?timelineId="+lists.get(0).getTimelineId();
		MyAsyncTask myAsyncTask = new MyAsyncTask() {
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
				// An empty string is treated as "no response", and the list is not touched.
				if(!myResult.equals("")) {
					yuyinBean = JsonUtil.parseJsonToBean(myResult.toString(), FusionYuyinBean.class);
					if (yuyinBean.getReturnCode() == 0 && yuyinBean.getData()!=null && yuyinBean.getData().size()>0) {
						//获取语音列表成功
						yuyinList = yuyinBean.getData();
						setTheLaBaShow();
					}
				}
			}
		};
		myAsyncTask.execute();
	}

	/**
	 * Sends a multipart POST with memberId, the timeline id and the recorded file. The file part
	 * is left out when pathPlayer is null.
	 */
	private void postLuyinServes(){
		final String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/speechEvaluation/uploadSpeechEvaluationForJob.do?";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId",regNumber);
		params.addBodyParameter("timelineId ",lists.get(0).getTimelineId()+"");
		if (pathPlayer!=null){
			params.addBodyParameter("file",new File(pathPlayer),"multipart/form-data");}
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.e("!!!!!!!player!!!!!!!!!!!!", responseInfo.result);
						// Success means the response text equals this exact JSON. Any other text,
						// even one that differs only in spacing or field order, shows the failure
						// toast. On success the list is fetched again so the new comment gets an
						// icon.
						String result ="{\"returnCode\":0,\"data\":null,\"returnMsg\":\"操作成功\"}";
						if (result.equals(responseInfo.result)){
							Toast.makeText(ImageScalShowActivityPad.this, "发表成功", Toast.LENGTH_SHORT).show();
							getLuyinServes();
						}else {
							Toast.makeText(ImageScalShowActivityPad.this, "发表失败,请重试", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ImageScalShowActivityPad.this, "网络不给力", Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 添加点赞
	private void zanGetServes(){
		// The success toast appears only when both returnMsg and returnCode match. A reply that
		// parses but does not match keeps the count already raised in onClick.
		String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/save_praise.do?commentEntityType=时光轴"+
				"&memberId=" + regNumber + "&authorMemberId=" + authorMemberId + "&commentEntityId="+ commentEntityId+"";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				FusionZanResBean fusionZanResBean = JsonUtil.parseJsonToBean(response.result.toString(), FusionZanResBean.class);
				if ("操作成功".equals(fusionZanResBean.getReturnMsg()) && 0 == fusionZanResBean.getReturnCode()) {
					Toast.makeText(ImageScalShowActivityPad.this,"点赞成功",Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the increment and selection made in onClick.
				zanNum--;
				img_zan.setSelected(false);
				img_zan.setText(""+zanNum);
			}
		});
	}
	// 取消点赞
	private void cancelZan(){
		// Mirrors zanGetServes for removing a like. Only a network failure restores the previous
		// state.
		String url = ServiceUtils.SERVICE_SERVICES_ADDR + "mobile/timelime/delete_praise.do?memberId=" + regNumber + "&commentEntityId="+ commentEntityId
				+"&commentEntityType=时光轴";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				FusionZanResBean fusionZanResBean = JsonUtil.parseJsonToBean(response.result.toString(), FusionZanResBean.class);
				if ("操作成功".equals(fusionZanResBean.getReturnMsg()) && 0 == fusionZanResBean.getReturnCode()) {
					Toast.makeText(ImageScalShowActivityPad.this,"已取消点赞",Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the decrement and deselection made in onClick.
				zanNum++;
				img_zan.setSelected(true);
				img_zan.setText(""+zanNum);
			}
		});
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	/**
	 * Playback offset in milliseconds, taken in onPause when the player was playing. Zero means
	 * there is nothing to resume. The value is kept across saved instance state.
	 */
	private int playerPosition;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the path and offset saved in onSaveInstanceState, so a recreated activity can
		// resume playback in onResume.
		pathPlayer = savedInstanceState.getString("pathPlayer");
		playerPosition  = savedInstanceState.getInt("playerPosition");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("pathPlayer",pathPlayer);
		outState.putInt("playerPosition",playerPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		// Resumes only when an offset was saved and pathPlayer is set. It plays the server comment
		// for yuyinDJG if that number fits the list, otherwise the local recording. For example,
		// yuyinDJG 2 with 4 entries plays index 2.
		if (playerPosition>0 && pathPlayer!=null){
			startPlay(yuyinDJG>0 && yuyinDJG<=yuyinList.size() ? yuyinList.get(yuyinList.size()-yuyinDJG).getSpeechUrl() : pathPlayer);
			// Set after startPlay, because startPlay resets it to 0. The offset is cleared so the
			// next resume does not seek again.
			seekOnPrepared = playerPosition;
			playerPosition=0;
		}
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		// The offset is taken only while the player is actually playing. stop() keeps the player
		// object, and the next startPlay releases it.
		if (mediaPlayer!=null && mediaPlayer.isPlaying()){
			playerPosition= mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
		}
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Frees the recorder and the player, if any, when the activity is destroyed.
		if (mMediaRecorder!=null){
			mMediaRecorder.release();
		}
		if (mediaPlayer!=null){
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Creates one page per entry in lists when the page is needed and removes it in destroyItem.
	 * The inflated view is also the page key, which is why isViewFromObject compares by identity.
	 */
	private class ImageScaleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(getApplicationContext(),
					R.layout.adapter_image_scale_new, null);

			TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.image_view);
			// The attacher adds pinch-zoom and tap handling to the image. update() is called once
			// the bitmap loads, so the zoom is recomputed for the new drawable.
			final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
			attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					// A tap on the image toggles the title bar, sliding it up, and the bottom
					// content, sliding it down, independently of each other.
					if (rel_title.getVisibility() ==View.VISIBLE ){
						Utils.animationHideView(rel_title, 0.f, 0.f, 0.f, -1.f,true);
					}else{
						Utils.animationShowView(rel_title, 0.f, 0.f, -1.f, 0.f);
					}
					if (linear_cotent.getVisibility() ==View.VISIBLE ){
						Utils.animationHideView(linear_cotent, 0.f, 0.f, 0.f, 1.f,true);
					}else{
						Utils.animationShowView(linear_cotent, 0.f, 0.f, 1.f, 0.f);
					}
				}
			});

			tv_count.setVisibility(View.VISIBLE);
			// position + 1 is added as a number before the string is joined, so position 0 of 3
			// pages shows "1/3".
			tv_count.setText(position + 1 + "/" + lists.size());

			ImageLoader.getInstance().displayImage( lists.get(
					position).getTimelineImgUrl(), imageView, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
					// One progress bar is shared by all pages. Neighbouring pages loading ahead of
					// time can show or hide it for the visible page.
					pb_stu_jobs.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					pb_stu_jobs.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					pb_stu_jobs.setVisibility(View.INVISIBLE);
					attacher.update();
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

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

	/**
	 * The view's background must be an AnimationDrawable, because the cast fails otherwise. The
	 * reference is kept so dismissAnima can stop it.
	 */
	private void showYYAnima(){
		img_zhengdonghua.setVisibility(View.VISIBLE);
		yuyinAnima = (AnimationDrawable) img_zhengdonghua.getBackground();
		yuyinAnima.start();
	}

	/**
	 * When no animation is running, this only hides the view.
	 */
	private void dismissAnima(){
		if (yuyinAnima!=null){
			yuyinAnima.stop();
			yuyinAnima=null;
		}
		img_zhengdonghua.setVisibility(View.GONE);
	}

}
