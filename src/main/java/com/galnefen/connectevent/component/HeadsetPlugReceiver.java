package com.galnefen.connectevent.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.utils.BaseVideoActivity;
import com.galnefen.connectevent.utils.CallAudioPlayer;
import com.galnefen.connectevent.utils.SpeakerUtil;

/**
 * During a video call: a plugged headset takes the sound off the loudspeaker, unplugging it puts
 * the sound back on the loudspeaker.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without a state extra is ignored rather than read as unplugged, which the
		// default 0 would give.
		if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || !intent.hasExtra("state")) {
			return;
		}
		// 1 means plugged. Any other value counts as unplugged.
		boolean plugged = intent.getIntExtra("state", 0) == 1;
		ManageLog.D("HeadsetPlugReceiver", "headset plugged:" + plugged);
		SpeakerUtil.setSpeakerOnOrOff(context, !plugged);
		// Communication mode goes with the headset, normal mode with the loudspeaker.
		CallAudioPlayer.getInstance().setAudioMode(
				plugged ? BaseVideoActivity.AUDIO_MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
	}
}
