/*
 * Shows a three-page pager of lists for one news column, with three radio buttons kept in step
 * with the pager. initView binds the views, then creates the presenter with the column data from
 * the arguments and starts it; results come back through pageStart, pageComplete, pageError and
 * refreshData. refreshData builds the pager adapter from the returned list and labels the buttons
 * from its page titles. A page-change listener checks the matching button, and the group listener
 * moves the pager when a button is checked. Tapping the loading view starts the presenter again.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.ui.adapter.CzlPagerAdapter;
import cn.zalnetec.cloud.ui.contract.ChaZiLiaoContract;
import cn.zalnetec.cloud.ui.presenter.ChaZiLiaoPresenter;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.widget.ListViewPager;

public class ChaZiliaoFragment extends BaseFragment implements ChaZiLiaoContract.View {

    RadioButton wxsy;
    RadioButton xsqk;
    RadioButton gmbx;
    private CzlPagerAdapter pagerAdapter;
    RadioGroup group;
    private ListViewPager viewPager;
    private NetErrorLoadingView loadingView;
    private NewsTypeItemData typeItemData;
    private ChaZiLiaoPresenter presenter;
    private int whichRadioColumn;

    /**
     * Packs the column data, index, columnId and radio column into the arguments; initData reads
     * back all of these except fragemntIndex.
     */
    public static ChaZiliaoFragment getInstance(int index,
                                                NewsTypeItemData data,
                                                String columnId,
                                                int whichRadioColumn) {
        ChaZiliaoFragment fragment = new ChaZiliaoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putInt("fragemntIndex", index);
        bundle.putInt("whichRadioColumn", whichRadioColumn);
        bundle.putString("columnId", columnId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_chaziliao;
    }

    @Override
    public void initData(Bundle bundle) {
        // Without arguments, typeItemData and columnId stay null and whichRadioColumn stays 0.
        if (bundle != null) {
            typeItemData = (NewsTypeItemData) bundle.getSerializable("data");
            // Falls back to -1 when the arguments lack this key.
            whichRadioColumn = bundle.getInt("whichRadioColumn", -1);
            columnId = bundle.getString("columnId");
        }
    }

    @Override
    public void initView() {
        gmbx = (RadioButton) findViewById(R.id.gmbx);
        xsqk = (RadioButton) findViewById(R.id.xsqk);
        wxsy = (RadioButton) findViewById(R.id.wxsy);
        group = (RadioGroup) findViewById(R.id.group);
        viewPager = (ListViewPager) findViewById(R.id.viewPager);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);

        // Created and started only after the views are bound, since the View callbacks use
        // loadingView, the pager and the buttons.
        presenter = new ChaZiLiaoPresenter(mContext, this, typeItemData);
        presenter.start();
    }

    @Override
    public void initActions() {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button to a fixed page: gmbx to 0, xsqk to 1 and wxsy to 2, the same
                // order used for the labels in refreshData.
                switch (checkedId) {
                    case R.id.gmbx:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.xsqk:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.wxsy:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the whole load, e.g. after pageError has shown the error state.
                presenter.start();
            }
        });
    }

    /**
     * Set in onDestroy so a refreshData that arrives after the fragment is destroyed leaves its
     * views alone.
     */
    private boolean isDestroy;


    private String columnId;

    @Override
    public void refreshData(NewsListData listData) {
        if (!isDestroy) {
            // A new adapter is built on every refresh, on the child fragment manager, and is given
            // the columnId and whichRadioColumn from the arguments.
            pagerAdapter = new CzlPagerAdapter(getChildFragmentManager(),
                    listData.getList(), columnId, whichRadioColumn);
            viewPager.setAdapter(pagerAdapter);
            // Labels the three buttons with page titles 0, 1 and 2, matching the page each button
            // selects.
            gmbx.setText(pagerAdapter.getPageTitle(0));
            xsqk.setText(pagerAdapter.getPageTitle(1));
            wxsy.setText(pagerAdapter.getPageTitle(2));

            viewPager.setCurrentItem(0);
            // A limit of 3 retains all three pages, so switching tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(3);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Mirrors the group listener in reverse; any position above 1 checks wxsy,
                    // e.g. position 2.
                    if (position == 0) {
                        gmbx.setChecked(true);
                    } else if (position == 1) {
                        xsqk.setChecked(true);
                    } else {
                        wxsy.setChecked(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    @Override
    public void pageStart() {
        loadingView.showLoading();
    }

    @Override
    public void pageComplete() {
        // Removes the loading view entirely once the load completes.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void pageError() {
        loadingView.showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read by refreshData to skip building the pager once the fragment is gone.
        isDestroy = true;
    }
}
