package cn.zalnetec.cloud.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter built like a list adapter: getView gets a page view that left the pager earlier
 * (or null) to fill again.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final List<View> scrap = new ArrayList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The most recently removed page view is reused first. With none left, getView gets null
        // and must inflate.
        View convertView = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The view is detached before it is kept, so it has no parent when instantiateItem adds it
        // again.
        container.removeView(view);
        scrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
