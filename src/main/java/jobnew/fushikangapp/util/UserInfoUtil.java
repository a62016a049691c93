/*
 * Persists the logged-in UserBean and one settings flag in SharedPreferences. The user is
 * Java-serialized, the bytes are Base64-encoded, and the text is written under key "user" in the
 * "base64" file. getUserBean reverses these steps, and clearUserBean wipes the file, as SyncHttp
 * does on a reCode 302 reply. The OPENTAG flag lives in the separate "SETTING_INFO" file, so
 * clearing the user does not reset it.
 */
package jobnew.fushikangapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jobnew.fushikangapp.bean.UserBean;

public class UserInfoUtil {

    /**
     * 保存user实体类
     * @param context
     * @param user
     */
    public static void saveUserBean(Context context, UserBean user) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("base64",Context.MODE_PRIVATE);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // UserBean must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, which is only printed, and nothing is
            // saved.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(user);
            String personBase64 = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("user",personBase64);
            // commit writes synchronously, so a getUserBean call straight afterwards sees the new
            // value.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的user实体类
     * @param context
     * @return
     */
    public static UserBean getUserBean(Context context) {
        UserBean bean = null;
        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences("base64",Context.MODE_PRIVATE);
            String personBase64 = mSharedPreferences.getString("user","");
            if (TextUtil.isValidate(personBase64)){
                byte[] base64Bytes = Base64.decode(personBase64,Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                bean = (UserBean) ois.readObject();
            }else{
                // With no stored text, an empty UserBean is returned instead of null.
                bean = new UserBean();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while decoding or deserializing, such as a stream written by an
            // incompatible UserBean class, also falls back to an empty bean, and the exception is
            // only printed.
            bean = new UserBean();
        }
        return bean;
    }

    /**
     * 获取OPENTAG设置
     *
     * @param context
     * @return
     */
    public static boolean getOpenTag(Context context) {
        // Returns false when the flag has never been saved.
        return context.getSharedPreferences("SETTING_INFO", Context.MODE_PRIVATE).getBoolean("OPENTAG", false);
    }

    /**
     * 保存OPENTAG设置
     *
     * @param context
     * @param pwdTag
     */
    public static void rememberOpenTag(Context context, boolean pwdTag) {
        SharedPreferences setting = context.getSharedPreferences("SETTING_INFO", Context.MODE_PRIVATE);
        setting.edit().putBoolean("OPENTAG", pwdTag).commit();
    }

    /**
     * 删除保存的user实体类
     * @param context
     */
    public static void clearUserBean(Context context) {
        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences("base64",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // clear removes every key in the "base64" file, not just "user", and leaves
            // SETTING_INFO untouched.
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
