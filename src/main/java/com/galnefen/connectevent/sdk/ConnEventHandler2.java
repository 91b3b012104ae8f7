/*
 * Dispatches messages by msg.what on the Looper given at construction. Code 0 hands a Notice to
 * GalnefenConnEvtAdapter.handleNotice, code 1 calls OnOccupyingAgent, code 2 asks the open camera
 * to autofocus, and code 110 builds a device-detection JSON and passes it to OnDetectDevice. Any
 * other code is ignored.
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

class ConnEventHandler2 extends Handler {

	ConnEventHandler2(Looper L) {
		super(L);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // CHECKMSG
			Notice notice = (Notice) msg.obj;
			switch (notice.eventid) {
			// Notices with id 10045 are not logged but are still forwarded.
			case 10045:
				break;

			default:
				ManageLog.D("GalnefenConnEvtAdapter","handleNotice(eventid=" + notice.eventid + ":"+ StringUtils.getString(notice.eventid) + " , data=" + notice.data + ")");
				break;
			}
			GalnefenConnEvtAdapter.handleNotice(notice.eventid,notice.data);
			break;
		case 1:// GALNEFEN_OCCUPYINGAGENT
			// obj must be a String. With "9001;t", only "9001" is passed, together with code 211
			// and the text "null".
			final String[] arr = ((String) msg.obj).split(";");
			GalnefenConnEvtAdapter.iCommonCB.OnOccupyingAgent(arr[0], 211, "null");
			break;
		case 2:/* GALNEFEN_AUTOFOCUS */
			Camera mCamera = GalnefenConnEvtAdapter.instance().getCurOpenCamera();
			// With no open camera the request is dropped and mAutoFocus keeps its previous value.
			if (mCamera != null) {
				GalnefenConnEvtAdapter.instance().mAutoFocus = false;
				mCamera.autoFocus(new Camera.AutoFocusCallback() {
					public void onAutoFocus(boolean success, Camera camera) {
						GalnefenConnEvtAdapter.instance().mAutoFocus = true;
						LogUtil.d("slk---autoFocusSuccess---" + success);
					}
				});
				LogUtil.d("slk---autoFocus---");
			}
			break;
		case 110: // Detect还未回调，定时触发回调
			String DeviceInfo = "";
			try {
				JSONObject jo = new JSONObject();
				// The bandwidth entry is a quoted string with both directions set to 400, not a
				// JSON object.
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
