/*
 * Mutable record for one video entry. Public fields hold the task ID, title, file name, size,
 * time, range, speed, status, download URL and rate. Private fields with accessors hold the
 * description, nRet, contribution ID, vsize, play and old URLs and type.
 */
package cn.zalnetec.cloud.net.data;

public class VideoItemData {
	/**
	 * The empty-string defaults last only where the constructor does not overwrite them: speed
	 * stays "" after construction, while taskId, filename, range and downUrl take whatever is
	 * passed, null included.
	 */
	public String taskId = "";
	public String title;
	public String filename = "";
	public String videoSize;
	public String videoTime;
	public String upTime;
	public String range = "";
	public String speed = "";
	public int fileStatus;
	public String downUrl = "";
	public String rate;

	private String descrip;
	/**
	 * nRet and type are ints that read 0 until set.
	 */
	private int nRet ;

	private String contributionId;//投稿id

	private String vsize;

	private String playurl;

	private String oldurl;

	private int type;

	public VideoItemData(String taskId, String filename, String range,
			int fileStatus, String downUrl) {
		// Field initializers run after super() and before the assignments below, so the
		// constructor arguments replace the "" defaults.
		super();
		this.taskId = taskId;
		this.filename = filename;
		this.range = range;
		this.fileStatus = fileStatus;
		this.downUrl = downUrl;
	}


	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}

	public String getDescrip() {
		return descrip;
	}

	public void setnRet(int nRet) {
		this.nRet = nRet;
	}

	public int getnRet() {
		return nRet;
	}

	public String getContributionId() {
		return contributionId;
	}

	public void setVsize(String vsize) {
		this.vsize = vsize;
	}

	public String getVsize() {
		return vsize;
	}

	public void setContributionId(String contributionId) {
		this.contributionId = contributionId;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	public void setOldurl(String oldurl) {
		this.oldurl = oldurl;
	}

	public String getOldurl() {
		return oldurl;
	}



	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
