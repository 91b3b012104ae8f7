/*
 * An eagerly created singleton that obtains the Umeng social service for the login descriptor
 * once, when the class is first loaded.
 */
package cn.zalnetec.cloud.ui.util;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class ThirdLoginUtil {

    public final static String DESCRIPTOR = "com.umeng.login";
    //umeng
    /**
     * 友盟统一操作入口
     */
    private final UMSocialService mController;

    private static ThirdLoginUtil ourInstance = new ThirdLoginUtil();

    public static ThirdLoginUtil getInstance() {
        return ourInstance;
    }

    private ThirdLoginUtil() {
        mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);

    }
}
