/* Stand-in for UtoVR's UVPlayerCallBack (the UtoVR SDK is not served by any registry): the
 * activity hosting a UVMediaPlayer implements it; the player asks it to create the playing
 * environment once the player view exists, and reports the position while playing. */
package com.utovr.player;

public interface UVPlayerCallBack {

    void createEnv();

    void updateProgress(long position);
}
