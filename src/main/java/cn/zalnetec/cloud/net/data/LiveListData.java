/*
 * Response wrapping a list of live items over BaseData's code and message. The list is null until
 * setList is called.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class LiveListData extends BaseData {
    private List<LiveItemData> list;

    public void setList(List<LiveItemData> list) {
        this.list = list;
    }

    public List<LiveItemData> getList() {
        return list;
    }
}
