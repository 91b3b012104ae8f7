/*
 * Wraps the Umeng feedback agent. Building the object creates a FeedbackAgent on the application
 * context, syncs pending feedback, turns off sound and vibration alerts and enables feedback push.
 * It then updates user info on a new thread. getInstance keeps the first instance it makes and
 * ignores the Context passed on any later call.
 */
package cn.zalnetec.cloud.sdk.feedback;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

/**
 * 文件名：FeedbackUtil
 * 描述：用户反馈代码简单封装
 */
public class FeedbackUtil {

    private static FeedbackUtil ourInstance;
    private Context context;
    FeedbackAgent fb;

    public static FeedbackUtil getInstance(Context home) {
        if (ourInstance == null) {
            ourInstance = new FeedbackUtil(home);
        }
        return ourInstance;
    }

    public FeedbackAgent getAgent(){
        return fb;
    }

    public FeedbackUtil(Context context) {

        this.context = context;
        //友盟反馈初始化
        fb = new FeedbackAgent(this.context.getApplicationContext());

        //友盟反馈app推送初始化
        setUpUmengFeedback();
    }

    /**
     * 友盟反馈app推送初始化
     */
    private void setUpUmengFeedback() {

        //检查是否有新的反馈
        fb.sync();
        //关闭反馈声音和震动提醒
        fb.closeAudioFeedback();
        //开启反馈push推送
        fb.openFeedbackPush();
        //在另一个线程中更新用户信息
        new Thread(new Runnable() {
            @Override
            public void run() {

                fb.updateUserInfo();
            }
        }).start();


    }



}
