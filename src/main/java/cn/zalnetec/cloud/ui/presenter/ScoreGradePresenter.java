/*
 * Loads the list of score grade rules once on start and hands it to the view, using a single
 * TreeSource made in the constructor.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.ScoreGradeData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.contract.ScoreGradeContract;

public class ScoreGradePresenter implements ScoreGradeContract.Presenter {
    private Context mContext;
    private ScoreGradeContract.View mView;
    private TreeSource source;


    public ScoreGradePresenter(Context context, ScoreGradeContract.View View) {
        mContext = context;
        mView = View;

        source = new TreeSource(mContext);
    }

    @Override
    public void start() {
        getGrades();
    }

    @Override
    public void getGrades() {
        // Rules are requested with the fixed argument "0". A null response or a null rule list
        // leaves the view untouched, and errors are ignored.
        source.getClassRules("0",new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ScoreGradeData scoreGradeData = (ScoreGradeData) data;
                if (scoreGradeData != null && scoreGradeData.getClassRules() != null) {
                    mView.setGrades(scoreGradeData.getClassRules());
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
}
