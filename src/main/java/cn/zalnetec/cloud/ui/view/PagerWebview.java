package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView that can hold a touch stream against a scrolling parent while ontouch is installed on
 * it.
 */
public class PagerWebview extends WebView {

    public PagerWebview(Context context) {
        super(context);
    }

    public PagerWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On DOWN and MOVE the parent is told not to intercept; on UP and CANCEL it is allowed again.
     * Returning false leaves the event to the WebView.
     */
    public OnTouchListener ontouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        }
    };


}
