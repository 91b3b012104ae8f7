/*
 * Sets up a chips-layout RecyclerView with a ChannelAdapter and a drag helper, then loads the
 * stored channels into it. Back doesn't finish the screen directly; it asks the adapter to close.
 * Only the event that closing posts, once it arrives in onEvent, saves the data and finishes.
 */
package cn.zalnetec.cloud.ui.widget.subscribe;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.BaseTintActivity;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.SubEvent;
import cn.zalnetec.cloud.ui.util.SubscribeUtil;
import cn.zalnetec.cloud.ui.view.TitleBar;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * The channel editor as a screen, on the stored channels. Closing it (back, or a tap on one of my
 * channels) posts the editor's SubEvent(1), which the news tab follows as it does for its own
 * panel; a changed list is stored here too.
 */
public class ChannelActivity extends BaseTintActivity {
    private ChannelAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle(getString(R.string.my_channel));
        titleBar.setOnclickBackListener(new TitleBar.OnclickBackListener() {
            @Override
            public void onClickBack() {
                onBackPressed();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The same ItemTouchHelper is attached here and handed to the adapter, which starts drags
        // with it on a long press.
        recyclerView.setLayoutManager(ChipsLayoutManager.newBuilder(this).setScrollingEnabled(true).build());
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemDragHelperCallback());
        touchHelper.attachToRecyclerView(recyclerView);
        adapter = new ChannelAdapter(this, touchHelper, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setSubData(SubscribeUtil.getSubscribeData(this));
    }

    @Override
    public void initActions() {
    }

    @Override
    public void onBackPressed() {
        // Page 0 with toGo false means no page switch is asked for. Finishing waits for the posted
        // event to come back.
        adapter.closeSubView(0, false);
    }

    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        // The base class sees the event first. Any SubEvent of type 1 ends this screen; its source
        // is not checked.
        super.onEvent(event);
        if (event instanceof SubEvent && event.type == 1) {
            if (((SubEvent) event).isChange()) {
                // Data is stored only when the adapter marked a change, so a plain close leaves
                // the saved data as it was.
                SubscribeUtil.saveSubscribeData(this, ((SubEvent) event).getData());
            }
            finish();
        }
    }
}
