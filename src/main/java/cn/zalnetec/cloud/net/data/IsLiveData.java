package cn.zalnetec.cloud.net.data;

/**
 * Reply of the live status query.
 */
public class IsLiveData extends BaseData {
}
