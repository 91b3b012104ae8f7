/*
 * Holds the current user in a static singleton. getIntance creates it with placeholder values and,
 * whenever the application context exists, overwrites userid from stored login data. isLogin
 * treats an empty userid as logged out, and logout clears storage and then reloads the fields from
 * it.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;

import cn.zalnetec.cloud.ui.app.GuangMingApplication;

public class UserInfo {

        public  String userid;
        public  static UserInfo userInfo;
        /** 名称 */
        public  String username;
        /**  头像地址*/
        public  String avatar;
        /** 绑定的手机号*/
        public  String mobile;
        /** 用户类型*/
        public  String type;

    /**
     * 消息是否提醒
     */

    public boolean isRemind;

    public UserInfo(){
            userid = "";
            username = "中国网用户";
            avatar = "";
            mobile = "";
            type = "";
        }

        public static UserInfo getIntance(){
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // Read on every use: a login or logout on any screen changes the stored user.
        Context context = GuangMingApplication.getAppContext();
        if (context != null) {
            userInfo.userid = SharedPreferencesUtil.getUserid(context);
        }
        return userInfo;
        }
        public boolean isLogin(){

            // userid must be non-null here; an empty string means not logged in.
            if(this.userid.equals("")){
                return  false;
            }else {
                return  true;
            }

        }


    /**
     * 退出登录
     */
    public void logout(Context context){
        SharedPreferencesUtil.deleteUser(context);
        // Sets the shared instance, not necessarily this one; loadUser then re-reads id, avatar
        // and name from storage.
        userInfo.userid="";
        SharedPreferencesUtil.loadUser(context);
    }


}
