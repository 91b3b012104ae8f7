/*
 * Binds one row of a score ranking. updateView shows a rank label, name, avatar and score from a
 * ScoreFriendsData.ListBean, and wires a send button that is disabled once the bean's hasSend flag
 * is set. A click calls TreeSource.sendScore with ScoreEnum.FRIENDGIVE for that user. On success
 * the bean is marked as sent and ScoreMainAdapter.changeState gets the bound position. On error
 * nothing changes, so the button stays enabled.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.adapter.ScoreMainAdapter;
import cn.zalnetec.cloud.ui.sharedpreferences.ScoreEnum;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemScoreMainRankViewHolder extends RecyclerView.ViewHolder {
    private TextView rank_num;
    private TextView rank_name;
    private TextView rank_score;
    private SimpleDraweeView rank_avatar;
    private Button send;
    private ScoreMainAdapter adapter;

    public ItemScoreMainRankViewHolder(View itemView, ScoreMainAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        rank_num = (TextView) itemView.findViewById(R.id.rank_num);
        rank_name = (TextView) itemView.findViewById(R.id.rank_name);
        rank_score = (TextView) itemView.findViewById(R.id.rank_score);
        rank_avatar = (SimpleDraweeView) itemView.findViewById(R.id.rank_avatar);
        send = (Button) itemView.findViewById(R.id.send);

    }

    public void updateView(final Context context , final ScoreFriendsData.ListBean mData, final int position){
        // The first three positions get fixed labels, each with its own color. From position 3 on,
        // the label is position+1 in dark grey, so position 3 shows NO.4.
        if(position == 0){
            rank_num.setText("NO.1");
            rank_num.setTextColor(Color.parseColor("#ff6261"));
        }else if(position == 1){
            rank_num.setText("NO.2");
            rank_num.setTextColor(Color.parseColor("#7bbfea"));
        }else if(position == 2){
            rank_num.setText("NO.3");
            rank_num.setTextColor(Color.parseColor("#6dc677"));
        }else{
            rank_num.setText("NO."+(position+1));
            rank_num.setTextColor(Color.parseColor("#333333"));
        }

        if(!TextUtils.isEmpty(mData.getUserName())){
            rank_name.setText(mData.getUserName());
        }else{
            // A single space stands in for a missing name. A missing avatar gets a blank URI
            // string.
            rank_name.setText(" ");
        }
        if(!TextUtils.isEmpty(mData.getAvatar())){
            rank_avatar.setImageURI(mData.getAvatar());
        }else{
            rank_avatar.setImageURI(" ");
        }
        rank_score.setText(mData.getTotalScore()+"");
        // hasSend is set only by the success callback below. A failed send therefore leaves the
        // button enabled for another try.
        if(mData.isHasSend()){
            send.setEnabled(false);
        }else{
            send.setEnabled(true);
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreeSource source = new TreeSource(context);
                source.sendScore(ScoreEnum.FRIENDGIVE, mData.getUserId(), new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        mData.setHasSend(true);
                        adapter.changeState(position);
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {

                    }
                });

            }
        });
    }
}
