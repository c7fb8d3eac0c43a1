// Stand-in for the Baidu push SDK's PushManager (the SDK is not served): binds this install to a push channel and reports it by broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class PushManager {

    /** Bind refused: no API key, or a login type other than LOGIN_TYPE_API_KEY. */
    private static final int ERROR_BAD_LOGIN = 1;

    private static final String PREFS = "push_service";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Binds the app with its API key. The app's own receiver gets ACTION_RECEIVE / METHOD_BIND with
     * response_params {appid, channel_id, user_id}; the channel stays the same for this install.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONObject content = new JSONObject();
        int error = PushConstants.ERROR_SUCCESS;
        try {
            content.put("request_id", newId());
            if (loginType != PushConstants.LOGIN_TYPE_API_KEY || TextUtils.isEmpty(apiKey)) {
                error = ERROR_BAD_LOGIN;
            } else {
                if (!sp.contains("channel_id")) {
                    sp.edit().putString("channel_id", newId()).putString("user_id", newId()).apply();
                }
                JSONObject params = new JSONObject();
                params.put("appid", String.valueOf(apiKey.hashCode() & Integer.MAX_VALUE));
                params.put("channel_id", sp.getString("channel_id", ""));
                params.put("user_id", sp.getString("user_id", ""));
                content.put("response_params", params);
                sp.edit().putBoolean("started", true).apply();
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        report(context, PushConstants.METHOD_BIND, error, content);
    }

    /** Unbinds a started app; its receiver gets ACTION_RECEIVE / METHOD_UNBIND. */
    public static void stopWork(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.getBoolean("started", false)) {
            return;
        }
        sp.edit().putBoolean("started", false).apply();
        JSONObject content = new JSONObject();
        try {
            content.put("request_id", newId());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        report(context, PushConstants.METHOD_UNBIND, PushConstants.ERROR_SUCCESS, content);
    }

    private static void report(Context context, String method, int error, JSONObject content) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, method);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, error);
        intent.putExtra(PushConstants.EXTRA_CONTENT, content.toString().getBytes());
        context.sendBroadcast(intent);
    }

    private static String newId() {
        return String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE);
    }
}
