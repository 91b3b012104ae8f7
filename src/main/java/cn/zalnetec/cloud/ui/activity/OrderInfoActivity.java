/*
 * Shows one exchanged order: the id read in initData goes to ScoreOrderInfoPresenter in
 * initActions, and the presenter reports the order back through setInfo. setInfo fills in the
 * time, image, name and cost, turns the status into a label, background colour and icon, and then
 * shows either an exchange code for virtual goods or a delivery address for other goods. The copy
 * button puts a non-empty exchange code on the clipboard.
 */
package cn.zalnetec.cloud.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.OrderData;
import cn.zalnetec.cloud.ui.contract.ScoreorderInfoContract;
import cn.zalnetec.cloud.ui.presenter.ScoreOrderInfoPresenter;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.StringUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;

public class OrderInfoActivity extends BaseTintActivity implements ScoreorderInfoContract.View {

    private ScoreOrderInfoPresenter presenter;
    private TitleBar titleBar;
    private String id;

    private TextView orderId;
    private TextView time;
    private TextView goods_title;
    private TextView score;
    private TextView status_str;
    private SimpleDraweeView img;
    private LinearLayout exchangeCode;
    private LinearLayout receiveAddress;
    private TextView code_str;
    private TextView receiver;
    private TextView phone;
    private TextView address;
    private LinearLayout ststus_root;
    private ImageView status_img;
    private Button copy_bt;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The order id comes from the extras; without it it stays null and is passed to the
        // presenter as is.
        if (savedInstanceState != null) {

            id = savedInstanceState
                    .getString("id");
        }

    }

    @Override
    public void initView() {


        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("订单");
        orderId = (TextView) findViewById(R.id.orderId);
        time = (TextView) findViewById(R.id.time);
        goods_title = (TextView) findViewById(R.id.goods_title);
        score = (TextView) findViewById(R.id.score);
        status_str = (TextView) findViewById(R.id.status_str);
        img = (SimpleDraweeView) findViewById(R.id.img);
        exchangeCode = (LinearLayout) findViewById(R.id.exchangeCode);
        receiveAddress = (LinearLayout) findViewById(R.id.receiveAddress);

        code_str = (TextView) findViewById(R.id.code_str);
        receiver = (TextView) findViewById(R.id.receiver);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        ststus_root = (LinearLayout) findViewById(R.id.ststus_root);
        status_img = (ImageView) findViewById(R.id.status_img);
        copy_bt = (Button) findViewById(R.id.copy_bt);


    }

    @Override
    public void initActions() {
        copy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies only after setInfo has put a code into the label; an empty label does
                // nothing.
                if (!TextUtils.isEmpty(code_str.getText().toString()))
                    cpLink(code_str.getText().toString());
            }
        });
        // The presenter is created here, after initView has bound every view that setInfo writes
        // into.
        presenter = new ScoreOrderInfoPresenter(this, this, id);
        presenter.start();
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

    /**
     * Each field is filled only when the order has a value for it; fields with no value keep what
     * the layout shows.
     */
    @Override
    public void setInfo(OrderData.OrderListBean data) {

        // The order number shown is the id from initData, not a field of data.
        orderId.setText("订单编号：" + id);
        // A create time of 0 counts as missing, so the time label is left unchanged.
        if (data.getCreateTime() != 0)
            time.setText(DateUtil.getFormatShowTime(data.getCreateTime()));

        if (data.getGoodsImgs() != null && data.getGoodsImgs().size() > 0) {
            img.setImageURI(data.getGoodsImgs().get(0));
        }

        if (!TextUtils.isEmpty(data.getGoodsName())) {
            goods_title.setText(data.getGoodsName());
        }
        score.setText(data.getCostScore()+"");

        // Status mapping: "uncheck", "reject" and an empty status get the #facf88 background with
        // the loading icon, while "pass" and any other value get #80c269 with the finished icon;
        // each status has its own label, and an empty status uses the "uncheck" one.
        if (!TextUtils.isEmpty(data.getStatus())) {
            if (data.getStatus().equals("uncheck")) {
                status_str.setText("等待审核");
                ststus_root.setBackgroundColor(Color.parseColor("#facf88"));
                status_img.setImageResource(R.drawable.flower_loading);
            } else if (data.getStatus().equals("pass")) {
                status_str.setText("通过审核");
                ststus_root.setBackgroundColor(Color.parseColor("#80c269"));
                status_img.setImageResource(R.drawable.exchange_finish);
            } else if (data.getStatus().equals("reject")) {
                status_str.setText("未过审核");
                ststus_root.setBackgroundColor(Color.parseColor("#facf88"));
                status_img.setImageResource(R.drawable.flower_loading);
            } else {
                status_str.setText("已发放");
                ststus_root.setBackgroundColor(Color.parseColor("#80c269"));
                status_img.setImageResource(R.drawable.exchange_finish);
            }
        } else {
            status_str.setText("等待审核");
            ststus_root.setBackgroundColor(Color.parseColor("#facf88"));
            status_img.setImageResource(R.drawable.flower_loading);
        }

        // With no goods type, neither the code block nor the address block is shown.
        if (TextUtils.isEmpty(data.getGoodsType())) {
            exchangeCode.setVisibility(View.GONE);
            receiveAddress.setVisibility(View.GONE);
        } else {
            if (data.getGoodsType().equals("virtual")) {

                // For virtual goods, the code block is shown only for a status outside empty,
                // "uncheck", "reject" and "pass", which is the fallback case that gets the last
                // label; for example "pass" keeps it hidden.
                if (TextUtils.isEmpty(data.getStatus())
                        || data.getStatus().equals("uncheck")
                        || data.getStatus().equals("reject")
                        || data.getStatus().equals("pass")) {
                    exchangeCode.setVisibility(View.GONE);
                } else {
                    exchangeCode.setVisibility(View.VISIBLE);
                }

                receiveAddress.setVisibility(View.GONE);
                // code_str is filled even while its block is hidden, and the copy button's check
                // reads this label.
                if (!TextUtils.isEmpty(data.getExchangeCode())) {
                    code_str.setText(data.getExchangeCode());
                }
            } else {
                // Any non-empty goods type other than "virtual" gets the address block, filled
                // from the contact when one is present.
                exchangeCode.setVisibility(View.GONE);


                receiveAddress.setVisibility(View.VISIBLE);

                if (data.getContact() != null) {
                    if (!TextUtils.isEmpty(data.getContact().getReceiver())) {
                        receiver.setText(data.getContact().getReceiver());
                    }
                    if (!TextUtils.isEmpty(data.getContact().getAddress())) {
                        address.setText(data.getContact().getAddress());
                    }
                    // A phone of 0 counts as missing; the phone is stored as a number and is
                    // turned into text here.
                    if (data.getContact().getPhone() != 0) {
                        phone.setText(data.getContact().getPhone() + "");
                    }

                }

            }
        }
    }

    /**
     * Puts the code on the clipboard under the label "link" and confirms the copy with a toast.
     */
    private void cpLink(String link) {
        StringUtil.cpToClipBoard(this, "link", link);
        ToastUtil.showToast(this, "兑换码已复制到剪贴板", 0);
    }
}
