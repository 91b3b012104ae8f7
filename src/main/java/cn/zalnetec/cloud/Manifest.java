/*
 * Holds the app's push-message permission name as a constant, so code can refer to it without
 * repeating the string.
 */
package cn.zalnetec.cloud;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.zalnetec.cloud.permission.JPUSH_MESSAGE";
    }
}
