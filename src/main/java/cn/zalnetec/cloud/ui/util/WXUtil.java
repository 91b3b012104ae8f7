package cn.zalnetec.cloud.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Share of the old screens: a screen sets what each target shares (WeChat friends, WeChat circle,
 * Sina, and the common content QQ takes), then shares to the target picked in the share panel,
 * whose positions are those of ShareUtil.getShareList.
 */
public class WXUtil {
    /**
     * The order fixes the rows of contents and the share panel positions: 0 WeChat, 1 circle, 2
     * Sina, 3 QQ.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
    private final Activity activity;
    /** Per platform above: title, text, link, image. */
    private final String[][] contents = new String[PLATFORMS.length][];
    private UMShareAPI shareAPI;

    private WXUtil(Activity activity) {
        this.activity = activity;
    }

    public static WXUtil getInstance(Activity activity) {
        // Each call makes a new object, so screens never share content.
        return new WXUtil(activity);
    }

    /** Takes the platforms' sign-on answers that come back through onActivityResult. */
    public void setSSOhandler() {
        // Until this is called, handleOnActivityResult drops the results.
        shareAPI = UMShareAPI.get(activity);
    }

    public void setSinaContent(String title, String url) {
        // Sina uses the title as its text too, and no image.
        contents[2] = new String[]{title, title, url, null};
    }

    public void setShareContent(Context context, String title, String image, String url) {
        // The context is not used, and the title doubles as the text.
        contents[3] = new String[]{title, title, url, image};
    }

    public void shareWX(Activity context, String des, String title, String url, String image) {
        // des becomes the shared text. The context is not used, and likewise in shareWXCircle.
        contents[0] = new String[]{title, des, url, image};
    }

    public void shareWXCircle(Activity context, String des, String title, String url, String image) {
        contents[1] = new String[]{title, des, url, image};
    }

    /** Shares the content set for the target at this position of the share panel. */
    public void share(int position) {
        // Positions from 4 up, and rows that were never set, both get the "try later" toast. The
        // position must not be negative.
        String[] content = position < PLATFORMS.length ? contents[position] : null;
        if (content == null) {
            Toast.makeText(activity, "请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The callbacks only show a toast; nothing else learns the outcome.
        ShareAction action = new ShareAction(activity).setPlatform(PLATFORMS[position]).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
            }
        }).withTitle(content[0]).withText(content[1]).withTargetUrl(content[2]);
        // A blank image string shares without an image rather than with an empty one.
        if (content[3] != null && !TextUtils.isEmpty(content[3].trim())) {
            action.withMedia(new UMImage(activity, content[3]));
        }
        action.share();
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareAPI != null) {
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }
}
