/* Stand-in for the Umeng update SDK (not served by any registry): the result of an update
 * check (status: see UmengUpdateAgent.STATUS_*). */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
