/*
 * Serializable description of one video: play time, upload time, title, size, file path, task ID
 * and description, all set by the constructor. It also has a rate, which the constructor leaves
 * null until setRate is called.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

public class VideoInfoData implements Serializable {

	/**
	 * Public and non-final, so any code can change these after construction. Only descrip and rate
	 * go through accessors.
	 */
	public String videoTime;
	public String upTime;
	public String title;
	public String videoSize;

	public String fileName;
	public String taskId;

	private String descrip;
	private String rate;


	public VideoInfoData(String videoTime, String upTime, String title, String videoSize, String fileName, String taskId,String descrip) {
		this.videoTime = videoTime;//播放时长
		this.upTime = upTime;
		this.title  = title;
		this.videoSize = videoSize;
		this.fileName = fileName; //视频绝对地址
		this.taskId = taskId;
		this.descrip = descrip;
	}


	public String getRate() {
		return rate;
	}

	public String getDescrip() {
		return descrip;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
