/*
 * Lists the user's videos in a RecyclerView in two row forms: type 0 items are uploads in progress
 * with a circular progress control that pauses or resumes the upload through ZhiboUpUtil, and all
 * other items are finished uploads with file size, playback and a long-press delete prompt. Upload
 * callbacks locate rows by taskId to update progress (refreshStatus), drop failed ones
 * (deleteErrorTask) or turn a row into a finished one (changeFinishView). Thumbnails are built on
 * background executors and kept in the map obtained from ZhiboUpUtil. saveRate writes current
 * progress back into the JSON list WriteUtil stores.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.VideoInfoData;
import cn.zalnetec.cloud.net.data.VideoItemData;
import cn.zalnetec.cloud.ui.activity.PlayActivity;
import cn.zalnetec.cloud.ui.util.BitmapUtil;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.FileUtil;
import cn.zalnetec.cloud.ui.util.ThreadUtil;
import cn.zalnetec.cloud.ui.util.WriteUtil;
import cn.zalnetec.cloud.ui.util.ZhiboUpUtil;
import cn.zalnetec.cloud.ui.view.CircleProgressView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVideoAdapter extends RecyclerView.Adapter {
    private List<VideoItemData> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Thumbnail cache keyed by local file name for uploading rows and by uploaded URL for finished
     * rows; the constructor swaps this empty map for the one ZhiboUpUtil hands out.
     */
    private Map<String, Bitmap> bitmaps = new HashMap<>();

    public MyVideoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        bitmaps = ZhiboUpUtil.getInstance().getBitmaps();
    }

    public void refreshData(List<VideoItemData> list) {
        mList.clear();
        mList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Appends without checking for rows already present, unlike refreshData, which clears first.
     */
    public void addListData(List<VideoItemData> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only the removed row is announced, so rows after it move up one position;
     * getContriIdByPosition and getOldurlByPosition must be given positions taken after this.
     */
    public void deleteData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public String getContriIdByPosition(int position) {
        return mList.get(position).getContributionId();
    }

    public String getOldurlByPosition(int position) {
        return mList.get(position).getOldurl();
    }

    /**
     * Updates the first row with this taskId, which must not be null. An empty rate keeps the
     * row's last progress while nRet is always stored: a callback with rate "" and nRet 22 leaves
     * "45%" on screen and, since binding treats 0 and 22 alike, keeps the control in its running
     * state.
     */
    public void refreshStatus(String taskid, String rate, int nRet) {
        int i;
        for (i = 0; i < mList.size(); i++) {
            if (taskid.equals(mList.get(i).taskId)) {
                if (!TextUtils.isEmpty(rate)) {
                    mList.get(i).rate = rate;
                }
                mList.get(i).setnRet(nRet);
                break;
            }
        }
        notifyItemChanged(i);

    }

    /**
     * Removes only the first row with this taskId and shows the failure toast just when one was
     * found; the full redraw happens either way.
     */
    public synchronized void deleteErrorTask(String taskid) {
        for (int i = 0; i < mList.size(); i++) {
            if (taskid.equals(mList.get(i).taskId)) {
                mList.remove(i);
                Toast.makeText(mContext, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Storing the uploaded URL and setting type 1 makes getItemViewType return 1, so the rebind
     * swaps this row to the finished layout, whose thumbnail is then read from that URL.
     */
    public void changeFinishView(String taskid, String url) {
        int i;
        for (i = 0; i < mList.size(); i++) {
            if (taskid.equals(mList.get(i).taskId)) {
                mList.get(i).setOldurl(url);
                mList.get(i).setType(1);
                break;
            }
        }
        notifyItemChanged(i);
    }

    /**
     * Reads the stored JSON list, or starts from an empty list when nothing is stored, copies each
     * matching row's rate onto the record with the same non-empty taskId, and writes the whole
     * list back. For rows uploading A at 30% and B at 10% followed by finished C, with records for
     * A and C, only A's record changes: B has no record and C lies past the loop's stop. Records
     * that match no row are written back unchanged.
     */
    public void saveRate() {
        List<VideoInfoData> videoInfoDataList = new ArrayList<>();
        String localJson = WriteUtil.readFile();
        Log.e("读取本地", ":" + localJson);
        if (!TextUtils.isEmpty(localJson)) {
            videoInfoDataList = new Gson().fromJson(localJson, new TypeToken<List<VideoInfoData>>() {
            }.getType());
        }

        int ml = mList.size();
        int ll = videoInfoDataList.size();
        // only the leading items that are still uploading carry a progress rate
        for (int i = 0; i < ml; i++) {
            if (mList.get(i).getType() == 0) {
                for (int j = 0; j < ll; j++) {
                    if (!TextUtils.isEmpty(videoInfoDataList.get(j).taskId) && videoInfoDataList.get(j).taskId.equals(mList.get(i).taskId)) {
                        videoInfoDataList.get(j).setRate(mList.get(i).rate);
                        break;
                    }
                }
            } else {
                break;
            }
        }
        String newJson = new Gson().toJson(videoInfoDataList, new TypeToken<List<VideoInfoData>>() {
        }.getType());
        WriteUtil.writeFile(newJson);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the progress layout; every other type, which getItemViewType reduces to 1,
        // gets the finished layout.
        return viewType == 0 ? new MyVideoViewHolder(mInflater.inflate(R.layout.item_my_video, parent, false)) :
                new MyVideoFinishViewHolder(mInflater.inflate(R.layout.item_my_video_uploaded, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) ((MyVideoViewHolder) holder).update(mList.get(position), mContext);
        else ((MyVideoFinishViewHolder) holder).update(mList.get(position), mContext);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Collapses every non-zero type to 1, so a row of type 2 is shown like type 1 and the
        // holder casts in onBindViewHolder stay valid.
        return mList.get(position).getType() == 0 ? 0 : 1;
    }

    private class MyVideoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView des;
        private TextView title;
        private TextView time;
        private CircleProgressView rate;
        private TextView speed;

        private MyVideoViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.video_pic);
            des = (TextView) itemView.findViewById(R.id.des);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            rate = (CircleProgressView) itemView.findViewById(R.id.rate);
            speed = (TextView) itemView.findViewById(R.id.speed);

        }

        /**
         * context is cast to Activity for the UI-thread post, so this adapter needs an Activity
         * context.
         */
        private void update(final VideoItemData data, final Context context) {
            if (!TextUtils.isEmpty(data.filename)) {
                // A cached non-null bitmap is used at once; otherwise a frame is read from the
                // local file on the single executor, stored in the cache even when null, and set
                // on this view from the UI thread.
                if (bitmaps.containsKey(data.filename) && bitmaps.get(data.filename) != null) {
                    simpleDraweeView.setImageBitmap(bitmaps.get(data.filename));
                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = BitmapUtil.getVideoPic(data.filename);
                            bitmaps.put(data.filename, bitmap);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (simpleDraweeView != null) {
                                        simpleDraweeView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    };
                    ThreadUtil.getInstance().getSingleExecutor().execute(runnable);

                }
            } else {
                if (simpleDraweeView != null) {
                    // With no file name the image is set from a blank URI rather than from a
                    // bitmap.
                    simpleDraweeView.setImageURI(" ");
                }
            }

            // The description falls back to the title when empty.
            if (!TextUtils.isEmpty(data.getDescrip())) {
                des.setText(data.getDescrip());
            } else {
                des.setText(data.title);
            }

            title.setText(data.title);
            time.setText(DateUtil.getFormatTime4(Long.valueOf(data.upTime)));
            // Progress comes from a rate string ending in a percent sign: "45.5%" becomes 45.5,
            // while an empty rate or one without % shows 0.
            if (!TextUtils.isEmpty(data.rate) && data.rate.contains("%")) {
                String _rate = data.rate.replace("%", "");
                rate.setProgress(Float.valueOf(_rate));
            } else {
                rate.setProgress(0);
            }
            // nRet 0 and 22 show the running state; any other value shows the paused state.
            if (data.getnRet() == 0 || data.getnRet() == 22) {
                rate.setPauseState(false);
            } else {
                rate.setPauseState(true);
            }

            // The control is disabled for 700 ms after each tap, so taps within that window are
            // ignored. The pause state is toggled first and then read back: now paused stops the
            // upload, now running starts it again for the same file and taskId.
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rate.setEnabled(false);
                    rate.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rate.setEnabled(true);
                        }
                    }, 700);

                    rate.changePauseState();
                    if (rate.isPause()) {
                        ZhiboUpUtil.getInstance().cdnStopUpVideo();
                    } else {
                        ZhiboUpUtil.getInstance().cndUpVideoFile(data.filename, "", data.taskId);
                    }

                }
            });


            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(data.filename), "video/*");
                    context.startActivity(intent);
                }
            });
        }


    }

    private class MyVideoFinishViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView des;
        private TextView title;
        private TextView time;
        private TextView size;

        private MyVideoFinishViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.video_pic);
            des = (TextView) itemView.findViewById(R.id.des);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            size = (TextView) itemView.findViewById(R.id.size);

            // The dialog has only a confirm button. On confirm the row's view goes to whatever
            // listener is set at that moment, and the adapter removes nothing itself. Returning
            // true consumes the long press.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(mContext).setMessage("删除")
                            .setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (onDeleteListener != null) {
                                        onDeleteListener.onDelete(itemView);
                                    }

                                }
                            })
                            .show();
                    return true;
                }
            });

        }

        private void update(final VideoItemData data, final Context context) {
            if (!TextUtils.isEmpty(data.getOldurl())) {
                // Same caching as the uploading row, but the frame is fetched from the uploaded
                // URL on the video executor and cached under that URL.
                if (bitmaps.containsKey(data.getOldurl()) && bitmaps.get(data.getOldurl()) != null) {
                    simpleDraweeView.setImageBitmap(bitmaps.get(data.getOldurl()));
                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = BitmapUtil.getNetVideoPic(data.getOldurl());
                            bitmaps.put(data.getOldurl(), bitmap);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (simpleDraweeView != null) {
                                        simpleDraweeView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    };
                    ThreadUtil.getInstance().getVideoExecutor().execute(runnable);
                }
            } else {
                if (simpleDraweeView != null) {
                    simpleDraweeView.setImageURI(" ");
                }
            }

            if (!TextUtils.isEmpty(data.getDescrip())) {
                des.setText(data.getDescrip());
            } else {
                des.setText(data.title);
            }
            title.setText(data.title);
            time.setText(DateUtil.getFormatTime4(Long.valueOf(data.upTime)));
            // vsize is parsed as a long and formatted by FileUtil; an empty value leaves a blank
            // size.
            if (!TextUtils.isEmpty(data.getVsize())) {
                String ss = FileUtil.formatFileSize(Long.valueOf(data.getVsize()));
                size.setText(ss);
            } else {
                size.setText(" ");
            }



            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Finished videos play in PlayActivity, which gets the uploaded URL as the
                    // "path" extra.
                    Intent intent = new Intent(context, PlayActivity.class);
                    intent.putExtra("path", data.getOldurl());
                    context.startActivity(intent);

                }
            });
        }


    }

    /**
     * Receives the long-pressed row's view rather than its position, so the listener has to work
     * out the row from the view.
     */
    public interface OnDeleteListener {
        void onDelete(View view);
    }

    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

}
