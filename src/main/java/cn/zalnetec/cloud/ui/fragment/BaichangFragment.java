/*
 * Hosts the category pager: it fetches the category list, builds one page and tab per category,
 * and posts NewsTouchEvent for menu taps and page changes. The first fetch runs 500 ms after
 * initActions, together with setting the tab font; tapping the error view retries it. listData
 * keeps the last successful list, so a failed retry shows the error view only when nothing has
 * loaded yet.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.NewsNavListData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.BaiChangAdapter;
import cn.zalnetec.cloud.ui.event.NewsTouchEvent;
import cn.zalnetec.cloud.ui.util.NewsTypeUtil;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

public class BaichangFragment extends BaseLoadingFragment {
    TextView titleView;
    ImageView topMenu;
    PagerSlidingTabStrip tabs;
    ViewPager viewPager;
    String title;
    BaiChangAdapter adapter;
    NetErrorLoadingView errorLoadingView;
    NewsNavListData listData;
    /**
     * Used only to delay the first load.
     */
    private Handler mHandler = new Handler();

    /**
     * initData reads the title without a null check on the arguments, so instances should come
     * from here.
     */
    public static BaichangFragment getInstance(String title) {
        BaichangFragment fragment = new BaichangFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        title = getArguments().getString("title");
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bai_chang, container, false);
    }

    @Override
    public void initView(View view) {
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        topMenu = (ImageView) view.findViewById(R.id.menu);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        errorLoadingView = (NetErrorLoadingView) view.findViewById(R.id.error_view);
    }

    @Override
    public void initActions() {
        topMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 signals a tap on the menu button.
                EventBus.getDefault().post(new NewsTouchEvent(1));
            }
        });

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Type 0 carries whether swiping is allowed: true only on the first page, so
                // selecting page 2 posts false.
                if (position == 0)
                    EventBus.getDefault().post(new NewsTouchEvent(0, true));
                else
                    EventBus.getDefault().post(new NewsTouchEvent(0, false));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        errorLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTypeList();
            }
        });
        // The tabs get their pager only when this fetch succeeds.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabs.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "msyh.ttf"), 0);
                getTypeList();
            }
        }, 500);
    }

    private void getTypeList() {
        errorLoadingView.showLoading();
        NetWorkRoute.getInstance().getBaiChangTypeList(mContext, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (NewsNavListData) data;
                // NewsTypeUtil gets the category list before the pager is built from the same
                // list.
                NewsTypeUtil.getInstance(mContext).init(listData.getList());
                // Each success builds a new adapter on the child fragment manager, since the pages
                // are fragments nested in this one.
                adapter = new BaiChangAdapter(getChildFragmentManager(), listData.getList());
                viewPager.setAdapter(adapter);
                tabs.setViewPager(viewPager);
                errorLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(ErrorConnectModel network) {
                // With no list loaded yet, the retryable error view stays; otherwise the existing
                // pages remain.
                if (listData == null)
                    errorLoadingView.showError();
                else
                    errorLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns 0 before the view exists.
     */
    public int getCurrent() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }
}
