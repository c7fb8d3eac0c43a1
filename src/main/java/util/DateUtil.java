package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Epoch seconds as local "yyyyMMddHHmmss", the form of the "start-end" ranges the player takes.
     */
    public static String intToDatetime(int seconds) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(seconds * 1000L));
    }

    public static String timeStampToDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }
}
