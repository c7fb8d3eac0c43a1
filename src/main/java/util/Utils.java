/*
 * Starts a given activity class from a context with an explicit intent and no extra flags.
 */
package util;

import android.content.Context;
import android.content.Intent;

public class Utils {
    public static void startActivity(Context ctx, Class clazz) {
        ctx.startActivity(new Intent(ctx, clazz));
    }
}
