/*
 * An image view from the GIF library that loads the refreshing drawable and centres it without
 * scaling, and MainListHeader uses it for its loading and second views. Every constructor runs
 * init, so views built from XML and views built in code get the same image.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.zalnetec.cloud.R;

import pl.droidsonroids.gif.GifImageView;

public class MainListLoadingView extends GifImageView {

    public MainListLoadingView(Context context) {
        super(context);
        init();
    }

    public MainListLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainListLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.CENTER);
        setImageResource(R.drawable.refreshing);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
