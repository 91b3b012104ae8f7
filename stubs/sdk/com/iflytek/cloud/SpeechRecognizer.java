/* Stand-in for the iFlytek speech SDK (not served by any registry): dictation. There is no
   microphone here: startListening opens a session and keeps the listener; the recognized text is
   handed in by a test through deliver(json, isLast), which calls the listener's onResult as the
   engine would. stopListening ends the recording but, as with the real engine, the pending result
   still arrives; cancel and destroy drop the session. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    /** The recognizer whose session receives the next delivered result. */
    private static SpeechRecognizer current;

    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** Every parameter is accepted. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * In this stub, deliver only ever calls onResult; iFlytek's engine also reports
     * onBeginOfSpeech, onVolumeChanged, onEndOfSpeech and onError while it records.
     */
    public int startListening(RecognizerListener listener) {
        synchronized (SpeechRecognizer.class) {
            this.listener = listener;
            current = this;
        }
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        synchronized (SpeechRecognizer.class) {
            return listener != null;
        }
    }

    /** Recording stops; the session stays open for its result. */
    public void stopListening() {
    }

    public void cancel() {
        synchronized (SpeechRecognizer.class) {
            listener = null;
            if (current == this) {
                current = null;
            }
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /**
     * For tests: hands a recognition result to the session opened by the last startListening,
     * as listener.onResult(new RecognizerResult(json), isLast), on the main thread (at once when
     * called there, else posted). The json is the engine's result text, e.g.
     * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word"}]}]}. The last result closes the session.
     * Returns false when no session is open.
     */
    public static boolean deliver(String json, final boolean isLast) {
        final RecognizerListener target;
        synchronized (SpeechRecognizer.class) {
            if (current == null || current.listener == null) {
                return false;
            }
            target = current.listener;
            if (isLast) {
                current.listener = null;
                current = null;
            }
        }
        final RecognizerResult result = new RecognizerResult(json);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.onResult(result, isLast);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onResult(result, isLast);
                }
            });
        }
        return true;
    }
}
