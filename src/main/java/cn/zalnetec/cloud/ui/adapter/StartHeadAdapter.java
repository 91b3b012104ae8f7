/*
 * Feeds an endlessly scrolling banner: getCount reports Integer.MAX_VALUE and getPosition folds
 * each pager position onto the real list with a modulo. Each page shows an item's picture and
 * title, with a play button or a picture count depending on the item's art type. A click tags the
 * item with the column id and radio column before passing it to GoActivityUtil. The list is copied
 * from the caller in the constructor and in refreshData.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.constant.Constants;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.widget.RecyclingPagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class StartHeadAdapter extends RecyclingPagerAdapter  implements Constants{

	private List<NewsItemData> list=new ArrayList<NewsItemData>();
	private Context mContext;
	private LayoutInflater inflater;

	private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();

	private int currentPosition;
	private boolean isInfiniteLoop = true;
	private String columid;
	private int whichRadioColumn;
	public StartHeadAdapter(Context mContext,List<NewsItemData> list, String columid, int whichRadioColumn) {
		
		this.mContext=mContext;
		this.columid = columid;
		this.whichRadioColumn = whichRadioColumn;
		inflater = LayoutInflater.from(mContext);

		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	public void refreshData(List<NewsItemData> list){

		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	public View findViewFromObject(int position) {
		return mChildrenViews.get(position);
	}

	@Override
	public int getCount() {
		// Lets the pager scroll without end; the real item count comes into play only through
		// getPosition.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup container) {
		
			ViewHolder holder;
			// Keeping the holder in the view tag lets recycled pages skip the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.head_control, null);
				holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.gallery_root = (FrameLayout) convertView.findViewById(R.id.gallery_root);
				holder.number = (TextView) convertView.findViewById(R.id.picCount);
				holder.banner_play_bt = (ImageView) convertView.findViewById(R.id.banner_play_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// With no data the view is cleared and returned without a click listener; this guard
			// also keeps the modulo in getPosition from dividing by zero.
			if(!(list.size()==0)){
				holder.image.setImageURI(Uri.parse(list.get(getPosition(position)).getPicLinks()));
				holder.name.setText(list.get(getPosition(position)).getTitle());
				// Both overlays are hidden first because a recycled page may still show them from
				// its previous item.
				holder.gallery_root.setVisibility(View.GONE);
				holder.banner_play_bt.setVisibility(View.GONE);

				// Art type 4 shows the play button and type 2 shows the picture count; every other
				// type keeps both hidden.
				if (list.get(getPosition(position)).getArtType() == 4) {
					holder.banner_play_bt.setVisibility(View.VISIBLE);
				}else if(list.get(getPosition(position)).getArtType() == 2) {
					holder.gallery_root.setVisibility(View.VISIBLE);
					holder.number.setText("" + list.get(getPosition(position)).getPictureCount());
				}

				currentPosition = position;
			
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The item is looked up again at click time, so after refreshData a page opens
					// whatever entry now sits at its folded index.
					list.get(getPosition(position)).setWhichRadio(whichRadioColumn);
					list.get(getPosition(position)).setInnerId(columid);
					GoActivityUtil.goActivity(mContext, list.get(getPosition(position)));
				}
			});
		} else {
			convertView.setOnClickListener(null);
			holder.name.setText("");
			holder.image.setImageURI((Uri) null);
			holder.gallery_root.setVisibility(View.GONE);
			holder.banner_play_bt.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private int getPosition(int position) {
		// Example: with 3 items, pager position 7 maps to 7 % 3 = 1, the second item.
		return isInfiniteLoop ? position % list.size() : position;
	}
	
	public static class ViewHolder{
		public FrameLayout gallery_root;
		public SimpleDraweeView image;
		public TextView name;
		public TextView number;
		public ImageView banner_play_bt;
	}
}
