/*
 * Shows a topic's news list: a banner image header over a paged list with pull-to-refresh and
 * load-more, all fed from one link taken from the item passed in the intent. getData requests a
 * page for that link; page 0 replaces the rows and sets the banner, and higher pages append.
 * listData holds the latest successful response, and its isMore flag decides whether load-more
 * fetches again. Tapping an item opens a live, topic, detail or H5 screen, each given the item
 * plus the same type and typeId this screen received.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.NewsListAdapter;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TopBackBar;
import cn.zalnetec.cloud.ui.widget.FuncRecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 专题列表
 */
public class TopicNewsListActivity extends BaseLoadingActivity {
    FuncRecyclerView recyclerView;
    NewsListAdapter adapter;
    TopBackBar topBar;
    NewsListData listData;
    PtrClassicFrameLayout ptrFrameLayout;
    NetErrorLoadingView errorLoadingView;
    LinearLayoutManager manager;
    NewsListItemData data;
    private SimpleDraweeView headView;
    String type;
    String typeId;
    String link;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = (NewsListItemData) bundle.getSerializable("data");
            type = bundle.getString("type");
            typeId = bundle.getString("typeId");
            // Every request from this screen uses this link, taken from the passed item's art url.
            link = data.getArtUrl();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_topic_news_list);
        topBar = (TopBackBar) findViewById(R.id.titleView);
        topBar.setTitle_layoutBackground();
        topBar.setTitleText("");
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        recyclerView = (FuncRecyclerView) findViewById(R.id.recyclerView);
        headView = new SimpleDraweeView(this);
        // Aspect ratio 5 makes the banner five times as wide as it is tall, e.g. 200 px high on a
        // 1000 px wide list.
        headView.setAspectRatio(5.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(params);
        recyclerView.addHeaderView(headView);
        manager = new LinearLayoutManager(this);
        adapter = new NewsListAdapter(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        errorLoadingView = (NetErrorLoadingView) findViewById(R.id.error_view);
    }

    @Override
    public void initActions() {
        // The first load passes true, so a loading view is shown and any old listData is dropped;
        // pull-to-refresh below passes false and keeps the list on screen while page 0 reloads.
        getData(true, 0);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(false, 0);
            }
        });
        recyclerView.setLoadMoreListener(new FuncRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Load more only runs when the last response says more pages exist; before the
                // first response (listData null) the list's first layout asks too, and waits.
                if (listData != null && listData.isMore()) {
                    adapter.loading(recyclerView);
                    getData(false, page);
                }
            }
        });
        adapter.setOnItemClickListener(new NewsListAdapter.onItemClickListener() {
            @Override
            public void onClickItem(int position, NewsListItemData data) {
                // Live items go to LiveActivity. Items with an empty url go to another
                // TopicNewsListActivity when newsType is 2 or 3, otherwise to NewsDetailActivity.
                // Items with a url open H5GameActivity.
                if (data.isLive()) {
                    Intent intent = new Intent(TopicNewsListActivity.this, LiveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    bundle.putString("type", type);
                    bundle.putString("typeId", typeId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(data.getUrl())) {
                        Intent intent;
                        if (data.getNewsType() == 2 || data.getNewsType() == 3) {
                            intent = new Intent(TopicNewsListActivity.this, TopicNewsListActivity.class);
                        } else {
                            intent = new Intent(TopicNewsListActivity.this, NewsDetailActivity.class);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        bundle.putString("type", type);
                        bundle.putString("typeId", typeId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TopicNewsListActivity.this, H5GameActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        bundle.putString("type", type);
                        bundle.putString("typeId", typeId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * isDoLocal is passed unchanged to the request; when true it also shows the loading view and
     * clears listData first.
     */
    private void getData(boolean isDoLocal, final int page) {
        if (isDoLocal) {
            errorLoadingView.showLoading();
            if (listData != null) {
                // Clearing listData makes onError treat a failed first load as having no data, so
                // the full error view appears instead of an empty list.
                listData = null;
            }
        }
        NetWorkRoute.getInstance().getAppProjectNewsList(this, link, page, isDoLocal, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (NewsListData) data;
                // Page 0 replaces and later pages append, e.g. after pages 0 to 2 are loaded,
                // pull-to-refresh fetches page 0 and refreshData replaces every row, while
                // load-more of page 3 adds rows with addData.
                if (page == 0) {
                    // The banner changes only when the response has a logo path, so an empty one
                    // keeps the current image.
                    if (!TextUtils.isEmpty(listData.getLogoFile())) {
                        headView.setImageURI(Uri.parse(listData.getLogoFile()));
                    }
                    adapter.refreshData(listData.getList(), listData.isMore(), false);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    adapter.addData(listData.getList(), listData.isMore(), false);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                dismissDialog();
                errorLoadingView.setVisibility(View.GONE);
                recyclerView.setLoading(false);
                recyclerView.setVisibility(View.VISIBLE);
                // The page number is stored only on success, so a failed page is requested again.
                recyclerView.setCurrent_page(page);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // With no data yet, the error is shown as a toast and the error view replaces the
                // list; once data is loaded, a failed refresh or load-more keeps the current list
                // and only hides the error view.
                if (listData == null) {
                    Toast.makeText(TopicNewsListActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    errorLoadingView.showError();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    errorLoadingView.setVisibility(View.GONE);
                }
                // Both outcomes end the loading state and the pull-to-refresh animation, so a
                // later refresh or load-more can start again.
                recyclerView.setLoading(false);
                ptrFrameLayout.refreshComplete();
            }
        });
    }
}
