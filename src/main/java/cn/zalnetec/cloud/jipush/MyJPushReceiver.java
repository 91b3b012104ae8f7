/*
 * Receives push broadcasts from the JPush SDK, logs the title, alert and extras, and opens
 * MainActivity when a notification is tapped. The extras JSON of a tapped notification goes to
 * handleMessage. That method parses it into CustomData and requests the news item by its id. The
 * parse-failure path, the success callback and the error callback all end in goDetailActivity,
 * which attaches the item only when one was obtained.
 */
package cn.zalnetec.cloud.jipush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CustomData;
import cn.zalnetec.cloud.net.data.NewsItemDetailData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.activity.MainActivity;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

public class MyJPushReceiver extends BroadcastReceiver {

	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		Log.e("myjpush", "hhhhh===intent");
		// A notification that merely arrives is only logged; nothing is opened for it.
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.e("myjpush",
					"title===" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			Log.e("myjpush",
					"content===" + bundle.getString(JPushInterface.EXTRA_ALERT));
			Log.e("myjpush",
					"extras===" + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.e("myjpush", "用户点击打开了通知");
			// Bundle.getString returns null when the key is absent, so this may be null.
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.e("myjpush",
					"title===" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			Log.e("myjpush",
					"content===" + bundle.getString(JPushInterface.EXTRA_ALERT));
			Log.e("myjpush", "extras===" + extras);
			handleMessage(context, extras);
		}
	}



	private void handleMessage(final Context context, String body) {
		Gson gson = new Gson();
		// Gson returns null for a null or empty body, and that falls back to opening MainActivity
		// with no extras.
		final CustomData data = gson.fromJson(body, CustomData.class);
		if (data == null) {
			goDetailActivity(context, null);
			return;
		}
		// The activity is started from the callback rather than here: on success with the fetched
		// item, and on error without one.
		NetWorkRoute.getInstance().getNewsById(
				context.getApplicationContext(), data.getNewsId() ,new NetWorkCallBack() {

					@Override
					public void onSuccess(Object object) {
						NewsItemDetailData d = (NewsItemDetailData) object;
						// Copies the outer name into the inner item's typeStr so that it travels
						// on as the type extra.
						d.getData().setTypeStr(d.getName());
						goDetailActivity(context, d.getData());
					}

					@Override
					public void onError(ErrorConnectModel error) {
						goDetailActivity(context, null);
					}
				});

	}

	private void goDetailActivity(Context context, NewsListItemData data) {
		Intent intent = new Intent(context, MainActivity.class);
		if (data != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", data);
			bundle.putString("type", data.getTypeStr());
			bundle.putString("typeId", data.getMasterId());
			// The data, type, typeId and jumpcode 2 extras are attached only when an item exists;
			// a null item opens MainActivity with no extras.
			bundle.putInt("jumpcode", 2);
			intent.putExtras(bundle);
		}
		// NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP finishes
		// any activities above an existing MainActivity in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

}
