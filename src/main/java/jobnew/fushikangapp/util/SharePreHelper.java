/*
 * Lazily created singleton that wraps one private SharedPreferences file for string settings.
 * initialize must run before any get or save, because sp stays null until then; it uses the
 * application context, so no activity is retained.
 */
package jobnew.fushikangapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存简单的字符串配置（账号、密码、验证码发送时间等）
 */
public class SharePreHelper {

    private static final String FILE_NAME = "share_pre";
    private static SharePreHelper ins;
    private SharedPreferences sp;

    public static synchronized SharePreHelper getIns() {
        if (ins == null) {
            ins = new SharePreHelper();
        }
        return ins;
    }

    /**
     * 在 Application 启动时调用一次
     */
    public void initialize(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getShrepreValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveShrepreValue(String key, String value) {
        // commit writes synchronously on the calling thread.
        sp.edit().putString(key, value).commit();
    }
}
