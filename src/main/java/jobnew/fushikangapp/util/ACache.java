/*
 * Stores strings in files under the app cache's ACache folder. The file name comes from the key.
 * get creates the folder, put writes a UTF-8 file, and getAsString reads it back. I/O errors are
 * printed and swallowed, so callers see only a null read.
 */
package jobnew.fushikangapp.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存目录下的简单文件缓存，一个 key 一个文件
 */
public class ACache {

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // Creates the folder if needed, on every get. Any failure here is only seen when later
        // writes fail.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        OutputStream out = null;
        try {
            // The file name is the key's hashCode in decimal; key "a" becomes file "97". A new
            // FileOutputStream replaces any earlier value.
            out = new FileOutputStream(new File(cacheDir, key.hashCode() + ""));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            // Write failures are not reported to the caller. A later read may then return null or
            // a partial value.
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 没有缓存时返回 null
     */
    public String getAsString(String key) {
        // Uses the same key-to-name mapping as put, so reads find what put wrote under an equal
        // key.
        File file = new File(cacheDir, key.hashCode() + "");
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            // Decodes as UTF-8, the same as put. An empty stored value comes back as "" and not as
            // null.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
