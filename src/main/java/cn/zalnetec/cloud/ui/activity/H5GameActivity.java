/*
 * Shows the web page behind a news list item. initData reads the item from the "data" extra,
 * initView titles the screen and sets up the WebView, and initActions wires the back button and
 * then loads the item's url, so data must be read before the other two run.
 */
package cn.zalnetec.cloud.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;

/**
 * The H5 page (a game or an event) of a list item with a url, under a bar with its title.
 */
public class H5GameActivity extends BaseActivity {
    NewsListItemData data;
    WebView webView;

    @Override
    public void initData() {
        data = (NewsListItemData) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_we_chat_detail);
        ((TextView) findViewById(R.id.title)).setText(data.getTitle());
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links opening in this WebView rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initActions() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.loadUrl(data.getUrl());
    }
}
