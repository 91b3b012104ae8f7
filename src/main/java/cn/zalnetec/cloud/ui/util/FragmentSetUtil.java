/*
 * Switches one container between fragments keyed by an int index, and the index string is also the
 * fragment tag. initFragment clears the back stack and the container, then shows the first
 * fragment. After that, setFragment hides the current fragment and shows one already added under
 * the target tag. It asks findFragmentByIndex only for indices not yet added.
 */
package cn.zalnetec.cloud.ui.util;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public abstract class FragmentSetUtil {
    private Fragment currentFragment;
    private String currentTag;
    int currentIndex;

    public FragmentSetUtil() {
    }

    public abstract Fragment findFragmentByIndex(int index);

    public void initFragment(FragmentActivity activity, @IdRes int id, int currentIndex) {
        this.currentIndex = currentIndex;
        FragmentManager manager = activity.getSupportFragmentManager();
        int backStackCount = manager.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            int backStackId = manager.getBackStackEntryAt(i).getId();
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so each entry is popped together
            // with everything above it.
            manager.popBackStack(backStackId, 1);
        }
        if(manager.findFragmentById(id) !=null){
            FragmentTransaction removeFt=manager.beginTransaction();
            removeFt.remove(manager.findFragmentById(id));
            removeFt.commit();
        }

        // Clearing the tag makes the next setFragment take its replace branch, since there is no
        // current fragment to hide.
        this.currentTag = null;
        this.currentFragment = null;
        setFragment(activity, currentIndex, id);
    }

    public void setFragment(FragmentActivity activity, int index, @IdRes int id) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment subViewFragment;
        String tag = "" + index;
        currentIndex = index;
        // currentTag is null only on the first call after initFragment, and that call goes to the replace branch.
        if (this.currentTag != null && !this.currentTag.equals(tag)) {
            if (fm.findFragmentByTag(tag) != null) {
                subViewFragment = fm.findFragmentByTag(tag);
                ft.hide(this.currentFragment).show(subViewFragment).commitAllowingStateLoss();
                this.currentFragment = subViewFragment;
                this.currentTag = tag;
            } else {
                // New fragments are added next to the hidden ones instead of replacing them, so
                // earlier fragments stay in the manager and can be shown again by tag.
                subViewFragment = this.findFragmentByIndex(index);
                if (subViewFragment != null) {
                    ft.addToBackStack(tag);
                    ft.hide(this.currentFragment).add(id, subViewFragment, tag).commitAllowingStateLoss();
                    this.currentFragment = subViewFragment;
                    this.currentTag = tag;
                }
            }
        } else {
            // Also reached when the current index is selected again, in which case a fresh
            // fragment replaces the container's contents. If findFragmentByIndex returns null,
            // only currentIndex changes.
            subViewFragment = this.findFragmentByIndex(index);
            if (subViewFragment != null) {
                ft.replace(id, subViewFragment, tag);
                ft.addToBackStack(tag);
                ft.commit();
                this.currentFragment = subViewFragment;
                this.currentTag = tag;
            }
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getcurrentIndex() {
        return this.currentIndex;
    }
}
