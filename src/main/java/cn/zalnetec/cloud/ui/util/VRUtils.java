package cn.zalnetec.cloud.ui.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Helpers of the VR player: the spinning buffering image and the text of a player error.
 */
public class VRUtils {

    /** Shows the buffering image spinning, or stops and hides it. */
    public static void setBufferVisibility(ImageView imgBuffer, boolean visible) {
        if (imgBuffer == null) {
            return;
        }
        if (visible) {
            imgBuffer.setVisibility(View.VISIBLE);
            // The pivot is the view's own centre, so the image spins in place. It turns once a
            // second at an even speed, with no easing at each turn.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            imgBuffer.startAnimation(rotate);
        } else {
            // Clearing the animation stops the endless rotation, which hiding the view alone would
            // leave attached.
            imgBuffer.clearAnimation();
            imgBuffer.setVisibility(View.GONE);
        }
    }

    /** The message shown for a player error type. */
    public static String getErrMsg(int errorType) {
        // Type 0 has its own message; every other type shows its number.
        return errorType == 0 ? "视频地址无效" : "播放出错（" + errorType + "）";
    }
}
