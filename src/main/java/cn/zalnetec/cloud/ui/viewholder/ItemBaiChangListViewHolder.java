/*
 * Binds one news list item into a row with an image, a title, a two-line date box and three
 * description lines. Rows alternate white and light grey backgrounds by position. Live items take
 * their fields from the nested data object and label each line. Other items split their abstract
 * across the lines and show their keyword in the date box.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemBaiChangListViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView image;
    TextView title, time, describe1, describe2, describe3;
    RelativeLayout timeLayout;


    public ItemBaiChangListViewHolder(View itemView) {
        super(itemView);
        timeLayout = (RelativeLayout) itemView.findViewById(R.id.time_layout);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        describe1 = (TextView) itemView.findViewById(R.id.describe1);
        describe2 = (TextView) itemView.findViewById(R.id.describe2);
        describe3 = (TextView) itemView.findViewById(R.id.describe3);


    }


    public void updateView(NewsListItemData data, int position) {
        // Even positions are white and odd ones light grey, e.g. positions 0, 1 and 2 give white,
        // grey, white.
        if (position % 2 == 0) {
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            itemView.setBackgroundColor(Color.parseColor("#fafafa"));
        }
        if (data.isLive()) {
            title.setText(data.getData().getData().getTitle());
            describe1.setText("主讲地点：" + data.getData().getData().getPlace());
            describe2.setText("主讲嘉宾：" + data.getData().getData().getSpeaker());
            describe3.setText("主讲题目：" + data.getData().getData().getLiveTitle());

            // Without a start time, the update time formatted by DateUtil is shown instead.
            if (TextUtils.isEmpty(data.getData().getData().getStartTime())) {
                time.setText(DateUtil.getFormatShowTime(data.getData().getData().getUpdateTime()));
            } else {
                String startTime = data.getData().getData().getStartTime();
                // Keeps characters 0 to 3 and characters 5 to 9 on a second line. A start time
                // shaped like yyyy-MM-dd HH:mm therefore shows the year above MM-dd. The string
                // needs at least ten characters.
                String ti = startTime.substring(0, 4) + "\n" + startTime.substring(5, 10);
                time.setText(ti);
            }
            image.setImageURI(Uri.parse(data.getData().getData().getListImg()));
        } else {
            image.setImageURI(Uri.parse(data.getPicLinks()));
            title.setText(data.getTitle());
            // Cleared first so a recycled row does not keep lines from an earlier item when this
            // abstract has fewer parts.
            describe1.setText("");
            describe2.setText("");
            describe3.setText("");
            if (!TextUtils.isEmpty(data.get_abstract())) {
                // The abstract is split on "<br>" into up to three description lines; blank parts
                // leave their line empty.
                String[] abstractS = data.get_abstract().split("<br>");
                if (!TextUtils.isEmpty(abstractS[0])) {
                    describe1.setText(abstractS[0]);
                }
                if (abstractS.length > 1 && !TextUtils.isEmpty(abstractS[1])) {
                    describe2.setText(abstractS[1]);
                }
                if (abstractS.length > 2 && !TextUtils.isEmpty(abstractS[2])) {
                    describe3.setText(abstractS[2]);
                }
            }
            // HTML in the keyword is rendered to plain text, and each space becomes a line break,
            // stacking the words in the date box.
            String tme = Html.fromHtml(data.getKeyWord()).toString().replace(" ", "\n");

            time.setText(tme);
        }

    }
}
