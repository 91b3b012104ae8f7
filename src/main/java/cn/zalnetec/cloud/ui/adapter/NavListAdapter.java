/*
 * Backs a navigation list in which each NavListItemData row shows text, an icon, a background and
 * an optional live icon, all chosen by the item's selected state. getView reuses row views and
 * keeps one ViewHolder per row in the view's tag. refreshData replaces the items together with the
 * adapter-wide liveType. ViewHolder.updateView uses liveType to decide which of the "news" and
 * "jiangtan" entries carries the live icon.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NavListItemData;
import cn.zalnetec.cloud.ui.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class NavListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<NavListItemData> list = new ArrayList<>();
    private ResourceUtil resourceUtil;
    /**
     * Stays -1 until refreshData supplies a value. At -1 no row shows the live icon.
     */
    int liveType = -1;
    public NavListAdapter(Context mContext) {
        this.mContext = mContext;
        this.resourceUtil = ResourceUtil.getInstance(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its item across refreshData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse. A reused view already carries
        // its ViewHolder as the tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.updateView(list.get(position),liveType);
        return convertView;
    }

    /**
     * liveType is stored before notifying, so every rebound row sees the new value.
     */
    public void refreshData(List<NavListItemData> data,int liveType) {
        list.clear();
        this.liveType = liveType;
        list.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Caches the three child views of one row, plus the row view itself, whose background it
     * changes.
     */
    public class ViewHolder {
        private ImageView icon;
        private ImageView  vedioIcon;
        TextView text;
        private View convertView;

        public ViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.icon);
            text = (TextView) convertView.findViewById(R.id.text);
            vedioIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            this.convertView = convertView;
        }

        /**
         * liveType 0 shows the live icon on "news" only, 1 on "jiangtan" only, 2 on both, and any
         * other value on neither. The icon is red when the entry is selected. Items with other ids
         * always hide the icon. getId() must be non-null or equals throws.
         */
        public void updateView(NavListItemData data,int liveType) {
            // Hidden first because a reused row may still show the icon from the item it displayed
            // before. Each branch below turns it back on only for a matching id.
            vedioIcon.setVisibility(View.GONE);
            if(liveType == 0){
                if(data.getId().equals("news")){
                    if(data.isSelect()){
                        vedioIcon.setImageResource(R.drawable.live_icon_red);
                        vedioIcon.setVisibility(View.VISIBLE);
                    }else {
                        vedioIcon.setImageResource(R.drawable.live_icon);
                        vedioIcon.setVisibility(View.VISIBLE);
                    }
                }
                if(data.getId().equals("jiangtan")){
                    vedioIcon.setVisibility(View.GONE);
                }
            }else if (liveType == 1){
                // Same pattern as liveType 0, with the two ids swapped.
                if(data.getId().equals("jiangtan")){
                    if(data.isSelect()){
                        vedioIcon.setImageResource(R.drawable.live_icon_red);
                        vedioIcon.setVisibility(View.VISIBLE);
                    }else {
                        vedioIcon.setImageResource(R.drawable.live_icon);
                        vedioIcon.setVisibility(View.VISIBLE);
                    }
                }
                if(data.getId().equals("news")){
                    vedioIcon.setVisibility(View.GONE);
                }
            }else if (liveType == 2){
                // Both entries show the icon here, each in red when selected.
                if(data.getId().equals("news")){
                    if(data.isSelect()){
                        vedioIcon.setImageResource(R.drawable.live_icon_red);
                        vedioIcon.setVisibility(View.VISIBLE);
                    }else {
                        vedioIcon.setImageResource(R.drawable.live_icon);
                        vedioIcon.setVisibility(View.VISIBLE);
                    }
                }
                if(data.getId().equals("jiangtan")){
                    if(data.isSelect()){
                        vedioIcon.setImageResource(R.drawable.live_icon_red);
                        vedioIcon.setVisibility(View.VISIBLE);
                    }else {
                        vedioIcon.setImageResource(R.drawable.live_icon);
                        vedioIcon.setVisibility(View.VISIBLE);
                    }
                }
            }else {

                // These lines keep the icon hidden, as it was already set above.
                if(data.getId().equals("news")){
                    vedioIcon.setVisibility(View.GONE);
                }
                if(data.getId().equals("jiangtan")){
                    vedioIcon.setVisibility(View.GONE);
                }

            }

            // Selected and unselected rows differ in icon, background and text color. The icon
            // name is turned into a drawable id through ResourceUtil.
            text.setText(data.getText());
            if (data.isSelect()) {
                icon.setImageResource(resourceUtil.getDrawableId(data.getSelectIcon()));
                convertView.setBackgroundResource(R.drawable.nav_list_select_bg);
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // getSelectColor and getNormalColor must return valid color strings such as
                // "#RRGGBB".
                text.setTextColor(Color.parseColor(data.getSelectColor()));
            } else {
                icon.setImageResource(resourceUtil.getDrawableId(data.getIcon()));
                convertView.setBackgroundResource(R.drawable.nav_list_item_bgbg);
                text.setTextColor(Color.parseColor(data.getNormalColor()));
            }
        }
    }
}
