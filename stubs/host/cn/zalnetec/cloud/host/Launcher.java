/*
 * The start command's host (./run): Robolectric stands in for the phone. It starts the stand-in
 * server and the app at LaunchActivity, lets the main looper run, prints each screen it reaches
 * (activity and visible texts) and takes typed commands:
 *   tap <id name or text>   type <id name> <text>   back   wait <seconds>   shot <file.png>   quit
 */
package cn.zalnetec.cloud.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import cn.zalnetec.cloud.ui.activity.LaunchActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launcher {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private String shown = "";
    private Toast toast;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        StubServer.start();
        screens.push(Robolectric.buildActivity(LaunchActivity.class).setup());
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        settle(1500);
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit") && !screens.isEmpty()) {
            String[] word = line.trim().split("\\s+", 3);
            try {
                switch (word[0]) {
                    case "tap":
                        View view = find(line.trim().substring(4));
                        while (!view.isClickable() && view.getParent() instanceof View) {
                            view = (View) view.getParent();
                        }
                        view.performClick();
                        break;
                    case "type":
                        ((EditText) find(word[1])).setText(word.length > 2 ? word[2] : "");
                        break;
                    case "back":
                        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                            Dialog dialog = ShadowDialog.getLatestDialog();
                            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dispatchKeyEvent(key);
                            } else {
                                screens.peek().get().dispatchKeyEvent(key);
                            }
                        }
                        break;
                    case "wait":
                        settle((long) (Double.parseDouble(word[1]) * 1000));
                        break;
                    case "shot":
                        shot(word[1]);
                        break;
                    default:
                        System.out.println("commands: tap <id|text>, type <id> <text>, back, wait <s>, shot <file.png>, quit");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle(500);
        }
    }

    /** Lets time pass on the main looper and follows the screens the app starts and finishes. */
    private void settle(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t <= millis; t += 50) {
            Activity top = screens.isEmpty() ? null : screens.peek().get();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (!screens.isEmpty() && !screens.peek().get().isFinishing()) {
                    screens.peek().pause().stop();
                }
                screens.push(Robolectric.buildActivity(type, next).setup());
            }
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().restart().resume();
                }
            }
            if (screens.isEmpty() || screens.peek().get() != top) {
                print();
            }
        }
        print();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (!screens.isEmpty()) {
            roots.add(screens.peek().get().getWindow().getDecorView());
        }
        return roots;
    }

    private void print() {
        StringBuilder text = new StringBuilder();
        text.append("== ").append(screens.isEmpty() ? "(closed)" : screens.peek().get().getClass().getSimpleName()).append('\n');
        for (View root : roots()) {
            texts(root, text);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != this.toast) {
            this.toast = toast;
            text.append("  (toast) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (!text.toString().equals(shown)) {
            shown = text.toString();
            System.out.print(shown);
        }
    }

    /** The children a person sees: on screen, and not under a later child that covers the group. */
    private static List<View> shown(View view) {
        List<View> shown = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(new Rect())) {
                    if (child.getBackground() != null && child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
                        shown.clear();
                    }
                    shown.add(child);
                }
            }
        }
        return shown;
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            if (text.length() > 0) {
                out.append("  ").append(text.toString().replace('\n', ' ')).append(id.isEmpty() ? "" : "  [" + id + "]").append('\n');
            } else if (view instanceof EditText) {
                out.append("  <").append(((TextView) view).getHint()).append(">  [").append(id).append("]\n");
            }
        }
        for (View child : shown(view)) {
            texts(child, out);
        }
    }

    /** A visible view by its id name, else by its text. */
    private View find(String key) {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) {
                view = byText(root, key);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (View child : shown(view)) {
            View found = byText(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void shot(String file) throws Exception {
        View root = roots().get(roots().size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        for (View top : roots().subList(0, roots().size() - 1)) {
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
