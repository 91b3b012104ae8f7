/*
 * Response type that adds nothing to BaseData, so it exposes only the inherited code and message.
 */
package cn.zalnetec.cloud.net.data;

public class UpVideoData extends BaseData {
}
