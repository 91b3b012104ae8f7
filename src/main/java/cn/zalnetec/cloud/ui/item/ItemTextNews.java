/*
 * A list row for text-only news: the constructor inflates item_news_text into this frame and keeps
 * its two text views, and updateView fills them from one item.
 */
package cn.zalnetec.cloud.ui.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;

/**
 * 只显示文字的新闻类型: title and time.
 */
public class ItemTextNews extends FrameLayout {
    TextView title, time;

    public ItemTextNews(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_news_text, this, true);
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
    }

    public void updateView(Context context, NewsListItemData data) {
        title.setText(data.getTitle());
        // The publish time goes through DateUtil.getShowTime instead of being shown as the raw
        // value.
        time.setText(DateUtil.getShowTime(data.getPubTime()));
    }
}
