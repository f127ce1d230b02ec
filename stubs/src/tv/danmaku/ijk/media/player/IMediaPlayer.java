// Stand-in for ijkplayer's IMediaPlayer (video player): the player handed to
// OnPreparedListener.onPrepared. The app calls nothing on it.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
