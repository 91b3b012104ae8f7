/*
 * A lazily created singleton that keeps an in-memory map from news navigation id to sub-name,
 * filled by init and read by getSubName; the context is not used.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;

import cn.zalnetec.cloud.net.data.NewsNavItemData;

import java.util.HashMap;
import java.util.List;

public class NewsTypeUtil {
    private static NewsTypeUtil ourInstance;
    private HashMap<String, String> typeMap = new HashMap<>();

    private NewsTypeUtil(Context context) {
    }

    public static NewsTypeUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new NewsTypeUtil(context);
        }
        return ourInstance;
    }


    /**
     * 初始化map
     * @param list
     */
    public void init(List<NewsNavItemData> list) {
        for (NewsNavItemData data : list) {
            // Duplicate ids keep the last sub-name, and a second init adds to the map without
            // clearing it.
            typeMap.put(data.getId(), data.getSubName());
        }
    }

    /**
     * id
     * @param id
     */
    public String getSubName(String id) {
        // Null for any id that init never stored.
        return typeMap.get(id);
    }
}
