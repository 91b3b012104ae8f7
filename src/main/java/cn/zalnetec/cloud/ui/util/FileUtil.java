/*
 * Measures a file by opening a stream on it, and renders a byte count with 1024-based units.
 */
package cn.zalnetec.cloud.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtil {


    /**
     * Thresholds are 1024, 1024² and 1024³. "#.00" always prints two decimals, so 1536 gives
     * "1.50KB". Values under 1 lose the leading zero, so 0 gives ".00B".
     */
    public static String formatFileSize(long fileS){//转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public static long getFileSize(File file) {
        FileInputStream fis = null;
        long tSize = 0;
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                // available() returns an int, so this reports at most Integer.MAX_VALUE. A missing
                // file or an I/O error gives 0.
                tSize = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return tSize;
    }


}
