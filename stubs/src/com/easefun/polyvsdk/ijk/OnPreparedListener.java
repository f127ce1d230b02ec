// Stand-in for the Polyv SDK's OnPreparedListener (video player): told when a video is ready.
package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface OnPreparedListener {

    void onPrepared(IMediaPlayer mp);
}
