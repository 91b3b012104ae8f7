/*
 * Event carrying a type code plus upload fields: task id, rate, a result code and a download URL.
 * The download-URL constructor delegates with nRet zero; the shorter constructors leave unset
 * strings null and nRet zero.
 */
package cn.zalnetec.cloud.ui.event;

public class UpVideoEvent extends BaseEvent {
    public UpVideoEvent(int type, String taskId, String rate,int nRet) {
        super(type);
        this.taskId = taskId;
        this.rate = rate;
        this.nRet = nRet;
    }

    public UpVideoEvent(int type, String taskId, String rate, String downloadUrl) {
        this(type,taskId,rate,0);
        this.downloadUrl = downloadUrl;
    }


    public UpVideoEvent(int type, String taskId) {
        super(type);

        this.taskId = taskId;
    }

    public UpVideoEvent(int type) {
        super(type);
    }

    public int nRet;
    public String taskId;
    public String rate;

    public String downloadUrl;

}
