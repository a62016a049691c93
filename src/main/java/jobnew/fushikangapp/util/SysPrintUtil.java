/*
 * Logs at info level; String.valueOf turns a null message into the text "null".
 */
package jobnew.fushikangapp.util;

import android.util.Log;

/**
 * 调试日志
 */
public class SysPrintUtil {

    public static void pt(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
