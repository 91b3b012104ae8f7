/*
 * Hosts a CommonJsWebView that loads a url taken from the intent extras or a built-in default. It
 * handles JsEvent events through the event bus handler: type 0 starts listen-and-write through
 * ListenWriteUtil, and type 2 speaks a string through SpeechUtil. Both helpers are fetched in
 * initView and released in onDestroy.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.JsEvent;
import cn.zalnetec.cloud.ui.util.ListenWriteUtil;
import cn.zalnetec.cloud.ui.util.SpeechUtil;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;

import org.greenrobot.eventbus.Subscribe;

public class TestA extends BaseTintActivity {


    CommonJsWebView mWebView;
    ListenWriteUtil  listenWriteUtil;
    SpeechUtil speechUtil;
    String url="http://news-test.example/test.html";

    @Override
    public int getContentLayoutId() {
        return R.layout.test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bundle is the intent's extras: a "url" extra replaces the default url, which is
        // kept when there is none.
        if(savedInstanceState!=null){
            url = savedInstanceState.getString("url", url);
        }
    }

    @Override
    public void initView() {
        // Both helpers come from getInstance with this activity, and the event handler and
        // onDestroy use them, so they must be set before either runs.
        listenWriteUtil = ListenWriteUtil.getInstance(this);
        speechUtil= SpeechUtil.getInstance(this);
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
    }

    @Override
    public void initActions() {
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listenWriteUtil.onDestroy();
        speechUtil.onDestroy();
    }



    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        // Events of other classes or other types are ignored; type 2 expects data to hold a
        // String, or the cast throws ClassCastException.
        if(event instanceof JsEvent){
            if(event.type==0){
                listenWriteUtil.beginListenWrite();
            }else if(event.type==2){
                String forecast = (String) ((JsEvent) event).data;
                speechUtil.beginSpeech(forecast);
            }
        }
    }

}
