/*
 * Holds network endpoints as string constants: absolute addresses for static JSON feeds and web
 * pages, and relative phone/ paths for the app's API. Entries with an @% marker (NEWS_LIST_URL
 * also has A%) are templates whose marker must be substituted before use. Entries ending in =
 * expect a query value appended directly. As interface fields, all are implicitly public static
 * final.
 */
package cn.zalnetec.cloud.net.constant;

public interface NetConstant {

	/**
	 * A bare host with no path and no trailing slash, so any path joined to it needs its own
	 * leading separator.
	 */
	String BASE_URL = "http://img.newsportal.example";

	/**
	 * 个人主页的新闻内容
	 */
	String NEWS_LIST_URL = "http://api.newsportal.example/v2/newslist-@%-A%.json";

	/**
	 * The Weibo and WeChat lists come from fixed JSON files, not from the relative API paths
	 * below.
	 */
	String NEWS_WEIBO_LIST_URL = "http://files.storage.example/gmym_APP_weibo.json";
	String NEWS_WECHAT_LIST_URL = "http://api.newsportal.example/weixin.json";
	/**
	 * 百讲-我要上讲堂板块
	 */
	String PULPIT_URL = "http://topics.newsportal.example/bcjt/node_72939.htm";

	/**
	 * 乐跑-社区
	 */
	String LE_PAO_URL = "http://wsq.discuz.qq.com/?siteid=YOUR_SITE_ID&source=wap&c=index&a=index&mobile=2";

	/**
	 * 获取头条--新闻获取列表
	 */
	String REQUEST_GETNEWS = "phone/getAppNews";

	/**
	 * 注册接口
	 */
	String REQUEST_REGISTER = "phone/register";

	/**
	 * 登录接口
	 */
	String REQUEST_LOGIN = "phone/login";
	
	/**
	 * 其他账号登录（qq，微信，微博登录）
	 */
	String REQUEST_OTHER_LOGIN = "phone/otherLogin";

	/**
	 * 图集获取接口
	 */
	String REQUEST_APP_LIST = "phone/phoneAppList";

	/**
	 * 获取下载接口
	 */
	String REQUEST_DOWNLOAD = "phone/download?url=";

	/**
	 * 其他下载客户端接口
	 */
	String REQUEST_OTHER_DOWNLOAD = "phone/ribao";

	/**
	 * 每日收听或者每日阅读获取接口
	 */
	String REQUEST_GET_HTML = "phone/getHtml";

	/**
	 * 获取更多新闻
	 */
	String REQUEST_GET_NEWS_BY_TIME = "phone/getAppOtherTimeNews";

	/**
	 * 每日一听
	 */
	String DAILY_URL = "http://daily.newsportal.example/gmrb/html/@%/node_1.htm";

	/**
	 * 获取分享内容
	 */
	String REQUEST_GET_SHARE_CONTENT = "phone/getShareWeiXinJson?url=";

	/**
	 * 获取更多新闻
	 */
	String REQUEST_GET_TOP_NEWS = "phone/getNewsAll";

	//新闻分享没数据时。为了分享正常
	String GETNEWSHAREJSON = "phone/getNewShareJson";
	
	/**
	 * 检查是否已被收藏
	 */
	String REQUEST_IS_COLLECTION = "phone/isCollection";
	
	/**
	 * 点击收藏请求
	 */
	String REQUEST_COLLECTION = "phone/getCollection";
	
	/**
	 * 取消收藏
	 */
	String REQUEST_CANCEL_COLLECTION = "phone/removeCollection";
	
	
	/**
	 * Path for removing a list of collections, alongside the single-item cancel path above.
	 */
	String REQUEST_REMOVE_ALL_COLLECTION = "phone/removeCollectionList";
	
	/**
	 * 获取 收藏列表
	 */
	String REQUEST_COLLECTION_LIST = "phone/newsCollection";
	
	
	/**
	 * Relative path for the project news list request.
	 */
	String REQUEST_PROJECT_LIST = "phone/getProjectNewsList";
	
	
	/**
	 *  新闻分享请求
	 */
	String GETSHAREJSON = "phone/getShareJson";
	/**
	 * 判断直播是否结束
	 */
	
	String REQUEST_IS_LIVE = "phone/isLiveEnd";
	
	/**
	 * 获取直播列表
	 */
	
	String GETLIVETYPE = "phone/getLiveType";
	
	/**
	 * 获取点进时的直播数据
	 */
	String GET_LIVE_INFORMATION = "phone/getLiveInformation";
	
	/**
	 * 百长推送消息列表
	 */
	String REQUEST_MESSAGE_LIST = "phone/getPushList";
	
	/**
	 * 百长推送消息详情
	 */
	String REQUEST_GET_NEWS_BY_ID = "/zcms/getArticleInfo?articleId=";
	
	/**
	 * 百长相关视频接口
	 */
	String BAICHANG_LIST = "phone/getAppNews?masterId=@%";
	/**
	 * html连接
	 */
	String H5_LIST_URL = "http://api.newsportal.example/v2/newslist-73598-@%.json";
	
	/**
	 * 新闻主题连接
	 */
	String NEWS_TYPE_URL  = "http://api.newsportal.example/v2/newsitem.json";
	
	/**
	 * Template with one @% marker, in the same way as H5_LIST_URL and BAICHANG_LIST.
	 */
	String NEWS_RELATE_URL = "http://api.newsportal.example/newsRelateArticles-@%.json";
}
