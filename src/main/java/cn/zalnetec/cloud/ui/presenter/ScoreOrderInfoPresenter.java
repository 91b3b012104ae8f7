/*
 * Shows the details of one exchange order. The id is fixed at construction, and start loads that
 * order through TreeSource. Only the first order in the returned list reaches the view; an empty
 * list or an error leaves the view unchanged.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.OrderData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.contract.ScoreorderInfoContract;

public class ScoreOrderInfoPresenter implements ScoreorderInfoContract.Presenter{
    private ScoreorderInfoContract.View mView;
    private TreeSource source;
    private String id;

    public ScoreOrderInfoPresenter(Context context,ScoreorderInfoContract.View view,String id) {
        this.id = id;
        mView = view;
        source = new TreeSource(context);
    }

    @Override
    public void start() {
        loadData(id);
    }

    @Override
    public void loadData(String id) {
        // The id passed here applies to this request only; the stored id stays as it was given to
        // the constructor.
        source.getOrderList(id, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                OrderData orderData = (OrderData) data;
                if(orderData.getOrderList()!=null&&orderData.getOrderList().size()>0){
                    mView.setInfo(orderData.getOrderList().get(0));
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
}
