/*
 * Shows short toasts near the top of the screen, reusing one Toast for text messages and another
 * for custom views, so a new call replaces the message on show instead of building a new toast
 * each time.
 */
package util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastWarnInfo {
    private static Toast mTextToast;
    private static Toast mViewToast;
    public static void showToast(Context context, String msg){
        // Created only on the first call, so the context passed then is kept and later contexts
        // are ignored.
        if(mTextToast ==null){
            mTextToast =Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            mTextToast.setGravity(Gravity.TOP,0,0);
        }
        mTextToast.setDuration(Toast.LENGTH_SHORT);
        mTextToast.setText(msg);
        mTextToast.show();
    }
    public static void showToast(Context context, View view){
        if(mViewToast ==null){
            mViewToast =new Toast(context);
            mViewToast.setGravity(Gravity.TOP,0,0);
        }

        mViewToast.setDuration(Toast.LENGTH_SHORT);
        mViewToast.setView(view);
        mViewToast.show();
    }
}
