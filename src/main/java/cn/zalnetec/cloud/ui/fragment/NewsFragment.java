/*
 * Shows the user's subscribed columns as swipeable pages under a tab strip, with a loading/error
 * view shown while NewsPresenter fetches them. The presenter is created in initView and started in
 * initActions. It reports back through pageStart, pageComplete and pageError, and through
 * refreshData, which keeps the SubscribeData and rebroadcasts it as SubEvent type 2. It also calls
 * showPager, which binds the columns. selectPosition keeps the chosen page across reloads.
 * EventBus events drive the rest: VideoEvent 1/2 show or hide the tabs, SubEvent 1 applies
 * subscription edits, SubEvent 3 replaces the data, and UserEvent 0/1 reload the subscriptions.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.net.data.SubscribeItemData;
import cn.zalnetec.cloud.ui.adapter.MainPagerAdapter;
import cn.zalnetec.cloud.ui.constant.MainConstants;
import cn.zalnetec.cloud.ui.contract.NewsContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.SubEvent;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.event.VideoEvent;
import cn.zalnetec.cloud.ui.presenter.NewsPresenter;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.view.MainTabView;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.widget.ListViewPager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsFragment extends BaseFragment implements NewsContract.View,ViewPager.OnPageChangeListener {

    private NewsPresenter presenter;
    private NetErrorLoadingView loadingView;
    private MainTabView mainTabView;
    private ListViewPager viewPager;
    private MainPagerAdapter adapter;
    int index;
    /**
     * Set in onDestroy and cleared in onResume; while it is true, showPager ignores results
     * arriving from the presenter.
     */
    private boolean isDestroy;
    /**
     * Filled by refreshData; manageCloseSub clears and refills its two column lists in place
     * without a null check, so refreshData must have run before a changed SubEvent type 1 arrives.
     */
    private SubscribeData mData;

    public static NewsFragment getInstance(int index, String link){
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // BaseFragment hands in the arguments, so index is the one getInstance put there.
        if(savedInstanceState != null){
            index = savedInstanceState.getInt("index");
        }
    }

    @Override
    public void initView() {
        presenter = new NewsPresenter(mContext,this);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        mainTabView = (MainTabView) findViewById(R.id.main_tab);
        mainTabView.setTab_bgImg();
        // Only the SHUAXW tab keeps the plus button; tapping it posts SubEvent type 0 with the
        // current mData, which is still null if nothing has loaded yet.
        if(index != MainConstants.SHUAXW){
            mainTabView.hidePlus();
        }else {
            mainTabView.setOnTopClickListener(new MainTabView.OnTopClickListener() {
                @Override
                public void onClick() {
                    SubEvent event = new SubEvent(0);
                    event.setData(mData);
                    EventBus.getDefault().post(event);
                }
            });
        }
        viewPager = (ListViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
        // Start in the portrait layout so the pager sits below the tab strip.
        setPagerPadding(true);
    }

    @Override
    public void initActions() {
        // The same start call is the retry action, so tapping the loading/error view repeats the
        // whole load.
        presenter.start();
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
            }
        });
    }

    /**
     * 根据横竖屏改变导航栏和轮播图之间的间距
     * @param potrait
     */
    private void setPagerPadding(boolean potrait) {
        if(potrait){
            // Portrait top margin on API 19+ is the status bar height plus 48dp in pixels; below
            // 19 it is the 48dp alone; landscape sets it to 0 so the pager reaches the top.
            int paddingHeight = PhoneUtil.getStatusBarHeight(mContext,25);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            //SDK 19 及以上额外留出状态栏高度
            if(Build.VERSION.SDK_INT >= 19){
                layoutParams.topMargin = paddingHeight + PhoneUtil.dip2px(mContext, 48);
            }else {
                layoutParams.topMargin = 0x00000000 + PhoneUtil.dip2px(mContext, 48);
            }
            viewPager.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.topMargin = 0x00000000;
            viewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * 保存用户订阅栏目数据并发送通知
     * @param data source
     */
    @Override
    public void refreshData(SubscribeData data) {
        mData = data;
        SubEvent event = new SubEvent(2);
        event.setData(mData);
        EventBus.getDefault().post(event);
    }

    /**
     * 加载viewPager
     * @param list
     */
    @Override
    public void showPager(List<SubscribeItemData> list) {
        // A null list or a destroyed fragment leaves the current pages untouched.
        if(!isDestroy && list != null){
            if(mainTabView.getVisibility() != View.VISIBLE){
                mainTabView.setVisibility(View.VISIBLE);
            }
            if(viewPager.getVisibility() != View.VISIBLE){
                viewPager.setVisibility(View.VISIBLE);
            }
            // The adapter is reused across reloads and fed the new list, then set again so the
            // pager rebinds to it.
            if(adapter == null) adapter = new MainPagerAdapter(getChildFragmentManager(), list);
            else adapter.refreshData(list);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            mainTabView.setPager(viewPager);
            // Clamps the remembered page: with 3 columns and selectPosition 5, 3 < 6 so it falls
            // back to 0; selectPosition 2 passes because 3 < 3 is false.
            if(list.size() < selectPosition + 1) selectPosition = 0;
            viewPager.setCurrentItem(selectPosition,false);

            // Highlight the tab for the restored page here as well, not only when onPageSelected
            // fires.
            mainTabView.updateTabTextColor(selectPosition);
        }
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mainTabView.updateTabTextColor(position);
        // Remembered so a later showPager or manageCloseSub can return to this page.
        selectPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int selectPosition;

    /**
     * 处理取消或添加订阅栏目的逻辑
     * @param data
     * @param pageToGo
     * @param isResume
     */
    private void manageCloseSub(SubscribeData data, int pageToGo, boolean isResume, boolean isChanged){
        // When subscriptions changed, the target page is pageToGo if isResume is set and 0
        // otherwise; editSub is sent to the presenter, mData takes over data's lists, and the
        // pager is rebuilt.
        if(isChanged){
            if(isResume) selectPosition = pageToGo;
            else selectPosition = 0;
            presenter.editSub(data);
            mData.getSubColumn().clear();
            mData.getNoSubColumn().clear();
            mData.getSubColumn().addAll(data.getSubColumn());
            mData.getNoSubColumn().addAll(data.getNoSubColumn());
            showPager(mData.getSubColumn());
        }else {
            // With nothing changed, the pager only moves when isResume is set and pageToGo differs
            // from the current page.
            if(isResume) {
                if(selectPosition != pageToGo){
                    selectPosition = pageToGo;
                    viewPager.setCurrentItem(selectPosition,false);
                    mainTabView.updateTabTextColor(selectPosition);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isDestroy = false;
    }

    /**
     * 事件处理
     * @param event
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Only the visible, resumed fragment reacts to VideoEvent: type 1 restores the tabs,
        // swiping and margin, and type 2 hides the tabs, blocks swiping and drops the margin.
        if(event instanceof VideoEvent && getUserVisibleHint() && isResumed()){
            if(event.type == 1){
                mainTabView.setVisibility(View.VISIBLE);
                viewPager.setNotTouchScoll(false);
                setPagerPadding(true);
            }else if(event.type == 2){
                mainTabView.setVisibility(View.GONE);
                viewPager.setNotTouchScoll(true);
                setPagerPadding(false);
            }
        }else if(event instanceof SubEvent
                && event.type == 1){
            manageCloseSub(((SubEvent) event).getData(),
                    ((SubEvent) event).getPageToGo(),
                    ((SubEvent) event).isToGo(),
                    ((SubEvent) event).isChange());
        }else if(event instanceof UserEvent
                && (event.type == 0
                    || event.type == 1)){
            // UserEvent types 0 and 1 both reload the subscriptions through the presenter.
            presenter.loadSubData();
        }
        else if(event instanceof SubEvent && event.type == 3) {
            // refreshData stores the data and reposts it as type 2; the subscribed columns are
            // then bound to the pager.
            refreshData(((SubEvent) event).getData());
            showPager(((SubEvent) event).getData().getSubColumn());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }
}
