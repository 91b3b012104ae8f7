/*
 * Holds one process-wide tab theme, made of an image value and two colour strings, behind a single
 * on/off switch. Setters store custom values at any time, but the getters return them only while
 * the switch is on; otherwise they return the built-in colours and a null image. notifyThemeChange
 * calls every registered listener, but only while the theme is on. Callers therefore set the
 * values and the status before notifying.
 */
package cn.zalnetec.cloud.ui.util;

import cn.zalnetec.cloud.ui.OnTabThemeListener;

import java.util.ArrayList;

public class TabThemeManager {
    private static String img_android = "";
    private static String color_1 = TabThemeManager.COLOR_1;
    private static String color_2 = TabThemeManager.COLOR_2;

    /**
     * This is the gate for every getter and for notifyThemeChange; it starts off, so the defaults
     * apply until setThemeStatus(true) is called.
     */
    private static boolean themeStatus = false;

    private final static String COLOR_1 = "#e50012";
    private final static String COLOR_2 = "#333333";

    private static final ArrayList<OnTabThemeListener> subscribers = new ArrayList<>();

    public static void setImg_android(String img_android) {
        TabThemeManager.img_android = img_android;
    }

    public static String getImg_android() {
        // When the theme is off, the result is null rather than the stored or empty value, so
        // callers can tell that no custom image applies.
        return themeStatus ? img_android : null;
    }

    public static void setColor_1(String color_1) {
        TabThemeManager.color_1 = color_1;
    }

    public static String getColor_1() {
        return themeStatus ? color_1 : TabThemeManager.COLOR_1;
    }

    public static void setColor_2(String color_2) {
        TabThemeManager.color_2 = color_2;
    }

    public static String getColor_2() {
        return themeStatus ? color_2 : TabThemeManager.COLOR_2;
    }

    public static void setThemeStatus(boolean themeStatus) {
        TabThemeManager.themeStatus = themeStatus;
    }


    public static void notifyThemeChange() {

        if (themeStatus) {
            // Listeners run in registration order, while the list lock is held.
            synchronized (subscribers) {
                int size = subscribers.size();
                for (int i = 0; i < size; i++) {
                    subscribers.get(i).onChange();
                }
            }
        }
    }

    /**
     * Listeners stay referenced until they are passed to removeListener.
     */
    public synchronized static void addListener(OnTabThemeListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice per notification.
        synchronized (subscribers) {
            subscribers.add(listener);
        }
    }

    public synchronized static void removeListener(OnTabThemeListener listener) {
        synchronized (subscribers) {
            // ArrayList.remove(Object) drops only the first equal entry, so a listener added twice
            // needs two removals.
            subscribers.remove(listener);
        }
    }

    public static void clearMemory() {
        // Only the switch is reset, and the stored image and colours stay; calling
        // setThemeStatus(true) again brings them back without new setter calls.
        themeStatus = false;
    }
}
