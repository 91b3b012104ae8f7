/*
 * Pages the live columns: one LiveListFragment per column, keyed by its column id and titled with
 * its name. refreshData replaces the columns and forces every page to be rebuilt.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.zalnetec.cloud.net.data.LiveTypeItemData;
import cn.zalnetec.cloud.ui.fragment.LiveListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the live columns: each page is the column's live list, titled with its name.
 */
public class LivePagerAdapter extends FragmentStatePagerAdapter {

	private List<LiveTypeItemData> mList = new ArrayList<LiveTypeItemData>();

	public LivePagerAdapter(FragmentManager fm, List<LiveTypeItemData> list) {
		super(fm);
		refreshData(list);
	}

	public void refreshData(List<LiveTypeItemData> list) {
		mList.clear();
		// A null list leaves the pager empty rather than failing.
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return LiveListFragment.getInstance(mList.get(position).getColumnId());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mList.get(position).getColumnName();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as gone on notifyDataSetChanged, so after a refresh the
		// pager recreates all fragments instead of keeping ones made for old columns.
		return POSITION_NONE;
	}
}
