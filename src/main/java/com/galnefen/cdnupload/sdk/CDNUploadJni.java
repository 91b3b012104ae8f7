/*
 * Java side of the native upload library: native declarations, plus static event methods that turn
 * each event into a Message whose Bundle holds the arguments. The messages go to eventHandler,
 * which unpacks them and calls the single registered CDNUploadCallBack. The Handler is built in a
 * static initializer with no Looper argument. It therefore binds to the looper of whichever thread
 * first initializes this class, that thread must have one, and events are delivered on it. A
 * callback that is null when a message is handled loses that event.
 */
package com.galnefen.cdnupload.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class CDNUploadJni {

	private static String TAG = "CDNUploadJni";

	// 回调 消息
	public static final int		MSG_ONFILEUPLOAD       = 0;
	public static final int		MSG_ABORTUPLOAD        = 1;
	public static final int		MSG_POSTACTIONRES      = 2;
	public static final int		MSG_INIT               = 3;

	/**
	 * Read on the handler thread when a message is dispatched, not when the event is posted.
	 */
	public static CDNUpload.CDNUploadCallBack uploadcallBack = null;

	public static String			tokenString            = "";
	public static String			fireLoadUrl            = "";
	public static String			fileProcUrl            = "";
	public static String			cid                    = "";
	public static String			fileDownUrl            = "";
	public static void SetCommonCB(CDNUpload.CDNUploadCallBack uploadcallback) {

		uploadcallBack = uploadcallback;
	}

	public static void onFileUpload(String taskId, int nRet, boolean isFinish,
			String pUploadRate, String pFileDownloadUrl)
	{
		// The Message comes from the pool instead of a new allocation. The Bundle keys set here
		// must match the keys read in handleMessage.
		Message msg = Message.obtain();
		msg.what = MSG_ONFILEUPLOAD;
		Bundle b = new Bundle();
		b.putInt("nRet", nRet);
		b.putString("taskId", taskId);
		b.putBoolean("isFinish", isFinish);
		b.putString("UploadRate", pUploadRate);
		b.putString("downurl", pFileDownloadUrl);
		msg.setData(b);
		eventHandler.sendMessage(msg);
	}

	/**
	 * The token is stored under the key "token" and reaches CDNUploadCallBack.onInit as its value
	 * argument.
	 */
	public static void onInit(int nRet,String token) 
	{
		Message msg = Message.obtain();
		msg.what = MSG_INIT;
		Bundle b = new Bundle();
		b.putInt("nRet", nRet);
		b.putString("token",token);
		msg.setData(b);
		eventHandler.sendMessage(msg);
	}

	public static void onAbortUpload(String taskId,int nRet,boolean isSuccess) 
	{
		Message msg = Message.obtain();
		msg.what = MSG_ABORTUPLOAD;
		Bundle b = new Bundle();
		b.putInt("nRet", nRet);
		b.putString("taskId",taskId);
		b.putBoolean("isSuccess",isSuccess);
		msg.setData(b);
		eventHandler.sendMessage(msg);
	}

	public static void onPostActionResponse(String taskId,int nRet,boolean isSuccess,String info) 
	{
		Message msg = Message.obtain();
		msg.what = MSG_POSTACTIONRES;
		Bundle b = new Bundle();
		b.putInt("nRet", nRet);
		b.putString("taskId",taskId);
		b.putBoolean("isSuccess",isSuccess);
		b.putString("info",info);
		msg.setData(b);
		eventHandler.sendMessage(msg);
	}
	
	public static native String getDataFromJni();

	public static native int Init(String logPath);

	public static native int UnInit();

	public static native void SetLogpath(String logPath);

	public static final native void GalnefenInitJni();
	
	public static native String CDNFileUpload(String filePath, String postAction,
			String taskId, String pCreator, String context);
	
    public static native int CDNAbortUpload();

    public static native void CDNStopUpload();
    
    public static native String CDNGetUploadStatus(int getMode);
     
	static {
		
		// Static initializers run top to bottom, so the library loads and GalnefenInitJni runs before
		// eventHandler is created.
		System.loadLibrary("butelcdnupload");
		GalnefenInitJni();
	}

	private static Handler eventHandler = null;

	static {
		eventHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				// Checked for each message, so a callback registered later still receives events
				// handled after that point.
				if (uploadcallBack == null) {
					return;
				}
				switch (msg.what) {
				case MSG_ONFILEUPLOAD:
					uploadcallBack.onFileUpload(b.getString("taskId"), b.getInt("nRet"), b.getBoolean("isFinish"),
							b.getString("UploadRate"), b.getString("downurl"));
					break;
				case MSG_ABORTUPLOAD:
					uploadcallBack.onAbortUpload(b.getString("taskId"),b.getInt("nRet"),b.getBoolean("isSuccess"));
					break;
				case MSG_POSTACTIONRES:
					uploadcallBack.onPostActionResponse(b.getString("taskId"),b.getInt("nRet"), b.getBoolean("isSuccess"), b.getString("info"));
					break;
				case MSG_INIT:
					uploadcallBack.onInit(b.getInt("nRet"), b.getString("token"));
					break;
				default:
					break;
				}
			}
		};
	}
}
