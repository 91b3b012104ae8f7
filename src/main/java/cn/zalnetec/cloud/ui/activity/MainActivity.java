/*
 * Runs the app's main screen, which switches tabs inside one fragment container and reacts to
 * app-wide events. Bottom-bar clicks go through FindFragmentUtil, which holds the current tab
 * index; a click on a new tab swaps the fragment and posts a RadioSwitchEvent, and a repeat click
 * on some tabs posts a FreshEvent instead. onEvent receives posted events to show or hide the
 * channel-subscription overlay, hide the bottom bar, and run share or copy actions. The share path
 * is ordered: a ShareEvent creates shareData and shows the dialog, getDetail fetches share
 * details, and setDetailData completes shareData and shares it. The lifecycle methods start and
 * stop push, dial login and upload monitoring.
 */
package cn.zalnetec.cloud.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.net.source.TabSource;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.net.util.UpdateUtil;
import cn.zalnetec.cloud.ui.constant.MainConstants;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.FreshEvent;
import cn.zalnetec.cloud.ui.event.RadioSwitchEvent;
import cn.zalnetec.cloud.ui.event.ShareEvent;
import cn.zalnetec.cloud.ui.event.SubEvent;
import cn.zalnetec.cloud.ui.event.TheoryEvent;
import cn.zalnetec.cloud.ui.event.VideoEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.ScoreEnum;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.DialUtil;
import cn.zalnetec.cloud.ui.util.FindFragmentUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.TabThemeManager;
import cn.zalnetec.cloud.ui.util.ZhiboUpUtil;
import cn.zalnetec.cloud.ui.widget.subscribe.ChannelAdapter;
import cn.zalnetec.cloud.ui.widget.subscribe.ItemDragHelperCallback;
import cn.jpush.android.api.JPushInterface;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.utils.CallAudioPlayer;
import com.zxinsight.mlink.annotation.MLinkDefaultRouter;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

@MLinkDefaultRouter
public class MainActivity extends BaseTintActivity implements View.OnClickListener {

    private FrameLayout bottom;
    private ImageView bottom_xiaoming;
    private RadioButton shuaxw;
    /**
     * Index of the displayed tab, starting on the news tab; it is reloaded from fragmentSetUtil
     * before each use, because setFragment changes the tab without writing back here.
     */
    private int currentIndex = MainConstants.SHUAXW;
    private FindFragmentUtil fragmentSetUtil;
    private ShareUtil shareUtil;
    /**
     * Item being shared; a ShareEvent sets it to an object holding only the article URL, and
     * setDetailData fills in the rest, so setDetailData needs a ShareEvent to have come first.
     */
    private NewsItemData shareData;
    /**
     * Created once, on the first ShareEvent, then reused; the getDetail callbacks dismiss it on
     * success and on error alike.
     */
    ProgressDialog progressDialog;
    private int jumpcode;

    private ChannelAdapter adapter;

    private RelativeLayout sublayout;
    private RecyclerView sub_view;
    private ImageView sub_close;
    /**
     * True between onResume and onPause; while false, onEvent ignores TheoryEvent share and copy
     * requests.
     */
    private boolean isTop = true;

    private DialUtil dialUtil;

    private String TAG = "Mainactivity";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The jump is handled only when the bundle has a "jumpcode" entry; a missing key reads as
        // -1 and nothing opens, and codes other than 1, 2 and 3 are ignored.
        if(savedInstanceState != null){
            this.jumpcode = savedInstanceState.getInt("jumpcode", -1);
            if(jumpcode != -1){
                if(this.jumpcode == 1){//推送新闻
                    TreeSource source = new TreeSource(this);
                    //推送文章加积分
                    source.addScore(ScoreEnum.PUSH, "阅读推送新闻");
                    Intent intent = new Intent(this, NewsDetailActivity.class);
                    // The whole bundle is forwarded as extras, so the detail screen receives the
                    // same keys this bundle carries.
                    intent.putExtras(savedInstanceState);
                    startActivity(intent);
                }else if(this.jumpcode == 2){
                    Intent intent = new Intent(this, NewsDetailActivity.class);
                    intent.putExtras(savedInstanceState);
                    startActivity(intent);
                }else if(jumpcode == 3){
                    // Code 3 expects the "data" entry to hold a NewsItemData, which GoActivityUtil
                    // uses to pick and open a screen.
                    Serializable data = savedInstanceState.getSerializable("data");
                    GoActivityUtil.goActivity(this, (NewsItemData) data);
                }
            }
        }
    }

    @Override
    public void initView() {
        bottom = (FrameLayout) findViewById(R.id.bottom);
        bottom_xiaoming = (ImageView) findViewById(R.id.xiaoming);
        shuaxw = (RadioButton) findViewById(R.id.sxw_bt);
        sublayout = (RelativeLayout) findViewById(R.id.subscribe_layout);
        sub_view = (RecyclerView) sublayout.findViewById(R.id.sub_recyclerview);
        sub_close = (ImageView) sublayout.findViewById(R.id.sub_close);
    }

    /**
     * 打开客户端加积分
     */
    private void checkScore() {
        TreeSource source = new TreeSource(this);
        source.addScore(ScoreEnum.OPENAPP, "打开客户端");
    }

    /**
     * 获取主题
     */
    private void checkTheme(){
        TabSource source=new TabSource(this);
        source.getTheme();
    }

    @Override
    public void initActions() {
        // Restores the tab saved under "index" by onSaveInstanceState; with no saved state, the
        // news tab stays selected.
        if (null != savedInstanceState) {
            currentIndex = savedInstanceState.getInt("index", MainConstants.SHUAXW);
        }
        //获取主题
        checkTheme();

        //初始化fragmentSetUtil
        fragmentSetUtil= new FindFragmentUtil();
        // The fragment host starts on the restored tab (the news tab on a first start) and its
        // button, in tab order in the bar, is checked to match.
        fragmentSetUtil.initFragment(this, R.id.mainFragment, currentIndex);
        ((RadioButton) ((ViewGroup) shuaxw.getParent()).getChildAt(currentIndex)).setChecked(true);

        // The close button asks the adapter to close the overlay; the adapter itself is built in
        // initSubView at the end of this method.
        sub_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.closeSubView(-1, false);
            }
        });

        shareUtil = new ShareUtil(this);//分享模块工具
        UpdateUtil.getInstance().checkUpdate(this, false);
        cyLogin();//畅言登录

        ZhiboUpUtil.getInstance().init(true);//直播上传视频中途检测
        ZhiboUpUtil.getInstance().getToken();//直播上传token
        checkScore();
        initSubView();
    }

    /**
     * Lays out channel chips in a wrapping, scrollable layout. The ItemTouchHelper is attached to
     * the list and also handed to the adapter, so channels can be dragged under the rules of
     * ItemDragHelperCallback.
     */
    private void initSubView() {
        ChipsLayoutManager manager = ChipsLayoutManager.newBuilder(this)
                .setScrollingEnabled(true).build();
        sub_view.setLayoutManager(manager);
        int spanCount = 32;
        int spacing = 38;
        sub_view.addItemDecoration(new SpacingItemDecoration(spanCount, spacing));
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(sub_view);
        //创建Adapter
        adapter = new ChannelAdapter(this, touchHelper, sub_view);
        sub_view.setAdapter(adapter);
    }

    /**
     * Copies the fetched share title, link and icon onto shareData, which already holds the
     * article URL, then shares directly without asking for a share type.
     */
    public void setDetailData(NewsItemData newNewsItemData) {
        shareData.setSharetitle(newNewsItemData.getSharetitle());
        shareData.setLink(newNewsItemData.getLink());
        shareData.setIconUrl(newNewsItemData.getIconUrl());
        shareUtil.doShare(false, "", shareData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Branches are checked in order and at most one runs. SubEvent type 0 with data fills and
     * shows the overlay, type 1 hides it, and type 2 replaces its data without changing
     * visibility. VideoEvent type 1 shows the bottom bar and type 2 hides it. TheoryEvent types 1,
     * 2 and 3 share directly, share with the chosen share type, or copy. Any other type does
     * nothing.
     */
    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        if (baseEvent instanceof SubEvent && baseEvent.type == 0) {
            if (((SubEvent) baseEvent).getData() != null) {
                adapter.setSubData(((SubEvent) baseEvent).getData());
                // Raises the overlay above the fragment container before it is made visible.
                sublayout.bringToFront();
                sublayout.setVisibility(View.VISIBLE);
            }
        } else if (baseEvent instanceof ShareEvent) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("加载中");
                // Not cancelable, so the dialog stays up until a getDetail callback dismisses it.
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            shareData = new NewsItemData();
            shareData.setArtUrl(((ShareEvent) baseEvent).data.getArtUrl());
            getDetail(((ShareEvent) baseEvent).data);
        }else if(baseEvent instanceof VideoEvent){
            if(baseEvent.type == 1){
                bottom.setVisibility(View.VISIBLE);
                bottom_xiaoming.setVisibility(View.VISIBLE);
            }else if(baseEvent.type == 2){
                bottom.setVisibility(View.GONE);
                bottom_xiaoming.setVisibility(View.GONE);
            }
        }else if(baseEvent instanceof SubEvent && baseEvent.type == 1){
            sublayout.setVisibility(View.GONE);
        }else if(baseEvent instanceof SubEvent && baseEvent.type == 2){
            adapter.setSubData(((SubEvent) baseEvent).getData());
        }else if(baseEvent instanceof TheoryEvent && isTop){
            if(baseEvent.type == 1){
                //直接分享
                shareData = ((TheoryEvent) baseEvent).data;
                shareUtil.doShare(false, "", shareData);
            }else if (baseEvent.type == 2){
                //选择形式后,分享
                shareData = ((TheoryEvent) baseEvent).data;
                shareUtil.doShare(true, ((TheoryEvent) baseEvent).shareType, shareData);
            }else if(baseEvent.type == 3){
                //复制
                shareData = ((TheoryEvent) baseEvent).data;
                shareUtil.doCopy(shareData);
            }
        }
    }

    public void getDetail(NewsItemData data){
        NewsSource ns = new NewsSource(this);
        // The type sent is "live" only when the tag text is exactly "直播"; any other tag, and an
        // empty or null tag, gives "news".
        String artType = "news";
        if(!TextUtils.isEmpty(data.getTagText())){
            if(data.getTagText().equals("直播")){
                artType = "live";
            }else{
                artType = "news";
            }
        }
        ns.getNewShareJson(data.getArticleId(), data.getArtUrl(), artType, data.getTitle(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                progressDialog.dismiss();
                // The success result is cast to ShareData, and its inner item goes to
                // setDetailData.
                ShareData shareData = (ShareData)data;
                setDetailData(shareData.getShareData());
            }

            @Override
            public void onError(ErrorConnectModel error) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the index again from fragmentSetUtil, because the field can hold the tab from
        // before the last switch.
        currentIndex = fragmentSetUtil.getcurrentIndex();
        outState.putInt("index", currentIndex);
    }

    @Override
    public void onClick(View v) {
        // The index is taken before the switch below. On the news, live and exhibition tabs,
        // clicking the tab already shown posts a FreshEvent with that index; clicking any other
        // tab switches to it and posts a RadioSwitchEvent with the new index.
        currentIndex = fragmentSetUtil.getcurrentIndex();
        switch (v.getId()) {
            case R.id.sxw_bt://刷新闻
                if (currentIndex != MainConstants.SHUAXW) {
                    fragmentSetUtil.setFragment(this, MainConstants.SHUAXW, R.id.mainFragment);
                    EventBus.getDefault().post(new RadioSwitchEvent(0, fragmentSetUtil.getcurrentIndex()));
                } else {

                    FreshEvent event = new FreshEvent(0, fragmentSetUtil.getcurrentIndex());
                    EventBus.getDefault().post(event);
                }
                break;
            case R.id.kzb_bt://看正播
                if (currentIndex != MainConstants.KANZB) {
                    fragmentSetUtil.setFragment(this, MainConstants.KANZB, R.id.mainFragment);
                    EventBus.getDefault().post(new RadioSwitchEvent(0, fragmentSetUtil.getcurrentIndex()));
                } else {
                    FreshEvent event = new FreshEvent(0, fragmentSetUtil.getcurrentIndex());
                    EventBus.getDefault().post(event);
                }
                break;
            case R.id.xiaoming_bt://ai
                if (currentIndex != MainConstants.XIAOM) {
                    // Points are added each time the user switches to this tab, not on repeat
                    // clicks. Repeat clicks on this tab and on the theory tab do nothing.
                    TreeSource source = new TreeSource(this);
                    source.addScore(ScoreEnum.AINEWS, "与小明互动");
                    fragmentSetUtil.setFragment(this, MainConstants.XIAOM, R.id.mainFragment);
                    EventBus.getDefault().post(new RadioSwitchEvent(0, fragmentSetUtil.getcurrentIndex()));
                }
                break;
            case R.id.xll_bt://学理论
                if (currentIndex != MainConstants.XUELL) {
                    fragmentSetUtil.setFragment(this, MainConstants.XUELL, R.id.mainFragment);
                    EventBus.getDefault().post(new RadioSwitchEvent(0, fragmentSetUtil.getcurrentIndex()));
                }
                break;
            case R.id.szp_bt://赏展频
                if (currentIndex != MainConstants.SHANGZP) {
                    fragmentSetUtil.setFragment(this, MainConstants.SHANGZP, R.id.mainFragment);
                    EventBus.getDefault().post(new RadioSwitchEvent(0, fragmentSetUtil.getcurrentIndex()));
                } else {
                    FreshEvent event = new FreshEvent(0, fragmentSetUtil.getcurrentIndex());
                    EventBus.getDefault().post(event);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Two back presses within waitTime milliseconds close the screen. For example, a press at
     * t=10000 with touchTime 0 gives a gap of 10000 ≥ 2000, so the toast shows and touchTime
     * becomes 10000; a press at t=11500 gives a gap of 1500 < 2000 and finishes.
     */
    long waitTime = 2000;
    long touchTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= waitTime) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();

                touchTime = currentTime;
            } else {
                this.finish();
            }

            // The back key-down is always consumed here, so the base class never handles back
            // presses.
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On back release, an open subscription overlay is closed; the key-down for the same press
        // has already run the exit check in onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(sublayout.getVisibility()==View.VISIBLE){
                adapter.closeSubView(-1, false);
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume(){
        super.onResume();
        isTop = true;
        Log.e("istop", "mainonResume");
        JPushInterface.onResume(this);
        dialUtil = DialUtil.getInstance();
        // The dial service is started only when it is not already logged in and a user id is
        // stored. Init runs after 1000 ms, and only if the last init result was non-zero. Login,
        // binding the audio service and, if needed, setting video ability follow 200 ms later, so
        // they always come after init.
        if(!dialUtil.isDialLogin() && !TextUtils.isEmpty(UcenterSharedpreferences.getUserId(this))){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ManageLog.D(TAG, "一秒以后初始化");
                    if(dialUtil.getInitResult() != 0){
                        dialUtil.init();
                    }
                    ManageLog.D(TAG, "initResult = " + dialUtil.getInitResult());

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialUtil.login(MainActivity.this);
                            dialUtil.bindPlayAudioSvc(MainActivity.this);
                            if(dialUtil.getVideoResult() != 0){
                                dialUtil.setVideoAbility();
                                ManageLog.D(TAG, "SetVideoAbility result:" + dialUtil.getVideoResult());
                            }
                        }
                    }, 200);
                }
            }, 1000);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Set to false here so that TheoryEvent handling in onEvent stops while the screen is
        // paused.
        isTop = false;
        Log.e("istop", "mainonpause");
        JPushInterface.onPause(this);
    }

    private void cyLogin() {
        Context context = getApplicationContext();
        // Comment login runs only when a login user id is stored; the success and fail callbacks
        // are empty, so the outcome is not acted on.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(context))) {
            CommentUtil.getInstance(this).login(LoginSharedpreferences.getUserId(context), LoginSharedpreferences.getUsername(context), LoginSharedpreferences.getUseravatar(context), new CommentUtil.LoginCallBack() {
                @Override
                public void success() {

                }

                @Override
                public void fail() {

                }
            });
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        ZhiboUpUtil.getInstance().uninit();//视频上传中途监测onDestroy
        ManageLog.D(TAG, "onDestroy");
        // Unbinding is wrapped so that an exception here does not stop the logout and theme-cache
        // clearing below.
        try{
            CallAudioPlayer.getInstance().unbindPlayAudioSvc(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        int logoutResult = DialUtil.getInstance().logout();
        ManageLog.D(TAG, "logoutResult:" + logoutResult);
        TabThemeManager.clearMemory();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
