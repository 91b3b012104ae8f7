/* Stand-in for the Umeng push SDK (not served by any registry): push is a service; the agent
 * only keeps whether it is switched on. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;
    private volatile boolean enabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
