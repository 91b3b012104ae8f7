package cn.zalnetec.cloud.ui.util;

import cn.zalnetec.cloud.ui.app.GuangMingApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps one text file in the app's files folder: the JSON list of videos being uploaded.
 */
public class WriteUtil {

    /**
     * The path is resolved on each call from the application context.
     */
    private static File file() {
        return new File(GuangMingApplication.getAppContext().getFilesDir(), "upvideo.json");
    }

    /** The file's text; "" when nothing was written. */
    public static synchronized String readFile() {
        // Both methods lock on the class, so a read never sees a half-written file within this
        // process.
        File file = file();
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop ends at -1 at the end of the file. A read into a non-empty buffer returns 0
            // only at the end of the file as well.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Replaces the file's text. */
    public static synchronized void writeFile(String text) {
        // false truncates the old text before the new text is written.
        try (FileOutputStream out = new FileOutputStream(file(), false)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
