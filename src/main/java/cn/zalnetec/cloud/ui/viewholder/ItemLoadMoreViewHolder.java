/*
 * Holds the progress indicator of the load-more row; loading shows it and hideLoading hides it,
 * and the caller decides when.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.widget.LoadMoreProgress;

public class ItemLoadMoreViewHolder extends RecyclerView.ViewHolder {

    LoadMoreProgress moreProgress;

    public ItemLoadMoreViewHolder(View itemView) {
        super(itemView);
        moreProgress = (LoadMoreProgress) itemView.findViewById(R.id.progress_bar);
    }


    public void loading() {
        moreProgress.show();
    }

    public void hideLoading() {
        moreProgress.hide();
    }


}
