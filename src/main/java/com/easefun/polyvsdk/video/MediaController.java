/*
 * Bottom control bar placed inside an IjkVideoView, with a play/pause button, a seek bar with
 * elapsed and total time, a button that cycles the picture layout and a button that toggles
 * orientation. It only reports layout and orientation requests through its two listener
 * interfaces, and the hosting screen makes the actual change. While attached to a window it polls
 * the player once a second to refresh the button text, seek bar and time. The player-facing
 * actions do nothing until setAnchorView has supplied the video view.
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.zalletra.main.R;

import java.util.Locale;

/**
 * 视频播放控制条：播放/暂停、进度、画面比例和横竖屏切换。
 * setAnchorView 把控制条放到视频画面的底部；横竖屏按钮在竖屏时回调 onPortrait，
 * 在横屏时回调 onLandscape，由页面自己去切换方向。
 */
public class MediaController extends FrameLayout implements View.OnClickListener {

	/** 画面比例：原始、适应、拉伸、裁剪，依次切换 */
	private static final int LAYOUT_COUNT = 4;
	private static final int REFRESH_MS = 1000;

	private IjkVideoView videoView;
	private Button btn_play, btn_layout, btn_board;
	private SeekBar seek_progress;
	private TextView tv_time;
	private OnBoardChangeListener onBoardChangeListener;
	private OnVideoChangeListener onVideoChangeListener;
	/** 当前是否横屏（由本控制条切换过） */
	private boolean isLandscape = false;
	/**
	 * Starts at 1 and steps through 2, 3, 0, 1 over the four values, each passed to the listener
	 * as is.
	 */
	private int videoLayout = 1;
	private boolean dragging = false;
	private final Handler handler = new Handler();

	/** 显示在窗口上时每秒刷新一次 */
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			// Reposts itself, so the loop keeps running until removeCallbacks in
			// onDetachedFromWindow.
			handler.postDelayed(this, REFRESH_MS);
		}
	};

	/**
	 * @param isLocal  是否本地视频（调用方都给 false）
	 * @param vid      视频id
	 * @param coverUrl 封面图
	 * @param title    课程名
	 * @param subTitle 章节名，可以为空
	 * @param level    清晰度
	 */
	public MediaController(Context c, boolean isLocal, String vid, String coverUrl, String title,
			String subTitle, String level) {
		super(c);
		LayoutInflater.from(c).inflate(R.layout.video_media_controller, this);
		TextView tv_title = (TextView) findViewById(R.id.mc_title);
		tv_title.setText(subTitle == null || subTitle.equals("") ? title : title + " " + subTitle);
		btn_play = (Button) findViewById(R.id.mc_play);
		btn_layout = (Button) findViewById(R.id.mc_layout);
		btn_board = (Button) findViewById(R.id.mc_board);
		tv_time = (TextView) findViewById(R.id.mc_time);
		seek_progress = (SeekBar) findViewById(R.id.mc_seek);
		// Progress is kept in thousandths of the duration.
		seek_progress.setMax(1000);
		btn_play.setOnClickListener(this);
		btn_layout.setOnClickListener(this);
		btn_board.setOnClickListener(this);
		seek_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && videoView != null) {
					long duration = videoView.getDuration();
					// Seeks on every user move, not only on release; the arithmetic is done in
					// long, e.g. duration 120000 ms at progress 250 gives 30000 ms.
					videoView.seekTo((int) (duration * progress / 1000L));
					tv_time.setText(time(duration * progress / 1000L) + "/" + time(duration));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While dragging, updateProgress leaves the seek bar alone so the thumb does not
				// jump back under the finger.
				dragging = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				dragging = false;
				updateProgress();
			}
		});
	}

	/** 控制条放在视频画面里，贴着底边 */
	public void setAnchorView(View v) {
		videoView = (IjkVideoView) v;
		// A view can have only one parent, so the bar is detached from any earlier one before
		// being added to the player view.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		videoView.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		updateProgress();
	}

	public void setOnBoardChangeListener(OnBoardChangeListener l) {
		onBoardChangeListener = l;
	}

	public void setOnVideoChangeListener(OnVideoChangeListener l) {
		onVideoChangeListener = l;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mc_play:
			if (videoView == null) {
				break;
			}
			if (videoView.isPlaying()) {
				videoView.pause();
			} else {
				videoView.start();
			}
			updateProgress();
			break;
		case R.id.mc_layout:
			videoLayout = (videoLayout + 1) % LAYOUT_COUNT;
			if (onVideoChangeListener != null) {
				onVideoChangeListener.onVideoChange(videoLayout);
			}
			break;
		case R.id.mc_board:
			if (onBoardChangeListener != null) {
				if (isLandscape) {
					onBoardChangeListener.onLandscape();
				} else {
					onBoardChangeListener.onPortrait();
				}
			}
			// The flag flips whether or not a listener is set, so the button text follows this
			// bar's own state, not the real screen orientation.
			isLandscape = !isLandscape;
			btn_board.setText(isLandscape ? R.string.video_portrait : R.string.video_landscape);
			break;
		default:
			break;
		}
	}

	/** 刷新按钮文字、进度和时间 */
	private void updateProgress() {
		if (videoView == null) {
			return;
		}
		boolean playing = videoView.isPlaying();
		btn_play.setText(playing ? R.string.video_pause : R.string.video_play);
		long position = videoView.getCurrentPosition();
		long duration = videoView.getDuration();
		if (!dragging) {
			// A zero or unknown duration shows 0 instead of dividing by zero; e.g. 30000 of 120000
			// ms gives 250.
			seek_progress.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
		}
		tv_time.setText(time(position) + "/" + time(duration));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.post(refresh);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(refresh);
		super.onDetachedFromWindow();
	}

	private static String time(long ms) {
		long s = ms / 1000;
		// Minutes are not wrapped at an hour: 3725000 ms prints "62:05".
		return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
	}

	public interface OnBoardChangeListener {
		/** 竖屏时点了全屏 */
		void onPortrait();

		/** 横屏时点了返回竖屏 */
		void onLandscape();
	}

	public interface OnVideoChangeListener {
		void onVideoChange(int layout);
	}
}
