/*
 * Lists push messages in a recycler view with pull-to-refresh and load-more. Every load goes
 * through getMessageDate with an offset equal to how many messages are already shown: offset 0
 * replaces the adapter's data, and any other offset appends. Success and failure both clear the
 * list's loading flag, finish the pull-to-refresh animation and dismiss the dialog.
 */
package cn.zalnetec.cloud.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.MessageListData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.MessageListAdapter;
import cn.zalnetec.cloud.ui.widget.SunNetRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessagePushActivity extends BaseLoadingActivity implements View.OnClickListener {

    private ImageView ivFallback;
    private SunNetRecyclerView lvMessage;

    private MessageListAdapter mMessageListAdapter;
    private LinearLayoutManager manager;
    /**
     * Last successful response; while it is null, errors are shown as a toast.
     */
    MessageListData listData;
    PtrClassicFrameLayout  ptr;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_push_message);

        ivFallback = (ImageView) findViewById(R.id.iv_fallback);

        lvMessage = (SunNetRecyclerView) findViewById(R.id.lv_message);

        mMessageListAdapter = new MessageListAdapter(this);

        ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr);

        manager = new LinearLayoutManager(this);

        lvMessage.setLayoutManager(manager);
        lvMessage.setAdapter(mMessageListAdapter);

        ivFallback.setOnClickListener(this);

        // Initial load uses offset 0 with refresh true, the only case that shows the dialog.
        getMessageDate(0, true);
    }

    @Override
    public void initActions() {

        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Pull-to-refresh reloads from offset 0, replacing the list, but without the
                // dialog.
                getMessageDate(0, false);
            }
        });

        lvMessage.setLoadMoreListener(new SunNetRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // The offset comes from the adapter's current size rather than page: with 20
                // messages loaded, the request starts at 20 and its result is appended.
                getMessageDate(mMessageListAdapter.getDataSize(), false);
            }
        });
    }

    /**
     * count is the number of messages already loaded and is sent as the request offset; refresh is
     * passed through and, together with count 0, decides whether the dialog appears.
     */
    private void getMessageDate(final int count, boolean refresh) {
        if (count == 0 && refresh) {
            showDialog();
        }

        NetWorkRoute.getInstance().getMessageList(this, count, refresh, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object entity) {
                listData = (MessageListData) entity;

                if (count == 0) {
                    mMessageListAdapter.refreshData(listData.getMessages(), listData.isMore());
                } else {
                    mMessageListAdapter.addData(listData.getMessages(), listData.isMore());
                }
                lvMessage.setCurrent_page(0);
                lvMessage.setLoading(false);
                ptr.refreshComplete();
                dismissDialog();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                lvMessage.setLoading(false);
                dismissDialog();
                ptr.refreshComplete();
                // Once any page has loaded, later errors keep the existing list and show no toast.
                if (listData == null) {
                    Toast.makeText(MessagePushActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fallback:
                finish();
                break;
        }

    }
}
