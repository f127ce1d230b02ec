package com.easemob.hx.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * 点击语音消息时播放它的录音文件，再点一次停止。同一时间只播放一条：isPlaying 为 true 时
 * currentPlayListener 就是正在播放的那一条。
 */
public class VoicePlayClickListener implements View.OnClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private EMMessage message;
	private TextView voiceView;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(EMMessage message, TextView voiceView) {
		this.message = message;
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
		playVoice(((VoiceMessageBody) message.getBody()).getLocalUrl());
	}

	public void playVoice(String filePath) {
		if (!new File(filePath).exists()) {
			return;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			isPlaying = true;
			currentPlayListener = this;
			voiceView.setSelected(true);
			mediaPlayer.start();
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
