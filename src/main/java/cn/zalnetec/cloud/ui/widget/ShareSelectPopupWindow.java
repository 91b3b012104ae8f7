/*
 * A full-screen popup that offers share targets in a four-column grid. The constructor wires a
 * ShareSelectAdapter to the RecyclerView and fills it once from ShareUtil's share list. show()
 * sizes and displays the popup and attaches its handlers. Tapping cancel or the "other" area
 * dismisses it. Picking an item reports its position to the optional ShareListener and then
 * dismisses.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ShareItemData;
import cn.zalnetec.cloud.ui.adapter.ShareSelectAdapter;
import cn.zalnetec.cloud.ui.util.ShareUtil;

public class ShareSelectPopupWindow extends PopupWindow {
    RecyclerView recyclerView;
    Context mContext;
    ShareSelectAdapter adapter;
    GridLayoutManager manager;
    Button cancel;
    View view;
    ShareListener listener;
    public ShareSelectPopupWindow(Context mContext,View contentView) {
        super(contentView);
        this.mContext = mContext;
        recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        cancel = (Button)contentView.findViewById(R.id.cancel);
        adapter = new ShareSelectAdapter(mContext);
        manager = new GridLayoutManager(mContext,4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        view =(View)contentView.findViewById(R.id.other);
        // The share list is loaded only here, so later changes to ShareUtil's list are not shown
        // until a new popup is built.
        adapter.refreshData(ShareUtil.getInstance(mContext).getShareList());
    }

    public void show(View parent){
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A PopupWindow needs a background drawable for outside touches to dismiss it, so an empty
        // BitmapDrawable is set together with setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        this.showAtLocation(parent, Gravity.TOP, 0,0);
        // The handlers are attached on every show, and each call replaces the earlier listener
        // instead of stacking a second one.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setOnClickItemListener(new ShareSelectAdapter.OnClickItemListener() {
            @Override
            public void onClickPosition(ShareItemData data, int position) {
                // The listener is read when the click happens, so setListener works whether it is
                // called before or after show. Only the position is passed on, and the popup
                // closes even when no listener is set.
                if (listener!=null){
                    listener.onSharePosition(position);
                }
                dismiss();
            }
        });
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener{
        void onSharePosition(int position);
    }
}
