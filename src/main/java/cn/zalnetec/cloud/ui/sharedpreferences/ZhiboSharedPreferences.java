/*
 * Maps local file paths to task ids in the private "video_info" file, using each path string
 * itself as the preference key.
 */
package cn.zalnetec.cloud.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 直播录像本地path文件，对应接口两值的保存
 */

public class ZhiboSharedPreferences {

    private static final String VIDEOINFO = "video_info";

    public static void savePathTaskid(Context context, String path, String taskid) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(VIDEOINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        // Saving again for the same path replaces the earlier task id, while different paths keep
        // separate entries.
        editor.putString(path, taskid);
        editor.apply();
    }

    /** The task id saved for path, or taskid when none is saved. */
    public static String getPathTaskid(Context context, String path, String taskid) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(VIDEOINFO, Context.MODE_PRIVATE);
        return userInfoPreferences.getString(path, taskid);
    }


}
