/*
 * Wraps Umeng's update check in a lazily created single instance that keeps the Context from the
 * first getInstance call. checkUpdate sets the agent's global flags, then starts the check with
 * update(mContext). When called with true, it first turns off the automatic popup and installs a
 * listener. That listener shows the update dialog itself, or a short toast.
 */
package cn.zalnetec.cloud.sdk.update;

import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 文件名：UpdateApp
 * 描述：检查app更新的代码简单封装
 */
public class UpdateApp {

    private static UpdateApp ourInstance;

    private Context mContext;

    private UpdateApp(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Not synchronized; the static field keeps the first caller's Context, and contexts passed
     * later are ignored.
     */
    public static UpdateApp getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new UpdateApp(context);
        }
        return ourInstance;
    }

    /**
     * 检查app更新
     * @param isCheck: true,手动检查更新    false, 自动检查更新
     */
    public void checkUpdate(boolean isCheck) {

        //设置app更新消息的接收和显示有后台自己控制
        UmengUpdateAgent.setUpdateCheckConfig(false);
        //非wifi环境也可以进行更新检查
        UmengUpdateAgent.setUpdateOnlyWifi(false);

        // The popup flag and listener must be set before update() at the end, since that call
        // starts the check.
        if(isCheck){

            //回掉方式检查新版本，自定义显示结果
            UmengUpdateAgent.setUpdateAutoPopup(false);
            //设置更新同步回调
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

                    // Status values with no case, such as anything above 3, give the user no
                    // feedback at all.
                    switch (updateStatus) {
                        case 0: // 有更新
                            UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                            break;
                        case 1: // 无更新
                            Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
                            break;
                        case 2: // 无wifi连接， 只在wifi下更新
                            Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                            break;
                        case 3: // 连接超时
                            Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            });

        }

        UmengUpdateAgent.update(mContext);


    }

}
