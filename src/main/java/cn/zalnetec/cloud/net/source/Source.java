package cn.zalnetec.cloud.net.source;

import android.content.Context;

import cn.zalnetec.cloud.R;

/**
 * Base of the network sources: holds the context and the user centre's base URL.
 */
public abstract class Source {
    protected Context mContext;

    public Source(Context mContext) {
        this.mContext = mContext;
    }

    public String getUserUrl() {
        return mContext.getResources().getString(R.string.user_url);
    }
}
