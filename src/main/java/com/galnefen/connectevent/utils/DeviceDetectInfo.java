/*
 * Estimates a device's video send and receive limits and reports them as JSON strings, along with
 * whether the camera and microphone can be used. getDeviceMyAbility gathers the core count, the
 * maximum CPU frequency, total internal storage and network suitability, and uses them to pick a
 * tier. It then clamps each value of the fixed default profile to that tier's caps. The eight
 * results are held in static fields shared by every call, so each call overwrites them. The CPU
 * probes read sysfs and fall back to 1.1 or 0 when a read fails.
 */
package com.galnefen.connectevent.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.galnefen.connectevent.base.ManageLog;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetectInfo {
	
	/*手机设备检测相关代码-begin*/
	private static int camera_size  = 0;			/*最大摄像头分辨率*/ 
	private static int dev_enc_size_max  = 0;  /*最大发送视频分辨率*/ 
	private static int dev_enc_fr_max = 0; 		 /*发视频帧率*/
	private static int dev_enc_bitrate_max = 0; 		 /*发视频码率*/
	
	private static int screen_size = 0;	         /*最大显示分辨率*/
	private static int dev_dec_size_max  = 0;    /* 最大接收视频分辨率*/
	private static int dev_dec_fr_max = 0;   /*  最大接收视频帧率*/
	private static int dev_dec_bitrate_max = 0;   /*  最大接收视频码率*/
	
	
	//获取设备能力
	public static String getDeviceMyAbility(Context context)  {
		String videoAbility = "";
		int cpuNum = getNumberOfCPUCores();
		float CpuMHz = getMaxCpuFreq();
		// A weak network, an API level below 14 or less than 768 MiB of internal storage zeroes
		// every limit, whatever the CPU result. For example, a 4-core phone with 512 MiB of
		// storage still gets all zeros.
		if(!NetWorkUtil.isGoodNetSupportVideo(context) 
				|| Build.VERSION.SDK_INT < 14
				|| getTotalInternalMemorySizeByM() < 768){
			try {
				JSONObject defaultObj = new JSONObject(getDefaultAbility());
				camera_size  = 0;			/*最大摄像头分辨率*/ 
				dev_enc_size_max  = 0;  /*最大发送视频分辨率*/ 
				dev_enc_fr_max = 0; 		 /*发视频帧率*/
				dev_enc_bitrate_max = 0; 		 /*发视频码率*/
				
				screen_size = 0;	         /*最大显示分辨率*/
				dev_dec_size_max  = 0;    /* 最大接收视频分辨率*/
				dev_dec_fr_max = 0;   /*  最大接收视频帧率*/
				dev_dec_bitrate_max = 0;   /*  最大接收视频码率*/
				
			} catch (JSONException e) {
				ManageLog.D("DD", "JSONException=" + e.toString());
				e.printStackTrace();
			}
		}else if(cpuNum >= 4){
			try {
				JSONObject defaultObj = new JSONObject(getDefaultAbility());
				camera_size  = defaultObj.getInt("camera_size") < 16 ? defaultObj.getInt("camera_size"):16;			/*最大摄像头分辨率*/ 
				dev_enc_size_max  = defaultObj.getInt("dev_enc_size_max") < 16 ? defaultObj.getInt("dev_enc_size_max"):16;  /*最大发送视频分辨率*/ 
				dev_enc_fr_max = defaultObj.getInt("dev_enc_fr_max") < 15 ? defaultObj.getInt("dev_enc_fr_max"):15; 		 /*发视频帧率*/
				dev_enc_bitrate_max = defaultObj.getInt("dev_enc_bitrate_max") < 1024 ? defaultObj.getInt("dev_enc_bitrate_max"):1024; 		 /*发视频码率*/
				
				screen_size = defaultObj.getInt("screen_size") < 16 ? defaultObj.getInt("screen_size"):16;	         /*最大显示分辨率*/
				dev_dec_size_max  = defaultObj.getInt("dev_dec_size_max") < 16 ? defaultObj.getInt("dev_dec_size_max"):16;    /* 最大接收视频分辨率*/
				dev_dec_fr_max = defaultObj.getInt("dev_dec_fr_max") < 15 ? defaultObj.getInt("dev_dec_fr_max"):15;   /*  最大接收视频帧率*/
				dev_dec_bitrate_max = defaultObj.getInt("dev_dec_bitrate_max") < 1024 ? defaultObj.getInt("dev_dec_bitrate_max"):1024;   /*  最大接收视频码率*/
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(cpuNum >= 2 && CpuMHz >= 1.0){
			try {
				JSONObject defaultObj = new JSONObject(getDefaultAbility());
				camera_size  = defaultObj.getInt("camera_size") < 4 ? defaultObj.getInt("camera_size"):4;			/*最大摄像头分辨率*/ 
				dev_enc_size_max  = defaultObj.getInt("dev_enc_size_max") < 4 ? defaultObj.getInt("dev_enc_size_max"):4;  /*最大发送视频分辨率*/ 
				dev_enc_fr_max = defaultObj.getInt("dev_enc_fr_max") < 10 ? defaultObj.getInt("dev_enc_fr_max"):10; 		 /*发视频帧率*/
				dev_enc_bitrate_max = defaultObj.getInt("dev_enc_bitrate_max") < 400 ? defaultObj.getInt("dev_enc_bitrate_max"):400; 		 /*发视频码率*/
				
				screen_size = defaultObj.getInt("screen_size") < 16 ? defaultObj.getInt("screen_size"):16;	         /*最大显示分辨率*/
				dev_dec_size_max  = defaultObj.getInt("dev_dec_size_max") < 16 ? defaultObj.getInt("dev_dec_size_max"):16;    /* 最大接收视频分辨率*/
				dev_dec_fr_max = defaultObj.getInt("dev_dec_fr_max") < 15 ? defaultObj.getInt("dev_dec_fr_max"):15;   /*  最大接收视频帧率*/
				dev_dec_bitrate_max = defaultObj.getInt("dev_dec_bitrate_max") < 1024 ? defaultObj.getInt("dev_dec_bitrate_max"):1024;   /*  最大接收视频码率*/
			} catch (JSONException e) {
				ManageLog.D("DD", "JSONException=" + e.toString());
				e.printStackTrace();
			}
		}else{
			try {
				JSONObject defaultObj = new JSONObject(getDefaultAbility());
				camera_size  = defaultObj.getInt("camera_size") < 4 ? defaultObj.getInt("camera_size"):4;			/*最大摄像头分辨率*/ 
				dev_enc_size_max  = defaultObj.getInt("dev_enc_size_max") < 4 ? defaultObj.getInt("dev_enc_size_max"):4;  /*最大发送视频分辨率*/ 
				dev_enc_fr_max = defaultObj.getInt("dev_enc_fr_max") < 10 ? defaultObj.getInt("dev_enc_fr_max"):10; 		 /*发视频帧率*/
				dev_enc_bitrate_max = defaultObj.getInt("dev_enc_bitrate_max") < 400 ? defaultObj.getInt("dev_enc_bitrate_max"):400; 		 /*发视频码率*/
				
				screen_size = defaultObj.getInt("screen_size") < 4 ? defaultObj.getInt("screen_size"):4;	         /*最大显示分辨率*/
				dev_dec_size_max  = defaultObj.getInt("dev_dec_size_max") < 4 ? defaultObj.getInt("dev_dec_size_max"):4;    /* 最大接收视频分辨率*/
				dev_dec_fr_max = defaultObj.getInt("dev_dec_fr_max") < 10 ? defaultObj.getInt("dev_dec_fr_max"):10;   /*  最大接收视频帧率*/
				dev_dec_bitrate_max = defaultObj.getInt("dev_dec_bitrate_max") < 400 ? defaultObj.getInt("dev_dec_bitrate_max"):400;   /*  最大接收视频码率*/
				
			} catch (JSONException e) {
				ManageLog.D("DD", "JSONException=" + e.toString());
				e.printStackTrace();
			}
		}
		
		// If a branch's parse threw, its assignments were skipped, so the fields still hold the
		// values from the previous call.
		try {
			videoAbility = new JSONObject()
					.put("camera_size", camera_size)
					.put("dev_enc_size_max", dev_enc_size_max)
					.put("dev_enc_fr_max", dev_enc_fr_max)
					.put("dev_enc_bitrate_max", dev_enc_bitrate_max)
					.put("screen_size", screen_size)
					.put("dev_dec_size_max", dev_dec_size_max)
					.put("dev_dec_fr_max", dev_dec_fr_max)
					.put("dev_dec_bitrate_max", dev_dec_bitrate_max)
					.toString();
		} catch (JSONException e) {
			ManageLog.D("DD", "JSONException=" + e.toString());
			e.printStackTrace();
		}
		ManageLog.D("DD", "videoAbility=" + videoAbility);
		return videoAbility;
	}
	
    /**
     * The JSON text may contain tabs because JSON allows whitespace. Each tier only lowers these
     * values, so raising one here helps only up to that tier's cap.
     */
    public static String getDefaultAbility(){
    	return "{\"camera_size\":\t16,"+
				    	"\"dev_enc_size_max\":\t16,"+
						"\"dev_enc_fr_max\":\t15,"+
						"\"dev_enc_bitrate_max\":\t1024,"+
						"\"screen_size\":\t4,"+
						"\"dev_dec_size_max\":\t4,"+
						"\"dev_dec_fr_max\":\t10,"+
						"\"dev_dec_bitrate_max\":512}";
    	}
	
	 /**
     * 获取CPU最大频率（单位约为GHz）
     */
    public static float getMaxCpuFreq() {

    	String result = "";
        // This default is kept when the read fails or the text does not parse. An unreadable sysfs
        // file therefore still clears the 1.0 threshold of the 2-core tier.
        float maxCpuFreq = 1.1f;
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            // Each 24-byte chunk is converted whole, trailing zero bytes of a short read included.
            // Float.parseFloat trims them, because it strips characters at or below a space.
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
            	result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "1.1";
        }
        ManageLog.D("DD", "getMaxCpuFreq1=" + result);
        try {
			if(!"".equalsIgnoreCase(result)){
				maxCpuFreq = Float.parseFloat(result);
				// The sysfs value is in kHz, so dividing by 1024 twice gives a figure near GHz:
				// 1800000 / 1048576 ≈ 1.72.
				maxCpuFreq = maxCpuFreq/1024/1024;
			}else{
				maxCpuFreq = 1.1f;
			}
            } catch (Exception e) {
            
            }
        ManageLog.D("DD", "getMaxCpuFreq2=" + maxCpuFreq);
        return maxCpuFreq;
    }
    
    public static int getNumberOfCPUCores() {

	// API 10 及以下按单核处理
	if(Build.VERSION.SDK_INT <= 10) {
	    return 1;
	} 
	
	int cores;
	try {
	    // listFiles returns null when the directory cannot be listed. That null raises the caught
	    // NullPointerException and yields 0 cores, which puts the device in the last tier.
	    cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
	} catch(SecurityException e) {
	    cores = 0;
	} catch(NullPointerException e) {
	    cores = 0;
	}
	return cores;
    }

    private static final FileFilter CPU_FILTER = new FileFilter() {

	@Override
	public boolean accept(File pathname) {
	    String path = pathname.getName();
	    // 匹配 cpu 后跟数字的目录名，逐字符检查
	    if(path.startsWith("cpu")) {
		// The loop starts at index 3 to skip the "cpu" prefix, so cpu0 and cpu12 match while
		// cpufreq and cpuidle do not. A bare "cpu" entry also matches, because the loop body never
		// runs.
		for(int i = 3; i < path.length(); i++) {
		    if(path.charAt(i) < '0' || path.charAt(i) > '9') {
			return false;
		    }
		}
		return true;
	    }
	    return false;
	}
    };
    
    public static long getTotalInternalMemorySizeByM() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // The product is computed as a long, and the divisions truncate before Math.round. For
        // example, 4,000,000 blocks of 4096 bytes give 16,384,000,000 / 1,048,576 = 15625 MiB,
        // which is compared against 768.
        long result = Math.round((totalBlocks*blockSize/1024/1024));
        ManageLog.D("DD", "result" + result);
        return result;
    }

    /*
    isCameraAvailable 是否有摄像头
    isAudioAvailable 麦克风
    isCamerasAvailable 前后摄像头能独立使用
    * */
    public static String getAuthority(){
        String authority = "";
        try {
            authority = new JSONObject()
                    .put("isCameraAvailable", getCameraAbility())
                    .put("isAudioAvailable", CommonUtil.isRecordUsefull())
                    .put("isCamerasAvailable", CommonUtil.isCameraCanUse())
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authority;
    }

    /**
     * Opens the default camera only as a probe and releases it in finally. Any exception from
     * opening it counts as no camera.
     */
    public static  boolean getCameraAbility(){
		Camera camera = null;
		try {
			camera = Camera.open();
		} catch (Exception e) {
			if (camera != null) {
				camera.release();
			}
			return false; 
		}finally{
			if (camera != null) {
				camera.release();
			}
		}
		return true;
	}
	
	/*设备检测相关代码-end*/
}
