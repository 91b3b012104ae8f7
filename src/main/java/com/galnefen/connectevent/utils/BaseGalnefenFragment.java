package com.galnefen.connectevent.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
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
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnefen.connectevent.api.ICommonGalnefenConn_V2_4;
import com.galnefen.connectevent.base.CallingData;
import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.component.HeadsetPlugReceiver;
import com.galnefen.connectevent.sdk.GalnefenConnEvtAdapter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base fragment for a video call screen. It keeps the surfaces, sizes and orientation in static
 * fields, so only one instance is expected at a time, and the last one created wins through
 * baseGalnefenFragment.
 */
public class BaseGalnefenFragment extends Fragment {

    /**
     * Stores both views in the shared static fields used by every later resize and hands them to
     * the adapter for video rendering; until this runs, adjustLocalView returns early and the
     * remote resize only updates the size fields.
     */
    protected void initSurfaceView(SurfaceView localview, SurfaceView remoteview){
        mLocalview = localview;
        mRemoteview = remoteview;
        GalnefenConnEvtAdapter.instance().initVideoSurface(mLocalview, mRemoteview);
    }

    /**
     * Ends the call through the adapter singleton, passing the reason code unchanged.
     */
    protected void hangup(int reason) {
        GalnefenConnEvtAdapter.instance().hungupcall(reason);
    }



    private static final String TAG = "BaseGalnefenFragment";
    /**
     * Message codes for fragmentHandler: MSG_ADJUST_SELFVIEW re-sizes and re-places the local
     * preview, MSG_ADJUST_SELFVIEW_DIRECTION recomputes the camera display rotation, and
     * MSG_DELAY_AUTOFOCUS broadcasts an autofocus request.
     */
    private static final int MSG_ADJUST_SELFVIEW = 2;
    private static final int MSG_ADJUST_SELFVIEW_DIRECTION = 5;
    private static final int MSG_DELAY_AUTOFOCUS = 7;
    /**
     * static BaseGalnefenFragment
     */
    static BaseGalnefenFragment baseGalnefenFragment;

    /**
     * Created in onCreate before the receiver is registered, because the receiver and the sensor
     * listener post to it; the receiver and adjustLocalView check it for null before posting.
     */
    private MyHandler fragmentHandler;

    /**
     * Static, so it holds no implicit reference to the fragment; it reaches the fragment only
     * through the static baseGalnefenFragment and reads the static mLocalview, so messages act on
     * whichever instance was created last.
     */
    private static class MyHandler extends Handler {

        // 使用弱引用避免Handler泄露.
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped, so delayed messages that
            // arrive after teardown do nothing.
            Activity activity = mActivity.get();
            LogUtil.d("msg=" + msg.what + "  activity=" + activity);
            if (activity != null) {
                switch (msg.what) {
                    case MSG_ADJUST_SELFVIEW:
                        LogUtil.d("MSG_ADJUST_SELFVIEW"
                                +" adjustSelfSurfaceSize");
                        // isFirst is false here, so the preview size picked by getSelfPreviewSize
                        // is also saved to localVideoWidth and localVideoHeight, which
                        // adjustLocalView then applies for the current orientation.
                        baseGalnefenFragment.adjustSelfSurfaceSize(mLocalview, false,
                                activity.getApplicationContext());
                        // Orientation values other than landscape or portrait skip the
                        // re-placement.
                        if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                            baseGalnefenFragment.adjustLocalView(Configuration.ORIENTATION_LANDSCAPE,activity);
                        }else if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                            baseGalnefenFragment.adjustLocalView(Configuration.ORIENTATION_PORTRAIT,activity);
                        }
                        break;
                    // Only proxiListener posts this message, on motion or on a large light change;
                    // the broadcast carries no extras.
                    case MSG_DELAY_AUTOFOCUS:
                        ManageLog.D(TAG, "sendBroadcase SLK_DELAY_AUTOFOCUS");
                        GalnefenConnEvtAdapter.sendBroadcase("SLK_DELAY_AUTOFOCUS",null);
                        break;
                    // Runs with the activity so the rotation is read from its current display.
                    case MSG_ADJUST_SELFVIEW_DIRECTION:
                        Log.i("IpVedioConnectedActivity", "MSG_ADJUST_SELFVIEW_DIRECTION");
                        BaseGalnefenFragment.setCameraDisplayOrientation(activity);
                        break;
                }

            }

        }
    }

    HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * Set by initSurfaceView and shared across instances; the resize methods read these rather
     * than instance fields.
     */
    public static SurfaceView mLocalview;
    public static SurfaceView mRemoteview;
    /**
     * remoteVideoHeight
     */
    public static int remoteVideoHeight = 0;
    /**
     * remoteVideoWidth
     */
    public static int remoteVideoWidth = 0;

    /**
     * localVideoHeight
     */
    public static int localVideoHeight = 1;

    /**
     * localVideoWidth
     */
    public static int localVideoWidth = 1;
    /**
     * When false, adjustLocalView shrinks the local view to 1x1 pixels in either orientation;
     * localVideoWidth and localVideoHeight start at 1 for the same effect until
     * MSG_ADJUST_SELFVIEW first stores a real size.
     */
    public static boolean isCameraOpen = true;

    // 声音模式类型
    public static final int AUDIO_MODE_IN_COMMUNICATION = Build.VERSION.SDK_INT < 11 ? AudioManager.MODE_IN_CALL
            : 3;

    private boolean mInvalidate;

    /**
     * Written by setPortrait on each adjustLocalView call: true for any orientation that is not
     * landscape.
     */
    private static boolean isPortrait = true;

    ICommonGalnefenConn_V2_4 client;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("---");
        // The static reference must be set before bindBroadcast and the listener setup, because
        // both go through baseGalnefenFragment.
        baseGalnefenFragment = this;

        // Must exist before any broadcast arrives, because the receiver registered next posts to
        // it.
        fragmentHandler = new MyHandler(getActivity());
        // 广播注册
        bindBroadcast();
        // 屏保
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );

        // A remote angle of -1 means none was received, so the screen defaults to landscape;
        // otherwise the local angle picks landscape for 0 or 180 and portrait for 90 or 270, and
        // any other value leaves the requested orientation as it is.
        if (CallingData.getRemoterotate() == -1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LogUtil.d("对方传递的角度值为-1或没有收到对方的角度值");
        } else {
            int degree = CallingData.getLocalrotate();
            LogUtil.d("己方的角度值为：" + degree);

            if (degree == 0 || degree == 180) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            if (degree == 90 || degree == 270) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }



        // Sensors are only looked up here and registered later, when GALNEFEN_INIT_VEDIO_END
        // arrives; getDefaultSensor gives null for a missing sensor, which each register and
        // unregister call checks.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorAcceleromete = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // 光传感器，距离传感器
        mProximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mLight = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        // 耳机监听广播
        registerHeadsetPlugReceiver();
        //自定义个监听
        lChangeSupport = new PropertyChangeSupport(baseGalnefenFragment);
        // The fragment subscribes to its own degree changes: setMyDegree fires through
        // lChangeSupport into propertyChangeListener, which calls onMySensorChanged.
        // lChangeSupport must be built first or addListner would throw NullPointerException.
        baseGalnefenFragment.addListner(propertyChangeListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("---");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("---");
    }

    /**
     * 注册耳机插拔广播receiver
     */
    private void registerHeadsetPlugReceiver() {
        // Kept in a field so unregisterPlugReceiver in onDestroy can remove the same instance.
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /**
     * unregisterHeadsetPlugReceiver
     */
    private void unregisterPlugReceiver() {
        // Called from onDestroy; the receiver must still be registered, since unregistering an
        // unknown receiver throws IllegalArgumentException.
        getActivity().unregisterReceiver(headsetPlugReceiver);
    }

    /**
     * unregisterListener
     */
    protected void unregisterSensorListener() {
        // Unregisters proxiListener from each sensor that exists, then clears sensorManager, so a
        // second call does nothing.
        if (sensorManager != null) {
            if (sensorAcceleromete != null) {
                sensorManager.unregisterListener(
                        proxiListener,
                        sensorAcceleromete);
            }
            if (mLight != null) {
                sensorManager.unregisterListener(
                        proxiListener,
                        mLight);
            }
            if (mProximity != null) {
                sensorManager.unregisterListener(
                        proxiListener,
                        mProximity);
            }
            sensorManager = null;
        }
    }

    /**
     * bindBroadcast
     */
    protected void bindBroadcast() {
        // 注册广播接收
        IntentFilter mFilter;
        // One receiver handles connectivity changes and the four GALNEFEN_ actions; it is
        // registered on the activity of baseGalnefenFragment, which onCreate sets just before
        // calling this, and onDestroy unregisters it.
        mFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("GALNEFEN_ROTATE");
        mFilter.addAction("GALNEFEN_OPEN_CAMERA");
        mFilter.addAction("GALNEFEN_INIT_VEDIO_END");
        mFilter.addAction("GALNEFEN_SWIHCH_CAMERA");
        baseGalnefenFragment.getActivity().registerReceiver(mReceiver, mFilter);
    }

    /**
     * mReceiver
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //横竖屏切换广播接收，接收到广播通知自己重新调整将显示的界面
            if (intent.getAction().equals("GALNEFEN_ROTATE")) {
                adjustRomoteSurfaceSizeByOrientation(context);
            }

            if (intent.getAction().equals("GALNEFEN_OPEN_CAMERA")) {
                // When CallingData.isMonitorX1() is true no local preview adjustment is posted;
                // otherwise it runs one second after the broadcast.
                if (fragmentHandler != null && !CallingData.isMonitorX1()) {
                    ManageLog.D(TAG, "onReceiveGALNEFEN_OPEN_CAMERA---");
                    fragmentHandler.sendEmptyMessageDelayed(
                            MSG_ADJUST_SELFVIEW, 1000);
                }

            }
            if (intent.getAction().equals("GALNEFEN_SWIHCH_CAMERA")) {

                //前后摄像头切换调整图像方向
                if (fragmentHandler != null && !CallingData.isMonitorX1()) {
                    // After a camera switch the display rotation is recomputed at once, since
                    // setCameraDisplayOrientation treats front and back cameras differently, and
                    // the preview size is re-applied two seconds later.
                    fragmentHandler.sendEmptyMessage(
                            MSG_ADJUST_SELFVIEW_DIRECTION);
                }

                if (fragmentHandler != null && !CallingData.isMonitorX1()) {
                    fragmentHandler.sendEmptyMessageDelayed(
                            MSG_ADJUST_SELFVIEW, 2000);
                }
            }


            if (intent.getAction().equals("GALNEFEN_INIT_VEDIO_END")) {
                ManageLog.D(TAG, "GALNEFEN_INIT_VEDIO_END");
                // isFirst is true, so this first sizing changes only the view's layout; the stored
                // local size is written by the MSG_ADJUST_SELFVIEW run two seconds later.
                adjustSelfSurfaceSize(mLocalview, true, context);
                if (fragmentHandler != null) {
                    LogUtil.d("sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW");
                    fragmentHandler
                            .sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW,
                                    2000);
                }

                // Order of the init steps: immediate self and remote sizing, a direction
                // correction after one second and a self re-size after two, then sensor
                // registration and local view placement for the current orientation.
                adjustRomoteSurfaceSizeByOrientation(context);
                if (fragmentHandler != null) {
                    fragmentHandler
                            .sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW_DIRECTION,
                                    1000);
                }

                // Each sensor is registered only if it exists and onStop has not cleared the
                // manager; all three share proxiListener, which branches on the sensor type for
                // the rotation and light handling.
                if (sensorManager != null
                        && sensorAcceleromete != null) {
                    sensorManager.registerListener(
                            proxiListener, sensorAcceleromete,
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
                if (sensorManager != null
                        && mProximity != null) {
                    sensorManager.registerListener(
                            proxiListener, mProximity,
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
                if (sensorManager != null
                        && mLight != null) {
                    sensorManager.registerListener(
                            proxiListener, mLight,
                            SensorManager.SENSOR_DELAY_NORMAL);
                }



                // Reads the orientation from this fragment's activity rather than from the
                // receiver's context.
                int ori = getActivity().getResources().getConfiguration().orientation;
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    adjustLocalView(Configuration.ORIENTATION_LANDSCAPE,context);
                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    adjustLocalView(Configuration.ORIENTATION_PORTRAIT,context);
                }
                ManageLog.D(TAG, "GALNEFEN_INIT_VEDIO_END onReceive  end");

            }
        }
    };

    /**
     * onMySensorChanged
     *
     * @param degress degrees
     */
    private void onMySensorChanged(int degress) {
        // Pushes the new local angle to the adapter and into CallingData; the screen and remote
        // preview are rotated only once a remote angle of 0 or more is known. Example: degrees 90
        // with remote angle -1 stores 90 but leaves the orientation requested in onCreate.
        GalnefenConnEvtAdapter.instance().setLocalRotate(degress);

        //本地保留方向角信息
        CallingData.setLocalrotate(degress);

        int remotedegree = CallingData.getRemoterotate();
        if (remotedegree >= 0) {
            setScreenOrientation(degress);
            ManageLog.D(TAG, "54=set_local_UI_rotate=rorate_degree="
                    + degress);
            GalnefenConnEvtAdapter.instance().setRemotePreviewUIRotate(degress);
        }
    }

    /**
     * Built in onCreate with the latest instance as event source; it carries the one property
     * myDegree.
     */
    private PropertyChangeSupport lChangeSupport;

    PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            LogUtil.d("oldDegree=" + event.getOldValue());
            LogUtil.d("newDegree=" + event.getNewValue());
            // The degree travels as a String, so it is parsed back here; proxiListener only passes
            // the text of 0, 90, 180 or 270.
            int degrees = Integer.parseInt((String) event.getNewValue());
            onMySensorChanged(degrees);
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        LogUtil.d("---");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("---");
        // Re-places the local view on each resume for the current orientation, then recomputes the
        // camera display rotation one second later.
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            adjustLocalView(Configuration.ORIENTATION_LANDSCAPE,getActivity());
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            adjustLocalView(Configuration.ORIENTATION_PORTRAIT,getActivity());
        }
        if (fragmentHandler != null) {
            fragmentHandler
                    .sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW_DIRECTION,
                            1000);
        }
        // 耳机插入状态
        boolean headphonesAttached = SpeakerUtil.isHeadsetOn(getActivity().getBaseContext());
        // With a headset the loudspeaker is turned off and the communication audio mode set;
        // without one the loudspeaker is on and the mode is MODE_NORMAL.
        if (headphonesAttached) {
            SpeakerUtil.setSpeakerOnOrOff(getActivity().getBaseContext(), false);
            CallAudioPlayer.getInstance().setAudioMode(AUDIO_MODE_IN_COMMUNICATION);
        } else {
            SpeakerUtil.setSpeakerOnOrOff(getActivity().getBaseContext(), true);
            CallAudioPlayer.getInstance().setAudioMode(AudioManager.MODE_NORMAL);
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("---");

        // Re-sizes the local view for the new orientation; adjustLocalView also posts a direction
        // correction and re-sizes the remote view.
        adjustLocalView(newConfig.orientation,baseGalnefenFragment.getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("---");

        // Stopping removes the sensor listeners; sensorManager stays null afterwards and only
        // onCreate assigns it, so a later GALNEFEN_INIT_VEDIO_END on this instance registers no
        // sensors.
        if (sensorManager != null) {
            unregisterSensorListener();
            sensorManager = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the onCreate setup: both receivers and the degree listener are removed.
        if (mReceiver != null) {
            baseGalnefenFragment.getActivity().unregisterReceiver(mReceiver);
        }
        unregisterPlugReceiver();
        baseGalnefenFragment.removeListener(propertyChangeListener);
        LogUtil.d("---");
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }




    /**
     * [方法功能说明] 屏幕换向时调整对方Surfaceview大小以便动态适应横竖屏
     *
     * @return void
     */
    public static void adjustRomoteSurfaceSizeByOrientation(Context context) {

        // Fits the remote video to the screen at 16:9, choosing the frame shape by the remote
        // angle: 0 or 180 means a landscape frame, other values a portrait one. The video fills
        // the screen's short side and is centred along the long side by equal margins, which are
        // negative when the video is larger than the screen.
        int w = CommonUtil.getScreenWidth(context);
        int h = CommonUtil.getScreenHeight(context);
        LogUtil.d("adjustRomoteSurfaceSizeByOrientation");

        //拿到对方手机角度值
        int remotedegree = CallingData.getRemoterotate();
        if (w > h) {
            if (remotedegree ==0 || remotedegree == 180) {
                remoteVideoHeight = h;
                // Example in landscape, w=1920, h=1080: angle 0 gives 1920x1080 and margins of 0;
                // angle 90 gives width 9*1080/16 = 607, so each side margin is -(607-1920)/2 =
                // 656.
                remoteVideoWidth = 16 * h / 9;
            } else {
                remoteVideoHeight = h;
                remoteVideoWidth = 9 * h / 16;
            }
            if (mRemoteview != null) {

                // The cast assumes the remote view's parent is a RelativeLayout; any other parent
                // makes it throw ClassCastException.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRemoteview
                        .getLayoutParams();
                lp.width = remoteVideoWidth;
                lp.height = remoteVideoHeight;
                // Example of overflow: w=1280, h=800 at angle 0 gives width 16*800/9 = 1422 and
                // margins of -(1422-1280)/2 = -71, cropping 71 pixels off each side.
                lp.leftMargin = -(remoteVideoWidth - w) / 2;
                lp.rightMargin = -(remoteVideoWidth - w) / 2;

                lp.topMargin = 0;
                lp.bottomMargin = 0;

                mRemoteview.setLayoutParams(lp);
            }

        } else {
            // Portrait follows the same rule with the axes swapped. Example w=1080, h=1920: angle
            // 0 gives height 607 with top and bottom margins of 656; angle 90 gives height 1920
            // and margins of 0.
            if (remotedegree == 0 || remotedegree == 180) {
                remoteVideoWidth = w;
                remoteVideoHeight = 9 * w / 16;
            } else {
                remoteVideoWidth = w;
                remoteVideoHeight = 16 * w / 9;
            }

            if (mRemoteview != null) {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRemoteview
                        .getLayoutParams();
                lp.width = remoteVideoWidth;
                lp.height = remoteVideoHeight;

                lp.topMargin = -(remoteVideoHeight - h) / 2;
                lp.bottomMargin = -(remoteVideoHeight - h) / 2;

                lp.leftMargin = 0;
                lp.rightMargin = 0;

                mRemoteview.setLayoutParams(lp);
            }

        }

    }

    /**
     * [方法功能说明] 调整本地视频投影位置
     *
     * @return void
     */
    protected void adjustLocalView(int orientation,Context context) {
        // Applies the stored local preview size, swapped in portrait, keeps the local view drawn
        // over the remote one, and then refreshes the camera direction and the remote layout.
        if (mLocalview == null) {
            LogUtil.d("localVideoSurfaceview==null");
            return;
        }

        // Any orientation that is not landscape, including undefined, takes the portrait branch.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.d("landscape");
            setPortrait(false);
            try {
                // A failure here, such as a parent that is not a RelativeLayout, is printed and
                // skipped, so the z-order and remote layout steps still run.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLocalview
                        .getLayoutParams();
                if (isCameraOpen) {
                    lp.height = localVideoHeight;
                    lp.width = localVideoWidth;
                } else {
                    lp.height = 1;
                    lp.width = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mLocalview.setZOrderOnTop(true);

            if (fragmentHandler != null) {
                fragmentHandler
                        .sendEmptyMessage(MSG_ADJUST_SELFVIEW_DIRECTION);
            }
            adjustRomoteSurfaceSizeByOrientation(context);
        } else {
            LogUtil.d("portrait");
            setPortrait(true);
            try {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLocalview
                        .getLayoutParams();
                if (isCameraOpen) {
                    // Width and height are swapped relative to landscape: a stored 250x188 preview
                    // becomes 188 wide and 250 tall.
                    lp.height = localVideoWidth;
                    lp.width = localVideoHeight;
                } else {
                    lp.height = 1;
                    lp.width = 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            mLocalview.setZOrderOnTop(true);

            if (fragmentHandler != null) {
                fragmentHandler
                        .sendEmptyMessage(MSG_ADJUST_SELFVIEW_DIRECTION);
            }
            adjustRomoteSurfaceSizeByOrientation(context);

        }

    }


    /**
     * 修正前视或旋转时的图像显示方向，但这个没有修改发送图像的方向
     *
     * @param act
     */
    @SuppressLint("NewApi")
    public static void setCameraDisplayOrientation(Activity act) {
        // Combines the camera's mounted orientation with the display rotation into the preview
        // rotation; a camera id outside the device's camera count falls back to camera 0.
        int camId = GalnefenConnEvtAdapter.instance().getCameraType();
        // camera可能尚未创建，需判空
        Camera camera = GalnefenConnEvtAdapter.instance().getCurOpenCamera();
        if (camera != null) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            if (camId < 0 || camId >= Camera.getNumberOfCameras()) {
                camId = 0;
            }
            android.hardware.Camera.getCameraInfo(camId, info);
            int rotation = act.getWindowManager().getDefaultDisplay()
                    .getRotation();

            // Unknown rotation values leave degrees at 0.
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
            LogUtil.d("setCameraDisplayOrientation()degrees = "
                    + degrees);
            int result;
            // Front camera example: orientation 270 at display rotation 90 gives (270+90)%360 = 0,
            // then (360-0)%360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else { // back-facing
                // Back camera example: orientation 90 at rotation 0 gives 90; adding 360 keeps the
                // result non-negative, so 90 at rotation 270 gives (90-270+360)%360 = 180.
                result = (info.orientation - degrees + 360) % 360;
            }
            LogUtil.d("setCameraDisplayOrientation result = " + result);
            // Below API 14 the value is only logged and the preview is not rotated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                camera.setDisplayOrientation(result);
            }
        }
    }

    /**
     * [方法功能说明] 调整本地Surfaceview大小
     *
     * @param surfaceview 本地Surfaceview
     * @param isFirst     是否是第一次调整
     * @return void
     */
    public void adjustSelfSurfaceSize(SurfaceView surfaceview,
                                      boolean isFirst, Context context) {
        LogUtil.d("surfaceview:" + surfaceview
                + "  isFirst:" + isFirst + "   context:" + context);
        // Both orientation branches apply the same rule: width from index 0 and height from index
        // 1 of getSelfPreviewSize. isFirst true only resizes the view; false also stores the size
        // for adjustLocalView.
        int w = CommonUtil.getScreenWidth(context);
        int h = CommonUtil.getScreenHeight(context);
        LogUtil.d("w=" + w + "  h=" + h);

        // Computed even when surfaceview is null, in which case only a log line follows.
        ArrayList<Integer> wohSize = getSelfPreviewSize(context);

        if (surfaceview == null) {
            ManageLog.D(TAG, "adjustSelfSurfaceSize surfaceview==null");
        } else {
            if (w > h) {

                if (surfaceview != null) {
                    {
                        ViewGroup.LayoutParams lp = surfaceview.getLayoutParams();
                        int mlocalVideoHight = wohSize.get(1);
                        int mlocalVideoWidth = wohSize.get(0);
                        lp.width = mlocalVideoWidth;
                        lp.height = mlocalVideoHight;
                        surfaceview.setLayoutParams(lp);
                        if (!isFirst) {
                            localVideoWidth = mlocalVideoWidth;
                            localVideoHeight = mlocalVideoHight;
                        }
                        LogUtil.d("w>h   w = "
                                + localVideoWidth + " h ="
                                + localVideoHeight);
                    }

                }

            } else if (surfaceview != null) {
                {
                    ViewGroup.LayoutParams lp = surfaceview
                            .getLayoutParams();
                    int mlocalVideoWidth = wohSize.get(0);
                    int mlocalVideoHight = wohSize.get(1);
                    lp.width = mlocalVideoWidth;
                    lp.height = mlocalVideoHight;

                    surfaceview.setLayoutParams(lp);
                    if (!isFirst) {
                        localVideoWidth = mlocalVideoWidth;
                        localVideoHeight = mlocalVideoHight;
                    }
                    LogUtil.d("w<h   w = "
                            + localVideoWidth
                            + " h =" + localVideoHeight);
                }

            }
            LogUtil.d("surfaceview width="
                    + surfaceview.getLayoutParams().width);
            LogUtil.d("surfaceview height="
                    + surfaceview.getLayoutParams().height);
        }
    }

    /**
     * [方法功能说明] 依据屏幕的高度计算本地预览视频frame大小
     *
     * @param context
     * @return 预览宽高列表
     */
    public static ArrayList<Integer> getSelfPreviewSize(Context context) {
        // Returns the local preview size as width at index 0 and height at index 1, chosen by the
        // screen's short side and by whether the video format counts as CIF. Each add inserts at
        // its index and shifts the defaults back, so the list ends with four entries and callers
        // read only the first two.
        ArrayList<Integer> wh = new ArrayList<Integer>();
        wh.add(0, 250);
        wh.add(1, 188);

        // 视频格式2和8按CIF尺寸处理
        boolean isCif = (2 == CallingData
                .getVideoformat())
                || (8 == CallingData.getVideoformat());

        // Example: a 1920x1080 screen gives real_w 1080, so a non-CIF call gets 376x282 and a CIF
        // call 352x288.
        int w = CommonUtil.getScreenWidth(context);
        int h = CommonUtil.getScreenHeight(context);
        int real_w;
        if (w > h)
            real_w = h;
        else
            real_w = w;
        // 540, 720 and 768 fall through to the same sizes.
        switch (real_w) {
            case 480:
                if (isCif) {
                    wh.add(0, 156);
                    wh.add(1, 128);
                } else {
                    wh.add(0, 166);
                    wh.add(1, 125);
                }
                break;
            case 540:

            case 720:

            case 768:
                if (isCif) {
                    wh.add(0, 234);
                    wh.add(1, 191);
                } else {
                    wh.add(0, 250);
                    wh.add(1, 188);
                }
                break;

            case 1080:
                if (isCif) {
                    wh.add(0, 352);
                    wh.add(1, 288);
                } else {
                    wh.add(0, 376);
                    wh.add(1, 282);
                }
                break;
            case 1440:
                if (isCif) {
                    wh.add(0, 468);
                    wh.add(1, 382);
                } else {
                    wh.add(0, 500);
                    wh.add(1, 376);
                }
                break;
            // Other short sides use ranges: below 480 gives the 480 sizes, 481 to 1079 the middle
            // sizes, and 1080 or more the 1080 sizes; for example 1200 gives 376x282, not the 1440
            // pair.
            default:
                if (isCif) {
                    if (real_w < 480) {
                        wh.add(0, 156);
                        wh.add(1, 128);
                    } else if (real_w > 480 && real_w < 1080) {
                        wh.add(0, 234);
                        wh.add(1, 191);
                    } else {
                        wh.add(0, 352);
                        wh.add(1, 288);
                    }

                } else {
                    if (real_w < 480) {
                        wh.add(0, 166);
                        wh.add(1, 125);
                    } else if (real_w > 480 && real_w < 1080) {
                        wh.add(0, 250);
                        wh.add(1, 188);
                    } else {
                        wh.add(0, 376);
                        wh.add(1, 282);
                    }
                }
                break;
        }

        return wh;
    }


    private Sensor sensorAcceleromete = null;

    private SensorManager sensorManager;

    /**
     * Counts accelerometer events so that only every third one publishes a degree.
     */
    private long count = 0;
    /**
     * Last angle derived from the accelerometer; it keeps its previous value while the z axis
     * dominates.
     */
    private int rorate_degree = 0;
    /**
     * Last published degree text, used as the old value for the property change event.
     */
    private String myDegree = "0";


    /**
     * getMaxDimenFactor
     */
    public static int getMaxDimenFactor(float x, float y, float z) {
        // Returns 0 when |x| is strictly the largest, 1 when |y| is, and 2 otherwise, ties
        // included. Example: (0.2, 9.7, 0.5) gives 1.
        int type = 2;
        if (Math.abs(x) > Math.abs(y) && Math.abs(x) > Math.abs(z)) {
            type = 0;
        } else if (Math.abs(y) > Math.abs(x) && Math.abs(y) > Math.abs(z)) {
            type = 1;
        } else if (Math.abs(z) > Math.abs(y) && Math.abs(z) > Math.abs(x)) {
            type = 2;
        }
        return type;

    }


    /**
     * setScreenOrientation
     *
     * @param degrees degrees
     */
    protected void setScreenOrientation(int degrees) {
        // Maps the angle to a requested orientation: 0 to landscape (0), 180 to reverse landscape
        // (8), 90 to portrait (1), 270 to reverse portrait (9). A request is skipped when already
        // current, and any other angle changes nothing.
        int curr_orientation = getActivity().getRequestedOrientation();
        if (degrees == 0 && curr_orientation != 0) {
            getActivity().setRequestedOrientation(0);

        }
        if (degrees == 180 && curr_orientation != 8) {
            getActivity().setRequestedOrientation(8);

        }
        if (degrees == 90 && curr_orientation != 1) {
            getActivity().setRequestedOrientation(1);


        }
        if (degrees == 270 && curr_orientation != 9) {
            getActivity().setRequestedOrientation(9);
        }

    }


    /**
     * addListner
     *
     * @param listener listener
     */
    public void addListner(PropertyChangeListener listener) {
        // lChangeSupport is set in onCreate, so calling this earlier throws NullPointerException.
        lChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * removeListener
     *
     * @param listener listener
     */
    public void removeListener(PropertyChangeListener listener) {
        lChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * setMyDegree
     *
     * @param mDegree mDegree
     */
    public void setMyDegree(String mDegree) {
        // PropertyChangeSupport fires nothing when old and new values are equal and non-null, so
        // repeated readings of one angle reach onMySensorChanged once: publishing 90, 90, 180
        // after the initial 0 triggers two calls.
        String oldDegree = myDegree;
        myDegree = mDegree;
        lChangeSupport.firePropertyChange("myDegree", oldDegree, mDegree);
    }

    /**
     * isPortrait
     *
     * @param isPortrait isPortrait
     */
    public static void setPortrait(boolean isPortrait) {
        BaseGalnefenFragment.isPortrait = isPortrait;
    }

    /**
     * Previous three readings, shared by all three registered sensors because the motion check
     * runs before the type check.
     */
    float mLastX;
    float mLastY;
    float mLastZ;
    /**
     * Light level at the last light-triggered autofocus; it starts at 0.
     */
    float lastVal;
    /**
     * Makes the first event its own baseline so it reports no movement.
     */
    private boolean mInitialized = false;
    private Sensor mProximity = null;
    private Sensor mLight = null;
    /**
     * proxiListener
     */
    private SensorEventListener proxiListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {


            // Three values are read from every event, whatever the sensor type, before branching.
            float x0 = event.values[0];
            float y0 = event.values[1];
            float z0 = event.values[2];
            if (!mInitialized) {
                mLastX = x0;
                mLastY = y0;
                mLastZ = z0;
                mInitialized = true;
            }
            float deltaX = Math.abs(mLastX - x0);
            float deltaY = Math.abs(mLastY - y0);
            float deltaZ = Math.abs(mLastZ - z0);
            // A change over 0.5 on any axis counts as motion. The adapter's mAutoFocus flag is
            // cleared before posting, so further motion posts nothing while the flag stays false.
            if (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5) {
                if (GalnefenConnEvtAdapter.instance().mAutoFocus) {
                    ManageLog.D(TAG, "deltaX" + deltaX +
                            "deltaY" + deltaY +
                            "deltaZ" + deltaZ);
                    GalnefenConnEvtAdapter.instance().mAutoFocus = false;
                    fragmentHandler
                            .sendEmptyMessage(MSG_DELAY_AUTOFOCUS);
                    ManageLog.D(TAG,
                            "加速度传感器控制聚焦proxiListener MSG_DELAY_AUTOFOCUS");
                }


            }
            mLastX = x0;
            mLastY = y0;
            mLastZ = z0;
            // Only accelerometer events update the angle: the dominant axis and its sign pick 90
            // or 270 for y, 0 or 180 for x, and a dominant z keeps the previous angle. Example:
            // (0.3, -9.6, 1.0) picks y with a negative sign, giving 270.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                int maxfactor = getMaxDimenFactor(Math.abs(x), Math.abs(y),
                        Math.abs(z));
                switch (maxfactor) {
                    case 1:
                        if (y > 0) {
                            rorate_degree = 90;
                        }
                        if (y < 0) {
                            rorate_degree = 270;
                        }
                        break;
                    case 0:
                        if (x > 0) {
                            rorate_degree = 0;
                        }
                        if (x < 0) {
                            rorate_degree = 180;
                        }
                        break;
                    case 2:
                        break;
                }

                count++;
                // 此值可以控制灵敏度，连续三次为一组数据有效
                if (count % 3 == 0) {
                    // Example: events 1 and 2 only update rorate_degree; event 3 publishes it, as
                    // do 6, 9 and so on.
                    String rorate_degree_s = rorate_degree + "";
                    setMyDegree(rorate_degree_s);

                }

            } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // 距离传感器不做处理
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                float thisVal = event.values[0];
                // A jump of more than 200 from the last trigger level posts an autofocus request
                // and moves the reference; smaller drifts build up until they pass 200. Example: 0
                // to 150 posts nothing, then 250 posts and 250 becomes the reference.
                if (Math.abs(thisVal - lastVal) > 200) {
                    ManageLog.D(TAG, "光传感器控制聚焦Sensor.TYPE_LIGHT lastVal value:" + lastVal
                            + "  thisVal value:" + thisVal);
                    lastVal = thisVal;
                    fragmentHandler
                            .sendEmptyMessage(MSG_DELAY_AUTOFOCUS);
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
