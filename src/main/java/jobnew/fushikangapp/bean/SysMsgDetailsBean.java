/*
 * Same shape as SysMessageDetailsBean, except that a read-state string replaces the link URL.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 系统消息详情
 */

public class SysMsgDetailsBean implements Serializable {
    public String title = "";
    public String content = "";
    public String imgPath = "";
    public String id = "";
    public String createTime = "";
    public String isread = "";

}
