/*
 * Plays one video full screen from the id and optional title passed in the intent, and closes with
 * a toast when the id is missing or empty. A MediaController attached to the IjkVideoView drives
 * play, seek, picture layout and rotation, and its callbacks come back here to change orientation
 * and layout. The playback position is captured on pause and before a rotation, then restored both
 * when the player is prepared and on resume.
 */
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.zalletra.main.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 全屏播放一个视频：extra "vid" 是视频id，"title" 是标题（可以没有）。
 * 控制条的全屏按钮切换横竖屏；离开页面时记住播放位置，回来后接着播。
 */
public class IjkVideoActicity extends Activity implements View.OnClickListener {

	private IjkVideoView videoview;
	private ProgressBar progressBar;
	private MediaController mediaController;
	private ImageButton main_top_left;
	private String vid;
	/** 离开页面时的播放位置 */
	private int stopPosition = 0;
	/** 当前画面比例：竖屏1，横屏2，或控制条选的 */
	private int videoLayout = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ijkvideo);
		vid = getIntent().getStringExtra("vid");
		if (vid == null || vid.equals("")) {
			Toast.makeText(this, R.string.video_no_vid, Toast.LENGTH_SHORT).show();
			finish();
			// Returning early leaves videoview null, which is why onResume and onPause test it.
			return;
		}
		String title = getIntent().getStringExtra("title");
		main_top_left = (ImageButton) findViewById(R.id.main_top_left);
		main_top_left.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.ijk_loading);
		videoview = (IjkVideoView) findViewById(R.id.videoview);
		videoview.setMediaBufferingIndicator(progressBar);
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// Reapplies the last chosen layout and jumps to the saved position, so playback
				// continues from where it was left rather than from the start.
				videoview.setVideoLayout(videoLayout);
				if (stopPosition > 0) {
					videoview.seekTo(stopPosition);
				}
			}
		});
		mediaController = new MediaController(this, false, vid, "", title == null ? "" : title, "", "1");
		mediaController.setAnchorView(videoview);
		videoview.setMediaController(mediaController);
		mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
			@Override
			public void onPortrait() {
				// The button was pressed while in portrait, so this switches to landscape with
				// layout 2; onLandscape does the reverse with layout 1.
				changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 2);
			}

			@Override
			public void onLandscape() {
				changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 1);
			}
		});
		mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {
			@Override
			public void onVideoChange(int layout) {
				videoLayout = layout;
				videoview.setVideoLayout(layout);
			}
		});
		videoview.setVid(vid, 1);
	}

	private void changeOrientation(int orientation, int layout) {
		// The position is saved first so that onPrepared or onResume can seek back to it after the
		// rotation.
		stopPosition = videoview.getCurrentPosition();
		setRequestedOrientation(orientation);
		videoLayout = layout;
		videoview.setVideoLayout(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing happens on the first resume, when stopPosition is still 0.
		if (videoview != null && stopPosition > 0) {
			videoview.seekTo(stopPosition);
			videoview.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoview != null) {
			stopPosition = videoview.getCurrentPosition();
			videoview.pause();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left:
			finish();
			break;
		default:
			break;
		}
	}
}
