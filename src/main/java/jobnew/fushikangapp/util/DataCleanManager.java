/*
 * Static helpers to measure, delete and format the size of files and folders. Measuring and
 * deleting both recurse through subfolders.
 */
package jobnew.fushikangapp.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除
 */
public class DataCleanManager {

    /**
     * 文件夹内所有文件的字节数，不存在时为 0
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles is null for a plain file or a missing path. A file returns its own length, and
        // anything else returns 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            // Adds up file lengths only. Folders add the sizes of their contents.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 删除目录下的文件和子目录，deleteThisPath 为 true 时连目录本身也删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtil.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are deleted with true, so each subfolder is emptied first and then
                // removed.
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        // The top folder stays unless deleteThisPath is set. A path that is itself a file is
        // always deleted.
        if (deleteThisPath || file.isFile()) {
            file.delete();
        }
    }

    /**
     * 格式化大小，如 0B、12.50KB、3.20MB
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Below 1024 the value is truncated to whole bytes, so 500.7 gives "500B". 1536 gives 1.5
        // KB, shown as "1.50KB".
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Starts from the decimal string so the binary expansion of the double does not affect
        // rounding. Rounds half up to two places, so 12.345 becomes "12.35".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
