/*
 * Builds the "my videos" list by merging upload records kept in a local JSON file with the user's
 * contributions fetched from the server. start shows the loading state, then runs loadLocalData
 * synchronously before sending the network request. Each path hands its items to setShowList,
 * which appends them to showList and counts arrivals; the view receives the combined list only on
 * the second arrival. onDestroy sets a flag that makes a later network success drop its result,
 * and cancels the requests sent under TAG.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.VideoContextData;
import cn.zalnetec.cloud.net.data.VideoInfoData;
import cn.zalnetec.cloud.net.data.VideoItemData;
import cn.zalnetec.cloud.net.data.VideoMyData;
import cn.zalnetec.cloud.net.source.VideoSource;
import cn.zalnetec.cloud.ui.contract.MyVideoContract;
import cn.zalnetec.cloud.ui.util.WriteUtil;
import cn.zalnetec.cloud.ui.util.ZhiboUpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyVideoPresenter implements MyVideoContract.Presenter{
    private MyVideoContract.View mView;
    private ZhiboUpUtil zhiboUpUtil;
    /**
     * Local items precede network ones when loading goes through start, because the local read
     * finishes before the request is sent.
     */
    private List<VideoItemData> showList = new ArrayList<>();
    private VideoSource source;
    /**
     * Counts setShowList calls. It is never reset, so only the second call pushes the list to the
     * view.
     */
    private int addListTimes;
    private boolean isDestroy;
    /**
     * Used both as the request tag in getVideoList and to cancel those requests in onDestroy.
     */
    private final String TAG = "myvideopresenter";

    public MyVideoPresenter(MyVideoContract.View view, Context context) {
        mView =  view;
        zhiboUpUtil = ZhiboUpUtil.getInstance();
        source = new VideoSource(context);
    }

    @Override
    public void loadLocalData() {
        List<VideoInfoData> videoInfoDataList = new ArrayList<>();
        String localJson = WriteUtil.readFile();
        Log.e("读取本地", ":" + localJson);
        if (!TextUtils.isEmpty(localJson)) {
            // The anonymous TypeToken subclass keeps the generic List<VideoInfoData> type so Gson
            // can build typed elements.
            videoInfoDataList = new Gson().fromJson(localJson, new TypeToken<List<VideoInfoData>>() {
            }.getType());

        }
        List<VideoItemData> list = new ArrayList<>();
        for (int j = 0; j < videoInfoDataList.size(); j++) {
            list.add(new VideoItemData(videoInfoDataList.get(j).taskId,videoInfoDataList.get(j).fileName, "", 0, ""));
            // list.size() - 1 is the item added just above, which the following lines fill in
            // field by field.
            list.get(list.size() - 1).videoTime = videoInfoDataList.get(j).videoTime;
            list.get(list.size() - 1).upTime = videoInfoDataList.get(j).upTime;
            list.get(list.size() - 1).title = videoInfoDataList.get(j).title;
            list.get(list.size() - 1).videoSize = videoInfoDataList.get(j).videoSize;
            list.get(list.size() - 1).setVsize(videoInfoDataList.get(j).videoSize);
            list.get(list.size() - 1).rate = videoInfoDataList.get(j).getRate();
            list.get(list.size() - 1).setDescrip(videoInfoDataList.get(j).getDescrip());
            list.get(list.size() - 1).setnRet(-1);
        }
        setShowList(list);
    }
    // The list is shown once both the local and the network results have arrived
    private void setShowList(List<VideoItemData> list) {

        showList.addAll(list);
        addListTimes++;
        if (addListTimes == 2){
            mView.setLocalData(showList);

            mView.pageComplete();
        }
    }

    @Override
    public void loadNetData() {
        // On success, each returned row becomes a VideoItemData with type 1, carrying its
        // contribution id and old URL so deleteItem can address it later.
        source.getVideoList(TAG,new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (!isDestroy) {
                    VideoMyData videoMyData = (VideoMyData) data;
                    VideoMyData.Data data1 = videoMyData.getData();
                    List<VideoContextData> pre_list = data1.getRows();
                    List<VideoItemData> list = new ArrayList<>();
                    Collections.reverse(list);
                    for (VideoContextData contextData : pre_list) {
                        VideoItemData videoItemData = new VideoItemData("", "", "", 0, contextData.getOldurl());
                        videoItemData.setType(1);
                        videoItemData.upTime = contextData.getContributetimestamp();
                        videoItemData.videoTime = contextData.getVlength();
                        videoItemData.setOldurl(contextData.getOldurl());
                        videoItemData.setContributionId(contextData.getContributionId());
                        videoItemData.setVsize(contextData.getVsize());
                        videoItemData.title = contextData.getName();
                        videoItemData.setDescrip(contextData.getDesc());
                        list.add(videoItemData);
                    }


                    setShowList(list);
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // A failed request still passes an empty list, so the arrival count reaches 2 and
                // the page completes with the local items only.
                List<VideoItemData> list = new ArrayList<>();
                setShowList(list);

            }
        });
    }

    @Override
    public void deleteItem(String contriId,String oldurl) {
        // Only issues the delete request; showList and the view are not updated here.
        source.deleteVideo(contriId,oldurl);
    }

    @Override
    public void start() {
        mView.pageStart();

        loadLocalData();
        loadNetData();
    }


    @Override
    public void onDestroy(){
        // The flag is set before cancelling so any success delivered anyway is ignored, but the
        // error path does not check it.
        isDestroy = true;
        source.cancelAllRequestByTag(TAG);
    }

}
