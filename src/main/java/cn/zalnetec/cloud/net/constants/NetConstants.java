/*
 * Request path strings for the server API, kept in an interface so any class can read them as
 * constants. Most paths are relative and begin with "phone/", while the article detail path and
 * the legacy JSON paths begin with "/", so a caller joining them to a base address has to handle
 * both forms. The article detail path carries a placeholder token that must be replaced with an
 * article ID before the request is made.
 */
package cn.zalnetec.cloud.net.constants;

public interface NetConstants {
    /*
     * 获取文章详情，需传文章ID
     */
    String GET_DETAILDATA = "/zcms/getArticleInfo?articleId=%@";
    /*
     * 获取栏目列表接口
     */
    String GETCOLUMNLIST = "phone/getColumnList";
    /*
     * 编辑用户栏目订阅接口
     */
    String EDITSUB = "phone/editUserColumnSub";
    /*
     * 获取积分排行榜
     */
    String GETSCORERANKLIST = "phone/getScoreRanklist";
    /*
     * 获取今日得分，剩余得分
     */
    String GETUSERSCORE = "phone/getUserScore";
    /*
     * 获取头部背景的设置(图片，文字)
     */
    String GETSCOREBIGIMAGE = "phone/getScoreBGImage";
    /*
     * 获取商城商品列表
     */
    String GETGOODSLIST = "phone/getGoodsList";
    /*
     * 兑换积分
     */

    String EXCHANGESCORE = "phone/exchangeScore";
    /**
     * 获取用户订单列表
     */
    String GETORDERLIST = "phone/getOrderList";

    /**
     * 增加积分
     */
    String ADDSCORE = "phone/addScore";

    /**
     * 查询用户邀请码
     */
    String GETUSERCONTACT = "phone/getUserContact";


    /**
     * 获取邀请好友列表.
     */
    String GETFRIENDSLIST = "phone/getFriendslist";

    /**
     * 查找用户
     */
    String SEARCHUSER = "phone/searchUser";

    /**
     * 添加好友请求
     */
    String ADDFRIEND = "phone/addFriend";

    /**
     * 更新用户邀请码
     */
    String UPDATEUSERCONTACT = "phone/updateUserContact";

    /**
     * 获取等级规则描述
     */
    String GETCLASSRULES = "phone/getClassRules";

    //获取主题背景颜色等信息
    String GETAPPTHEME = "phone//getAppTheme";

    /**
     * 旧版接口
     */
    String GETADDATA = "/2016/json/ggy/";
    /**
     * Unlike the two paths above that end in "/", the paths from here on end without a separator,
     * so anything appended to them must add its own.
     */
    String KANZB = "/2016/json/kzb/";
    String CHAZL = "/2016/json/czl";
    String XUELL = "/2016/json/xll";
    String SHANGZP = "/2016/json/szp";
    String SHUAXW = "/2016/json/sxw";

    /**
     * 获取新分享信息
     */
    String GETNEWSHAREJSON="phone/getNewShareJson";

}
