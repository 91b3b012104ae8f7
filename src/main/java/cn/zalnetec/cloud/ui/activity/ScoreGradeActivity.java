/*
 * Lists the score grade rules and links to a web page with more detail. initView builds the
 * RecyclerView with a linear layout, the adapter and a ScoreGradeDecoration. initActions wires the
 * link and then creates and starts the presenter. The grade list passed to setGrades goes straight
 * to the adapter.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreGradeData;
import cn.zalnetec.cloud.ui.adapter.ScoreGradeAdapter;
import cn.zalnetec.cloud.ui.contract.ScoreGradeContract;
import cn.zalnetec.cloud.ui.presenter.ScoreGradePresenter;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.widget.ScoreGradeDecoration;

import java.util.List;

public class ScoreGradeActivity extends BaseTintActivity implements ScoreGradeContract.View {


    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private ScoreGradeAdapter adapter;
    private ScoreGradePresenter presenter;
    private RelativeLayout getMore;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_score_grade;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("等级说明");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new ScoreGradeAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ScoreGradeDecoration(this));

        getMore = (RelativeLayout) findViewById(R.id.getMore);
    }

    @Override
    public void initActions() {
        getMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScoreGradeActivity.this, WebDetailActivity.class);
                // Opens a fixed score page in WebDetailActivity; the needShare and isScore extras
                // are flags passed along with it.
                intent.putExtra("url", "http://share.scoreapp.example/score-share/index.html?scoreH5&inApp");
                intent.putExtra("needShare", true);
                intent.putExtra("isScore", true);
                startActivity(intent);
            }
        });
        // The presenter gets this activity both as context and as the view it reports grades to.
        presenter = new ScoreGradePresenter(this, this);
        presenter.start();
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
    public void setGrades(List<ScoreGradeData.ClassRulesBean> grades) {
        // Hands the whole grade list to the adapter, which owns its display; this activity keeps
        // no copy.
        adapter.refreshData(grades);
    }
}
