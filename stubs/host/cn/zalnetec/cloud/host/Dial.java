package cn.zalnetec.cloud.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dial tokens: the call platform's token for a user centre live number and its password. The
 * accounts (live number to password) are in dial_accounts.json; each token given out is kept, so
 * the call engine's stand-in can check a login against it.
 */
class Dial {
    static final Map<String, String> accounts = new ConcurrentHashMap<>();
    static final Map<String, String> tokens = new ConcurrentHashMap<>();

    static void install() {
        accounts.clear();
        tokens.clear();
        for (Map.Entry<String, JsonElement> account : StubServer.data("dial_accounts.json").getAsJsonObject().entrySet()) {
            accounts.put(account.getKey(), account.getValue().getAsString());
        }
        StubServer.on("phone/getDialToken", call -> {
            String liveNum = call.get("liveNum", "");
            if (liveNum.isEmpty() || !call.get("livePassword", "").equals(accounts.get(liveNum))) {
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

    /** The live number a token was given for, or null. */
    static String liveNumOf(String token) {
        return token == null ? null : tokens.get(token);
    }
}
