// Stand-in for the Polyv SDK's IjkVideoView (video player): plays nothing. It shows a plain
// placeholder (a dark panel with the video id) and keeps the state the app sets: the video id,
// playing or paused, the position sought to, the layout, the controller. After setVid the
// video is "prepared" on the main thread: the buffering indicator is hidden, the
// OnPreparedListener is told and playback counts as started.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {

    public interface OnVideoStatusListener {
        void onStatus(int status);
    }

    private static final IMediaPlayer PLAYER = new IMediaPlayer() {
    };

    private final TextView placeholder;
    private View bufferingIndicator;
    private View mediaController;
    private OnPreparedListener onPreparedListener;
    private OnVideoStatusListener onVideoStatusListener;
    private String vid;
    private int bitrate;
    private int videoLayout;
    private int position;
    private boolean playing;
    private int setVidCount;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        placeholder = new TextView(context);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("视频");
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void setMediaBufferingIndicator(View indicator) {
        this.bufferingIndicator = indicator;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnVideoStatusListener(OnVideoStatusListener listener) {
        this.onVideoStatusListener = listener;
    }

    /** The app's controller view (com.easefun.polyvsdk.video.MediaController). */
    public void setMediaController(View controller) {
        this.mediaController = controller;
    }

    public void setVideoLayout(int layout) {
        this.videoLayout = layout;
    }

    public void setVid(final String vid, int bitrate) {
        final int count = ++setVidCount;
        this.vid = vid;
        this.bitrate = bitrate;
        this.position = 0;
        this.playing = false;
        placeholder.setText("视频 " + vid);
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (count != setVidCount) {
                    return; // another video was set meanwhile
                }
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                playing = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(PLAYER);
                }
            }
        });
    }

    public String getVid() {
        return vid;
    }

    public int getCurrentPosition() {
        return position;
    }

    /** The length in ms: the placeholder plays nothing, so it has none (0). */
    public int getDuration() {
        return 0;
    }

    public void seekTo(int msec) {
        position = msec;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
