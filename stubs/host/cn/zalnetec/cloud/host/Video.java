package cn.zalnetec.cloud.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Video uploads: the upload token, the CDN that takes a file in chunks (resumable by task id, the
 * description JSON sent with it) and serves it back at its download URL, and each user's uploaded
 * videos (newest first) with their removal. All kept in memory.
 */
class Video {
    static final String CDN = "http://cdn.example/";
    private static final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final List<JsonObject> videos = new ArrayList<>();
    private static int contributions;

    private static class Upload {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        JsonObject context;
    }

    static void install() {
        uploads.clear();
        files.clear();
        synchronized (videos) {
            videos.clear();
        }
        StubServer.on("phone/getVideoToken", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("Token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject reply = state(0, "成功");
            reply.add("result", result);
            return reply;
        });
        StubServer.on("phone/getVideoList", call -> {
            JsonArray rows = new JsonArray();
            synchronized (videos) {
                for (JsonObject video : videos) {
                    if (video.get("useraccount").getAsString().equals(call.get("useraccount", ""))) {
                        rows.add(video);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalcount", rows.size());
            data.add("rows", rows);
            JsonObject reply = state(0, "成功");
            reply.add("data", data);
            return reply;
        });
        StubServer.on("phone/deleteVideo", call -> {
            String id = call.get("contributionId", "");
            String url = call.get("oldurl", "");
            synchronized (videos) {
                for (JsonObject video : videos) {
                    if (video.get("useraccount").getAsString().equals(call.get("useraccount", ""))
                            && (id.isEmpty() ? video.get("oldurl").getAsString().equals(url)
                            : video.get("contributionId").getAsString().equals(id))) {
                        videos.remove(video);
                        files.remove(video.get("oldurl").getAsString().substring(CDN.length()));
                        return state(0, "成功");
                    }
                }
            }
            return state(1, "没有这个视频");
        });
        StubServer.on("cdn/upload", Video::upload);
        StubServer.on("cdn/video/*", call -> files.get(call.path));
    }

    /** One chunk of a file: taskId, offset, size (the whole file's) and context as query fields. */
    private static Object upload(StubServer.Call call) {
        String taskId = call.get("taskId", "");
        long offset = Long.parseLong(call.get("offset", "0"));
        long size = Long.parseLong(call.get("size", "0"));
        if (taskId.isEmpty() || size <= 0) {
            return StubServer.reply(3, "空文件");
        }
        Upload upload = offset == 0 ? new Upload() : uploads.get(taskId);
        if (upload == null || upload.data.size() != offset || offset + call.bytes.length > size) {
            return StubServer.reply(2, "续传位置不符");
        }
        if (!call.get("context", "").isEmpty()) {
            upload.context = JsonParser.parseString(call.get("context")).getAsJsonObject();
        }
        uploads.put(taskId, upload);
        upload.data.write(call.bytes, 0, call.bytes.length);
        JsonObject reply = StubServer.ok();
        reply.addProperty("received", upload.data.size());
        if (upload.data.size() == size) {
            if (upload.context == null) {
                return StubServer.reply(4, "缺少视频信息");
            }
            String path = "cdn/video/" + taskId + ".mp4";
            files.put(path, upload.data.toByteArray());
            uploads.remove(taskId);
            JsonObject video = upload.context.deepCopy();
            if (!video.has("useraccount")) {
                video.addProperty("useraccount", "");
            }
            video.addProperty("oldurl", CDN + path);
            video.addProperty("vsize", String.valueOf(size));
            video.addProperty("contributetimestamp", String.valueOf(System.currentTimeMillis()));
            synchronized (videos) {
                video.addProperty("contributionId", String.valueOf(++contributions));
                videos.add(0, video);
            }
            reply.addProperty("url", CDN + path);
        }
        return reply;
    }

    private static JsonObject state(int rc, String msg) {
        JsonObject state = new JsonObject();
        state.addProperty("rc", rc);
        state.addProperty("msg", msg);
        JsonObject reply = StubServer.reply(rc, msg);
        reply.add("state", state);
        return reply;
    }
}
