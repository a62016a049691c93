/*
 * Pairs a local file with an upload key; the no-argument constructor leaves the key empty and the
 * file null.
 */
package jobnew.fushikangapp.bean;

import java.io.File;

/**
 * 上传文件实体类
 */
public class UpFileBean {
    public String key = "";//上传前判断是否存在当前key
    public File file;

    public UpFileBean() {
    }

    public UpFileBean(String key, File file) {
        this.key = key;
        this.file = file;
    }
}
