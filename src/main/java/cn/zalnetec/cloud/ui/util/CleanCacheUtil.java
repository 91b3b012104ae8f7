/*
 * getInstance makes a new object on each call; countSize walks both cache folders recursively and
 * sums file lengths, and clearAppCache deletes each folder's children through LibIOUtil.deleteFile
 * but keeps the folders themselves.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;

import java.io.File;

/**
 * Counts and clears the app's caches: the internal and external cache folders (images, web pages).
 */
public class CleanCacheUtil {
    private final Context context;

    private CleanCacheUtil(Context context) {
        // The application context is kept, so the object holds on to no activity.
        this.context = context.getApplicationContext();
    }

    public static CleanCacheUtil getInstance(Context context) {
        return new CleanCacheUtil(context);
    }

    /** The caches' size as text, formatted by FileUtil.formatFileSize. */
    public String countSize() {
        return FileUtil.formatFileSize(size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public void clearAppCache() {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        // getExternalCacheDir can return null when external storage is unavailable; a null or
        // missing folder counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder, which then adds nothing.
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                LibIOUtil.deleteFile(child);
            }
        }
    }
}
