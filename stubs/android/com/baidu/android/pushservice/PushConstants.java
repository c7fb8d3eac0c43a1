// Stand-in for the Baidu push SDK's PushConstants (the SDK is not served): the broadcast actions and extras the push service delivers with.
package com.baidu.android.pushservice;

public class PushConstants {

    public static final int LOGIN_TYPE_API_KEY = 0;

    /** A push message: the text is in EXTRA_PUSH_MESSAGE_STRING. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** The result of a call: EXTRA_METHOD, EXTRA_ERROR_CODE and EXTRA_CONTENT (JSON as bytes). */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_msg";
    public static final String EXTRA_CONTENT = "content";

    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_UNBIND = "method_unbind";

    public static final int ERROR_SUCCESS = 0;
}
