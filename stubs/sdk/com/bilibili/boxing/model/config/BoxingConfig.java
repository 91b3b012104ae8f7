/* Stand-in for Boxing's BoxingConfig (bilibili Boxing is not obtainable): what to pick (the app
 * picks videos) and how many; travels to the picker activity in its Intent. */
package com.bilibili.boxing.model.config;

import java.io.Serializable;

public class BoxingConfig implements Serializable {

    /**
     * Only VIDEO here. The real Mode also has the image modes SINGLE_IMG and MULTI_IMG.
     */
    public enum Mode {
        VIDEO
    }

    private final Mode mode;
    private int maxCount = 1;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
