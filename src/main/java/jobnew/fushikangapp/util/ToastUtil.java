/*
 * Shows messages through one shared Toast, created once with the application context so it keeps
 * no activity alive; later calls only change its text and duration.
 */
package jobnew.fushikangapp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast;

    /**
     * 复用同一个 Toast，连续提示时只更新文字
     */
    public static void showToast(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
