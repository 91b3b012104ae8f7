/*
 * Shows a full-width comment input popup at the top of a parent view, opens the soft keyboard and
 * passes non-empty text to OnSendListener when send is tapped. The draft lives in content: show()
 * writes it into the field, and every dismissal saves the field back, so text survives closing and
 * reopening. A layout listener dismisses the popup when the send button moves down, and the
 * dismiss listener resets the stored position so the next show starts fresh. Listeners are read
 * when events fire, so they can be set before or after show().
 */
package cn.zalnetec.cloud.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.ToastUtil;

public class CommentPopWindow extends PopupWindow {

    private Context context;
    private EditText comment_edit;
    private ImageView hide, send;
    private String content = "";
    private OnSendListener onSendListener;
    private OnDissmissCallback dissmissCallback;
    /**
     * preLocation starts at Integer.MAX_VALUE so the first layout pass can never count as a
     * downward move; curLocation is reused as the output buffer for getLocationInWindow.
     */
    private int[] preLocation = {Integer.MAX_VALUE, Integer.MAX_VALUE}, curLocation = new int[2];

    /**
     * Only the context is stored here; the view and all handlers are built on each show() call.
     */
    public CommentPopWindow(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    public void show(View parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.layout_comment_window, null);
        comment_edit = (EditText) mMenuView.findViewById(R.id.comment_edit);
        send = (ImageView) mMenuView.findViewById(R.id.send);
        hide = (ImageView) mMenuView.findViewById(R.id.hide);
        // ADJUST_RESIZE lets the popup resize around the keyboard, which is what makes the send
        // button's position shift when the keyboard opens or closes.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());

        showAtLocation(parent, Gravity.TOP, 0, 0);
        // Restores the saved draft and puts the cursor at its end, e.g. a draft "abc" gives
        // selection 3.
        comment_edit.setText(content);
        comment_edit.setSelection(content.length());

        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Focus and the keyboard request are delayed 100 ms so they happen after the popup has
        // been shown, not while it is still being attached.
        comment_edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                comment_edit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(comment_edit, 0);
                inputManager.isActive();
            }
        }, 100);

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text is saved before the empty check, so an empty send shows a toast and leaves
                // the popup open.
                content = comment_edit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(context, "评论不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // Dismissing first runs the dismiss handler, which saves the same text again,
                // before onSend receives it.
                dismiss();
                if (onSendListener != null) {
                    onSendListener.onSend(content);
                }

            }
        });

        // Dismiss once the send button moves down, i.e. the soft keyboard was hidden
        send.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Example: with the keyboard open, send sits at y 800; when the keyboard closes it
                // moves to y 1500, and 1500 > 800 triggers dismiss.
                send.getLocationInWindow(curLocation);
                if (preLocation.length == 2) {
                    if (curLocation[1] > preLocation[1]) {
                        dismiss();
                    }
                }
                preLocation[0] = curLocation[0];
                preLocation[1] = curLocation[1];
            }
        });

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Saves the draft on every kind of dismissal: the hide button, a send, or the
                // keyboard closing.
                content = comment_edit.getText().toString();
                // Resetting to the maximum stops the next show from comparing its first layout
                // against a stale position and closing at once.
                preLocation[0] = preLocation[1] = Integer.MAX_VALUE;
                if (dissmissCallback != null) {
                    dissmissCallback.onDissmiss();
                }

            }
        });

    }

    public interface OnSendListener {
        public void onSend(String content);
    }

    public interface OnDissmissCallback {
        public void onDissmiss();
    }

    /**
     * Returns the last saved draft, which is updated on a send tap or a dismissal rather than on
     * every keystroke.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public void setDissmissCallback(OnDissmissCallback dissmissCallback) {
        this.dissmissCallback = dissmissCallback;
    }

}
