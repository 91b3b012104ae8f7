/*
 * Wraps an iFlytek SpeechSynthesizer that reads text aloud. beginSpeech logs an analytics event,
 * resets and reapplies the synthesis parameters, then starts speaking with the listener built in
 * the constructor. That listener only records buffering and playback percentages in fields.
 * stopPlay halts playback while keeping the synthesizer, and onDestroy stops and releases it,
 * after which this instance cannot speak again.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * 语音合成工作类
 *
 */
public class SpeechUtil {
    private final String TAG = "SpeechUtil";
    // 语音合成对象
    private SpeechSynthesizer mTts;
    private InitListener mTtsInitListener;
    private SynthesizerListener mTtsListener;
    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    private Toast mToast;
    /**
     * Latest buffering and playback progress, each a percentage reported by the SDK through
     * mTtsListener.
     */
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    private String voicer = "xiaoyu";
    private Context mContext;
    private static SpeechUtil speechUtil;

    /**
     * Each call builds a fresh helper and synthesizer and overwrites the static field, so the
     * caller must keep the returned instance to stop or destroy it.
     */
    public static SpeechUtil getInstance(Context context) {
        speechUtil = new SpeechUtil(context);
        return speechUtil;
    }

    private SpeechUtil(Context context) {
        mTtsInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(TAG, "InitListener init() code = " + code);
            }
        };
        mTtsListener = new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onSpeakPaused() {
            }

            @Override
            public void onSpeakResumed() {
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos,
                                         String info) {
                mPercentForBuffering = percent;
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                mPercentForPlaying = percent;
            }

            @Override
            public void onCompleted(SpeechError error) {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        };
        // 初始化合成对象
        this.mContext = context;
        // 使用SpeechSynthesizer合成,可根据回调消息自定义界面；
        if (mToast == null) {
             mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }
        // Created last because createSynthesizer takes mTtsInitListener, which has to be assigned
        // above.
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
    }

    /**
     * activity的销毁方法
     */
    public void onDestroy() {
        // Stops playback before releasing the synthesizer; unlike stopPlay there is no null check,
        // so mTts must exist when this runs.
        mTts.stopSpeaking();
        mTts.destroy();
    }

    /**
     * 开始语音合成
     *
     * @param content 要播放的内容
     */
    public void beginSpeech(String content) {
        FlowerCollector.onEvent(mContext, "tts_play");

        // Parameters are cleared and reapplied on every call, before startSpeaking reads them.
        setParam();
        mTts.startSpeaking(content, mTtsListener);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Stops current playback without releasing the synthesizer, so beginSpeech can be called
        // again afterwards.
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            // mEngineType is only assigned at its declaration, so this cloud branch with the
            // voicer field is the one taken.
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // 设置在线合成发音人
            mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
            //设置合成语速
            mTts.setParameter(SpeechConstant.SPEED, "50");
            //设置合成音调
            mTts.setParameter(SpeechConstant.PITCH, "50");
            //设置合成音量
            mTts.setParameter(SpeechConstant.VOLUME, "50");
        } else {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            // 设置本地合成发音人为空
            mTts.setParameter(SpeechConstant.VOICE_NAME, "");
        }
        // 设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
    }

}
