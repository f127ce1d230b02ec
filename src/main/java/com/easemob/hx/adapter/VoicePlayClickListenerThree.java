package com.easemob.hx.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

/**
 * 服务器聊天记录里的语音：点击时播放语音地址，再点一次停止。同一时间只播放一条：
 * isPlaying 为 true 时 currentPlayListener 就是正在播放的那一条。
 */
public class VoicePlayClickListenerThree implements View.OnClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayClickListenerThree currentPlayListener = null;

	private String voiceUrl;
	private TextView voiceView;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListenerThree(String voiceUrl, TextView voiceView) {
		this.voiceUrl = voiceUrl;
		this.voiceView = voiceView;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			boolean same = currentPlayListener == this;
			currentPlayListener.stopPlayVoice();
			if (same) {
				return;
			}
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(voiceUrl);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			isPlaying = true;
			currentPlayListener = this;
			voiceView.setSelected(true);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stopPlayVoice();
		}
	}

	public void stopPlayVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		voiceView.setSelected(false);
		if (currentPlayListener == this) {
			isPlaying = false;
			currentPlayListener = null;
		}
	}
}
