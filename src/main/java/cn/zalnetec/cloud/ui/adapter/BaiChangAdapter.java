/*
 * Feeds a fragment pager with one BaiChangListFragment per nav item, titled by the item's sub
 * name; the page count and order follow the list.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.zalnetec.cloud.net.data.NewsNavItemData;
import cn.zalnetec.cloud.ui.fragment.BaiChangListFragment;

import java.util.List;

/**
 * One list page per type, titled with the type's name.
 */
public class BaiChangAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is held as given, not copied, so changes made to it elsewhere change the pages.
     */
    private final List<NewsNavItemData> list;

    public BaiChangAdapter(FragmentManager fm, List<NewsNavItemData> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this when it needs the fragment for a position; the nav item at that
        // position goes to getInstance.
        return BaiChangListFragment.getInstance(list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getSubName();
    }
}
