/*
 * Wraps the CDNUpload SDK that uploads videos, as one singleton. init starts the SDK with a log
 * directory on external storage, retries once after wiping that directory if startup fails, copies
 * the bundled m.ini asset into it, and registers an upload callback. Uploads and stops go through
 * only after a successful init. The callback keeps a JSON list of pending uploads, stored through
 * WriteUtil, in step with the SDK: it removes a task's entry when the task finishes or fails. It
 * also posts an UpVideoEvent on EventBus, with type 0 for progress, 2 for completion and 3 for
 * failure.
 */
package cn.zalnetec.cloud.ui.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import cn.zalnetec.cloud.net.data.VideoInfoData;
import cn.zalnetec.cloud.net.source.VideoSource;
import cn.zalnetec.cloud.ui.app.GuangMingApplication;
import cn.zalnetec.cloud.ui.event.UpVideoEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.VideoTokenSharedPreferences;

import com.galnefen.cdnupload.sdk.CDNUpload;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Description:上传视频
 * <p/>
 * <p>
 */
public class ZhiboUpUtil {
    /**
     * Static, so the handle survives across calls; the upload and stop methods fetch it again if
     * it is null.
     */
    private static CDNUpload cdnUpload;
    private static final String CDNLOGPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "gmwdaily" + File.separator + "cdnlog";
    private static final String PRE_CDNLOGPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "cdnlog" + File.separator;
    /**
     * A reference is kept so that the registered callback object stays reachable from this
     * instance.
     */
    private CDNUpload.CDNUploadCallBack cdnUploadCallBack;
    /**
     * This is set only in the success branch of init; cndUpVideoFile and cdnStopUpVideo do nothing
     * while it is false.
     */
    private boolean initsuccess;
    private static ZhiboUpUtil zhiboUpUtil = new ZhiboUpUtil();

    /**
     * LinkedHashMap keeps insertion order, and getBitmaps hands out this same live map, so changes
     * made by callers are shared.
     */
    private Map<String, Bitmap> bitmaps = new LinkedHashMap<String, Bitmap>();
    private VideoSource source;

    private ZhiboUpUtil() {
        source = new VideoSource(GuangMingApplication.getAppContext());
    }

    public static ZhiboUpUtil getInstance() {
        if (zhiboUpUtil == null) {
            zhiboUpUtil = new ZhiboUpUtil();
        }
        return zhiboUpUtil;
    }

    public Map<String, Bitmap> getBitmaps() {
        return bitmaps == null ? new LinkedHashMap<String, Bitmap>() : bitmaps;
    }

    public void init(boolean cyle) {
        cdnUpload = CDNUpload.getInstance();

        creatDir(CDNLOGPATH);
        // The result stays at -1 when Init throws, so an exception takes the same retry path as a
        // non-zero return code.
        int result = -1;
        try {
            result = cdnUpload.Init(CDNLOGPATH,
                    GuangMingApplication.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.LogError("cdninnit===" + result);

        if (result != 0) {
            // reinit calls init(false), so a failed start is retried at most once and never loops.
            if (cyle) {
                reinit();
            }
        } else {

            String strtemp = CDNUpload.readAssets(
                    GuangMingApplication.getAppContext(), "m.ini");
            try {
                File file = new File(CDNLOGPATH + File.separator + "m.ini");
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // The file is opened with append set to false, so the asset content replaces any
                // earlier m.ini on each successful init.
                FileOutputStream fos = new FileOutputStream(file, false);
                fos.write(strtemp.getBytes());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            initsuccess = true;
            // The callback is registered only after a successful Init and the config copy.
            setUploadCallBack();
        }
    }

    public void clearFile() {
        // This empties the same store the upload callback reads, so afterwards the callback starts
        // from an empty pending list.
        WriteUtil.writeFile("");
    }

    private void reinit() {
        // Both the root-level cdnlog folder and the app's own log folder are deleted before the
        // retry.
        File file = new File(PRE_CDNLOGPATH);
        if (file.exists()) {
            LibIOUtil.deleteFile(file);
        }
        file = new File(CDNLOGPATH);
        if (file.exists()) {
            LibIOUtil.deleteFile(file);
        }
        init(false);
    }

    /**
     * 创建目录（如果不存在）
     */
    private void creatDir(String sPath) {
        // 新建的文件夹，假设不存在新建目录
        File file = new File(sPath);
        if (!file.exists()) {
            boolean creatresult = file.mkdirs();
            LogUtil.LogError("creatresult=" + creatresult);
        }
    }

    public void uninit() {
        if (initsuccess) {
            int result = cdnUpload.Uninit();
            LogUtil.LogError("cdnunun===" + result);
        }

    }

    public void cndUpVideoFile(String filepath, String context, String taskId) {
        // This passes an empty postAction through to the four-argument overload.
        cndUpVideoFile(filepath, context, taskId, "");
    }

    /**
     * @param filepath 文件绝对路径
     * @param context  视频内容
     */
    public void cndUpVideoFile(String filepath, String context, String taskId,
                               String postAction) {
        if (initsuccess) {
            if (null == cdnUpload) {
                cdnUpload = CDNUpload.getInstance();
            }
            // When init has not succeeded, the call is dropped silently and no event is posted.
            cdnUpload.CDNFileUpload(filepath, postAction, taskId, "示例媒体用户投稿",
                    context);
        }

    }

    /**
     * 上传暂停
     */
    public void cdnStopUpVideo() {
        if (initsuccess) {
            if (null == cdnUpload) {
                cdnUpload = CDNUpload.getInstance();
            }
            cdnUpload.CDNStopUpload();
        }
    }

    public String getUploadStatus() {
        String status = cdnUpload.CDNGetUploadStatus(0);
        return status;
    }

    private void setUploadCallBack() {
        cdnUploadCallBack = new CDNUpload.CDNUploadCallBack() {

            @Override
            public void onInit(int code, String token) {
                LogUtil.LogError("oninit=" + "i:" + code);
                // Only a non-empty token is saved, so an empty or null token leaves any earlier
                // saved token in place.
                if (!TextUtils.isEmpty(token)) {
                    VideoTokenSharedPreferences.saveToken(
                            GuangMingApplication.getAppContext(), token);
                }

            }

            @Override
            public void onFileUpload(String taskId, int nRet, boolean isFinish,
                                     String rate, String pFileDownloadUrl) {

                LogUtil.LogError("onFileUpload=taskId:" + taskId + "=nRet:"
                        + nRet + "=rate:" + rate + "=finish:" + isFinish
                        + "=pFileDownloadUrl:" + pFileDownloadUrl);

                // Success needs both the finish flag and a rate string containing "100": "100%"
                // with finish set counts as done, while a finished call reporting "99" falls
                // through to the checks below.
                if (isFinish && rate.contains("100")) {
                    // 将该id从本地文件删除
                    List<VideoInfoData> videoInfoDataList = new ArrayList<>();
                    String oldjson = WriteUtil.readFile();

                    LogUtil.LogError("读取本地:" + oldjson);

                    if (!TextUtils.isEmpty(oldjson)) {
                        videoInfoDataList = new Gson().fromJson(oldjson,
                                new TypeToken<List<VideoInfoData>>() {
                                }.getType());
                    }

                    // Only the first entry with a matching taskId is removed; if nothing matches,
                    // the list is written back unchanged.
                    for (int j = 0; j < videoInfoDataList.size(); j++) {
                        if (videoInfoDataList.get(j).taskId.equals(taskId)) {
                            videoInfoDataList.remove(j);
                            break;
                        }
                    }


                    String json = new Gson().toJson(videoInfoDataList,
                            new TypeToken<List<VideoInfoData>>() {
                            }.getType());

                    WriteUtil.writeFile(json);
                    LogUtil.LogError("json写入:" + json);

                    // The completion event (type 2) is posted only when the SDK supplies a
                    // download URL; without one, the entry is still removed but listeners hear
                    // nothing.
                    if (!TextUtils.isEmpty(pFileDownloadUrl)) {

                        EventBus.getDefault().post(
                                new UpVideoEvent(
                                        2,
                                        taskId, rate, pFileDownloadUrl));
                    }

                } else if (nRet == 0 || nRet == 24) {

                    EventBus.getDefault().post(
                            new UpVideoEvent(
                                    0, taskId, rate, nRet));

                } else {

                    // 上传出错，将该id从本地文件删除
                    List<VideoInfoData> videoInfoDataList = new ArrayList<>();
                    String oldjson = WriteUtil.readFile();
                    LogUtil.LogError("上传错误读取本地json:" + oldjson);

                    if (!TextUtils.isEmpty(oldjson)) {
                        videoInfoDataList = new Gson().fromJson(oldjson,
                                new TypeToken<List<VideoInfoData>>() {
                                }.getType());

                    }

                    // Any other return code is treated as a failure, and the task is removed from
                    // the pending list in the same way as on success.
                    for (int j = 0; j < videoInfoDataList.size(); j++) {
                        if (videoInfoDataList.get(j).taskId.equals(taskId)) {
                            videoInfoDataList.remove(j);
                            break;
                        }
                    }

                    String json = new Gson().toJson(videoInfoDataList,
                            new TypeToken<List<VideoInfoData>>() {
                            }.getType());

                    WriteUtil.writeFile(json);
                    LogUtil.LogError("上传错误删除json:" + json);

                    // The failure event (type 3) carries only the taskId, with no rate or URL.
                    EventBus.getDefault().post(
                            new UpVideoEvent(
                                    3, taskId));
                }
            }

            @Override
            public void onAbortUpload(String taskId, int nRet, boolean isSuccess) {
                LogUtil.LogError("onFileUploadtaskId==" + taskId + "" + "isSuccess="
                        + isSuccess);
            }

            @Override
            public void onPostActionResponse(String info, int code, boolean success,
                                             String extra) {
                LogUtil.LogError("infos:" + info + "i:" + code + "b:" + success + "s1:"
                        + extra);
            }

        };

        // The callback is registered once per successful init; CDNUpload holds one, so calling
        // init again replaces it.
        cdnUpload.addCDNUploadCallBack(cdnUploadCallBack);
    }


    public void getToken() {
        // The token request goes through VideoSource; the token that the SDK reports on init is
        // saved separately in onInit above.
        source.getVideoToken();
    }


}
