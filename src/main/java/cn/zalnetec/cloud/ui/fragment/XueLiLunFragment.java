/*
 * Shows a tab strip above a view pager whose pages come from a presenter, and awards score through
 * the presenter when a logged-in user changes page. initView creates the presenter, which
 * initActions then starts. The presenter reports back through pageStart, refreshData, pageComplete
 * and pageError. refreshData builds the pager adapter once and later only refreshes its list,
 * skipping all work after onDestroy. VideoEvents switch between the normal layout and a
 * full-screen layout, where the tabs are hidden and swiping is off.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.ui.adapter.OtherPagerAdapter;
import cn.zalnetec.cloud.ui.constant.MainConstants;
import cn.zalnetec.cloud.ui.contract.XueLiLunContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.VideoEvent;
import cn.zalnetec.cloud.ui.presenter.XueLiLunPresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.view.MainTabView;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.widget.ListViewPager;

import java.util.List;

public class XueLiLunFragment extends BaseFragment implements XueLiLunContract.View,ViewPager.OnPageChangeListener{
    private NetErrorLoadingView loadingView;//异常View
    private MainTabView mainTabView;
    private ListViewPager viewPager;
    int index;//第几项
    private XueLiLunPresenter presenter;
    private OtherPagerAdapter adapter;
    /**
     * Set in onDestroy and cleared in onResume, so presenter results that arrive after destruction
     * are ignored.
     */
    private boolean isDestroy;

    public static XueLiLunFragment getInstance(int index) {
        XueLiLunFragment fragment = new XueLiLunFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",index);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_xuell;
    }
    @Override
    public void initData(Bundle bundle) {
        // Without arguments, index stays 0.
        if(bundle!=null)
        index = bundle.getInt("index");
    }

    @Override
    public void initView() {
        // The presenter must exist before initActions calls start.
        presenter = new XueLiLunPresenter(mContext,this,index);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        mainTabView = (MainTabView) findViewById(R.id.main_tab);
        mainTabView.hidePlus();
        viewPager = (ListViewPager) findViewById(R.id.viewPager);
        // Lets onPageSelected update the tab color and award score.
        viewPager.addOnPageChangeListener(this);
        setPagerPadding(true);
    }

    @Override
    public void initActions() {
        presenter.start();
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据
                presenter.start();
            }
        });
    }

    @Override
    public void refreshData(List<NewsTypeItemData> list) {
        if(!isDestroy){
            // The adapter is created once with the XUELL type. Later results only replace its
            // list, but the pager and tab view are re-bound and the first tab highlighted each
            // time.
            if(adapter==null){
                adapter = new OtherPagerAdapter(getChildFragmentManager(),list,MainConstants.XUELL);
            }else{
                adapter.refreshData(list);
            }
            viewPager.setAdapter(adapter);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            mainTabView.setPager(viewPager);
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
        mainTabView.updateTabTextColor(position);
        // The tab color changes on every selection; score is added only when a login user id is
        // stored. For example, a logged-out user switching to page 2 only recolors tab 2.
        if (isCanAdd(mContext)) {
            presenter.addScore(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 是否可以进行增加积分的判断，即是否已经登陆
     */
    private static boolean isCanAdd(Context context) {
        return !TextUtils.isEmpty(LoginSharedpreferences.getUserId(context));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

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
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Ignored unless this page is user-visible and resumed. Type values other than 1 and 2
        // change nothing.
        if (event instanceof VideoEvent && getUserVisibleHint() && isResumed()) {
            if (event.type == 1) {//竖屏
                mainTabView.setVisibility(View.VISIBLE);
                viewPager.setNotTouchScoll(false);
                setPagerPadding(true);
            } else if (event.type == 2) {//全屏
                mainTabView.setVisibility(View.GONE);
                viewPager.setNotTouchScoll(true);
                setPagerPadding(false);
            }
        }
    }

    /**
     * 根据横竖屏更新界面布局
     *
     * @param potrait 是否是竖屏
     */
    private void setPagerPadding(boolean potrait) {
        // For example, if the status bar is 72 px and 48dp converts to 144 px, portrait on API 19
        // and up gives a 216 px top margin. The pager's parent must be a RelativeLayout for the
        // cast.
        if (potrait) {
            int paddingHeight = PhoneUtil.getStatusBarHeight(mContext, 25);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            if (Build.VERSION.SDK_INT >= 19) {
                layoutParams.topMargin = paddingHeight + PhoneUtil.dip2px(mContext, 48);
            } else {
                layoutParams.topMargin = 0 + PhoneUtil.dip2px(mContext, 48);
            }
            viewPager.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.topMargin = 0;
            viewPager.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }
}
