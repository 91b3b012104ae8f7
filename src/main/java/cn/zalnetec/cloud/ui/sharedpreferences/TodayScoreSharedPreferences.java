/*
 * Counts each user's daily points in a private file named "scoreinfo" plus the user id. The keys
 * embed DateUtil.getYMD of the current time, so a new value from it starts every counter at zero
 * again. saveScoreInfo reads the current total through getScoreinfo and writes it back increased
 * by the action's points, and isUptoLimitToday compares that same total with the action's cap.
 * isDayFirst and saveDayFirst keep a once-per-day flag in the same file.
 */
package cn.zalnetec.cloud.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalnetec.cloud.ui.util.DateUtil;

public class TodayScoreSharedPreferences {

    private static final String SCOREINFO = "scoreinfo";
    private static final String DAYFIRST = "dayfirst";//第一次进入主页


    //-----------------------日行一善相关-----------------------------------------
    public static boolean isDayFirst(Context context,String userId) {
        SharedPreferences scoreInfoPreferences = context
                .getSharedPreferences(SCOREINFO+userId, Context.MODE_PRIVATE);
        // True until saveDayFirst has run under the same date string for this user.
        return scoreInfoPreferences.getBoolean(DAYFIRST+ DateUtil.getYMD(System.currentTimeMillis()), true);
    }

    public static void saveDayFirst(Context context, String userId) {
        SharedPreferences scoreInfoPreferences = context
                .getSharedPreferences(SCOREINFO+userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = scoreInfoPreferences.edit();
        editor.putBoolean(DAYFIRST+ DateUtil.getYMD(System.currentTimeMillis()), false);
        editor.apply();
    }

    public static void deleteScoreInfo(Context context,String userId) {
        SharedPreferences scoreInfoPreferences = context
                .getSharedPreferences(SCOREINFO+userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = scoreInfoPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 更新当天影响一善积分的某个类型
     * @param context
     * @param scoreEnum 积分项目枚举类型
     * @param userId
     */
    public static void saveScoreInfo(Context context, ScoreEnum scoreEnum,String userId) {
        SharedPreferences scoreInfoPreferences = context
                .getSharedPreferences(SCOREINFO+userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = scoreInfoPreferences.edit();
        // Read, then write: two LIKE calls starting from 0 store 1 and then 2, and a FRIENDGIVE
        // call on a total of 20 stores 40.
        int infoTemp = getScoreinfo(context, scoreEnum,userId);
        infoTemp += scoreEnum.getEveryCount();
        editor.putInt(DateUtil.getYMD(System.currentTimeMillis()) + scoreEnum.getParam(), infoTemp);
        editor.apply();
    }

    /**
     * 获取当天影响一善积分的某个类型
     * @param context
     * @param scoreEnum
     * @param userId
     * @return
     */
    public static int getScoreinfo(Context context, ScoreEnum scoreEnum,String userId) {
        SharedPreferences scoreInfoPreferences = context.getSharedPreferences(SCOREINFO+userId, Context.MODE_PRIVATE);
        return scoreInfoPreferences.getInt(DateUtil.getYMD(System.currentTimeMillis()) + scoreEnum.getParam(), 0);
    }

    public static boolean isUptoLimitToday(Context context, ScoreEnum scoreEnum,String userId) {
        // Because every cap is Integer.MAX_VALUE, this returns true only once the stored total
        // reaches that value.
        return getScoreinfo(context, scoreEnum,userId) >= scoreEnum.getDayLimit();
    }

}
