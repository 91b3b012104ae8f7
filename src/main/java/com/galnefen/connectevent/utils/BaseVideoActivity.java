/*
 * Sizes the local preview and remote video surfaces for an in-call video screen, keeps the camera
 * preview angle matched to the display, and changes the requested screen orientation from
 * accelerometer readings. Accelerometer samples become a rotation of 0, 90, 180 or 270, which
 * setMyDegree publishes through a PropertyChangeSupport. The registered listener passes that
 * rotation to onMySensorChanged, which stores it and, once the remote rotation is known, requests
 * the matching orientation. adjustLocalView then resizes both surfaces and resets the camera angle
 * on a configuration change or on resume. Broadcasts from the call layer, above all the
 * video-init-end action, start the sensors and schedule delayed resizes through a Handler. Many
 * sizes, surfaces and flags are static, so every instance shares them.
 */
package com.galnefen.connectevent.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnefen.connectevent.base.CallStatus;
import com.galnefen.connectevent.base.CallingData;
import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.component.HeadsetPlugReceiver;
import com.galnefen.connectevent.sdk.GalnefenConnEvtAdapter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

public class BaseVideoActivity extends Activity {

    protected static final String TAG = "BaseVideoActivity";

    static boolean isBaiduTest = false;

    /**
     * Cleared in onResume and set in onStop, so it is true once the activity has stopped and until
     * it resumes.
     */
    protected static boolean isBaseVideoFinished = false;

    /**
     * On API 11 and later this equals AudioManager.MODE_IN_COMMUNICATION. Earlier releases lack
     * that mode, so they get the value of MODE_IN_CALL.
     */
    public static final int AUDIO_MODE_IN_COMMUNICATION = Build.VERSION.SDK_INT < 11 ? 2 : 3;

    /**
     * Pixel size last computed for the remote surface by adjustRomoteSurfaceSizeByOrientation.
     * Both stay 0 until that method first runs outside fix mode.
     */
    public static int remoteVideoHeight = 0;

    public static int remoteVideoWidth = 0;

    // local video size
    public static int localVideoHeight = 1;

    /**
     * Both start at 1 and take the chosen preview size only when adjustSelfSurfaceSize runs with
     * first set to false. adjustLocalView reads them and swaps them in portrait.
     */
    public static int localVideoWidth = 1;

    // surface for remote and local preview
    public static SurfaceView remoteVideoSurfaceview = null;

    /**
     * These are static, so they must be assigned before the layout methods run. adjustLocalView
     * returns early when the local surface is null.
     */
    public static SurfaceView localVideoSurfaceview = null;

    /**
     * When false, adjustLocalView shrinks the local surface to 1 by 1 pixel instead of applying
     * the preview size.
     */
    public static boolean isCameraOpen = true; // determine open camera or not

    private static BaseVideoActivity instance = null;

    /**
     * Written by adjustLocalView through setPortrait and read by setCameraDisplayOrientation.
     */
    private static boolean isPortrait = true;

    /**
     * Message codes for the handler: resize the self view, reset the camera display angle, and
     * broadcast an autofocus request.
     */
    private final int MSG_ADJUST_SELFVIEW = 2;

    private final int MSG_ADJUST_SELFVIEW_DIRECTION = 5;

    private final int MSG_DELAY_AUTOFOCUS = 7;

    // if the surfaceView managed by someone else
    protected static boolean isFixRemote = false;

    /**
     * When true, the layout methods apply the stored fixed LayoutParams (localParams or
     * remoteParams) instead of computing a size.
     */
    protected static boolean isFixLocal = false;

    /**
     * Copies of the setRemoteFixMode arguments. Layout uses the remoteParams object built from
     * them, not these fields.
     */
    protected int ruleRemote;

    protected int widthRemote;

    protected int heightRemote;

    protected int leftMarginRemote;

    protected int upMarginRemote;

    protected int rightMarginRemote;

    protected int downMarginRemote;

    /**
     * Copies of the setLocalFixMode arguments. adjustLocalView uses localParams, not these fields.
     */
    protected int ruleLocal;

    protected int widthLocal;

    protected int heightLocal;

    protected int leftMarginLocal;

    protected int upMarginLocal;

    protected int rightMarginLocal;

    protected int downMarginLocal;

    /**
     * Set to this in onCreate and onResume, then used to register the rotation listener.
     */
    BaseVideoActivity act; // 全局变量

    Context contex;

    /**
     * Set just before onResume finishes the activity because the call status is not 4.
     */
    private boolean b_active_finish = false;

    /**
     * Last rotation derived from the accelerometer. It keeps its old value on samples where the z
     * axis dominates.
     */
    private int rorate_degree = 0;

    /**
     * Last value passed to setMyDegree, kept as a string so the change support can compare it with
     * the next one.
     */
    private String myDegree = "0";

    private int pre_rorate_degree = 0;

    /**
     * Counts accelerometer events so that proxiListener publishes the rotation only on every third
     * sample.
     */
    private long count = 0;

    private Sensor sensorAcceleromete = null;

    /**
     * Created on first registration and unregistered in onDestroy.
     */
    HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * Returns a shared static instance, creating one with the plain constructor on the first call.
     */
    public static BaseVideoActivity instance() {
        if (instance == null) {
            instance = new BaseVideoActivity();
        }
        return instance;
    }

    public static boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Writes the static flag, so the value is shared by every instance.
     */
    public void setPortrait(boolean misPortrait) {
        BaseVideoActivity.isPortrait = misPortrait;

    }

    /**
     * Registers mReceiver for connectivity changes and the four call-layer action strings.
     * onDestroy unregisters it and nulls the field.
     */
    protected void bindBroadcast() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("GALNEFEN_ROTATE");
        filter.addAction("GALNEFEN_OPEN_CAMERA");
        filter.addAction("GALNEFEN_INIT_VEDIO_END");
        filter.addAction("GALNEFEN_SWIHCH_CAMERA");
        registerReceiver(this.mReceiver, filter);
    }

    /**
     * Created in onCreate. addListner, removeListener and setMyDegree throw NullPointerException
     * if they run before that.
     */
    private PropertyChangeSupport lChangeSupport;

    public void addListner(PropertyChangeListener l) {
        lChangeSupport.addPropertyChangeListener(l);
    }

    public void removeListener(PropertyChangeListener l) {
        lChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * PropertyChangeSupport does not fire when the old and new values are equal and non-null, so
     * listeners see only real changes. For example, "90" to "90" is dropped, while "90" to "0"
     * reaches onMySensorChanged.
     */
    public void setMyDegree(String myDegree) {
        String oldDegree = this.myDegree;
        this.myDegree = myDegree;
        lChangeSupport.firePropertyChange("myDegree", oldDegree, myDegree);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManageLog.D("slk", "---");
        lChangeSupport = new PropertyChangeSupport(this);
        // FLAG_SHOW_WHEN_LOCKED lets the call screen appear over the lock screen, and
        // FLAG_KEEP_SCREEN_ON keeps the display lit during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// hide alarm
                                                                  // bar
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 加速度传感器代码
        act = this; // 全局变量赋初值
        // The listener parses the published string back to an int. setMyDegree is only fed decimal
        // degree strings by proxiListener, so the parse holds on that path.
        act.addListner(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                LogUtil.d("oldDegree=" + evt.getOldValue());
                LogUtil.d("newDegree=" + evt.getNewValue());
                int newDegree = Integer.parseInt((String) evt.getNewValue());
                onMySensorChanged(newDegree);// 此处为自定义的传感器
                                             // 时调用
            }
        });

        bindBroadcast();
        // Sets the starting orientation. A remote rotation of -1 means none has arrived, so the
        // screen starts in landscape. Otherwise the local rotation decides: 0 or 180 gives
        // landscape, 90 or 270 gives portrait, and any other value leaves the declared
        // orientation.
        if (CallingData.getRemoterotate() == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
            logD("对方传递的角度值为-1或没有收到对方的角度值");
        } else {
            int degree = CallingData.getLocalrotate();
            logD("己方的角度值为：" + degree);
            if (degree == 0 || degree == 180) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (degree == 90 || degree == 270) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// hide statubar of Phone

        // 初始化传感器对象,系统服务里面的传感服务
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // 获取加速度传感器对象
        sensorAcceleromete = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Proximity and light sensors may be absent, leaving these null. All sensors are
        // registered only later, in the video-init-end broadcast.
        mProximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mLight = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        registerHeadsetPlugReceiver();
    }

    /**
     * Creates the headset receiver once and registers it for headset plug events. The private
     * unregisterReceiver removes it in onDestroy.
     */
    private void registerHeadsetPlugReceiver() {
        if (headsetPlugReceiver == null) {
            headsetPlugReceiver = new HeadsetPlugReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ManageLog.D("slk", "---");
    }

    /**
     * 
     * @return list size contain the width and height
     */
    public ArrayList<Integer> getSelfPreviewSize() {
        // add(index, value) inserts rather than replaces. Each branch therefore pushes its pair in
        // front of these 250, 188 defaults, and get(0), get(1) return the chosen width and height.
        ArrayList<Integer> size = new ArrayList<Integer>();
        size.add(0, 250);
        size.add(1, 188);
        // Video format codes 2 and 8 select the second size in each case.
        boolean iscif = false;
        if (2 == CallingData.getVideoformat() || 8 == CallingData.getVideoformat())
            iscif = true;
        int w = CommonUtil.getScreenWidth(getBaseContext());
        int h = CommonUtil.getScreenHeight(getBaseContext());

        int real_w = 0;
        // Uses the shorter screen side so the result does not depend on the current orientation; a
        // 1920x1080 screen gives 1080.
        if (w > h) {
            real_w = h;
        } else {
            real_w = w;
        }

        // Exact sides map to fixed pairs. For example, 1080 without the format flag gives 376 by
        // 282, and with it 352 by 288.
        switch (real_w) {
        case 480:
            if (iscif) {
                size.add(0, 156);
                size.add(1, 128);
            } else {
                size.add(0, 166);
                size.add(1, 125);
            }
            break;
        case 540:
        case 720:
        case 768:
            if (iscif) {
                size.add(0, 234);
                size.add(1, 191);
            } else {
                size.add(0, 250);
                size.add(1, 188);
            }
            break;
        case 1080:
            if (iscif) {
                size.add(0, 352);
                size.add(1, 288);
            } else {
                size.add(0, 376);
                size.add(1, 282);
            }
            break;
        case 1440:
            if (iscif) {
                size.add(0, 468);
                size.add(1, 382);
            } else {
                size.add(0, 500);
                size.add(1, 376);
            }
            break;
        // Other sides fall into bands: below 480 gets the small pair, 481 to 1079 the middle pair,
        // and anything larger the 1080 pair. For example, 600 gives 250 by 188 and 1200 gives 376
        // by 282.
        default:
            if (iscif) {
                if (real_w < 480) {
                    size.add(0, 156);
                    size.add(1, 128);
                } else if (real_w > 480 && real_w < 1080) {
                    size.add(0, 234);
                    size.add(1, 191);
                } else {
                    size.add(0, 352);
                    size.add(1, 288);
                }
            } else {
                if (real_w < 480) {
                    size.add(0, 166);
                    size.add(1, 125);
                } else if (real_w > 480 && real_w < 1080) {
                    size.add(0, 250);
                    size.add(1, 188);
                } else {
                    size.add(0, 376);
                    size.add(1, 282);
                }
            }
            break;
        }
        logD("getSelfPreviewSize width=" + String.valueOf(size.get(0)) + " height="
                + String.valueOf(size.get(1)));
        return size;
    }

    /**
     * Applies the getSelfPreviewSize pair as width and height in both orientations; the portrait
     * swap happens later in adjustLocalView. With first true, only the surface is resized and the
     * static local size keeps its value, so adjustLocalView still uses the old size until a call
     * with first false.
     */
    public void adjustSelfSurfaceSize(SurfaceView surfaceview, boolean first) {
        LogUtil.d("---" + "first" + first);
        int w = CommonUtil.getScreenWidth(getBaseContext());
        int h = CommonUtil.getScreenHeight(getBaseContext());
        ArrayList<Integer> size = getSelfPreviewSize();
        logD("adjustSelfSurfaceSize   w = " + w + " h =" + h);

        // Returns after logging when there is no surface, leaving the static size unchanged.
        if (surfaceview == null) {
            ManageLog.D("BaseVideoActivity", "adjustSelfSurfaceSize surfaceview==null");
            return;
        } else {
            int mlocalVideoHight, mlocalVideoWidth;
            if (w > h) { // ▶ 横竖屏切换时分辨率调整
                if (surfaceview != null) {
                    ViewGroup.LayoutParams params = surfaceview.getLayoutParams();
                    mlocalVideoHight = size.get(1);
                    mlocalVideoWidth = size.get(0);
                    params.width = mlocalVideoWidth;
                    params.height = mlocalVideoHight;
                    surfaceview.setLayoutParams(params);
                    if (!first) {
                        localVideoWidth = mlocalVideoWidth;
                        localVideoHeight = mlocalVideoHight;
                    }

                    Log.d("slk", "w>h   w = " + localVideoWidth + " h =" + localVideoHeight);
                    logD("w>h   w = " + localVideoWidth + " h =" + localVideoHeight);
                }
            } else {

                if (surfaceview != null) {
                    ViewGroup.LayoutParams params = surfaceview.getLayoutParams();
                    mlocalVideoWidth = size.get(0);
                    mlocalVideoHight = size.get(1);

                    params.width = mlocalVideoWidth;
                    params.height = mlocalVideoHight;
                    surfaceview.setLayoutParams(params);
                    if (!first) {
                        localVideoWidth = mlocalVideoWidth;
                        localVideoHeight = mlocalVideoHight;
                    }

                    Log.d("slk", "w<h   w = " + localVideoWidth + " h =" + localVideoHeight);
                    logD("w<h   w = " + localVideoWidth + " h =" + localVideoHeight);
                }
            }
            logD("adjustSelfSurfaceSize end");
        }

    }

    /**
     * Re-registers the rotation listener, resizes the views for the current orientation, queues a
     * camera-angle reset one second later, routes audio by headset state, and finishes when the
     * call is not in status 4.
     */
    @Override
    protected void onResume() {
        super.onResume();
        act = this; // 全局变量赋初值
        act.addListner(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                LogUtil.d("oldDegree=" + evt.getOldValue());
                LogUtil.d("newDegree=" + evt.getNewValue());
                int newDegree = Integer.parseInt((String) evt.getNewValue());
                onMySensorChanged(newDegree);// 此处为自定义的传感器
                                             // 时调用
            }
        });

        ManageLog.D("slk", "---");
        isBaseVideoFinished = false;
        // Only landscape and portrait are handled; an undefined orientation skips the resize.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adjustLocalView(Configuration.ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustLocalView(Configuration.ORIENTATION_PORTRAIT);
        }
        if (handler != null)
            handler.sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW_DIRECTION, 1000);
        // With a headset plugged in, audio leaves the speaker and uses the communication mode.
        // Otherwise it goes to the speaker in normal mode.
        if (SpeakerUtil.isHeadsetOn(getBaseContext())) {
            // 打开耳机
            SpeakerUtil.setSpeakerOnOrOff(getBaseContext(), false);
            CallAudioPlayer.getInstance().setAudioMode(AUDIO_MODE_IN_COMMUNICATION);
        } else {
            // 打开扬声器
            SpeakerUtil.setSpeakerOnOrOff(getBaseContext(), true);
            CallAudioPlayer.getInstance().setAudioMode(AudioManager.MODE_NORMAL);
        }

        GalnefenConnEvtAdapter.getStatus();
        // Any call status other than 4 ends the activity, and b_active_finish records that this
        // finish came from here.
        if (CallStatus.getStatus() != 4) {
            b_active_finish = true;
            finish();
        }
    }

    /**
     * Runs only when the activity handles configuration changes itself. On recreation, the same
     * resize is reached through onResume.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLocalView(newConfig.orientation);
    }

    /**
     * 
     * @param screen_orientation
     */
    protected void adjustLocalView(int screen_orientation) {
        // Landscape uses the stored width and height as they are, and portrait swaps them. For
        // example, a 250 by 188 preview is 250 wide in landscape and 188 wide in portrait. Both
        // paths then keep the local surface above the remote one with setZOrderOnTop, reapply the
        // camera angle and resize the remote surface.
        if (localVideoSurfaceview == null) {
            ManageLog.D("BaseVideoActivity", "adjustLocalView localVideoSurfaceview==null");
            return;
        } else {
            if (screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // land
                LogUtil.d("landscape");
                // Records landscape before setCameraDisplayOrientation runs, because that method
                // reads the flag.
                setPortrait(false);

                // The cast assumes the surface sits in a RelativeLayout. Any exception is printed,
                // and the z-order, camera angle and remote resize still run.
                try {

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localVideoSurfaceview
                            .getLayoutParams();
                    if (isCameraOpen) {
                        params.height = localVideoHeight;
                        params.width = localVideoWidth;
                    } else {
                        params.height = 1;
                        params.width = 1;
                    }
                    // Fix mode applies the params built by setLocalFixMode and ignores the
                    // computed size.
                    if (isFixLocal) {
                        localVideoSurfaceview.setLayoutParams(localParams);
                    } else {
                        localVideoSurfaceview.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                localVideoSurfaceview.setZOrderOnTop(true);

                setCameraDisplayOrientation();
                adjustRomoteSurfaceSizeByOrientation();
            } else {
                // port
                LogUtil.d("portrait");
                setPortrait(true);
                try {

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localVideoSurfaceview
                            .getLayoutParams();
                    if (isCameraOpen) {
                        params.height = localVideoWidth;
                        params.width = localVideoHeight;
                    } else {
                        params.height = 1;
                        params.width = 1;
                    }

                    if (isFixLocal) {
                        localVideoSurfaceview.setLayoutParams(localParams);
                    } else {
                        localVideoSurfaceview.setLayoutParams(params);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                localVideoSurfaceview.setZOrderOnTop(true);

                // adjust camera angle
                setCameraDisplayOrientation();

                adjustRomoteSurfaceSizeByOrientation();
            }
        }
    }

    /**
     * Sizes the remote surface to the screen, according to the local and remote rotation.
     */
    public void adjustRomoteSurfaceSizeByOrientation() {

        LogUtil.d("---");
        // Fix mode only applies remoteParams. remoteVideoSurfaceview must be non-null here, since
        // this branch has no null check.
        if (isFixRemote) {
            remoteVideoSurfaceview.setLayoutParams(remoteParams);
        } else {
            int w = CommonUtil.getScreenWidth(getBaseContext());
            int h = CommonUtil.getScreenHeight(getBaseContext());
            logD("adjustRomoteSurfaceSizeByOrientation()ScreenWidth  = " + w + " ScreenHeight ="
                    + h);

            // The remote rotation picks the video aspect: 0 or 180 means a 16:9 picture, anything
            // else 9:16.
            int remoteRotate = CallingData.getRemoterotate();
            // On a landscape screen the height fills the screen and the width follows the aspect.
            // On 1920x1080 with remote 90, the width is 1080*9/16 = 607 and margins of
            // -(607-1920)/2 = 656 center it. A video wider than the screen gives negative margins:
            // on 1280x800 with remote 0, the width is 1422 and the margins are -71, cropping both
            // sides.
            if (w > h) {
                logD("adjustRomoteSurfaceSizeByOrientation-w>h 小猫自己横屏");
                if ((remoteRotate == 0) || (remoteRotate == 180)) {
                    logD("slk-w>h 自己横屏 对方横屏 ...");
                    remoteVideoHeight = h;
                    remoteVideoWidth = remoteVideoHeight * 16 / 9;
                } else {
                    logD("adjustRomoteSurfaceSizeByOrientation-w>h 小猫自己横屏 对方竖屏... ");
                    remoteVideoHeight = h;
                    remoteVideoWidth = remoteVideoHeight * 9 / 16;
                }

                if (remoteVideoSurfaceview != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remoteVideoSurfaceview
                            .getLayoutParams();
                    params.width = remoteVideoWidth;
                    params.height = remoteVideoHeight;
                    params.leftMargin = -(remoteVideoWidth - w) / 2;
                    params.rightMargin = -(remoteVideoWidth - w) / 2;
                    params.topMargin = 0;
                    params.bottomMargin = 0;
                    remoteVideoSurfaceview.setLayoutParams(params);
                }

            } else {
                // On a portrait screen the width fills the screen. On 1080x1920 with remote 0, the
                // height is 1080*9/16 = 607 and top and bottom margins of 656 center it. With
                // remote 90, the height is 1920 and the margins are 0.
                logD("adjustRomoteSurfaceSizeByOrientation-w<h 小猫自己竖屏...");
                if ((remoteRotate == 0) || (remoteRotate == 180)) {
                    logD("adjustRomoteSurfaceSizeByOrientation-w<h 对方横屏(竖屏-横屏) ");
                    remoteVideoWidth = w;
                    remoteVideoHeight = remoteVideoWidth * 9 / 16;
                } else {
                    logD("adjustRomoteSurfaceSizeByOrientation-w<h 对方竖屏(竖屏-竖屏)");
                    remoteVideoWidth = w;
                    remoteVideoHeight = remoteVideoWidth * 16 / 9;
                }
                if (remoteVideoSurfaceview != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remoteVideoSurfaceview
                            .getLayoutParams();
                    params.width = remoteVideoWidth;
                    params.height = remoteVideoHeight;
                    params.topMargin = -(remoteVideoHeight - h) / 2;
                    params.bottomMargin = -(remoteVideoHeight - h) / 2;
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    remoteVideoSurfaceview.setLayoutParams(params);
                }
            }
        }

        if (remoteVideoSurfaceview != null) {
            LogUtil.d("remoteVideoSurfaceview-w-h" + remoteVideoSurfaceview.getLayoutParams().height
                    + "---" + remoteVideoSurfaceview.getLayoutParams().width);
        }
    }

    @SuppressLint("NewApi")
    public void setCameraDisplayOrientation() {

        // Does nothing without an open camera. An out-of-range camera id falls back to camera 0
        // when reading the mounting angle.
        int cameraId = GalnefenConnEvtAdapter.instance().getCameraType();
        Camera camera = GalnefenConnEvtAdapter.instance().getCurOpenCamera();
        if (camera != null) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {// 防止允许超出摄像头个数
                cameraId = 0;
            }
            android.hardware.Camera.getCameraInfo(cameraId, info);
            // Converts the display rotation constant to degrees; any other value leaves 0.
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            }
            logD("setCameraDisplayOrientation()degrees = " + degrees);
            int result;
            // Front camera example: mounting 270 at display rotation 90 gives (270+90)%360 = 0,
            // then (360-0)%360 = 0. Back camera example: mounting 90 gives 90 at rotation 0 and 0
            // at rotation 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else { // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }
            logD("setCameraDisplayOrientation()result = " + result);
            // The angle is applied only on API 14 and above. The static test flag together with
            // portrait forces 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // 百度测试模式下竖屏不旋转预览
                if (isBaiduTest && isPortrait()) {
                    result = 0;
                }
                camera.setDisplayOrientation(result);
            }
        }
    }

    /**
     * Repeats the resize and the delayed camera-angle reset; onResume follows and runs the same
     * steps again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ManageLog.D("slk", "---");

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adjustLocalView(Configuration.ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustLocalView(Configuration.ORIENTATION_PORTRAIT);
        }
        if (handler != null)
            handler.sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW_DIRECTION, 1000);
    }

    /**
     * Stops the sensors and unregisters both receivers. mReceiver is nulled so it is unregistered
     * only once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ManageLog.D("slk", "---");
        // 注销监听传感器
        unregisterSensorListener();
        if (mReceiver != null) {
            unregisterReceiver(this.mReceiver);
            mReceiver = null;
        }
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        this.unregisterReceiver(headsetPlugReceiver);
    }

    /**
     * Uses the looper of the thread that creates the activity. Messages arrive delayed from
     * lifecycle and broadcast paths, or immediately from the sensor listener.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            // Recomputes the preview size with first false, so the static local size is updated,
            // then reapplies the layout for the current orientation.
            case MSG_ADJUST_SELFVIEW:

                adjustSelfSurfaceSize(localVideoSurfaceview, false);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adjustLocalView(Configuration.ORIENTATION_LANDSCAPE);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    adjustLocalView(Configuration.ORIENTATION_PORTRAIT);
                }
                break;
            case MSG_ADJUST_SELFVIEW_DIRECTION:
                Log.i("IpVedioConnectedActivity", "MSG_ADJUST_SELFVIEW_DIRECTION");
                setCameraDisplayOrientation();
                break;
            // Forwards the autofocus request as a broadcast through the adapter.
            case MSG_DELAY_AUTOFOCUS:
                ManageLog.D(TAG, "sendBroadcase SLK_DELAY_AUTOFOCUS");
                GalnefenConnEvtAdapter.sendBroadcase("SLK_DELAY_AUTOFOCUS", null);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Each action is compared separately. When CallingData.isMonitorX1() is true, the delayed
     * self-view resizes and the sensor registration are skipped.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("GALNEFEN_ROTATE")) {
                // 初次对方旋转角度获取设置
                adjustRomoteSurfaceSizeByOrientation();
            }
            if (intent.getAction().equals("GALNEFEN_OPEN_CAMERA")) {
                if (handler != null && !CallingData.isMonitorX1()) {
                    ManageLog.D(TAG, "onReceiveGALNEFEN_OPEN_CAMERA---");
                    handler.sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW, 1000);
                }
            }
            // A camera switch resets the angle at once and resizes the self view two seconds
            // later.
            if (intent.getAction().equals("GALNEFEN_SWIHCH_CAMERA")) {
                setCameraDisplayOrientation();
                if (handler != null && !CallingData.isMonitorX1()) {
                    handler.sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW, 2000);
                }
            }
            // End of video init. It sizes the self view without updating the static size,
            // schedules the full resize two seconds later, sizes the remote view, queues a
            // camera-angle reset after one second, starts the sensors and applies the current
            // orientation.
            if (intent.getAction().equals("GALNEFEN_INIT_VEDIO_END")) {
                ManageLog.D(TAG, "GALNEFEN_INIT_VEDIO_END");
                adjustSelfSurfaceSize(localVideoSurfaceview,true);

                if (handler != null && !CallingData.isMonitorX1())
                    handler.sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW, 2000);

                adjustRomoteSurfaceSizeByOrientation();

                if (handler != null)
                    handler.sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW_DIRECTION, 1000);

                if (!CallingData.isMonitorX1()) {
                    // Proximity and light are registered only when the accelerometer exists, and
                    // all three share proxiListener.
                    if (sensorManager != null && sensorAcceleromete != null) {
                        sensorManager.registerListener(proxiListener, sensorAcceleromete,
                                SensorManager.SENSOR_DELAY_NORMAL);
                        if (sensorManager != null && mProximity != null) {
                            sensorManager.registerListener(proxiListener, mProximity,
                                    SensorManager.SENSOR_DELAY_NORMAL);
                        }
                        if (sensorManager != null && mLight != null) {
                            sensorManager.registerListener(proxiListener, mLight,
                                    SensorManager.SENSOR_DELAY_NORMAL);
                        }

                    }
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adjustLocalView(Configuration.ORIENTATION_LANDSCAPE);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    adjustLocalView(Configuration.ORIENTATION_PORTRAIT);
                }
                ManageLog.D(TAG, "GALNEFEN_INIT_VEDIO_END onReceive  end");
            }
        }

    };

    protected void logD(final String str) {
        ManageLog.D(TAG, str);
    }

    protected void logE(final String str) {
        ManageLog.E(TAG, str);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isBaseVideoFinished = true;
    }

    /**
     * Always stores the local rotation in the adapter and in CallingData. Screen orientation and
     * remote preview rotation change only when the remote rotation is 0 or more, meaning one has
     * been received.
     */
    private void onMySensorChanged(int degree) {
        // onSensorChanged()旋转传感器数据侦听
        GalnefenConnEvtAdapter.instance().setLocalRotate(degree);
        CallingData.setLocalrotate(degree);
        int remoteRotate = CallingData.getRemoterotate();
        if (remoteRotate >= 0) {
            // ❶ 基本逻辑：本地UI横屏可相应横屏旋转，本地UI竖屏只相应竖屏旋转
            setScreenOrientation(degree);
            ManageLog.D(TAG, "54=set_local_UI_rotate=rorate_degree=" + degree);
            GalnefenConnEvtAdapter.instance().setRemotePreviewUIRotate(degree);
        }
    }

    // 根据加速感应器数值,调整屏幕方向
    protected void setScreenOrientation(int degree) {
        // Compares with the requested orientation, so a value already requested is not requested
        // again. Degrees other than 0, 90, 180 and 270 change nothing.
        int curr_orientation = this.getRequestedOrientation();// 当前屏幕方向值
        if ((degree == 0) && (curr_orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
            logD("setScreenOrientation横屏 向左或向右 degree：" + degree);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏模式

        }
        if ((degree == 180) && (curr_orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
            logD("setScreenOrientation横屏 向左或向右 degree：" + degree);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);// 反转横屏模式
        }
        if ((degree == 90) && (curr_orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            logD("setScreenOrientation竖屏 向上或向下degree：" + degree);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏模式
        }
        if ((degree == 270) && (curr_orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
            logD("setScreenOrientation竖屏 向上或向下degree：" + degree);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);// 反转竖屏模式
        }
    }

    private SensorEventListener proxiListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The axis with the largest magnitude decides: x positive gives 0, x negative 180, y
            // positive 90, y negative 270. When z dominates, as with the device lying flat, the
            // previous rotation stays. For example, x=9.5, y=1, z=2 gives 0.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                int maxfactor = getMaxDimenFactor(x, y, z);

                switch (maxfactor) {
                case 0: {
                    if (x > 0) {
                        rorate_degree = 0;
                    }
                    if (x < 0) {
                        rorate_degree = 180;
                    }
                }
                    break;
                case 1: {
                    if (y > 10 || y > 0) {
                        rorate_degree = 90;
                    }
                    if (y < -10 || y < 0) {
                        rorate_degree = 270;
                    }
                }
                    break;
                default:
                    break;
                }

                // 当前加速度感应器的值减去上一次加速度传感器的值，变化不够大则不处理。
                float deltaX = Math.abs(mLastX - x);
                // Movement is measured against the previous sample. More than 0.5 on x or y, or
                // more than 20 on z, counts only while the adapter's mAutoFocus is true. Clearing
                // the flag stops further requests from this path until mAutoFocus is set true
                // again.
                float deltaY = Math.abs(mLastY - y);
                float deltaZ = Math.abs(mLastZ - z);
                // 加速度传感器控制聚焦
                if ((deltaX > 0.5 || deltaY > 0.5 || deltaZ > 20) && GalnefenConnEvtAdapter.instance().mAutoFocus) {
                    ManageLog.D(TAG, "deltaX" + deltaX + "deltaY" + deltaY + "deltaZ" + deltaZ);

                    GalnefenConnEvtAdapter.instance().mAutoFocus = false;

                    handler.sendEmptyMessage(MSG_DELAY_AUTOFOCUS);
                    ManageLog.D(TAG, "加速度传感器控制聚焦proxiListener MSG_DELAY_AUTOFOCUS");
                }
                // The last sample is updated on every event, so the deltas compare consecutive
                // readings. They start at 0, so a first sample with |x| or |y| above 0.5 counts as
                // movement.
                mLastX = x;
                mLastY = y;
                mLastZ = z;

                count++;// 算法，防止运动情况下，出现过于频繁改变UI
                // Every third sample publishes rorate_degree; setMyDegree forwards it only if it
                // differs from the last published value.
                if (count % 3 == 0) {
                    String rotate = rorate_degree + "";
                    BaseVideoActivity.this.setMyDegree(rotate);
                }
            } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // Proximity readings are only logged.
                if (sensorManager != null && mProximity != null) {
                    float distance = event.values[0];
                    logD("Sensor.TYPE_PROXIMITY getMaximumRange:" + mProximity.getMaximumRange());
                }

            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {

                float thisVal = event.values[0];
                // lastVal moves only when the light differs from it by more than 200, so a slow
                // drift triggers once it totals over 200. Each trigger posts an autofocus request
                // without checking mAutoFocus.
                if (Math.abs(thisVal - lastVal) > 200) {
                    logD("光传感器控制聚焦Sensor.TYPE_LIGHT lastVal value:" + lastVal + "  thisVal value:"
                            + thisVal);
                    lastVal = thisVal;
                    handler.sendEmptyMessage(MSG_DELAY_AUTOFOCUS);
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 
     * @param valueX
     * @param valueY
     * @param valueZ
     * @return 0,x;1,y;2,z
     */
    public static int getMaxDimenFactor(float valueX, float valueY, float valueZ) {
        // Needs a strict maximum, so ties fall through to 2. For example, (3, 3, 1) returns 2,
        // which the listener treats like a dominant z.
        int max = 2;
        if (Math.abs(valueX) > Math.abs(valueY) && Math.abs(valueX) > Math.abs(valueZ)) {
            max = 0;
        } else if (Math.abs(valueY) > Math.abs(valueX) && Math.abs(valueY) > Math.abs(valueZ)) {
            max = 1;
        } else if (Math.abs(valueZ) > Math.abs(valueY) && Math.abs(valueZ) > Math.abs(valueX)) {
            max = 2;
        }
        return max;
    }

    /**
     * Unregisters each sensor that exists and nulls sensorManager, so a later call does nothing.
     */
    private void unregisterSensorListener() {
        if (sensorManager != null) {
            if (sensorAcceleromete != null) {
                sensorManager.unregisterListener(proxiListener, sensorAcceleromete);
            }
            if (mLight != null) {
                sensorManager.unregisterListener(proxiListener, mLight);
            }
            if (mProximity != null) {
                sensorManager.unregisterListener(proxiListener, mProximity);
            }
            sensorManager = null;
        }
    }

    private SensorManager sensorManager;

    /**
     * Previous accelerometer sample, used for the movement deltas.
     */
    float mLastX;

    float mLastY;

    float mLastZ;

    /**
     * Light level at the last autofocus trigger, starting at 0.
     */
    float lastVal;

    private boolean mInitialized = false;

    private boolean mInvalidate;

    /**
     * 距离传感器,光感传感器
     */
    private Sensor mProximity, mLight;

    /**
     * 
     * @param isFix
     *            fixSize or auto adjust
     * @param rule
     *            rule
     * @param width
     * @param height
     * @param leftMargin
     * @param upMargin
     * @param rightMargin
     * @param downMargin
     */
    public void setRemoteFixMode(boolean isFix, int rule, int width, int height, int leftMargin,
            int upMargin, int rightMargin, int downMargin) {
        // Stores the arguments. When fixing, it builds remoteParams with the given size, one
        // RelativeLayout rule verb and the margins. When not fixing, remoteParams keeps its
        // previous value and adjustRomoteSurfaceSizeByOrientation computes the size.
        isFixRemote = isFix;
        this.ruleRemote = rule;
        this.widthRemote = width;
        this.heightRemote = height;
        this.leftMarginRemote = leftMargin;
        this.upMarginRemote = upMargin;
        this.rightMarginRemote = rightMargin;
        this.downMarginRemote = downMargin;
        if (isFixRemote) {
            // set fix mode
            remoteParams = new RelativeLayout.LayoutParams(width, height);
            remoteParams.addRule(ruleRemote); // 设置相对于RelativeLayout 页面信息
            remoteParams.setMargins(leftMargin, upMargin, rightMargin, downMargin);
        }
    }

    /**
     * Default params, replaced when the matching set...FixMode method is called with isFix true on
     * this instance.
     */
    RelativeLayout.LayoutParams remoteParams = new RelativeLayout.LayoutParams(160, 90);
    RelativeLayout.LayoutParams localParams = new RelativeLayout.LayoutParams(90, 160);

    /**
     * Works like setRemoteFixMode for the local surface. adjustLocalView applies localParams while
     * isFixLocal is true.
     */
    public void setLocalFixMode(boolean isFix, int rule, int width, int height, int leftMargin,
            int upMargin, int rightMargin, int downMargin) {
        isFixLocal = isFix;
        this.ruleLocal = rule;
        this.widthLocal = width;
        this.heightLocal = height;
        this.leftMarginLocal = leftMargin;
        this.upMarginLocal = upMargin;
        this.rightMarginLocal = rightMargin;
        this.downMarginLocal = downMargin;
        if (isFixLocal) {
            // set fix mode
            localParams = new RelativeLayout.LayoutParams(width, height);
            localParams.addRule(ruleLocal); // 设置相对于RelativeLayout 页面信息
            localParams.setMargins(leftMargin, upMargin, rightMargin, downMargin);
        }
    }

    public int enableMute(boolean isMute) {
        // Returns the adapter's result unchanged.
        int result = GalnefenConnEvtAdapter.instance().enableMute(isMute);
        ManageLog.D("BaseVideoActivity", "EnableMute sync result=" + result);
        return result;
    }

    /**
     * 是否打开镜头
     * 
     * @param isOpen
     */
    public int enableCamera(boolean isOpen) {
        // Opening the camera means clearing video mute, hence the negation. Returns 0 when the
        // adapter reports success and 1 otherwise.
        boolean isSuccess = GalnefenConnEvtAdapter.instance().setVideoMute(!isOpen);
        ManageLog.D(TAG, "setVideoMute=" + !isOpen + " sync result=" + isSuccess);
        return isSuccess ? 0 : 1;
    }

    /**
     * 切换摄像头
     * 
     * @param cameraDirect
     */
    public int switchCamera(int cameraDirect) {
        // The adapter's outcome is not read, so this always returns 0.
        int result = 0;
        GalnefenConnEvtAdapter.instance().switchCamera(cameraDirect);
        ManageLog.D("BaseVideoActivity", "SwitchCamera sync result=" + result);
        return result;
    }

    /**
     * 初始化 localVideoSurfaceview and remoteVideoSurfaceview
     * 
     * @param localSurface
     * @param remoteSurface
     */
    public void initVideoSurface(SurfaceView localSurface, SurfaceView remoteSurface) {
        // Hands both surfaces to the adapter.
        GalnefenConnEvtAdapter.instance().initVideoSurface(localSurface, remoteSurface);
    }

    /**
     * 挂断电话
     */
    public void hangup() {
        GalnefenConnEvtAdapter.instance().hungupcall(0);
    }

    /**
     * @return 是否处于静音状态
     */
    public boolean isMute() {
        return GalnefenConnEvtAdapter.instance().isMute();
    }

}
