/*
 * A RelativeLayout that inflates sub_item into itself and exposes setText to fill the TextView
 * found inside it.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

public class SubscribeItem extends RelativeLayout {

    TextView item;
    public SubscribeItem(Context context) {
        super(context);
        init(context);
    }

    public SubscribeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public SubscribeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context mContext) {
        // With attachToRoot true the inflated layout becomes a child of this view, so findViewById
        // below searches it; every constructor runs this before setText can be called.
        LayoutInflater.from(mContext).inflate(R.layout.sub_item, this, true);
        item=findViewById(R.id.item);
    }

    public void setText(String data){
        item.setText(data);
    }
}
