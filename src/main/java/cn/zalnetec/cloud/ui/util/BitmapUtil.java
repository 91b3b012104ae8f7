package cn.zalnetec.cloud.ui.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * Video thumbnails: the first frame of a local or a network video; null when it cannot be read.
 * Blocking, so callers run them off the main thread.
 */
public class BitmapUtil {

    public static Bitmap getVideoPic(String path) {
        return frame(path, false);
    }

    public static Bitmap getNetVideoPic(String url) {
        return frame(url, true);
    }

    private static Bitmap frame(String source, boolean net) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (net) {
                // The map form is the one that takes a network url; no headers are sent.
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Guarded so that a failing release cannot replace the frame or the null being
            // returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
