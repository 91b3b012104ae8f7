/*
 * Hands out one shared ICommonGalnefenConn_V2_4, built on the first call. That first call with a
 * context stores it in the adapter, records the package name and sets the log folder. Every call
 * with a non-null callback replaces the adapter's callback.
 */
package com.galnefen.connectevent.api;

import android.content.Context;
import android.os.Environment;

import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.sdk.GalnefenConnEvtAdapter;
import com.galnefen.connectevent.sdk.IGalnefenConnImp;

/**
 * galnefen connect sdk v2.4
 */
public class CommonGalnefenConnSDKAPI_V2_4{
	
	private static ICommonGalnefenConn_V2_4 iimp=null;
	private static final String TAG = "galnefen-GalnefenConnCreate";
	public static String packagename="";
	/**
	 * create ICommonGalnefenConn_V2_4 instance
	 */

	public static ICommonGalnefenConn_V2_4 CreateCommonGalnefenConn(Context context,ICommonGalnefenConnCB_V2_4 comCb) {
		
		// This branch runs once, so a context passed only on a later call is ignored.
		if (iimp == null) {
			if (context != null) {
				GalnefenConnEvtAdapter.SetAppContext(context);
				packagename=context.getPackageName();
				// Example: package com.example.app gives <external
				// storage>/com.example.app/eventlogcat/.
				ManageLog.LogDir=Environment.getExternalStorageDirectory().getPath()+ "/"+packagename+"/eventlogcat/";				
			}	
			if (comCb != null) 
				GalnefenConnEvtAdapter.SetCommonCB(comCb);		
			iimp = new IGalnefenConnImp();
		} else {
			
			if (comCb != null) 
				GalnefenConnEvtAdapter.SetCommonCB(comCb);
		}
		return iimp;
	}

}
