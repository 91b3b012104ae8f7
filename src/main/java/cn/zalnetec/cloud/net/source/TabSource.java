/*
 * Fetches the app's tab theme with a Volley GET request. On a response with code 0 and a non-null
 * result, it copies the theme status, Android image and two colors into TabThemeManager and then
 * notifies theme listeners. Any failure is ignored, so whatever theme was set before stays in
 * place.
 */
package cn.zalnetec.cloud.net.source;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import cn.zalnetec.cloud.net.constants.NetConstants;
import cn.zalnetec.cloud.net.data.ThemeData;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.volley.VolleyGetRequest;
import cn.zalnetec.cloud.ui.util.TabThemeManager;

public class TabSource extends Source implements NetConstants {
    public TabSource(Context mContext) {
        super(mContext);
    }

    /**
     * 获取主题颜色
     */
    public void getTheme() {
        String link = getUserUrl() + "phone//getAppTheme";
        VolleyGetRequest<ThemeData> request = new VolleyGetRequest<ThemeData>(link, ThemeData.class,
                new Response.Listener<ThemeData>() {
                    @Override
                    public void onResponse(ThemeData response) {
                        // Both checks are needed: a non-zero code or a missing result leaves every
                        // theme value unchanged.
                        if (response.getCode() == 0 && response.getResult()!=null) {
                            ThemeData.ResultBean resultBean = response.getResult();
                            // All four setters run before the change notification, so listeners
                            // read the complete new theme.
                            TabThemeManager.setThemeStatus(resultBean.getThemeStatus());
                            TabThemeManager.setImg_android(resultBean.getImg_android());
                            TabThemeManager.setColor_1(resultBean.getColor_1());
                            TabThemeManager.setColor_2(resultBean.getColor_2());
                            //发送通知通知所有接口
                            TabThemeManager.notifyThemeChange();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors are swallowed with no retry or callback; the current theme simply
                    // remains.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Caching is disabled so each call fetches the current theme from the server.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
