/*
 * Callback interface for group events: event notifications, operation results, send results and
 * incoming group messages.
 */
package com.galnefen.connectevent.api;

/**
 * 多人会议的SDK回调接口
 */
public interface IGroupGalnefenConnCB_V2_4 {

	
	void OnNewGroupEventNotify(final int eventid, final String cn, final int groupId);
	
	void OnGroupOperateCallBack(final int opcode,final int nRet,final String fromUser, final int groupId);

	void OnGroupSendMsg(final String msgId,final long timestamp, final  int nRet);
	
	void OnGroupSendMsgComb(final String msgId,final long timestamp, final  int nRet);
	
	/**
	 * nGid comes first. Arguments are mapped by position, with msgLevel between extra1 and extra2,
	 * followed by extra2, timestamp and extra3.
	 */
	void OnGroupNewMsgArrive(final String nGid,final String sender,final String msgName,
			final String msgType, final String content, final String sendTime, final String extra1, final int msgLevel,
			final String extra2, final long timestamp, final String extra3);

	

}
