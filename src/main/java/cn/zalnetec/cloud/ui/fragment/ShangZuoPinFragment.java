/*
 * Shows the news type pages for the index given to getInstance under a tab strip that never shows
 * its plus button. ShangZuoPinPresenter is built with that index in initView. It is started in
 * initActions and again whenever the loading/error view is tapped. It reports progress through
 * pageStart, pageComplete and pageError, and hands the page list to refreshData. refreshData binds
 * an OtherPagerAdapter tagged MainConstants.SHANGZP. VideoEvent types 1 and 2 show or hide the
 * tabs, allow or block swiping and reset the pager's top margin.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.ui.adapter.OtherPagerAdapter;
import cn.zalnetec.cloud.ui.constant.MainConstants;
import cn.zalnetec.cloud.ui.contract.ShangZuoPinContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.VideoEvent;
import cn.zalnetec.cloud.ui.presenter.ShangZuoPinPresenter;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.view.MainTabView;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.widget.ListViewPager;

import java.util.List;

public class ShangZuoPinFragment extends BaseFragment implements ShangZuoPinContract.View, ViewPager.OnPageChangeListener {

    private ShangZuoPinPresenter presenter;
    private NetErrorLoadingView loadingView;
    private MainTabView mainTabView;
    private ListViewPager viewPager;
    private OtherPagerAdapter adapter;
    int index;
    /**
     * Set in onDestroy and cleared in onResume; refreshData does nothing while it is true.
     */
    private boolean isDestroy;

    public static ShangZuoPinFragment getInstance(int index){
        ShangZuoPinFragment fragment = new ShangZuoPinFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_shangzp;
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
        // The presenter needs index, so it is built here after initData has restored it.
        presenter = new ShangZuoPinPresenter(mContext, this,index);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        mainTabView = (MainTabView) findViewById(R.id.main_tab);
        mainTabView.hidePlus();
        viewPager = (ListViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
        setPagerPadding(true);
    }

    @Override
    public void initActions() {
        presenter.start();
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
            }
        });
    }

    @Override
    public void refreshData(List<NewsTypeItemData> list) {
        if(!isDestroy){
            // The adapter is reused across reloads and fed the new list, then set again so the
            // pager rebinds to it.
            if(adapter == null) adapter = new OtherPagerAdapter(getChildFragmentManager(), list,MainConstants.SHANGZP);
            else adapter.refreshData(list);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            mainTabView.setPager(viewPager);
            // After each refresh the first tab is highlighted; no previous position is kept in
            // this fragment.
            mainTabView.updateTabTextColor(0);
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
        // Tab colour follows swipes only; the position is not stored.
        mainTabView.updateTabTextColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs each visibility change under the "fstate" tag.
        Log.e("fstate","resume_szpfragment" + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        isDestroy = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 事件处理
     * @param event
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Only the visible, resumed fragment reacts: type 1 restores tabs, swiping and margin,
        // type 2 hides tabs, blocks swiping and removes the margin.
        if(event instanceof VideoEvent
                && getUserVisibleHint()
                && isResumed()){
            if(event.type == 1){
                mainTabView.setVisibility(View.VISIBLE);
                viewPager.setNotTouchScoll(false);
                setPagerPadding(true);
            }else if(event.type == 2){
                mainTabView.setVisibility(View.GONE);
                viewPager.setNotTouchScoll(true);
                setPagerPadding(false);
            }
        }
    }


    /**
     * 根据横竖屏改变导航栏和轮播图之间的间距
     * @param potrait
     */
    private void setPagerPadding(boolean potrait) {
        if(potrait){
            // Portrait top margin on API 19+ is the status bar height plus 48dp in pixels; below
            // 19 it is the 48dp alone; landscape uses 0 so the pager reaches the top.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }
}
