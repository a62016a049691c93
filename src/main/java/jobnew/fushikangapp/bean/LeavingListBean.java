/*
 * Describes one message-board entry: author id, avatar, nickname, time, text and an image list.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 留言列表
 */

public class LeavingListBean implements Serializable {
    public String id = "";
    public String appUserId = "";//用户id
    public String head_path = "";//头像地址
    public String nick_name = "";//昵称
    public String create_time = "";//创建时间
    public String content = "";//留言内容
    /**
     * Null until assigned, unlike the strings.
     */
    public List<String> imgs;//留言图片
}
