package cn.zalnetec.cloud.host;

import com.google.gson.JsonObject;

/**
 * The app's own web pages (pages.json): the addresses of the about page and the disclaimer
 * (phone/getHtml) and those pages, and the micro-site's list pages by their listtype (the user's
 * subscriptions).
 */
class Pages {
    static JsonObject pages;

    static void install() {
        pages = StubServer.data("pages.json").getAsJsonObject();
        StubServer.on("phone/getHtml", call -> {
            JsonObject reply = StubServer.ok();
            reply.addProperty("aboutUrl", Users.BASE + "html/about.html");
            reply.addProperty("disclaimer", Users.BASE + "html/disclaimer.html");
            return reply;
        });
        StubServer.on("html/*", call -> page(call.path.replaceAll(".*/", "").replace(".html", "")));
        StubServer.on("app/index.php", call -> page(call.get("listtype", "")));
    }

    static String page(String name) {
        JsonObject page = pages.getAsJsonObject(name);
        return page == null ? null : "<html><head><title>" + page.get("title").getAsString() + "</title></head><body><h1>"
                + page.get("title").getAsString() + "</h1><p>" + page.get("text").getAsString() + "</p></body></html>";
    }
}
