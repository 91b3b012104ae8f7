package cn.zalnetec.cloud.ui.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's own resources by id or by name.
 */
public class ResourceUtil {
    private static ResourceUtil instance;
    private final Context mContext;

    private ResourceUtil(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The method is synchronized so that two first calls cannot make two instances. The context
     * passed to later calls is ignored.
     */
    public static synchronized ResourceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceUtil(context);
        }
        return instance;
    }

    /**
     * The whole raw resource as UTF-8 text, or "" when it cannot be read.
     */
    public String readTextFileFromRawResourceId(Context context, int resourceId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resourceId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // All the bytes are gathered before decoding, so a multi-byte character split across
            // two 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            // in is still null if opening the resource threw, so there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The id of the drawable with this name, or 0 when there is none.
     */
    public int getDrawableId(String name) {
        // The name has no file extension or folder, as in R.drawable.
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }
}
