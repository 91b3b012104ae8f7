/*
 * Wraps a list of LiveIconData in a field named data; setData replaces the reference.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class LiveIconModel extends BaseData {

	List<LiveIconData> data;

    public List<LiveIconData> getData() {
        return data;
    }

    public void setData(List<LiveIconData> data) {
        this.data = data;
    }
	
}
