/* Stand-in for the Umeng feedback SDK (not served by any registry): feedback sync and push are
 * a service; these calls are accepted and do nothing. */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void closeAudioFeedback() {
    }

    public void openFeedbackPush() {
    }

    public void updateUserInfo() {
    }
}
