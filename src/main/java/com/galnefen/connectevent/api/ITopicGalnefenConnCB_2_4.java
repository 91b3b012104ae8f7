package com.galnefen.connectevent.api;

/**
 * 话题组回调接口
 */
public interface ITopicGalnefenConnCB_2_4 {
	
	  /**
	   	 * Topic  操作结果回调
	   	 */
	 void OnTopicOperateCallback(final String userid,final int count,final String departs);

	/**
	 * Topic  新消息到达
	 */
	 void OnTopicNewMsgArrived(final String msgstring);

	/**
	 * Topic  事件通知
	 */
	void OnTopicEventNotify(final String eventstring);

}
