package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's storage folders and file removal.
 */
public class LibIOUtil {

    /** The folder saved images go in, ending with '/'. */
    public static String getImagePath(Context context) {
        return folder(context, Environment.DIRECTORY_PICTURES);
    }

    /** The file a recorded video for upload is written to. */
    public static String getUploadVideoPath(Context context) {
        return folder(context, Environment.DIRECTORY_MOVIES) + "upload.mp4";
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // listFiles() is null for a plain file or an unreadable folder, and the recursion stops
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are removed first because a folder can only be deleted once it is empty. A
        // failed delete is not reported.
        file.delete();
    }

    private static String folder(Context context, String type) {
        // This is null when external storage is not available, and a folder of the same name under
        // the internal files folder is used instead.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        // mkdirs() also returns false when the folder already exists, so its result is not
        // checked.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
