/*
 * Loads the user's score history in pages of 10 and flattens it into one list for display under
 * date headers. The server groups entries by day, and each entry is copied into the flat list
 * tagged with its day's data. page counts loaded pages: the first page replaces the view's
 * records, later ones are appended, and each success advances it.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.ScoreRecordsData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.contract.ScoreRecordsListContract;

import java.util.ArrayList;
import java.util.List;

public class ScoreRecordsPresenter implements ScoreRecordsListContract.Presenter {
    private Context mContext;
    private ScoreRecordsListContract.View mView;
    private TreeSource source;
    private int page;
    /**
     * Selects the record filter through getTypeStr: 0 means "all", 1 means "sort", and every other
     * value means "cost".
     */
    private int type;

    public ScoreRecordsPresenter(Context context, ScoreRecordsListContract.View View, int type) {
        mContext = context;
        mView = View;
        this.type = type;
        source = new TreeSource(mContext);
    }

    @Override
    public void start() {
        loadData();
    }

    @Override
    public void loadData() {
        source.getScoreRecords(page * 10 + "", getTypeStr(type), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ScoreRecordsData scoreRecordsData = (ScoreRecordsData) data;
                List<ScoreRecordsData.ResultBean> list = scoreRecordsData.getResult();
                List<ScoreRecordsData.ResultBean.DataBean> mList = new ArrayList<>();
                if (list != null) {
                    // For each day group i, every entry gets i as its position, the date as its
                    // header key, and the day's gained and used totals. This lets the view draw a
                    // header above each day. Two days with 3 and 2 entries give five items with
                    // positions 0,0,0,1,1, and positions start again at 0 on every page.
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).getData().size(); j++) {
                            ScoreRecordsData.ResultBean.DataBean dataBean = list.get(i).getData().get(j);
                            dataBean.set_position(i);
                            dataBean.setHeadKey(list.get(i).getDate());
                            dataBean.setGetDayScore(list.get(i).getGetScore());
                            dataBean.setUseDayScore(list.get(i).getUseScore());
                            mList.add(dataBean);
                        }
                    }
                }


                boolean isMore;
                // More pages are assumed when 10 or more day groups arrive, so the count is of
                // days, not of single entries.
                if (list != null && list.size() >= 10) {
                    isMore = true;
                } else {
                    isMore = false;
                }

                if (page == 0) {
                    mView.setRecords(mList, isMore);
                } else {
                    mView.addRecords(mList, isMore);
                }
                page++;
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    private String getTypeStr(int type) {
        // Type 1 maps to "sort". Type 2, and any other value except 0, maps to "cost".
        return type == 0 ? "all" : type == 1 ? "sort" : "cost";
    }
}
