/*
 * Builds one H5Fragment page per news item. Each page gets its position and the item's link, plus
 * the column id and radio-column value shared by all pages, and the item's sub-name is the tab
 * title.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.fragment.H5Fragment;

import java.util.ArrayList;
import java.util.List;

public class CzlPagerAdapter extends FragmentStatePagerAdapter {

    private List<NewsItemData> mList = new ArrayList<>();
    private String columnId;
    private int whichRadioColumn;

    /**
     * Copies the given list's references into the adapter's own list, so later changes to the
     * caller's list do not change the page count.
     */
    public CzlPagerAdapter(FragmentManager fm, List<NewsItemData> list, String columnId, int whichRadioColumn) {
        super(fm);
        mList.clear();
        mList.addAll(list);
        this.columnId = columnId;
        this.whichRadioColumn = whichRadioColumn;

    }

    @Override
    public Fragment getItem(int position) {
        // Creates each page through the fragment's factory method with that page's position and
        // link.
        return H5Fragment.getInstance(position, mList.get(position).getLink(), columnId, whichRadioColumn);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getSubName();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * The empty override skips the base class's restoring of saved page fragments, so pages come
     * from getItem again after recreation.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }


}
