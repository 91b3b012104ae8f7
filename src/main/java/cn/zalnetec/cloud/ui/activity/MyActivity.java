/*
 * Runs the personal page: the header, the list entries and the logout button each call
 * MyPresenter.openNext with a code, and presenter.start is called on every resume and again after
 * a logout. pageStart reads the login state from LoginSharedpreferences, shows or hides the
 * logged-in parts and fills in the cache size. For a logged-in user it also shows the name and
 * avatar and asks the presenter for the score, which arrives in setScoreInfo.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.contract.MyContract;
import cn.zalnetec.cloud.ui.presenter.MyPresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.CleanCacheUtil;
import cn.zalnetec.cloud.ui.util.LogoutUtil;
import cn.zalnetec.cloud.ui.view.MyTopView;

/**
 * The personal page: the header with login state and score, and one entry per screen MyPresenter
 * opens. The page is brought up to date each time it comes to the front (after a login, say).
 */
public class MyActivity extends BaseTintActivity implements MyContract.View, View.OnClickListener {
    /** Entry ids and the openNext code each one stands for. */
    private static final int[][] ENTRIES = {{R.id.my_collect, 3}, {R.id.my_sub, 4}, {R.id.my_video, 7},
            {R.id.my_score, 8}, {R.id.my_records, 10}, {R.id.my_grade, 12}, {R.id.my_contact, 11},
            {R.id.check_update, 5}, {R.id.clear_cache, 6}, {R.id.about, 0}};

    private MyTopView topView;
    private TextView cacheSize;
    private View logout;
    private MyPresenter presenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        topView = (MyTopView) findViewById(R.id.my_top);
        cacheSize = (TextView) findViewById(R.id.cache_size);
        logout = findViewById(R.id.logout);
        // The presenter gets this activity as both its context and its view; it exists from
        // initView on, which initActions and onResume rely on.
        presenter = new MyPresenter(this, this);
    }

    @Override
    public void initActions() {
        // Every entry shares this activity as its listener; onClick maps the clicked id back to
        // its code.
        for (int[] entry : ENTRIES) {
            findViewById(entry[0]).setOnClickListener(this);
        }
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutUtil.logout(MyActivity.this, true);
                // Calling start right after the logout brings the page up to date the same way a
                // resume does.
                presenter.start();
            }
        });
        topView.setClickListener(new MyTopView.ClickListener() {
            @Override
            public void onClickLogin() {
                presenter.openNext(1);
            }

            @Override
            public void onClickRegis() {
                presenter.openNext(2);
            }

            @Override
            public void onClickRightImg() {
                // Settings is the only screen this listener opens directly instead of through the
                // presenter.
                startActivity(new Intent(MyActivity.this, SetActivity.class));
            }

            @Override
            public void onClickGrade() {
                presenter.openNext(12);
            }

            @Override
            public void onClickToal() {
                presenter.openNext(10);
            }

            @Override
            public void onClickRemain() {
                presenter.openNext(9);
            }

            @Override
            public void onClickAvatar() {
                // A logged-in user goes to code 11, the code of the my_contact entry; anyone else
                // gets code 1, the same code as the login button.
                presenter.openNext(isLogin() ? 11 : 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    private boolean isLogin() {
        // Logged in means a non-empty stored user id; a null or empty id counts as logged out.
        return !TextUtils.isEmpty(LoginSharedpreferences.getUserId(this));
    }

    @Override
    public void onClick(View v) {
        // Ids in ENTRIES are distinct, so at most one code is opened; a view not in the table
        // opens nothing.
        for (int[] entry : ENTRIES) {
            if (entry[0] == v.getId()) {
                presenter.openNext(entry[1]);
            }
        }
    }

    @Override
    public void pageStart() {
        boolean login = isLogin();
        topView.setViewVisible(login);
        logout.setVisibility(login ? View.VISIBLE : View.GONE);
        setCacheSize(CleanCacheUtil.getInstance(this).countSize());
        if (login) {
            topView.setUsername(LoginSharedpreferences.getUsername(this));
            // Without a stored avatar, the header's avatar is left untouched.
            if (!TextUtils.isEmpty(LoginSharedpreferences.getUseravatar(this))) {
                topView.setAvatar(LoginSharedpreferences.getUseravatar(this));
            }
            presenter.getUserScore();
        } else {
            // When logged out, the header shows zero points and an empty grade instead of asking
            // the presenter.
            topView.setScoreInfo(0, 0, "");
        }
    }

    @Override
    public void setScoreInfo(int remain, int total, String grade) {
        topView.setScoreInfo(remain, total, grade);
    }

    @Override
    public void setCacheSize(String size) {
        cacheSize.setText(size);
    }
}
