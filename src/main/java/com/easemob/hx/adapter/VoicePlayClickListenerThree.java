/*
 * Plays a voice URL from server chat history through the parent's shared single-playback logic.
 */
package com.easemob.hx.adapter;

import android.widget.TextView;

/**
 * 服务器聊天记录里的语音：点击时播放语音地址，再点一次停止；与聊天消息的语音同一时间只播放一条。
 */
public class VoicePlayClickListenerThree extends VoicePlayClickListener {

	public VoicePlayClickListenerThree(String voiceUrl, TextView voiceView) {
		super(voiceUrl, voiceView);
	}
}
