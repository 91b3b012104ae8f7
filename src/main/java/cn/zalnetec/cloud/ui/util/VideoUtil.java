/*
 * Produces a cover image for a video URL and caches where it is saved. getBitmapFromVideo looks
 * the URL up in a private preferences file named by the package name plus "video". On a miss, a
 * task on ThreadUtil's video executor grabs a frame, saves it through saveBitmap, records the path
 * and calls back; on a hit it calls back at once.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 替换视频封面
 */
public class VideoUtil {

    /**
     * 获取图片
     */
    public static void getBitmapFromVideo(final Context context, final String url, final GetBitmapCallBack callBack) {

        // An entry whose file no longer exists counts as a miss, so the frame is extracted again.
        if (TextUtils.isEmpty(getPath(context,url))||!isFile(getPath(context,url))){
            ThreadUtil.getInstance().getVideoExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = null;
                    String imageName;
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // getFrameAtTime takes microseconds, so 1000 * 1000 * 3 is 3,000,000 µs;
                    // OPTION_CLOSEST picks the nearest frame, not only a key frame. A bad source
                    // throws a RuntimeException such as IllegalArgumentException, which leaves
                    // bitmap null.
                    try {
                        mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
                        // 取第3秒的视频帧作为封面
                        bitmap = mediaMetadataRetriever.getFrameAtTime(1000 * 1000 * 3, MediaMetadataRetriever.OPTION_CLOSEST);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    // The whole string, extension included, is hashed, so the file name is just
                    // the hex digest; two calls in the same millisecond get the same name.
                    imageName =VideoUtil.getHash(System.currentTimeMillis() + ".jpg");
                    String path=saveBitmap(context, bitmap,imageName);
                    // A null path is passed to putString, which removes the key, so the next call
                    // tries again.
                    savePath(context,url,path);
                    // Runs on the executor thread; the branch below calls back on the caller's
                    // thread.
                    callBack.onCallBack(url, path);
                 }

                });

        }else {
            callBack.onCallBack(url,getPath(context,url));
        }

    }


    /**
     * Returns null when the bitmap is null or external storage is not mounted. On an IOException
     * the partly written file is deleted and null is returned. The bitmap is recycled once the
     * write is tried, so callers must not use it afterwards.
     */
    protected static String saveBitmap(Context context,Bitmap photoBitmap, String imageName) {
        String filePath = null;
        if (photoBitmap == null)
            return null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dir = LibIOUtil.getImagePath(context);
            File dirPath = new File(dir);
            if (!dirPath.exists())
                dirPath.mkdirs();
            File photoFile = new File(dir, imageName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
                // Set whether or not compress reported success; only an IOException leaves it
                // null.
                filePath = dir + imageName;

            } catch (IOException e) {
                photoFile.delete();
                e.printStackTrace();

            } finally {
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                    if (photoBitmap != null)
                        photoBitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

        return filePath;
    }

    /**
     * 保存在sp里
     * @param context
     * @param path
     */
    private static void savePath(Context context,String url,String path){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "video", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(url, path).apply();
    }

    /**
     * 获取保存的数据
     * @param context
     * @param url
     * @return
     */
    private static String getPath(Context context,String url){
        return context.getSharedPreferences(context.getPackageName() + "video", Context.MODE_PRIVATE).getString(url, "");
    }

    /**
     * 判断路径是都是文件
     * @param url
     * @return
     */
    private static boolean isFile(String url){
        File file = new File(url);
        return file.exists()&&file.isFile();
    }

    /**
     * 生成hash
     * @param url
     * @return
     */
    public static String getHash(String url){
        // new BigInteger(m) reads the digest as signed, so the hex text can start with '-' and
        // drops leading zeros, and its length varies. If MD5 is unavailable, the input is returned
        // unchanged.
        try {
            String hash;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());
            byte[] m = digest.digest();
            hash = new BigInteger(m).toString(16);
            return hash;
        } catch (NoSuchAlgorithmException e) {

        }
        return url;
    }

}
