/*
 * Shorthand for creating and showing toasts. Each call creates a new Toast, and the int overload
 * takes a string resource id rather than text.
 */
package jobnew.fushikangapp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 简写
 */
public class T {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
