package com.galnefen.connectevent.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.sdk.GalnefenConnEvtAdapter;

/**
 * Plays the call sounds (ring, ringback, disconnect tones) and sets the audio mode of a call.
 */
public class CallAudioPlayer {
	private static final String TAG = "CallAudioPlayer";
	/**
	 * One player for the whole app, so a new sound always replaces the one before it.
	 */
	private static CallAudioPlayer instance;
	private Context context;
	private MediaPlayer player;
	private MediaPlayer.OnCompletionListener completionListener;

	public static synchronized CallAudioPlayer getInstance() {
		if (instance == null) {
			instance = new CallAudioPlayer();
		}
		return instance;
	}

	/** Takes the app's audio service for the call sounds. */
	public void bindPlayAudioSvc(Context context) {
		// The application context outlives the screen that binds it.
		this.context = context.getApplicationContext();
	}

	public void unbindPlayAudioSvc(Context context) {
		stopPlay();
		this.context = null;
	}

	private Context context() {
		// Falls back to the SDK's app context when nothing is bound. This can still be null, which
		// setAudioMode checks for.
		return context != null ? context : GalnefenConnEvtAdapter.context;
	}

	public void setAudioMode(int mode) {
		Context c = context();
		if (c != null) {
			((AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).setMode(mode);
		}
	}

	/** The next sound that ends (or cannot be played) calls this listener once. */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	/** Plays a tone once: on the loudspeaker for a video call (102), else on the earpiece. */
	public void startPlay(Uri uri, int calltype) {
		play(uri, calltype == 102 ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL, false);
	}

	/** Rings until stopPlay. */
	public void startRing(Uri uri) {
		play(uri, AudioManager.STREAM_RING, true);
	}

	public void stopPlay() {
		// Clearing the listener first means a stopped sound never reports that it ended.
		completionListener = null;
		release();
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void play(Uri uri, int stream, boolean loop) {
		// An earlier sound is released without calling the listener. Any listener already set
		// stays for this new sound.
		release();
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setAudioStreamType(stream);
			mp.setDataSource(context(), uri);
			mp.setLooping(loop);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer done) {
					ended(done);
				}
			});
			mp.prepare();
			mp.start();
			// Kept only once it has started; a player that failed is released in the catch and
			// never stored.
			player = mp;
		} catch (Exception e) {
			ManageLog.E(TAG, "cannot play " + uri + ": " + e);
			mp.release();
			// A sound that cannot play still counts as ended, so whoever waits on the listener
			// moves on; it gets null as the player.
			ended(null);
		}
	}

	private void ended(MediaPlayer mp) {
		// The listener is taken and cleared before it runs, so it fires once. From inside it, the
		// listener may set a new listener or start the next sound.
		MediaPlayer.OnCompletionListener listener = completionListener;
		completionListener = null;
		release();
		if (listener != null) {
			listener.onCompletion(mp);
		}
	}
}
