/*
 * Holds one system message detail with a title, content, image, id, time and link URL.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 系统消息详情
 */

public class SysMessageDetailsBean implements Serializable {
    public String title = "";
    public String content = "";
    public String imgPath = "";
    public String id = "";
    public String createTime = "";
    public String url = "";

}
