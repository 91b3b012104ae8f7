/*
 * Wraps an iFlytek cloud SpeechRecognizer for one dictation at a time and hands the final text to
 * the rest of the app. beginListenWrite resets the previous session, applies a fixed parameter set
 * and starts listening, and the recognizer then calls the listener built in the constructor. Each
 * result is stored by its "sn" value in an insertion-ordered map, and the map is joined into the
 * running text. When the SDK flags the last result, that text is kept in result and posted on the
 * EventBus as a JsEvent with code 3.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.zalnetec.cloud.ui.event.JsEvent;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音转写工具类
 */
public class ListenWriteUtil {
    private final String TAG = "ListenWriteUtil";
    // 语音听写对象
    private SpeechRecognizer mIat;
    private InitListener mInitListener;
    private RecognizerListener mRecognizerListener;
    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    private Toast mToast;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private Context mContext;
    int ret = 0;
    private String result = "";
    private static ListenWriteUtil listenWriteUtil;

    /**
     * Every call builds a new helper and recognizer and overwrites the static field, so callers
     * must keep the instance they got in order to stop or destroy that session.
     */
    public static ListenWriteUtil getInstance(Context context) {
        listenWriteUtil = new ListenWriteUtil(context);
        return listenWriteUtil;
    }

    private ListenWriteUtil(Context context) {
        mInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(TAG, "SpeechRecognizer init() code = " + code);
            }
        };
        mRecognizerListener = new RecognizerListener() {
            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onError(SpeechError error) {
            }

            @Override
            public void onEndOfSpeech() {
                Log.d(TAG, "结束说话");
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                Log.d(TAG, results.getResultString());
                printResult(results);
                // Only the final callback stores and publishes the text; earlier callbacks just
                // feed the map, so result stays empty until the session ends.
                if (isLast) {
                    result = printResult(results);
                    EventBus.getDefault().post(new JsEvent(3, result));
                }
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                Log.d(TAG, "返回音频数据：" + data.length);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        };
        // 初始化识别对象
        this.mContext = context;
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        if (mToast == null) {
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
    }

    /**
     * 终止语音转写服务
     */
    public void stopListen() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    /**
     * activity的销毁方法
     */
    public void onDestroy() {
        // Cancel runs before destroy so a session in progress is dropped first; an exception from
        // either call is printed and swallowed.
        try {
            mIat.cancel();
            mIat.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始语音转写
     */
    public void beginListenWrite() {
        // Both result and the map are reset before listening, because printResult joins every
        // stored entry and would otherwise put the last session's text in front of this one.
        result = "";
        // 移动数据分析，收集开始听写事件
        FlowerCollector.onEvent(mContext, "iat_recognize");
        mIatResults.clear();
        // 设置参数
        setParam();
        // The SDK reads the parameters when listening starts, so setParam has to run first.
        ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
        }
    }

    public String getResult() {
        // Returns an empty string until a session delivers its last result, and again after
        // beginListenWrite resets it.
        return result == null ? "" : result;
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置最大等待时间
        mIat.setParameter("speech_timeout", "10000");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "10000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "10000");
        // 设置标点符号
        mIat.setParameter("asr_ptt", "1");
    }

    public String printResult(RecognizerResult results) {
        // The text comes from JsonParser, while the sn key is read separately from the same JSON;
        // if that parse fails, sn stays null and the text goes under a null key, which HashMap
        // allows.
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        // Example: sn 1 -> "Hello" and sn 2 -> " world" join to "Hello world"; the last result is
        // passed in twice with the same sn and text, so the joined text does not change.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }
}
