/*
 * Shows a popup menu with two ways to get one video: record a new one with the system camera, or
 * pick one from the device through the Boxing picker. The constructor gives Boxing a Fresco-based
 * thumbnail loader and builds a video-only config that allows one item. show() inflates the menu
 * and wires its two rows. Either choice starts an activity for result from the fragment if one was
 * given, otherwise from the context cast to Activity, so the host must pass its own
 * onActivityResult calls on to this class. That method sets currentPath and, if it is not empty,
 * opens UpVideoInfoActivity with the path in the "path" extra.
 */
package cn.zalnetec.cloud.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.UpVideoInfoActivity;
import cn.zalnetec.cloud.ui.util.LibIOUtil;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SelectVideoPopWindow extends PopupWindow {
    Context context;
    RelativeLayout shoot_video;
    RelativeLayout local_video;
    Fragment mFragemnt;
    /**
     * Request codes sent with each launched activity and matched in onActivityResult; the host
     * must pass them on unchanged.
     */
    public static final int TAKE_VIDEO = 1;
    public static final int GALLERY_VIDEO = 2;
    /**
     * File Uri of the capture target, set by takeVideo and sent to the media scanner after a
     * successful recording.
     */
    Uri imageUri;
    /**
     * Path handed to UpVideoInfoActivity; it is set before the camera starts, or after the gallery
     * returns.
     */
    private String currentPath;
    private BoxingConfig config;

    public SelectVideoPopWindow(Context context, Fragment fragment) {
        this.context = context;
        mFragemnt = fragment;
        // The loader is given to the BoxingMediaLoader singleton each time a popup is built, and
        // the picker uses it to draw its thumbnails.
        BoxingMediaLoader.getInstance().init(new IBoxingMediaLoader() {
            /***
             * load thumbnail image
             *
             * @param img target ImageView which load image to
             * @param absPath thumbnail path
             * @param width {@link ImageView} final width
             * @param height {@link ImageView} final height
             */
            @Override
            public void displayThumbnail(@NonNull ImageView img, @NonNull final String absPath, int width, int height) {
                String finalAbsPath = "file://" + absPath;
                // With the resize options the image is decoded at about the view's size rather
                // than full size, which keeps memory low in a long grid.
                ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(finalAbsPath));
                // resize image
                requestBuilder.setResizeOptions(new ResizeOptions(width, height));
                ImageRequest request = requestBuilder.build();
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                        .fetchDecodedImage(request, null);
                // The immediate UI-thread executor makes both callbacks run on the main thread, so
                // they can touch the ImageView directly.
                dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // The path stored in the view's tag is compared with the one requested, so
                        // a recycled view that now shows another item is not overwritten by a late
                        // result; a view with no tag accepts any result.
                        String path = (String) img.getTag(R.string.app_name);
                        if (path == null || absPath.equals(path)) {
                            // A finished request with no result is handled like a failure and
                            // shows the default image.
                            if (dataSource.getResult() == null) {
                                onFailureImpl(dataSource);
                            } else {
                                // The decoded image is cast to a static bitmap, and its underlying
                                // Bitmap is put into the view.
                                CloseableStaticBitmap bitmap = (CloseableStaticBitmap) dataSource.getResult().get();
                                img.setImageBitmap(bitmap.getUnderlyingBitmap());
                            }
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        img.setImageResource(R.drawable.ic_default_image);
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }

            /***
             * load raw image after user click the origin button.
             *
             * @param img target ImageView which load image to
             * @param absPath raw path
             * @param callback you must invoke {@link IBoxingCallback#onSuccess(Object)} after loading finish
             *                 or {@link IBoxingCallback#onFail(Throwable)} when fail
             */
            @Override
            public void displayRaw(@NonNull ImageView img, @NonNull String absPath, IBoxingCallback callback) {
            }
        });


        // Video mode with at most one item, so onActivityResult only ever reads the first returned
        // media.
        config = new BoxingConfig(BoxingConfig.Mode.VIDEO);
        config.withMaxCount(1);
    }

    /**
     * A new content view is inflated on every call, so the row fields always point at the latest
     * menu. Focus plus a non-null background drawable let a touch outside the popup, or the back
     * key, close it.
     */
    public void show(View anchor) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menu = inflater.inflate(R.layout.layout_select_video_window, null);
        local_video = (RelativeLayout) menu.findViewById(R.id.local_video);
        shoot_video = (RelativeLayout) menu.findViewById(R.id.shoot_video);
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        showAsDropDown(anchor);
        // A tap anywhere on the menu outside the two rows just closes the popup.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        local_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts before the popup closes; its result comes back later through
                // the host and onActivityResult.
                openGallery2();
                dismiss();
            }
        });
        shoot_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeVideo();
                dismiss();
            }
        });
    }

    /**
     * Does nothing when currentPath is null or empty. If the gallery returns no items, currentPath
     * keeps the value left by an earlier capture or pick.
     */
    private void goToAddInfo() {
        if (!TextUtils.isEmpty(currentPath)) {
            Intent intent = new Intent(context, UpVideoInfoActivity.class);
            intent.putExtra("path", currentPath);
            context.startActivity(intent);
        }

    }

    /**
     * Gets the upload video path, deletes any file already there and creates an empty one. It
     * returns the path even if creating the file threw, because the IOException is only printed.
     */
    private String generalPath() {
        String newPath = LibIOUtil.getUploadVideoPath(context);
        File outputImage = new File(newPath);

        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newPath;
    }

    /**
     * Only RESULT_OK is handled. After a cancelled capture, takeVideo has still set currentPath
     * and left an empty file at that path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_VIDEO:
                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  // 通知媒体库扫描新拍摄的视频
                    intentBc.setData(imageUri);
                    context.sendBroadcast(intentBc);

                    Log.e("takevideo", "path=" + currentPath);
                    // The camera writes to the EXTRA_OUTPUT file and returns no path, so
                    // currentPath here is the one takeVideo set before launch.
                    goToAddInfo();

                    break;
                case GALLERY_VIDEO:
                    Log.e("galley:", "-----REQUEST_CODE_GALLERY-------");
                    // Boxing.getResult reads the chosen media from the returned Intent; with a max
                    // count of 1, only index 0 is used.
                    List<BaseMedia> medias = Boxing.getResult(data);
                    if (medias != null && medias.size() > 0) {
                        currentPath = medias.get(0).getPath();
                    }
                    Log.e("galley", "path==" + currentPath);
                    goToAddInfo();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * The target file is reset to an empty file before the camera starts, so an older video at the
     * same path is removed. An IOException is only printed, and the launch still goes ahead.
     */
    private void takeVideo() {
        currentPath = LibIOUtil.getUploadVideoPath(context);
        File outputImage = new File(currentPath);

        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }

        imageUri = Uri.fromFile(outputImage);

        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // With a fragment, the result is delivered to the fragment's onActivityResult. Without
        // one, the context must be an Activity or the cast throws.
        if (mFragemnt != null) {
            mFragemnt.startActivityForResult(intent, TAKE_VIDEO);
        } else {
            ((Activity)context).startActivityForResult(intent, TAKE_VIDEO);
        }

    }

    /**
     * Uses the same routing as takeVideo. BoxingActivity is started with the one-video config
     * under GALLERY_VIDEO.
     */
    private void openGallery2() {
        if (mFragemnt != null) {
            Boxing.of(config).withIntent(context, BoxingActivity.class).start(mFragemnt, GALLERY_VIDEO);
        } else {
            Boxing.of(config).withIntent(context, BoxingActivity.class).start((Activity) context, GALLERY_VIDEO);
        }
    }

}
