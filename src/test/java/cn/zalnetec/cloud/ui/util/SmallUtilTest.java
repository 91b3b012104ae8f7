/*
 * Checks three helpers on their own: StringUtil's email check and trim, ShareUtil copying an
 * article's link to the clipboard, and CleanCacheUtil counting and clearing the app cache.
 */
package cn.zalnetec.cloud.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.zalnetec.cloud.net.data.NewsItemData;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilTest {

    @Test
    public void emailAndTrimRulesOfTheForms() {
        // A plus sign and dots in the name pass; a domain with no dot, a space, or an empty string
        // fails.
        assertTrue(StringUtil.isEmail("li.ming+news@mail.example.cn"));
        assertFalse(StringUtil.isEmail("li.ming@example"));
        assertFalse(StringUtil.isEmail("li ming@example.cn"));
        assertFalse(StringUtil.isEmail(""));
        // Whitespace alone trims to empty, and inner spaces stay.
        assertEquals("", StringUtil.trim("   "));
        assertEquals("a b", StringUtil.trim(" a b\n"));
    }

    @Test
    public void copyPutsTheArticleLinkOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsItemData data = new NewsItemData();
        data.setArtUrl("http://news.example/a/1.html");
        new ShareUtil(activity).doCopy(data);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://news.example/a/1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void cacheIsCountedAndCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CleanCacheUtil util = CleanCacheUtil.getInstance(context);
        File dir = new File(context.getCacheDir(), "webcache");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page"))) {
            // 1536 bytes is 1536 / 1024 = 1.5 KB, shown with two decimals. After clearing, zero
            // shows as ".00B", with no digit before the point, and the webcache folder is gone.
            out.write(new byte[1536]);
        }
        assertEquals("1.50KB", util.countSize());
        util.clearAppCache();
        assertEquals(".00B", util.countSize());
        assertFalse(dir.exists());
    }
}
