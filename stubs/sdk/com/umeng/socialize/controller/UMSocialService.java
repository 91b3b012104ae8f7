/* Stand-in for the Umeng share SDK (not served by any registry): the old social controller the
 * app obtains (and does not call). */
package com.umeng.socialize.controller;

public class UMSocialService {
    UMSocialService() {
    }
}
