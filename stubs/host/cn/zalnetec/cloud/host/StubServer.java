/*
 * Stand-in for the app's backend, which cannot be had here: one small JDK HTTP server on
 * 127.0.0.1:80 (every ".example" host of the app points there through stubs/server/hosts). Each
 * area class registers its paths and keeps what the app changes in memory; answers are computed
 * from the request and the data files under stubs/server/data.
 */
package cn.zalnetec.cloud.host;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    /** One answer: a bean or JsonElement (sent as JSON), a String (HTML) or byte[] (a file). */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** The request as the endpoints see it: path without leading slashes, query and form fields. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        /** The body as sent (a file's bytes). */
        public byte[] bytes;

        Call(String method, String path, String query, String body, boolean form) {
            this.method = method;
            this.path = path;
            this.body = body;
            parse(query);
            if (form) {
                parse(body);
            }
        }

        private void parse(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    public static final int PORT = 80;
    public static final File DATA = new File("stubs/server/data");
    static final Gson GSON = new Gson();
    private static final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private static HttpServer server;

    /** Each area (re)loads its data and registers its paths. */
    private static final Runnable[] AREAS = {
            Columns::install,
            Pictures::install,
            Scores::install,
            News::install,
            Legacy::install,
            Users::install,
            Live::install,
            Dial::install,
            Update::install,
            Contacts::install,
            Video::install,
            Pages::install,
    };

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on 127.0.0.1:" + PORT);
    }

    /** Starts the server once per JVM; later calls only reset its state. */
    public static synchronized void start() {
        reset();
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT, e);
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets every change the app made: each area reloads its data files. */
    public static synchronized void reset() {
        endpoints.clear();
        for (Runnable area : AREAS) {
            area.run();
        }
    }

    /** Registers a path; a path ending in "*" matches every path that starts with the rest. */
    public static void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public static JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** A reply with the given code and message, the head every bean of the app reads. */
    public static JsonObject reply(int code, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("message", message);
        return object;
    }

    public static JsonObject ok() {
        return reply(0, "成功");
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    static Endpoint find(String path) {
        Endpoint endpoint = endpoints.get(path);
        String best = null;
        if (endpoint == null) {
            for (String key : endpoints.keySet()) {
                if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                        && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            endpoint = best == null ? null : endpoints.get(best);
        }
        return endpoint;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = readAll(exchange.getRequestBody());
            Call call = new Call(exchange.getRequestMethod(), decode(path), exchange.getRequestURI().getRawQuery(),
                    new String(raw, StandardCharsets.UTF_8),
                    contentType == null || contentType.startsWith("application/x-www-form-urlencoded"));
            call.bytes = raw;
            Endpoint endpoint;
            synchronized (StubServer.class) {
                endpoint = find(call.path);
            }
            Object answer = endpoint == null ? null : endpoint.answer(call);
            if (answer == null) {
                status = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = call.path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
