/*
 * Shows a news list item made only of images. Each constructor inflates item_view_news_images into
 * this FrameLayout and keeps its three Fresco image views, all with the same fixed aspect ratio.
 */
package cn.zalnetec.cloud.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.zalnetec.cloud.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 只显示图片的新闻类型
 */
public class ItemImagesNews extends FrameLayout {

    SimpleDraweeView image1, image2, image3;

    public ItemImagesNews(Context context) {
        super(context);
        init(context);
    }

    public ItemImagesNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemImagesNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this frame and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_view_news_images, this,true);

        image1=(SimpleDraweeView)findViewById(R.id.image1);
        image2=(SimpleDraweeView)findViewById(R.id.image2);
        image3=(SimpleDraweeView)findViewById(R.id.image3);

        // Fresco's aspect ratio is width over height, so an image 314 px wide is drawn 250 px
        // tall.
        image3.setAspectRatio(1.256f);
        image1.setAspectRatio(1.256f);
        image2.setAspectRatio(1.256f);

    }
}
