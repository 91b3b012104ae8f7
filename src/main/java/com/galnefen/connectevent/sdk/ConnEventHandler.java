/*
 * Runs on the Looper passed to its constructor and dispatches by msg.what. Code 0 forwards a
 * Notice to GalnefenConnEvtAdapter.handleNotice, 1 reports an occupying-agent result, 2 starts
 * camera autofocus, and 110 sends a fallback device-detection result through iCommonCB.
 */
package com.galnefen.connectevent.sdk;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.utils.DeviceDetectInfo;
import com.galnefen.connectevent.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ConnEventHandler extends Handler {

	ConnEventHandler(Looper L) {
		super(L);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // CHECKMSG
			Notice notice = (Notice) msg.obj;
			switch (notice.eventid) {
			// Id 10045 skips the debug log but still reaches handleNotice below.
			case 10045:
				break;

			default:
				ManageLog.D("GalnefenConnEvtAdapter","handleNotice(eventid=" + notice.eventid + ":"+ StringUtils.getString(notice.eventid) + " , data=" + notice.data + ")");
				break;
			}
			GalnefenConnEvtAdapter.handleNotice(notice.eventid,notice.data);
			break;
		case 1://GALNEFEN_OCCUPYINGAGENT    
			// Only the first ';' field is used: "8001;abc" yields "8001", which is sent with the
			// fixed code 211 and the text "null".
			final String[] arr = ((String)msg.obj).split(";");
			GalnefenConnEvtAdapter.iCommonCB.OnOccupyingAgent(arr[0], 211, "null");
			break;
		case 2/*GALNEFEN_AUTOFOCUS*/:
			Camera mCamera = GalnefenConnEvtAdapter.instance().getCurOpenCamera();
			if(mCamera != null){
				// mAutoFocus stays false until the camera reports the focus result in the
				// callback.
				GalnefenConnEvtAdapter.instance().mAutoFocus = false;
				mCamera.autoFocus(new Camera.AutoFocusCallback() {
					public void onAutoFocus(boolean success, Camera camera) {
						GalnefenConnEvtAdapter.instance().mAutoFocus = true;
						LogUtil.d("slk---autoFocus---"+success);
					}
				});
				LogUtil.d("slk---autoFocus---");
			}
			break;
		case 110:    // Detect还未回调，定时触发回调
			String DeviceInfo = "";
			try {
				JSONObject jo = new JSONObject();
				// bw is stored as a string, so the output carries it escaped rather than as a
				// nested object, and both rates are fixed at 400.
				jo.put("bw", "{\"up_bw_kb\": 400,\"down_bw_kb\":400}").put(
						"videoAbility",
						DeviceDetectInfo.getDeviceMyAbility(GalnefenConnEvtAdapter.context))
						.put("authority", DeviceDetectInfo.getAuthority());
				DeviceInfo = jo.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ManageLog.D("GalnefenConnEvtAdapter","---不使等待forcedetect回调，定时返回"+DeviceInfo);
			GalnefenConnEvtAdapter.iCommonCB.OnDetectDevice(DeviceInfo);
			break;
		default:
			break;
		}
	}
}
