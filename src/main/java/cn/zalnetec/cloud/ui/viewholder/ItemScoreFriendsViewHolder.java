/*
 * Binds one row of the friends score ranking. updateView shows the rank, name, avatar and total
 * score from a ScoreFriendsData.ListBean. The add button is enabled only for a user who is not yet
 * a friend, is not the logged-in user and has a non-empty id. A click sends addFriend through a
 * new TreeSource. Either outcome marks the bean as a friend and notifies the owning
 * ScoreFriendsAdapter through changeState.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.adapter.ScoreFriendsAdapter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.ToastUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemScoreFriendsViewHolder extends RecyclerView.ViewHolder {
    private TextView rank_num;
    private TextView rank_name;
    private TextView rank_score;
    private SimpleDraweeView rank_avatar;
    private Button add;
    private  ScoreFriendsAdapter adapter;
    public ItemScoreFriendsViewHolder(View itemView,ScoreFriendsAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        rank_num = (TextView) itemView.findViewById(R.id.rank_num);
        rank_name = (TextView) itemView.findViewById(R.id.rank_name);
        rank_score = (TextView) itemView.findViewById(R.id.rank_score);
        rank_avatar = (SimpleDraweeView) itemView.findViewById(R.id.rank_avatar);
        add = (Button) itemView.findViewById(R.id.add);

    }

    public void updateView(final Context context , final ScoreFriendsData.ListBean mData, int position){
        // Evaluation runs left to right, so position+1 is added as an int before the empty string
        // turns it into text. Position 4 shows "5".
        rank_num.setText(position+1+"");
        if(!TextUtils.isEmpty(mData.getUserName())){
            rank_name.setText(mData.getUserName());
        }else{
            // A single space stands in for a missing name.
            rank_name.setText(" ");
        }
        if(!TextUtils.isEmpty(mData.getAvatar())){
            rank_avatar.setImageURI(mData.getAvatar());
        }else{
            rank_avatar.setImageURI(" ");
        }
        rank_score.setText(mData.getTotalScore()+"");
        // An empty bean id also disables the button, because addFriend would have no user to send.
        if(mData.isFriend() || LoginSharedpreferences.getUserId(context).equals(mData.getUserId()) || TextUtils.isEmpty(mData.getUserId())){
            add.setEnabled(false);
        }else{
            add.setEnabled(true);
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreeSource source = new TreeSource(context);
                source.addFriend(mData.getUserId(), new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showToast(context,"添加成功",Toast.LENGTH_SHORT);
                        // The flag is changed on the shared bean, so the next bind of this row
                        // finds isFriend true and disables the button.
                        mData.setFriend(true);
                        adapter.changeState(-1);

                    }

                    @Override
                    public void onError(ErrorConnectModel error) {
                        ToastUtil.showToast(context,"无法添加或已经是好友",Toast.LENGTH_SHORT);
                        // An error also marks the bean as a friend. After any reply, the button is
                        // disabled on the next bind.
                        mData.setFriend(true);
                        adapter.changeState(-1);
                    }
                });
            }
        });
    }
}
