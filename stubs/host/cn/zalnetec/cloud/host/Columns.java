package cn.zalnetec.cloud.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * News-tab channels and the app theme: the channel list (columns.json) and each user's own order
 * of subscribed and unsubscribed channels, kept since the user last edited them.
 */
class Columns {
    static final Map<String, JsonObject> columns = new LinkedHashMap<>();
    static final List<String> defaultSub = new ArrayList<>();
    static final Map<String, List<String>[]> users = new HashMap<>();
    static String version;

    static void install() {
        JsonObject data = StubServer.data("columns.json").getAsJsonObject();
        columns.clear();
        defaultSub.clear();
        users.clear();
        version = data.get("updateVersion").getAsString();
        for (JsonElement column : data.getAsJsonArray("columns")) {
            JsonObject object = column.getAsJsonObject();
            object.addProperty("updateVersion", version);
            columns.put(object.get("columnId").getAsString(), object);
        }
        for (JsonElement id : data.getAsJsonArray("defaultSub")) {
            defaultSub.add(id.getAsString());
        }
        StubServer.on("phone/getColumnList", Columns::list);
        StubServer.on("phone/editUserColumnSub", Columns::edit);
        StubServer.on("phone/getAppTheme", call -> StubServer.data("theme.json"));
    }

    static Object list(StubServer.Call call) {
        List<String>[] own = users.get(call.get("userId", ""));
        List<String> sub = own != null ? own[0] : defaultSub;
        List<String> noSub = new ArrayList<>(columns.keySet());
        noSub.removeAll(sub);
        if (own != null) {
            noSub.removeAll(own[1]);
            noSub.addAll(0, own[1]);
        }
        return lists(sub, noSub);
    }

    @SuppressWarnings("unchecked")
    static Object edit(StubServer.Call call) {
        List<String> sub = ids(call.get("subColumnArr"));
        List<String> noSub = ids(call.get("noSubColumnArr"));
        for (String id : sub) {
            if (!columns.containsKey(id) || noSub.contains(id)) {
                return StubServer.reply(1, "栏目错误");
            }
        }
        String userId = call.get("userId", "");
        if (!userId.isEmpty()) {
            users.put(userId, new List[]{sub, noSub});
        }
        return lists(sub, noSub);
    }

    static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        if (text != null) {
            for (String id : text.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    static JsonObject lists(List<String> sub, List<String> noSub) {
        JsonObject reply = StubServer.ok();
        reply.add("subColumn", array(sub));
        reply.add("noSubColumn", array(noSub));
        return reply;
    }

    static JsonArray array(List<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            if (columns.containsKey(id)) {
                array.add(columns.get(id));
            }
        }
        return array;
    }
}
