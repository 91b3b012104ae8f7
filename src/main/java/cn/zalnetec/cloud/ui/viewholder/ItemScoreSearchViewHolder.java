/*
 * Binds one user in the friend search results: name, avatar, total score and an add button. The
 * button is enabled only for another user who has a user id and is not already added or a friend.
 * Tapping it sends an add-friend request through TreeSource. On either result, the item is marked
 * as added and as a friend, and the shared ScoreFriendsAdapter is notified through
 * changeState(-1). The next bind of that row then disables the button.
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

public class ItemScoreSearchViewHolder extends RecyclerView.ViewHolder{
    private SimpleDraweeView rank_avatar;
    private TextView rank_name;
    private TextView rank_score;
    private Button add;
    /**
     * The adapter that owns this row's list. It is passed in so the request callback can report
     * back to it.
     */
    private ScoreFriendsAdapter adapter;

    public ItemScoreSearchViewHolder(View itemView, ScoreFriendsAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        add = (Button) itemView.findViewById(R.id.add);
        rank_name = (TextView) itemView.findViewById(R.id.rank_name);
        rank_score = (TextView) itemView.findViewById(R.id.rank_score);
        rank_avatar = (SimpleDraweeView) itemView.findViewById(R.id.rank_avatar);
    }

    public void updateView(final Context context, final ScoreFriendsData.ListBean mData){
        // An empty name or avatar is replaced with a single space. This clears what a recycled row
        // showed for the previous user.
        if(!TextUtils.isEmpty(mData.getUserName())) {
            rank_name.setText(mData.getUserName());
        }else {
            rank_name.setText(" ");
        }
        if(!TextUtils.isEmpty(mData.getAvatar())) {
            rank_avatar.setImageURI(mData.getAvatar());
        }else {
            rank_avatar.setImageURI(" ");
        }
        rank_score.setText("" + mData.getTotalScore());
        // Any one of these four tests disables the button. The stored login user id must be
        // non-null, because equals is called on it. Both branches set the enabled state, since the
        // holder is reused across users.
        if (mData.isAdded()||mData.isFriend()
                ||LoginSharedpreferences.getUserId(context).equals(mData.getUserId())
                ||TextUtils.isEmpty( mData.getUserId())){
            add.setEnabled(false);
        }else {
            add.setEnabled(true);
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TreeSource source = new TreeSource(context);
                // The item is changed only in the callback, not at tap time. The button therefore
                // stays enabled until the response arrives and the row is bound again.
                source.addFriend(mData.getUserId(), new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showToast(context, "添加成功", Toast.LENGTH_SHORT);
                        mData.setAdded(true);
                        mData.setFriend(true);
                        adapter.changeState(-1);
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {
                        ToastUtil.showToast(context,"无法添加或已经是好友", Toast.LENGTH_SHORT);
                        // The error path marks the item exactly as success does. After a failed
                        // request, the user is still treated as added, and the button is disabled
                        // on the next bind.
                        mData.setAdded(true);
                        mData.setFriend(true);
                        adapter.changeState(-1);
                    }
                });
            }
        });
    }
}
