/*
 * Builds the base HTTP API address from an IP address and port.
 */
package com.platform.util;

public class RestUtil {

    public static final String REST_LOGIN = "login";
    public static String getUrl(String ip,int port){
        String url="http://"+ip+":"+port+"/api/v1/";
        return url;
    }

}
