package cn.zalnetec.cloud.host;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dial tokens: the call platform's token for a user centre live number and its password, checked
 * against the call accounts of the Users accounts (liveNum, livePassword); each token given out is
 * kept, so the call engine's stand-in can check a login against it.
 */
class Dial {
    static final Map<String, String> tokens = new ConcurrentHashMap<>();

    static void install() {
        tokens.clear();
        StubServer.on("phone/getDialToken", call -> {
            String liveNum = call.get("liveNum", "");
            if (liveNum.isEmpty() || !call.get("livePassword", "").equals(passwordOf(liveNum))) {
                return StubServer.reply(1, "直播号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, liveNum);
            JsonObject user = new JsonObject();
            user.addProperty("accessToken", token);
            JsonObject reply = StubServer.ok();
            reply.addProperty("status", "1");
            reply.add("user", user);
            return reply;
        });
    }

    /** The live password of the account with this live number, or null. */
    static String passwordOf(String liveNum) {
        for (JsonObject user : Users.users.values()) {
            if (liveNum.equals(user.get("liveNum").getAsString())) {
                return user.get("livePassword").getAsString();
            }
        }
        return null;
    }

    /** The live number a token was given for, or null. */
    static String liveNumOf(String token) {
        return token == null ? null : tokens.get(token);
    }
}
