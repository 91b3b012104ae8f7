/*
 * Copies the bundled asset butelconnect.ini to <SD path>/<this app's package
 * name>/butelconnect.ini when a package is added or replaced. The asset read and file write run on
 * a newly started thread. readAssets loads the whole asset as UTF-8 text, and writeFileSdcardFile
 * creates any missing parent folders and then overwrites the target. Removal broadcasts only
 * update the static filename, and the static mContext is shared with the worker threads.
 */
package com.galnefen.connectevent.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AppInstallReceiver extends BroadcastReceiver {
	private static final String TAG = "AppInstallReceiver";
	/**
	 * Holds the scheme-specific part of the intent data, which for these package broadcasts is the
	 * package name, and is set on all three actions; it is not part of the path that gets written.
	 */
	public static String filename = "test";
	/**
	 * Overwritten on each broadcast and read later by the worker threads, so a thread may use the
	 * context of a newer broadcast.
	 */
	static Context mContext;

	public void onReceive(Context context, Intent intent) {
		mContext = context;
		context.getPackageManager();
		// This branch writes the text with a leading newline; the replaced branch writes it
		// without one.
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			filename = intent.getData().getSchemeSpecificPart();
			new Thread(new Runnable() {
				public void run() {
					ManageLog.D(TAG,"---appinstall onReceive-thread-- ");
					String mCfg = readAssets(mContext, "butelconnect.ini");
					try {
						writeFileSdcardFile(CommonUtil.getSDPath(mContext) + "/"
								+ mContext.getPackageName() + "/butelconnect.ini", "\n"+mCfg);
					} catch (IOException e) {
						Log.d("slk", "error");
						e.printStackTrace();
					}
				}
			}).start();
		}
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			filename = intent.getData().getSchemeSpecificPart();
		}
		if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			filename = intent.getData().getSchemeSpecificPart();
			new Thread(new Runnable() {
				public void run() {
					ManageLog.D(TAG,"---appinstall onReceive-thread-- ");
					String mCfg = readAssets(mContext, "butelconnect.ini");
					try {
						writeFileSdcardFile(CommonUtil.getSDPath(mContext) + "/"
								+ mContext.getPackageName() + "/butelconnect.ini", mCfg);
					} catch (IOException e) {
						Log.d("slk", "error");
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	public static String readAssets(Context context, String fileName) {
		// Stays the four-letter text "null" when opening or reading the asset fails, and that text
		// is then written to the file.
		String result = "null";
		try {
			InputStream is = context.getResources().getAssets().open(fileName);
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			is.close();
			result = EncodingUtils.getString(buffer, "UTF-8");
			ManageLog.E(TAG,"---read : " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void writeFileSdcardFile(String mfileName, String write_str)
			throws IOException {
		ManageLog.E(TAG,"---writeFileSdcardFile "+ mfileName + "\n" + write_str);
		File file = new File(mfileName);
		File fileParent = file.getParentFile();
		ManageLog.E(TAG,"---fileParent="+fileParent);
		if (!file.exists()) {
			boolean mmm = fileParent.mkdirs();
			ManageLog.E(TAG,"---"+mmm+"writeFileSdcardFile fileParent name not exists");
		}
		try {
			// Opening without append truncates, so each call replaces the whole file; errors while
			// opening or writing are printed, not thrown.
			FileOutputStream fout = new FileOutputStream(mfileName);
			byte[] bytes = write_str.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
