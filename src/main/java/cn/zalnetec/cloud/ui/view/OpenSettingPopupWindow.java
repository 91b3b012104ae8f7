/*
 * Shows a full-screen popup below the top bar where the user picks one of four text sizes or
 * toggles a favorite. The constructor binds the content view's children and routes all their
 * clicks to onClick. Picking a size saves it through SharedPreferencesUtil, highlights it with
 * setFont and reports it to the registered OnWindowChangeInterface. show reads the saved size
 * back, so the highlight matches on each opening. The owner calls updateLike to keep isLike, the
 * icon and the label in step.
 */
package cn.zalnetec.cloud.ui.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.SharedPreferencesUtil;

public class OpenSettingPopupWindow extends PopupWindow implements View.OnClickListener {

    Activity activity;
    int topBarHeight;
    TextView bigger, big, middle, small;
    View view;
    TextView likeText;
    ImageView likeIcon;
    View likeLayout;

    public OpenSettingPopupWindow(Activity mContext, View contentView) {
        super(contentView);
        activity = mContext;
        // Measured once here, then used by show as the vertical offset so the popup starts below
        // the top bar.
        topBarHeight = PhoneUtil.getTopBarHeight(mContext);
        bigger = (TextView) contentView.findViewById(R.id.bigger);
        big = (TextView) contentView.findViewById(R.id.big);
        middle = (TextView) contentView.findViewById(R.id.middle);
        small = (TextView) contentView.findViewById(R.id.small);
        view = contentView.findViewById(R.id.view);
        likeText = (TextView) contentView.findViewById(R.id.like_text);
        likeIcon = (ImageView) contentView.findViewById(R.id.like_icon);
        likeLayout = contentView.findViewById(R.id.like_layout);
        // The popup itself listens to all six clickable views and tells them apart by id in
        // onClick.
        likeLayout.setOnClickListener(this);
        bigger.setOnClickListener(this);
        big.setOnClickListener(this);
        middle.setOnClickListener(this);
        small.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    public void show(View parent) {
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        // PopupWindow handles outside touches through its background, so a drawable is set here
        // before outside touches are enabled.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        showAtLocation(parent, Gravity.TOP, 0, topBarHeight);
        // Highlights the stored size after showing; setFont expects 0 to 3 and ignores any other
        // value.
        setFont(SharedPreferencesUtil.getFontSize(activity));
    }

    OnWindowChangeInterface onWindowChangeInterface;

    public void setOnWindowChangeInterface(OnWindowChangeInterface onWindowChangeInterface) {
        this.onWindowChangeInterface = onWindowChangeInterface;
    }

    /**
     * Favorite state as last passed to updateLike; only the like tap in onClick reads it.
     */
    boolean isLike;

    @Override
    public void onClick(View v) {
        // Size ids map to codes 0 (bigger), 1 (big), 2 (middle) and 3 (small). Each branch saves,
        // highlights and reports the same code, but only when a listener is registered, so without
        // one a tap changes nothing.
        switch (v.getId()) {
            case R.id.bigger:
                if (onWindowChangeInterface != null) {
                    SharedPreferencesUtil.saveFontSize(activity, 0);
                    setFont(0);
                    onWindowChangeInterface.onTextSizeChanger(0);
                }
                break;
            case R.id.big:
                if (onWindowChangeInterface != null) {
                    SharedPreferencesUtil.saveFontSize(activity, 1);
                    setFont(1);
                    onWindowChangeInterface.onTextSizeChanger(1);
                }
                break;
            case R.id.middle:
                if (onWindowChangeInterface != null) {
                    SharedPreferencesUtil.saveFontSize(activity, 2);
                    setFont(2);
                    onWindowChangeInterface.onTextSizeChanger(2);
                }
                break;
            case R.id.small:
                if (onWindowChangeInterface != null) {
                    SharedPreferencesUtil.saveFontSize(activity, 3);
                    setFont(3);
                    onWindowChangeInterface.onTextSizeChanger(3);
                }
                break;
            case R.id.like_layout:
                if (onWindowChangeInterface != null) {
                    // Reports the state before the tap, e.g. true when the item is already a
                    // favorite. isLike is not flipped here; the owner decides the new state and
                    // calls updateLike.
                    onWindowChangeInterface.onLikeChange(isLike);
                }
                break;
            case R.id.view:
                // Tapping the view with id view closes the popup without changing any setting.
                dismiss();
                break;
        }
    }

    /**
     * Stores the state for the next like tap and switches both the icon and the label between the
     * favorited and unfavorited forms.
     */
    public void updateLike(boolean like) {
        this.isLike = like;
        if (like) {
            likeIcon.setImageResource(R.drawable.like_img);
            likeText.setText("取消收藏");
        } else {
            likeText.setText("收藏");
            likeIcon.setImageResource(R.drawable.un_like_img);
        }

    }

    public void setNight_mode(boolean night_mode) {
    }

    /**
     * Gives exactly one of the four size buttons its selected background and the plain one to the
     * other three, e.g. 2 marks middle. Values outside 0 to 3 leave all backgrounds unchanged.
     */
    private void setFont(int i) {
        if (i == 0) {
            small.setBackgroundResource(R.drawable.font_small);
            big.setBackgroundResource(R.drawable.font_big);
            bigger.setBackgroundResource(R.drawable.window_bigger_select);
            middle.setBackgroundResource(R.drawable.font_midle);
        } else if (i == 1) {
            small.setBackgroundResource(R.drawable.font_small);
            big.setBackgroundResource(R.drawable.window_big_select);
            bigger.setBackgroundResource(R.drawable.font_biger);
            middle.setBackgroundResource(R.drawable.font_midle);
        } else if (i == 2) {
            small.setBackgroundResource(R.drawable.font_small);
            big.setBackgroundResource(R.drawable.font_big);
            bigger.setBackgroundResource(R.drawable.font_biger);
            middle.setBackgroundResource(R.drawable.window_midlle_select);
        } else if (i == 3) {
            small.setBackgroundResource(R.drawable.window_small_select);
            big.setBackgroundResource(R.drawable.font_big);
            bigger.setBackgroundResource(R.drawable.font_biger);
            middle.setBackgroundResource(R.drawable.font_midle);
        }
    }

    /**
     * Callbacks implemented by the popup's owner; onTextSizeChanger receives the same 0 to 3 code
     * that was saved.
     */
    public interface OnWindowChangeInterface {

        void onTextSizeChanger(int size);

        void onNightModeChange(boolean isNightMode);

        void onLikeChange(boolean like);
    }

}
