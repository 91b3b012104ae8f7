/*
 * Shows one VR news item: a 360° video player on top, the item's web page below it, and a bottom
 * bar for liking, collecting, commenting and opening the comment list. The item comes from the
 * saved bundle in initData. initView builds the presenter from it, and initActions wires the
 * buttons and then loads the page, so each step relies on the fields the one before it set. The
 * presenter reports like, collect and share state back through setDianzan, setCollect and
 * setShareData. The activity also serves as the player's control, passing every call straight to
 * the video view.
 */
package cn.zalnetec.cloud.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.contract.VRDetailContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.JsEvent;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.presenter.VRDetailPresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.CommentPopWindow;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.view.VRVideoView;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;
import cn.zalnetec.cloud.ui.view.js.OnWebViewListener;
import cn.zalnetec.cloud.ui.widget.VideoController;

import com.flyco.systembar.SystemBarHelper;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.utovr.player.UVPlayerCallBack;

import org.greenrobot.eventbus.Subscribe;

/**
 * Plays three roles: the presenter's view, the receiver of player callbacks, and the PlayerControl
 * that the video view is handed in setPlayControl.
 */
public class VRDetailActivity extends BaseTintActivity implements VRDetailContract.View, UVPlayerCallBack, VideoController.PlayerControl {


    VRVideoView videoView;
    ImageView back;
    ImageView edit;
    ImageView num_icon;
    TextView comment_num;
    ImageView zan_b;
    TextView zan_num;
    ImageView collect_b;
    RelativeLayout bottom;
    RelativeLayout root;

    String path;
    private ShareUtil shareUtil;
    private CommonJsWebView mWebView;
    private String url;
    private NewsItemData shareData;
    private NetErrorLoadingView loadingView;
    private TitleBar titleBar;
    /**
     * Set by onPageStarted and onReceivedError, and read in onPageFinished so that a finish
     * following an error leaves the error view showing instead of hiding it.
     */
    private boolean isError;
    private VRDetailPresenter presenter;
    private NewsItemData detailData;
    /**
     * Chooses whether a tap on collect cancels or adds; only setCollect sets it.
     */
    private boolean isCollect;
    /**
     * Once true, further like taps only show a toast; there is no way to undo a like here.
     */
    private boolean isDizan;


    CommentUtil commentUtil;

    /**
     * Stays -1 until loadTopicId succeeds, so a comment sent or a list opened before then carries
     * -1.
     */
    long topicId = -1L;
    CommentPopWindow commentPopWindow;
    private String picLinks;
    private NewsItemData itemData;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_vr_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fields are filled only from the intent's extras; itemData, url, picLinks, shareData and
        // path all come from the same item.
        if (savedInstanceState != null) {
            // Expects a serializable NewsItemData under "data"; the page url, picture links and
            // video path are all read from it.
            itemData = (NewsItemData) savedInstanceState.getSerializable("data");
            url = itemData.getArtUrl();
            picLinks = itemData.getPicLinks();
            // Holds only the url until the presenter calls setShareData, which replaces the whole
            // object.
            shareData = new NewsItemData();
            shareData.setArtUrl(url);
            path = itemData.getVideoUrl();

            GoActivityUtil.addScoreNomal(this, itemData);

        }
        // Created even without saved state, because loadTopicId and sendComment both use it.
        commentUtil = CommentUtil.getInstance(this);
    }

    @Override
    public void initView() {
        root = (RelativeLayout) findViewById(R.id.layout);
        commentPopWindow = new CommentPopWindow(this);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The title bar's back is hidden because the bottom bar's back button handles web history
        // and closing.
        titleBar.hideBack();
        back = (ImageView) findViewById(R.id.back_bottom);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        edit = (ImageView) findViewById(R.id.edit);
        num_icon = (ImageView) findViewById(R.id.num_icon);
        comment_num = (TextView) findViewById(R.id.comment_num);
        zan_b = (ImageView) findViewById(R.id.zan_b);
        zan_num = (TextView) findViewById(R.id.zan_num);
        collect_b = (ImageView) findViewById(R.id.collect_b);

        videoView = (VRVideoView) findViewById(R.id.video_view);
        shareUtil = new ShareUtil(this);
        // Started only after every view is found, so any callback into setDianzan or setCollect
        // finds zan_b and collect_b in place.
        presenter = new VRDetailPresenter(this, itemData, this);
        presenter.start();


    }


    @Override
    public void initActions() {

        zan_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDizan) {

                    ToastUtil.showToast(VRDetailActivity.this, "您已经点过赞了", Toast.LENGTH_SHORT);
                    return;
                }
                // The shown count is raised at once, without waiting for the server: "12" becomes
                // "13", and an empty label becomes "1".
                presenter.doDianzan();
                isDizan = true;
                zan_num.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(zan_num.getText())) {
                    long num = Long.valueOf(zan_num.getText().toString());
                    zan_num.setText((num + 1) + "");
                } else {
                    zan_num.setText("1");
                }
                zan_b.setImageResource(R.drawable.but_like_a);

            }
        });
        // Stays unclickable until setDianzan reports the real liked state, so isDizan is correct
        // before the first tap can be handled.
        zan_b.setClickable(false);

        collect_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty user id counts as logged in; otherwise the tap goes to the login
                // screen and the state is left unchanged.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(VRDetailActivity.this))) {
                    if (isCollect) {
                        presenter.cancelCollect();
                    } else {
                        presenter.doCollect();
                    }
                } else {
                    //没登陆，跳去登陆
                    Intent intent = new Intent(VRDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Collect likewise stays unclickable until setCollect reports whether the item is already
        // collected, so the toggle picks the right call. The state is asked for only with a user
        // logged in; without one a tap opens the login screen.
        collect_b.setClickable(TextUtils.isEmpty(LoginSharedpreferences.getUserId(this)));

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopWindow.show(root);

            }
        });

        commentPopWindow.setOnSendListener(new CommentPopWindow.OnSendListener() {
            @Override
            public void onSend(String content) {

                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(VRDetailActivity.this))) {
                    sendComment(content);
                } else {
                    Intent intent = new Intent(VRDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        commentPopWindow.setOnSendListener(new CommentPopWindow.OnSendListener() {
            @Override
            public void onSend(String content) {
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(VRDetailActivity.this))) {
                    sendComment(content);
                } else {
                    Intent intent = new Intent(VRDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });


        num_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VRDetailActivity.this, CommentListActivity.class);
                // Passes the current topicId, which is -1 if the topic has not loaded yet.
                intent.putExtra("topicId", topicId);
                startActivity(intent);
            }
        });

        // Loads the comment topic without waiting for it; the result fills topicId and the comment
        // count later.
        loadTopicId();


        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // The key is consumed only when the page has history to go back to; returning
                // false lets the activity handle back as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        result = true;
                    }
                }

                return result;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the back key, except that with no web history the activity
                // finishes.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        titleBar.setOnClickRightImgListener(new TitleBar.OnClickRightImgListener() {
            @Override
            public void onClickRightImg() {
                // The title bar shares with false and an empty string, while the JS-triggered
                // share in onEvent passes true and the page's data.
                shareUtil.doShare(false, "", shareData);
            }
        });
        mWebView.setOnWebViewListener(new OnWebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The flag is reset at each page start so that a reload after an error can reach
                // pageComplete.
                isError = false;
                pageStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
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
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                return false;
            }

            @Override
            public void onJsAlert(WebView view, String url, String message, JsResult result) {

            }
        });


        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error view retries both the presenter's detail request and the web
                // page.
                presenter.getDetail();
                mWebView.reload();
            }
        });

        // The video view asks for its path and controller through these callbacks rather than
        // receiving them up front; the null checks guard against a callback arriving after the
        // field is gone.
        videoView.setOnVideoInit(new VRVideoView.OnVideoInit() {
            @Override
            public void setVideoPath() {
                if (videoView != null)
                    videoView.setVideoPath(path);
            }

            @Override
            public void setPlayControl() {
                if (videoView != null)
                    videoView.setPlayerControl(VRDetailActivity.this);
            }
        });
        // Loaded last, after the web listener is set, so the first onPageStarted already shows the
        // loading view.
        mWebView.loadUrl(url);
    }

    @Override
    public void createEnv() {
        // createEnv and updateProgress are player callbacks that are simply handed on to the video
        // view.
        videoView.createEnv();
    }

    @Override
    public void updateProgress(long length) {
        videoView.updateProgress(length);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the web page and the player are paused with the activity and resumed with it in
        // onResume.
        mWebView.onPause();
        videoView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        videoView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        videoView.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareUtil gets every activity result, since the share flow may come back through it.
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        // A JsEvent of type 4 shares using the string the page sent; a UserEvent of type 0 asks
        // again for the like and collect state so both buttons reflect the current user.
        if (event instanceof JsEvent && event.type == 4) {
            shareUtil.doShare(true, ((JsEvent) event).data, shareData);
        } else if (event instanceof UserEvent && event.type == 0) {
            presenter.getDianzan();
            presenter.getCollect();
        }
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
        // Hides the whole view with GONE rather than through a method on loadingView.
        loadingView.setVisibility(View.GONE);

    }

    @Override
    public void showError() {
        loadingView.showError();

    }

    @Override
    public void setDetail(NewsItemData itemData) {
        this.detailData = itemData;
    }

    @Override
    public void setShareData(NewsItemData data) {
        shareData = data;
    }

    @Override
    public void setDianzan(CollectData data) {
        // The first report enables the button that initActions left unclickable.
        zan_b.setClickable(true);
        isDizan = data.isLiked();
        // A count of 0 leaves the label as it was; a count of 5 shows "5".
        if (data.getLikeCount() > 0) {
            zan_num.setVisibility(View.VISIBLE);
            zan_num.setText(data.getLikeCount() + "");
        }
        if (isDizan) {
            zan_b.setImageResource(R.drawable.but_like_a);
        } else {
            zan_b.setImageResource(R.drawable.butlikeb);
        }

    }

    @Override
    public void setCollect(boolean isCollect) {
        // Enables the toggle now that isCollect holds the server's answer.
        collect_b.setClickable(true);
        this.isCollect = isCollect;
        if (isCollect) {
            collect_b.setImageResource(R.drawable.but_collect_a);
        } else {
            collect_b.setImageResource(R.drawable.butcollect);
        }
    }

    private void loadTopicId() {
        commentUtil.loadTopic(itemData, new CommentUtil.CallBack() {
            @Override
            public void getIdSuccess(Object data) {
                // Any other result type is ignored, so topicId stays -1.
                if (data instanceof TopicLoadResp) {
                    TopicLoadResp topicLoadResp = (TopicLoadResp) data;
                    topicId = topicLoadResp.topic_id;
                    // A sum of 0 leaves the count hidden; 7 shows "7".
                    if (topicLoadResp.cmt_sum != 0) {
                        comment_num.setVisibility(View.VISIBLE);
                        comment_num.setText(topicLoadResp.cmt_sum + "");
                    }
                }
            }

        });
    }


    /**
     * Shows a progress dialog while the comment is sent. Both outcomes dismiss it, but only
     * success clears the popup's text, so a failed comment can be sent again.
     */
    private void sendComment(String content) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("评论发送中");
        progressDialog.show();
        commentUtil.sendComment(this, topicId, content, 0L, "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (commentPopWindow != null) {
                    commentPopWindow.setContent("");
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns this activity as the player control, the same object handed to the video view in
     * setPlayControl.
     */
    public VideoController.PlayerControl getp() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title and bottom bars and tints the status bar with 0. On KitKat and
        // later it pads the video down by the status bar height so the picture is not drawn under
        // it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SystemBarHelper.tintStatusBar(this, 0);
            titleBar.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                videoView.setPadding(0, PhoneUtil.getStatusBarHeight(this, 25), 0, 0);
            }

        } else {
            // Portrait undoes every landscape change: black status bar, no padding, and both bars
            // visible again.
            SystemBarHelper.tintStatusBar(this, Color.BLACK);
            videoView.setPadding(0, 0, 0, 0);
            bottom.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);


        }
        // Handed on after the bars change, so the video view lays out against the new space.
        if (videoView != null) {
            videoView.onConfigurationChanged(newConfig);
        }

    }


    /**
     * Each PlayerControl method from here to the end of the class only forwards to the video view;
     * it keeps no player state of its own.
     */
    @Override
    public void seekTo(long pos) {
        videoView.seekTo(pos);
    }

    @Override
    public void play() {
        videoView.play();
    }

    @Override
    public void pause() {
        videoView.pause();

    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }


    @Override
    public long getBufferedPosition() {
        return videoView.getBufferedPosition();
    }


    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }


    @Override
    public void setGyroEnabled(boolean val) {
        videoView.setGyroEnabled(val);
    }

    @Override
    public boolean isGyroEnabled() {
        return videoView.isGyroEnabled();
    }


    @Override
    public void setDualScreenEnabled(boolean val) {
        videoView.setDualScreenEnabled(val);
    }

    @Override
    public boolean isDualScreenEnabled() {
        return videoView.isDualScreenEnabled();
    }

    @Override
    public void toFullScreen() {
        videoView.toFullScreen();
    }

    @Override
    public void toolbarTouch(boolean touch) {
        videoView.toolbarTouch(touch);
    }
}
