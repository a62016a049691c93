/*
 * Serializable comment with author id, avatar path, nick name, time and content; the imgs list of
 * image strings stays null until set.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {

    public String id = "";
    public String appUserId = "";
    public String head_path = "";
    public String nick_name = "";
    public String create_time = "";
    public String content = "";
    public List<String> imgs;

}
