package cn.zalnetec.cloud.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the older fragments: initData() (which sets mContext to the host activity), then
 * initView(inflater, container, state) makes the root, initView(root) and initActions() run.
 * showDialog and dismissDialog do nothing until initLoadingDialog made the dialog.
 */
public abstract class BaseLoadingFragment extends Fragment {
    protected Context mContext;
    private ProgressDialog loadingDialog;

    public void initData() {
        mContext = getActivity();
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract void initActions();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first so that both initView calls can use mContext.
        initData();
        // The root made here is what initView(View) receives and the fragment returns.
        View view = initView(inflater, container, savedInstanceState);
        initView(view);
        initActions();
        return view;
    }

    public void initLoadingDialog() {
        // Needs the fragment attached, since getActivity() is null before attach.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("加载中");
    }

    public void showDialog() {
        // isAdded keeps the dialog from showing for a fragment no longer in its activity.
        if (loadingDialog != null && !loadingDialog.isShowing() && isAdded()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        // Skips a dialog never made or already closed, so this may be called at any time.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
