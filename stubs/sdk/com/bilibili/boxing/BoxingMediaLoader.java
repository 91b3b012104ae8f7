/* Stand-in for Boxing's BoxingMediaLoader (bilibili Boxing is not obtainable): the process-wide
 * holder of the image loader the app installs; init replaces the loader held before. The
 * stand-in picker lists files by name, so it does not draw thumbnails with it. */
package com.bilibili.boxing;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {

    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private IBoxingMediaLoader loader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    /**
     * This only stores the loader. The real class also forwards displayThumbnail and displayRaw to
     * it.
     */
    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }
}
