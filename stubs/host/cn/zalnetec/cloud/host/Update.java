package cn.zalnetec.cloud.host;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The newest app version (version.json; a test may publish another with release()) and its
 * download: an update is offered to clients older than it, of the kind the release gives
 * (1 optional, 2 forced).
 */
public class Update {
    static JsonObject latest;

    static void install() {
        latest = StubServer.data("version.json").getAsJsonObject();
        StubServer.on("phone/checkVersion", Update::check);
        StubServer.on("app/*", call -> apk(call.path));
    }

    public static void release(String version, int updateType) {
        latest.addProperty("newVersion", version);
        latest.addProperty("updateType", updateType);
    }

    /** Compares dotted versions part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static Object check(StubServer.Call call) {
        String version = call.get("version", "0");
        String newVersion = latest.get("newVersion").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("newVersion", newVersion);
        info.addProperty("updateInfo", latest.get("updateInfo").getAsString());
        info.addProperty("updateType", compare(version, newVersion) < 0 ? latest.get("updateType").getAsInt() : 0);
        info.addProperty("downloadUrl", "http://cdn.example/app/cloud-" + newVersion + ".apk");
        JsonObject reply = StubServer.ok();
        reply.add("info", info);
        return reply;
    }

    /** The package of the released version: its bytes only have to be there and be its size. */
    static Object apk(String path) {
        String version = latest.get("newVersion").getAsString();
        if (!path.equals("app/cloud-" + version + ".apk")) {
            return null;
        }
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[latest.get("size").getAsInt()];
        for (int i = 0; i < body.length; i++) {
            body[i] = name[i % name.length];
        }
        return body;
    }
}
