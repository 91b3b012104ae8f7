package cn.zalnetec.cloud.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * Live (live.json): the live columns (hidden ones flagged isHide), each column's lives and each
 * live's feed, newest first, paged by cursor (after the entry with the given id, else after the
 * given row count; an empty page ends the list), the click counts that doClick raises, and share
 * data. A live's times are kept as hours from now, so it stays upcoming, on air or over.
 */
class Live {
    static final int PAGE = 3;
    static final int FEED_PAGE = 4;
    static JsonArray columns;
    static final Map<String, JsonObject> lives = new LinkedHashMap<>();

    static void install() {
        JsonObject data = StubServer.data("live.json").getAsJsonObject();
        columns = data.getAsJsonArray("columns");
        lives.clear();
        long now = System.currentTimeMillis();
        for (JsonElement element : data.getAsJsonArray("lives")) {
            JsonObject live = element.getAsJsonObject();
            long start = now + live.get("start").getAsLong() * 3600000;
            live.addProperty("startTime", time("yyyy-MM-dd HH:mm", start));
            live.addProperty("endTime", time("yyyy-MM-dd HH:mm", now + live.get("end").getAsLong() * 3600000));
            live.addProperty("publishTime", time("yyyy-MM-dd HH:mm:ss", start));
            JsonArray feed = live.has("feed") ? live.getAsJsonArray("feed") : new JsonArray();
            for (int i = 0; i < feed.size(); i++) {
                JsonObject entry = feed.get(i).getAsJsonObject();
                entry.addProperty("publishTime", time("yyyy-MM-dd HH:mm:ss", start + (feed.size() - 1 - i) * 300000L));
                if (!entry.has("attachments")) {
                    JsonObject attachments = new JsonObject();
                    attachments.add("pics", new JsonArray());
                    entry.add("attachments", attachments);
                }
            }
            live.add("feed", feed);
            lives.put(live.get("fileID").getAsString(), live);
        }
        StubServer.on("phone/getLiveType", call -> {
            JsonObject reply = StubServer.ok();
            reply.add("columns", columns);
            return reply;
        });
        StubServer.on("phone/getLiveList", Live::list);
        StubServer.on("phone/getLiveDetail", Live::detail);
        StubServer.on("phone/doClick", Live::click);
        StubServer.on("phone/getLiveShareJson", Live::share);
    }

    static String time(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** The entries after the cursor: after the entry whose id is given, else after row rows. */
    static JsonArray page(List<JsonObject> all, String idKey, String lastId, int row, int size) {
        int from = lastId.equals("0") ? 0 : row;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get(idKey).getAsString().equals(lastId)) {
                from = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static Object list(StubServer.Call call) {
        String columnId = call.get("columnId", "");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject live : lives.values()) {
            if (live.get("columnId").getAsString().equals(columnId)) {
                JsonObject item = live.deepCopy();
                for (String key : new String[]{"columnId", "start", "end", "content", "stream", "feed"}) {
                    item.remove(key);
                }
                items.add(item);
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add("list", page(items, "fileID", call.get("lastFileId", "0"), call.getInt("rowNumber", 0), PAGE));
        return reply;
    }

    /** The live's main information and one page of its feed. */
    static Object detail(StubServer.Call call) {
        JsonObject live = lives.get(call.get("fileID", ""));
        if (live == null) {
            return StubServer.reply(1, "直播不存在");
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"fileID", "countClick", "startTime", "endTime"}) {
            info.add(key, live.get(key));
        }
        JsonObject main = new JsonObject();
        main.add("fileID", live.get("fileID"));
        main.add("title", live.get("title"));
        main.add("content", live.get("content"));
        main.add("articleInfo", info);
        main.add("liveStream", live.has("stream") ? live.get("stream") : new JsonObject());
        JsonObject attachments = new JsonObject();
        JsonArray pics = new JsonArray();
        pics.add(live.get("pic1"));
        attachments.add("pics", pics);
        main.add("attachments", attachments);
        List<JsonObject> feed = new ArrayList<>();
        for (JsonElement entry : live.getAsJsonArray("feed")) {
            feed.add(entry.getAsJsonObject());
        }
        JsonObject reply = StubServer.ok();
        reply.add("main", main);
        reply.add("list", page(feed, "fileID", call.get("startID", "0"), call.getInt("startRow", 0), FEED_PAGE));
        return reply;
    }

    static Object click(StubServer.Call call) {
        JsonObject live = lives.get(call.get("fileID", ""));
        if (live == null) {
            return StubServer.reply(1, "直播不存在");
        }
        live.addProperty("countClick", live.get("countClick").getAsInt() + 1);
        JsonObject reply = StubServer.ok();
        reply.add("countClick", live.get("countClick"));
        return reply;
    }

    /** Share data: a web live shares its page with the title and text it gives, else the live's. */
    static Object share(StubServer.Call call) {
        JsonObject live = lives.get(call.get("fileID", ""));
        String url = call.get("url", "");
        if (live == null && url.isEmpty()) {
            return StubServer.reply(1, "直播不存在");
        }
        if (url.isEmpty() || !Boolean.parseBoolean(call.get("isWeb"))) {
            url = "http://share.example/live/?fileID=" + call.get("fileID") + "&topicId=" + call.get("topicId", "0");
        }
        JsonObject share = new JsonObject();
        share.addProperty("articleId", call.get("articleId", call.get("fileID")));
        share.addProperty("sharetitle", call.get("title", live == null ? "直播" : live.get("title").getAsString()));
        share.addProperty("sharedes", call.get("shareDes", live == null ? "" : live.get("abstractX").getAsString()));
        share.addProperty("iconUrl", live == null ? "http://cdn.example/share/live.png" : live.get("pic1").getAsString());
        share.addProperty("link", url);
        share.addProperty("artUrl", url);
        JsonObject reply = StubServer.ok();
        reply.add("shareData", share);
        return reply;
    }
}
