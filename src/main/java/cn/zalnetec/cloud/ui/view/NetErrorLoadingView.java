/*
 * An overlay that shows either a looping loading GIF or a network error text. Both show methods
 * make the overlay visible with exactly one of the two children showing.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

import pl.droidsonroids.gif.GifImageView;

public class NetErrorLoadingView extends RelativeLayout {

    private GifImageView gifImageView;
    private TextView netError;

    public NetErrorLoadingView(Context context) {
        super(context);
        init(context);
    }

    public NetErrorLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetErrorLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_error_loading, this, true);
        netError = (TextView) findViewById(R.id.not_found);
        gifImageView = (GifImageView) findViewById(R.id.test);
        gifImageView.setImageResource(R.drawable.ym_loading);

    }

    public void showError() {
        // The error state is clickable, so it takes taps itself instead of passing them to views
        // underneath.
        setClickable(true);
        gifImageView.setVisibility(GONE);
        netError.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        // While loading, the overlay is not clickable, so it does not take taps itself.
        setClickable(false);
        gifImageView.setVisibility(VISIBLE);
        netError.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only calls the superclass; hiding the overlay goes through here.
        super.setVisibility(visibility);
    }
}
