/*
 * Supplies a fixed three-page pager. Position 0, position 1 and any other position each get a
 * different live-screen fragment, all built from the same argument Bundle.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.zalnetec.cloud.ui.fragment.LiveCommentFragment;
import cn.zalnetec.cloud.ui.fragment.LiveIntroduceFragment;
import cn.zalnetec.cloud.ui.fragment.LiveMasterFragment;

public class LiveActivityPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Must equal the length of titles, because getPageTitle indexes that array directly.
     */
    private final int count = 3;
    private final String[] titles;

    private Bundle args;

    public LiveActivityPagerAdapter(FragmentManager fm,Bundle args) {
        super(fm);
        this.args = args;
        titles = new String[]{"直播", "聊天", "简介"};
    }

    @Override
    public Fragment getItem(int position) {

        // Every fragment receives the same Bundle instance. Positions past 1 all fall through to
        // the introduce fragment.
        return position == 0 ? LiveMasterFragment.getInstance(args)
                :( position == 1 ? LiveCommentFragment.getInstance(args):
                LiveIntroduceFragment.getInstance(args));
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title index i labels the page that getItem builds at position i.
        return titles[position];
    }
}
