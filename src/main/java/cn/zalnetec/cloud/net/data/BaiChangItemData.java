package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One BaiChang list entry.
 */
public class BaiChangItemData implements Serializable {
}
