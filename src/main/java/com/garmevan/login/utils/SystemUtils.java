/*
 * Returns the system status bar height in pixels, looked up as a platform dimen resource by name,
 * or 0 when the platform defines none.
 */
package com.garmevan.login.utils;

import android.app.Activity;

public class SystemUtils {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
