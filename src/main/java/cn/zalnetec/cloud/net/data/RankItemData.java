/*
 * Serializable item type with no fields, so instances carry no data of their own.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

public class RankItemData implements Serializable {

}
