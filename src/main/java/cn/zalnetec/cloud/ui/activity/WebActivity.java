/*
 * Shows one of two pages in a CommonJsWebView, chosen by type. initView sets the title from type
 * and shows the loading view, then initActions asks NetWorkRoute for the HtmlData and loads the
 * address picked by the same type. type has to be set before initView and initActions run, because
 * both read it.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.HtmlData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;

/**
 * One of the app's own pages, by the extra "type": 0 (or none) the about page, 1 the disclaimer.
 * Their addresses come from the getHtml request, which also stores them.
 */
public class WebActivity extends BaseTintActivity {
    /**
     * 1 selects the disclaimer; every other value, including the default 0, selects the about
     * page.
     */
    private int type;
    private CommonJsWebView mWebView;
    private NetErrorLoadingView loadingView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // type is read only from saved state; on a first start it keeps its default of 0.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle(getString(type == 1 ? R.string.my_disclaimer : R.string.my_about));
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        loadingView.showLoading();
    }

    @Override
    public void initActions() {
        NetWorkRoute.getInstance().getHtmlUrl(this, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                String url = type == 1 ? ((HtmlData) data).getDisclaimer() : ((HtmlData) data).getAboutUrl();
                // With an empty address the loading view stays on screen and nothing is loaded; no
                // error is shown.
                if (!TextUtils.isEmpty(url)) {
                    loadingView.setVisibility(View.GONE);
                    mWebView.loadUrl(url);
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // On a failed request the loading view switches to its error state and the web
                // view stays empty.
                loadingView.showError();
            }
        });
    }
}
