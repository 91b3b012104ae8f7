package com.galnefen.connectevent.api;

/**
 * topic话题的SDK接口
 */
public interface ITopicGalnefenConn_V2_4 {


	/**
	 * Topic 注销接口
	 * @return 0:成功 	-1:失败
	 */
	
	int TopicLogout();

	/**
	 * The history and send calls below take boxed Long times, so null can be passed where a long
	 * could not; the implementation decides how null is treated.
	 */
	int TopicLogin(String company, String user, String token, String server, String opcode, String extra3);
	
	
	 /**
	   * 获取话题组人数
	   * @param
	   * topicId 话题组订阅成功返回的话题组ID
	   * @return 0:成功 	-1:失败
	   */	
	
	int GetTopicUserNum(final String topicId);
	
	/**
	 * 获取话题组top N 排行
	 * @param topicId
	 */
	int GetTopN(final String topicId);

	/**
	 * 话题组关注
	 * @param topicId
	 */
	int FollowTopic(final String topicId);

	/**
	 * 话题组取关
	 * @param topicId
	 */
	int UnFollowTopic(final String topicId);
	
	
	  /**
	   	 * Topic  获取历史话题消息内容
	   	 * @param
	   	 * userid 话题组订阅成功返回的话题组ID
	   	 * nTimeStart 时间区间(起始)
	   	 * nTimeEnd 时间区间(结束)
	   	 * @return 0:成功 	-1:失败
	   	 */
	int GetTopicHistoryMessage(String userid, Long nTimeStart, Long nTimeEnd, int num);

	/**
	 * 话题组消息发送
	 * @param userid
	 * @param message
	 * @param sender
	 * @param msgtype
	 * @param timestamp
	 */
	int SendTopicMessage(String userid, String message, String sender, String msgtype, Long timestamp);
	 
	 
}
