/*
 * The start command's host (./run): Robolectric stands in for the phone. It starts the stand-in
 * server and the app at LaunchActivity, lets the main looper run and draws the screen as time
 * passes, prints each screen it reaches (the screen's windows, its dialogs and popups, with their
 * visible texts, the ids of views that take a tap and show no text, web views' pages; each toast
 * shown, what another app is asked to open), gives a web view handed a page the callbacks of a
 * loaded page, hands a closed screen's result to the one below, runs the services the app
 * starts, and takes typed commands:
 *   tap <id or text>   press <id or text>   type <id name> <text>   scroll <id or text>
 *   pull <id or text>   back   wait <seconds>   shot <file.png>   file <path>   open <link>
 *   push <extras json>   ring <number> <name> audio|video   hangup   quit
 */
package cn.zalnetec.cloud.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import cn.jpush.android.api.JPushInterface;
import cn.zalnetec.cloud.ui.activity.LaunchActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launcher {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The request code each screen was started with (-1: no result asked). */
    private final Map<Activity, Integer> requests = new HashMap<>();
    /** The page each web view was last handed (javascript: calls aside). */
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private String shown = "";
    private int toasts;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
            System.out.println("! the app stopped: " + failure.getException());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        StubServer.start();
        // Fresco's default memory chunks are native and cannot load here: pictures go through the Java heap.
        Application app = RuntimeEnvironment.getApplication();
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // the phone's player decodes nothing here: each file or tone plays for one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        screens.push(Robolectric.buildActivity(LaunchActivity.class).setup());
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        settle(1500);
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit") && !screens.isEmpty()) {
            String[] word = line.trim().split("\\s+", 3);
            String rest = line.trim().substring(word[0].length()).trim();
            try {
                switch (word[0]) {
                    case "tap":
                        touch(find(rest), 0, 50);
                        break;
                    case "press":
                        touch(find(rest), 0, ViewConfiguration.getLongPressTimeout() + 100);
                        break;
                    case "type":
                        ((EditText) find(word[1])).setText(word.length > 2 ? word[2] : "");
                        break;
                    case "scroll":
                        touch(list(find(rest)), -0.8f, 160);
                        break;
                    case "pull":
                        touch(list(find(rest)), 0.6f, 160);
                        break;
                    case "back":
                        View top = roots().get(0);
                        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                            top.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                        }
                        break;
                    case "wait":
                        settle((long) (Double.parseDouble(word[1]) * 1000));
                        break;
                    case "shot":
                        shot(word[1]);
                        break;
                    case "file":
                        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                        File file = new File(rest);
                        movies.mkdirs();
                        Files.copy(file.toPath(), new File(movies, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        System.out.println("copied " + file.getName() + " to the phone's Movies");
                        break;
                    case "open":
                        // a link tapped in another app
                        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case "push":
                        // the push service when the user opens its notification
                        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                                .putExtra(JPushInterface.EXTRA_EXTRA, rest));
                        break;
                    case "ring":
                        String[] call = rest.split("\\s+");
                        ShadowGalnefenConnEvtJni.ringIn(call[0], call[1], call[2].equals("video") ? 2 : 1);
                        break;
                    case "hangup":
                        ShadowGalnefenConnEvtJni.hangUp();
                        break;
                    default:
                        System.out.println("commands: tap <id|text>, press <id|text>, type <id> <text>, scroll <id|text>, pull <id|text>, "
                                + "back, wait <s>, shot <file.png>, file <path>, open <link>, push <extras json>, "
                                + "ring <number> <name> audio|video, hangup, quit");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            } finally {
                settle(500);
            }
        }
    }

    /** The view's list: the first of it and its parents that scrolls, else the whole window. */
    private static View list(View view) {
        for (View list = view; list != null; list = list.getParent() instanceof View ? (View) list.getParent() : null) {
            if (list.canScrollVertically(1) || list.canScrollVertically(-1)) {
                return list;
            }
        }
        return view.getRootView();
    }

    /**
     * A finger on the shown part of the view, as a phone's touch screen reports it to the window:
     * held there for the given time (a tap, a long press), or drawn over part of its height in ten
     * moves, upwards from near its bottom (negative: scroll on) or downwards from near its top (pull
     * to refresh).
     */
    private void touch(View view, float part, long millis) {
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            throw new IllegalArgumentException("not on screen");
        }
        int moves = part == 0 ? 0 : 9;
        float y = part == 0 ? shown.exactCenterY() : part < 0 ? shown.top + shown.height() * 0.9f : shown.top + shown.height() * 0.1f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float at = y + shown.height() * part * Math.min(i, moves) / Math.max(moves, 1);
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, shown.exactCenterX(), at, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            step(millis / (moves + 1));
        }
    }

    /** Lets time pass on the main looper and follows the screens and services the app starts and finishes. */
    private void settle(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t <= millis; t += 50) {
            Activity top = screens.isEmpty() ? null : screens.peek().get();
            Thread.sleep(50);
            step(50);
            IntentForResult next;
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(next.intent, 0);
                if (target == null || !target.activityInfo.packageName.equals(app.getPackageName())) {
                    System.out.println("== (another app) " + next.intent.getAction() + " " + next.intent.getData() + " " + next.intent.getType());
                    continue;
                }
                Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
                if (!screens.isEmpty() && !screens.peek().get().isFinishing()) {
                    screens.peek().pause().stop();
                }
                // a screen of that kind already open closes with all above it, and a new one takes its place
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && screens.stream().anyMatch(s -> type.isInstance(s.get()))) {
                    ActivityController<? extends Activity> closed;
                    do {
                        closed = screens.pop();
                        requests.remove(closed.get());
                        (closed.get().isResumed() ? closed.pause().stop() : closed).destroy();
                    } while (!type.isInstance(closed.get()));
                }
                screens.push(Robolectric.buildActivity(type, next.intent).setup());
                requests.put(screens.peek().get(), next.requestCode);
            }
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                Activity done = screens.pop().pause().stop().destroy().get();
                Integer request = requests.remove(done);
                if (!screens.isEmpty()) {
                    screens.peek().restart();
                    if (request != null && request >= 0) {
                        shadowOf(screens.peek().get()).callOnActivityResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    screens.peek().resume();
                }
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                // Every start is given start id 1 and no flags, whereas Android gives each start
                // request to a service its own rising start id.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            if (screens.isEmpty() ? top != null : screens.peek().get() != top) {
                shown = "";
                print();
            }
        }
        print();
    }

    /**
     * Moves the clock on and runs what falls due, a bounded number of tasks at a time so that an
     * animation re-posting itself at the same time moves on with the clock, then draws the screen
     * as a phone draws its frames (a pager's slide, a picture's fade).
     */
    private void step(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + millis);
        for (int n = 0; n < 1000 && !main.isIdle(); n++) {
            main.runOneTask();
        }
        if (main.isIdle()) {
            main.idle();
        }
        if (!screens.isEmpty()) {
            List<View> roots = roots();
            for (View root : roots) {
                load(root);
            }
            frame(roots);
        }
    }

    /**
     * A phone's web view renders the page it is handed and calls its clients as the page loads:
     * each web view handed a new page (not a javascript: call) gets the callbacks of a loaded page.
     */
    private void load(View view) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null && !url.startsWith("javascript:") && !url.equals(pages.put((WebView) view, url))) {
                ReflectionHelpers.callInstanceMethod(shadowOf((WebView) view), "performSuccessfulPageLoad",
                        ReflectionHelpers.ClassParameter.from(String.class, url));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            load(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * The windows on screen, the topmost first: the top screen's own windows (its dialogs, popups,
     * and theirs) over the screen.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (screens.isEmpty()) {
            return roots;
        }
        Activity activity = screens.peek().get();
        View screen = activity.getWindow().getDecorView();
        List<IBinder> tokens = new ArrayList<>(List.of(activity.getActivityToken(), screen.getWindowToken()));
        for (View window : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (window != screen && window.isShown() && tokens.contains(((WindowManager.LayoutParams) window.getLayoutParams()).token)) {
                roots.add(0, window);
                tokens.add(window.getWindowToken());
            }
        }
        roots.add(screen);
        return roots;
    }

    /** A window that takes every touch while it shows, as a dialog does (not a popup or the screen). */
    private static boolean modal(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                && !window.getClass().getName().startsWith(PopupWindow.class.getName());
    }

    private void print() {
        StringBuilder text = new StringBuilder();
        text.append("== ").append(screens.isEmpty() ? "(closed)" : screens.peek().get().getClass().getSimpleName()).append('\n');
        for (View root : roots()) {
            texts(root, text);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            text.append("  (toast) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (!text.toString().equals(shown)) {
            shown = text.toString();
            System.out.print(shown);
        }
    }

    /**
     * The children a person sees: on screen (a web view, which this phone lays out at no size, where
     * it is visible), and not under a later child that covers the group.
     */
    private static List<View> shown(View view) {
        List<View> shown = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && (child instanceof WebView || child.getGlobalVisibleRect(new Rect()))) {
                    if (child.getBackground() != null && child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
                        shown.clear();
                    }
                    shown.add(child);
                }
            }
        }
        return shown;
    }

    /** The visible texts, a web view's page, and the id of a view that takes a tap and shows no text. */
    private void texts(View view, StringBuilder out) {
        int start = out.length();
        String id = id(view);
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append("  ").append(text.toString().replace('\n', ' ')).append(id.isEmpty() ? "" : "  [" + id + "]").append('\n');
            } else if (view instanceof EditText) {
                out.append("  <").append(((TextView) view).getHint()).append(">  [").append(id).append("]\n");
            }
        } else if (pages.containsKey(view)) {
            out.append("  (web) ").append(pages.get(view)).append('\n');
        }
        for (View child : shown(view)) {
            texts(child, out);
        }
        if (out.length() == start && view.isClickable() && !id.isEmpty()) {
            out.append("  [").append(id).append("]\n");
        }
    }

    /** The view's id name, or "" for none (or a generated one). */
    private static String id(View view) {
        return view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
    }

    /** A visible view by its id name, else by its text; a dialog's window refuses the screen under it. */
    private View find(String key) {
        for (View root : roots()) {
            int appId = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
            int id = appId != 0 ? appId : root.getResources().getIdentifier(key, "id", "android");
            View view = id == 0 ? null : visible(root, v -> v.getId() == id);
            if (view == null) {
                view = visible(root, v -> v instanceof TextView && key.equals(((TextView) v).getText().toString()));
            }
            if (view != null) {
                return view;
            }
            if (modal(root)) {
                throw new IllegalArgumentException("no view " + key + " on the dialog (the screen under it takes no touch)");
            }
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private static View visible(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (View child : shown(view)) {
            View found = visible(child, wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen with its windows drawn over it, each where its gravity puts it. */
    private static Bitmap frame(List<View> roots) {
        View screen = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                Rect at = new Rect();
                Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        params.x, params.y, at);
                canvas.save();
                canvas.translate(at.left, at.top);
                root.draw(canvas);
                canvas.restore();
            }
        }
        return bitmap;
    }

    private void shot(String file) throws Exception {
        // a picture fades in over 300 ms from its first frame
        for (int i = 0; i < 7; i++) {
            step(50);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame(roots()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
