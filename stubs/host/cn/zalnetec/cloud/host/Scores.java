package cn.zalnetec.cloud.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Points and the points mall. Per user: the total, what is left to spend, today's count per score
 * type (score_types.json: points and daily limits), the records of points earned and spent, the
 * friends added and the users given points today. mall.json holds the goods with their stock, the
 * grade rules and the records the state starts from. An exchange lowers what is left to spend,
 * takes one from the stock and creates an order ("uncheck"). Requests that move points are signed
 * with md5(userId + "gmwscore") as the app signs them. Rankings and search list the accounts of
 * Users. Lists come 10 a page from "skip".
 */
class Scores {
    static final String BASE = "http://api.newsportal.example/";
    static final int PAGE = 10;
    static final long DAY = 86400000L;
    static final Map<String, JsonObject> users = new HashMap<>();
    static final Map<String, JsonObject> goods = new LinkedHashMap<>();
    static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    static final Map<String, List<JsonObject>> records = new HashMap<>();
    static final Map<String, Set<String>> friends = new HashMap<>();
    /** Keyed by giver and day: the users the giver gave points to that day. */
    static final Map<String, Set<String>> sent = new HashMap<>();
    static JsonObject types;
    static JsonArray classRules;

    static synchronized void install() {
        users.clear();
        goods.clear();
        orders.clear();
        records.clear();
        friends.clear();
        sent.clear();
        types = StubServer.data("score_types.json").getAsJsonObject();
        JsonObject mall = StubServer.data("mall.json").getAsJsonObject();
        classRules = mall.getAsJsonArray("classRules");
        for (JsonElement item : mall.getAsJsonArray("goods")) {
            JsonObject g = item.getAsJsonObject();
            JsonArray imgs = new JsonArray();
            imgs.add(BASE + "phone/goodsImg/" + str(g, "_id") + ".png");
            g.add("goodsImgs", imgs);
            goods.put(str(g, "_id"), g);
        }
        for (JsonElement item : mall.getAsJsonArray("records")) {
            JsonObject seed = item.getAsJsonObject();
            String userId = str(seed, "userId");
            long time = System.currentTimeMillis() - seed.get("daysAgo").getAsLong() * DAY;
            if (seed.has("goodsId")) {
                JsonObject order = order(userId, goods.get(str(seed, "goodsId")), seed, time);
                order.add("status", seed.get("status"));
                order.add("exchangeCode", seed.get("exchangeCode"));
            } else {
                int points = seed.get("addScore").getAsInt();
                record(userId, time, str(seed, "scoreType"), str(seed, "typeName"), points, 0);
                add(user(userId), "totalScore", points);
                add(user(userId), "remainScore", points);
            }
        }
        StubServer.on("phone/addScore", Scores::addScore);
        StubServer.on("phone/getUserScore", Scores::userScore);
        StubServer.on("phone/getScoreBGImage", call -> png("#1F5FBF", 360, 200));
        StubServer.on("phone/goodsImg/*", Scores::goodsImage);
        StubServer.on("phone/getGoodsList", Scores::goodsList);
        StubServer.on("phone/exchangeScore", Scores::exchange);
        StubServer.on("phone/getOrderList", Scores::orderList);
        StubServer.on("phone/getScoreRecords", Scores::scoreRecords);
        StubServer.on("phone/getClassRules", Scores::rules);
        StubServer.on("phone/getFriendslist", call -> friendsList(call, false));
        StubServer.on("phone/getScoreRanklist", call -> friendsList(call, true));
        StubServer.on("phone/searchUser", Scores::search);
        StubServer.on("phone/addFriend", Scores::addFriend);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static void add(JsonObject object, String key, int amount) {
        object.addProperty(key, object.get(key).getAsInt() + amount);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The user's score record, today's counts starting again on a new day. */
    static JsonObject user(String userId) {
        JsonObject score = users.get(userId);
        if (score == null) {
            score = new JsonObject();
            score.addProperty("userId", userId);
            score.addProperty("totalScore", 0);
            score.addProperty("remainScore", 0);
            users.put(userId, score);
        }
        JsonObject todayScore = score.getAsJsonObject("todayScore");
        if (todayScore == null || !today().equals(todayScore.get("recordTime").getAsString())) {
            todayScore = new JsonObject();
            todayScore.addProperty("recordTime", today());
            todayScore.addProperty("todayTotal", 0);
            for (String type : types.keySet()) {
                todayScore.addProperty(type, 0);
            }
            score.add("todayScore", todayScore);
        }
        return score;
    }

    /** Adds points to a user's total, what is left to spend and today's total. */
    static void credit(String userId, int points) {
        JsonObject score = user(userId);
        add(score, "totalScore", points);
        add(score, "remainScore", points);
        add(score.getAsJsonObject("todayScore"), "todayTotal", points);
    }

    static JsonObject record(String userId, long time, String type, String typeName, int added, int used) {
        JsonObject record = new JsonObject();
        record.addProperty("time", time);
        record.addProperty("scoreType", type);
        record.addProperty("typeName", typeName);
        record.addProperty("addScore", added);
        record.addProperty("useScore", used);
        records.computeIfAbsent(userId, id -> new ArrayList<>()).add(record);
        return record;
    }

    static Set<String> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    static Set<String> sentToday(String giverId) {
        return sent.computeIfAbsent(giverId + "|" + today(), key -> new LinkedHashSet<>());
    }

    static synchronized Object addScore(StubServer.Call call) throws Exception {
        String userId = call.get("userId", "");
        String giverId = call.get("giverId", userId);
        String type = call.get("scoreType", "");
        if (userId.isEmpty() || !md5(userId + "gmwscore").equals(call.get("sign"))) {
            return StubServer.reply(2, "签名错误");
        }
        JsonObject rule = types.getAsJsonObject(type);
        if (rule == null) {
            return StubServer.reply(3, "积分类型错误");
        }
        // The daily count is the giver's: a friend gift counts against the one who gives.
        JsonObject today = user(giverId).getAsJsonObject("todayScore");
        if (today.get(type).getAsInt() >= rule.get("limit").getAsInt()) {
            return StubServer.reply(4, "今日已达上限");
        }
        if (type.equals("friendGive") && giverId.equals(userId)) {
            return StubServer.reply(5, "不能赠送给自己");
        }
        if (type.equals("friendGive") && !sentToday(giverId).add(userId)) {
            return StubServer.reply(6, "今天已经赠送过了");
        }
        add(today, type, 1);
        int points = rule.get("score").getAsInt();
        credit(userId, points);
        record(userId, System.currentTimeMillis(), type, str(rule, "name"), points, 0);
        JsonObject reply = StubServer.ok();
        reply.addProperty("addScore", points);
        reply.addProperty("typeName", str(rule, "name"));
        JsonObject userScore = new JsonObject();
        userScore.add("totalScore", user(userId).get("totalScore"));
        reply.add("userScore", userScore);
        return reply;
    }

    static synchronized Object userScore(StubServer.Call call) {
        JsonObject reply = StubServer.ok();
        JsonObject score = user(call.get("userId", ""));
        reply.add("userScore", score);
        String userClass = "";
        for (JsonElement rule : classRules) {
            if (rule.getAsJsonObject().get("scoreLine").getAsInt() <= score.get("totalScore").getAsInt()) {
                userClass = str(rule.getAsJsonObject(), "className");
            }
        }
        reply.addProperty("userClass", userClass);
        return reply;
    }

    static byte[] png(String color, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static synchronized Object goodsImage(StubServer.Call call) throws Exception {
        JsonObject g = goods.get(call.path.replaceAll(".*/", "").replace(".png", ""));
        return g == null ? null : png(str(g, "color"), 120, 120);
    }

    static boolean exchanged(String userId, String goodsId) {
        for (JsonObject order : orders.values()) {
            if (str(order, "userId").equals(userId) && str(order, "goodsId").equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    /** Items from skip, a page of them, as a JSON array. */
    static JsonArray page(List<JsonObject> all, int skip) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(skip, 0); i < Math.min(skip + PAGE, all.size()); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** One goods item by goodsId, else the goods of goodsType (all without it). */
    static synchronized Object goodsList(StubServer.Call call) {
        String goodsId = call.get("goodsId", "");
        String goodsType = call.get("goodsType", "");
        String userId = call.get("userId", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (goodsId.isEmpty() ? goodsType.isEmpty() || goodsType.equals(str(g, "goodsType")) : goodsId.equals(str(g, "_id"))) {
                JsonObject item = g.deepCopy();
                item.addProperty("hasExchanged", exchanged(userId, str(g, "_id")));
                found.add(item);
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add("goodsList", page(found, call.getInt("skip", 0)));
        reply.addProperty("hasExchanged", !goodsId.isEmpty() && exchanged(userId, goodsId));
        return reply;
    }

    /** Creates the order of a goods item, takes it from the stock and the points from the user. */
    static JsonObject order(String userId, JsonObject g, JsonObject from, long time) {
        JsonObject contact = new JsonObject();
        contact.addProperty("receiver", str(from, "receiver"));
        contact.addProperty("phone", from.has("phone") ? from.get("phone").getAsLong() : 0);
        contact.addProperty("address", str(from, "address"));
        String id = String.valueOf(2017000 + orders.size());
        int cost = g.get("costScore").getAsInt();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("userId", userId);
        order.addProperty("goodsId", str(g, "_id"));
        order.addProperty("goodsName", str(g, "goodsName"));
        order.addProperty("goodsType", str(g, "goodsType"));
        order.add("goodsImgs", g.get("goodsImgs"));
        order.addProperty("costScore", cost);
        order.addProperty("status", "uncheck");
        order.addProperty("exchangeCode", "");
        order.addProperty("createTime", time);
        order.add("contact", contact);
        orders.put(id, order);
        add(g, "totalCount", -1);
        add(user(userId), "remainScore", -cost);
        JsonObject record = record(userId, time, "exchange", "兑换" + str(g, "goodsName"), 0, cost);
        record.addProperty("goodsName", str(g, "goodsName"));
        record.addProperty("costScore", cost);
        record.addProperty("orderId", id);
        return order;
    }

    static synchronized Object exchange(StubServer.Call call) throws Exception {
        JsonObject body = call.json();
        String userId = str(body, "userId");
        if (userId.isEmpty() || !md5(userId + "gmwscore").equals(str(body, "sign"))) {
            return StubServer.reply(2, "签名错误");
        }
        JsonObject g = goods.get(str(body, "goodsId"));
        JsonObject contact = body.has("contact") ? body.getAsJsonObject("contact") : new JsonObject();
        if (g == null) {
            return StubServer.reply(5, "商品不存在");
        }
        if (exchanged(userId, str(g, "_id"))) {
            return StubServer.reply(6, "已兑换过该商品");
        }
        if (g.get("totalCount").getAsInt() <= 0) {
            return StubServer.reply(7, "已抢光");
        }
        if (user(userId).get("remainScore").getAsInt() < g.get("costScore").getAsInt()) {
            return StubServer.reply(8, "积分不足");
        }
        if (!str(contact, "phone").matches("\\d{11}") || !"virtual".equals(str(g, "goodsType"))
                && (str(contact, "receiver").isEmpty() || str(contact, "address").isEmpty())) {
            return StubServer.reply(9, "联系信息不完整");
        }
        JsonObject reply = StubServer.ok();
        reply.add("orderId", order(userId, g, contact, System.currentTimeMillis()).get("orderId"));
        return reply;
    }

    static synchronized Object orderList(StubServer.Call call) {
        JsonArray list = new JsonArray();
        JsonObject order = orders.get(call.get("orderId", ""));
        if (order != null) {
            list.add(order);
        }
        JsonObject reply = StubServer.ok();
        reply.add("orderList", list);
        return reply;
    }

    /**
     * The user's records by day, newest first: "all" every record, "sort" the points earned summed
     * per score type with its daily maximum (-1 for none), "cost" the exchanges. Pages of 10 days.
     */
    static synchronized Object scoreRecords(StubServer.Call call) {
        String userId = call.get("userId", "");
        String type = call.get("type", "all");
        if (userId.isEmpty()) {
            return StubServer.reply(1, "请先登录");
        }
        List<JsonObject> own = new ArrayList<>(records.getOrDefault(userId, new ArrayList<>()));
        Collections.reverse(own);
        own.sort(Comparator.comparingLong(r -> -r.get("time").getAsLong()));
        Map<String, JsonObject> days = new LinkedHashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject record : own) {
            boolean cost = str(record, "scoreType").equals("exchange");
            if (type.equals("sort") && cost || type.equals("cost") && !cost) {
                continue;
            }
            JsonObject day = days.computeIfAbsent(format.format(new Date(record.get("time").getAsLong())), date -> {
                JsonObject group = new JsonObject();
                group.addProperty("date", date);
                group.addProperty("getScore", 0);
                group.addProperty("useScore", 0);
                group.add("data", new JsonArray());
                return group;
            });
            add(day, "getScore", record.get("addScore").getAsInt());
            add(day, "useScore", record.get("useScore").getAsInt());
            JsonArray data = day.getAsJsonArray("data");
            JsonObject row = null;
            for (JsonElement item : data) {
                if (type.equals("sort") && str(item.getAsJsonObject(), "scoreType").equals(str(record, "scoreType"))) {
                    row = item.getAsJsonObject();
                }
            }
            if (row == null) {
                row = record.deepCopy();
                if (type.equals("sort")) {
                    JsonObject rule = types.getAsJsonObject(str(record, "scoreType"));
                    row.addProperty("addScore", 0);
                    row.addProperty("maxDayScore", rule == null ? -1 : rule.get("score").getAsInt() * rule.get("limit").getAsInt());
                }
                data.add(row);
            }
            if (type.equals("sort")) {
                add(row, "addScore", record.get("addScore").getAsInt());
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add("result", page(new ArrayList<>(days.values()), call.getInt("skip", 0)));
        return reply;
    }

    static synchronized Object rules(StubServer.Call call) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(call.getInt("skip", 0), 0); i < classRules.size(); i++) {
            list.add(classRules.get(i));
        }
        JsonObject reply = StubServer.ok();
        reply.add("classRules", list);
        return reply;
    }

    /** An account as the rankings list it, seen by the viewer. */
    static JsonObject entry(JsonObject account, String viewer) {
        String id = str(account, "userId");
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", id);
        entry.addProperty("userName", str(account, "userName"));
        entry.addProperty("avatar", str(account, "avatar"));
        entry.add("totalScore", user(id).get("totalScore"));
        entry.addProperty("friend", friendsOf(viewer).contains(id));
        entry.addProperty("hasSend", sentToday(viewer).contains(id));
        return entry;
    }

    /** The national ranking (all accounts) or the user's friends, by total score. */
    static synchronized Object friendsList(StubServer.Call call, boolean national) {
        String userId = call.get("userId", "");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject account : new ArrayList<>(Users.users.values())) {
            if (national || friendsOf(userId).contains(str(account, "userId"))) {
                all.add(entry(account, userId));
            }
        }
        all.sort(Comparator.comparingInt((JsonObject e) -> -e.get("totalScore").getAsInt())
                .thenComparing(e -> str(e, "userId")));
        int skip = call.getInt("skip", 0);
        JsonObject reply = StubServer.ok();
        reply.add(national ? "ranklist" : "list", page(all, skip));
        reply.addProperty("isMore", skip + PAGE < all.size());
        return reply;
    }

    /** Accounts whose name holds the key word (any case) or whose id it is. */
    static synchronized Object search(StubServer.Call call) {
        String userId = call.get("userId", "");
        String keyWord = call.get("keyWord", "").toLowerCase();
        JsonArray list = new JsonArray();
        for (JsonObject account : new ArrayList<>(Users.users.values())) {
            if (!keyWord.isEmpty() && (str(account, "userName").toLowerCase().contains(keyWord) || str(account, "userId").equals(keyWord))) {
                list.add(entry(account, userId));
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add("list", list);
        reply.addProperty("isMore", false);
        return reply;
    }

    static synchronized Object addFriend(StubServer.Call call) {
        String userId = call.get("userId", "");
        String friendId = call.get("friendId", "");
        if (userId.isEmpty()) {
            return StubServer.reply(1, "请先登录");
        }
        if (Users.byId(friendId) == null) {
            return StubServer.reply(2, "用户不存在");
        }
        if (friendId.equals(userId)) {
            return StubServer.reply(3, "不能添加自己");
        }
        if (!friendsOf(userId).add(friendId)) {
            return StubServer.reply(4, "已经是好友");
        }
        return StubServer.ok();
    }
}
