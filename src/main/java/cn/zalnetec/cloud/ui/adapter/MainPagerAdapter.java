/*
 * Feeds a ViewPager with one fragment per subscribed column and titles each page with the column
 * name. getItem picks BaoZhiFragment for columns isBaoZhi2 accepts, H5Fragment when the column URL
 * contains "http", and MainListFragment otherwise. Because getItemPosition always returns
 * POSITION_NONE, every page is rebuilt after refreshData or refreshSize, and the empty
 * restoreState skips the state restore the base class would do.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.net.data.SubscribeItemData;
import cn.zalnetec.cloud.ui.constant.MainConstants;
import cn.zalnetec.cloud.ui.fragment.BaoZhiFragment;
import cn.zalnetec.cloud.ui.fragment.H5Fragment;
import cn.zalnetec.cloud.ui.fragment.MainListFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private List<SubscribeItemData> mList = new ArrayList<>();


    public MainPagerAdapter(FragmentManager fm, List<SubscribeItemData> list) {
        super(fm);
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    public void refreshData(List<SubscribeItemData> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The checks run in order, so a column whose URL contains both "gmrb" and "http" still
        // gets BaoZhiFragment, not H5Fragment.
        return isBaoZhi2(mList.get(position)) ?
                BaoZhiFragment.getInstance(mList.get(position).getUrl()) :
                mList.get(position).getUrl().contains("http") ?
                        H5Fragment.getInstance(position, mList.get(position).getUrl(), mList.get(position).getColumnId(), MainConstants.SHUAXW)
                        :
                        MainListFragment.getInstance(position, mList.get(position).getUrl(),
                                mList.get(position).getColumnId(), MainConstants.SHUAXW);

    }

    private boolean isBaoZhi(NewsTypeItemData typeItemData, String url) {
        return (typeItemData != null && typeItemData.getAlias() != null && typeItemData.getAlias().contains("dzb")) ||
                (typeItemData != null && typeItemData.getSubName() != null && typeItemData.getSubName().contains("电子报")) ||
                url.contains("gmrb");
    }

    private boolean isBaoZhi2(SubscribeItemData typeItemData) {

        // && binds tighter than ||, so any one of three tests is enough: the column id equals a
        // fixed id, the column name contains 读报, or the URL contains gmrb; a null item matches
        // none.
        return typeItemData != null &&
                (!TextUtils.isEmpty(typeItemData.getColumnId()) && typeItemData.getColumnId().equals("19851") ||
                        !TextUtils.isEmpty(typeItemData.getColumnName()) && typeItemData.getColumnName().contains("读报") ||
                        !TextUtils.isEmpty(typeItemData.getUrl()) && typeItemData.getUrl().contains("gmrb"));
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getColumnName();
    }

    /**
     * Unlike refreshData there is no null check here, so a null list throws from addAll after the
     * old pages have already been cleared.
     */
    public void refreshSize(List<SubscribeItemData> list) {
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
