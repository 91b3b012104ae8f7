/*
 * Turns accelerometer readings into a rotation of 0, 90, 180 or 270 degrees and applies it to the
 * active call. addGalnefenSensorListener attaches an internal PropertyChangeListener, fetches the
 * accelerometer and starts listening. Each sensor event picks the dominant gravity axis, and every
 * third event publishes the degree as a string through PropertyChangeSupport. The internal
 * listener parses that string back to an int and, while the connection status is 4, sets the local
 * and remote preview rotation. removeGalnefenSensorListener undoes both registrations.
 */
package com.galnefen.connectevent.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galnefen.connectevent.base.GalnefenConnStatus;
import com.galnefen.connectevent.base.CallingData;
import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.sdk.GalnefenConnEvtAdapter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * 采用加速度传感器,监听手机方向
 */

public class GalnefenSensorListener {

    private int rorate_degree = 0;//相对于默认方向顺时针旋转的度数，取0,90,180,270这四个数
    /**
     * Counts accelerometer events, so that only every third one publishes a degree.
     */
    int count = 0;

    private Sensor sensorAcceleromete = null;


    /****sensor getDefaultSensor***/
    private SensorManager sensorManager;
    /******sensor listener*******/
    private SensorEventListener proxiListener;

    /**
     * These values are the axis indexes returned by getMaxDimenFactor: 0 for x, 1 for y, 2 for z.
     */
    private static final int ORIENTATION_UP = 0;
    private static final int ORIENTATION_RIGHT = 1;
    private static final int ORIENTATION_DOWN = 2;


    /**
     * 自定义事件管理器，用于将 SensorDegree 的改变通知各监听器。
     */
    private PropertyChangeSupport lChangeSupport
            = new PropertyChangeSupport(this);

    /**
     * 用于标示当前方向的字段。
     */
    private String myDegree = "0";



    /**
     * 注册 PropertyChangeListener
     * @param l PropertyChangeListener
     */
    public void addListner(PropertyChangeListener l) {
        // PropertyChangeSupport keeps one registration per add call, so calling
        // addGalnefenSensorListener twice makes every change handled twice.
        lChangeSupport.addPropertyChangeListener(l);
    }
    /**
     * 注销 PropertyChangeListener
     * @param l PropertyChangeListener
     */
    public void removeListener(PropertyChangeListener l) {
        lChangeSupport.removePropertyChangeListener(l);
    }
    /**
     * 用于改变 Sensordegree，该方法由程序内部调用
     * @param timeString 根据实际需要传入方向的字符串
     */
    public void setSensorDegree(String timeString) {
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
        // Listeners therefore hear only real changes, not every third sensor event.
        String oldDegree = myDegree;
        myDegree = timeString;
        lChangeSupport.firePropertyChange(
                "myDegree", oldDegree, myDegree);
    }




    /**
     * 注册内部的方向监听器。
     */
    public void addChangeListen() {
        addListner(propertyChangeListener);

    }
    /**
     * 注销内部的方向监听器。
     */
    public void removeChangeListen() {
        removeListener(propertyChangeListener);

    }

    /**
     * 自定义 PropertyChangeListener，当方向发生改变时，可以直接通过 evt.getNewValue 获取。
     */
    PropertyChangeListener propertyChangeListener= new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            LogUtil.d("oldDegree=" + evt.getOldValue());
            LogUtil.d("newDegree=" + evt.getNewValue());
            // The value must be a decimal integer string, as setSensorDegree produces; anything
            // else throws NumberFormatException.
            final int newRotationDegree = Integer.parseInt((String) evt.getNewValue());
            onPropertyChanged(newRotationDegree);
        }
    };

    private void onPropertyChanged(final int newRotationDegree) {
                GalnefenConnEvtAdapter.getStatus();
                // Outside status 4, the rotation is only logged. Equal values are not fired again,
                // so a rotation made before the call reaches status 4 is applied only at the next
                // change.
                if (GalnefenConnStatus.getCurConnStatus()!=4) {
                    ManageLog.D("GalnefenConnEvtAdapter","并非通话中getCurConnStatus!=4");
                } else{
                    GalnefenConnEvtAdapter.instance().setLocalRotate(newRotationDegree);
                    CallingData.setLocalrotate(newRotationDegree);
                    int remote_rorate_degree = CallingData.getRemoterotate();

                   /*
                   * 本端旋转不影响远端旋转，影响远端预览图的旋转；根据远端是否设置了预览图旋转来设置自身预览图旋转。*/

                    if(remote_rorate_degree >= 0){//都有视频或仅有发视频，则旋转远端预览图
                        ManageLog.D("slk","54=set_local_UI_rotate=rorate_degree="+newRotationDegree);
                        GalnefenConnEvtAdapter.instance().setRemotePreviewUIRotate(newRotationDegree);
                    }
                }
    }
    /**
     * Returns 0 when |x| is strictly largest, 1 when |y| is, and 2 otherwise, so ties also give 2.
     * For example, (0.5, 9.7, 1.0) gives 1.
     */
    public static int getMaxDimenFactor(float x, float y, float z)
    {
        int maxfactor = 2;
        if(Math.abs(x) > Math.abs(y) && Math.abs(x) > Math.abs(z)){
            maxfactor = 0;
        }else if(Math.abs(y) > Math.abs(x) && Math.abs(y) > Math.abs(z)){
            maxfactor = 1;
        }else if(Math.abs(z) > Math.abs(y) && Math.abs(z) > Math.abs(x)){
            maxfactor = 2;
        }
        return maxfactor;
    }

    /** 类本 Galnefen sernsor监听函数*/
    private void sensorService(Context context){
        // Builds a fresh manager and listener on each call, and registerSernsor uses them. Without
        // an accelerometer, sensorAcceleromete stays null and registration is skipped.
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        sensorAcceleromete = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        proxiListener = new SensorEventListener(){
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                {
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];
                    int maxfactor = getMaxDimenFactor(x, y, z);
                    // For (0.5, 9.7, 1.0) this yields 90. When z dominates, as with the phone
                    // lying flat, or when the axes tie, rorate_degree keeps its last value.
                    switch(maxfactor){//按重力分量最大的轴判断方向
                        case ORIENTATION_UP://X轴分量最大
                            if(x > 0){
                                rorate_degree = 0;
                            }
                            if(x < 0){
                                rorate_degree = 180;
                            }
                            break;
                        case ORIENTATION_RIGHT://Y轴分量最大
                            if(y > 0){
                                rorate_degree = 90;
                            }
                            if(y < 0){
                                rorate_degree = 270 ;
                            }
                            break;
                        case ORIENTATION_DOWN:
                            break;
                        default:
                            break;
                    }
                    count++;
                    if (count % 3 == 0) { //每3次取一次方向
                        final String temp = rorate_degree + "";
                        setSensorDegree(temp);
                    }
                }
                else if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD ){}
            }
        };
    }
    private void registerSernsor(){

        if(sensorManager != null && sensorAcceleromete != null)//只需要加速度传感器
        {
            sensorManager.registerListener(proxiListener, sensorAcceleromete, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }
    private void unregisterSernsor(){
        if(sensorManager!= null){
            sensorManager.unregisterListener(proxiListener, sensorAcceleromete);
            // Clearing the manager makes a second remove call a no-op; addGalnefenSensorListener
            // fetches a fresh manager before registering again.
            sensorManager = null;
        }
    }

    /**
     * The internal change listener is attached before the sensor is registered, so the first
     * published degree is already handled.
     */
    public void addGalnefenSensorListener(Context context){
        addChangeListen();
        sensorService(context);
        registerSernsor();
    }
    /**
     * The sensor is unregistered first, so no degree is published while the change listener is
     * removed. myDegree keeps its last value, so after a later add, a change fires only if the new
     * degree differs.
     */
    public void removeGalnefenSensorListener(){
         unregisterSernsor();
         removeChangeListen();
    }

}
