/*
 * Formats the current moment in the default time zone as a 24-hour year-month-day
 * hour:minute:second string.
 */
package jobnew.fushikangapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRender {

    /**
     * 当前时间，如 2017-06-01 14:05:09
     */
    public static String getFullDateString2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
