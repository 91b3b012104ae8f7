/*
 * Declares group operations, most of them taking a groupID string, with user lists passed as
 * single strings. The two send methods return a String and every other method returns an int;
 * nothing here fixes what either means.
 */
package com.galnefen.connectevent.api;

/**
 * 多人会议（群组）
 */
public interface IGroupGalnefenConn_V2_4 {

	int GroupCreate(String groupName, String headUrl, String userList);

	int GroupUpdate(String groupID, String groupName, String headUrl);

	int GroupAddUsers(String groupID, String userList);

	int GroupDelUsers(String groupID, String userList);

	int GroupQuit(String groupID, String newOwnerNube);

	int GroupDelete(String groupID);

	int GroupQueryDetail(String groupID);

	int GroupGetAll();

	String GroupSendMsg(String msgType, String groupID, String text, String thumUrl, int durationSec, String extraInfo);

	String GroupSendMsgComb(String msgType, String groupID, String text, String localFileName, int timeOutSec,
			int durationSec, String extraInfo);
}
