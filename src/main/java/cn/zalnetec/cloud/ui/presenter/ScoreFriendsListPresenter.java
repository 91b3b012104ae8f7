/*
 * Loads a friend score ranking ten entries per page. The offset sent is page times ten as a
 * string; for example, page 2 sends "20". The first page replaces the view's list, and later pages
 * are appended. page advances only on success, so after a failure the next getRankList call asks
 * for the same offset again.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.contract.ScoreFriendsListContract;

public class ScoreFriendsListPresenter implements ScoreFriendsListContract.Presenter {

    private Context mContext;
    private ScoreFriendsListContract.View mView;
    private TreeSource source;
    private int page;

    public ScoreFriendsListPresenter(Context context,ScoreFriendsListContract.View view){
        this.mContext = context;
        this.mView = view;

        source = new TreeSource(mContext);
    }
    @Override
    public void start() {
        getRankList();
    }

    @Override
    public void getRankList() {
        source.getScoreRanklist(page*10+"", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ScoreFriendsData scoreFriendsData = (ScoreFriendsData) data;
                if (page == 0){
                    mView.setRanklist(scoreFriendsData);
                }else {
                    mView.addRanklist(scoreFriendsData);
                }
                page++;
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
}
