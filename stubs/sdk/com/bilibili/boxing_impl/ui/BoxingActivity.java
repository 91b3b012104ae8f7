/* Stand-in for Boxing's picker screen (bilibili Boxing is not obtainable); register it in the
 * manifest as com.bilibili.boxing_impl.ui.BoxingActivity. A plain list of the video files in the
 * app's external Movies dir (getExternalFilesDir(DIRECTORY_MOVIES)) and the shared Movies dir,
 * newest first. A tap picks that file (the app asks for one): the result is RESULT_OK with
 * Boxing.EXTRA_SELECTED_MEDIA = [BaseMedia(path)]. Back leaves RESULT_CANCELED. */
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BoxingActivity extends Activity {

    private static final String[] VIDEO_EXTENSIONS =
            {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".flv", ".m4v", ".ts", ".webm"};

    private final List<File> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(getExternalFilesDir(Environment.DIRECTORY_MOVIES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File f : videos) {
            names.add(f.getName());
        }

        FrameLayout root = new FrameLayout(this);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有找到视频");
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(videos.get(position));
            }
        });
        setContentView(root);
    }

    /**
     * Lists only the top level of one folder and picks files by name extension alone. Boxing's own
     * picker instead reads its videos from the MediaStore, so indexed videos outside these two
     * folders never appear here.
     */
    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            for (String ext : VIDEO_EXTENSIONS) {
                if (f.isFile() && name.endsWith(ext) && !videos.contains(f)) {
                    videos.add(f);
                    break;
                }
            }
        }
    }

    private void pick(File file) {
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new BaseMedia(file.getAbsolutePath()));
        setResult(RESULT_OK, new Intent().putExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        finish();
    }
}
