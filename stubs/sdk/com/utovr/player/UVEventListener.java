/* Stand-in for UtoVR's UVEventListener (the UtoVR SDK is not served by any registry): playback
 * state changes (3 buffering, 4 ready, 5 ended), errors and video size, as the app handles them. */
package com.utovr.player;

public interface UVEventListener {

    void onStateChanged(int playbackState);

    void onError(Exception e, int errorType);

    void onVideoSizeChanged(int width, int height);
}
