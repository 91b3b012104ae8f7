/*
 * Shows one news article in a JavaScript-enabled WebView, with a bottom bar for liking,
 * collecting, commenting and sharing, and sends the page's file-upload requests to a
 * camera-or-gallery chooser. The item read in initData goes to NewsDetailPresenter in initView,
 * and the presenter reports back through setDianzan, setCollect and setShareData to fill the
 * buttons and the share data. The WebView listener drives the loading view through pageStart,
 * pageComplete and pageError, and isError keeps a failed load from being marked complete. Upload
 * callbacks wait in fields between openImageChooserActivity and onActivityResult, and comments are
 * posted to the topic id that loadTopicId fetches through CommentUtil.
 */
package cn.zalnetec.cloud.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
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

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.contract.VRDetailContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.JsEvent;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.presenter.NewsDetailPresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.CommentPopWindow;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;
import cn.zalnetec.cloud.ui.view.js.OnWebViewListener;

import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NewsDetailActivity extends BaseTintActivity implements
        VRDetailContract.View {
    /**
     * Request code that marks results from the upload chooser in onActivityResult; any other
     * request code is passed on to ShareUtil instead.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    private NetErrorLoadingView loadingView;
    private CommonJsWebView mWebView;
    private String url;
    private TitleBar titleBar;
    private NewsDetailPresenter presenter;
    private NewsItemData shareData;
    private ShareUtil shareUtil;
    /**
     * Collect state as last reported by setCollect; the collect button's click reads it to choose
     * between cancelCollect and doCollect.
     */
    private boolean isCollect;
    /**
     * True once the article is liked, either as reported by setDianzan or set locally right after
     * a tap; while true, a tap only shows a toast.
     */
    private boolean isDizan;
    private ImageView collect_b;
    private ImageView zan_b;
    private TextView zan_num;
    /**
     * Set by onReceivedError and cleared at each page start, so onPageFinished, which also fires
     * after a failed load, leaves the error view showing.
     */
    private boolean isError;
    private ImageView back;
    private NewsItemData itemData;
    private ImageView edit;
    private TextView comment_num;
    private CommentUtil commentUtil;
    private RelativeLayout root;
    private CommentPopWindow commentPopWindow;
    private ImageView num_icon;
    /**
     * Pending upload callbacks: the single-Uri one comes from openFileChooser and the array one
     * from onShowFileChooser. Each is answered once in onActivityResult and then set back to null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * File Uri that camera apps are told to write to; it becomes the upload result when the
     * chooser returns OK without a Uri of its own.
     */
    private Uri imageUri;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The item comes in the intent's extras ("data"); without extras itemData and url stay
        // null and the presenter and loadUrl below receive null.
        if (savedInstanceState != null) {
            itemData = (NewsItemData) savedInstanceState
                    .getSerializable("data");
            url = itemData.getArtUrl();
            // shareData starts out holding only the article URL, so a share works before the
            // presenter supplies fuller data through setShareData.
            shareData = new NewsItemData();
            shareData.setArtUrl(url);
            GoActivityUtil.addScoreNomal(this, itemData);
        }

        commentUtil = CommentUtil.getInstance(this);

    }

    @Override
    public void initView() {
        root = (RelativeLayout) findViewById(R.id.layout);
        commentPopWindow = new CommentPopWindow(this);
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.hideBack();
        back = (ImageView) findViewById(R.id.back_bottom);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        edit = (ImageView) findViewById(R.id.edit);
        num_icon = (ImageView) findViewById(R.id.num_icon);
        comment_num = (TextView) findViewById(R.id.comment_num);
        zan_b = (ImageView) findViewById(R.id.zan_b);
        zan_num = (TextView) findViewById(R.id.zan_num);
        collect_b = (ImageView) findViewById(R.id.collect_b);
        shareUtil = new ShareUtil(this);
        // The presenter receives the itemData read in initData, so initData has to run before this
        // method; start() is called only after every view it reports into is bound.
        presenter = new NewsDetailPresenter(this, itemData, this);
        presenter.start();
    }

    @Override
    public void initActions() {
        zan_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking only goes one way: no tap ever sends an unlike.
                if (isDizan) {
                    ToastUtil.showToast(NewsDetailActivity.this, "您已经点过赞了", 0);
                } else {
                    presenter.doDianzan();
                    isDizan = true;
                    zan_num.setVisibility(View.VISIBLE);
                    // The shown count is bumped locally instead of being re-read from the server;
                    // for example "12" becomes "13", and an empty label becomes "1".
                    if (!TextUtils.isEmpty(zan_num.getText())) {
                        zan_num.setText(Long.valueOf(zan_num.getText()
                                .toString()) + 1 + "");

                    } else {
                        zan_num.setText("1");
                    }

                    zan_b.setImageResource(R.drawable.but_like_a);
                }
            }
        });
        // The like button stays unclickable until setDianzan delivers the current state and
        // enables it.
        zan_b.setClickable(false);

        collect_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user counts as logged in when the stored user id is non-empty; without one,
                // the tap opens the login screen.
                if (!TextUtils.isEmpty(LoginSharedpreferences
                        .getUserId(NewsDetailActivity.this))) {
                    if (isCollect) {
                        presenter.cancelCollect();
                    } else {
                        presenter.doCollect();
                    }
                } else {
                    Intent intent = new Intent(NewsDetailActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Collect's state is asked for only with a user logged in; without one a tap opens the
        // login screen.
        collect_b.setClickable(TextUtils.isEmpty(LoginSharedpreferences.getUserId(this)));

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commentPopWindow.show(root);

            }
        });

        commentPopWindow
                .setOnSendListener(new CommentPopWindow.OnSendListener() {
                    @Override
                    public void onSend(String content) {
                        if (!TextUtils.isEmpty(LoginSharedpreferences
                                .getUserId(NewsDetailActivity.this))) {
                            // Sending needs a login in the same way as collecting; otherwise the
                            // login screen opens and nothing is sent.
                            sendComment(content);
                        } else {
                            Intent intent = new Intent(NewsDetailActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                        }


                    }
                });

        num_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewsDetailActivity.this, CommentListActivity.class);
                // topicId is still -1 until loadTopicId's callback stores the real id, so a tap
                // before then opens the list with -1.
                i.putExtra("topicId", topicId);
                startActivity(i);
            }
        });

        // Started here so that the comment count and topicId arrive while the page loads; nothing
        // is requested when itemData is null.
        loadTopicId();

        // 获取这个WebView键盘监听对象
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The hardware back key first steps back through the WebView's history; returning
                // false when there is no history lets the activity handle back as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 重写WebView回退事件
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom back button follows the same rule: go back in the page history if
                // possible, otherwise close the screen.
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
                // Shares whatever shareData holds at the moment of the tap, which setShareData may
                // have replaced.
                shareUtil.doShare(false, "", shareData);
            }
        });

        mWebView.setOnWebViewListener(new OnWebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onJsAlert(WebView view, String url, String message,
                                  JsResult result) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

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
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                isError = true;
                pageError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback,
				String acceptType, String capture) {
			// Kept until onActivityResult hands over the chosen or captured Uri.
			uploadMessage = valueCallback;
			openImageChooserActivity(new String[] { acceptType });
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			uploadMessageAboveL = filePathCallback;
			openImageChooserActivity(fileChooserParams.getAcceptTypes());
			// Returning true tells the WebView that the chooser is handled and that
			// filePathCallback will be answered later.
			return true;
		}
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error view reloads the page and also repeats the presenter's
                // detail request.
                mWebView.reload();
                presenter.getDetail();
            }
        });
        // The page load starts only after every listener above is set, so its start, finish and
        // error events reach the loading view.
        mWebView.loadUrl(url);
    }
    
    /**
     * Creates an empty timestamped PNG in the public Pictures folder as the camera target. It then
     * opens a chooser over a gallery GET_CONTENT intent for images, adding one explicit capture
     * intent for each installed camera app.
     */
    private void openImageChooserActivity(String[] acceptTypes) {
		String imageStorageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(imageStorageDir + File.separator + "IMG_" +
                String.valueOf(System.currentTimeMillis()) + ".png");
        try {
			// Creates the Pictures folder if it is missing; a file that already has the same name
			// is deleted and recreated empty. An IOException is only printed, and imageUri is
			// still set to the path.
			if (!file.exists()) {
			    file.getParentFile().mkdirs();
			} else {
			    file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
        imageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each camera activity gets its own copy of the capture intent, pinned to that component,
        // with EXTRA_OUTPUT pointing it at imageUri.
        for(ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(i);
        }

        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        final Intent chooserIntent = Intent.createChooser(i, "选择操作");
        // EXTRA_INITIAL_INTENTS places the camera entries next to the gallery apps in one chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mWebView.onResume();
		if (requestCode == FILE_CHOOSER_RESULT_CODE) {
			// With no pending callback there is nothing to answer, for example when a result
			// arrives after the value was already delivered.
			if (null == uploadMessage && null == uploadMessageAboveL) {
				return;
			}
			if (uploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, data);
			} else {
				Uri result = null;
				// On OK, a returned data Uri wins; when there is none, as when a camera wrote to
				// EXTRA_OUTPUT, imageUri is used. Any other result code delivers null.
				if (resultCode == Activity.RESULT_OK) {
				    result = data == null ? null : data.getData();
				    result = result == null ? imageUri : result;
				}
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		} else {
			shareUtil.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Builds the Uri array for the array-based callback. On OK with an intent, every ClipData item
	 * is collected and a data string then replaces that list; if neither exists, or no intent came
	 * back, the result is imageUri. For example, two gallery picks with no data string give both
	 * clip Uris, and a camera shot that returns no intent gives just imageUri. Any result other
	 * than OK delivers null.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode != FILE_CHOOSER_RESULT_CODE
				|| uploadMessageAboveL == null)
			return;
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}

				// A data string overrides the clip list, so when both are present only that single
				// Uri is returned.
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
				if (results == null && imageUri != null)
					results = new Uri[] { imageUri };
			} else {
			    if (imageUri != null) {
                    results = new Uri[]{imageUri};
                }
            }
		}
		// The callback is answered once, even with null, and then dropped so that the next upload
		// can store a new one.
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}

    /**
     * Comment topic id: -1 until loadTopicId succeeds; sendComment posts to it and the comment
     * list screen receives it.
     */
    long topicId = -1;
    private void loadTopicId() {
        if (itemData != null) {
            commentUtil.loadTopic(itemData, new CommentUtil.CallBack() {
                @Override
                public void getIdSuccess(Object data) {
                    // Only a TopicLoadResp result is used; the comment count label is shown only
                    // when the count is non-zero.
                    if(data instanceof TopicLoadResp) {
                        TopicLoadResp topicLoadResp = ((TopicLoadResp)data);
                        topicId = topicLoadResp.topic_id;
                        if (topicLoadResp.cmt_sum != 0) {
                            comment_num.setVisibility(View.VISIBLE);
                            comment_num.setText(""+topicLoadResp.cmt_sum);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the text to topicId while a progress dialog is shown; on success the popup's text is
     * cleared, and on error only the dialog is closed.
     */
    private void sendComment(String content) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("评论发送中");
        progressDialog.show();

        commentUtil.sendComment(this, topicId, content, 0, "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

                commentPopWindow.setContent("");
                progressDialog.dismiss();
            }

            @Override
            public void onError(ErrorConnectModel error) {

                progressDialog.dismiss();
            }
        });

    }

    /**
     * EventBus delivers app events here: a JsEvent of type 4 from the page starts a share carrying
     * its data, and a UserEvent of type 0 makes the presenter re-read the like and collect state.
     */
    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof JsEvent
                && event.type == 4) {// 分享
            shareUtil.doShare(true, ((JsEvent) event).data, shareData);
        } else if (event instanceof UserEvent) {
            if (event.type == 0) {
                presenter.getDianzan();
                presenter.getCollect();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused, resumed and destroyed together with the activity.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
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
        // Hiding sets the view to GONE, so it takes no room in the layout until it is shown again.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        loadingView.showError();
    }

    @Override
    public void setDetail(NewsItemData info) {
    }

    @Override
    public void setShareData(NewsItemData newsItemData) {
        // Replaces the URL-only share item built in initData.
        this.shareData = newsItemData;
    }

    /**
     * Applies the server's like state: enables the button, stores isDizan, shows the count only
     * when it is above zero, and picks the liked or unliked icon.
     */
    @Override
    public void setDianzan(CollectData data) {

        zan_b.setClickable(true);
        isDizan = data.isLiked();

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

        // Makes the collect button clickable and records the state that the next tap will toggle.
        collect_b.setClickable(true);

        this.isCollect = isCollect;
        if (isCollect) {
            collect_b.setImageResource(R.drawable.but_collect_a);
        } else {
            collect_b.setImageResource(R.drawable.butcollect);
        }
    }
}
