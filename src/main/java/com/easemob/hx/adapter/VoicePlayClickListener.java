/*
 * Plays a voice recording when its view is tapped and stops it on a second tap, tracking one
 * current recording through the static isPlaying and currentPlayListener pair. onClick stops
 * whatever is playing and then starts this path unless it was the same one. playVoice prepares a
 * MediaPlayer asynchronously and marks this listener current, and stopPlayVoice releases the
 * player and unselects the view.
 */
package com.easemob.hx.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

/**
 * 点击语音消息时播放它的录音，再点一次停止。同一时间只播放一条：isPlaying 为 true 时
 * currentPlayListener 就是正在播放的那一条。列表重新绑定一行时会新建监听器，所以按录音地址认出同一条。
 */
public class VoicePlayClickListener implements View.OnClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private String voicePath;
	private TextView voiceView;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(EMMessage message, TextView voiceView) {
		this(((VoiceMessageBody) message.getBody()).getLocalUrl(), voiceView);
	}

	/** 播放本地文件或网络地址的语音 */
	protected VoicePlayClickListener(String voicePath, TextView voiceView) {
		this.voicePath = voicePath;
		this.voiceView = voiceView;
		// 正在播放的录音换到这个视图上显示；重用的视图不带别的录音的播放状态
		boolean playing = isPlaying && currentPlayListener.voicePath.equals(voicePath);
		if (playing) {
			currentPlayListener.voiceView = voiceView;
		}
		voiceView.setSelected(playing);
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// Compared before stopping, because stopPlayVoice clears currentPlayListener; tapping
			// the playing row only stops it, while tapping another row stops the old one and plays
			// the new path.
			boolean same = currentPlayListener.voicePath.equals(voicePath);
			currentPlayListener.stopPlayVoice();
			if (same) {
				return;
			}
		}
		playVoice(voicePath);
	}

	public void playVoice(String filePath) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(filePath);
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
			// Set before prepareAsync, so a tap during preparation already counts as a stop.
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
		// A listener that is no longer current leaves the shared state of the playing one alone.
		if (currentPlayListener == this) {
			isPlaying = false;
			currentPlayListener = null;
		}
	}
}
