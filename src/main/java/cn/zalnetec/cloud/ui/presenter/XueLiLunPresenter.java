/*
 * Loads the list of sub-columns for one column index and awards score points when certain
 * sub-columns are opened. start issues the column request and then shows the loading state. The
 * reply either fills the view or, if nothing was ever loaded, shows the error page. addScore reads
 * the column list kept from the last successful load, so it does nothing until that load has
 * completed.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsTypeData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.contract.XueLiLunContract;
import cn.zalnetec.cloud.ui.sharedpreferences.ScoreEnum;

public class XueLiLunPresenter implements XueLiLunContract.Presenter {


    private Context mContext;
    private XueLiLunContract.View mView;
    private NewsSource source;
    private int index;
    /**
     * Last successful column response; addScore reads it, and onError checks it to decide between
     * the error page and the loaded page.
     */
    NewsTypeData typeData;
    private TreeSource treeSource;

    public XueLiLunPresenter(Context mContext, XueLiLunContract.View mView,int index) {
        this.mContext = mContext;
        this.mView = mView;
        this.index = index;
        source=new NewsSource(mContext);
        treeSource = new TreeSource(mContext);
    }

    @Override
    public void start() {
        loadNewsColumn();
        mView.pageStart();
    }

    @Override
    public void loadNewsColumn() {
        source.loadNewsColumn(index, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Page completion is signalled even when the response has no list, leaving the
                // view's data untouched.
                typeData = (NewsTypeData) data;
                mView.pageComplete();
                if (typeData != null && typeData.getList() != null) {
                    mView.refreshData(typeData.getList());
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // A failure after an earlier success keeps the old columns and just ends the
                // loading state.
                if (typeData == null) {
                    mView.pageError();
                } else {
                    mView.pageComplete();
                }
            }
        });
    }

    @Override
    public void addScore(int item) {
        // The bounds check means a position outside the loaded list, or a call before loading,
        // awards nothing.
        if(typeData!=null&&typeData.getList()!=null&&typeData.getList().size()>item)
        {
            // A sub-column matches by a fixed id or by its subName; the first match awards
            // SUBNEWS, and the second awards LOOKNEWS. Other sub-columns earn no score.
            if(typeData.getList().get(item).getId().equals("19856")||typeData.getList().get(item).getSubName().equals("理论号"))
            {
                treeSource.addScore(ScoreEnum.SUBNEWS,"订阅理论号");
            }else
            if(typeData.getList().get(item).getId().equals("19870")||typeData.getList().get(item).getSubName().equals("查资料"))
            {
                treeSource.addScore(ScoreEnum.LOOKNEWS, "查资料");
            }
        }
    }
}
