package cn.zalnetec.cloud.ui.app;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

import cn.zalnetec.cloud.ui.activity.BaseTelActivity;
import cn.zalnetec.cloud.ui.util.DialUtil;

/**
 * The application: keeps the app context and starts the libraries every screen relies on.
 */
public class GuangMingApplication extends Application {
    private static Context appContext;
    /** Takes the call SDK's callbacks while no call screen has them. */
    public static final BaseTelActivity CALL_SINK = new BaseTelActivity();

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept statically so code with no screen at hand, such as BaseTelActivity's incoming-call
        // handling, can reach a context.
        appContext = getApplicationContext();
        // Fresco must be initialized before any SimpleDraweeView is inflated.
        Fresco.initialize(this);
        // The call SDK's client, its callbacks going to a call-screen sink until a call screen opens.
        DialUtil.getInstance().creatClient(this, CALL_SINK);
    }
}
