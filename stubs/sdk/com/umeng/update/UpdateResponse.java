/* Stand-in for the Umeng update SDK (not served by any registry): a newer app version on
 * offer. Only tests create one (see UmengUpdateAgent.setUpdateResponse). */
package com.umeng.update;

public class UpdateResponse {
    public final String version;
    public final String updateLog;

    public UpdateResponse(String version, String updateLog) {
        this.version = version;
        this.updateLog = updateLog;
    }
}
