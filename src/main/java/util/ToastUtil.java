/*
 * Lets any thread show a short message by posting the toast to the main looper.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so posting also works from threads that have
     * no looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Short toast, shown on the main thread whatever thread calls.
     */
    public static void showToast(final Context context, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
