/*
 * Supplies FragmentSetUtil with a ScoreRecordsFragment for each index, built by that fragment's
 * getInstance factory.
 */
package cn.zalnetec.cloud.ui.util;

import android.support.v4.app.Fragment;

import cn.zalnetec.cloud.ui.fragment.ScoreRecordsFragment;

public class ScoreRecordsFindFragmentUtil extends FragmentSetUtil {

    @Override
    public Fragment findFragmentByIndex(int index) {
        return ScoreRecordsFragment.getInstance(index);
    }

}
