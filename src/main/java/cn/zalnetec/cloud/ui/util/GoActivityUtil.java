package cn.zalnetec.cloud.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveItemData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.activity.ImagesZoomActivity;
import cn.zalnetec.cloud.ui.activity.LiveNativeDetailActivity;
import cn.zalnetec.cloud.ui.activity.LiveWebActivity;
import cn.zalnetec.cloud.ui.activity.NewsDetailActivity;
import cn.zalnetec.cloud.ui.activity.SpecialTopicActivity;
import cn.zalnetec.cloud.ui.activity.VRDetailActivity;
import cn.zalnetec.cloud.ui.activity.WebDetailActivity;
import cn.zalnetec.cloud.ui.sharedpreferences.ScoreEnum;

/**
 * Opens a list item: tag 专题 the topic list, artType 2 the gallery, artType 9 the VR video, a page
 * outside the news site (renmin_url) the web screen, anything else the article; a live its detail.
 * Reading points.
 */
public class GoActivityUtil {

    public static void goActivity(Context context, NewsItemData data) {
        Intent intent;
        String artUrl = data.getArtUrl();
        // Order matters: the 专题 tag wins over artType, and artType 2 or 9 wins over the url test,
        // so such an item never opens as a web page even with an outside url.
        if ("专题".equals(data.getTagText())) {
            intent = new Intent(context, SpecialTopicActivity.class);
            intent.putExtra("whichRadioColumn", data.getWhichRadio());
            intent.putExtra("columnId", data.getInnerId());
        } else if (data.getArtType() == 2) {
            intent = new Intent(context, ImagesZoomActivity.class);
        } else if (data.getArtType() == 9) {
            intent = new Intent(context, VRDetailActivity.class);
        } else if (!TextUtils.isEmpty(artUrl) && !artUrl.startsWith(context.getString(R.string.renmin_url))) {
            intent = new Intent(context, WebDetailActivity.class);
            intent.putExtra("url", artUrl);
            intent.putExtra("needShare", true);
            // The web screen shares an item by its link; a list item carries its address only.
            data.setLink(artUrl);
            intent.putExtra("share", data);
        } else {
            intent = new Intent(context, NewsDetailActivity.class);
        }
        // Every branch gets the item as data, the web screen as well.
        intent.putExtra("data", data);
        // A context that is not an activity, such as an application or service, can only start an
        // activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a live: one with a page (contentUrl) in the web detail, else the native detail. */
    public static void goLiveActivity(Context context, LiveItemData data) {
        // TextUtils.isEmpty counts null as empty, so a live without contentUrl opens the native
        // detail.
        Intent intent = new Intent(context, TextUtils.isEmpty(data.getContentUrl())
                ? LiveNativeDetailActivity.class : LiveWebActivity.class);
        intent.putExtra("data", data);
        // isPre goes as its own extra as well as inside data.
        intent.putExtra("isPre", data.isPre());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Points for reading an item: pictures (artType 2, 8, 10), video (4, 9), else news. */
    public static void addScoreNomal(Context context, NewsItemData data) {
        // Any type outside the picture and video sets, 0 or 3 for example, earns news points.
        int type = data.getArtType();
        if (type == 2 || type == 8 || type == 10) {
            new TreeSource(context).addScore(ScoreEnum.PICNEWS, "浏览图片新闻");
        } else if (type == 4 || type == 9) {
            new TreeSource(context).addScore(ScoreEnum.VIDNEWS, "观看视频新闻");
        } else {
            new TreeSource(context).addScore(ScoreEnum.NORMALNEWS, "阅读新闻");
        }
    }

    public static void addScoreLive(Context context) {
        new TreeSource(context).addScore(ScoreEnum.LIVENEWS, "观看直播");
    }
}
