package com.galnefen.connectevent.api;

/**
 * 通话录制的SDK回调接口
 */
public interface IRecordGalnefenConnCB_V2_4 {
}
