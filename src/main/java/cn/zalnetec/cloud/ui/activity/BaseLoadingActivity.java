package cn.zalnetec.cloud.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Base of the older screens with a loading dialog: initData(), initView() (which sets the content
 * view) and initActions() run in that order. showDialog and dismissDialog do nothing until
 * initLoadingDialog made the dialog.
 */
public abstract class BaseLoadingActivity extends BaseActivity {
    /** The state handed to onCreate; null on a first start. */
    protected Bundle savedInstanceState;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, since that runs initData, initView and initActions, which may
        // read it.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    public void initLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("加载中");
    }

    public void showDialog() {
        // Shown at most once, and never while the screen is finishing.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
