/*
 * Shows a news item's images in a swipeable pager with a "current/total" caption and the image
 * description, plus a bottom bar for liking, collecting, commenting and sharing. The item comes
 * from the bundle given to initData. initView builds the views and the pager adapter. initActions
 * wires the listeners, fills the pager, then creates and starts the presenter and begins the
 * comment-topic lookup. The presenter reports back through the VRDetailContract.View methods at
 * the end, which enable the like and collect buttons and set their state; login and share events
 * arrive through onEvent.
 */
package cn.zalnetec.cloud.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.ImageItemData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.adapter.PhotoZoomAdapter;
import cn.zalnetec.cloud.ui.contract.VRDetailContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.JsEvent;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.presenter.ImagesZoomPresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.CommentPopWindow;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.widget.ListViewPager;

import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ImagesZoomActivity extends BaseTintActivity implements VRDetailContract.View{

    private RelativeLayout root;
    private TitleBar titleBar;
    private ImageView back;
    private String url;
    private ListViewPager viewPager;
    private PhotoZoomAdapter adapter;
    private ShareUtil shareUtil;
    private NetErrorLoadingView loadingView;
    private NewsItemData shareData;
    private ImagesZoomPresenter presenter;
    private ImageView edit;
    private CommentPopWindow commentPopWindow;
    private ImageView num_icon;
    private TextView comment_num;
    private ImageView zan_b;
    private TextView zan_num;
    private ImageView collect_b;
    /**
     * isDizan and isCollect mirror the state delivered to setDianzan and setCollect. The click
     * handlers read them to choose an action, and the like handler also sets isDizan itself.
     */
    private boolean isDizan, isCollect;
    private NewsItemData detailData;
    private TextView contentText;
    private NewsItemData itemData;
    private ScrollView scrollview;
    private RelativeLayout scroll_root;
    private LinearLayout bottom_root;
    private CommentUtil commentUtil;
    /**
     * Comment topic id, -1 until loadTopicId's callback sets it; the comment list and sendComment
     * use whatever value it holds at the moment of the tap.
     */
    long topicId = -1;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_images_zoom;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // itemData comes from the intent's extras ("data"). Without extras it stays null, and the
        // image list and topic loading then fall back to their empty paths.
        if (savedInstanceState != null){
            itemData = (NewsItemData) savedInstanceState.getSerializable("data");
            // url and shareData come from the item. setShareData may replace shareData
            // later.
            url = itemData.getArtUrl();
            shareData = new NewsItemData();
            shareData.setArtUrl(url);
            GoActivityUtil.addScoreNomal(this, itemData);
        }
        // Created whether or not a bundle arrived, since loadTopicId and sendComment use
        // commentUtil, and the share button, onEvent and onActivityResult use shareUtil.
        commentUtil = CommentUtil.getInstance(this);
        shareUtil = new ShareUtil(this);
    }

    @Override
    public void initView() {
        root = (RelativeLayout) findViewById(R.id.layout);
        commentPopWindow = new CommentPopWindow(this);
        scroll_root = (RelativeLayout) findViewById(R.id.scroll_root);
        bottom_root = (LinearLayout) findViewById(R.id.bottom_root);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The title bar's own back control is hidden; back_bottom below finishes the activity
        // instead.
        titleBar.hideBack();
        back = (ImageView) findViewById(R.id.back_bottom);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        edit = (ImageView) findViewById(R.id.edit);
        num_icon = (ImageView) findViewById(R.id.num_icon);
        comment_num = (TextView) findViewById(R.id.comment_num);
        zan_b = (ImageView) findViewById(R.id.zan_b);
        zan_num = (TextView) findViewById(R.id.zan_num);
        collect_b = (ImageView) findViewById(R.id.collect_b);
        contentText = (TextView) findViewById(R.id.text_content);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        viewPager = (ListViewPager) findViewById(R.id.viewPager);
        adapter = new PhotoZoomAdapter(this);
        // The adapter starts empty here and is filled in initActions once the listeners exist.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initActions() {
        zan_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap only shows a toast; isDizan comes either from setDianzan or from an
                // earlier tap here.
                if (isDizan){
                    ToastUtil.showToast(ImagesZoomActivity.this, "您已经点过赞了", 0);
                    return;
                }
                // The counter and icon change right after doDianzan is called, and nothing here
                // waits for its outcome or reverts it. Example: a label of "12" becomes "13", and
                // an empty label becomes "1".
                presenter.doDianzan();
                isDizan = true;
                zan_num.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(zan_num.getText())){
                    zan_num.setText("" + (Long.valueOf(zan_num.getText().toString()) + 1));
                }else {
                    zan_num.setText("" + 1);
                }
                zan_b.setImageResource(R.drawable.but_like_a);
            }
        });
        // Disabled until setDianzan delivers the current like state, so isDizan is known before
        // any tap.
        zan_b.setClickable(false);

        collect_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user id, a tap opens the login screen instead of changing the
                // collection.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(ImagesZoomActivity.this))) {
                    // isCollect picks cancel or add; the flag and icon are not changed here, only
                    // in setCollect.
                    if (isCollect) {
                        presenter.cancelCollect();
                    } else {
                        presenter.doCollect();
                    }
                } else {
                    Intent intent1 = new Intent(ImagesZoomActivity.this, LoginActivity.class);
                    startActivity(intent1);
                }
            }
        });
        // Stays unclickable until setCollect reports the current state. Without that, isCollect
        // could choose the wrong action. The state is asked for only with a user logged in;
        // without one a tap opens the login screen.
        collect_b.setClickable(TextUtils.isEmpty(LoginSharedpreferences.getUserId(this)));

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment box is anchored to the root layout; sending goes through the
                // OnSendListener below.
                commentPopWindow.show(root);
            }
        });
        commentPopWindow.setOnSendListener(new CommentPopWindow.OnSendListener() {
            @Override
            public void onSend(String content) {
                // The user id is checked at send time. Nothing here clears the typed text before
                // the login screen opens.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(ImagesZoomActivity.this))) {
                    sendComment(content);
                } else {
                    Intent intent1 = new Intent(ImagesZoomActivity.this, LoginActivity.class);
                    startActivity(intent1);
                }
            }
        });

        num_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImagesZoomActivity.this, CommentListActivity.class);
                // topicId may still be -1 if loadTopicId has not returned yet.
                intent.putExtra("topicId", topicId);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setOnClickRightImgListener(new TitleBar.OnClickRightImgListener() {
            @Override
            public void onClickRightImg() {
                // Shares shareData, which is the URL-only item from initData until setShareData
                // replaces it; the JsEvent path in onEvent calls doShare with different first two
                // arguments.
                shareUtil.doShare(false, "", shareData);
            }
        });

        adapter.setCallBack(new PhotoZoomAdapter.ImageCallBack() {
            @Override
            public void onTap(boolean isShow) {
                // One flag drives all three overlays, so they show or hide together.
                titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
                scroll_root.setVisibility(isShow ? View.VISIBLE : View.GONE);
                bottom_root.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recaptions on each page change; the first page gets its caption from the
                // setText(0) call below.
                setText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (itemData != null && itemData.getImgList() != null && itemData.getImgList().size() > 0) {
            // The limit equals the image count, so pages are kept once built instead of being
            // released when scrolled away.
            viewPager.setOffscreenPageLimit(itemData.getImgList().size());
            adapter.refreshData(itemData.getImgList());
            setText(0);
        }else{
            // A missing item or an empty list gives the adapter an empty list, and no caption is
            // set.
            adapter.refreshData(new ArrayList<ImageItemData>());
        }

        // The presenter is built after the listeners are set up. The click listeners dereference
        // it, but the buttons only become clickable in setDianzan/setCollect (collect also while
        // logged out, when its tap opens the login screen), and the presenter calls those.
        presenter = new ImagesZoomPresenter(this, itemData,this);
        presenter.start();
        // The topic lookup runs only when there is an item; it fills topicId and the comment
        // count.
        loadTopicId();
    }

    private void setText(int position) {
        // Indexes imgList directly, so position must be a valid index; the callers pass 0 or the
        // selected page.
        String describe = itemData.getImgList().get(position).getDescribe();
        if (TextUtils.isEmpty(describe)){
            describe = "";
        }
        contentText.setText("");
        // Encoded spaces are turned into &nbsp; entities before Html.fromHtml parses the text.
        describe = describe.replaceAll("&#32;","&nbsp;");
        // "current/total" is drawn larger, the current index in red
        final Spannable span = new SpannableString((position + 1) + "/" + itemData.getImgList().size() + "  " + Html.fromHtml(describe));
        String indexCount = (position + 1) + "/" + itemData.getImgList().size();
        int index = ("" + (position + 1)).length();
        // The size span covers the whole counter: for "3/10", indexCount has length 4.
        span.setSpan(new AbsoluteSizeSpan(PhoneUtil.dip2px(this, 18)), 0, indexCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // index is the digit count of the 1-based position, 1 for "3/10" and 2 for "10/10", so
        // only the current number turns red.
        span.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The field is cleared at once, and the span is set on a later pass of the main thread's
        // message queue.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                contentText.setText(span);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to shareUtil, with no requestCode filtering here.
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

    private void loadTopicId() {
        if (itemData != null){
            commentUtil.loadTopic(itemData, new CommentUtil.CallBack() {
                @Override
                public void getIdSuccess(Object object) {
                    // Any other result type is ignored, leaving topicId at -1.
                    if (object instanceof TopicLoadResp){
                        TopicLoadResp topicLoadResp = (TopicLoadResp) object;
                        topicId = topicLoadResp.topic_id;
                        // A zero total leaves the counter's visibility as the layout set it.
                        if (topicLoadResp.cmt_sum != 0){
                            comment_num.setVisibility(View.VISIBLE);
                            comment_num.setText("" + topicLoadResp.cmt_sum);
                        }
                    }
                }
            });
        }
    }

    private void sendComment(String content) {
        // The dialog is local and is dismissed in both callbacks.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("评论发送中");
        progressDialog.show();
        // Uses topicId as it stands when the comment is sent.
        commentUtil.sendComment(this, topicId, content, 0, "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object t) {
                // Only success empties the comment box, so after an error the typed text stays for
                // another try.
                commentPopWindow.setContent("");
                progressDialog.dismiss();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        // JsEvent type 4 shares with the event's data and the first flag set to true. UserEvent
        // type 0 asks the presenter again for like and collect state, so the buttons follow the
        // current user.
        if(event instanceof JsEvent && event.type == 4){
            shareUtil.doShare(true, ((JsEvent) event).data, shareData);
        }else if (event instanceof UserEvent && event.type == 0) {
            presenter.getDianzan();
            presenter.getCollect();
        }
    }

    @Override
    public void pageStart() {

    }

    @Override
    public void pageComplete() {

    }

    @Override
    public void pageError() {
        // Page errors reuse the same error display as showError.
        showError();
    }

    @Override
    public void showError() {
        loadingView.showError();
    }

    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        // Hides the whole loading view instead of calling one of its own methods, unlike showError
        // and showLoading.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setDetail(NewsItemData itemData) {
        detailData = itemData;
    }

    @Override
    public void setShareData(NewsItemData itemData) {
        // Replaces the object that both share paths pass to doShare.
        shareData = itemData;
    }

    @Override
    public void setDianzan(CollectData data) {
        // Ends the disabled state set in initActions, so taps now act on the isDizan set below.
        zan_b.setClickable(true);
        isDizan = data.isLiked();
        // A zero count leaves zan_num as it was, keeping an earlier value or the layout default.
        if (data.getLikeCount() > 0) {
            zan_num.setVisibility(View.VISIBLE);
            zan_num.setText("" + data.getLikeCount());
        }
        if (isDizan) {
            zan_b.setImageResource(R.drawable.but_like_a);
        } else {
            zan_b.setImageResource(R.drawable.butlikeb);
        }
    }

    @Override
    public void setCollect(boolean isCollect) {
        // Ends the disabled state a logged-in user got in initActions; the tap handler now reads
        // the flag stored below.
        collect_b.setClickable(true);
        this.isCollect = isCollect;
        if (isCollect) {
            collect_b.setImageResource(R.drawable.but_collect_a);
        } else {
            collect_b.setImageResource(R.drawable.butcollect);
        }
    }
}
