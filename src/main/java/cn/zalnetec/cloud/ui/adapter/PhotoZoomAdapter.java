/*
 * Pages a gallery. Each page is a SimpleDraweeView built on demand from the item's image url and
 * scaled to fit the page. A single isShow flag is shared by all pages, so every tap on any picture
 * flips it and reports the new value through the optional callback.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.zalnetec.cloud.net.data.ImageItemData;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per gallery picture, fitted to the screen; a tap on a picture hides the bars around it,
 * the next shows them again (ImageCallBack.onTap).
 */
public class PhotoZoomAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<ImageItemData> list = new ArrayList<>();
    private ImageCallBack callBack;
    /**
     * Starts true, with the bars shown; it is not reset by refreshData or by changing pages.
     */
    private boolean isShow = true;

    public interface ImageCallBack {
        void onTap(boolean isShow);
    }

    public PhotoZoomAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<ImageItemData> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setCallBack(ImageCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView image = new SimpleDraweeView(mContext);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        image.setImageURI(Uri.parse(list.get(position).getImgUrl()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first and is then reported: the first tap reports false, the
                // second true.
                isShow = !isShow;
                // With no callback set the flag still flips, so a callback set later starts from
                // the current state.
                if (callBack != null) {
                    callBack.onTap(isShow);
                }
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
