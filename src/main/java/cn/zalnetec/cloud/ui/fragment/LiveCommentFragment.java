/*
 * Shows the comments for one live item in a pull-to-refresh list and acts as the View for a
 * LiveCommentPresenter, which does the loading. initData takes a file ID from the serialized
 * LiveDetailData, initView builds the list and starts the presenter with that ID, and initActions
 * wires load-more and pull-to-refresh to presenter.loadData. The presenter answers through
 * refreshData or addListData with a TopicCommentsResp, and through refreshFinish or loadMoreFinish
 * to stop the spinners. freshTip passes a flag on to the host activity when that activity
 * implements CallBack.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.ui.CallBack;
import cn.zalnetec.cloud.ui.adapter.LiveCommentAdapter;
import cn.zalnetec.cloud.ui.contract.LiveCommentContract;
import cn.zalnetec.cloud.ui.presenter.LiveCommentPresenter;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PtrDefaultHandler;
import cn.zalnetec.cloud.ui.widget.PtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;

public class LiveCommentFragment extends BaseFragment implements LiveCommentContract.View{

	private MainListPtrFrameLayout mPtr;
	private PullRecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private LiveCommentAdapter adapter;
	private View footerView;
	private ProgressBar mProgressBar;
	private TextView tip;
	private LiveCommentPresenter presenter;
	/**
	 * This starts as "" and initData keeps it non-null, because it is handed to the presenter as
	 * is.
	 */
	private String fileID = "";
	CallBack callBack;

	public static LiveCommentFragment getInstance(Bundle args) {
		LiveCommentFragment commentFragment = new LiveCommentFragment();
		commentFragment.setArguments(args);
		return commentFragment;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.fragment_live_comment;
	}

	@Override
	public void initData(Bundle bundle) {
		if (bundle != null) {
			LiveDetailData liveDetailData = (LiveDetailData) bundle.getSerializable("data");
			// Every link of the chain is checked; if the data, main or article info is missing,
			// fileID keeps its previous value.
			if (liveDetailData != null && liveDetailData.getMain() != null && liveDetailData.getMain().getArticleInfo() != null) {
				fileID = liveDetailData.getMain().getArticleInfo().getFileID();
			}

			// The getter may return null, so this turns it back into "" for the presenter.
			if (fileID == null) {
				fileID = "";
			}
		}
	}

	@Override
	public void initView() {
		// The footer is inflated without a parent; onLoadMore changes its progress bar and text.
		footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
		mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
		tip = (TextView) footerView.findViewById(R.id.text);
		mPtr = (MainListPtrFrameLayout) findViewById(R.id.ptr_frame);
		recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
		linearLayoutManager = new LinearLayoutManager(mContext);
		adapter = new LiveCommentAdapter(mContext);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);
		// The presenter is built only after initData has set fileID and after the adapter exists,
		// so its first results have a list to fill.
		presenter = new LiveCommentPresenter(mContext, this, fileID);
		presenter.start();
	}

	@Override
	public void initActions() {
		// This resets any load-more state before the listeners are attached.
		recyclerView.loadMoreComplete();

		recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore(int page) {
				mProgressBar.setVisibility(View.VISIBLE);
				tip.setText(mContext.getResources().getString(R.string.loading));
				// The load runs 200 ms later on the list's thread. Load-more passes false as the
				// third flag where refresh passes true, and the page number is left to the
				// presenter.
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						presenter.loadData(false, false, false, true);
					}
				}, 200);
			}
		});

		mPtr.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// Refresh cancels any pending load-more state and sets the page back to 0, so the
				// next results replace the list rather than extend it.
				recyclerView.loadMoreComplete();
				presenter.setPage(0);
				presenter.loadData(false, false, true, true);
			}
		});
	}

	@Override
	public void refreshData(TopicCommentsResp model) {
		// New first-page data replaces the list and turns load-more back on.
		recyclerView.loadMoreComplete();
		recyclerView.setCanLoadMore(true);
		adapter.refreshData(model.comments);
		recyclerView.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void addListData(TopicCommentsResp model) {
		// Further pages are added to the end of the adapter's data.
		recyclerView.setCanLoadMore(true);
		adapter.addData(model.comments);
		recyclerView.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void pageStart() {

	}

	@Override
	public void pageComplete() {

	}

	@Override
	public void pageError() {

	}

	@Override
	public void refreshFinish() {
		mPtr.refreshComplete();
	}

	@Override
	public void loadMoreFinish() {
		recyclerView.loadMoreComplete();
	}

	@Override
	public void freshTip(boolean flag) {
		// Code 1 carries the flag to the host; nothing happens when the host is not a CallBack.
		if (callBack != null)
			callBack.callBack(1, flag);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof CallBack)
			callBack = (CallBack) context;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter is released with the fragment.
		presenter.destroy();
	}
}
