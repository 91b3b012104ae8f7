/*
 * Shows a score record list in three tabs, whose radio buttons are all, get and cost, and hands
 * fragment switching to ScoreRecordsFindFragmentUtil. initData reads the starting tab index.
 * initView binds the title bar and buttons. initActions then checks the matching button and
 * creates the helper at that index, so it has to run after initView. onClick relies on that helper
 * and switches only when a different button is hit.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.ScoreRecordsFindFragmentUtil;
import cn.zalnetec.cloud.ui.view.TitleBar;

public class ScoreRecordsActivity extends BaseTintActivity implements
		View.OnClickListener {

	private ScoreRecordsFindFragmentUtil findFragmentUtil;
	private TitleBar titleBar;
	private int currentIndex;
	private RadioButton all, get, cost;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_score_records;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			// The tab to open comes from the extras; without "index" it stays 0, so the "all" tab
			// opens.
			currentIndex = savedInstanceState.getInt("index");
		}
	}

	@Override
	public void initView() {

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setRightImgGone();
		titleBar.setTitle("积分记录");
		titleBar.setRight("攻略", Color.parseColor("#333333"));
		all = (RadioButton) findViewById(R.id.all);
		get = (RadioButton) findViewById(R.id.get);
		cost = (RadioButton) findViewById(R.id.cost);
	}

	@Override
	public void initActions() {
		// Any index other than 0 or 1, such as 2 or a stray 5, checks the cost button, while the
		// helper below still receives the raw index.
		if(currentIndex == 0){
			all.setChecked(true);
		}else if(currentIndex == 1){
			get.setChecked(true);
		}else{
			cost.setChecked(true);
		}
		// The right title-bar text opens a fixed page in WebDetailActivity, passing needShare and
		// isScore as true.
		titleBar.setOnclickRightListener(new TitleBar.OnClickRightListener() {
			@Override
			public void onClickRight() {
				Intent intent = new Intent(ScoreRecordsActivity.this,
						WebDetailActivity.class);
				intent.putExtra("url",
						"http://share.app.example/yunmei-share/index.html?scoreH5&inApp");
				intent.putExtra("needShare", true);
				intent.putExtra("isScore", true);
				startActivity(intent);
			}
		});
		// The helper is created after the button is checked, so the first fragment matches the
		// checked tab; onClick reads this field and needs it set.
		findFragmentUtil = new ScoreRecordsFindFragmentUtil();
		findFragmentUtil.initFragment(this, R.id.mainFragment, currentIndex);
	}

	@Override
	public void onClick(View v) {
		// The index is re-read from the helper, which tracks the fragment actually shown, so
		// tapping the tab already shown does nothing.
		currentIndex = findFragmentUtil.getcurrentIndex();
		switch (v.getId()) {
		case R.id.all:
			if (currentIndex != 0) {
				findFragmentUtil.setFragment(this, 0, R.id.mainFragment);
			}
			break;
		case R.id.get:
			if (currentIndex != 1) {
				findFragmentUtil.setFragment(this, 1, R.id.mainFragment);
			}
			break;
		case R.id.cost:
			if (currentIndex != 2) {
				findFragmentUtil.setFragment(this, 2, R.id.mainFragment);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity on key down and consumes the event; every other key or action
		// goes to the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
