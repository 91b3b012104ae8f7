/*
 * Builds the score home screen from four independent requests: the user's score for a header, one
 * featured goods item, a paged friends ranking and a comment list. One ScoreTopData object is kept
 * across calls, so the header keeps its image URL and last known scores. start resets the ranking
 * page and the view's adapter and then fires the first three requests. Results reach the view with
 * a status code: 0 for data, 1 for the error or empty state.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.net.Uri;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.net.data.ScoreTopData;
import cn.zalnetec.cloud.net.data.UserScoreData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.contract.ScoreMainContract;
import cn.zalnetec.cloud.ui.util.CommentUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

public class ScoreMainPresenter implements ScoreMainContract.Presenter {
    private Context mContext;
    private ScoreMainContract.View mView;
    private TreeSource source;
    private CommentUtil commentUtil;
    /**
     * Shared header model. The constructor sets its image URL and getTopPic sets its scores.
     */
    private ScoreTopData scoreTopData = new ScoreTopData();
    /**
     * Number of ranking pages loaded so far. Each request uses page times 10 as its offset.
     */
    private int page;

    public ScoreMainPresenter(Context context, ScoreMainContract.View View) {
        mContext = context;
        mView = View;
        source = new TreeSource(mContext);

        commentUtil = CommentUtil.getInstance(mContext);
        // The header image always comes from the same URL, so it is evicted from Fresco's memory
        // and disk caches here. The next load then fetches it again instead of showing the cached
        // picture.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(source.getUserUrl() + "phone/getScoreBGImage");
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        scoreTopData.setPic(source.getUserUrl() + "phone/getScoreBGImage");
    }

    @Override
    public void start() {
        // Resetting page before getRankList makes the ranking load from offset 0 and go through
        // setRanklist rather than addRanklist.
        page = 0;
        mView.resetAdapterState();
        mView.showLoading();
        getTopPic();
        getGoodsList();
        getRankList();
    }

    //得到用户积分和背景图
    @Override
    public void getTopPic() {

        // Success and failure both push the header to the view, so a failed request still shows
        // the image and any scores stored earlier.
        source.getUserScore(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserScoreData userScoreData = (UserScoreData) data;
                UserScoreData.UserScoreBean userScoreBean = userScoreData.getUserScore();
                if (userScoreBean != null) {
                    // Scores are stored as strings, and concatenation with "" converts the
                    // numbers.
                    scoreTopData.setRemainScore(userScoreBean.getRemainScore() + "");
                    // A bean without today's score leaves the previous today value.
                    if (userScoreBean.getTodayScore() != null) {
                        scoreTopData.setTodayScore(userScoreBean.getTodayScore().getTodayTotal() + "");
                    }
                }
                mView.setScoreTopData(scoreTopData,0);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.setScoreTopData(scoreTopData,0);

            }
        });
    }

    //得到热门数据
    @Override
    public void getGoodsList() {
        // Sends "0" as the second argument and uses only the first returned item as the featured
        // goods. A null or empty result is treated like an error and sent with status 1.
        source.getGoodsList("", "0", "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                GoodsListData goodsListData = (GoodsListData) data;
                if (goodsListData != null && goodsListData.getGoodsList() != null && goodsListData.getGoodsList().size() > 0) {
                    mView.setGoodsListBean(goodsListData.getGoodsList().get(0) , 0);
                } else {//加载错误处理
                    mView.setGoodsListBean(null,1);
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.setGoodsListBean(null,1);
            }
        });
    }

    //得到积分好友排行榜
    @Override
    public void getRankList() {
        // The offset is page * 10 as a string, so with page at 2 the request asks for offset "20".
        source.getFriendslist( page * 10 + "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ScoreFriendsData scoreFriendsData = (ScoreFriendsData) data;
                //初始化处理
                if (page == 0) {
                    if (scoreFriendsData != null && scoreFriendsData.getList() != null && scoreFriendsData.getList().size() > 0) {
                        if(scoreFriendsData != null && scoreFriendsData.getList() != null){
                            int count = scoreFriendsData.getList().size();
                            // Removes null entries in place. After a removal, both i and count
                            // step back, so the element that shifted into slot i is checked too.
                            // For example, [a, null, null, b] has index 1 removed twice and ends
                            // as [a, b].
                            for (int i = 0 ; i < count;i++){
                                if(scoreFriendsData.getList().get(i) == null){
                                    scoreFriendsData.getList().remove(i);
                                    i--;
                                    count--;
                                }
                            }
                        }
                        mView.setRanklist(scoreFriendsData.getList(), 0,scoreFriendsData.isIsMore());
                    } else {//加载错误处理
                        mView.setRanklist(null, 1,false);
                    }
                } else if (scoreFriendsData != null) {
                    if(scoreFriendsData != null && scoreFriendsData.getList() != null){
                        int count = scoreFriendsData.getList().size();
                        for (int i = 0 ; i < count;i++){
                            if(scoreFriendsData.getList().get(i) == null){
                                scoreFriendsData.getList().remove(i);
                                i--;
                                count--;
                            }
                        }
                    }
                    // Appends the next page, and the server's isIsMore flag tells the view whether
                    // more pages remain.
                    mView.addRanklist(scoreFriendsData.getList(),scoreFriendsData.isIsMore());
                }
                // page advances only on success, so a failed page is requested again at the same
                // offset next time.
                page++;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // An error on the first page shows the error state. On later pages it appends
                // nothing and tells the view there is no more.
                if (page == 0) {
                    mView.setRanklist(null, 1,false);
                }else{
                    mView.addRanklist(null,false);
                }
            }
        });
    }

    @Override
    public void getCommentList() {
        // Resolves the fixed topic key to a topic id and then loads that topic's comments. A
        // response of any other type shows the error state with topic id 0.
        commentUtil.loadTopic("XKY8721", new CommentUtil.CallBack() {
            @Override
            public void getIdSuccess(Object data) {
                if (data instanceof TopicLoadResp) {
                    TopicLoadResp topicLoadResp = (TopicLoadResp) data;
                    getComments(topicLoadResp.topic_id);
                } else {
                    mView.setCommentList(null, 0, 1);
                }
            }
        });
    }

    private void getComments(final long topicid) {
        // Fetches the topic's comments. A missing or empty list and a failure both give status 1,
        // and the topic id is passed on in every case.
        commentUtil.getCommentList(topicid, 10, 1, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                TopicCommentsResp model = (TopicCommentsResp) data;

                if (model != null && model.comments != null && model.comments.size() > 0) {
                    mView.setCommentList(model.comments, topicid, 0);
                } else {//加载错误处理
                    mView.setCommentList(null, topicid, 1);
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.setCommentList(null, topicid, 1);
            }
        });
    }


}
