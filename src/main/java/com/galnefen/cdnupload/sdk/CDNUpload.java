/*
 * Puts the native upload library behind one shared instance, and adds two static file helpers.
 * Init starts a thread that copies the m.ini asset into logPath through readAssets and
 * writeFileSdcardFile, then calls the native Init. The upload, abort, stop and status methods pass
 * their arguments straight to CDNUploadJni. A callback given to addCDNUploadCallBack is passed on
 * to CDNUploadJni, which delivers events to it.
 */
package com.galnefen.cdnupload.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class CDNUpload {
	/**
	 * This is created eagerly, and only getInstance assigns it otherwise, so the null check there
	 * never builds a second instance.
	 */
	private static CDNUpload mInstance = new CDNUpload();
	private static String TAG = "";

	private CDNUploadCallBack callBack = null;

	public static synchronized CDNUpload getInstance() {
		if (mInstance == null) {
			mInstance = new CDNUpload();
		}
		return mInstance;
	}

	/**
	 * 读取assets文件下的txt文件，返回输出String类型的
	 * 
	 * @param contex
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @return info 文件内容
	 */
	public static String readAssets(Context contex, String fileName) {

		// This value is returned unchanged when opening or reading the asset throws, so callers
		// get the four-letter text "null", not a null reference.
		String res = "null";
		try {
			InputStream in = contex.getResources().getAssets().open(fileName);

			int length = in.available();

			byte[] buffer = new byte[length];

			in.read(buffer);
			in.close();

			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 写文件到指定目录下
	 * 
	 * @param mfileName
	 * @throws IOException
	 */
	public static void writeFileSdcardFile(String mfileName, String str) throws IOException {

		File file = new File(mfileName);
		File fileParent = file.getParentFile();
		// Parent folders are created only when the target file is missing. An existing file is
		// overwritten from the start, not appended to.
		if (!file.exists()) {
			fileParent.mkdirs();
		}

		try {
			FileOutputStream fout = new FileOutputStream(mfileName);
			// getBytes() with no argument encodes with the platform default charset, while
			// readAssets decodes its bytes as UTF-8.
			byte[] bytes =str.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	public int Init(final String logPath,final Context context) {
		
		// The m.ini asset is copied into the logPath directory on a background thread, while the
		// native Init below runs at once and does not wait for the copy to finish.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String strtemp=CDNUpload.readAssets(context, "m.ini");
				try {
					CDNUpload.writeFileSdcardFile(logPath + File.separator + "m.ini", strtemp);
				} catch (IOException e) {
					Log.d("slk", "error");
					
					e.printStackTrace();
				}
		
			}
		}).start();
		
		
		return CDNUploadJni.Init(logPath);
	}

	public int Uninit() {
		return CDNUploadJni.UnInit();
	}

	public String CDNFileUpload(String filePath, String postAction,
			String taskId, String pCreator, String context) {
		return CDNUploadJni.CDNFileUpload(filePath, postAction, taskId,
				pCreator, context);
	}

	public void CDNAbortUpload() {
		CDNUploadJni.CDNAbortUpload();
	}
	
	public void CDNStopUpload() {
		CDNUploadJni.CDNStopUpload();
	}

	public String CDNGetUploadStatus(int getMode) {
		return CDNUploadJni.CDNGetUploadStatus(getMode);
	}

	public void addCDNUploadCallBack(CDNUploadCallBack callBack) {
		// The callback is kept on the instance, but events are dispatched from the static copy in
		// CDNUploadJni. The most recent registration from any caller therefore receives every
		// event.
		this.callBack = callBack;
		CDNUploadJni.SetCommonCB(callBack);
	}

	public interface CDNUploadCallBack {

		void onFileUpload(String taskId, int nRet, boolean isFinish,
				String pUploadRate, String pFileDownloadUrl);

		void onInit(int nRet, String value);

		void onAbortUpload(String taskId, int nRet, boolean isSuccess);

		void onPostActionResponse(String taskId, int nRet, boolean isSuccess,
				String info);

	}

}
