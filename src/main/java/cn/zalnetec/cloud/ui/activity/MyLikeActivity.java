/*
 * Lists the user's collected articles with pull-to-refresh and load-more, and lets the user remove
 * several at once in an edit mode. Each batch comes from getCollectionList, and each entry's
 * content string is parsed with Gson into a NewsListItemData before it reaches the adapter.
 * Checkbox changes and select-all fill idSet. Delete joins that set into one comma string for
 * cancelCollections, and a successful removal reloads the list from offset zero. A posted
 * LikeEvent also triggers a reload, so the activity registers with EventBus in initData and
 * unregisters in onDestroy.
 */
package cn.zalnetec.cloud.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CollectionListData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.MyLikeListAdapter;
import cn.zalnetec.cloud.ui.event.LikeEvent;
import cn.zalnetec.cloud.ui.view.TopBackBar;
import cn.zalnetec.cloud.ui.widget.SunNetRecyclerView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyLikeActivity extends BaseLoadingActivity {

    TopBackBar topBar;
    PtrClassicFrameLayout ptr;
    SunNetRecyclerView recyclerView;
    LinearLayoutManager manager;
    MyLikeListAdapter adapter;
    Button allSelect,delete;
    CollectionListData listData;
    View bottom;
    /**
     * Article ids ticked in edit mode. Because it is a set, ticking an item twice, or pressing
     * select-all after manual ticks, keeps one copy of each id.
     */
    Set<String> idSet = new HashSet<String>();
    /**
     * Last comma-joined id string built by getIds.
     */
    String ids;
    /**
     * Scratch list rebuilt on every successful response. It holds only the newest batch, not
     * everything the adapter shows.
     */
    private List<NewsListItemData> list = new ArrayList<NewsListItemData>();
    @Override
    public void initData() {
        initLoadingDialog();
        // Registering an already registered subscriber throws in EventBus, so this check keeps
        // repeated initData calls harmless.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_like);
        topBar = (TopBackBar) findViewById(R.id.titleView);
        topBar.setTitleText(getResources().getString(R.string.my_like));
        ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr);
        recyclerView = (SunNetRecyclerView) findViewById(R.id.list);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new MyLikeListAdapter(this);
        recyclerView.setAdapter(adapter);
        allSelect = (Button)findViewById(R.id.all_select);
        delete = (Button)findViewById(R.id.delete);
        topBar.setEditText(getResources().getString(R.string.edit));
        bottom = findViewById(R.id.bottom);
        // The select-all and delete bar stays hidden until edit mode is turned on.
        bottom.setVisibility(View.GONE);

    }

    @Override
    public void initActions() {
        // First load from offset zero with isDoLocal true, the only combination that shows the
        // loading dialog.
        getCollection(0,true);
        recyclerView.setLoadMoreListener(new SunNetRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                if (listData.isMore()) {
                    // The item count is the offset of the next batch: with 20 items shown, the
                    // request asks from 20 onward. Nothing is fetched once the last response
                    // reported no more.
                    getCollection(adapter.getItemCount(), false);
                }
            }
        });
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getCollection(0,false);
            }
        });
        adapter.setOnCheckBoxChangeListener(new MyLikeListAdapter.OnCheckBoxChangeListener() {
            @Override
            public void onChange(int position, NewsListItemData data, boolean isChecked) {
                if(isChecked){
                    idSet.add(data.getArticleId());
                }else{
                    idSet.remove(data.getArticleId());
                }
            }
        });
        allSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adapter.isEdit()){
                    // Marks every loaded item and adds its id. Items that load-more has not
                    // fetched yet are not included.
                    for (int i=0;i<adapter.getData().size();i++){
                        adapter.getData().get(i).setIsSelect(true);
                        idSet.add(adapter.getData().get(i).getArticleId());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getIds();
            }
        });
        topBar.setOnClickEditListener(new TopBackBar.OnClickEditListener() {
            @Override
            public void onClick() {
                // Toggles edit mode first, so the branch below reads the new state.
                adapter.setIsEdit();
                if(adapter.isEdit()){
                    topBar.setEditText(getResources().getString(R.string.complete));
                    bottom.setVisibility(View.VISIBLE);
                }else{
                    topBar.setEditText(getResources().getString(R.string.edit));
                    // Leaving edit mode clears the adapter's checkmarks and hides the bottom bar.
                    adapter.cancelSelect();
                    bottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * page is an item offset rather than a page number: zero replaces the list and any other value
     * appends. isDoLocal is passed straight to the route.
     */
    private void getCollection(final int page, boolean isDoLocal) {
        if (page == 0&&isDoLocal) {
            showDialog();
        }
        NetWorkRoute.getInstance().getCollectionList(this, page, isDoLocal, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (CollectionListData) data;
                list.clear();
                for(int i=0;i<listData.getList().size();i++){
                    NewsListItemData item = new Gson().fromJson(listData.getList().get(i).getContent(), NewsListItemData.class);
                    list.add(item);
                }
                // Offset zero replaces the adapter contents. Otherwise the batch is appended and
                // the load-more lock is released.
                if (page == 0) {
                    adapter.refreshData(list, listData.isMore());
                } else {
                    adapter.addData(list, listData.isMore());
                    recyclerView.setLoading(false);
                }
                // Both calls run on every success, whichever trigger started the request.
                dismissDialog();
                ptr.refreshComplete();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                ptr.refreshComplete();
                if (page != 0) {
                    recyclerView.setLoading(false);
                }
                dismissDialog();
                // The error toast appears only while nothing has loaded yet. Later failures leave
                // the shown list as it is.
                if (listData == null) {
                    Toast.makeText(MyLikeActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void cancelCollection(String ids){
        showDialog();
        NetWorkRoute.getInstance().cancelCollections(this, ids, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Reloading from offset zero drops the removed items from the screen, and its
                // success callback closes the dialog opened above.
                getCollection(0,false);
                Toast.makeText(MyLikeActivity.this,"删除成功",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                dismissDialog();
            }
        });
    }

    /**
     * Joins the ticked ids with commas and sends them in one request. With nothing ticked it does
     * nothing.
     */
    private void getIds(){
        if(idSet.size()>0) {
            ids = "";
            for (String s : idSet) {
                ids += s + ",";
            }
            // Drops the trailing comma, so ids a and b give "a,b," and then "a,b". The order
            // follows HashSet iteration, not list order.
            ids = ids.substring(0, ids.length() - 1);
            // The set is emptied before the request is sent, so the same ticks are not reused by a
            // later delete.
            idSet.clear();
            cancelCollection(ids);
        }
    }

    /**
     * EventBus calls this on the main thread whenever a LikeEvent is posted, reloading the list
     * from the start.
     */
    public void onEventMainThread(LikeEvent event) {
        getCollection(0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
