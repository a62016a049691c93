/*
 * Checks whether external storage is in the mounted, readable and writable state.
 */
package jobnew.fushikangapp.util;

import android.os.Environment;

public class SdCardUtil {

    /**
     * 外部存储是否已挂载可用
     */
    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
