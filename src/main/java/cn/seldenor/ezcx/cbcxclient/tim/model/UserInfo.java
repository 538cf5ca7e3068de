/*
 * Single shared holder for the current chat account id and its user signature; both are null until
 * their setters are called.
 */
package cn.seldenor.ezcx.cbcxclient.tim.model;

/**
 * 当前登录聊天服务器的用户：IM 账号（手机号）和签名 user_sig。
 */
public class UserInfo {

    private static UserInfo ourInstance = new UserInfo();

    private String id;

    private String userSig;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return ourInstance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
