/*
 * A reusable title bar with a back button, title, right-hand text button, right-hand image and a
 * divider line, inflated from view_titlebar by every constructor. Each click goes to an optional
 * listener set by the owner. Back instead finishes the hosting Activity when no listener is set.
 * On KitKat and later the container is moved down by the status bar height, and changePadding can
 * replace that margin afterwards.
 */
package cn.zalnetec.cloud.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.PhoneUtil;

public class TitleBar extends RelativeLayout {

    ImageView back;
    TextView right;
    TextView mTitle;
    int paddingHeight;
    RelativeLayout container;
    private ImageView rightImg;
    private ImageView line;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化操作
     *
     * @param mContext
     */
    private void init(final Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.view_titlebar, this, true);

        back = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        rightImg = (ImageView) findViewById(R.id.right_img);
        container = (RelativeLayout) findViewById(R.id.container);
        line = (ImageView) findViewById(R.id.line);
        // Read before setPadding runs, because setPadding uses this value.
        paddingHeight = PhoneUtil.getStatusBarHeight(mContext, 25);

        setPadding();
        // 处理返回
        back.setOnClickListener(new View.OnClickListener() {
            // Without a back listener, the Context is cast to Activity and finished. A TitleBar
            // inflated with a context that is not an Activity therefore needs a back listener, or
            // the cast throws on click.
            public void onClick(View v) {
                if (onclickBackListener != null) {
                    onclickBackListener.onClickBack();
                } else {
                    ((Activity) mContext).finish();
                }
            }
        });

        // Does nothing until setOnClickRightImgListener has been called; the field is read on each
        // click.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickRightImgListener != null) {
                    onClickRightImgListener.onClickRightImg();
                }

            }
        });
    }

    public void setLineGone(){
        line.setVisibility(GONE);
    }

    public void hideBack() {
        back.setVisibility(GONE);
    }

    /**
     * Enabled always means black text, which replaces any colour given earlier to setRight or
     * setRightColor. Disabled uses light grey.
     */
    public void setRightClickable(boolean isClickable) {
        right.setClickable(isClickable);
        if (isClickable) {
            right.setTextColor(Color.BLACK);
        } else {
            right.setTextColor(Color.parseColor("#d9d9d9"));
        }


    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(String text) {
        mTitle.setVisibility(VISIBLE);
        mTitle.setText(text);
    }

    /**
     * 设置右边文字
     *
     * @param text
     * @param color
     */
    public void setRight(String text, int color) {

        // The right text gets its click listener only here, so it does nothing until setRight is
        // called. The listener field is read at click time, so setOnclickRightListener may come
        // before or after this call.
        right.setVisibility(VISIBLE);
        right.setText(text);
        setRightColor(color);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickRightListener != null) {
                    onclickRightListener.onClickRight();
                }
            }
        });

    }

    /**
     * 隐藏右边按钮
     */
    public void setRightGone() {
        right.setVisibility(GONE);
    }

    /**
     * 隐藏右边图片
     */
    public void setRightImgGone() {
        rightImg.setVisibility(GONE);
    }

    /**
     * 设置右边文字的颜色
     *
     * @param color
     */
    public void setRightColor(int color) {
        // -1 means keep the current colour. Color.WHITE is 0xFFFFFFFF, which as an int is also -1,
        // so passing white changes nothing either.
        if (color != -1) {
            right.setTextColor(color);
        }
    }

    /**
     * 设置左边按钮图片
     *
     * @param drawid
     */
    public void setLeftImage(int drawid) {
        back.setImageResource(drawid);
    }

    /**
     * 设置右边图片
     *
     * @param drawid
     */
    public void setRightImg(int drawid) {
        rightImg.setImageResource(drawid);
    }

    /**
     * Sets the background on the inner container, not on the TitleBar itself.
     */
    public void setBg(int draw) {
        container.setBackgroundResource(draw);
    }

    /**
     * Both listeners stay null until their setters are called; each click handler checks for null.
     */
    OnClickRightListener onclickRightListener;
    OnClickRightImgListener onClickRightImgListener;

    /**
     * 设置右边按钮的点击事件
     *
     * @param onclickRightListener
     */
    public void setOnclickRightListener(OnClickRightListener onclickRightListener) {
        this.onclickRightListener = onclickRightListener;
    }

    /**
     * 设置右边图片的点击事件
     *
     * @param onClickRightImgListener
     */
    public void setOnClickRightImgListener(OnClickRightImgListener onClickRightImgListener) {
        this.onClickRightImgListener = onClickRightImgListener;
    }

    OnclickBackListener onclickBackListener;

    /**
     * 设置点击返回之后事件
     *
     * @param onclickBackListener
     */
    public void setOnclickBackListener(OnclickBackListener onclickBackListener) {
        this.onclickBackListener = onclickBackListener;
    }

    /**
     * 右边按钮的 点击事件
     */
    public interface OnClickRightListener {
        void onClickRight();
    }

    /**
     * 右边图片的点击事件
     */
    public interface OnClickRightImgListener {
        void onClickRightImg();
    }

    /**
     * 点击返回之后事件
     */
    public interface OnclickBackListener {
        void onClickBack();
    }

    /**
     * The top margin is the status bar height on KitKat and later, and 0 on older versions.
     */
    private void setPadding() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = paddingHeight;
        } else {
            layoutParams.topMargin = 0;
        }
        container.setLayoutParams(layoutParams);
    }

    /**
     * 改变布局距离上的边距
     */
    public void changePadding(int padding) {
        // Replaces the margin from setPadding with any pixel value on every API level; for
        // example, 0 moves the bar back up to the very top.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.topMargin = padding;
        container.setLayoutParams(layoutParams);
    }
}
