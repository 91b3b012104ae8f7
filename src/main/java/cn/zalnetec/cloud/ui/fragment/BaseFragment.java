package cn.zalnetec.cloud.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalnetec.cloud.ui.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the fragments: inflates getContentLayoutId(), then initData(the arguments), initView()
 * and initActions() run in that order, with mContext already the host activity. The fragment
 * receives BaseEvents from the org.greenrobot bus in onEvent until it is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mContext;
    private View rootView;

    public abstract int getContentLayoutId();

    /** Gets the fragment's arguments (null when none were set). */
    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initActions();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before initData so that all three hooks can use the activity.
        mContext = getActivity();
        rootView = inflater.inflate(getContentLayoutId(), container, false);
        initData(getArguments());
        initView();
        initActions();
        // onCreateView runs again when the view is made anew, while registration lasts until
        // onDestroy; registering twice throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /** Finds a view in this fragment's layout. */
    public View findViewById(int id) {
        // Only valid after onCreateView; before that rootView is null.
        return rootView.findViewById(id);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, not onDestroyView, so events still arrive while the view is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
