package cn.zalnetec.cloud.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The older screens' endpoints (legacy.json): the WeChat accounts and the activities, the lecture
 * types, the old renmin lists (added to the News lists, served page by page there), the app list,
 * the pushed messages paged by skip and limit, the daily pages' share data, the video details by
 * page url, the current live (its start hours from now) and the app statistics, which are kept.
 */
public class Legacy {
    static JsonObject data;
    static final List<String> events = new ArrayList<>();

    static void install() {
        data = StubServer.data("legacy.json").getAsJsonObject();
        synchronized (events) {
            events.clear();
        }
        JsonObject lists = data.getAsJsonObject("lists");
        for (String key : lists.keySet()) {
            News.lists.add(key, lists.get(key));
        }
        JsonObject live = data.getAsJsonObject("live");
        live.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + live.get("start").getAsLong() * 3600000)));
        StubServer.on("weixin.json", call -> list("wechat"));
        StubServer.on("json/hd", call -> list("activities"));
        StubServer.on("json/bcjt/", call -> list("types"));
        StubServer.on("json/yytj/android/", call -> {
            JsonObject reply = list("apps");
            reply.addProperty("isMore", false);
            return reply;
        });
        StubServer.on("phone/getPushList", Legacy::messages);
        StubServer.on("phone/getShareWeiXinJson", Legacy::share);
        StubServer.on("phone/download", call -> {
            JsonElement video = data.getAsJsonObject("videos").get(call.get("url", ""));
            if (video == null) {
                return StubServer.reply(1, "没有找到视频");
            }
            JsonObject reply = StubServer.ok();
            reply.add("data", video);
            return reply;
        });
        StubServer.on("phone/getLiveInformation", call -> {
            JsonObject reply = StubServer.ok();
            reply.add("data", data.get("live"));
            return reply;
        });
        StubServer.on("stats/app/*", call -> {
            synchronized (events) {
                events.add(call.path.substring("stats/app/".length()) + call.params);
            }
            return StubServer.ok();
        });
    }

    /** The statistics received since the last start, each as its name and parameters. */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    static JsonObject list(String key) {
        JsonObject reply = StubServer.ok();
        reply.add("list", data.get(key));
        return reply;
    }

    static Object messages(StubServer.Call call) {
        JsonArray all = data.getAsJsonArray("messages");
        int skip = Math.max(call.getInt("skip", 0), 0);
        int limit = call.getInt("limit", 10);
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(skip + limit, all.size()); i++) {
            page.add(all.get(i));
        }
        JsonObject reply = StubServer.ok();
        reply.add("messages", page);
        reply.addProperty("isMore", skip + limit < all.size());
        return reply;
    }

    /** Share data of a daily page: its title, the page's share link and the paper's icon. */
    static Object share(StubServer.Call call) throws Exception {
        String url = call.get("url", "");
        JsonElement title = data.getAsJsonObject("pages").get(url);
        if (title == null) {
            return StubServer.reply(1, "没有分享内容");
        }
        JsonObject share = new JsonObject();
        share.add("title", title);
        share.add("shareDesc", title);
        share.addProperty("link", "http://share.example/yunmei-share/?type=ribao&sourceUrl=" + URLEncoder.encode(url, "UTF-8"));
        share.addProperty("imageUrl", "http://cdn.example/ribaoicon.png");
        JsonObject reply = StubServer.ok();
        reply.add("ribaoShareWeiXinJson", share);
        return reply;
    }
}
