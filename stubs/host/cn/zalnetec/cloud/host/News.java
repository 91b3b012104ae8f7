package cn.zalnetec.cloud.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * News content (news.json): the tab columns, the column lists served page by page (page n at
 * "index_n.json" beside the first; the reply names the next page, the last names none), the
 * articles of every list by id, share data, the article pages and the assistant's page.
 */
class News {
    static final int PAGE = 6;
    static final String ARTICLE_URL = "http://api.newsportal.example/2016/a/";
    static final Pattern PAGED = Pattern.compile("(.*?)(index_(\\d+)\\.json)?");
    static JsonObject columns;
    static JsonObject lists;
    static final Map<String, JsonObject> articles = new HashMap<>();

    static void install() {
        JsonObject data = StubServer.data("news.json").getAsJsonObject();
        columns = data.getAsJsonObject("columns");
        lists = data.getAsJsonObject("lists");
        articles.clear();
        for (String key : lists.keySet()) {
            JsonObject list = lists.getAsJsonObject(key);
            JsonArray items = new JsonArray();
            items.addAll(list.getAsJsonArray("list"));
            if (list.has("bannerlist")) {
                items.addAll(list.getAsJsonArray("bannerlist"));
            }
            for (JsonElement item : items) {
                JsonObject article = item.getAsJsonObject();
                if (article.has("articleId")) {
                    String id = article.get("articleId").getAsString();
                    if (!article.has("artUrl")) {
                        article.addProperty("artUrl", ARTICLE_URL + id + ".html");
                    }
                    articles.put(id, article);
                }
            }
        }
        StubServer.on("json/*", News::list);
        StubServer.on("2016/json/*", News::list);
        StubServer.on("zcms/getArticleInfo", News::detail);
        StubServer.on("phone/getNewShareJson", News::share);
        StubServer.on("2016/a/*", News::page);
        StubServer.on("xiaoming/*", call -> "<html><head><title>小明</title></head><body><h1>小明</h1>"
                + "<p>有问题，问小明。</p><a href=\"http://assistant.example/xiaoming/ask.html\">提问</a></body></html>");
    }

    /** A tab's columns, or one page of a list. */
    static Object list(StubServer.Call call) {
        if (columns.has(call.path)) {
            JsonObject reply = StubServer.ok();
            reply.add("list", columns.get(call.path));
            return reply;
        }
        Matcher matcher = PAGED.matcher(call.path);
        matcher.matches();
        JsonObject list = lists.getAsJsonObject(matcher.group(1));
        int page = matcher.group(3) == null ? 1 : Integer.parseInt(matcher.group(3));
        if (list == null) {
            return null;
        }
        JsonArray all = list.getAsJsonArray("list");
        int from = (page - 1) * PAGE;
        if (page < 1 || from >= all.size() && page > 1) {
            return StubServer.reply(1, "没有更多了");
        }
        JsonObject reply = StubServer.ok();
        for (String key : list.keySet()) {
            if (!key.equals("list") && (page == 1 || !key.equals("bannerlist"))) {
                reply.add(key, list.get(key));
            }
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE, all.size()); i++) {
            items.add(all.get(i));
        }
        reply.add("list", items);
        boolean more = from + PAGE < all.size();
        reply.addProperty("isMore", more);
        if (more) {
            reply.addProperty("nextPageUrl", "index_" + (page + 1) + ".json");
        }
        return reply;
    }

    static Object detail(StubServer.Call call) {
        JsonObject article = articles.get(call.get("articleId", ""));
        if (article == null) {
            return StubServer.reply(1, "文章不存在");
        }
        JsonObject reply = StubServer.ok();
        reply.add("data", article);
        return reply;
    }

    /** Share data of an article or a page: its title (or the one given), picture and share link. */
    static Object share(StubServer.Call call) throws Exception {
        JsonObject article = articles.get(call.get("articleId", ""));
        String type = call.get("type", "news");
        String url = call.get("url", article == null ? "" : article.get("artUrl").getAsString());
        if (url.isEmpty()) {
            return StubServer.reply(1, "缺少分享地址");
        }
        String title = call.get("shareTitle", article != null ? article.get("title").getAsString()
                : type.equals("ribao") ? "读报" : type.equals("live") ? "直播" : "新闻");
        JsonObject share = new JsonObject();
        share.addProperty("articleId", call.get("articleId", ""));
        share.addProperty("sharetitle", title);
        share.addProperty("sharedes", article != null && article.has("des") ? article.get("des").getAsString() : title);
        share.addProperty("iconUrl", article != null && article.has("picLinks") ? article.get("picLinks").getAsString()
                : "http://cdn.example/share/" + type + ".png");
        share.addProperty("artUrl", url);
        share.addProperty("link", "http://share.example/yunmei-share/?type=" + type + "&sourceUrl=" + URLEncoder.encode(url, "UTF-8"));
        JsonObject reply = StubServer.ok();
        reply.add("shareData", share);
        return reply;
    }

    /** The article page an artUrl opens. */
    static Object page(StubServer.Call call) {
        String id = call.path.replaceAll(".*/", "").replace(".html", "");
        JsonObject article = articles.get(id);
        if (article == null) {
            return null;
        }
        String title = article.get("title").getAsString();
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + (article.has("des") ? article.get("des").getAsString() : title) + "</p></body></html>";
    }
}
