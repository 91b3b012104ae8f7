/* Stand-in for ijkplayer's IMediaPlayer (ijkplayer-java is not obtainable): the player type and
 * the completion listener the app's video views use. A player implementation (the in-tree
 * IjkVideoView's) reports through OnCompletionListener; no decoding here. */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
