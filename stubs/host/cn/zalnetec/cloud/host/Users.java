package cn.zalnetec.cloud.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * User centre: accounts (users.json and those registered) with their call account (liveNum,
 * livePassword), captchas (the app checks the answer itself; the image is a PNG drawn here),
 * third-party accounts bound to an account ("type:thirdId"), and per article id the likes (by user,
 * else by device) and per user the collections, newest first (the old and the new screens', one
 * list: "more" for the new, "isMore" for the old; the old remove several at once).
 */
class Users {
    static final String BASE = "http://api.newsportal.example/";
    /** Segments a to g of a digit 12 wide and 22 high: x, y, width, height. */
    static final int[][] SEGMENT = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
    static final int[] DIGIT = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    static final Map<String, String> third = new HashMap<>();
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    static final Map<String, LinkedHashMap<String, String>> collections = new ConcurrentHashMap<>();
    static final Random random = new Random();

    static void install() {
        JsonObject data = StubServer.data("users.json").getAsJsonObject();
        users.clear();
        third.clear();
        codes.clear();
        likes.clear();
        collections.clear();
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userName").getAsString(), user.getAsJsonObject());
        }
        for (String key : data.getAsJsonObject("third").keySet()) {
            third.put(key, data.getAsJsonObject("third").get(key).getAsString());
        }
        StubServer.on("phone/authCode", call -> {
            String id = String.valueOf(codes.size() + 1);
            codes.put(id, String.format("%04d", random.nextInt(10000)));
            JsonObject reply = StubServer.ok();
            reply.addProperty("img", BASE + "phone/authCodeImg/" + id + ".png");
            reply.addProperty("verCode", codes.get(id));
            return reply;
        });
        StubServer.on("phone/authCodeImg/*", call -> {
            String code = codes.get(call.path.replaceAll(".*/", "").replace(".png", ""));
            return code == null ? null : png(code);
        });
        StubServer.on("phone/login", Users::login);
        StubServer.on("phone/register", Users::register);
        StubServer.on("phone/otherLogin", Users::otherLogin);
        StubServer.on("phone/doBind", Users::bind);
        StubServer.on("phone/getDianzan", call -> like(call, false));
        StubServer.on("phone/doDianzan", call -> like(call, true));
        StubServer.on("phone/getCollection", Users::collect);
        StubServer.on("phone/removeCollection", Users::uncollect);
        StubServer.on("phone/removeCollectionList", call -> {
            boolean removed = false;
            for (String id : call.get("newsIds", "").split(",")) {
                removed |= collected(call.get("userId", "")).remove(id) != null;
            }
            return removed ? StubServer.ok() : StubServer.reply(1, "未收藏");
        });
        StubServer.on("phone/isCollection", call -> {
            boolean collected = collected(call.get("userId", "")).containsKey(call.get("newsId", ""));
            JsonObject reply = StubServer.ok();
            reply.addProperty("collect", collected);
            reply.addProperty("like", collected);
            return reply;
        });
        StubServer.on("phone/newsCollection", Users::collectList);
    }

    static byte[] png(String code) throws Exception {
        BufferedImage image = new BufferedImage(8 + 16 * code.length(), 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF2FA));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1F3F8F));
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < 7; s++) {
                if ((DIGIT[code.charAt(i) - '0'] >> s & 1) != 0) {
                    g.fillRect(6 + 16 * i + SEGMENT[s][0], 4 + SEGMENT[s][1], SEGMENT[s][2], SEGMENT[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The account as the app's LoginData reads it. */
    static JsonObject account(JsonObject user) {
        JsonObject reply = StubServer.ok();
        for (String key : new String[]{"userId", "userName", "avatar", "liveNum", "livePassword"}) {
            reply.add(key, user.get(key));
        }
        return reply;
    }

    static JsonObject check(String userName, String password) {
        JsonObject user = users.get(userName);
        return user != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    static Object login(StubServer.Call call) {
        JsonObject user = check(call.get("userName", ""), call.get("password", ""));
        return user == null ? StubServer.reply(1, "用户名或密码错误") : account(user);
    }

    static Object register(StubServer.Call call) {
        String name = call.get("userName", "");
        if (name.isEmpty() || call.get("password", "").isEmpty()) {
            return StubServer.reply(1, "请填写用户名和密码");
        }
        if (users.containsKey(name)) {
            return StubServer.reply(2, "用户名已存在");
        }
        JsonObject user = new JsonObject();
        String id = String.valueOf(10001 + users.size());
        user.addProperty("userId", id);
        user.addProperty("userName", name);
        user.addProperty("password", call.get("password"));
        user.addProperty("email", call.get("email", ""));
        user.addProperty("avatar", "http://cdn.example/avatar/default.png");
        user.addProperty("liveNum", "8" + String.format("%07d", Integer.parseInt(id)));
        user.addProperty("livePassword", String.format("%06d", random.nextInt(1000000)));
        users.put(name, user);
        return account(user);
    }

    static JsonObject byId(String userId) {
        for (JsonObject user : users.values()) {
            if (user.get("userId").getAsString().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The user centre side of a bound third-party account. */
    static JsonObject info(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("uCenterId", user.get("userId"));
        info.add("avatar", user.get("avatar"));
        info.add("userName", user.get("userName"));
        return info;
    }

    /** A third-party sign-in: bindUC with the account it is bound to, else unbound. */
    static Object otherLogin(StubServer.Call call) {
        String thirdId = call.get("userId", "");
        if (thirdId.isEmpty()) {
            return StubServer.reply(1, "登录失败");
        }
        JsonObject user = byId(String.valueOf(third.get(call.get("type", "") + ":" + thirdId)));
        JsonObject reply = StubServer.ok();
        reply.addProperty("bindUC", user != null);
        if (user != null) {
            reply.add("info", info(user));
            reply.add("liveNum", user.get("liveNum"));
            reply.add("livePassword", user.get("livePassword"));
        }
        return reply;
    }

    static Object bind(StubServer.Call call) {
        String thirdId = call.get("thirdId", "");
        if (thirdId.isEmpty()) {
            return StubServer.reply(1, "请先登录");
        }
        JsonObject user = check(call.get("userName", ""), call.get("password", ""));
        if (user == null) {
            return StubServer.reply(2, "用户名或密码错误");
        }
        third.put(call.get("type", "") + ":" + thirdId, user.get("userId").getAsString());
        JsonObject reply = StubServer.ok();
        reply.add("info", info(user));
        reply.add("liveNum", user.get("liveNum"));
        reply.add("livePassword", user.get("livePassword"));
        return reply;
    }

    /** Like state of an article for the user, else the device; add likes once per liker. */
    static Object like(StubServer.Call call, boolean add) {
        String newsId = call.get("newsId", "");
        String liker = call.get("userId", "device:" + call.get("deviceToken", ""));
        if (newsId.isEmpty()) {
            return StubServer.reply(1, "参数错误");
        }
        Set<String> likers = likes.computeIfAbsent(newsId, id -> ConcurrentHashMap.newKeySet());
        if (add && !likers.add(liker)) {
            return StubServer.reply(2, "已经点过赞了");
        }
        JsonObject reply = StubServer.ok();
        reply.addProperty("liked", likers.contains(liker));
        reply.addProperty("likeCount", likers.size());
        return reply;
    }

    static LinkedHashMap<String, String> collected(String userId) {
        return collections.computeIfAbsent(userId, id -> new LinkedHashMap<>());
    }

    static Object collect(StubServer.Call call) {
        String userId = call.get("userId", "");
        String newsId = call.get("newsId", "");
        if (userId.isEmpty() || newsId.isEmpty()) {
            return StubServer.reply(1, "请先登录");
        }
        JsonObject item = new JsonObject();
        item.addProperty("articleId", newsId);
        item.addProperty("title", call.get("title", ""));
        Map<String, String> own = collected(userId);
        own.remove(newsId);
        own.put(newsId, call.get("content", StubServer.GSON.toJson(item)));
        return StubServer.ok();
    }

    static Object uncollect(StubServer.Call call) {
        if (collected(call.get("userId", "")).remove(call.get("newsId", "")) == null) {
            return StubServer.reply(1, "未收藏");
        }
        return StubServer.ok();
    }

    /** The user's collections newest first from skip, limit of them; more when some are left. */
    static Object collectList(StubServer.Call call) {
        String userId = call.get("userId", "");
        if (userId.isEmpty()) {
            return StubServer.reply(1, "请先登录");
        }
        List<String> all = new ArrayList<>(collected(userId).values());
        int skip = Math.max(call.getInt("skip", 0), 0);
        int limit = call.getInt("limit", 10);
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - skip; i >= Math.max(all.size() - skip - limit, 0); i--) {
            list.add(all.get(i));
        }
        JsonObject reply = StubServer.ok();
        reply.add("list", list);
        reply.addProperty("more", skip + limit < all.size());
        reply.addProperty("isMore", skip + limit < all.size());
        return reply;
    }
}
