/* Stand-in for UtoVR's UVInfoListener (the UtoVR SDK is not served by any registry): load and
 * bandwidth reports of the player. */
package com.utovr.player;

public interface UVInfoListener {

    void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);

    void onLoadStarted();

    void onLoadCompleted();
}
