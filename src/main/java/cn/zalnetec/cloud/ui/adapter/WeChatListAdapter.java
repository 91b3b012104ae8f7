/*
 * Shows WeChat accounts, each bound to its logo image and title. A tap starts DailyDetailActivity
 * with type 0 and the account item in the "data" extra. refreshData replaces the whole list.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.WeChatItemData;
import cn.zalnetec.cloud.ui.activity.DailyDetailActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of WeChat accounts (logo and name); a tap opens the account's page in the detail screen
 * (type 0, which reads the item).
 */
public class WeChatListAdapter extends RecyclerView.Adapter<WeChatListAdapter.Holder> {
    private final Context mContext;
    private final LayoutInflater inflater;
    private final List<WeChatItemData> list = new ArrayList<>();

    public WeChatListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_we_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Declared final so the click listener below can capture the item bound to this position.
        final WeChatItemData data = list.get(position);
        // The logo string is parsed into a Uri for the drawee view to load.
        holder.logo.setImageURI(Uri.parse(data.getLogo()));
        holder.title.setText(data.getTitle());
        // The listener is set again on every bind, so a recycled row opens the item it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the adapter's context. The extras are the type number and the item
                // itself, which putExtra accepts only because WeChatItemData is Serializable or
                // Parcelable.
                Intent intent = new Intent(mContext, DailyDetailActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void refreshData(List<WeChatItemData> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView logo;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            logo = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
