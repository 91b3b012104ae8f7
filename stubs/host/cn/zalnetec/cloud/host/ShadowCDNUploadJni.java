/*
 * Stand-in for the native CDN uploader (libbutelcdnupload), which cannot be had here: a Robolectric
 * shadow of CDNUploadJni. Init takes the log directory, where the app puts the asset m.ini that
 * names the CDN (url=...). CDNFileUpload gives the task an id (or takes up the task of the id it
 * is given where it stopped) and sends the file there in chunks on a thread of its own, reporting
 * through CDNUploadJni.onFileUpload: nRet 0 with "NN%" after each chunk, then isFinish with
 * "100%" and the download URL; CDNStopUpload stops every task (nRet 24); a file that cannot be
 * read, a CDN that refuses it or cannot be reached end the task with an error code.
 * CDNUploadJni's own static initialiser still runs (Robolectric makes System.loadLibrary a no-op
 * and GalnefenInitJni is replaced here), so its Handler delivers the reports on the main looper.
 */
package cn.zalnetec.cloud.host;

import com.galnefen.cdnupload.sdk.CDNUploadJni;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

@Implements(value = CDNUploadJni.class, isInAndroidSdk = false)
public class ShadowCDNUploadJni {
    static final int CHUNK = 64 * 1024;
    static final int STOPPED = 24;
    static final int ERR_CONFIG = 1;
    static final int ERR_FILE = 2;
    static final int ERR_REFUSED = 3;
    static final int ERR_NETWORK = 5;

    private static final Map<String, Task> tasks = new LinkedHashMap<>();
    private static Semaphore chunks = new Semaphore(Integer.MAX_VALUE);
    private static String logPath;

    private static class Task {
        final String id;
        final String file;
        String context = "";
        long sent;
        String rate = "0%";
        boolean stopped;
        boolean ended;
        Thread worker;

        Task(String id, String file) {
            this.id = id;
            this.file = file;
        }
    }

    /** Forgets every task and lets chunks go freely again (tests share one JVM). */
    public static synchronized void reset() {
        for (Task task : tasks.values()) {
            task.stopped = true;
        }
        tasks.clear();
        allowChunks(Integer.MAX_VALUE);
    }

    /** From now on only n more chunks go out, across all tasks (a slow line, for tests). */
    public static void allowChunks(int n) {
        chunks.drainPermits();
        chunks.release(n);
    }

    @Implementation
    protected static void GalnefenInitJni() {
    }

    @Implementation
    protected static int Init(String path) {
        logPath = path;
        CDNUploadJni.onInit(0, "");
        return 0;
    }

    @Implementation
    protected static int UnInit() {
        CDNStopUpload();
        return 0;
    }

    @Implementation
    protected static synchronized String CDNFileUpload(String filePath, String postAction, String taskId,
                                                       String creator, String context) {
        Task task = taskId == null || taskId.isEmpty() ? null : tasks.get(taskId);
        if (task == null || task.ended) {
            task = new Task(task != null ? task.id : taskId != null && !taskId.isEmpty() ? taskId
                    : UUID.randomUUID().toString(), filePath);
            tasks.put(task.id, task);
        }
        synchronized (task) {
            if (context != null && !context.isEmpty()) {
                task.context = context;
            }
            task.stopped = false;
            if (task.worker == null) {
                final Task t = task;
                task.worker = new Thread(() -> send(t), "cdn-upload");
                task.worker.start();
            }
        }
        return task.id;
    }

    @Implementation
    protected static synchronized void CDNStopUpload() {
        for (Task task : tasks.values()) {
            synchronized (task) {
                if (task.worker != null && !task.stopped) {
                    task.stopped = true;
                    CDNUploadJni.onFileUpload(task.id, STOPPED, false, task.rate, "");
                }
            }
        }
    }

    /** Every task of this run: taskId, filename, rate. */
    @Implementation
    protected static synchronized String CDNGetUploadStatus(int getMode) {
        JsonArray status = new JsonArray();
        for (Task task : tasks.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("taskId", task.id);
            item.addProperty("filename", task.file);
            item.addProperty("rate", task.rate);
            status.add(item);
        }
        return status.toString();
    }

    private static void send(Task task) {
        String url = cdnUrl();
        File file = new File(task.file);
        if (url == null || !file.isFile()) {
            end(task, url == null ? ERR_CONFIG : ERR_FILE, "");
            return;
        }
        long size = file.length();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            while (true) {
                chunks.acquireUninterruptibly();
                String context;
                synchronized (task) {
                    if (task.stopped) {
                        task.worker = null;
                        chunks.release();
                        return;
                    }
                    context = task.context;
                }
                byte[] chunk = new byte[(int) Math.min(CHUNK, size - task.sent)];
                in.seek(task.sent);
                in.readFully(chunk);
                JsonObject reply = post(url + "?taskId=" + task.id + "&offset=" + task.sent + "&size=" + size
                        + "&context=" + URLEncoder.encode(context, "UTF-8"), chunk);
                if (reply.get("code").getAsInt() != 0) {
                    end(task, ERR_REFUSED, "");
                    return;
                }
                if (reply.has("url")) {
                    task.rate = "100%";
                    end(task, 0, reply.get("url").getAsString());
                    return;
                }
                synchronized (task) {
                    task.sent += chunk.length;
                    task.rate = task.sent * 100 / size + "%";
                    if (!task.stopped) {
                        CDNUploadJni.onFileUpload(task.id, 0, false, task.rate, "");
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            end(task, ERR_NETWORK, "");
        }
    }

    private static void end(Task task, int nRet, String url) {
        synchronized (task) {
            task.worker = null;
            task.ended = true;
            CDNUploadJni.onFileUpload(task.id, nRet, nRet == 0, task.rate, url);
        }
    }

    /** The CDN's address from m.ini in the log directory, or null. */
    private static String cdnUrl() {
        try {
            for (String line : Files.readAllLines(new File(logPath, "m.ini").toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().startsWith("url=")) {
                    return line.trim().substring(4);
                }
            }
        } catch (IOException | RuntimeException e) {
            // no settings: nowhere to send to
        }
        return null;
    }

    private static JsonObject post(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(StubServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }
}
