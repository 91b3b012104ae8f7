/*
 * Binds a live-feed video post and turns a tap on its cover into a playback request. updateView
 * fills the title, bracketed user name, HH:mm time, cover picture and a type-based avatar, in the
 * same way as the text-and-image row. The click handler on the showview layer posts a
 * LiveVideoEvent on the default EventBus carrying this row's position and first video URL, then
 * hides the layer. A subscriber elsewhere can then play the video in this row. When no video is
 * attached, a short toast appears instead.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.ui.event.LiveVideoEvent;
import cn.zalnetec.cloud.ui.util.ToastUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class ItemLiveMasterVideoViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private SimpleDraweeView img;
    private TextView time;
    private ImageView avatar;
    private TextView userName;
    private FrameLayout showView;

    public ItemLiveMasterVideoViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        showView = (FrameLayout) itemView.findViewById(R.id.showview);
        userName = (TextView) itemView.findViewById(R.id.userName);
    }

    /**
     * position is captured when the row is bound and is sent unchanged when the row is tapped.
     */
    public void updateView(final LiveDetailData.ListBean data, final int position, final Context context) {
        if (!TextUtils.isEmpty(data.getContent())) {
            title.setVisibility(View.VISIBLE);
            title.setText(data.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getUserName())) {
            userName.setVisibility(View.VISIBLE);
            userName.setText("[" + data.getUserName() + "]");
        } else {
            userName.setVisibility(View.INVISIBLE);
        }

        if (data.getPublishTime() != null) {
            time.setVisibility(View.VISIBLE);
            // Takes characters 11 through 15 of the publish time, as in the text-and-image row, so
            // the value must be at least 16 characters long.
            time.setText(data.getPublishTime().substring(11, 16));
        } else {
            time.setVisibility(View.GONE);
        }
        // The size and the image come from getVideoPics(), so that list is null-checked first.
        if (data.getAttachments().getVideoPics() != null && data.getAttachments().getVideoPics().size() > 0) {
            img.setVisibility(View.VISIBLE);
            img.setImageURI(data.getAttachments().getVideoPics().get(0));
        } else {
            img.setImageURI("");
        }
        if (data.getUserType() == 1) {
            avatar.setImageResource(R.drawable.circle_ribao);
        } else {
            avatar.setImageResource(R.drawable.zcr);
        }
        // The listener is replaced on every bind, so it always refers to this bind's data and
        // position.
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click checks getAttachments() for null again, then the video list and its
                // size, before reading entry 0.
                if (data.getAttachments() != null && data.getAttachments().getVideos() != null
                        && data.getAttachments().getVideos().size() > 0) {
                    // The event is handed to EventBus synchronously on the default bus. The
                    // showview layer is hidden only after the event has been posted.
                    LiveVideoEvent event = new LiveVideoEvent(0);
                    event.setPostion(position);
                    event.setVideoUrl(data.getAttachments().getVideos().get(0));
                    EventBus.getDefault().post(event);
                    showView.setVisibility(View.GONE);
                } else {
                    // The toast tells the user that the video link does not exist.
                    ToastUtil.showToast(context, "视频链接不存在", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
