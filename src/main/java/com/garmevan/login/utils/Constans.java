/*
 * Holds a single application id string as a public constant.
 */
package com.garmevan.login.utils;

public class Constans {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
