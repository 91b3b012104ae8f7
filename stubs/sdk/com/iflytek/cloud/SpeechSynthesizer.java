/* Stand-in for the iFlytek speech SDK (not served by any registry): the text-to-speech engine.
   There is no audio here: startSpeaking records the text, marks the engine speaking and reports
   onSpeakBegin; it speaks until stopSpeaking (or the next startSpeaking). There is one engine per
   process: createSynthesizer always returns it, so a fresh SpeechUtil (as JsReactUtil makes) stops
   what another screen started; destroy only stops it, so other holders keep a working engine. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;

    /** For tests: the text of the last startSpeaking call (null before any). */
    public static volatile String lastText;

    private boolean speaking;
    private int session;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer engine;
        synchronized (SpeechSynthesizer.class) {
            if (instance == null) {
                instance = new SpeechSynthesizer();
            }
            engine = instance;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return engine;
    }

    public static synchronized SpeechSynthesizer getSynthesizer() {
        return instance;
    }

    /** Every parameter is accepted. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * This stub never calls onCompleted, onSpeakProgress or onBufferProgress, unlike iFlytek's
     * engine, which reports onCompleted when speech ends; only onSpeakBegin is posted.
     */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        final int mySession;
        synchronized (this) {
            lastText = text;
            speaking = true;
            mySession = ++session;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (SpeechSynthesizer.this) {
                        if (!speaking || session != mySession) {
                            return;
                        }
                    }
                    listener.onSpeakBegin();
                }
            });
        }
        return ErrorCode.SUCCESS;
    }

    public synchronized void stopSpeaking() {
        speaking = false;
    }

    public synchronized boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
