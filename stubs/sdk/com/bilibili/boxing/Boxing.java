/* Stand-in for bilibili Boxing's entry point (not obtainable from a registry):
 * Boxing.of(config).withIntent(context, BoxingActivity.class).start(activity|fragment, code)
 * opens the picker for a result; Boxing.getResult(data) reads the picked media back from the
 * result Intent: an ArrayList<BaseMedia> under EXTRA_SELECTED_MEDIA (a test can build such an
 * Intent itself). */
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.Serializable;
import java.util.List;

public class Boxing {

    public static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
    public static final String EXTRA_SELECTED_MEDIA = "com.bilibili.boxing.Boxing.selected_media";

    private final BoxingConfig config;
    private Intent intent;

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        intent = new Intent(context, cls);
        intent.putExtra(EXTRA_CONFIG, config);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked media, or null when the Intent carries none. */
    @SuppressWarnings("unchecked")
    public static List<BaseMedia> getResult(Intent data) {
        if (data == null) {
            return null;
        }
        // Read here as a Serializable list. The real Boxing keeps BaseMedia as Parcelable, so an
        // Intent built for one is not read by the other.
        Serializable result = data.getSerializableExtra(EXTRA_SELECTED_MEDIA);
        return result instanceof List ? (List<BaseMedia>) result : null;
    }
}
