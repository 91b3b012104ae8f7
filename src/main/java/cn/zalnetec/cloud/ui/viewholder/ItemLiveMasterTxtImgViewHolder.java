/*
 * Binds one live-feed post (LiveDetailData.ListBean) with text and an optional picture. Each field
 * toggles its own view: the content and time collapse when missing, while the user name hides but
 * keeps its space. The picture is loaded through a Fresco controller so animated images play. A
 * gif badge appears only beside a shown picture, and the avatar is one of two fixed drawables
 * chosen by user type.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveDetailData;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class ItemLiveMasterTxtImgViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private SimpleDraweeView img;
    private TextView time;
    private ImageView giftag;
    private ImageView avatar;
    private TextView userName;

    public ItemLiveMasterTxtImgViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        giftag = (ImageView) itemView.findViewById(R.id.giftag);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        userName = (TextView) itemView.findViewById(R.id.userName);
    }

    public void updateView(LiveDetailData.ListBean data) {
        if (!TextUtils.isEmpty(data.getContent())) {
            title.setVisibility(View.VISIBLE);
            title.setText(data.getContent());
        } else {
            title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getUserName())) {
            userName.setVisibility(View.VISIBLE);
            // The name is wrapped in square brackets, so "abc" is shown as "[abc]". INVISIBLE
            // keeps the name's width when it is empty, so the rest of the row does not shift.
            userName.setText("[" + data.getUserName() + "]");
        } else {
            userName.setVisibility(View.INVISIBLE);
        }

        if (data.getPublishTime() != null) {
            time.setVisibility(View.VISIBLE);
            // Keeps characters 11 through 15 of the publish time, so the value must be at least 16
            // characters long. For a value laid out as yyyy-MM-dd HH:mm:ss, this gives HH:mm.
            time.setText(data.getPublishTime().substring(11, 16));
        } else {
            time.setVisibility(View.GONE);
        }
        // Only the first picture is shown. getAttachments() itself is dereferenced without a
        // check, so it must be non-null.
        if (data.getAttachments().getPics() != null && data.getAttachments().getPics().size() > 0) {
            Uri uri = Uri.parse(data.getAttachments().getPics().get(0));
            img.setVisibility(View.VISIBLE);
            // A controller with auto-play is built here instead of calling setImageURI, so
            // animated images start playing on their own.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            img.setController(controller);

            // The badge test matches "gif" anywhere in the URL string, not just as a file
            // extension. For example, ".../a.gif?x=1" counts.
            if (data.getAttachments().getPics().get(0).contains("gif")) {
                giftag.setVisibility(View.VISIBLE);
            } else {
                giftag.setVisibility(View.GONE);
            }
        } else {
            // Both the picture and the badge collapse, so a recycled row shows no leftover picture
            // or badge.
            giftag.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }
        // A userType of 1 picks circle_ribao, and every other value, including 0, picks zcr.
        if (data.getUserType() == 1) {
            avatar.setImageResource(R.drawable.circle_ribao);
        } else {
            avatar.setImageResource(R.drawable.zcr);
        }
    }
}
