/* Stand-in for the Umeng share SDK (not served by any registry): hands out the social
 * controller for a descriptor. */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
