/*
 * Holds four strings for a video news item: mp4, introduction, guandian and title. The fields are
 * package-private, so code in the same package can reach them without the accessors.
 */
package cn.zalnetec.cloud.net.data;

public class NewsVideoData extends BaseData {

	public String getMp4() {
		return mp4;
	}
	public void setMp4(String mp4) {
		this.mp4 = mp4;
	}
	String mp4;
	
	String introduction;

	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	String guandian;
	public String getGuandian() {
		return guandian;
	}
	public void setGuandian(String guandian) {
		this.guandian = guandian;
	}
	
	String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
