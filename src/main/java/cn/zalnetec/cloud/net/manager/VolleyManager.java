/*
 * Keeps one started Volley queue for the whole process, built on first use with a disk cache in
 * the app's cache directory and an HttpURLConnection stack; every source adds its requests here.
 */
package cn.zalnetec.cloud.net.manager;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one request queue of the app.
 */
public class VolleyManager {
    private static VolleyManager instance;
    private final RequestQueue normalQueue;

    private VolleyManager(Context context) {
        // Only the application context's cache dir is used, and no context is kept.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        normalQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        normalQueue.start();
    }

    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public RequestQueue getNormalQueue() {
        return normalQueue;
    }
}
