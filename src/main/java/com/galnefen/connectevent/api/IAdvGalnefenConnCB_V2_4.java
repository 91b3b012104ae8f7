package com.galnefen.connectevent.api;

/**
 * 高级呼叫控制的SDK回调接口
 */
public interface IAdvGalnefenConnCB_V2_4 {
}
