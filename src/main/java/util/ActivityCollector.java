/*
 * Keeps a process-wide list of open screens so that every one of them can be closed in one call.
 */
package util;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 界面集合：BaseActivity创建时加入、销毁时移除，退出登录时全部关闭
 */
public class ActivityCollector {
    // finishAll is also called from worker threads while screens add and remove themselves.
    private static final List<Activity> activities = new CopyOnWriteArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop walks a snapshot of the copy-on-write list, so screens that add or remove
        // themselves meanwhile do not break it; isFinishing skips screens that are already
        // closing.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
