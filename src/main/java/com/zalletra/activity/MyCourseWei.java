/*
 * Shows one course chapter's detail page. onCreate reads the chapter id and display values from
 * the launching Intent, binds the views, then fetches the chapter detail from the server. When the
 * response passes its checks, two lists and a cover image are filled, a scroll-stop watcher is
 * attached, and, if the detail has a video id, a media controller is placed over the video view.
 * The controller's screen-mode callbacks call changeToLandscape and changeToPortrait, which resize
 * the video frame, request an orientation and hide or show the other sections. A headset receiver,
 * registered in onCreate and unregistered in onDestroy, pauses playback or restarts it while the
 * resumed flag is set.
 */
package com.zalletra.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.video.MediaController;
import com.easefun.polyvsdk.video.MediaController.OnBoardChangeListener;
import com.easefun.polyvsdk.video.MediaController.OnVideoChangeListener;
import com.easemob.hx.activity.GroupsActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.adapters.ReadTPMyListViewAdapter;
import com.zalletra.controller.UApplication;
import com.zalletra.bean.CourseBookBean;
import com.zalletra.bean.MyCourseWanChengBean;
import com.zalletra.interfaces.ScrollViewListener;
import com.zalletra.main.MainUI;
import com.zalletra.main.R;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.HttpHelper;
import com.zalletra.utils.LogUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;
import com.zalletra.view.MyListView;
import com.zalletra.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MyCourseWei extends Activity implements OnClickListener,ScrollViewListener{
    private SharedPreferences sp;

    private CourseBookBean courseBookBean;
    /**
     * Chapter id from the Intent extras; it is sent as productChapterId in the detail request and
     * passed on to WayActivity.
     */
    private int chaptersid;
    private String title;
    private String coursename;
    private RelativeLayout btn_luntan;
    private Button bt_button;
    private RelativeLayout btn_renwu;
    /**
     * Raw detail response, written in doInBack and read again in postTask; the page is filled only
     * when it is neither empty nor one of the two error bodies.
     */
    private String respose;
    private DialogProgressHelper dialogProgressHelper;
    DisplayImageOptions options;
    private MyListView tv_mylistview_plan;
    private MyListView tv_mylistview_task;
    private ReadTPMyListViewAdapter planAdapter;

    private ReadTPMyListViewAdapter taskAdapter;

    private ProgressBar progressBar;

    private ImageButton image_bt5;

    private ProgressBar pb_wancheng;
    private int type;

    /**
     * Parsed chapter detail; it stays null unless the response passed all three checks, and the
     * handlers that read it are only attached or reachable on that path.
     */
    private MyCourseWanChengBean myCourseWanChengBean;

    private ImageView viewpagerId;
    /**
     * Display width and height in pixels, read once in onCreate; changeToLandscape passes them
     * swapped to size the video frame.
     */
    int h, w;
    private int color;
    /**
     * Portrait height of the video frame, w divided by 5/3 and rounded up; for example w=1001
     * gives 600.6, so 601.
     */
    int adjusted_h;  
    float ratio;  
    /**
     * Scroll offset recorded each time a scroll is judged to have stopped.
     */
    private int scrollY=0;
    private ScrollView scrollview_test;
	private TextView textView_tv;
	private TextView textView;
    private WindowManager wm;
    
    private List<String> readPlanList=new ArrayList<String>();
    private List<String> readContentList=new ArrayList<String>();
    
    private String urll;
    private LinearLayout ll_new_luntan;
    private FrameLayout fl_new;
    /**
     * Playback position saved before each orientation switch; the prepared listener seeks to it
     * when it is above zero.
     */
    private int stopPosition=0;
    private boolean isLandscape=false;
    /**
     * True between onResume and onPause; the headset receiver restarts playback only while this is
     * set.
     */
    private boolean resumed = false;
    private RelativeLayout rl_new;
    private LinearLayout ll_new;
    private String communityId;
    private String courseId;
    private ImageView video_frequency;
    IjkVideoView videoview;
    /**
     * Created only when the detail has a non-empty vid, so it stays null for chapters without
     * video.
     */
    MediaController mediaController;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UApplication.getInstance().addActivity(this);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.weiwangcheng);
		sp=getSharedPreferences("configing", MODE_PRIVATE);
		Intent intent = getIntent();  
		type=intent.getIntExtra("type", 0);
		LogUtil.e("MyCourseWei", type+"");
		courseBookBean=(CourseBookBean) intent.getSerializableExtra("courseBookBean");
		// getExtras() must be non-null here; getInt returns 0 when the key is absent.
		chaptersid= getIntent().getExtras().getInt("chaptersid");
		title=intent.getStringExtra("title");
		coursename=intent.getStringExtra("coursename");
		
		courseId=intent.getStringExtra("courseId");
		communityId=intent.getStringExtra("communityId");
		LogUtil.e("MyCourseWei.courseId", courseId);
		urll=intent.getStringExtra("url");
		color= getIntent().getExtras().getInt("color");
        // Runs after the extras are read, because initView writes title into two text views and
        // checks type.
        initView();
        viewpagerId = (ImageView) findViewById(R.id.viewpagerId);
        wm = this.getWindowManager();  
        w = wm.getDefaultDisplay().getWidth();  
        h = wm.getDefaultDisplay().getHeight();  
        ratio=(float) 5/3;
      //取得缩放后的新高度，Math.ceil向上取整  
        adjusted_h=(int) Math.ceil(w/ratio);  
        // Paired with unregisterReceiver in onDestroy.
        registerHeadsetPlugReceiver();
        video_frequency = (ImageView) findViewById(R.id.video_frequency);
        video_frequency.setOnClickListener(this);
        // Images are cached in memory and on disk; RGB_565 uses two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
        // Started last, so every view that postTask writes to is already bound.
        getALLBookDataFromServer();
	}
	/**
     * 初始化界面
     */
    private void initView() {
    	tv_mylistview_plan = (MyListView) findViewById(R.id.tv_mylistview_plan);
    	tv_mylistview_task = (MyListView) findViewById(R.id.tv_mylistview_task);
        ll_new_luntan = (LinearLayout) findViewById(R.id.ll_new_luntan);
        rl_new = (RelativeLayout) findViewById(R.id.rl_new);
        fl_new = (FrameLayout) findViewById(R.id.fl_new);
        ll_new = (LinearLayout) findViewById(R.id.ll_new);
        videoview = (IjkVideoView) findViewById(R.id.videoview);
        progressBar = (ProgressBar) findViewById(R.id.loadingprogress11);
        progressBar.setVisibility(View.INVISIBLE);
        // The video view gets this progress bar as its buffering indicator; the play button also
        // makes it visible.
        videoview.setMediaBufferingIndicator(progressBar);
        videoview.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// Layout 1 is the portrait layout used by changeToPortrait. Resetting to it and
				// seeking to stopPosition resumes playback where the last orientation switch saved
				// it.
				videoview.setVideoLayout(1);
				if(stopPosition>0){
					videoview.seekTo(stopPosition);
				}
					
			}
		});
        videoview.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {

            @Override
            public void onStatus(int status) {
            }
        });
        bt_button = (Button) findViewById(R.id.bt_button);
        textView_tv = (TextView) findViewById(R.id.textView_tv);
        textView_tv.setText(title);
        scrollview_test = (ScrollView) findViewById(R.id.scrollview_test);
        textView = (TextView) findViewById(R.id.tv_classname);
        textView.setText(title);
		btn_renwu = (RelativeLayout) findViewById(R.id.btn_renwu);
		btn_luntan = (RelativeLayout) findViewById(R.id.btn_luntan);
		btn_luntan.setOnClickListener(this);
		//type“1”是进行中，其他值都是进入 ，控制导读
		if(type==1){
		}
		//type“0”是未开始，隐藏任务桔子
		if(type==0){
			// A type of 0 hides the task button; changeToPortrait makes it visible again without
			// checking type.
			btn_renwu.setVisibility(View.GONE);
		}
		image_bt5 = (ImageButton) findViewById(R.id.image_bt);
		image_bt5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the group list and closes this page.
				Intent intent=new Intent(MyCourseWei.this, GroupsActivity.class);
				startActivity(intent);
				finish();
			}
		});
    }
	
    private void getALLBookDataFromServer() {
		

		
		// The dialog opens before the request starts, and postTask closes it first thing, so it
		// closes on every response.
		dialogProgressHelper =AbDialogUtil.showProcessDialog(this, null);
		
			// The member id stored under KEY_REG_NUMBER and the chapter id make up the query.
			final String url=ServiceUtils.SERVICE_SERVICES_ADDR+"v1/productChaptersInterface/chaptersDetail.do?memberId="+
			StoreUtils.getProperty(this, "KEY_REG_NUMBER")+"&productChapterId="+String.valueOf(chaptersid);
						
			new MyAsyncTask() {

				@Override
				public void preTask() {
				}

				@Override
				public void doInBack() {
					respose=HttpHelper.get(url);
					// The response is parsed with Gson only if it passes all three checks;
					// otherwise myCourseWanChengBean stays null.
					if(!respose.equals("")){
						if(!respose.equals("{\"error\":\"0\"}")){
							if(!respose.equals("{\"error\":\"1\"}")){
								Log.e("rrenwuwei", url);
								myCourseWanChengBean = new Gson().fromJson(respose, MyCourseWanChengBean.class);
							}
							
						}
					}
				}

				@Override
				public void postTask() {
					AbDialogUtil.closeProcessDialog(dialogProgressHelper);
					// These are the same three checks as in doInBack, so this branch runs exactly
					// when the bean was parsed.
					if(!respose.equals("")){
						if(!respose.equals("{\"error\":\"0\"}")){
							if(!respose.equals("{\"error\":\"1\"}")){
									//滑动停止后再根据位置处理标题和播放控制栏
									scrollview_test.setOnTouchListener(new OnTouchListener() {
									    // Scroll offset seen by the previous poll; a stop is
									    // assumed when two polls in a row read the same value.
									    private int lastY = 0;  
									    // Tags the poll messages so that handleMessage reacts only
									    // to its own.
									    private int touchEventId = -9983761;  
									    private int startY = 0;
									    private int height;
									    Handler handler = new Handler() {  
									        public void handleMessage(Message msg) {  
									 
									            super.handleMessage(msg);  
									            View scroller = (View) msg.obj;  
	
									            if (msg.what == touchEventId) {  
	
									                // Polls every 10 ms until the offset settles. For
									                // example, lifting the finger at offset 300 with
									                // lastY at 0 reposts and stores 300; the next poll
									                // reads 300 again, so both stop handlers run.
									                if (lastY == scroller.getScrollY()) {  
													handleStop(scroller);
													handleStop11(scroller);
									 
									                } else {  
									                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 10);  
									                    lastY = scroller.getScrollY();  
									                }  
									            }  
									        };  
									    };  
									 
									    @Override 
									    public boolean onTouch(View v, MotionEvent event) {  
									        switch(event.getAction()){
									            case MotionEvent.ACTION_UP:
									                // Lifting the finger starts the polling, which lets
									                // a fling finish before the title and controller are
									                // updated.
									                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 10);                                         
									                break ;
									            case MotionEvent.ACTION_MOVE:
									            	// While dragging, the controller is hidden if there
									            	// is a video; doOnBorderListener11 shows it again
									            	// once the page settles near the top.
									            	if(!myCourseWanChengBean.getVid().equals("")){
									            		mediaController.setVisibility(View.INVISIBLE);
									            	}
									            	startY=scrollview_test.getScrollY();
													// While dragging, the title appears past 440 px, but
													// after a stop it appears past 100. At offset 200 it
													// is therefore hidden during the drag and shown once
													// the scroll stops.
													height = 440;
									                if(startY>height){
									                	textView_tv.setVisibility(View.VISIBLE);
									                }else{
									                	textView_tv.setVisibility(View.INVISIBLE);
									                }
									                break;
									            default:break;  
									        }
									        // Returning false leaves the event to the ScrollView,
									        // so it still scrolls.
									        return false ;
									    }  
									});  
									
									readPlanList=myCourseWanChengBean.getReadplan();
									readContentList=myCourseWanChengBean.getReadContent();
									// Each list gets its own adapter over the read plan and the
									// read content taken from the detail.
									planAdapter=new ReadTPMyListViewAdapter(MyCourseWei.this,readPlanList);
									taskAdapter=new ReadTPMyListViewAdapter(MyCourseWei.this,readContentList);
									tv_mylistview_plan.setAdapter(planAdapter);
									tv_mylistview_task.setAdapter(taskAdapter);
									ImageLoader.getInstance().displayImage(myCourseWanChengBean.getChapterPicture(), viewpagerId,options);
										// With no video id, the play button and video view are
										// hidden and only the cover shows. Otherwise the
										// controller is built and anchored to the video view.
										if(myCourseWanChengBean.getVid().equals("")){
											video_frequency.setVisibility(View.GONE);
											videoview.setVisibility(View.INVISIBLE);
										}else{
											video_frequency.setVisibility(View.VISIBLE);
											mediaController = new MediaController(MyCourseWei.this,false,myCourseWanChengBean.getVid(),myCourseWanChengBean.getChapterPicture(),coursename,title,"1");
												  mediaController.setAnchorView(videoview);
												  videoview.setMediaController(mediaController);
												  // onPortrait switches to landscape and onLandscape
												  // switches to portrait.
												  mediaController.setOnBoardChangeListener(new OnBoardChangeListener() {
													
													@Override
													public void onPortrait() {
														changeToLandscape();
													}
													
													@Override
													public void onLandscape() {
														changeToPortrait();
													}
												});
												  //切换视频显示布局
												  mediaController.setOnVideoChangeListener(new OnVideoChangeListener() {
													
													@Override
													public void onVideoChange(int layout) {
														// The controller's chosen layout is applied to the
														// video view directly.
														videoview.setVideoLayout(layout);
														switch (layout) {
														
														}
													}
												});
											}
									// Attached only after a successful load, so the task button
									// does nothing before then. It passes chaptersid, the url
									// extra and courseId on, then closes this page.
									btn_renwu.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent=new Intent(MyCourseWei.this, WayActivity.class);
											intent.putExtra("chaptersid", chaptersid);
											intent.putExtra("url", urll);
											intent.putExtra("courseId", courseId);	
											LogUtil.e("MyCourseWei", ""+chaptersid);
											startActivity(intent);
											finish();
										}
									});
							}
						}
							
					}
				}
				
			}.execute();
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// The play button is visible only when the detail has a vid. It shows the video view
			// and buffering bar, hides the cover and itself, and hands the vid to the player.
			case R.id.video_frequency://准备播放
				progressBar.setVisibility(View.VISIBLE);
				videoview.setVisibility(View.VISIBLE);
				viewpagerId.setVisibility(View.INVISIBLE);
				videoview.setVid(myCourseWanChengBean.getVid(), 1);
				video_frequency.setVisibility(View.INVISIBLE);
				break;
			case R.id.btn_luntan:
				// Records a statistics event, then opens the main screen with currentItem set to
				// 1; this page stays open.
				StatService.onEvent(MyCourseWei.this, "radingbook_detail_canjiadaodu", "正在读-参加导读", 1);
				Intent intent=new Intent(this, MainUI.class);
				intent.putExtra("currentItem", 1);
				startActivity(intent);
				break;
		}
	}
    
    @Override
    public void onTrimMemory(int level) {
    	super.onTrimMemory(level);
    }
    @Override
	public void onResume() {
		super.onResume();
		resumed = true;
		StatService.onResume(this);
	}
    @Override
	public void onPause() {
		super.onPause();
		resumed = false;
		StatService.onPause(this);
	}
    @Override
	public void onScrollChanged(ObservableScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		
	}
	/** 
	 * ScrollView停止滑动后,根据滑动位置显示或隐藏顶部标题 
	 * @param view 
	 */ 
	private void handleStop(Object view) {  
	    ScrollView scroller = (ScrollView) view;  
	    // Records the settled offset, then updates the floating title from the current scroll
	    // position.
	    scrollY = scroller.getScrollY();  
	    doOnBorderListener();  
	}  
	
	private void doOnBorderListener() {  
	    //是否进行了滑动  
	      if(scrollview_test.getScrollY()>100){
	    	  textView_tv.setVisibility(View.VISIBLE);
	    	  
	      }else{
	    	  textView_tv.setVisibility(View.INVISIBLE);
	    	  
	      }
	}  
	
	private void handleStop11(Object view) {  
	    ScrollView scroller = (ScrollView) view;  
	    scrollY = scroller.getScrollY();  
	    doOnBorderListener11();  
	}  
	
	private void doOnBorderListener11() {
		
	    //是否进行了滑动  
		textView.setText(title);
	      // The controller is shown again only when the page is within 20 px of the top and a
	      // video exists.
	      if(scrollview_test.getScrollY()<=20){
	    	  //有视频时
	    	  if(!myCourseWanChengBean.getVid().equals("")){
	    		  mediaController.setVisibility(View.VISIBLE);
	    	  }
	      }
	}
	public void changeToLandscape() {
		// h and w are swapped because they were read in portrait, so the frame fills the landscape
		// screen.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(h,w); //这里要切记，原来宽高反过来  
        fl_new.setLayoutParams(p);  
        // Saved before the orientation request so that onPrepared can seek back to it.
        stopPosition = videoview.getCurrentPosition();
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
        // Hides every section around the video so that only the player is visible in landscape.
        ll_new.setVisibility(View.GONE);
        rl_new.setVisibility(View.GONE);
        ll_new_luntan.setVisibility(View.GONE);
        btn_renwu.setVisibility(View.GONE);
        isLandscape=!isLandscape;
        // Layout 2 is the landscape layout; changeToPortrait restores layout 1.
        videoview.setVideoLayout(2);
    }
	
    public void changeToPortrait() {
    	// Portrait frame is full width at the 5:3 height computed in onCreate.
    	LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w,adjusted_h);
        fl_new.setLayoutParams(p);  
        stopPosition = videoview.getCurrentPosition();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        // Shows the sections hidden by changeToLandscape, including the task button.
        ll_new.setVisibility(View.VISIBLE);
        rl_new.setVisibility(View.VISIBLE);
        ll_new_luntan.setVisibility(View.VISIBLE);
		btn_renwu.setVisibility(View.VISIBLE);
        isLandscape=!isLandscape;
        videoview.setVideoLayout(1);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK){//如果返回键按下  
    		// In portrait, Back closes the page; in landscape, it only returns to portrait. The
    		// key is consumed either way.
    		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){  
    			finish();
    		}else{  
    			changeToPortrait(); 
    		}  
    		return true;  
    	}  
    	return super.onKeyDown(keyCode, event);  
    }
    
    private HeadsetPlugReceiver headsetPlugReceiver;
	private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // The headset-plug broadcast is sticky, so onReceive runs right after registration with
        // the current state.
        registerReceiver(headsetPlugReceiver, intentFilter);
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate, so each registration is matched by
        // exactly one unregister.
        unregisterReceiver(headsetPlugReceiver);
    }
    
    public class HeadsetPlugReceiver extends BroadcastReceiver {

    	private static final String TAG = "HeadsetPlugReceiver";

		@Override
        public void onReceive(Context context, Intent intent) {
            // A state of 0 means unplugged, which pauses playback. A state of 1 restarts it only
            // while the page is resumed, so plugging in while the page is in the background does
            // not start playback.
            if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
					videoview.pause();
				} else if (resumed && intent.getIntExtra("state", 0) == 1){
					videoview.start();
				}
            }
        }
    }
}
