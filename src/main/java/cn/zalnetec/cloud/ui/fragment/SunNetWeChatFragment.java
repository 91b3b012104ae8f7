/*
 * Fetches a list for the given type through NetWorkRoute and shows it in a four-column grid, with
 * the loading dialog shown while the request runs. type 0 sets one fixed title and any other value
 * sets the other, and the same value selects which list is fetched. The menu button posts a
 * NewsTouchEvent on the default EventBus.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.WeChatListData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.WeChatListAdapter;
import cn.zalnetec.cloud.ui.event.NewsTouchEvent;
import cn.zalnetec.cloud.ui.widget.SunNetGridRecyclerView;

import de.greenrobot.event.EventBus;

public class SunNetWeChatFragment extends BaseLoadingFragment {
	SunNetGridRecyclerView recyclerView;
	GridLayoutManager manager;
	WeChatListAdapter adapter;
	ImageView topMenu;
	TextView title;
	int type;
	private WeChatListData listData;

	public static SunNetWeChatFragment getInstance(int type) {
		SunNetWeChatFragment sunNetWeChatFragment = new SunNetWeChatFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		sunNetWeChatFragment.setArguments(bundle);
		return sunNetWeChatFragment;
	}

	@Override
	public void initData() {
		super.initData();
		initLoadingDialog();
		Bundle bundle = getArguments();
		if (null != bundle) {
			// A missing key gives 0, and without arguments type keeps its field default of 0.
			type = bundle.getInt("type", 0);
		}
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sun_net_wechat,
				container, false);
		return rootView;
	}

	@Override
	public void initView(View view) {
		topMenu = (ImageView) view.findViewById(R.id.menu);
		recyclerView = (SunNetGridRecyclerView) view
				.findViewById(R.id.recyclerView);
		manager = new GridLayoutManager(mContext, 4);
		recyclerView.setLayoutManager(manager);
		adapter = new WeChatListAdapter(mContext);
		recyclerView.setAdapter(adapter);
		title = (TextView) view.findViewById(R.id.title);
		if (type == 0) {
			title.setText("光明系列微信");
		} else {
			title.setText("光明系列微博");
		}
	}

	@Override
	public void initActions() {
		// Fetches at once; getData relies on the adapter created in initView(View).
		getData();
		topMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new NewsTouchEvent(1));
			}
		});
	}

	public void getData() {
		showDialog();
		NetWorkRoute.getInstance().getWeChatListData(mContext, type,
				new NetWorkCallBack() {
					@Override
					public void onSuccess(Object data) {
						// Kept so onError can tell whether a list is already on screen.
						listData = (WeChatListData) data;
						adapter.refreshData(listData.getList());
						dismissDialog();
					}

					@Override
					public void onError(ErrorConnectModel error) {
						// The error toast appears only when no list has loaded yet; the dialog is
						// dismissed either way.
						if (listData == null) {
							Toast.makeText(mContext, error.getMessage(),
									Toast.LENGTH_LONG).show();
						}
						dismissDialog();
					}
				});
	}
}
