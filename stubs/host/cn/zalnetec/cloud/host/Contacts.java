package cn.zalnetec.cloud.host;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivery contacts per user id (receiver, phone as a number, address), seeded from
 * contacts.json; an update changes the fields it is given.
 */
class Contacts {
    static final Map<String, JsonObject> contacts = new ConcurrentHashMap<>();

    static void install() {
        contacts.clear();
        JsonObject data = StubServer.data("contacts.json").getAsJsonObject();
        for (String userId : data.keySet()) {
            contacts.put(userId, data.getAsJsonObject(userId));
        }
        StubServer.on("phone/getUserContact", call -> {
            String userId = call.get("userId", "");
            if (userId.isEmpty()) {
                return StubServer.reply(1, "请先登录");
            }
            JsonObject reply = StubServer.ok();
            reply.add("contact", contacts.get(userId));
            return reply;
        });
        StubServer.on("phone/updateUserContact", Contacts::update);
    }

    static Object update(StubServer.Call call) {
        String userId = call.get("userId", "");
        String phone = call.get("phone", "");
        if (userId.isEmpty()) {
            return StubServer.reply(1, "请先登录");
        }
        if (!phone.isEmpty() && !phone.matches("\\d{11}")) {
            return StubServer.reply(2, "手机号码错误");
        }
        JsonObject contact = contacts.computeIfAbsent(userId, id -> new JsonObject());
        for (String key : new String[]{"receiver", "address"}) {
            if (!call.get(key, "").isEmpty()) {
                contact.addProperty(key, call.get(key));
            }
        }
        if (!phone.isEmpty()) {
            contact.addProperty("phone", Long.parseLong(phone));
        }
        return StubServer.ok();
    }
}
