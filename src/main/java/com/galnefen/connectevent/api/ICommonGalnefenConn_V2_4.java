package com.galnefen.connectevent.api;

import android.view.SurfaceView;

import com.galnefen.connectevent.base.GalnefenStatus;

 /**
  * One shared instance is returned by CommonGalnefenConnSDKAPI_V2_4.CreateCommonGalnefenConn on every
  * call. Several methods come in pairs that differ only in letter case (enableCamera and
  * EnableCamera, switchCamera and SwitchCamera, enableMute and EnableMute). They are separate
  * methods, and each must be implemented. Return conventions vary: some comments give 1 for
  * failure and others -1. AnswerCall and HangupCall take int call ids, while RedirectCall,
  * ReleaseAgent and MonitorCall take String ones.
  */
 public interface ICommonGalnefenConn_V2_4 {
	/**
	 * sdk初始化
	 * @param
	 * configfilepath:log存储路径
	 * @return 0:成功       -1:失败
	 */
	int Init(String configfilepath);
	
	
	/**
	 * 离线设备上报信息
	 * @param token:设备标识Id
	 * @param pushid:推送凭证ID
	 * @param pushtype:推送类型
	 * @param extra:扩展字段（保留）
	 * @return 0:成功       -1:失败
	 */
	int GalnefenSetOfflineInfo(String token, String pushid, int pushtype, String extra);
	/**
	 * push服务器反向呼监控
	 * @param interval
	 * @return 0:成功       -1:失败
	 */
	int GalnefenForceDetectUpload(int interval);
	
	/**
	 * 密钥登录接口
	 * @param serverAddr:服务器地址
	 * @param license:密钥串
	 * @return 0:成功       -1:失败
	 */
	int Register(String serverAddr, String license);
	/**
	 * 用户注销密钥
	 * @param extra:扩展字段
	 * @return 0:成功  -1:失败
	 */
	int Unregister(String serverAddr, String license, String extra);
	
	
	/**
	 * 采集摄像头视频
	 * @param SurfaceView
	 */
	void startCameraView(SurfaceView localView);
	/**
	 * 关闭摄像头采集
	 */
	void stopCameraView();
	/**
	 * 开启摄像头
	 * @param enable:true(开摄像头) false(关闭摄像头)
	 * @return
	 * 0:操作成功 1:操作失败
	 */
	int enableCamera(boolean enable);
	/**
	 * 开始远程摄像头视频预览
	 * @param  remoteView: SurfaceView */
	void startRemoteView(SurfaceView remoteView);
	/**
	 * @param remoteView: SurfaceView
	 */
	void initVideoSurface(SurfaceView localView,SurfaceView remoteView);
	/**
	 * 停止远程摄像头视频预览
	 */
	void stopRemoteView();
	/**
	 * 切换摄像头
	 * @param camera 0:前置摄像头 1：后置摄像头
	 * @return
	 * 0:操作成功 -1:操作失败
	 */
	int switchCamera(int camera);
	/**
	 * 客户端登录接口（无需token）
	 * @param company:公司名
	 * @param user：用户名
	 * @param password：密码
	 * @param auth：认证服务器地址
	 * @param extra：扩展字段（保留）
	 * @return 0:成功       -1:失败
	 */
	int Login(final String company, final String user, final String password, final String auth, final String extra);
	/**
	 * 客户端登录接口（token）
	 * @param company:公司名
	 * @param user：用户名
	 * @param token：令牌
	 * @param auth：认证服务器地址
	 * @param extra：扩展字段（保留）
	 * @return 0:成功       -1:失败
	 */
	int LoginWithToken(final String company, final String user, final String token, final String auth, final String extra);
	/**
	 * 用户注销
	 * @return    0:成功       -1:失败
	 */
	int Logout();
	/**
	 * 用户呼叫接口
	 * @param callee 被叫号码
	 * @param caller 主叫号码
	 * @return    0:成功       -1:失败
	 */
	
	int MakeCall(String callee, int ptype, String caller, final String extranInfo, int type, final int aClassid);
	/**
	 * 该接口用于监控指定主叫号码的视频通信
	 * @param nCallId 发起监控的主动端的呼叫id（比如调度会议中，指定主播端主叫号码后，监控端监控的呼叫id）
	 * @param extra  扩展字段（保留）
	 * @return 0:成功   -1:失败
	 */
	int MonitorCall(String nCallId, int nConfId, String extra);
	
	
	/**
	 * 用于调度分配监控端
	 * @return 0:成功  -1:失败
	 */
	String OccupyingAgent(final String status, final String callee, final int alevel, final int type);	
	/**
	 * 取消从属关系
	 * @param callId  调用makecall返回的callID
	 */
	int ReleaseAgent(String callId, String extra);
	/**
	 * 接听（挂断）接口
	 * @param callId  被叫收到onNewCall的callid(来电时返回的通话id)
	 * @return 0:成功   -1:失败
	 */
	int AnswerCall(final int callId);
	/**主动挂断电话接口
	 * @param callId  调用makecall返回的callID（呼叫中的通话id）
	 * @return 0:成功   -1:失败
	 */
	int HangupCall(final int callId);
	/**
	 * 改变码率       (参数为空:成功  失败：-1 )
	 */
	int NpsChange(final String pscalerate);
	/**
	 * 用于主播端开启前后置摄像头
	 * @param camera 0:前置摄像头 1：后置摄像头
	 * @return 0:成功 1:失败
	 */

	int SwitchCamera(int camera);
	/**
	 * 转接呼叫
	 * @param callId  被叫收到onNewCall的callid(来电时返回的通话id)
	 * @return 0：成功   -1：失败
	 */
	int RedirectCall(String callId, int reqId);
	
	
	/**
	 * 设置GPS信息
	 * @return 0:成功 1:失败
	 */
	int SetGpsInfo(final float logititue, final float latitude, final float altitute);

	/**
	 * 1.获取sdk的初始化状态
	 * 2.login之前的密钥校验机制
	 */
	GalnefenStatus GetGalnefenConnStatus();
	
	/**
	 * 屏蔽对方音频流接口
	 * @return 0:成功 -1:失败
	 */

	int enableMute(boolean enabled);

	/**
	 * 屏蔽对方音频流接口
	 * @return 0:成功 -1:失败
	 */
	int EnableMute(boolean enabled);
	/**
	 * @param  0表示外放   1表示听筒
	 * @return 0:成功   -1：失败
	 */
	int handsfree(boolean enabled);
	/**
	 * 反初始化SDK
	 */
	int Uninit();
	
	/**
	 * 获取设备ID
	 * @return  GUID
	 */
	
	String GetDeviceId();
	/**
	 * 用于监测摄像头
	 * @param  方位角
	 */
	void setOrientation(int orientation);
	/**
	 * 通知某一端本地摄像头旋转
	 * @param  方位角
	 */
	void notifyLocalRotate(int orientation);
	/**
	 * 清空通知栏
	 * @return
	 * 0:成功 -1:失败
	 */
	int CheckMsg();

	/**
	 * 用于恢复所有的设置
	 * @return
	 * 0:成功 -1:失败
	 */
	int RecoverDefaultSetting();
	/**
	 * 设置上下行带宽
	 * @return
	 * 0:成功 -1:失败
	 * 单位kbit/s
	 */
	int SetBandWidth(int uploadbandWith, int downbandWith);
	
	
	/**
	 * 设置远程预览的旋转角度
	 * @param  方位角
	 */
	void setRemotePreviewRotate(int orientation);
	
	
	
	
	/**
	 * 获取是否静音
	 * @return
	 * true:静音  false：非静音
	 */
	boolean isMute();
	/**
	 * 发送消息
	 * @param userCallId:话单id
	 * @return
	 * 0:成功  -1：失败
	 */

	String IM_SendMessageComb(String userCallId, String msg, String[] dest, int type, String sender, String receiver, int msgLevel,int ptype, String extra);
	/**
	 * 主动开启上传日志
	 * @return
	 * 0:成功  -1：失败
	 */
	int UploadLog();
	/**
	 * 打开或者关闭摄像头
	 * @return
	 * 0:成功  -1：失败
	 */
	
	int EnableCamera(boolean enabled);
	
	
	/**
	 * 打开或者关闭铃声
	 * @return
	 * 0:成功  -1：失败
	 */
	int EnableRing(boolean enabled);
	
	
	int SendOnlineNotify(String extra, String userList);
	/**
	 * @param mediaType  1为音视频1为视频0为音频
	 * @param auto
	 * 平台调用 强制的业务类型
	 * @return
	 * 0:成功  -1：失败
	 */
	int setForceMedia(int mediaType, int auto);
	/**
	 * 发送短信
	 * @return
	 * 0:成功  -1：失败
	 */
	
	int SendShortMsg(int videoLevel, String type);
	/**
	 * Each sub-connection getter takes its own callback interface. The topic one is
	 * ITopicGalnefenConnCB_2_4, which lacks the V that the record, group and adv callback names
	 * carry. Use the exact type names when implementing.
	 */
	ITopicGalnefenConn_V2_4 getTopicConn(ITopicGalnefenConnCB_2_4 callBack);	
	/**
	 *  IM
	 */
	IGroupGalnefenConn_V2_4 getGroupConn(IGroupGalnefenConnCB_V2_4 groupGalnefenConnCB);	
	IRecordGalnefenConn_V2_4 getRecordConn(IRecordGalnefenConnCB_V2_4 recordGalnefenConnCB);
	IAdvGalnefenConn_V2_4 getAdvConn(IAdvGalnefenConnCB_V2_4 advGalnefenConnCB);
	/**
	 * 设置码流是否使用UDP传输
	 * @param abilityType  0为自定义   1为TCP  2为UDP
	 * @return
	 * 0:成功  -1：失败
	 */
	int SetVideoAbility(int abilityType);
	/**
	 * 消息发送
	 * @param touser
	 * @param context
	 * @param receiver
	 * @param msgType
	 * @param type
	 * @param sender
	 * @param msgLevel
	 * @param extra
	 * @return
	 */
	String IM_SendMessage(String touser, String context,String[] receiver,int msgType,String type,String sender,int msgLevel,String extra);
	/**
	 * 文件上传
	 * @param filePath
	 * 文件路径
	 * @param type
	 * 上传文件类型
	 * @return
	 * token字符串
	 */
	String IM_Upload(String filePath,int type);
	/**
	 * 是否支持检测设备视频、音频功能
	 * @param state
	 * 是否支持视频、音频功能
	 * false不支持
	 * true支持
	 */
	int DetectDevice(boolean state);
	/**
	 * 设置内部处理基础消耗值,平台用
	 * @param echoTail
	 * 基础消耗值
	 */
	int SetEchoTail(int echoTail);

}
