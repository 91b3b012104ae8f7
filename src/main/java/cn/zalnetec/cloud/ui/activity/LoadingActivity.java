/*
 * Splash screen: initializes Vitamio, loads the saved user, reports the app launch and opens
 * MainActivity after 1.5 seconds.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.util.SharedPreferencesUtil;

import io.vov.vitamio.Vitamio;

public class LoadingActivity extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Initializes Vitamio before any later screen plays video.
        Vitamio.initialize(this);
        setContentView(R.layout.activity_loading);
        SharedPreferencesUtil.loadUser(this);
        //1.5秒后到首页
        handler.sendEmptyMessageDelayed(0, 1500);
        NetWorkRoute.getInstance().appLaunch(this);
        LogUtil.LogError("================打开应用");
    }

    @Override
    public void initActions() {
    }

    /**
     * Message 0 is the only one sent; it opens MainActivity and finishes the splash so that Back
     * does not return to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                    startActivity(intent);
                    LoadingActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending message so that a splash closed early does not still open
        // MainActivity.
        handler.removeMessages(0);
    }
}
