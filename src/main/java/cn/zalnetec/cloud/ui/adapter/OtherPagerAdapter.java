/*
 * Supplies one fragment per channel entry to a ViewPager, choosing the fragment class from each
 * entry's link and alias, and titles each tab with the entry's sub-name. Entries are copied into
 * the adapter's own list, so later changes to the caller's list are not seen until refreshData or
 * refreshSize copies them again. Returning POSITION_NONE from getItemPosition makes the
 * notifyDataSetChanged in refreshSize rebuild every page rather than keep the old fragments.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.ui.fragment.ChaZiliaoFragment;
import cn.zalnetec.cloud.ui.fragment.H5Fragment;
import cn.zalnetec.cloud.ui.fragment.MainListFragment;
import cn.zalnetec.cloud.ui.fragment.TuPianKuListFragment;

import java.util.ArrayList;
import java.util.List;

public class OtherPagerAdapter extends FragmentStatePagerAdapter {

	private List<NewsTypeItemData> mList = new ArrayList<NewsTypeItemData>();
	private int whichRadioColumn;
	public OtherPagerAdapter(FragmentManager fm, List<NewsTypeItemData> list, int whichRadioColumn) {
		super(fm);
		this.whichRadioColumn = whichRadioColumn;
		if (list != null) {
			mList.clear();
			mList.addAll(list);
		}
	}

	/**
	 * Replaces the entries only when the list is non-null, and does not notify the pager;
	 * refreshSize does the same copy and then notifies.
	 */
	public void refreshData(List<NewsTypeItemData> list) {
		if (list != null) {
			mList.clear();
			mList.addAll(list);
		}
	}

	@Override
	public Fragment getItem(int position) {
		// The checks run in order, so a link holding both "http" and "tpk" gets an H5Fragment, and
		// the alias "czl" is only consulted when the link contains neither.
		return mList.get(position).getLink().contains("http") ?
				H5Fragment.getInstance(position, mList.get(position).getLink(),mList.get(position).getId(),whichRadioColumn)
				: mList.get(position).getLink().contains("tpk") ?
					TuPianKuListFragment.getInstance(position, mList.get(position),mList.get(position).getId(),whichRadioColumn)
					: mList.get(position).getAlias().contains("czl") ?
						ChaZiliaoFragment.getInstance(position, mList.get(position),mList.get(position).getId(),whichRadioColumn)
					:MainListFragment.getInstance(position, mList.get(position).getLink(), mList.get(position).getId(),whichRadioColumn);
	}

    private boolean isBaoZhi(NewsTypeItemData typeItemData, String url){
		return (typeItemData != null && typeItemData.getAlias() != null && typeItemData.getAlias().contains("dzb"))
                    || (typeItemData !=null && typeItemData.getSubName() != null && typeItemData.getSubName().contains("电子报"))
                    || (url.contains("gmrb"));
    }

	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return mList.get(position).getSubName();
	}

	/**
	 * Unlike refreshData, this has no null check, so a null list throws from addAll.
	 */
	public void refreshSize(List<NewsTypeItemData> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}
