/*
 * Holds one registered user's login name, password, user name, numeric user type and user id. All
 * are set together through the constructor and can be changed one at a time through setters. It
 * has no other logic.
 */
package com.garmevan.login.model;

public class RegisteredUserBean {


    //登录名称
    private String LoginName;
    //密码
    private String Loginpwd;
    //用户名
    private String Username;
    //用户类型（用户角色）
    private int Usertype;
    //   用户id
    private int Userid;


    /**
     * All five fields are supplied together here, and no other constructor exists, so every
     * instance starts with every field set.
     */
    public RegisteredUserBean(String loginName, String loginpwd, String username, int usertype, int userid) {
        LoginName = loginName;
        Loginpwd = loginpwd;
        Username = username;
        Usertype = usertype;
        Userid = userid;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getLoginpwd() {
        return Loginpwd;
    }

    public void setLoginpwd(String loginpwd) {
        Loginpwd = loginpwd;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public int getUsertype() {
        return Usertype;
    }

    public void setUsertype(int usertype) {
        Usertype = usertype;
    }

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int userid) {
        Userid = userid;
    }
}
