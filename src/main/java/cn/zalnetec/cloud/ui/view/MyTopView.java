/*
 * Builds the header of the user screen. It inflates layout_my_top, shows one of two panels
 * depending on login state, and shows an avatar, a username and three score values. Taps on seven
 * views are passed to a single ClickListener. Each click handler reads the listener when the tap
 * happens, so the listener may be set or replaced after construction, and taps are dropped while
 * it is null. On API 19 and up the content is pushed down by a fixed 25dp.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.PhoneUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class MyTopView extends RelativeLayout {

    private RelativeLayout log_regis;
    private TextView username;
    private SimpleDraweeView avatar2;
    private TextView login;
    private TextView regis;
    private RelativeLayout pre_login;
    private RelativeLayout logined;
    private RelativeLayout remain_root;
    private RelativeLayout total_root;
    private RelativeLayout grade_root;
    private TextView yue_num;
    private TextView total_num;
    private TextView grade_str;
    private ImageView right_img;
    private RelativeLayout container;
    int paddingHeight;

    public MyTopView(Context context) {
        super(context);
        init(context);
    }

    public MyTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.layout_my_top, this, true);
        right_img = (ImageView) findViewById(R.id.right_img);
        container = (RelativeLayout) findViewById(R.id.container);
        log_regis = (RelativeLayout) findViewById(R.id.log_regis);
        username = (TextView) findViewById(R.id.username);
        avatar2 = (SimpleDraweeView) findViewById(R.id.avatar2);
        login = (TextView) findViewById(R.id.login_b);
        regis = (TextView) findViewById(R.id.regis_b);
        pre_login = (RelativeLayout) findViewById(R.id.pre_login);
        logined = (RelativeLayout) findViewById(R.id.logined);
        remain_root = (RelativeLayout) findViewById(R.id.remain_root);
        total_root = (RelativeLayout) findViewById(R.id.total_root);
        grade_root = (RelativeLayout) findViewById(R.id.grade_root);
        yue_num = (TextView) findViewById(R.id.yue_num);
        total_num = (TextView) findViewById(R.id.total_num);
        grade_str = (TextView) findViewById(R.id.grade_str);
        // Fixed at 25dp converted to pixels, unlike MainTabView, which asks for the status bar
        // height.
        paddingHeight = PhoneUtil.dip2px(mContext, 25);
        setPadding();


        // Every handler below reads clickListener when the tap happens, never at construction.
        right_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onClickRightImg();
            }
        });

        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onClickLogin();
            }
        });

        regis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onClickRegis();
            }
        });

        remain_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClickRemain();
                }
            }
        });

        total_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClickToal();
                }
            }
        });

        grade_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClickGrade();
                }
            }
        });
        avatar2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClickAvatar();
                }
            }
        });

    }

    public void setAvatar(String avatarUrl) {
        // avatarUrl must not be null; Uri.parse throws NullPointerException for null.
        avatar2.setImageURI(Uri.parse(avatarUrl));
    }

    public void setUsername(String userName) {
        username.setText(userName);
    }

    public void setViewVisible(boolean isLogin) {

        // Exactly one of the two panels is visible after every call.
        if (isLogin) {
            pre_login.setVisibility(GONE);
            logined.setVisibility(VISIBLE);
        } else {
            pre_login.setVisibility(VISIBLE);
            logined.setVisibility(GONE);
        }
    }


    public void setScoreInfo(int y, int t, String s) {

        setYue(y);
        setTotal(t);
        setGrade_str(s);
    }

    private void setYue(int yue) {
        // Adding "" turns the int into decimal text; setText(int) would treat the number as a
        // string resource id.
        yue_num.setText(yue + "");
    }

    private void setTotal(int total) {
        total_num.setText(total + "");
    }

    private void setGrade_str(String grade) {
        grade_str.setText(grade);
    }


    private void setPadding() {
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        // API 19 and up get the 25dp top margin; older versions get 0.
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.topMargin = paddingHeight;
        } else

            layoutParams.topMargin = 0;
        container.setLayoutParams(layoutParams);
    }

    /**
     * onClickToal fires from total_root, onClickRemain from remain_root and onClickGrade from
     * grade_root; the other four come from their matching views.
     */
    public interface ClickListener {
        void onClickLogin();

        void onClickRegis();

        void onClickRightImg();

        void onClickGrade();

        void onClickToal();

        void onClickRemain();

        void onClickAvatar();
    }

    /**
     * Public, so callers can also assign it directly instead of using setClickListener().
     */
    public ClickListener clickListener;


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
