package cn.zalnetec.cloud.host;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Points: each user's total, what is left to spend, and today's count per score type. The score
 * types with their points and daily limits are in score_types.json; a request is signed with
 * md5(userId + "gmwscore") as the app signs it.
 */
class Scores {
    static final Map<String, JsonObject> users = new HashMap<>();
    static JsonObject types;

    static void install() {
        users.clear();
        types = StubServer.data("score_types.json").getAsJsonObject();
        StubServer.on("phone/addScore", Scores::add);
        StubServer.on("phone/getUserScore", call -> {
            JsonObject reply = StubServer.ok();
            JsonObject score = user(call.get("userId", ""));
            reply.add("userScore", score);
            reply.addProperty("userClass", "Lv" + (1 + score.get("totalScore").getAsInt() / 100));
            return reply;
        });
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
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
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject todayScore = score.getAsJsonObject("todayScore");
        if (todayScore == null || !today.equals(todayScore.get("recordTime").getAsString())) {
            todayScore = new JsonObject();
            todayScore.addProperty("recordTime", today);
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
        score.addProperty("totalScore", score.get("totalScore").getAsInt() + points);
        score.addProperty("remainScore", score.get("remainScore").getAsInt() + points);
        JsonObject today = score.getAsJsonObject("todayScore");
        today.addProperty("todayTotal", today.get("todayTotal").getAsInt() + points);
    }

    static Object add(StubServer.Call call) throws Exception {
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
        today.addProperty(type, today.get(type).getAsInt() + 1);
        int points = rule.get("score").getAsInt();
        credit(userId, points);
        JsonObject reply = StubServer.ok();
        reply.addProperty("addScore", points);
        reply.addProperty("typeName", rule.get("name").getAsString());
        JsonObject userScore = new JsonObject();
        userScore.addProperty("totalScore", user(userId).get("totalScore").getAsInt());
        reply.add("userScore", userScore);
        return reply;
    }
}
