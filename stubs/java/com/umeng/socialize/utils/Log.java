// Stands in for UMeng share's com.umeng.socialize.utils.Log: passes on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
