// Stands in for JPush's cn.jpush.android.api.JPushInterface: there is no push service, so nothing
// registers and the registration id stays empty.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Always empty, unlike JPush's assigned id.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
