/*
 * Binds a comment entity into a live-discussion row. The constructor finds the avatar, name, time
 * and comment views, and updateView fills the avatar, name and text.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.cyan.android.sdk.entity.Comment;

public class ItemLiveCommentViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView avatar;
    private TextView userName;
    private TextView time;
    private TextView comment;

    public ItemLiveCommentViewHolder(View itemView) {
        super(itemView);
        comment = (TextView) itemView.findViewById(R.id.comment);
        time = (TextView) itemView.findViewById(R.id.time);
        userName = (TextView) itemView.findViewById(R.id.userName);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    /**
     * The parameters come in the order (item, context), the reverse of
     * ItemCommentViewHolder.updateView. item.passport must be non-null, because it is read without
     * a check.
     */
    public void updateView(Comment item, Context context) {
        // Every bind writes an avatar URI, either the user's image or a fixed resource URI, so a
        // recycled row never carries over an old picture.
        if (!TextUtils.isEmpty(item.passport.img_url)) {
            avatar.setImageURI(Uri.parse(item.passport.img_url));
        } else {
            avatar.setImageURI(Uri.parse("res:///2130837716"));
        }
        if (!TextUtils.isEmpty(item.passport.nickname)) {
            userName.setVisibility(View.VISIBLE);
            userName.setText(item.passport.nickname);
        } else {
            // GONE removes the name's space entirely, so the comment text moves up. INVISIBLE
            // would leave a gap instead.
            userName.setVisibility(View.GONE);
        }
        comment.setText(item.content);
    }
}
