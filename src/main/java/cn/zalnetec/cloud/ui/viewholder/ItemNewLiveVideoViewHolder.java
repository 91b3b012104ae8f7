/*
 * Binds one live-stream list row: the title, the cover image, a tag icon, and either a click count
 * or a dial control, chosen by the item's start and end times. updateView picks one of three
 * states and writes setPre back onto the LiveItemData. It also wires two click paths. The whole
 * row posts a LiveListClickEvent and opens the live screen. The dial area passes through app
 * login, a third-party user check and DialUtil login before makeCall. Off Wi-Fi, makeCall asks for
 * confirmation first.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveItemData;
import cn.zalnetec.cloud.ui.activity.LoginActivity;
import cn.zalnetec.cloud.ui.event.LiveListClickEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.DialUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.view.DialTipView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class ItemNewLiveVideoViewHolder extends RecyclerView.ViewHolder {


    private ImageView tag;
    private SimpleDraweeView pic;
    private TextView title;
    private LinearLayout root;
    private TextView videoCount;
    /**
     * Container for the dial control. It is made visible only for a live item that has a gmliveid
     * and article type 6, and setDialClick installs its click listener.
     */
    private RelativeLayout dial_root;

    public ItemNewLiveVideoViewHolder(View v) {
        super(v);
        title = v.findViewById(R.id.title);
        pic = v.findViewById(R.id.pic);
        tag = v.findViewById(R.id.tag);
        videoCount = v.findViewById(R.id.videoCount);
        root = v.findViewById(R.id.root);
        dial_root = v.findViewById(R.id.dial_root);
    }


    /**
     * Every view touched here is written on each call because the holder is recycled across rows.
     * The row listener captures position as it was at bind time.
     */
    public void updateView(Context context, LiveItemData data, int position) {

        if (!TextUtils.isEmpty(data.getTitle())) {
            title.setText(data.getTitle());
        } else {
            // An empty title sets "" explicitly so a recycled row does not keep the previous
            // item's title.
            title.setText("");
        }
        if (!TextUtils.isEmpty(data.getPic1())) {
            pic.setImageURI(Uri.parse(data.getPic1()));
        } else {
            // An item without a cover clears the image for the same recycling reason.
            pic.setImageURI("");
        }
        // There are three exclusive states. The isUnStart1 branch is the preview state, the
        // isOver1 branch is playback, and anything else gets the living tag. The first two always
        // hide the dial area.
        if (DateUtil.isUnStart1(data.getStartTime())) {
            // The flag is written back to the data object, so later readers of isPre see the state
            // chosen here.
            data.setPre(true);
            tag.setImageResource(R.drawable.tagpreview);
            dial_root.setVisibility(View.GONE);
            if (data.getCountClick() != 0) {
                videoCount.setVisibility(View.VISIBLE);
                // Passing true selects the follow wording, e.g. 350 becomes "350人关注".
                videoCount.setText(formatCount(data.getCountClick(), true));
            } else {
                videoCount.setVisibility(View.GONE);
            }

        } else if (DateUtil.isOver1(data.getEndTime())) {
            data.setPre(false);
            tag.setImageResource(R.drawable.tagplayback);
            dial_root.setVisibility(View.GONE);
            if (data.getCountClick() != 0) {
                videoCount.setVisibility(View.VISIBLE);
                videoCount.setText(formatCount(data.getCountClick(), false));
            } else {
                videoCount.setVisibility(View.GONE);
            }
        } else {
            data.setPre(false);
            tag.setImageResource(R.drawable.tagliving);
            // Only items with a gmliveid and article type 6 swap the click count for the dial
            // control.
            if (!TextUtils.isEmpty(data.getGmliveid()) && data.getArticleType() == 6) {
                dial_root.setVisibility(View.VISIBLE);
                videoCount.setVisibility(View.GONE);
            } else {
                dial_root.setVisibility(View.GONE);
                if (data.getCountClick() != 0) {
                    videoCount.setVisibility(View.VISIBLE);
                    videoCount.setText(formatCount(data.getCountClick(), false));
                } else {
                    videoCount.setVisibility(View.GONE);
                }
            }

        }

        // The dial listener is set whenever gmliveid is present, even in the states that hid
        // dial_root. A hidden view receives no clicks, so the listener matters only in the live
        // branch.
        if (!TextUtils.isEmpty(data.getGmliveid())) {
            setDialClick(context, data.getGmliveid());
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event, carrying 0 and the bind-time position, is posted before the live
                // screen starts.
                EventBus.getDefault().post(new LiveListClickEvent(0, position));
                GoActivityUtil.goLiveActivity(context, data);
            }
        });

    }


    /**
     * Below 10000 the raw count is printed. From 10000 on, the count is divided by 10000 and
     * formatted with one decimal before the 万 unit. Example: 15000 with isPre false gives 1.5f,
     * which prints as "1.5万人参与". 800 with isPre true gives "800人关注".
     */
    private String formatCount(long count, boolean isPre) {

        StringBuilder sb = new StringBuilder();

        if (count < 10000) {
            sb.append(count).append(isPre ? "人关注" : "人参与");
        } else if (count >= 10000) {
            float ff = count / 10000f;
            DecimalFormat df = new DecimalFormat("0.0");
            sb.append(df.format(ff)).append(isPre ? "万人关注" : "万人参与");
        }

        return sb.toString();
    }


    /**
     * 判断是否是第三方登录用户
     */
    private boolean isThird(Context mContext) {
        // Reads the stored third-party type three times and returns true for "0", "1" or "2". Any
        // other value makes the user count as not third-party.
        return LoginSharedpreferences.getUserthirdtype(mContext).equals(
               "0") || LoginSharedpreferences.getUserthirdtype(
                mContext).equals(
                "1") || LoginSharedpreferences.getUserthirdtype(mContext).equals(
                "2");
    }


    /**
     * 设置拨号点击
     */
    private void setDialClick(Context mContext, String s) {

        dial_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First gate: with no stored user id, this opens LoginActivity with isHideThird
                // set to true and stops.
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(
                        mContext))) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    intent.putExtra("isHideThird", true);
                    mContext.startActivity(intent);
                    return;
                }


                // Second gate: users matched by isThird get the tip dialog instead of a call.
                if (isThird(mContext)) {
                    showDialTip(mContext);
                    return;
                }


                // Third gate: the callback is registered before login() so that a login success
                // can reach makeCall with this gmliveid. The audio service binding and video
                // ability are set up in the same click.
                if (!DialUtil.getInstance().isDialLogin()) {
                    // 未登录，则先进行登录操作
                    DialUtil.getInstance().setCallback(
                            new DialUtil.LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    makeCall(mContext, s);
                                }
                            });
                    DialUtil.getInstance().login(
                            mContext);// 登录成功后拨号
                    // 绑定语音服务
                    DialUtil.getInstance().bindPlayAudioSvc(mContext);
                    DialUtil.getInstance().setVideoAbility();

                } else {
                    makeCall(mContext, s);
                }
            }
        });

    }


    /**
     * 拨打电话
     */
    private void makeCall(Context mContext, String s) {

        // On Wi-Fi the call goes out 200 ms later through a Handler created on the clicking
        // thread. On any other network the user must confirm first.
        if (PhoneUtil.isWifi(mContext)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialUtil.getInstance().makeCall(mContext, s);
                }
            }, 200);
        } else {
            // A custom dialog inflated from butelconnect_confirm_dialog_layout warns that mobile
            // data may cost money and offers cancel or continue.
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(
                    R.layout.butelconnect_confirm_dialog_layout,
                    null);
            TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            txt_msg.setText(
                    "您当前正在使用移动网络，继续使用可能产生流量费用，是否继续？");
            Button btn_left = (Button) view.findViewById(R.id.btn_left);
            btn_left.setText(
                    "取消");
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button btn_right = (Button) view.findViewById(R.id.btn_right);
            btn_right.setText(
                    "继续");
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue places the call and then dismisses the dialog. Cancel only
                    // dismisses.
                    DialUtil.getInstance().makeCall(mContext, s);
                    dialog.dismiss();
                }
            });
            // The transparent window background leaves the inflated layout's own background as the
            // dialog's appearance.
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(view);
            dialog.show();
        }

    }


    /**
     * Shows DialTipView in a cancelable AlertDialog. onConfirm dismisses it and opens
     * LoginActivity with isHideThird, while hide only dismisses.
     */
    private void showDialTip(Context mContext) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
                R.style.confirm_dialog);
        DialTipView view = new DialTipView(mContext);
        dialog.setView(view);
        AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(true);

        view.setOnBindListener(new DialTipView.OnBindListener() {
            @Override
            public void onConfirm() {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isHideThird", true);
                mContext.startActivity(intent);
            }

            @Override
            public void hide() {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.show();
    }


}
