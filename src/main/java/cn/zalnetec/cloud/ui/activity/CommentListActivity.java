/*
 * Shows a paged list of comments for one topic, loaded through CommentUtil ten at a time, with
 * pull-to-refresh and load-more, and lets the user post a new comment from a popup. topicId,
 * isFromScore and showKeyBoard come from savedInstanceState in initData and must be set before
 * initView runs. initView uses the last two to choose between a titled layout with a header and
 * one with a bottom bar. The page field is shared by refresh, load-more and the network callback:
 * refresh resets it and each successful load advances it.
 */
package cn.zalnetec.cloud.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.CommentAdapter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.view.CommentPopWindow;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PtrDefaultHandler;
import cn.zalnetec.cloud.ui.widget.PtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;

public class CommentListActivity extends BaseTintActivity {

    ImageView no_Pl;
    /**
     * When true, the title bar and comment header are shown, the bottom bar is hidden, and the
     * title bar's right image opens the comment popup.
     */
    private boolean isFromScore;
    private RelativeLayout comment_head;
    private TitleBar titleBar;
    RelativeLayout root;
    ImageView back;
    ImageView edit;
    long topicId;
    /**
     * Zero-based count of pages loaded so far. The request sends page + 1.
     */
    int page;
    CommentUtil commentUtil;
    CommentPopWindow commentPopWindow;
    PullRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    CommentAdapter adapter;
    MainListPtrFrameLayout mPtr;
    private RelativeLayout bottom;
    private View footerView;
    private ProgressBar mProgressBar;
    private TextView tip;
    private boolean showKeyBoard;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(null != savedInstanceState){
            topicId = savedInstanceState.getLong("topicId");
            isFromScore = savedInstanceState.getBoolean("isFromScore");
            showKeyBoard = savedInstanceState.getBoolean("showKeyBoard");
        }
        commentUtil = CommentUtil.getInstance(CommentListActivity.this);
    }

    @Override
    public void initView() {
        no_Pl = (ImageView) findViewById(R.id.no_pl);
        root = (RelativeLayout) findViewById(R.id.layout);
        footerView = LayoutInflater.from(CommentListActivity.this).inflate(R.layout.footer_view,null);
        mProgressBar = (ProgressBar)footerView.findViewById(R.id.progress_bar);
        tip = (TextView)footerView.findViewById(R.id.text);
        edit = (ImageView) findViewById(R.id.edit);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        mPtr = (MainListPtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        commentPopWindow = new CommentPopWindow(CommentListActivity.this);
        linearLayoutManager = new LinearLayoutManager(CommentListActivity.this);
        adapter = new CommentAdapter(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        if(isFromScore){
            // titleBar is only looked up in this branch, so it stays null when isFromScore is
            // false. initActions guards its listener with the same flag.
            titleBar = (TitleBar) findViewById(R.id.title_bar);
            titleBar.setRightImg(R.drawable.score_comment);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle("评论墙");
            comment_head = (RelativeLayout) findViewById(R.id.comment_head);
            comment_head.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mPtr.getLayoutParams();
            // With the bottom bar gone, the list no longer needs space kept below it.
            layoutParams.bottomMargin = 0;
            if(showKeyBoard){
                // The popup is shown after a 150 ms post rather than directly inside initView.
                comment_head.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentPopWindow.show(root);
                    }
                },150);

            }
        }
        back = (ImageView) findViewById(R.id.back_bottom);
        if(!isFromScore){
            // On API 19 and later, pads the refresh layout down by the status bar height so the
            // list starts below it.
            if(android.os.Build.VERSION. SDK_INT >= 19){
                mPtr.setPadding(0,PhoneUtil.getStatusBarHeight(getApplicationContext(),25),0,0);
            }
        }
    }

    @Override
    public void initActions() {
        recyclerView.loadMoreComplete();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopWindow.show(root);
            }
        });
        commentPopWindow.setOnSendListener(new CommentPopWindow.OnSendListener() {
            @Override
            public void onSend(String content) {
                // Without a stored user id the comment is not sent and the login screen opens
                // instead. The popup text is left as typed.
                if(!TextUtils.isEmpty(LoginSharedpreferences.getUserId(CommentListActivity.this))){
                    sendComment(content);
                }else{
                    Intent intent = new Intent(CommentListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int position) {
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(getResources().getString(R.string.loading));
                // The request runs 200 ms after the loading footer text is set, and it uses the
                // value the page field has at that time.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCommentList(page,false);
                    }
                },200);

            }
        });
        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting from zero makes the callback replace the adapter data instead of
                // appending to it.
                page = 0;
                recyclerView.loadMoreComplete();
                getCommentList(page,false);
            }
        });
        if(isFromScore){
            titleBar.setOnClickRightImgListener(new TitleBar.OnClickRightImgListener() {
                @Override
                public void onClickRightImg() {
                    commentPopWindow.show(root);
                }
            });
        }
        // The first load passes 0 directly, and the page field only moves to 1 once that load
        // succeeds.
        getCommentList(0,true);
    }

    /**
     * The page parameter shadows the field. It decides in the callback whether to replace or
     * append, while CommentListActivity.this.page is what gets incremented. For example, the first
     * load requests page 1 and the field becomes 1; load-more then requests page 2 and the field
     * becomes 2; a pull refresh resets it to 0, requests page 1 again, and the field becomes 1.
     */
    private void getCommentList(final int page,boolean show) {
        Log.e("comm","=="+topicId);
        commentUtil.getCommentList(topicId,10,page+1, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                TopicCommentsResp model = (TopicCommentsResp)data;
                if(page == 0){
                    mPtr.refreshComplete();
                    adapter.refreshData(model.comments);
                    // A zero total on the first page hides the list and shows the empty-state
                    // image instead.
                    if(model.cmt_sum == 0){
                        mPtr.setVisibility(View.GONE);
                        no_Pl.setVisibility(View.VISIBLE);
                    }
                }else{
                    recyclerView.loadMoreComplete();
                    adapter.addData(model.comments);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                // Advanced only on success, so after an error the next load-more asks for the same
                // page again.
                CommentListActivity.this.page++;
            }
            @Override
            public void onError(ErrorConnectModel error) {
                // Ends whichever indicator started the request: refresh for page 0, load-more
                // otherwise.
                if(page == 0){
                    mPtr.refreshComplete();
                }else{
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void sendComment(String prrContent) {
        final ProgressDialog progressDialog = new ProgressDialog(CommentListActivity.this);
        progressDialog.setTitle("评论发送中");
        progressDialog.show();
        commentUtil.sendComment(this, topicId, prrContent, 0,"", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The popup text is cleared only on success, so a failed send keeps the typed
                // comment. The dialog is dismissed in both cases.
                commentPopWindow.setContent("");
                progressDialog.dismiss();

            }
            @Override
            public void onError(ErrorConnectModel error) {
                progressDialog.dismiss();
            }
        });
    }
}
