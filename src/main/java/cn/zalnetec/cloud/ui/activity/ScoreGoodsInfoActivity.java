/*
 * Shows one score-shop item and runs the exchange of points for it. initActions creates and starts
 * the presenter and asks it for the goods by goodsId. setGoodsInfo fills the image, price, stock
 * and HTML description, and setCurrentScore and setUserContact store the user's score and saved
 * contact. changeState combines the goods data and the score to set the exchange button. Pressing
 * exchange opens one of three forms (phone only, saved contact, or typed contact). A valid submit
 * calls presenter.exchange, setOrderId opens the resulting order, and the back key closes open
 * forms before it leaves the screen.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.ui.contract.ScoreGoodsInfoContract;
import cn.zalnetec.cloud.ui.presenter.ScoreGoodsInfoPresenter;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;

public class ScoreGoodsInfoActivity extends BaseTintActivity implements ScoreGoodsInfoContract.View, View.OnClickListener {

    private TitleBar titleBar;
    private ScoreGoodsInfoPresenter presenter;
    /**
     * Goods detail passed to setGoodsInfo; it stays null until then, and changeState checks for
     * that before reading it.
     */
    private GoodsListData.GoodsListBean mData;
    private SimpleDraweeView pic;
    private TextView cost;
    private TextView descrip;
    private TextView remain;
    private Button exchange;
    private WebView webView;
    private String goodsId;
    private String goodsType;

    private RelativeLayout pre_info_root;
    private RelativeLayout tmp_info_root;
    private RelativeLayout virtual_root;

    private TextView pre_receiver;
    private TextView pre_phone;
    private TextView pre_address;

    private EditText address_edit;
    private EditText phone_edit;
    private EditText receiver_edit;

    private EditText virtual_phone_edit;

    private String receiver;
    /**
     * Saved contact phone from setUserContact, or 0 while none has arrived; the 11-digit check in
     * onClick rejects 0 because "0" has length 1.
     */
    private long phone;

    private String address;

    private int costScore;
    /**
     * -1 marks that the user's score has not arrived yet; changeState does nothing until this and
     * mData are both set.
     */
    private int currentScore = -1;

    private ProgressBar loading_bar;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_score_goods_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // goodsId and goodsType come from the extras; without them they stay null and are passed
        // to the presenter that way.
        if (savedInstanceState != null) {
            goodsId = savedInstanceState.getString("goodsId");
            goodsType = savedInstanceState.getString("goodsType");
        }
    }

    @Override
    public void initView() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("商品详情");

        pic = (SimpleDraweeView) findViewById(R.id.img);
        cost = (TextView) findViewById(R.id.cost);
        remain = (TextView) findViewById(R.id.remain);
        descrip = (TextView) findViewById(R.id.descrip);
        exchange = (Button) findViewById(R.id.exchange);
        webView = (WebView) findViewById(R.id.webView);

        pre_info_root = (RelativeLayout) findViewById(R.id.pre_info_root);
        tmp_info_root = (RelativeLayout) findViewById(R.id.tmp_info_root);
        virtual_root = (RelativeLayout) findViewById(R.id.virtual_root);

        pre_receiver = (TextView) findViewById(R.id.pre_receiver);
        pre_phone = (TextView) findViewById(R.id.pre_phone);
        pre_address = (TextView) findViewById(R.id.pre_address);

        address_edit = (EditText) findViewById(R.id.address_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        receiver_edit = (EditText) findViewById(R.id.receiver_edit);

        virtual_phone_edit = (EditText) findViewById(R.id.virtual_phone_edit);

        loading_bar = (ProgressBar) findViewById(R.id.loading_bar);
    }

    @Override
    public void initActions() {
        findViewById(R.id.pre_exchange).setOnClickListener(this);
        findViewById(R.id.tmp_exchange).setOnClickListener(this);
        findViewById(R.id.virtual_exchange).setOnClickListener(this);
        findViewById(R.id.pre_use_other).setOnClickListener(this);

        exchange.setOnClickListener(this);
        virtual_root.setOnClickListener(this);
        presenter = new ScoreGoodsInfoPresenter(this, this);
        presenter.start();
        // Passes goodsId as restored in initData, which may be null.
        presenter.getGoodsList(goodsId);
    }

    @Override
    public void pageStart() {

    }

    @Override
    public void pageComplete() {

    }

    @Override
    public void pageError() {

    }

    @Override
    public void setOrderId(String id) {
        Intent intent = new Intent();
        intent.setClass(this, OrderInfoActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
        finish();
    }

    @Override
    public void setCurrentScore(int score) {
        currentScore = score;
        changeState();
    }

    @Override
    public void setUserContact(String receiver, long phone, String address) {
        this.receiver = receiver;
        this.phone = phone;
        this.address = address;
        pre_receiver.setText(receiver);
        // A phone of 0 means no number, so both fields keep their current text instead of showing
        // "0".
        if (phone != 0) {
            pre_phone.setText("" + phone);
            virtual_phone_edit.setText("" + phone);
        }
        pre_address.setText(address);
    }

    @Override
    public void setGoodsInfo(GoodsListData.GoodsListBean data) {
        mData = data;
        costScore = mData.getCostScore();
        changeState();
        // Only the first image is shown; a null or empty list or a blank first URL falls back to a
        // single space as the URI.
        if (mData.getGoodsImgs() != null && mData.getGoodsImgs().size() > 0 && !TextUtils.isEmpty(mData.getGoodsImgs().get(0))) {
            pic.setImageURI(mData.getGoodsImgs().get(0));
        } else {
            pic.setImageURI(" ");
        }
        cost.setText("" + mData.getCostScore());
        remain.setText("剩余：" + mData.getTotalCount());
        if (!TextUtils.isEmpty(mData.getGoodsName())) {
            descrip.setText(mData.getGoodsName());
        }
        // An empty description leaves the WebView untouched; otherwise it is loaded as HTML with
        // caching off.
        if (!TextUtils.isEmpty(mData.getGoodsDesc())) {
            final WebSettings webSettings = webView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAppCacheEnabled(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Network images are blocked while a page loads and unblocked in
                    // onPageFinished, so image downloads start only after the page has finished
                    // loading.
                    webSettings.setBlockNetworkImage(true);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    webSettings.setBlockNetworkImage(false);
                }
            });
            // The style prefix caps every img at the page width and keeps its aspect ratio, so
            // wide images in the description do not overflow.
            String content = "<style>  \n    \nimg{  \n max-width:100%;  \n height:auto;  \n}  \n    \n</style>   "
                    + mData.getGoodsDesc();
            // Loads the built string as inline HTML rather than from a URL, with no base URL for
            // relative links.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /**
     * Called from both setCurrentScore and setGoodsInfo, so whichever arrives second does the
     * update. Checks run in order: already exchanged, sold out (total count 0 or less), then score
     * below cost; only when all pass is the button enabled. Example: cost 500 with score 300 gives
     * the 积分不足 label, and the button is not enabled here.
     */
    private void changeState() {
        if (mData != null && currentScore != -1) {
            if (mData.isHasExchanged()) {
                exchange.setText("我已兑换");
            } else if (mData.getTotalCount() <= 0) {
                exchange.setText("已抢光");
            } else if (currentScore < costScore) {
                exchange.setText("积分不足");
            } else {
                exchange.setEnabled(true);
            }
        }
    }

    @Override
    public void performLoading(boolean isLoading) {
        loading_bar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange:
                // A null or empty goodsType does nothing. "virtual" opens the phone-only form, and
                // any other type opens the saved-contact form. The main button stays hidden while
                // a form is open, and onKeyDown brings it back.
                if (!TextUtils.isEmpty(goodsType)) {
                    if (goodsType.equals("virtual")) {
                        virtual_root.setVisibility(View.VISIBLE);
                    } else {
                        pre_info_root.setVisibility(View.VISIBLE);
                    }
                    exchange.setVisibility(View.GONE);
                }
                break;
            case R.id.pre_use_other:
                // Swaps the saved-contact form for the editable one; the stored receiver, phone
                // and address are left unchanged.
                pre_info_root.setVisibility(View.GONE);
                tmp_info_root.setVisibility(View.VISIBLE);
                break;
            case R.id.pre_exchange:
                // Checks the stored contact from setUserContact: receiver and address must be
                // non-empty and the phone must print as 11 digits, so 13800000000 passes and the
                // unset value 0 fails.
                if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(address) || ("" + phone).length() != 11) {
                    ToastUtil.showToast(this, "信息不完整或手机号位数不对", Toast.LENGTH_LONG);
                } else {
                    presenter.exchange(goodsId, receiver, phone, address);
                }
                break;
            case R.id.tmp_exchange:
                // The length check allows only 11 characters, so a number like 13800000000 fits
                // easily in a long for Long.valueOf. Non-digit input is rejected here.
                if (TextUtils.isEmpty(address_edit.getText().toString()) || TextUtils.isEmpty(phone_edit.getText().toString())
                        || phone_edit.getText().toString().length() != 11 || !TextUtils.isDigitsOnly(phone_edit.getText().toString())
                        || TextUtils.isEmpty(receiver_edit.getText().toString())) {
                    ToastUtil.showToast(this, "信息不完整或手机号位数不对", Toast.LENGTH_LONG);
                } else {
                    // Sends the typed values, not the stored contact fields.
                    presenter.exchange(goodsId, receiver_edit.getText().toString(),
                            Long.valueOf(phone_edit.getText().toString()), address_edit.getText().toString());
                }
                break;
            case R.id.virtual_exchange:
                // The same 11-digit check as the typed form, applied to the field that
                // setUserContact may have prefilled.
                if (TextUtils.isEmpty(virtual_phone_edit.getText().toString()) || virtual_phone_edit.getText().toString().length() != 11
                        || !TextUtils.isDigitsOnly(virtual_phone_edit.getText().toString())) {
                    ToastUtil.showToast(this, "手机号位数不对", Toast.LENGTH_LONG);
                } else {
                    // Virtual goods need only a phone, so receiver and address are sent as empty
                    // strings.
                    presenter.exchange(goodsId, "", Long.valueOf(virtual_phone_edit.getText().toString()), "");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes one open form at a time, checking virtual, then typed, then saved, and
        // restores the main button; only when no form is open does it finish. Closing the typed
        // form returns straight to the button, not to the saved-contact form. The back event is
        // consumed in every case.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (virtual_root.getVisibility() == View.VISIBLE) {
                exchange.setVisibility(View.VISIBLE);
                virtual_root.setVisibility(View.GONE);
            } else if (tmp_info_root.getVisibility() == View.VISIBLE) {
                exchange.setVisibility(View.VISIBLE);
                tmp_info_root.setVisibility(View.GONE);
            } else if (pre_info_root.getVisibility() == View.VISIBLE) {
                exchange.setVisibility(View.VISIBLE);
                pre_info_root.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
