/* Stand-in for the MLink deep-link SDK (com.zxinsight, not served by any registry): keeps the
 * callbacks registered by key and routes a link to one of them.
 *
 * Link form parsed by router(uri):  <scheme>://<host>/<key>?<name>=<value>&...
 *   e.g. gmw://open.example/gmwmlinkdaily?type=1&newsId=12345
 * The key is the first path segment; every query parameter goes into the Map handed to the
 * callback (a repeated name keeps its first value). A link that is null, not hierarchical, has no
 * path segment, or names a key nobody registered goes to the registerDefault callback (if any).
 * Callbacks get the application context (start activities from it with FLAG_ACTIVITY_NEW_TASK). */
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MLink {

    private static MLink instance;

    private Context context;
    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;

    private MLink() {
    }

    /** The one instance; each call keeps the latest application context for the callbacks. */
    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink();
        }
        Context app = context.getApplicationContext();
        instance.context = app != null ? app : context;
        return instance;
    }

    /** Callback for links whose key is missing or unregistered; replaces an earlier one. */
    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    /** Callback for links with this key; replaces an earlier one for the same key. */
    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Uri uri) {
        Map<String, String> params = new HashMap<>();
        MLinkCallback callback = null;
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            List<String> segments = uri.getPathSegments();
            if (!segments.isEmpty()) {
                callback = callbacks.get(segments.get(0));
            }
        }
        if (callback == null) {
            callback = defaultCallback;
        }
        if (callback != null) {
            callback.execute(params, uri, context);
        }
    }
}
