/*
 * Runs a service that polls the live-icon endpoint every five seconds and broadcasts the result on
 * the EventBus. onCreate registers for events and queues a delayed what=1 message. The handler
 * turns that message into getLiveIcon. Both the success and error callbacks post
 * NewsTouchEvent(13, liveType) and then queue the next message, so polling runs as a chain of
 * single delayed messages. onDestroy sets the destroyed flag and clears the handler, which ends
 * the chain.
 */
package cn.zalnetec.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.LiveIconData;
import cn.zalnetec.cloud.net.data.LiveIconModel;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.event.LiveEvent;
import cn.zalnetec.cloud.ui.event.NewsTouchEvent;

import de.greenrobot.event.EventBus;

public class LiveService extends Service {

   LiveIconModel liveIconModel;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Only what=1 does work; any other value is consumed and returns true without action.
            switch (msg.what){
                case 1:
                    Log.e("handlemesage","==========isexcute");
                    getLiveIcon();
                    break;
            }

            return true;
        }
    });


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        postEvent();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, START_STICKY);
    }

    /**
     * Type 0 removes any queued what=0 message and sends one at once, type 4 is ignored, and every
     * other type sends one after five seconds; the live id rides in obj.
     */
    public void onEventMainThread(LiveEvent liveEvent){
        if(liveEvent.getType()==0){
            mHandler.removeMessages(0);
            Message message = new Message();
            message.what = 0;
            message.obj = liveEvent.getLiveId();
            mHandler.sendMessage(message);
        }else if(liveEvent.getType()==4){
            // 类型4不做处理
        }else {
            Message message = new Message();
            message.what = 0;
            message.obj = liveEvent.getLiveId();
            mHandler.sendMessageDelayed(message,5000);
        }
    }

    /**
     * Starts at -1; a successful reply with null data leaves the previous value, and that value is
     * what gets posted.
     */
    int liveType = -1;
    private boolean destroyed = false;
    /**
     * The destroyed check stops a network reply that arrives after onDestroy from restarting the
     * chain.
     */
    public void postEvent(){
        if (destroyed) return;
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessageDelayed(message,5000);
        Log.e("postevent","===========isexcute");
    }


    private void getLiveIcon(){
        NetWorkRoute.getInstance().getLiveIcon(this, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("getliveicon","==========isexcute");
                liveIconModel = (LiveIconModel)data;
                // List size picks the value. Empty gives 3, one entry gives that entry's own live
                // type, and two or more give 2; with three entries, for example,
                // NewsTouchEvent(13, 2) is posted.
                if(liveIconModel.getData()!=null){
                    if(liveIconModel.getData().size() == 0){
                        liveType = 3;
                    }else if(liveIconModel.getData().size() ==  1){
                        liveType = ((LiveIconData) liveIconModel.getData().get(0)).getLiveType();
                    }else{
                        liveType = 2;
                    }
                }

                EventBus.getDefault().post(new NewsTouchEvent(13,liveType));
                postEvent();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Log.e("liveerror",error.getMessage());
                // A failed request is reported like an empty list, and the next poll is still
                // scheduled.
                liveType = 3;
                EventBus.getDefault().post(new NewsTouchEvent(13,liveType));
                postEvent();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
