/*
 * Stores any serializable object in SharedPreferences. It turns the object into Java-serialized
 * bytes, encodes them as a Base64 string, and saves them under a key in a named preferences file;
 * get reverses these steps. The static methods use a Context held in a static field, which only
 * the constructor sets. An instance must therefore be created before save or get, or they throw
 * NullPointerException. Serialization failures are caught and printed, not thrown.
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

public class SharedPreferenceUtil {
    /**
     * Static and shared by all callers. Each new instance replaces it, and only its application
     * context is used.
     */
    private static Context context;

    public SharedPreferenceUtil(Context context) {
        SharedPreferenceUtil.context = context;
    }

    /**
     * 保存对象
     *
     * @param fileKey    文件KEY
     * @param cacheKey   文件的名称KEY
     * @param saveObject 保存的对象
     */
    public static void save(String fileKey, String cacheKey, Object saveObject) {
        // fileKey names the preferences file and cacheKey the entry in it, so the same cacheKey in
        // two files holds two separate values.
        SharedPreferences shre = context.getApplicationContext().getSharedPreferences(
                fileKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shre.edit();
        String writeObject = Object2String(saveObject);
        editor.putString(cacheKey, writeObject);
        // commit writes to disk synchronously before returning, so the calling thread waits for
        // the write.
        editor.commit();
    }

    /**
     * 获取对象
     *
     * @param fileKey      文件KEY
     * @param cacheKey     文件的名称KEY
     * @return object      获取的对象
     */
    public static Object get(String fileKey, String cacheKey) {
        SharedPreferences shre = context.getApplicationContext().getSharedPreferences(
                fileKey,
                Context.MODE_PRIVATE);
        // 取出字符串形式的对象
        String string = shre.getString(cacheKey, null);
        Object object = null;
        // A missing key gives null, and so does data that can't be deserialized. Callers can't
        // tell these two cases apart.
        if (string != null) {
            object = String2Object(string);
        }
        return object;
    }

    /**
     * 对象转换成string
     *
     * @param object 需要转换的对象
     * @return
     */
    private static String Object2String(Object object) {
        String writeObject = null;
        // 将Object对象转换成byte[]
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws, and null is returned instead of a string.
            oos.writeObject(object);
            // Base64.DEFAULT inserts line breaks into long output. String2Object decodes with the
            // same flag, so the pair round-trips.
            writeObject = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writeObject;
    }

    /**
     * string 转换成对象
     *
     * @param mobileBytes 需要转换的string
     * @return
     */
    private static Object String2Object(String mobileBytes) {
        Object readObject = null;
        byte[] bytes = null;
        bytes = android.util.Base64.decode(mobileBytes.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream is;
        try {
            is = new ObjectInputStream(byteArrayInputStream);
            readObject = is.readObject();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readObject;
    }
}
