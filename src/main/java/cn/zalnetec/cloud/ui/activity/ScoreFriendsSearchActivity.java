/*
 * Searches score friends by a typed query and shows the matches in a RecyclerView. Both the
 * keyboard search action and the search button check for non-empty text before passing it to
 * ScoreSearchPresenter.doSearch. The presenter delivers matches through setSearchResult, which
 * hands them to the adapter. For a non-empty result it also briefly shows a count line. Unlike the
 * ranking screen there is no paging or footer: each search replaces the whole list.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.ui.adapter.ScoreFriendsAdapter;
import cn.zalnetec.cloud.ui.contract.ScoreSearchContract;
import cn.zalnetec.cloud.ui.presenter.ScoreSearchPresenter;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.view.TopSearchView;

import java.util.List;

/**
 * 搜索积分好友
 */

public class ScoreFriendsSearchActivity extends BaseTintActivity implements ScoreSearchContract.View {

    private TitleBar titleBar;
    private TopSearchView searchView;
    private RecyclerView recyclerView;
    private EditText editText;
    private Button button;
    private TextView search_tip;
    private ScoreFriendsAdapter adapter;
    private ScoreSearchPresenter presenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_score_friends_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("搜索好友");
        searchView = (TopSearchView)findViewById(R.id.searchView);
        // The edit field and button live inside TopSearchView, so they are looked up on that view
        // rather than on the activity.
        editText = (EditText)searchView.findViewById(R.id.edit);
        button = (Button)searchView.findViewById(R.id.search_bt);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        // Mode 1 here, where the national ranking screen passes 0, and a plain RecyclerView
        // without pull or load-more support.
        adapter= new ScoreFriendsAdapter(this,1,recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        search_tip = (TextView)findViewById(R.id.search_tip);
    }

    @Override
    public void initActions() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; every other action returns false and gets
                // the default editor behaviour.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        presenter.doSearch(editText.getText().toString());
                        // Returning false after starting the search leaves the action unconsumed,
                        // so the editor still applies its default handling.
                        return false;
                    } else {
                        ToastUtil.showToast(ScoreFriendsSearchActivity.this, "请填写搜索内容", Toast.LENGTH_SHORT);
                        // Returning true consumes the action, so an empty query only shows the
                        // toast and nothing else happens.
                        return true;
                    }
                }

                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    presenter.doSearch(editText.getText().toString());
                } else {
                    ToastUtil.showToast(ScoreFriendsSearchActivity.this, "请填写搜索内容", Toast.LENGTH_SHORT);
                }
            }
        });
        // The presenter is created after the listeners are attached. This is fine because the
        // listeners only run on later user input, by which point presenter is set.
        presenter = new ScoreSearchPresenter(this,this);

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
    public void setSearchResult(List<ScoreFriendsData.ListBean> ranklist) {
        // The count tip appears only for a non-empty list and hides itself after 1500 ms. For
        // example, 4 matches show a tip with the number 4. A null or empty list skips the tip, but
        // it is still passed to the adapter below.
        if(ranklist!=null&&ranklist.size()>0){
            search_tip.setVisibility(View.VISIBLE);
            search_tip.setText("共"+ranklist.size()+"条结果");
            search_tip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    search_tip.setVisibility(View.GONE);
                }
            },1500);
        }
        // Runs for every result, including null and empty ones, so each search replaces whatever
        // the previous one showed.
        adapter.setRanklist(ranklist);
    }
}
