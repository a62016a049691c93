/*
 * Copies the current display width and height in pixels from the context's resources into a new
 * ScreenSize object on every call.
 */
package jobnew.fushikangapp.util;

import android.content.Context;
import android.util.DisplayMetrics;

import jobnew.fushikangapp.bean.ScreenSize;

public class ScreenSizeUtil {

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ScreenSize screenSize = new ScreenSize();
        screenSize.screenW = dm.widthPixels;
        screenSize.screenH = dm.heightPixels;
        return screenSize;
    }
}
