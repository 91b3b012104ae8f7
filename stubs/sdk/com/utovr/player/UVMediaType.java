/* Stand-in for UtoVR's UVMediaType (the UtoVR SDK is not served by any registry): the stream
 * types the app passes to UVMediaPlayer.setSource. */
package com.utovr.player;

public enum UVMediaType {
    UVMEDIA_TYPE_M3U8,
    UVMEDIA_TYPE_MP4
}
