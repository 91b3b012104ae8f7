/*
 * Lists the user's video uploads in a RecyclerView as the view side of MyVideoContract.
 * MyVideoPresenter, started in initView, drives the loading view through pageStart, pageComplete
 * and pageError, and passes local items in through setLocalData. Upload progress arrives as
 * UpVideoEvent and is applied to rows by task id. Deleting a row sends its id and old URL to the
 * presenter and then removes the row from the adapter. On destroy the presenter is released and
 * the adapter's saveRate is called.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.VideoItemData;
import cn.zalnetec.cloud.ui.adapter.MyVideoAdapter;
import cn.zalnetec.cloud.ui.contract.MyVideoContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.UpVideoEvent;
import cn.zalnetec.cloud.ui.presenter.MyVideoPresenter;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;

import java.util.List;

/**
 * @detail 我的视频上传
 */
public class MyVideoActivity extends BaseTintActivity implements MyVideoContract.View {

    private MyVideoPresenter presenter;
    private RecyclerView recyclerView;
    private TitleBar titleBar;
    private MyVideoAdapter adapter;
    private NetErrorLoadingView loadingView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is set up first so setLocalData has a target if start delivers data straight
        // away.
        presenter = new MyVideoPresenter(this, this);
        presenter.start();
    }

    @Override
    public void initActions() {
        adapter.setOnDeleteListener(new MyVideoAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                // getChildAdapterPosition gives -1 (RecyclerView.NO_POSITION) when the view is no
                // longer bound to a position, for example while it is being animated out.
                int position = recyclerView.getChildAdapterPosition(view);
                if (position != -1) {
                    // The id and URL are looked up by position, so they must be read before
                    // deleteData shifts the rows.
                    presenter.deleteItem(adapter.getContriIdByPosition(position), adapter.getOldurlByPosition(position));
                    adapter.deleteData(position);
                }
            }
        });
    }

    @Override
    public void pageStart() {
        loadingView.showLoading();
    }

    @Override
    public void pageComplete() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void pageError() {
        loadingView.showError();
    }

    @Override
    public void setLocalData(List<VideoItemData> videoData) {
        adapter.refreshData(videoData);
    }

    @Override
    public void setNetData() {

    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof UpVideoEvent) {
            // Type 0 is a progress update, 2 is a finished upload and 3 is a failed one; any other
            // type is ignored here.
            switch (event.type) {
                //进度更新
                case 0:
                    adapter.refreshStatus(((UpVideoEvent) event).taskId, ((UpVideoEvent) event).rate,((UpVideoEvent) event).nRet);
                    break;
                //上传完毕
                case 2:
                    adapter.changeFinishView(((UpVideoEvent) event).taskId, ((UpVideoEvent) event).downloadUrl);
                    break;
                //上传失败
                case 3:
                    adapter.deleteErrorTask(((UpVideoEvent) event).taskId);
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Called after the presenter is released so the rates are saved as the screen last showed
        // them.
        adapter.saveRate();
    }
}
