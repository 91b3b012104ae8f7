/*
 * A layout that shows a vertical run of text news entries. Every constructor inflates view_relate
 * into this view and keeps its content container. Each updateView call rebuilds that container,
 * adding one ItemTextNews per list item in list order.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.item.ItemTextNews;

public class RelateView extends RelativeLayout{

    Context mContext;
    LinearLayout content;

    public RelateView(Context context) {
        super(context);
        init(context);
    }

    public RelateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RelateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        // With attachToRoot set to true, the inflated views become children of this
        // RelativeLayout, so findViewById on the next line finds the container.
        LayoutInflater.from(context).inflate(R.layout.view_relate,this,true);
        content = (LinearLayout)findViewById(R.id.content);
    }

    public void updateView(NewsListData listModel) {
        // Old rows are cleared first, so calling this again replaces the list instead of adding to
        // it. An empty list leaves the container empty.
        content.removeAllViews();
        for (NewsListItemData item : listModel.<NewsListItemData>getList()) {
            ItemTextNews textNews = new ItemTextNews(mContext);
            textNews.updateView(mContext,item);
            content.addView(textNews);
        }
    }
}
