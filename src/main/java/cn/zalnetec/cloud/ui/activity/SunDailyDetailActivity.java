/*
 * Pages through a list of daily report entries, starting at the one whose url was passed in, and
 * shares the current page through a popup. initData takes the title, starting url, the list
 * (data1) and extra page data (data2) from the intent, and initView fills the pager from that list
 * and jumps to the url's position. The url and shareData fields follow the current page. Each page
 * change fetches share content for the new url, and each successful fetch stores it in shareData
 * and loads it into WXUtil. The share button shows the popup at once, and the position picked in
 * the popup is handed to WXUtil to send.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.PageData;
import cn.zalnetec.cloud.net.data.RibaoShareData;
import cn.zalnetec.cloud.net.data.SecondPageData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.SunDailyAdapter;
import cn.zalnetec.cloud.ui.util.WXUtil;
import cn.zalnetec.cloud.ui.widget.ShareSelectPopupWindow;

/**
 * 日报详情列表
 */
public class SunDailyDetailActivity extends BaseLoadingActivity {
    ViewPager viewPager;
    TextView title;
    String titleText;
    SecondPageData secondPageData;
    SunDailyAdapter adapter;
    int index;
    PageData data;
    RibaoShareData shareData;
    String url;
    ShareSelectPopupWindow window;
    View windowView;
    WXUtil wxUtil;
    ImageView share;
    ImageView back;
    ImageView close;
    RelativeLayout layout;
    int type;
    String mUrl;

    @Override

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleText = bundle.getString("title");
            url = bundle.getString("url");
            secondPageData = (SecondPageData) bundle.getSerializable("data1");
            data = (PageData) bundle.getSerializable("data2");
            // The starting page is the url's position in the list; indexOf gives -1 when the url
            // is not in it.
            index = secondPageData.getList().indexOf(url);
        }
        wxUtil = WXUtil.getInstance(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sun_daily_detail);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        close = (ImageView) findViewById(R.id.close);
        close.setVisibility(View.GONE);
        title.setText(titleText);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        layout = (RelativeLayout) findViewById(R.id.layout);
        share = (ImageView) findViewById(R.id.share);
        share.setVisibility(View.VISIBLE);
        windowView = LayoutInflater.from(this).inflate(R.layout.window_share_select, null);
        window = new ShareSelectPopupWindow(this, windowView);
        adapter = new SunDailyAdapter(this);
        viewPager.setAdapter(adapter);
        // The pager gets the same list the index was computed from, so index points at the
        // matching page.
        adapter.onRefrsh(secondPageData.getList(), 2, data);
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initActions() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes the share popup if it is open and leaves the screen only when
                // it is not.
                if (window.isShowing()) {
                    window.dismiss();
                } else {
                    finish();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxUtil.setSSOhandler();
                // With share content already fetched, it is loaded into WXUtil right away;
                // otherwise it is requested for the current url and loaded when it arrives, while
                // the popup is already showing.
                if (shareData != null) {
                    getShare(url, true);
                    window.show(layout);
                } else {
                    getShare(url, false);
                    window.show(layout);
                }
            }
        });
        window.setListener(new ShareSelectPopupWindow.ShareListener() {
            @Override
            public void onSharePosition(int position) {
                wxUtil.share(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The fetch uses the new page's url read straight from the list, and url is
                // updated for later share clicks; a failed fetch leaves shareData from the earlier
                // page.
                getShare(secondPageData.getList().get(position), false);
                url = secondPageData.getList().get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to WXUtil, which the share button prepares with
        // setSSOhandler before each share.
        wxUtil.handleOnActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same popup rule; returning true consumes the key so
        // the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && window.isShowing()) {
            window.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * With isDo true, fills the four share setups in WXUtil (setSinaContent, setShareContent,
     * shareWX, shareWXCircle) from the WeChat part of shareData, so shareData must already be set.
     * With isDo false, it fetches that data for url and then calls itself with true; errors are
     * ignored, so a failure changes nothing.
     */
    private void getShare(final String url, boolean isDo) {
        if (isDo) {
            wxUtil.setSinaContent(shareData.getRibaoShareWeiXinJson().getTitle(), shareData.getRibaoShareWeiXinJson().getLink());
            wxUtil.setShareContent(this, shareData.getRibaoShareWeiXinJson().getTitle(), shareData.getRibaoShareWeiXinJson().getImageUrl(), shareData.getRibaoShareWeiXinJson().getLink());
            wxUtil.shareWX(this, shareData.getRibaoShareWeiXinJson().getShareDesc(), shareData.getRibaoShareWeiXinJson().getTitle(), shareData.getRibaoShareWeiXinJson().getLink(), shareData.getRibaoShareWeiXinJson().getImageUrl());
            wxUtil.shareWXCircle(this, shareData.getRibaoShareWeiXinJson().getShareDesc(), shareData.getRibaoShareWeiXinJson().getTitle(), shareData.getRibaoShareWeiXinJson().getLink(), shareData.getRibaoShareWeiXinJson().getImageUrl());
        } else {
            NetWorkRoute.getInstance().getShareContent(this, url, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    shareData = (RibaoShareData) data;
                    getShare(url, true);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                }
            });
        }
    }
}
