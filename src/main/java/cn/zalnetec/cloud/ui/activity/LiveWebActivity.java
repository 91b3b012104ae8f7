/*
 * Shows a live-broadcast page in a web view, with like, comment and share controls around it.
 * initData reads a serialized LiveItemData from the bundle into url, title and shareDes. initView
 * hands those values to a LiveWebPresenter and starts it. initActions wires the listeners and
 * loads the url, so the code relies on initData running before initView, and initView before
 * initActions. Page events from the web view drive the loading and error overlay through the
 * isError flag. Like state, share data and the comment topic id arrive through the contract's view
 * methods.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.LiveItemData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.contract.LiveWebContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.presenter.LiveWebPresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.CommentPopWindow;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;
import cn.zalnetec.cloud.ui.view.js.OnWebViewListener;

import org.greenrobot.eventbus.Subscribe;

public class LiveWebActivity extends BaseTintActivity implements LiveWebContract.View {

    private CommonJsWebView mWebView;
    /**
     * Stays empty when the bundle carries no content url; initActions loads whatever this holds.
     */
    private String url = "";
    private NewsItemData shareData;
    private LiveWebPresenter presenter;
    private NetErrorLoadingView loadingView;
    /**
     * Set on a load error and cleared at every page start, so a finish that follows an error keeps
     * the error view instead of hiding the overlay.
     */
    private boolean isError;
    private TitleBar titleBar;
    private long topicId = -1;
    private ShareUtil shareUtil;
    private String title = "";
    private String shareDes = "";
    private CommentPopWindow commentPopWindow;
    private RelativeLayout root;
    private ImageView zan_b, edit, num_icon, back;
    private TextView zan_num;
    /**
     * Taken from the server state in setDianzan and also set locally on a tap, so a second tap
     * only shows a toast.
     */
    private boolean isDizan;
    private LiveItemData liveItemData;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_live_web;
    }

    @Override
    public void initData(Bundle bundle) {
        // Starts as an empty object, so a share tapped before setShareData still has a non-null
        // object to pass.
        shareData = new NewsItemData();


        if (bundle != null) {
            // The "data" key must hold a LiveItemData; when it is absent or any field is null or
            // empty, url, shareDes and title keep their "" defaults.
            liveItemData = (LiveItemData) bundle.getSerializable("data");
            if (liveItemData != null) {
                if (liveItemData.getContentUrl() != null)
                    url = liveItemData.getContentUrl();
                if (!TextUtils.isEmpty(liveItemData.getAbstractX()))
                    shareDes = liveItemData.getAbstractX();

                if (!TextUtils.isEmpty(liveItemData.getTitle()))
                    title = liveItemData.getTitle();
            }
        }

        // Runs on every entry, whether or not a bundle was given.
        GoActivityUtil.addScoreLive(this);

    }

    @Override
    public void initView() {
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
        root = (RelativeLayout) findViewById(R.id.layout);
        commentPopWindow = new CommentPopWindow(this);
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.hideBack();
        back = (ImageView) findViewById(R.id.back_bottom);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        edit = (ImageView) findViewById(R.id.edit);
        num_icon = (ImageView) findViewById(R.id.num_icon);
        zan_b = (ImageView) findViewById(R.id.zan_b);
        zan_num = (TextView) findViewById(R.id.zan_num);
        shareUtil = new ShareUtil(this);
        // Dereferences liveItemData for the link and file ids, so initData must have found the
        // "data" entry; url, title and shareDes are passed as initData left them.
        presenter = new LiveWebPresenter(this, this, liveItemData.getLinkID(),
                liveItemData.getFileID(), url, title, shareDes);
        presenter.start();

    }

    @Override
    public void initActions() {

        zan_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The count updates locally without waiting for the presenter. For example, shown
                // text "12" becomes "13", and empty text becomes "1".
                if (isDizan) {
                    ToastUtil.showToast(LiveWebActivity.this, "您已经点过赞了", Toast.LENGTH_SHORT);
                } else {
                    presenter.doDianzan();
                    isDizan = true;
                    zan_num.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(zan_num.getText()))
                        zan_num.setText("" + (Long.valueOf(zan_num.getText().toString()) + 1));
                    else
                        zan_num.setText("" + 1);
                    zan_b.setImageResource(R.drawable.but_like_a);
                }

            }
        });
        // Disabled until setDianzan delivers the like state, so a tap cannot come before the code
        // knows whether the user already liked.
        zan_b.setClickable(false);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopWindow.show(root);
            }
        });

        commentPopWindow.setOnSendListener(new CommentPopWindow.OnSendListener() {
            @Override
            public void onSend(String content) {

                // An empty stored user id counts as not logged in; in that case nothing is sent
                // and the login screen opens.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(LiveWebActivity.this))) {
                    presenter.sendComment(content);
                } else {
                    Intent intent = new Intent(LiveWebActivity.this, LoginActivity.class);
                    startActivity(intent);
                }


            }
        });


        num_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LiveWebActivity.this, CommentListActivity.class);
                // -1 until the presenter has loaded the comment topic.
                intent.putExtra("topicId", topicId);
                startActivity(intent);

            }
        });

        // Consumes only a BACK key-down while the web view has history. Otherwise it returns
        // false, so the activity handles back as usual and closes.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean r = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack(); // goBack()表示返回WebView的上一页面
                        r = true;
                    }
                }
                return r;
            }
        });
        // The bottom back button follows the same rule: step back through the web history first,
        // and close only when none is left.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mWebView.canGoBack()) {
                    mWebView.goBack(); // goBack()表示返回WebView的上一页面

                } else
                    finish();
            }
        });
        titleBar.setOnClickRightImgListener(new TitleBar.OnClickRightImgListener() {
            @Override
            public void onClickRightImg() {

                // Uses whatever setShareData last stored, or the empty placeholder from initData.
                shareUtil.doShare(false, "", shareData);
            }
        });
        mWebView.setOnWebViewListener(new OnWebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onJsAlert(WebView view, String url, String message, JsResult result) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isError = false;
                pageStart();


            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // A page that reported an error keeps showing the error overlay; only a clean load
                // hides it.
                if (!isError) {
                    pageComplete();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


                isError = true;
                pageError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load every link itself instead of handing it
                // elsewhere.
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }


            /**
             * 获取 web 中的 title
             */

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });

        // A tap on the overlay retries both the page load and the presenter's detail request.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
                presenter.getDetail();

            }
        });

        // Loading starts only after the web view listener is set, so the first page-start event
        // reaches the overlay.
        mWebView.loadUrl(url);

    }


    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes in onResume, paired with onPause, so the WebView resumes whenever the screen
        // comes back, also after a pause without a stop.
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the web view after the activity's own teardown, releasing its resources when
        // the screen ends.
        mWebView.destroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so share flows started through ShareUtil receive their result.
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void pageStart() {
        showLoading();
    }

    @Override
    public void pageComplete() {
        hideLoading();
    }

    @Override
    public void pageError() {
        showError();
    }

    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        // Hides the overlay view entirely rather than switching it to another state; showLoading
        // and showError rely on the overlay's own methods.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        loadingView.showError();

    }

    @Override
    public void setShareData(NewsItemData data) {
        shareData = data;
        // Replaces the share link with the page url from the bundle, whatever link the presenter
        // supplied.
        shareData.setArtUrl(url);
    }

    @Override
    public void setDetail(NewsItemData data) {

    }

    @Override
    public void setDianzan(CollectData data) {

        // Enables the like button that initActions disabled, now that the like state is known.
        zan_b.setClickable(true);

        isDizan = data.isLiked();

        // A count of zero leaves zan_num as it was, so nothing is shown then. For example, liked
        // with a count of 5 shows "5" and the filled icon.
        if (data.getLikeCount() > 0) {
            zan_num.setVisibility(View.VISIBLE);
            zan_num.setText("" + data.getLikeCount());
        }

        if (isDizan)
            zan_b.setImageResource(R.drawable.but_like_a);
        else
            zan_b.setImageResource(R.drawable.butlikeb);

    }

    @Override
    public void setCollect(boolean isCollect) {

    }

    @Override
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    @Override
    public void clearComment() {

        // Clears the typed text, guarded so a call that comes before initView created the window
        // does nothing.
        if (commentPopWindow != null)
            commentPopWindow.setContent("");

    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        // Only a UserEvent whose type is 0 re-queries the like state; every other event is
        // ignored.
        if (event instanceof UserEvent) {
            if (event.type == 0) {
                presenter.getDianzan();
            }
        }
    }

}
