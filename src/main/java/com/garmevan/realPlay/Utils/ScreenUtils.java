package com.garmevan.realPlay.Utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    /**
     * Height in pixels of the system navigation bar, 0 when the system defines none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
