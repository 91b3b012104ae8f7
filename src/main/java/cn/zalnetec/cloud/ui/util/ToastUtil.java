/*
 * Shows short messages, using one reused Toast for plain text and a second reused Toast for a
 * centred, self-built view. Reusing each instance means that quick repeated calls replace the
 * message on screen instead of queueing a new toast each time.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {


	/**
	 * Separate instances keep the plain and centred styles apart; each is created on first use and
	 * kept for the life of the process.
	 */
	static Toast mToast;
	static Toast mToast1;

	static final int TEXT_SIZE = 15;

	/**
	 * @param context  上下文
	 * @param resId    显示的文本
	 * @param duration Toast显示的时长
	 */
	public static void showToast(Context context, CharSequence resId,
			int duration) {

		// Only the first call's context builds the toast; later calls just change its text and
		// duration.
		if (null == mToast) {
			mToast = Toast.makeText(context, resId, duration);
		} else {
			mToast.setText(resId);
			mToast.setDuration(duration);
		}

		mToast.show();
	}

	/**
	 * @description : 屏幕中间显示Toast toast内容部分自适应
	 */
	public static void showCenterToast(Context context, CharSequence text,
			int duration, float textWidth, float textHight) {
		LinearLayout toastLayout = new LinearLayout(context);
		toastLayout.setOrientation(LinearLayout.HORIZONTAL);
		toastLayout.setGravity(Gravity.CENTER);
		int paddingv = PhoneUtil.dip2px(context, 10);
		// Horizontal padding is three times the vertical padding, which is 10 dp converted by
		// PhoneUtil.dip2px.
		int paddingh = paddingv * 3;
		toastLayout.setPadding(paddingh, paddingv, paddingh, paddingv);
		// Alpha 200 of 255 gives a mostly opaque black backdrop behind the white text.
		toastLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));

		TextView tv_content = new TextView(context);
		tv_content.setText(text);
		tv_content.setTextSize(TEXT_SIZE);
		tv_content.setTextColor(Color.WHITE);
		tv_content.setGravity(Gravity.CENTER);

		// A value of -1 in either dimension means no fixed size, so the text view falls back to
		// the layout's default sizing.
		if (textWidth != -1 && textHight != -1) {
			toastLayout.addView(tv_content, PhoneUtil.dip2px(context, textWidth),
					PhoneUtil.dip2px(context, textHight));
		} else {
			toastLayout.addView(tv_content);
		}

		// The toast object is reused, but a new layout is built and set on every call.
		if (mToast1 == null) {
			mToast1 = new Toast(context);
		}

		mToast1.setGravity(Gravity.CENTER, 0, 0);

		mToast1.setDuration(duration);
		mToast1.setView(toastLayout);
		mToast1.show();

	}

	/**
	 * @description : 屏幕中间显示Toast toast内容部分自适应
	 */
	public static void showCenterToast(Context context, CharSequence text,
			int duration) {
		showCenterToast(context, text, duration, -1, -1);
	}

}
