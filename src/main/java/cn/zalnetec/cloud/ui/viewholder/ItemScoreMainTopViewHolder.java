/*
 * Holds the banner's background image and two score texts, finding them once and filling them from
 * one ScoreTopData on each bind.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreTopData;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Banner of the points home: the background image with the score left to spend and today's points.
 */
public class ItemScoreMainTopViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView bg;
    private TextView remain_score;
    private TextView today_score;

    public ItemScoreMainTopViewHolder(View itemView) {
        super(itemView);
        bg = (SimpleDraweeView) itemView.findViewById(R.id.bg);
        remain_score = (TextView) itemView.findViewById(R.id.remain_score);
        today_score = (TextView) itemView.findViewById(R.id.today_score);
    }

    public void updateView(Context context, ScoreTopData data) {
        // The picture value is passed straight to the drawee view's string overload, which treats
        // it as a URI.
        bg.setImageURI(data.getPic());
        // A missing remaining score shows as "0" rather than an empty text.
        remain_score.setText(data.getRemainScore() == null ? "0" : data.getRemainScore());
        // The fixed label is followed by today's score, and a null score is shown as 0 there too.
        today_score.setText("今日积分：" + (data.getTodayScore() == null ? "0" : data.getTodayScore()));
    }
}
