/* Stand-in for Boxing's IBoxingMediaLoader (bilibili Boxing is not obtainable): the image loader
 * the app installs through BoxingMediaLoader.init. */
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {

    void displayThumbnail(ImageView img, String absPath, int width, int height);

    void displayRaw(ImageView img, String absPath, IBoxingCallback callback);
}
