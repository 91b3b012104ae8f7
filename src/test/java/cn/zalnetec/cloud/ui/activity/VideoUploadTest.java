/*
 * Robolectric tests of uploading a video. A local file is picked through SelectVideoPopWindow and
 * the Boxing picker, its details are filled in UpVideoInfoActivity, and the upload is followed in
 * MyVideoActivity and through the UpVideoEvent events posted on EventBus.
 * ShadowCDNUploadJni.allowChunks controls how many chunks the upload may send, so a test can hold
 * the upload at a known progress and then release it. The pending-upload record is read back
 * through WriteUtil.readFile and ZhiboUpUtil. The test registers itself on the default EventBus in
 * setUp, unregisters in tearDown, and keeps only UpVideoEvent instances in events.
 */
package cn.zalnetec.cloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.ShadowCDNUploadJni;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.ui.adapter.MyVideoAdapter;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.UpVideoEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.LibIOUtil;
import cn.zalnetec.cloud.ui.util.WriteUtil;
import cn.zalnetec.cloud.ui.util.ZhiboUpUtil;
import cn.zalnetec.cloud.ui.view.CircleProgressView;
import cn.zalnetec.cloud.ui.view.SelectVideoPopWindow;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Upload events in posting order; tests look at the last one to follow the upload.
     */
    private final List<UpVideoEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        ShadowCDNUploadJni.reset();
        // The video list request uses this id as useraccount, as the server read near the end
        // shows.
        UcenterSharedpreferences.saveUserId(app, "1001");
        UcenterSharedpreferences.saveUserName(app, "读者");
        ZhiboUpUtil.getInstance().init(true);
        // Registers onEvent; it stays registered until tearDown.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ShadowCDNUploadJni.reset();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Only upload events are kept; any other BaseEvent is ignored.
        if (event instanceof UpVideoEvent) {
            events.add((UpVideoEvent) event);
        }
    }

    private File video(String name, int bytes) throws IOException {
        // The file goes into the parent folder of the app's upload video path.
        File file = new File(new File(LibIOUtil.getUploadVideoPath(app)).getParentFile(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero-filled bytes: only the size matters, since it sets how much the upload sends.
            out.write(new byte[bytes]);
        }
        // ShadowMediaPlayer reports a 12000 ms duration with no preparation delay for this path,
        // so reading the video's media info succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        return file;
    }

    /** The live tab's upload entry: the popup's local video, the picker's answer, the info screen. */
    private UpVideoInfoActivity pick(File file) {
        // A bare activity hosts the popup and records the activities it starts.
        Activity host = Robolectric.setupActivity(Activity.class);
        SelectVideoPopWindow popup = new SelectVideoPopWindow(host, null);
        popup.show(host.getWindow().getDecorView());
        popup.getContentView().findViewById(R.id.local_video).performClick();
        // Choosing a local video starts the Boxing picker for a result.
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(BoxingActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<BaseMedia> media = new ArrayList<>();
        media.add(new BaseMedia(file.getAbsolutePath()));
        // The picker's result is delivered straight to the popup, as if the user picked this one
        // file.
        popup.onActivityResult(SelectVideoPopWindow.GALLERY_VIDEO, Activity.RESULT_OK,
                new Intent().putExtra(Boxing.EXTRA_SELECTED_MEDIA, media));
        // The popup then starts the info screen, which is built from that intent.
        return Robolectric.buildActivity(UpVideoInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void fill(Activity activity, String... texts) {
        // Texts go in this order: title, description, author, phone, author description. Fewer
        // than five texts throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.title_edit, R.id.descrip_edit, R.id.author_edit, R.id.phone_edit, R.id.authorDes_edit};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
        activity.findViewById(R.id.upload).performClick();
    }

    /** The row at a position, after a layout pass. */
    private static View row(MyVideoActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position is not bound after an 800 px tall layout.
        return holder == null ? null : holder.itemView;
    }

    private static float progress(View row) {
        // progress is a private float of CircleProgressView, read by reflection.
        return ReflectionHelpers.getField(row.findViewById(R.id.rate), "progress");
    }

    private static String read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static MyVideoAdapter adapter(MyVideoActivity activity) {
        return (MyVideoAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void pickedVideoUploadsWithProgressPauseAndResumeEndsInMyVideosAndIsDeleted() throws Exception {
        // No chunk may go until allowChunks raises the limit, so the upload waits right after
        // submission.
        ShadowCDNUploadJni.allowChunks(0);
        // 3 × 65,536 + 100 = 196,708 bytes. After one allowed chunk, the test expects the view to
        // show 33.
        File file = video("talk.mp4", 3 * 64 * 1024 + 100);
        UpVideoInfoActivity info = pick(file);
        fill(info, "讲座", "一场讲座", "张三", "13800000000", "记者");
        assertTrue(info.isFinishing());
        assertEquals(1, events.get(0).type);
        // The pending-upload record now holds the file's path.
        assertTrue(WriteUtil.readFile().contains(file.getAbsolutePath()));

        MyVideoActivity my = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // The error view is hidden once the video list has loaded.
        TestUtil.waitFor(() -> my.findViewById(R.id.loading_error).getVisibility() == View.GONE);
        assertEquals(1, adapter(my).getItemCount());
        assertEquals("讲座", ((TextView) row(my, 0).findViewById(R.id.title)).getText().toString());

        ShadowCDNUploadJni.allowChunks(1);
        // With one chunk allowed, progress reaches 33 and then holds.
        TestUtil.waitFor(() -> progress(row(my, 0)) == 33f);
        CircleProgressView rate = (CircleProgressView) row(my, 0).findViewById(R.id.rate);
        assertFalse(rate.isPause());
        // Clicking the progress view pauses; the test then waits for an upload event with nRet 24.
        rate.performClick();
        TestUtil.waitFor(() -> events.get(events.size() - 1).nRet == 24);
        // The limit is lifted while paused; progress must still stay at 33 until the user resumes.
        ShadowCDNUploadJni.allowChunks(Integer.MAX_VALUE);
        // The row is fetched again because rebinding may have replaced the view.
        rate = (CircleProgressView) row(my, 0).findViewById(R.id.rate);
        assertTrue(rate.isPause());
        assertEquals(33f, progress(row(my, 0)), 0);

        // Advances the main looper 700 ms before the resume click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        rate.performClick();
        // A type 2 event marks the finished upload and carries its download URL.
        TestUtil.waitFor(() -> events.get(events.size() - 1).type == 2);
        String url = events.get(events.size() - 1).downloadUrl;
        assertTrue(url, url.startsWith("http://cdn.example/"));
        assertNotNull(row(my, 0).findViewById(R.id.size));
        // The finished row now holds the remote URL, and the pending record is emptied to "[]".
        assertEquals(url, adapter(my).getOldurlByPosition(0));
        assertEquals("[]", WriteUtil.readFile());
        HttpURLConnection download = (HttpURLConnection) new URL(url).openConnection();
        // The stub download reports the same length as the local file, so every byte arrived.
        assertEquals(file.length(), download.getContentLengthLong());

        // A fresh list, loaded from the server, still shows the uploaded video and its
        // description.
        MyVideoActivity again = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        TestUtil.waitFor(() -> again.findViewById(R.id.loading_error).getVisibility() == View.GONE);
        assertEquals(1, adapter(again).getItemCount());
        assertEquals(url, adapter(again).getOldurlByPosition(0));
        assertEquals("一场讲座", ((TextView) row(again, 0).findViewById(R.id.des)).getText().toString());
        // Long-pressing a row asks for confirmation, and the positive button deletes the video.
        row(again, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter(again).getItemCount());
        // Deletion reaches the server: the video list comes back empty, and the file URL answers
        // 404 below.
        TestUtil.waitFor(() -> read(app.getString(R.string.user_url) + "phone/getVideoList?useraccount=1001").contains("\"rows\":[]"));
        assertEquals(404, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void emptyRequiredFieldIsRefused() throws Exception {
        UpVideoInfoActivity info = pick(video("talk.mp4", 1000));
        // The phone field is left blank.
        fill(info, "讲座", "一场讲座", "张三", "", "记者");
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        assertEquals("[]", ZhiboUpUtil.getInstance().getUploadStatus());
        // The record is an empty string here, unlike the "[]" seen after an upload finishes or
        // fails.
        assertEquals("", WriteUtil.readFile());
        assertTrue(events.isEmpty());
    }

    @Test
    public void failedUploadIsReportedAndRemoved() throws Exception {
        ShadowCDNUploadJni.allowChunks(0);
        // A zero-byte file; once chunks are allowed, the test expects the upload to fail.
        fill(pick(video("empty.mp4", 0)), "讲座", "一场讲座", "张三", "13800000000", "记者");
        MyVideoActivity my = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        TestUtil.waitFor(() -> my.findViewById(R.id.loading_error).getVisibility() == View.GONE);
        assertEquals(1, adapter(my).getItemCount());

        ShadowCDNUploadJni.allowChunks(Integer.MAX_VALUE);
        // A type 3 event marks the failure; the screen shows a toast, drops the row and empties
        // the pending record.
        TestUtil.waitFor(() -> events.get(events.size() - 1).type == 3);
        assertEquals("上传失败，请重新上传", ShadowToast.getTextOfLatestToast());
        assertEquals(0, adapter(my).getItemCount());
        assertEquals("[]", WriteUtil.readFile());
    }
}
