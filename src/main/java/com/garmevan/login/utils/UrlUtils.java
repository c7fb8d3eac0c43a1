/*
 * Keeps three mutable static strings named ip, number and code, plus three fixed request URL
 * strings whose query parameters are already written in.
 */
package com.garmevan.login.utils;

public class UrlUtils {
    public static String ip = "";
    public static String number = "";
    public static String code = "";

    /**
     * 获取验证码URL
     */
    public static String GETCODE = "http://172.17.35.22/api/v1/getAuthCode?phoneNum=10000000001";
    public static String CHECKCODE = "http://172.17.35.22/api/v1/checkCode?phoneNum=10000000001&code=1583";
    public static String REGISTERED = "http://172.17.35.22/api/v1/register?loginname=10000000002&loginpass=123456&Username=10000000002&usertype=1&userid=1\n";
}
