/*
 * Concrete FragmentSetUtil that maps MainConstants indices to fragments, which setFragment then
 * shows.
 */
package cn.zalnetec.cloud.ui.util;

import android.support.v4.app.Fragment;

import cn.zalnetec.cloud.ui.constant.MainConstants;
import cn.zalnetec.cloud.ui.fragment.LiveFragment;
import cn.zalnetec.cloud.ui.fragment.NewsFragment;
import cn.zalnetec.cloud.ui.fragment.ShangZuoPinFragment;
import cn.zalnetec.cloud.ui.fragment.XiaoMingFragment;
import cn.zalnetec.cloud.ui.fragment.XueLiLunFragment;

public class FindFragmentUtil extends FragmentSetUtil {


    public FindFragmentUtil() {

    }

    @Override
    public Fragment findFragmentByIndex(int index) {


        // The constants are tested in order, and any index matching none of the four falls through
        // to ShangZuoPinFragment. NewsFragment and XueLiLunFragment come from getInstance
        // factories, and the other two are new instances on each call.
        return index == MainConstants.SHUAXW ? NewsFragment.getInstance(index,"") : //刷新闻
                index == MainConstants.KANZB ? new LiveFragment() : //看直播
                        index == MainConstants.XIAOM ? new XiaoMingFragment() :
                                index == MainConstants.XUELL ? XueLiLunFragment.getInstance(index) : //学理论
                                    ShangZuoPinFragment.getInstance(index);

    }


}
