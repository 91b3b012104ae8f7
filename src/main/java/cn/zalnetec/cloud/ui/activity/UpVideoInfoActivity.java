/*
 * Shows a picked video file for preview and collects a title, a description and author details. On
 * upload it starts a transfer through ZhiboUpUtil and appends a record of the video to a JSON list
 * kept by WriteUtil. The file path arrives in initData and is previewed by UpVideoController in
 * initActions. On click the same path is reused for the duration probe, the file size, the upload
 * call and the lookup of the upload's task id. Once the record is written, an UpVideoEvent(1) is
 * posted on EventBus and the screen closes; the controller is released in onDestroy.
 */
package cn.zalnetec.cloud.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.AuthorInfoData;
import cn.zalnetec.cloud.net.data.PostActionData;
import cn.zalnetec.cloud.net.data.VideoContextData;
import cn.zalnetec.cloud.net.data.VideoInfoData;
import cn.zalnetec.cloud.ui.app.GuangMingApplication;
import cn.zalnetec.cloud.ui.event.UpVideoEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.FileUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.util.WriteUtil;
import cn.zalnetec.cloud.ui.util.ZhiboUpUtil;
import cn.zalnetec.cloud.ui.view.UpVideoController;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpVideoInfoActivity extends BaseTintActivity implements TextWatcher {

    private FrameLayout anchor;
    private SurfaceView surfaceView;
    private SeekBar seekBar;
    private TextView time;
    private Uri uri;
    private UpVideoController controller;
    /**
     * Starts empty, so a missing extra still leaves a non-null path; uri stays null in that case.
     */
    private String path="";
    private Button upload;
    private EditText title,descrip,author,phone,authorDescrip;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_zhibo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The base class hands in the intent's extras: the picked file's path.
        if(savedInstanceState!=null){
            path = savedInstanceState.getString("path");
            if(!TextUtils.isEmpty(path))
            uri = Uri.fromFile(new File(path));
        }
    }

    @Override
    public void initView() {
        upload = (Button) findViewById(R.id.upload);
        anchor = (FrameLayout) findViewById(R.id.anchor);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        time = (TextView) findViewById(R.id.time);
        controller = new UpVideoController();
        controller.init(surfaceView,anchor,this,seekBar,time);
        title = (EditText) findViewById(R.id.title_edit);
        descrip = (EditText) findViewById(R.id.descrip_edit);
        author = (EditText) findViewById(R.id.author_edit);
        phone = (EditText) findViewById(R.id.phone_edit);
        authorDescrip = (EditText) findViewById(R.id.authorDes_edit);

    }

    @Override
    public void initActions() {
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing past a toast happens unless all five text fields are filled.
                if(isEnable()){
                    // Stays 0 when the player cannot read the file, so the stored record then
                    // carries "0" as its duration.
                    long duration=0;
                    MediaPlayer player = new MediaPlayer();
                    try {
                        // The player is used only to read the duration and is released afterwards.
                        player.setDataSource(path);
                        player.prepare();
                        duration = player.getDuration();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        player.release();
                    }
                    String size = ""+FileUtil.getFileSize(new File(path));
                    List<VideoInfoData> list = new ArrayList<VideoInfoData>();
                    // Existing records are loaded first so the new entry is appended rather than
                    // replacing the stored list; an empty file starts a fresh list.
                    String json = WriteUtil.readFile();
                    if(!TextUtils.isEmpty(json)){
                        Gson gson = new Gson();
                        list = gson.fromJson(json, new TypeToken<List<VideoInfoData>>() {}.getType());
                    }
                    // One timestamp is shared by the upload's context JSON and the local record,
                    // which ties the two together.
                    String time = ""+System.currentTimeMillis();
                    String params = getContextString(title.getText().toString(),descrip.getText().toString(),author.getText().toString(),phone.getText().toString(),authorDescrip.getText().toString(),time);
                    ZhiboUpUtil.getInstance().cndUpVideoFile(path, params,"");
                    // Read after the upload has been started, so the returned list can already
                    // hold an entry for this file.
                    String upload = ZhiboUpUtil.getInstance().getUploadStatus();
                    String id = "";
                    try {
                        // The status is a JSON array of objects, and the first one whose filename
                        // equals path supplies taskId. If none matches or the text is not valid
                        // JSON, id stays "" and the record is stored without a task id.
                        JSONArray jsonArray =new JSONArray(upload);
                        for(int i =0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if(jsonObject.getString("filename").equals(path)){
                                id = jsonObject.getString("taskId");
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Constructor argument order is duration, timestamp, title, size, path, task
                    // id, description.
                    list.add(new VideoInfoData(""+duration,time,title.getText().toString(),size,path,id,descrip.getText().toString()));
                    Gson gson = new Gson();
                    String writeStr = gson.toJson(list,new TypeToken<List<VideoInfoData>>() {}.getType());
                    // The whole list, earlier entries included, is rewritten on every upload.
                    WriteUtil.writeFile(writeStr);
                    Log.e("json",":"+writeStr);
                    // Posted after the write, so a subscriber that reads the file sees the new
                    // record.
                    EventBus.getDefault().post(new UpVideoEvent(1));
                    finish();
                }
            }
        });
        // Runs after the listener is set, with the path from the intent.
        controller.setVideoPath(path);
    }



    /**
     * Checks the fields in screen order and stops at the first empty one, showing the same toast
     * whichever field it is. It returns true only when all five hold text. Text made only of
     * spaces counts as filled, because only emptiness is tested.
     */
    private boolean isEnable() {
        boolean retValue = false;
        if(TextUtils.isEmpty(title.getText())){
            ToastUtil.showToast(this,"信息不完整",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(descrip.getText())){
            ToastUtil.showToast(this,"信息不完整",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(author.getText())){
            ToastUtil.showToast(this,"信息不完整",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(phone.getText())){
            ToastUtil.showToast(this,"信息不完整",Toast.LENGTH_SHORT);
        }else if(TextUtils.isEmpty(authorDescrip.getText())){
            ToastUtil.showToast(this,"信息不完整",Toast.LENGTH_SHORT);
        }else{
            retValue = true;
        }
        return retValue;
    }

    /**
     * Builds the context JSON sent with the upload. Author, contact and introduction go into a
     * nested author-info object. The video's name, description and timestamp sit beside the
     * logged-in user's id and name, read from UcenterSharedpreferences through the application
     * context.
     */
    private String getContextString(String name,String desc,String author,String contact,String introduce,String time){
        AuthorInfoData authorInfo = new AuthorInfoData();
        authorInfo.setAuthor(author);
        authorInfo.setConcact(contact);
        authorInfo.setIntroduce(introduce);
        VideoContextData contextData = new VideoContextData();
        contextData.setName(name);
        contextData.setDesc(desc);
        contextData.setUseraccount(UcenterSharedpreferences.getUserId(GuangMingApplication.getAppContext()));
        contextData.setUsername(UcenterSharedpreferences.getUsername(GuangMingApplication.getAppContext()));
        contextData.setTimestamp(time);
        contextData.setAuthorinfo(authorInfo);
        Gson gson = new Gson();
        return gson.toJson(contextData,VideoContextData.class);
    }

    /**
     * 获取云上传json模型
     */
    private String getPostActonString(){
        // Builds the action "video_transcode" with args bitrate 1024, width 1024 and height 768.
        // The args are attached to params before their values are set; this still works because
        // the same objects are referenced and are only serialized at the end.
        PostActionData post = new PostActionData();
        post.setAction("video_transcode");
        PostActionData.ParamsBean params = new PostActionData.ParamsBean();
        post.setParams(params);
        PostActionData.ParamsBean.ArgsBean args = new PostActionData.ParamsBean.ArgsBean();
        params.setArgs(args);
        args.setBitrate(1024);
        args.setWidth(1024);
        args.setHeight(768);
        Gson gson = new Gson();
        return gson.toJson(post,PostActionData.class);
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("lll","pause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is destroyed once, and nulling surfaceView keeps a second call from
        // repeating it.
        if (surfaceView != null && controller != null) {
            controller.destroy();
            surfaceView = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
