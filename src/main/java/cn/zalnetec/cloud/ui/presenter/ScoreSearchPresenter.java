/*
 * Searches the score friends list by keyword and gives the matches to the view. start does
 * nothing, so a search runs only when doSearch is called.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.widget.Toast;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.contract.ScoreSearchContract;
import cn.zalnetec.cloud.ui.util.ToastUtil;

import java.util.ArrayList;

public class ScoreSearchPresenter implements ScoreSearchContract.Presenter{
    private Context mContext;
    private ScoreSearchContract.View mView;
    private TreeSource source;

    public ScoreSearchPresenter(ScoreSearchContract.View view,Context context) {
        mContext = context;
        mView = view;
        source = new TreeSource(mContext);
    }

    @Override
    public void start() {

    }

    @Override
    public void doSearch(String keyWord) {
        source.doSearch(keyWord, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ScoreFriendsData scoreFriendsData = (ScoreFriendsData) data;
                // A missing or empty result still sends an empty list, which replaces earlier
                // matches, and a no-results toast follows.
                if(scoreFriendsData!=null&&scoreFriendsData.getList()!=null&&scoreFriendsData.getList().size()>0){
                    mView.setSearchResult(scoreFriendsData.getList());
                }else{
                    mView.setSearchResult(new ArrayList<>());
                    ToastUtil.showToast(mContext,"暂无搜索结果",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // A failure leaves the previous results on screen and only shows a network toast.
                ToastUtil.showToast(mContext,"无法连接到网络",Toast.LENGTH_SHORT);
            }
        });

    }
}
