/*
 * A started service that downloads the update APK on a worker thread and posts progress and the
 * end to the main thread for UpdateUtil's dialog. It then opens the system installer for a
 * complete file. UpdateUtil's update flag, set here before the download and cleared after it,
 * keeps a second start from running a parallel download.
 */
package cn.zalnetec.cloud.net.util;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.zalnetec.cloud.net.data.UpdateInfoModel;

/**
 * Downloads the new version that UpdateUtil's dialog confirmed, showing the progress through
 * UpdateUtil, then hands the file to the installer.
 */
public class DownLoadService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final UpdateUtil updateUtil = UpdateUtil.getInstance();
        final UpdateInfoModel.InfoBean info = intent == null ? null : (UpdateInfoModel.InfoBean) intent.getSerializableExtra("data");
        // A missing "data" extra or a download already underway ends the command without work.
        if (info == null || updateUtil.isUpdate()) {
            return START_NOT_STICKY;
        }
        updateUtil.setUpdate(true);
        updateUtil.showDownloadDialog();
        // The app's own external Downloads folder, named by version: version 3.2 gives
        // update_3.2.apk.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_" + info.getNewVersion() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download(info.getDownloadUrl(), file, updateUtil);
                // The flag is cleared and the dialog closed on the main thread whether or not the
                // download worked; the service then stops itself.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateUtil.setUpdate(false);
                        updateUtil.downloadFinish();
                        if (done) {
                            install(file);
                        }
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, File file, final UpdateUtil updateUtil) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, so progress then stays 0.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long read = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                // Long arithmetic avoids overflow: 4,096 of 8,192 bytes gives 50.
                final int percent = total > 0 ? (int) (read * 100 / total) : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateUtil.updateProgress(percent);
                    }
                });
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            // The partial file is deleted so install never sees it, and false is returned.
            file.delete();
            return false;
        }
    }

    private void install(File file) {
        // The authority must match a FileProvider declared with it for this package; NEW_TASK is
        // needed to start an activity from a service, and the read grant lets the installer open
        // the content URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
