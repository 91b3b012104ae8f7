/*
 * Binds one comment entity from the commenting SDK into a list row. The constructor looks up the
 * avatar, name and comment views once, and updateView fills them on each bind. The avatar gets
 * either the commenter's image URL or a fixed resource URI, so a recycled row never keeps an
 * earlier user's picture.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.LogUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.cyan.android.sdk.entity.Comment;

public class ItemCommentViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView avatar;
    TextView userName;
    TextView time;
    TextView comment;

    public ItemCommentViewHolder(View itemView) {
        super(itemView);

        avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        userName = (TextView) itemView.findViewById(R.id.userName);
        comment = (TextView) itemView.findViewById(R.id.comment);

    }

    public void updateView(Context context, Comment item) {
        // Logs the avatar URL at error level on every bind. item.passport is read before any
        // check, so the passport must be non-null.
        LogUtil.LogError(">>>>>>>>>>>" + item.passport.img_url);
        if (!TextUtils.isEmpty(item.passport.img_url)) {
            avatar.setImageURI(Uri.parse(item.passport.img_url));
        } else {
            avatar.setImageURI(Uri.parse("res:///2130837716"));
        }

        userName.setText(item.passport.nickname);
        comment.setText(item.content);
    }
}
